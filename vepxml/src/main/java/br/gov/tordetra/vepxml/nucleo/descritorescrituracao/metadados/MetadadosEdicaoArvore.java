package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import org.w3c.dom.Element;

/**
 * Árvore de registros definida no descritor, o nó raiz:
 * <code>&lt;arvore id="" label="" action="" renderizador="" iconeExpandido="" iconeContraido=""
 * iconeExpandidoRaiz="" iconeContraidoRaiz="" habilitado="" outros="" criadorNos=""&gt;</code> com os nós
 * <code>&lt;no&gt;</code>. Os ícones da raiz são, por padrão, os da árvore.
 */
public class MetadadosEdicaoArvore extends MetadadosEdicaoNoArvore
{

	private final String id;

	private final String renderizador;

	private final String iconeExpandidoRaiz;

	private final String iconeContraidoRaiz;

	public MetadadosEdicaoArvore(Element elemento)
	{
		super(elemento);
		id = UtilLeituraDescritor.obrigatorio(elemento, "id");
		renderizador = UtilLeituraDescritor.texto(elemento, "renderizador", null);
		iconeExpandidoRaiz = UtilLeituraDescritor.texto(elemento, "iconeExpandidoRaiz", getIconeExpandido());
		iconeContraidoRaiz = UtilLeituraDescritor.texto(elemento, "iconeContraidoRaiz", getIconeContraido());
	}

	public String getId()
	{
		return id;
	}

	/**
	 * @return a classe do renderizador das células, ou <code>null</code>
	 */
	public String getRenderizador()
	{
		return renderizador;
	}

	public String getIconeExpandidoRaiz()
	{
		return iconeExpandidoRaiz;
	}

	public String getIconeContraidoRaiz()
	{
		return iconeContraidoRaiz;
	}
}
