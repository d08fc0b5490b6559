/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): resultado de uma validação. */
package serpro.ppgd.negocio;

/**
 * Resultado de uma validação. Severidade: 0 ok, 1 atenção, 2 advertência, 3 erro.
 */
public class RetornoValidacao {

	private byte severidade;

	private String mensagemValidacao;

	public RetornoValidacao(byte severidade) {
		this.severidade = severidade;
	}

	public RetornoValidacao(byte severidade, String mensagemValidacao) {
		this.severidade = severidade;
		this.mensagemValidacao = mensagemValidacao;
	}

	public byte getSeveridade() {
		return severidade;
	}

	public String getMensagemValidacao() {
		return mensagemValidacao;
	}

	public void setMensagemValidacao(String mensagemValidacao) {
		this.mensagemValidacao = mensagemValidacao;
	}
}
