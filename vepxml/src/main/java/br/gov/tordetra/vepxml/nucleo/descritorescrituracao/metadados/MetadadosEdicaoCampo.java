package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Como um campo é exibido: o elemento
 * <code>&lt;edicao componente="1" x="0" y="0" largura="1" exibir="true" habilitado="true" pesquisar="true"/&gt;</code>
 * do campo, com filhos <code>&lt;outro id="" valores=""/&gt;</code> opcionais.
 * <p>
 * O componente é o código numérico do componente de edição: TEXTO=1, MEMO=2, DATA=3, INTEIRO=4,
 * INTEIRO_SEM_FORMATADOR=5, DECIMAL=6, DECIMAL_COM_SINAL=7, DECIMAL_SEM_WINDOW=8, DECIMAL_COM_SINAL_SEM_WINDOW=9,
 * DECIMAL_SEM_WINDOW_FIXO=10, MOEDA=11, PORCENTAGEM=12, COMBO_EDIT_CODIGO=13, COMBO_EDIT_COLECAO=14.
 * </p>
 */
public class MetadadosEdicaoCampo
{

	private final String componente;

	private final int x;

	private final int y;

	private final int largura;

	private final boolean exibir;

	private boolean habilitado;

	private final boolean pesquisar;

	private List<RegistroOutro> outros;

	/**
	 * @param elemento o elemento <code>edicao</code> do campo, ou <code>null</code> para os valores padrão
	 * @param componentePadrao código do componente quando o atributo não é informado
	 * @param linhaPadrao linha (y) quando o atributo não é informado
	 */
	public MetadadosEdicaoCampo(Element elemento, int componentePadrao, int linhaPadrao)
	{
		int codigo = UtilLeituraDescritor.inteiro(elemento, "componente", componentePadrao);
		if (codigo < 1 || codigo > 14)
		{
			throw UtilLeituraDescritor.erro(elemento, "componente desconhecido: " + codigo);
		}
		componente = String.valueOf(codigo);
		x = UtilLeituraDescritor.inteiro(elemento, "x", 0);
		y = UtilLeituraDescritor.inteiro(elemento, "y", linhaPadrao);
		largura = UtilLeituraDescritor.inteiro(elemento, "largura", 1);
		exibir = UtilLeituraDescritor.logico(elemento, "exibir", true);
		habilitado = UtilLeituraDescritor.logico(elemento, "habilitado", true);
		pesquisar = UtilLeituraDescritor.logico(elemento, "pesquisar", true);
		Map<String, String[]> mapaOutros = UtilLeituraDescritor.outros(elemento);
		if (mapaOutros != null)
		{
			outros = new ArrayList<RegistroOutro>();
			for (Map.Entry<String, String[]> outro : mapaOutros.entrySet())
			{
				outros.add(new RegistroOutro(outro.getKey(), outro.getValue()));
			}
		}
	}

	/**
	 * @return o código numérico do componente de edição
	 */
	public String getComponente()
	{
		return componente;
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

	public boolean isExibir()
	{
		return exibir;
	}

	public boolean isHabilitado()
	{
		return habilitado;
	}

	public void setHabilitado(boolean habilitado)
	{
		this.habilitado = habilitado;
	}

	public boolean isPesquisar()
	{
		return pesquisar;
	}

	/**
	 * @return as informações adicionais do componente, ou <code>null</code>
	 */
	public List<RegistroOutro> getOutros()
	{
		return outros;
	}
}
