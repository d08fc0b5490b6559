package br.gov.tordetra.vepxml.edicao.controller.listener.arvore;

import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

/**
 * Observador da navegação entre registros na árvore.
 */
public interface INavegacaoArvoreListener {

	/**
	 * Informa o painel do registro navegado.
	 */
	public void painelDoRegistroNavegado(PainelEditarDadosComCabecalho painel);

	/**
	 * Retorna o painel do registro navegado.
	 */
	public PainelEditarDadosComCabecalho getPainelDoRegistroNavegado();
}
