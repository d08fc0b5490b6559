/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: erro de XML mal formado. */
package br.gov.tordetra.comum.xml.excecao;

/**
 * Indica que o conteúdo lido não é um XML bem formado.
 */
public class ExcecaoXMLMalFormado extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param mensagem descrição do problema
	 * @param causa erro do analisador XML
	 */
	public ExcecaoXMLMalFormado(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
