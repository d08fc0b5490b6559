package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import org.w3c.dom.Element;

/**
 * Configurações de persistência do configurador do descritor.
 */
public class ConfiguracoesPersistencia
{

	private final ConfiguracoesPersistenciaDataSources configuracoesDataSources;

	/**
	 * @param configurador o elemento <code>configurador</code>, ou <code>null</code>
	 */
	public ConfiguracoesPersistencia(Element configurador)
	{
		configuracoesDataSources = new ConfiguracoesPersistenciaDataSources(configurador);
	}

	/**
	 * @return as fontes de dados, nunca <code>null</code>
	 */
	public ConfiguracoesPersistenciaDataSources getConfiguracoesDataSources()
	{
		return configuracoesDataSources;
	}
}
