package br.gov.tordetra.vepxml.persistencia.configuracao;

import java.io.File;

/**
 * Configuração da conexão com a persistência: a pasta onde ficam os bancos das escriturações (um banco por nome de
 * escrituração).
 */
public class ConfiguracaoConexaoPersistencia
{

	private final File pasta;

	public ConfiguracaoConexaoPersistencia(File pasta)
	{
		this.pasta = pasta;
	}

	/**
	 * @return a pasta dos bancos
	 */
	public File getPasta()
	{
		return pasta;
	}
}
