package br.gov.tordetra.vepxml.edicao.view.arvore.modoabas;

import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.IArvoreEdicaoSelectionListener;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.MemoriaNavegacao;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;

/**
 * <P>
 * Implementa o listener do evento de seleção da árvore do modo abas,
 * tratando a montagem do painel de exibição de dados do registro e a
 * notificação do painel do registro navegado.
 * </P>
 * 
 */
public class ArvoreRegistrosSelectionListenerAbas implements IArvoreEdicaoSelectionListener {

    /** Referencia para a árvore atual */
    protected ArvoreEdicao arvore;
    
    /** Referência para o painel principal de visualização/edição dos dados dos registros */
    protected PainelExibirRegistrosModoAbas painelAberto;

    /** injetado pelo Guice com a instância do singleton. */
    @Inject
    protected DescritorEscrituracao descritor;

    /** injetado pelo Guice com a instância da fábrica. */
    @Inject
    protected FabricaObjetosVep fabricaObjetos;

    /** Indica que o registro está sendo navegado em modo de edição, default = true */
	protected boolean modoEdicao = true;

    
    /** 
     * Construtor do <code>ArvoreRegistrosSelectionListenerAbas</code>.
     * 
     * @param arvore - Arvore a qual o listener se refere
     */
    public ArvoreRegistrosSelectionListenerAbas(JTree arvore) {
        // Only an ArvoreEdicao is accepted; passing any other JTree fails here with
        // ClassCastException.
        this.arvore = (ArvoreEdicao) arvore;
    }


    @Override
    public void valueChanged(final TreeSelectionEvent e) {
         
        // Every selectable node must be a NodoRegistro, or this cast throws. The value is null
        // when the selection is cleared.
        NodoRegistro noRegistro = (NodoRegistro) arvore.getLastSelectedPathComponent();
        String idArvore = arvore.getName();

        // navega ao registro somente se houver nó selecionado com ação habilitada
        if (noRegistro == null || !noRegistro.isActionHabilitado() || idArvore == null) {
            // The tree name is only checked for null, not otherwise used. Without a name, nothing
            // is navigated.
            return;
        } else {
        
	        Map<String, Map<String, String>> propriedadesRegistros = noRegistro.getPropriedadesRegistros();
			// Tabs are built in the iteration order of the map's key set, so the first tab depends
			// on the map type.
			List<ConfiguracaoAba> configuracoesAbas = montarListaConfiguracaoAbas(propriedadesRegistros);
			
				// The new panel is built and passed to the listener before the previous selection
				// is restored. A failure while restoring therefore still leaves the new panel
				// shown.
				PainelEditarDadosComCabecalho painel = navegarParaRegistro(configuracoesAbas);
				arvore.getNavegacaoArvoreListener().painelDoRegistroNavegado(painel);
				
				// The first tab's metadata id is the key into the navigation memory. An empty
				// properties map gives an empty list, and get(0) throws, first inside
				// navegarParaRegistro.
				MetadadosRegistro metadadosRegistro = configuracoesAbas.get(0).getMetadadosRegistro();
				try {
					// The first child of the panel decides whether a table exists. A panel with no
					// children makes getComponent(0) throw ArrayIndexOutOfBoundsException.
					PainelExibirRegistrosModoAbas painelExibirRegistrosModoAbas = (PainelExibirRegistrosModoAbas) painel.getPnlRegistro();
					if (painelExibirRegistrosModoAbas.getComponent(0) instanceof PainelExibirRegistrosTabular) {
						PainelExibirRegistrosTabular painelExibirRegistroTabular = ((PainelExibirRegistrosTabular)painelExibirRegistrosModoAbas.getComponent(0));
						
						// Obter último registro selecionado e selecioná-lo
		        		Registro registro = MemoriaNavegacao.getSingleton().getRegistro(metadadosRegistro.getId()); 
						// With nothing stored for this id, the table keeps its default selection.
						if (registro != null) {
							painelExibirRegistroTabular.getTabelaRegistros().selecionarRegistro(registro);
							MemoriaNavegacao.getSingleton().putRegistro(metadadosRegistro.getId(), registro);
						}					
					}
				} catch (ExcecaoRegistroCorrompido e1) {
					// Errors are only printed. The panel stays open without the previous row
					// selected.
					e1.printStackTrace();
				} catch (ExcecaoAcessoPersistencia e1) {
					e1.printStackTrace();
				}
        }
    }

    

	/**
	 * Builds one tab per record id, all with the current modoEdicao.
	 */
	private List<ConfiguracaoAba> montarListaConfiguracaoAbas(
			Map<String, Map<String, String>> propriedadesRegistros) {
		Set<String> registros = propriedadesRegistros.keySet();
		List<ConfiguracaoAba> configuracoesAbas = new ArrayList<ConfiguracaoAba>();
		for (String idRegistro : registros) {
			Map<String, String> props = propriedadesRegistros.get(idRegistro);
			MetadadosRegistro metadados = descritor.getMetadadosRegistro(idRegistro);
			ConfiguracaoAba config = new ConfiguracaoAba(metadados, props, modoEdicao);
			configuracoesAbas.add(config);
		}
		return configuracoesAbas;
	}

	
	/** Informa o <code>PainelEditarDadosComCabecalho</code> com o registro que será navegado e o respectivo
	 * modo de operação (edição, inclusão ou visualização).
	
	* @param configuracoesAbas - configuracoes das abas a serem exibidas
	* @return <code>PainelEditarDadosComCabecalho</code> - Painel de exibição dos dados do registro
	*/
	public PainelEditarDadosComCabecalho navegarParaRegistro(List<ConfiguracaoAba> configuracoesAbas) {
		// Each navigation replaces painelAberto, dropping the reference to the previous panel.
		painelAberto = new PainelExibirRegistrosModoAbas(null, configuracoesAbas, modoEdicao, descritor, fabricaObjetos, false);
		PainelEditarDadosComCabecalho painel = new PainelEditarDadosComCabecalho(configuracoesAbas.get(0).getMetadadosRegistro(), painelAberto, fabricaObjetos);
		
		return painel;
	}
    

    /** {@inheritDoc}
     * Define o modo em que os registros serão navegados.
     * 
     * @param modoEdicao - <code>true</code> para navegar em modo de edição
     */
	@Override
	public void setModoEdicao(boolean modoEdicao) {
		// Only panels built after this call use the new mode.
		this.modoEdicao = modoEdicao;
	}


}
