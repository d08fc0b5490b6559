package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import org.w3c.dom.Element;

/**
 * Modificador da obrigatoriedade, chamado a cada registro lido: <code>&lt;modificadorObrigatoriedade classe=""/&gt;</code>.
 */
public class MetadadosModificadorObrigatoriedade extends MetadadosObjetoConfigurador
{

	public MetadadosModificadorObrigatoriedade(Element elemento)
	{
		super(elemento);
	}
}
