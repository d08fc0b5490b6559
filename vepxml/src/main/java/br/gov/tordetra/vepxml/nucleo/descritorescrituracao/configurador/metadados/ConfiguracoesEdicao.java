package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import org.w3c.dom.Element;

/**
 * Configurações de edição do configurador do descritor.
 */
public class ConfiguracoesEdicao
{

	private final ConfiguracoesEdicaoCriadoresNosArvores configuracoesCriadoresNosArvores;

	/**
	 * @param configurador o elemento <code>configurador</code>, ou <code>null</code>
	 */
	public ConfiguracoesEdicao(Element configurador)
	{
		Element criadorNoDefault = UtilLeituraDescritor.filho(configurador, "criadorNoDefault");
		configuracoesCriadoresNosArvores = criadorNoDefault == null ? null : new ConfiguracoesEdicaoCriadoresNosArvores(criadorNoDefault);
	}

	/**
	 * @return o criador de nós padrão, ou <code>null</code> quando não declarado
	 */
	public ConfiguracoesEdicaoCriadoresNosArvores getConfiguracoesCriadoresNosArvores()
	{
		return configuracoesCriadoresNosArvores;
	}
}
