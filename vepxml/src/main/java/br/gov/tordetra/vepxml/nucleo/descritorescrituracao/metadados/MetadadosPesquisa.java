/*
 * Holds the field ids shown as columns in a register's search results. An element without
 * camposExibidos is rejected at construction, so getCamposExibidos never returns null.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import org.w3c.dom.Element;

/**
 * Colunas do resultado da pesquisa de um registro: <code>&lt;pesquisa camposExibidos="A,B"/&gt;</code>.
 */
public class MetadadosPesquisa
{

	private final String[] camposExibidos;

	public MetadadosPesquisa(Element elemento)
	{
		camposExibidos = UtilLeituraDescritor.lista(elemento, "camposExibidos");
		if (camposExibidos == null)
		{
			throw UtilLeituraDescritor.erro(elemento, "falta o atributo camposExibidos");
		}
	}

	public String[] getCamposExibidos()
	{
		return camposExibidos;
	}
}
