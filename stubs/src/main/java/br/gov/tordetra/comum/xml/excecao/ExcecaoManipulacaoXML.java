/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: erro ao manipular um XML. */
package br.gov.tordetra.comum.xml.excecao;

/**
 * Indica que não foi possível ler ou processar um XML (entrada inexistente,
 * erro de leitura, analisador indisponível). Não é subclasse de
 * {@link ExcecaoXMLMalFormado}: os chamadores tratam as duas separadamente.
 */
public class ExcecaoManipulacaoXML extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param mensagem descrição do problema
	 */
	public ExcecaoManipulacaoXML(String mensagem) {
		super(mensagem);
	}

	/**
	 * @param mensagem descrição do problema
	 * @param causa erro de origem
	 */
	public ExcecaoManipulacaoXML(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
