package br.gov.tordetra.vepxml.edicao.view.arvore.modohierarquico;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.IArvoreEdicaoSelectionListener;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.edicao.view.painel.modohierarquico.PainelEditarDadosModoHierarquico;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import com.google.inject.Inject;

import java.util.Map;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;

/**
 * <P>
 * Implementa o listener do evento de seleção da árvore do modo hierárquico,
 * tratando a montagem do painel de exibição de dados do registro e a
 * notificação do painel do registro navegado.
 * </P>
 * 
 */
public class ArvoreRegistrosSelectionListenerHierarquico implements IArvoreEdicaoSelectionListener {

    /** Referencia para a árvore atual */
    private ArvoreEdicao arvore;
    
    /** Referência para o painel principal de visualização/edição dos dados dos registros */
    private PainelEditarDadosModoHierarquico painelAberto;

    /** injetado pelo Guice com a instância do singleton. */
    @Inject
    protected DescritorEscrituracao descritor;

    /** injetado pelo Guice com a instância da fábrica. */
    @Inject
    protected FabricaObjetosVep fabricaObjetos;

    /** Indica que o registro está sendo navegado em modo de edição, default = false */
	protected boolean modoEdicao;

    
    /** 
     * Construtor do <code>ArvoreRegistrosSelectionListenerHierarquico</code>.
     * 
     * @param arvore - Arvore a qual o listener se refere
     */
    public ArvoreRegistrosSelectionListenerHierarquico(JTree arvore) {
        // Any JTree that is not an ArvoreEdicao fails here with ClassCastException.
        this.arvore = (ArvoreEdicao) arvore;
    }


    @Override
    public void valueChanged(final TreeSelectionEvent e) {
         
        NodoRegistro noRegistro = (NodoRegistro) arvore.getLastSelectedPathComponent();
        String idArvore = arvore.getName();

        // navega ao registro somente se houver nó selecionado com ação habilitada
        if (noRegistro == null || !noRegistro.isActionHabilitado() || idArvore == null) {
            // Ignored when the selection was cleared, the node is disabled, or the tree has no
            // name.
            return;
        }
        // Only the node's first registro id is opened. The node's outros map becomes the panel's
        // properties.
        PainelEditarDadosComCabecalho painel = navegarParaRegistro(noRegistro.getRegistros()[0], noRegistro.getOutros());
        // The tree must have a navigation listener set before any enabled node is selected.
        arvore.getNavegacaoArvoreListener().painelDoRegistroNavegado(painel);
    }

	
	/** Informa o <code>PainelEditarDadosComCabecalho</code> com o registro que será navegado e o respectivo
	 * modo de operação (edição, inclusão ou visualização).
	
	* @param nomeRegistro - identificador do registro a ser navegado
	* @param propriedades - propriedades do registro no nó da árvore
	* @return <code>PainelEditarDadosComCabecalho</code> - Painel de exibição dos dados do registro
	*/
	public PainelEditarDadosComCabecalho navegarParaRegistro(String nomeRegistro, Map<String, String> propriedades) {
		MetadadosRegistro metadados = descritor.getMetadadosRegistro(nomeRegistro);
		if (painelAberto != null) {
			// The previous panel is closed before it is replaced, so this listener keeps at most
			// one panel open.
			painelAberto.fechar();
		}
		// The mode is fixed when the panel is built.
		painelAberto = new PainelEditarDadosModoHierarquico(metadados, propriedades, modoEdicao, descritor, fabricaObjetos);
		PainelEditarDadosComCabecalho painel = new PainelEditarDadosComCabecalho(metadados, painelAberto, fabricaObjetos);
		return painel;
	}
    

	/** Verifica o modo em que o registro está sendo navegado
	 * 
	 * @return boolean - <code>true</code> indica que o registro está sendo navegado em modo de edição
	 */
    public boolean isModoEdicao() {
		return modoEdicao;
	}
    
    /** {@inheritDoc}
     * Define o modo em que os registros serão navegados.
     * 
     * @param modoEdicao - <code>true</code> para navegar em modo de edição
     */
	@Override
	public void setModoEdicao(boolean modoEdicao) {
		// Unlike ArvoreRegistrosSelectionListener, this does not touch the open panel. Only panels
		// created afterwards use the new mode.
		this.modoEdicao = modoEdicao;
	}


}
