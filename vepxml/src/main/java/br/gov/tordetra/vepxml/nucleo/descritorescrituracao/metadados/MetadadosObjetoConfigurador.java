package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Metadados que nomeiam uma classe a ser criada pela fábrica de objetos, com os parâmetros passados em
 * {@link br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador#parametrizar(Map)}.
 */
public class MetadadosObjetoConfigurador
{

	private final String classe;

	private final Map<String, Object> parametros = new HashMap<String, Object>();

	/**
	 * Lê o atributo obrigatório <code>classe</code> e os filhos <code>&lt;parametro nome="" valor=""/&gt;</code>.
	 */
	public MetadadosObjetoConfigurador(Element elemento)
	{
		classe = UtilLeituraDescritor.obrigatorio(elemento, "classe");
		for (Element parametro : UtilLeituraDescritor.filhos(elemento, "parametro"))
		{
			parametros.put(UtilLeituraDescritor.obrigatorio(parametro, "nome"), parametro.getAttribute("valor"));
		}
	}

	public String getClasse()
	{
		return classe;
	}

	public Map<String, Object> getParametros()
	{
		return parametros;
	}
}
