/*
 * Holds the footer settings of a register's edit panel, read from a painelRegistro element:
 * whether the save and cancel buttons show, and any extra botao entries. Both flags default to
 * true, so the null element that MetadadosEdicaoRegistro passes when its edicao lacks
 * painelRegistro gives both buttons and no extras.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Rodapé do painel de edição de um registro:
 * <code>&lt;painelRegistro salvar="true" cancelar="true"&gt;&lt;botao …/&gt;&lt;/painelRegistro&gt;</code>.
 */
public class MetadadosEdicaoPainelRegistro
{

	private final boolean exibirBotaoSalvar;

	private final boolean exibirBotaoCancelar;

	private final List<MetadadosEdicaoBotaoPainelRegistro> botoes = new ArrayList<MetadadosEdicaoBotaoPainelRegistro>();

	/**
	 * @param elemento o elemento <code>painelRegistro</code>, ou <code>null</code> para os valores padrão
	 */
	public MetadadosEdicaoPainelRegistro(Element elemento)
	{
		// The attribute salvar sets exibirBotaoSalvar and cancelar sets exibirBotaoCancelar; these
		// are the only two attributes read from the element.
		exibirBotaoSalvar = UtilLeituraDescritor.logico(elemento, "salvar", true);
		exibirBotaoCancelar = UtilLeituraDescritor.logico(elemento, "cancelar", true);
		for (Element botao : UtilLeituraDescritor.filhos(elemento, "botao"))
		{
			botoes.add(new MetadadosEdicaoBotaoPainelRegistro(botao));
		}
	}

	public boolean isExibirBotaoSalvar()
	{
		return exibirBotaoSalvar;
	}

	public boolean isExibirBotaoCancelar()
	{
		return exibirBotaoCancelar;
	}

	public List<MetadadosEdicaoBotaoPainelRegistro> getBotoes()
	{
		return botoes;
	}
}
