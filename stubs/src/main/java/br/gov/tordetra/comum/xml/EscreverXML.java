/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: escrita de XML (JAXP). */
package br.gov.tordetra.comum.xml;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Escreve documentos DOM (W3C) como texto XML por meio do JAXP.
 */
public final class EscreverXML {

	private static final EscreverXML INSTANCIA = new EscreverXML();

	private EscreverXML() {
	}

	/**
	 * @return a única instância do escritor
	 */
	public static EscreverXML obterUnicaInstancia() {
		return INSTANCIA;
	}

	/**
	 * Escreve o documento, indentado, na saída padrão (uso em depuração).
	 *
	 * @param documento documento a escrever
	 * @param encoding codificação dos bytes escritos e da declaração XML
	 * @throws IllegalStateException quando o documento não pode ser serializado
	 */
	public void escreverXmlNaSaidaPadrao(Document documento, EnumEncoding encoding) {
		try {
			Transformer transformador = TransformerFactory.newInstance().newTransformer();
			transformador.setOutputProperty(OutputKeys.INDENT, "yes");
			transformador.setOutputProperty(OutputKeys.ENCODING, encoding.getNome());
			transformador.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformador.transform(new DOMSource(documento), new StreamResult(System.out));
			System.out.println();
			System.out.flush();
		} catch (TransformerException e) {
			throw new IllegalStateException("Não foi possível escrever o XML na saída padrão.", e);
		}
	}
}
