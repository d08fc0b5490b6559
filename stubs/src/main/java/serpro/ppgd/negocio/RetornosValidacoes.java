/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): resultados de uma rodada de validações. */
package serpro.ppgd.negocio;

import java.util.ArrayList;
import java.util.List;

/**
 * Resultados de todas as validações de uma {@link Informacao}, na ordem em que rodaram.
 */
public class RetornosValidacoes {

	private final List<RetornoValidacao> retornos = new ArrayList<RetornoValidacao>();

	public void add(RetornoValidacao retorno) {
		if (retorno != null) {
			retornos.add(retorno);
		}
	}

	/**
	 * @return o primeiro dos retornos de maior severidade; severidade 0 quando não houve problema
	 */
	public RetornoValidacao getPrimeiroRetornoValidacaoMaisSevero() {
		RetornoValidacao maisSevero = null;
		for (RetornoValidacao retorno : retornos) {
			if (maisSevero == null || retorno.getSeveridade() > maisSevero.getSeveridade()) {
				maisSevero = retorno;
			}
		}
		return maisSevero != null ? maisSevero : new RetornoValidacao((byte) 0);
	}
}
