package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import org.w3c.dom.Element;

/**
 * Observador da leitura de registros: <code>&lt;observadorLeitura classe=""/&gt;</code>.
 */
public class MetadadosObservadorLeituraRegistro extends MetadadosObjetoConfigurador
{

	public MetadadosObservadorLeituraRegistro(Element elemento)
	{
		super(elemento);
	}
}
