/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): validador de uma informação. */
package serpro.ppgd.negocio;

/**
 * Validador de uma {@link Informacao}. As subclasses implementam
 * {@link #validarImplementado()}; {@link #validar()} pula as informações vazias (a
 * menos que {@link #setVerificaVazio(boolean) verificaVazio}) e anexa a mensagem do
 * validador ao retorno com problema.
 */
public abstract class ValidadorDefault {

	private Informacao informacao;

	private byte severidade;

	private String mensagemValidacao;

	private boolean verificaVazio;

	public ValidadorDefault(byte severidade) {
		this.severidade = severidade;
	}

	/**
	 * Validação própria do validador.
	 *
	 * @return o resultado (severidade 0 quando ok)
	 */
	public abstract RetornoValidacao validarImplementado();

	/**
	 * Executa a validação sobre a informação associada.
	 */
	public RetornoValidacao validar() {
		if (!verificaVazio && (informacao == null || informacao.isVazio())) {
			return new RetornoValidacao((byte) 0);
		}
		RetornoValidacao retorno = validarImplementado();
		if (retorno == null) {
			retorno = new RetornoValidacao((byte) 0);
		}
		if (retorno.getSeveridade() > 0 && retorno.getMensagemValidacao() == null) {
			retorno.setMensagemValidacao(mensagemValidacao);
		}
		return retorno;
	}

	public Informacao getInformacao() {
		return informacao;
	}

	public void setInformacao(Informacao informacao) {
		this.informacao = informacao;
	}

	/** @return a severidade do validador (a do construtor ou a última informada pela subclasse) */
	public byte getSeveridade() {
		return severidade;
	}

	public void setSeveridade(byte severidade) {
		this.severidade = severidade;
	}

	public void setMensagemValidacao(String mensagemValidacao) {
		this.mensagemValidacao = mensagemValidacao;
	}

	public void setVerificaVazio(boolean verificaVazio) {
		this.verificaVazio = verificaVazio;
	}
}
