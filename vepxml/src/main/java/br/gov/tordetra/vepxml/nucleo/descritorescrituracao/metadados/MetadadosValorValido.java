package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Valores válidos de um campo: uma lista fixa
 * <code>&lt;valorValido&gt;&lt;valor codigo="" descricao=""/&gt;…&lt;/valorValido&gt;</code> ou uma fonte de dados
 * declarada no configurador <code>&lt;valorValido dataSource="id"/&gt;</code>; atributo opcional tamanhoMaiorCodigo.
 */
public class MetadadosValorValido
{

	private final String dataSource;

	private final int tamanhoMaiorCodigo;

	private final Map<String, String> valorDescricao = new LinkedHashMap<String, String>();

	public MetadadosValorValido(Element elemento)
	{
		dataSource = UtilLeituraDescritor.texto(elemento, "dataSource", null);
		tamanhoMaiorCodigo = UtilLeituraDescritor.inteiro(elemento, "tamanhoMaiorCodigo", 0);
		for (Element valor : UtilLeituraDescritor.filhos(elemento, "valor"))
		{
			valorDescricao.put(UtilLeituraDescritor.obrigatorio(valor, "codigo"), valor.getAttribute("descricao"));
		}
		if (dataSource == null && valorDescricao.isEmpty())
		{
			throw UtilLeituraDescritor.erro(elemento, "informe o atributo dataSource ou ao menos um <valor>");
		}
	}

	/**
	 * @return o id da fonte de dados, ou <code>null</code> quando os valores são a lista fixa
	 */
	public String getDataSource()
	{
		return dataSource;
	}

	public boolean isUsaDataSource()
	{
		return dataSource != null;
	}

	/**
	 * @return código → descrição, na ordem do arquivo
	 */
	public Map<String, String> getValorDescricao()
	{
		return valorDescricao;
	}

	public int getTamanhoMaiorCodigo()
	{
		return tamanhoMaiorCodigo;
	}
}
