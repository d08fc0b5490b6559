/*
 * Reads one botao element in the constructor: the superclass reads the button's class, then id,
 * text, tooltip, insets, position and the required action child. Any invalid value throws, with
 * the element path, and stops the reading of the whole descriptor.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import org.w3c.dom.Element;

/**
 * Botão declarado no descritor para o painel do registro:
 * <code>&lt;botao id="" classe="" texto="" tooltip="" insets="0,0,0,0" x="" y=""&gt;&lt;action classe=""/&gt;&lt;/botao&gt;</code>.
 * A classe do botão estende JButtonVepAbstrato; a da action implementa IActionEdicao.
 */
public class MetadadosEdicaoBotaoPainelRegistro extends MetadadosObjetoConfigurador
{

	private final String id;

	private final String texto;

	private final String tooltip;

	private final String[] insets;

	private final int x;

	private final int y;

	private final MetadadosObjetoConfigurador action;

	public MetadadosEdicaoBotaoPainelRegistro(Element elemento)
	{
		super(elemento);
		id = UtilLeituraDescritor.obrigatorio(elemento, "id");
		texto = UtilLeituraDescritor.texto(elemento, "texto", "");
		tooltip = UtilLeituraDescritor.texto(elemento, "tooltip", "");
		// Splits on commas and ignores spaces around them. For example, "2, 2 ,2,2" gives
		// {"2","2","2","2"}.
		insets = UtilLeituraDescritor.texto(elemento, "insets", "0,0,0,0").split("\\s*,\\s*");
		// Rejoining and matching requires exactly four optionally negative integers. For example,
		// "1,2,3" or "1,a,3,4" throws.
		if (!String.join(",", insets).matches("-?\\d+(,-?\\d+){3}"))
		{
			throw UtilLeituraDescritor.erro(elemento, "insets deve ter 4 números inteiros");
		}
		// Missing coordinates default to 0; non-integers throw.
		x = UtilLeituraDescritor.inteiro(elemento, "x", 0);
		y = UtilLeituraDescritor.inteiro(elemento, "y", 0);
		Element elementoAction = UtilLeituraDescritor.filho(elemento, "action");
		// A button without an action child is rejected rather than given a default.
		if (elementoAction == null)
		{
			throw UtilLeituraDescritor.erro(elemento, "falta o elemento <action classe=\"\"/>");
		}
		action = new MetadadosObjetoConfigurador(elementoAction);
	}

	public String getId()
	{
		return id;
	}

	public String getTexto()
	{
		return texto;
	}

	public String getTooltip()
	{
		return tooltip;
	}

	public String[] getInsets()
	{
		return insets;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public MetadadosObjetoConfigurador getAction()
	{
		return action;
	}
}
