package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoDescritorEscrituracaoMalFormado;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Leitura dos elementos e atributos do arquivo do descritor da escrituração. Um elemento <code>null</code> é tratado
 * como um elemento sem atributos nem filhos, o que faz valer os valores padrão.
 */
public final class UtilLeituraDescritor
{

	private UtilLeituraDescritor()
	{
	}

	/**
	 * Valor do atributo, ou <code>padrao</code> quando ausente ou vazio.
	 */
	public static String texto(Element elemento, String atributo, String padrao)
	{
		String valor = elemento == null ? "" : elemento.getAttribute(atributo).trim();
		return valor.isEmpty() ? padrao : valor;
	}

	/**
	 * Valor do atributo obrigatório.
	 */
	public static String obrigatorio(Element elemento, String atributo)
	{
		String valor = texto(elemento, atributo, null);
		if (valor == null)
		{
			throw erro(elemento, "falta o atributo " + atributo);
		}
		return valor;
	}

	public static boolean logico(Element elemento, String atributo, boolean padrao)
	{
		String valor = texto(elemento, atributo, null);
		if (valor == null)
		{
			return padrao;
		}
		if (!valor.equals("true") && !valor.equals("false"))
		{
			throw erro(elemento, "o atributo " + atributo + " deve ser true ou false: " + valor);
		}
		return Boolean.parseBoolean(valor);
	}

	public static int inteiro(Element elemento, String atributo, int padrao)
	{
		String valor = texto(elemento, atributo, null);
		try
		{
			return valor == null ? padrao : Integer.parseInt(valor);
		}
		catch (NumberFormatException e)
		{
			throw erro(elemento, "o atributo " + atributo + " deve ser um número inteiro: " + valor);
		}
	}

	public static <E extends Enum<E>> E enumeracao(Element elemento, String atributo, Class<E> tipo, E padrao)
	{
		String valor = texto(elemento, atributo, null);
		try
		{
			return valor == null ? padrao : Enum.valueOf(tipo, valor);
		}
		catch (IllegalArgumentException e)
		{
			throw erro(elemento, "valor desconhecido no atributo " + atributo + ": " + valor);
		}
	}

	/**
	 * Lista separada por vírgulas do atributo; <code>null</code> quando ausente.
	 */
	public static String[] lista(Element elemento, String atributo)
	{
		String valor = texto(elemento, atributo, null);
		return valor == null ? null : valor.split("\\s*,\\s*");
	}

	/**
	 * Elementos filhos diretos com o nome informado, na ordem do arquivo.
	 */
	public static List<Element> filhos(Element elemento, String nome)
	{
		List<Element> filhos = new ArrayList<Element>();
		for (Node no = elemento == null ? null : elemento.getFirstChild(); no != null; no = no.getNextSibling())
		{
			if (no instanceof Element && no.getNodeName().equals(nome))
			{
				filhos.add((Element) no);
			}
		}
		return filhos;
	}

	/**
	 * Primeiro elemento filho direto com o nome informado, ou <code>null</code>.
	 */
	public static Element filho(Element elemento, String nome)
	{
		List<Element> filhos = filhos(elemento, nome);
		return filhos.isEmpty() ? null : filhos.get(0);
	}

	/**
	 * Os filhos <code>&lt;outro id="" valores="a,b"/&gt;</code> como mapa; <code>null</code> quando não há nenhum.
	 */
	public static Map<String, String[]> outros(Element elemento)
	{
		Map<String, String[]> outros = null;
		for (Element outro : filhos(elemento, "outro"))
		{
			outros = outros == null ? new LinkedHashMap<String, String[]>() : outros;
			String[] valores = lista(outro, "valores");
			outros.put(obrigatorio(outro, "id"), valores == null ? new String[0] : valores);
		}
		return outros;
	}

	/**
	 * Exceção de descritor mal formado que indica o caminho do elemento (nomes e ids dos ascendentes).
	 */
	public static ExcecaoDescritorEscrituracaoMalFormado erro(Element elemento, String mensagem)
	{
		String local = "";
		for (Node no = elemento; no instanceof Element; no = no.getParentNode())
		{
			Element e = (Element) no;
			local = "<" + e.getNodeName() + (e.hasAttribute("id") ? " id=\"" + e.getAttribute("id") + "\"" : "") + ">" + local;
		}
		return new ExcecaoDescritorEscrituracaoMalFormado("Descritor da escrituração mal formado: " + local + ": " + mensagem);
	}
}
