package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Nó de uma árvore de registros definida no descritor:
 * <code>&lt;no registro="id=C100;id=C170" label="" habilitado="true" action="" iconeExpandido="" iconeContraido=""
 * outros="k=v;k=v" criadorNos=""&gt;</code> com os nós filhos <code>&lt;no&gt;</code>. Action e ícones ausentes são
 * os da árvore.
 */
public class MetadadosEdicaoNoArvore
{

	private final String registro;

	private final String label;

	private final boolean habilitado;

	private final String action;

	private final String iconeExpandido;

	private final String iconeContraido;

	private final String outros;

	private final String idCriadorNos;

	private final List<MetadadosEdicaoNoArvore> nosEdicaoArvore = new ArrayList<MetadadosEdicaoNoArvore>();

	public MetadadosEdicaoNoArvore(Element elemento)
	{
		registro = UtilLeituraDescritor.texto(elemento, "registro", null);
		label = UtilLeituraDescritor.texto(elemento, "label", "");
		habilitado = UtilLeituraDescritor.logico(elemento, "habilitado", true);
		action = UtilLeituraDescritor.texto(elemento, "action", null);
		iconeExpandido = UtilLeituraDescritor.texto(elemento, "iconeExpandido", null);
		iconeContraido = UtilLeituraDescritor.texto(elemento, "iconeContraido", null);
		outros = UtilLeituraDescritor.texto(elemento, "outros", "");
		idCriadorNos = UtilLeituraDescritor.texto(elemento, "criadorNos", null);
		for (Element no : UtilLeituraDescritor.filhos(elemento, "no"))
		{
			nosEdicaoArvore.add(new MetadadosEdicaoNoArvore(no));
		}
	}

	/**
	 * @return os registros do nó no formato "id=C100;id=C170"
	 */
	public String getRegistro()
	{
		return registro;
	}

	public String getLabel()
	{
		return label;
	}

	public boolean isHabilitado()
	{
		return habilitado;
	}

	/**
	 * @return a classe (TreeSelectionListener) acionada pelo nó, ou <code>null</code>
	 */
	public String getAction()
	{
		return action;
	}

	public String getIconeExpandido()
	{
		return iconeExpandido;
	}

	public String getIconeContraido()
	{
		return iconeContraido;
	}

	/**
	 * @return as propriedades do nó no formato "k=v;k=v" (vazio quando não há)
	 */
	public String getOutros()
	{
		return outros;
	}

	/**
	 * @return o id do criador de nós declarado no configurador, ou <code>null</code>
	 */
	public String getIdCriadorNos()
	{
		return idCriadorNos;
	}

	/**
	 * @return os nós filhos (lista vazia quando não há)
	 */
	public List<MetadadosEdicaoNoArvore> getNosEdicaoArvore()
	{
		return nosEdicaoArvore;
	}
}
