/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: logger dos componentes. */
package br.gov.tordetra.comum.infra.log;

import java.util.logging.Logger;

/**
 * Fornece o logger compartilhado pelos componentes.
 */
public final class LoggerComponente
{

	private static final Logger LOGGER = Logger.getLogger("br.gov.tordetra.comum");

	private LoggerComponente()
	{
	}

	/**
	 * @return o logger dos componentes
	 */
	public static Logger getLogger()
	{
		return LOGGER;
	}
}
