/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: codificações de XML. */
package br.gov.tordetra.comum.xml;

/**
 * Codificações de caracteres usadas na escrita de XML.
 */
public enum EnumEncoding {

	ISO_8859_1("ISO-8859-1"),
	UTF_8("UTF-8");

	private final String nome;

	EnumEncoding(String nome) {
		this.nome = nome;
	}

	/**
	 * @return o nome da codificação, como usado na declaração XML (ex.: "ISO-8859-1")
	 */
	public String getNome() {
		return nome;
	}
}
