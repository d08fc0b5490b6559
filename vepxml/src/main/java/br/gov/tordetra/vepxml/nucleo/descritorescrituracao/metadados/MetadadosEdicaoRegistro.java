/*
 * Reads a register's edicao element in one pass: eight display and save flags, the tab position,
 * the optional tab creator and search, the two panels, and the lists of register and field
 * observers. MetadadosRegistro builds it with a default position and afterwards checks that every
 * field named by the field observers and the search exists in the register. There are no setters,
 * but the two observer lists are returned as they are, so callers can change them.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Como um registro é exibido e editado: o elemento <code>&lt;edicao&gt;</code> do registro, com os atributos
 * exibir, posicao, exibirBarraDeCadastro, exibirBotaoRegistroFilho (padrão true), exibirRegistroUnicoSemTabela,
 * exibirRegistrosFilhos, gravarCampoInvalido, gravarRegistroExistente (padrão false) e os filhos
 * criadorAbas, painelBotoes, painelRegistro, observadorRegistro, observadorCampo e pesquisa.
 */
public class MetadadosEdicaoRegistro
{

	private final boolean exibir;

	private final int posicao;

	private final boolean exibirBarraDeCadastro;

	private final boolean exibirBotaoRegistroFilho;

	private final boolean exibirRegistroUnicoSemTabela;

	private final boolean exibirRegistrosFilhos;

	private final boolean gravarCampoInvalido;

	private final boolean gravarRegistroExistente;

	/**
	 * Stays null when edicao has no criadorAbas child, which the getter reads as the register
	 * having no tab.
	 */
	private final MetadadosObjetoConfigurador metadadosCriadorAbas;

	private final MetadadosEdicaoPainelBotoes metadadosEdicaoPainelBotoes;

	private final MetadadosEdicaoPainelRegistro metadadosEdicaoPainelRegistro;

	private final List<MetadadosObservadorRegistroEdicaoVep> metadadosObservadoresRegistroEdicao = new ArrayList<MetadadosObservadorRegistroEdicaoVep>();

	private final List<MetadadosObservadorCampoEdicaoVep> metadadosObservadoresCampoEdicao = new ArrayList<MetadadosObservadorCampoEdicaoVep>();

	/**
	 * Null when there is no pesquisa child; when present, MetadadosPesquisa has already thrown if
	 * camposExibidos was missing.
	 */
	private final MetadadosPesquisa metadadosPesquisa;

	/**
	 * @param elemento o elemento <code>edicao</code> do registro, ou <code>null</code> para os valores padrão
	 * @param posicaoPadrao posição da aba quando o atributo <code>posicao</code> não é informado
	 */
	public MetadadosEdicaoRegistro(Element elemento, int posicaoPadrao)
	{
		exibir = UtilLeituraDescritor.logico(elemento, "exibir", true);
		// MetadadosRegistro passes lidos.size(), the number of registers added before this one. A
		// register adds itself before reading its children, so without a posicao attribute a root
		// read first gets 0 and its first child gets 1.
		posicao = UtilLeituraDescritor.inteiro(elemento, "posicao", posicaoPadrao);
		exibirBarraDeCadastro = UtilLeituraDescritor.logico(elemento, "exibirBarraDeCadastro", true);
		exibirBotaoRegistroFilho = UtilLeituraDescritor.logico(elemento, "exibirBotaoRegistroFilho", true);
		// These four flags default to false, unlike the four above, which default to true.
		exibirRegistroUnicoSemTabela = UtilLeituraDescritor.logico(elemento, "exibirRegistroUnicoSemTabela", false);
		exibirRegistrosFilhos = UtilLeituraDescritor.logico(elemento, "exibirRegistrosFilhos", false);
		gravarCampoInvalido = UtilLeituraDescritor.logico(elemento, "gravarCampoInvalido", false);
		gravarRegistroExistente = UtilLeituraDescritor.logico(elemento, "gravarRegistroExistente", false);
		Element criadorAbas = UtilLeituraDescritor.filho(elemento, "criadorAbas");
		metadadosCriadorAbas = criadorAbas == null ? null : new MetadadosObjetoConfigurador(criadorAbas);
		// A missing child reaches the panel constructor as null, so the panel falls back to its
		// own defaults and is never null here.
		metadadosEdicaoPainelBotoes = new MetadadosEdicaoPainelBotoes(UtilLeituraDescritor.filho(elemento, "painelBotoes"));
		metadadosEdicaoPainelRegistro = new MetadadosEdicaoPainelRegistro(UtilLeituraDescritor.filho(elemento, "painelRegistro"));
		// Each observer element must carry a classe attribute, which MetadadosObjetoConfigurador
		// reads as required.
		for (Element observador : UtilLeituraDescritor.filhos(elemento, "observadorRegistro"))
		{
			metadadosObservadoresRegistroEdicao.add(new MetadadosObservadorRegistroEdicaoVep(observador));
		}
		for (Element observador : UtilLeituraDescritor.filhos(elemento, "observadorCampo"))
		{
			metadadosObservadoresCampoEdicao.add(new MetadadosObservadorCampoEdicaoVep(observador));
		}
		Element pesquisa = UtilLeituraDescritor.filho(elemento, "pesquisa");
		metadadosPesquisa = pesquisa == null ? null : new MetadadosPesquisa(pesquisa);
	}

	public boolean isExibir()
	{
		return exibir;
	}

	public int getPosicao()
	{
		return posicao;
	}

	public boolean isExibirBarraDeCadastro()
	{
		return exibirBarraDeCadastro;
	}

	public boolean isExibirBotaoRegistroFilho()
	{
		return exibirBotaoRegistroFilho;
	}

	public boolean isExibirRegistroUnicoSemTabela()
	{
		return exibirRegistroUnicoSemTabela;
	}

	public boolean isExibirRegistrosFilhos()
	{
		return exibirRegistrosFilhos;
	}

	public boolean isGravarCampoInvalido()
	{
		return gravarCampoInvalido;
	}

	public boolean isGravarRegistroExistente()
	{
		return gravarRegistroExistente;
	}

	/**
	 * @return o criador das abas do registro, ou <code>null</code> (o registro não tem aba)
	 */
	public MetadadosObjetoConfigurador getMetadadosCriadorAbas()
	{
		return metadadosCriadorAbas;
	}

	public MetadadosEdicaoPainelBotoes getMetadadosEdicaoPainelBotoes()
	{
		return metadadosEdicaoPainelBotoes;
	}

	public MetadadosEdicaoPainelRegistro getMetadadosEdicaoPainelRegistro()
	{
		return metadadosEdicaoPainelRegistro;
	}

	public List<MetadadosObservadorRegistroEdicaoVep> getMetadadosObservadoresRegistroEdicao()
	{
		return metadadosObservadoresRegistroEdicao;
	}

	public List<MetadadosObservadorCampoEdicaoVep> getMetadadosObservadoresCampoEdicao()
	{
		return metadadosObservadoresCampoEdicao;
	}

	/**
	 * @return as colunas da pesquisa, ou <code>null</code> para usar os campos exibidos
	 */
	public MetadadosPesquisa getMetadadosPesquisa()
	{
		return metadadosPesquisa;
	}
}
