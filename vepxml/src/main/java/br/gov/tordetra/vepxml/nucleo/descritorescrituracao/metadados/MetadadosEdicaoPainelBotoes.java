/*
 * Holds the button-panel settings read from a painelBotoes element: one flag for the panel itself,
 * one for each of the include, delete and search buttons, and the extra botao entries. Every flag
 * defaults to true, so a null element gives a shown panel with all three buttons and no extra
 * ones. MetadadosEdicaoRegistro builds this object even when its edicao has no painelBotoes child.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Painel de botões ao lado da tabela de registros:
 * <code>&lt;painelBotoes exibir="true" incluir="true" excluir="true" pesquisar="true"&gt;&lt;botao …/&gt;&lt;/painelBotoes&gt;</code>.
 */
public class MetadadosEdicaoPainelBotoes
{

	private final boolean exibir;

	private final boolean exibirBotaoIncluir;

	private final boolean exibirBotaoExcluir;

	private final boolean exibirBotaoPesquisar;

	/**
	 * One entry per botao child, added in the order filhos returns them; the list is empty when
	 * there are none.
	 */
	private final List<MetadadosEdicaoBotaoPainelBotoes> botoes = new ArrayList<MetadadosEdicaoBotaoPainelBotoes>();

	/**
	 * @param elemento o elemento <code>painelBotoes</code>, ou <code>null</code> para os valores padrão
	 */
	public MetadadosEdicaoPainelBotoes(Element elemento)
	{
		// The attribute names drop the field prefix: incluir sets exibirBotaoIncluir, excluir sets
		// exibirBotaoExcluir and pesquisar sets exibirBotaoPesquisar.
		exibir = UtilLeituraDescritor.logico(elemento, "exibir", true);
		exibirBotaoIncluir = UtilLeituraDescritor.logico(elemento, "incluir", true);
		exibirBotaoExcluir = UtilLeituraDescritor.logico(elemento, "excluir", true);
		exibirBotaoPesquisar = UtilLeituraDescritor.logico(elemento, "pesquisar", true);
		for (Element botao : UtilLeituraDescritor.filhos(elemento, "botao"))
		{
			botoes.add(new MetadadosEdicaoBotaoPainelBotoes(botao));
		}
	}

	public boolean isExibir()
	{
		return exibir;
	}

	public boolean isExibirBotaoIncluir()
	{
		return exibirBotaoIncluir;
	}

	public boolean isExibirBotaoExcluir()
	{
		return exibirBotaoExcluir;
	}

	public boolean isExibirBotaoPesquisar()
	{
		return exibirBotaoPesquisar;
	}

	public List<MetadadosEdicaoBotaoPainelBotoes> getBotoes()
	{
		return botoes;
	}
}
