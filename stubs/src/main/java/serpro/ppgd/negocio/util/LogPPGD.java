/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): registro de log. */
package serpro.ppgd.negocio.util;

import java.util.logging.Logger;

/**
 * Log da plataforma, sobre java.util.logging (logger "serpro.ppgd").
 */
public final class LogPPGD {

	private static final Logger LOGGER = Logger.getLogger("serpro.ppgd");

	private LogPPGD() {
	}

	public static void erro(String mensagem) {
		LOGGER.severe(mensagem);
	}
}
