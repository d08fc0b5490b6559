/*
 * Wraps the criadorNoDefault element as configurator object metadata. ConfiguracoesEdicao only
 * builds it when that element exists, and the field always holds the object built in the
 * constructor.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjetoConfigurador;

import org.w3c.dom.Element;

/**
 * Criador de nós usado nas árvores definidas no descritor: <code>&lt;criadorNoDefault classe=""/&gt;</code>
 * (um ICriadorNoArvore).
 */
public class ConfiguracoesEdicaoCriadoresNosArvores
{

	private final MetadadosObjetoConfigurador criadorNoDefault;

	public ConfiguracoesEdicaoCriadoresNosArvores(Element criadorNoDefault)
	{
		this.criadorNoDefault = new MetadadosObjetoConfigurador(criadorNoDefault);
	}

	public MetadadosObjetoConfigurador getCriadorNoDefault()
	{
		return criadorNoDefault;
	}
}
