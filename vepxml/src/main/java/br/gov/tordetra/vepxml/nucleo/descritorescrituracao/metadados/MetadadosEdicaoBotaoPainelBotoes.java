package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import org.w3c.dom.Element;

/**
 * Botão declarado no descritor para o painel de botões: os mesmos atributos do botão do painel do registro e o
 * atributo obrigatório <code>icone</code>, um recurso do class-path (ex.: "/icones/lupa2.gif").
 */
public class MetadadosEdicaoBotaoPainelBotoes extends MetadadosEdicaoBotaoPainelRegistro
{

	private final String icone;

	public MetadadosEdicaoBotaoPainelBotoes(Element elemento)
	{
		super(elemento);
		icone = UtilLeituraDescritor.obrigatorio(elemento, "icone");
	}

	public String getIcone()
	{
		return icone;
	}
}
