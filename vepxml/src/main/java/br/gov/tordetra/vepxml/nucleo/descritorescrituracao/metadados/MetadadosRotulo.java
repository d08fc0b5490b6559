/*
 * Describes a free text label placed on a register's panel, read from a rotulo child of the
 * register element; only id is required.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import org.w3c.dom.Element;

/**
 * Texto livre no painel do registro: <code>&lt;rotulo id="" conteudo="" fonte="" x="" y="" largura=""/&gt;</code>.
 */
public class MetadadosRotulo
{

	private final String id;

	private final String conteudo;

	private final String fonte;

	private final int x;

	private final int y;

	private final int largura;

	public MetadadosRotulo(Element elemento)
	{
		id = UtilLeituraDescritor.obrigatorio(elemento, "id");
		conteudo = UtilLeituraDescritor.texto(elemento, "conteudo", "");
		// Fonte stays null when absent, unlike conteudo, which falls back to an empty string.
		fonte = UtilLeituraDescritor.texto(elemento, "fonte", null);
		x = UtilLeituraDescritor.inteiro(elemento, "x", 0);
		// The layout defaults mirror MetadadosEdicaoCampo, with x 0 and largura 1, except y, which
		// is 0 here rather than a row supplied by the caller.
		y = UtilLeituraDescritor.inteiro(elemento, "y", 0);
		largura = UtilLeituraDescritor.inteiro(elemento, "largura", 1);
	}

	public String getId()
	{
		return id;
	}

	public String getConteudo()
	{
		return conteudo;
	}

	public String getFonte()
	{
		return fonte;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getLargura()
	{
		return largura;
	}
}
