package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoNoArvore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Two overloads: the root form uses only tree metadata, while the child form also takes node
 * metadata and the parent element it goes under.
 */
public interface ICriadorNoArvore extends IObjetoConfigurador {

	/**
	 * Cria um nó filho da árvore sob o elemento pai.
	 */
	public abstract Element criarNoDaArvore(Document domArvoreRegistros, Element elementoPai, MetadadosEdicaoNoArvore metadadosNoArvore, MetadadosEdicaoArvore metadadosArvore);

	/**
	 * Cria o nó raiz da árvore.
	 */
	public abstract Element criarNoDaArvore(Document domArvoreRegistros, MetadadosEdicaoArvore metadadosArvore);

}
