package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import org.w3c.dom.Element;

/**
 * Exibição de um bloco na árvore hierárquica: <code>&lt;edicao exibir="true"/&gt;</code>.
 */
public class MetadadosEdicaoBloco
{

	private final boolean exibir;

	/**
	 * @param elemento o elemento <code>edicao</code> do bloco, ou <code>null</code> para os valores padrão
	 */
	public MetadadosEdicaoBloco(Element elemento)
	{
		exibir = UtilLeituraDescritor.logico(elemento, "exibir", true);
	}

	public boolean isExibir()
	{
		return exibir;
	}
}
