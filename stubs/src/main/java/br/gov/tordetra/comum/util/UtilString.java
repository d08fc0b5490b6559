/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: utilitários de texto. */
package br.gov.tordetra.comum.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Utilitários de texto.
 */
public final class UtilString {

	private UtilString() {
	}

	/**
	 * Põe o texto em "maiúsculas e minúsculas": a primeira letra de cada palavra
	 * (palavras separadas por espaços) em maiúscula e as demais em minúscula.
	 * Ex.: "REGISTRO C100 - NOTA FISCAL" → "Registro C100 - Nota Fiscal".
	 *
	 * @param texto texto original (pode ser <code>null</code>)
	 * @return o texto convertido, ou <code>null</code> se o original for nulo
	 */
	public static String getMaiusculaMinuscula(String texto) {
		if (texto == null) {
			return null;
		}
		StringBuilder resultado = new StringBuilder(texto.length());
		boolean primeiraLetraDaPalavra = true;
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if (Character.isWhitespace(c)) {
				primeiraLetraDaPalavra = true;
				resultado.append(c);
			} else if (Character.isLetter(c)) {
				resultado.append(primeiraLetraDaPalavra ? Character.toUpperCase(c) : Character.toLowerCase(c));
				primeiraLetraDaPalavra = false;
			} else {
				resultado.append(c);
			}
		}
		return resultado.toString();
	}

	/**
	 * @param tokens tokenizador já configurado
	 * @return todos os tokens restantes, na ordem
	 */
	public static String[] converterTokensParaArray(StringTokenizer tokens) {
		List<String> lista = new ArrayList<String>();
		while (tokens.hasMoreTokens()) {
			lista.add(tokens.nextToken());
		}
		return lista.toArray(new String[lista.size()]);
	}
}
