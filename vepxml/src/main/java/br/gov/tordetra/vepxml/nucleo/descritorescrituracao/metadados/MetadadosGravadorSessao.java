package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import org.w3c.dom.Element;

/**
 * Gravador de dados na sessão, chamado a cada registro lido: <code>&lt;gravadorSessao classe=""/&gt;</code>.
 */
public class MetadadosGravadorSessao extends MetadadosObjetoConfigurador
{

	public MetadadosGravadorSessao(Element elemento)
	{
		super(elemento);
	}
}
