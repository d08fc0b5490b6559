package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Edição do descritor como um todo: o elemento <code>&lt;edicao&gt;</code> da raiz, com as árvores
 * <code>&lt;arvore&gt;</code> do modo abas.
 */
public class MetadadosEdicaoDescritor
{

	private final List<MetadadosEdicaoArvore> metadadosEdicaoArvore = new ArrayList<MetadadosEdicaoArvore>();

	/**
	 * @param elemento o elemento <code>edicao</code> da raiz, ou <code>null</code> (nenhuma árvore)
	 */
	public MetadadosEdicaoDescritor(Element elemento)
	{
		for (Element arvore : UtilLeituraDescritor.filhos(elemento, "arvore"))
		{
			metadadosEdicaoArvore.add(new MetadadosEdicaoArvore(arvore));
		}
	}

	/**
	 * @return as árvores, na ordem do arquivo
	 */
	public List<MetadadosEdicaoArvore> getMetadadosEdicaoArvore()
	{
		return metadadosEdicaoArvore;
	}
}
