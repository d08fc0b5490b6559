/*
 * Describes a register observer in edit mode: the superclass reads the required classe and
 * parametro children, and this class adds only habilitadoNaEdicao, which defaults to true.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import org.w3c.dom.Element;

/**
 * Observador de registro da edição: <code>&lt;observadorRegistro classe="" habilitadoNaEdicao="true"/&gt;</code>.
 */
public class MetadadosObservadorRegistroEdicaoVep extends MetadadosObjetoConfigurador
{

	private final boolean habilitadoNaEdicao;

	public MetadadosObservadorRegistroEdicaoVep(Element elemento)
	{
		super(elemento);
		habilitadoNaEdicao = UtilLeituraDescritor.logico(elemento, "habilitadoNaEdicao", true);
	}

	public boolean isHabilitadoNaEdicao()
	{
		return habilitadoNaEdicao;
	}
}
