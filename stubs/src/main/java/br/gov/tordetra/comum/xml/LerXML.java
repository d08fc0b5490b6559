/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: leitura de XML (JAXP). */
package br.gov.tordetra.comum.xml;

import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Lê documentos XML para árvores DOM (W3C) por meio do JAXP.
 */
public final class LerXML {

	private static final LerXML INSTANCIA = new LerXML();

	private LerXML() {
	}

	/**
	 * @return a única instância do leitor
	 */
	public static LerXML obterUnicaInstancia() {
		return INSTANCIA;
	}

	/**
	 * Lê o XML da entrada e devolve o documento DOM. A entrada é fechada ao final.
	 *
	 * @param entrada fluxo com o XML; <code>null</code> (recurso inexistente) é um erro
	 * @param ignorarComentarios <code>true</code> para descartar os comentários do XML
	 * @return o documento lido
	 * @throws ExcecaoXMLMalFormado quando o conteúdo não é um XML bem formado
	 * @throws ExcecaoManipulacaoXML quando a entrada é nula ou não pode ser lida
	 */
	public Document getDOM(InputStream entrada, boolean ignorarComentarios)
			throws ExcecaoXMLMalFormado, ExcecaoManipulacaoXML {
		if (entrada == null) {
			throw new ExcecaoManipulacaoXML("Não há XML a ler: a entrada é nula (recurso não encontrado?).");
		}
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setIgnoringComments(ignorarComentarios);
			DocumentBuilder construtor = fabrica.newDocumentBuilder();
			construtor.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) {
				}

				public void error(SAXParseException e) throws SAXException {
					throw e;
				}

				public void fatalError(SAXParseException e) throws SAXException {
					throw e;
				}
			});
			return construtor.parse(entrada);
		} catch (SAXException e) {
			throw new ExcecaoXMLMalFormado("XML mal formado: " + e.getMessage(), e);
		} catch (IOException e) {
			throw new ExcecaoManipulacaoXML("Erro ao ler o XML: " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new ExcecaoManipulacaoXML("Analisador XML indisponível: " + e.getMessage(), e);
		} finally {
			try {
				entrada.close();
			} catch (IOException e) {
				// a leitura já terminou; nada a fazer
			}
		}
	}
}
