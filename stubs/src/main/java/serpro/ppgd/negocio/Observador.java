/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): observador de uma informação. */
package serpro.ppgd.negocio;

/**
 * Observador das alterações de uma {@link Informacao}: conteúdo (propriedade com o
 * nome do campo), "habilitado", "ReadOnly" e "ComboReiniciado".
 * Observadores inativos não são notificados.
 */
public abstract class Observador {

	private boolean ativo = true;

	/**
	 * Recebe uma alteração.
	 *
	 * @param observado a {@link Informacao} alterada
	 * @param nomePropriedade nome da propriedade alterada
	 * @param valorAntigo valor anterior (nunca nulo)
	 * @param valorNovo valor novo (nunca nulo)
	 */
	public abstract void notifica(Object observado, String nomePropriedade, Object valorAntigo, Object valorNovo);

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}
}
