/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: leitor do XML de configuração da fábrica de objetos. */
package br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lê a configuração da fábrica de objetos de um XML no formato:
 * <pre>
 * &lt;fabrica&gt;
 *   &lt;mapeamento interface="pacote.IInterface" implementacao="pacote.Classe" singleton="true"/&gt;
 * &lt;/fabrica&gt;
 * </pre>
 */
public class LeitorConfiguracaoXml
{

	private final ConfiguracaoFabricaObjetos configuracao = new ConfiguracaoFabricaObjetos();

	public LeitorConfiguracaoXml(InputStream entrada)
	{
		if (entrada == null)
		{
			throw new IllegalArgumentException("Arquivo de configuração da fábrica de objetos não encontrado.");
		}
		try
		{
			Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(entrada).getDocumentElement();
			NodeList mapeamentos = raiz.getElementsByTagName("mapeamento");
			for (int i = 0; i < mapeamentos.getLength(); i++)
			{
				Element m = (Element) mapeamentos.item(i);
				configuracao.adicionarMapeamentoInterfaceImplementacao(Class.forName(m.getAttribute("interface")),
						Class.forName(m.getAttribute("implementacao")), Boolean.parseBoolean(m.getAttribute("singleton")));
			}
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Configuração da fábrica de objetos inválida: " + e.getMessage(), e);
		}
	}

	public ConfiguracaoFabricaObjetos getConfiguracaoFabricaObjetos()
	{
		return configuracao;
	}
}
