/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: provedor de mensagens. */
package br.gov.tordetra.comum.mensagem;

/**
 * Fornece o texto de uma mensagem a partir do seu identificador.
 */
public interface IProvedorMensagem
{

	/**
	 * Retorna o texto da mensagem com os parâmetros aplicados ({0}, {1}, ...).
	 *
	 * @param chave identificador da mensagem
	 * @param parametros valores dos parâmetros da mensagem, ou <code>null</code>
	 * @return o texto, ou <code>null</code> quando a mensagem não é conhecida
	 */
	String getMensagem(String chave, Object[] parametros);
}
