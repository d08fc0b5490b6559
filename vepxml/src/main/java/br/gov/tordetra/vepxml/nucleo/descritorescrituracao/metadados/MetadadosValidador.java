/*
 * Reads one validator declaration from a descriptor XML element into final fields. The superclass
 * constructor receives the element first, then each attribute below is read with its own default.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import org.w3c.dom.Element;

/**
 * Validador declarado para um campo ou registro:
 * <code>&lt;validador classe="" tipo="" campoMsg="" outrosCampos="A,B" habilitadoNaEdicao="true"/&gt;</code>.
 */
public class MetadadosValidador extends MetadadosObjetoConfigurador
{

	private final EnumTipoValidador tipoValidador;

	private final String campoMsg;

	private final String[] outrosCamposEnvolvidosValidacao;

	private final boolean habilitadoNaEdicao;

	/**
	 * @param tipoPadrao tipo quando o atributo <code>tipo</code> não é informado
	 */
	public MetadadosValidador(Element elemento, EnumTipoValidador tipoPadrao)
	{
		super(elemento);
		// tipoPadrao is passed as the default for the tipo attribute.
		tipoValidador = UtilLeituraDescritor.enumeracao(elemento, "tipo", EnumTipoValidador.class, tipoPadrao);
		campoMsg = UtilLeituraDescritor.texto(elemento, "campoMsg", null);
		String[] outros = UtilLeituraDescritor.lista(elemento, "outrosCampos");
		// A null result from the list reader is replaced by an empty array, so callers can iterate
		// without a null check.
		outrosCamposEnvolvidosValidacao = outros == null ? new String[0] : outros;
		// Validation stays enabled during editing unless the attribute turns it off.
		habilitadoNaEdicao = UtilLeituraDescritor.logico(elemento, "habilitadoNaEdicao", true);
	}

	public EnumTipoValidador getTipoValidador()
	{
		return tipoValidador;
	}

	public String getCampoMsg()
	{
		return campoMsg;
	}

	public String[] getOutrosCamposEnvolvidosValidacao()
	{
		return outrosCamposEnvolvidosValidacao;
	}

	public boolean isHabilitadoNaEdicao()
	{
		return habilitadoNaEdicao;
	}
}
