/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): lista de observadores de uma informação. */
package serpro.ppgd.negocio;

import java.util.ArrayList;
import java.util.List;

/**
 * Observadores de uma {@link Informacao}, notificados na ordem em que foram incluídos.
 */
public class Observadores {

	private final Informacao informacao;

	private final List<Observador> lista = new ArrayList<Observador>();

	public Observadores(Informacao informacao) {
		this.informacao = informacao;
	}

	public void add(Observador observador) {
		if (observador != null && !lista.contains(observador)) {
			lista.add(observador);
		}
	}

	/**
	 * Notifica todos os observadores ativos, mesmo que o valor antigo seja igual ao novo
	 * (serve para redisparar uma notificação). O observado é a informação dona da lista.
	 */
	public void firePropertyChange(String nomePropriedade, Object valorAntigo, Object valorNovo) {
		for (Observador observador : new ArrayList<Observador>(lista)) {
			if (observador.isAtivo()) {
				observador.notifica(informacao, nomePropriedade, valorAntigo, valorNovo);
			}
		}
	}
}
