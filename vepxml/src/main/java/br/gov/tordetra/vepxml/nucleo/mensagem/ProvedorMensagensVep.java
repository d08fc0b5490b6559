package br.gov.tordetra.vepxml.nucleo.mensagem;

import java.util.Map;

/**
 * Provedor de mensagens que guarda o texto de cada identificador lido do descritor.
 */
public class ProvedorMensagensVep implements IProvedorMensagensVep
{

	private final Map<String, String> mensagens;

	/**
	 * @param mensagens texto de cada identificador de mensagem
	 */
	public ProvedorMensagensVep(Map<String, String> mensagens)
	{
		this.mensagens = mensagens;
	}

	/**
	 * Retorna o texto da mensagem trocando cada {i} pelo parâmetro i, ou <code>null</code> para um identificador
	 * desconhecido.
	 */
	@Override
	public String getMensagem(String chave, Object[] parametros)
	{
		String texto = mensagens.get(chave);
		for (int i = 0; texto != null && parametros != null && i < parametros.length; i++)
		{
			texto = texto.replace("{" + i + "}", String.valueOf(parametros[i]));
		}
		return texto;
	}
}
