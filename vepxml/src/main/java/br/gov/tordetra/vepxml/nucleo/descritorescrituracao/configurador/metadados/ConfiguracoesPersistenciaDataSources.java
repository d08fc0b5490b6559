package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * As fontes de dados declaradas no configurador (elementos <code>&lt;dataSource&gt;</code>).
 */
public class ConfiguracoesPersistenciaDataSources
{

	private final List<ConfiguracoesPersistenciaDataSource> configuracoesDataSource = new ArrayList<ConfiguracoesPersistenciaDataSource>();

	/**
	 * @param configurador o elemento <code>configurador</code>, ou <code>null</code>
	 */
	public ConfiguracoesPersistenciaDataSources(Element configurador)
	{
		for (Element dataSource : UtilLeituraDescritor.filhos(configurador, "dataSource"))
		{
			configuracoesDataSource.add(new ConfiguracoesPersistenciaDataSource(dataSource));
		}
	}

	/**
	 * @return as fontes de dados (lista vazia quando não há)
	 */
	public List<ConfiguracoesPersistenciaDataSource> getConfiguracoesDataSource()
	{
		return configuracoesDataSource;
	}
}
