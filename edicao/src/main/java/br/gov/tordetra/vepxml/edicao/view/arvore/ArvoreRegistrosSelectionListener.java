package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDados;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;

public class ArvoreRegistrosSelectionListener implements IArvoreEdicaoSelectionListener {
	private ArvoreEdicao arvore;
	private PainelEditarDados painelAberto;
	
	@Inject protected DescritorEscrituracao descritor;
	@Inject protected FabricaObjetosVep fabricaObjetos;
	protected boolean modoEdicao;

	public ArvoreRegistrosSelectionListener ( JTree arvore ){
		// Any JTree that is not an ArvoreEdicao fails here with ClassCastException.
		this.arvore = (ArvoreEdicao) arvore;
	}
	
	/**
	 * Ao selecionar um nó habilitado na árvore, abre o painel de edição do registro
	 * e o repassa ao listener de navegação da árvore
	 * @param e evento de seleção
	 */
	public void valueChanged(TreeSelectionEvent e) {
		NodoRegistro noRegistro = (NodoRegistro) this.arvore.getLastSelectedPathComponent();
		String idArvore = this.arvore.getName();
		// Nothing happens for an unnamed tree or a disabled node. Only the node's first registro
		// is opened. The tree must have a navigation listener set.
		if (noRegistro != null && noRegistro.isActionHabilitado() && idArvore != null) {
			PainelEditarDadosComCabecalho painel = navegarParaRegistro( noRegistro.getRegistros()[0] );
			// Kept so that a later setModoEdicao reaches the panel currently shown.
			painelAberto = (PainelEditarDados) painel.getPnlRegistro();
			this.arvore.getNavegacaoArvoreListener().painelDoRegistroNavegado(painel);
		}
	}

	/**
	 * Dado um string com o nome do registro, lança o painel de edição para o registro
	 * @param nomeRegistro nome do registro
	 * @return PainelEditarDadosComCabecalho
	 */
	public PainelEditarDadosComCabecalho navegarParaRegistro( String nomeRegistro ){
		MetadadosRegistro metadados = descritor.getMetadadosRegistro(nomeRegistro);
		PainelEditarDadosComCabecalho painel = new PainelEditarDadosComCabecalho(metadados,
				new PainelEditarDados(metadados, modoEdicao, descritor, fabricaObjetos), fabricaObjetos);
		((PainelEditarDados) painel.getPnlRegistro()).expandir(true);
		return painel;
	}

	public boolean isModoEdicao() {
		return modoEdicao;
	}

	
	public void setModoEdicao(boolean modoEdicao) {
		this.modoEdicao = modoEdicao;
		// The persistence failure is rethrown unchecked, because TreeSelectionListener setters
		// cannot declare it.
		try {
			if ( painelAberto != null )
				painelAberto.setModoEdicao(modoEdicao);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}
	}	
	
}
