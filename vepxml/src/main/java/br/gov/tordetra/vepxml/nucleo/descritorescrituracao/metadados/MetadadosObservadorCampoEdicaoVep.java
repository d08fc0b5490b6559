/*
 * Describes a field observer in edit mode. The superclass reads the required classe and the
 * parametro children; this class adds the observed field id, the observing field ids and whether
 * the observer runs while editing. MetadadosRegistro checks every non-null id here against the
 * register's fields.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import org.w3c.dom.Element;

/**
 * Observador de campo da edição:
 * <code>&lt;observadorCampo classe="" campoObservado="A" camposObservadores="B,C" habilitadoNaEdicao="true"/&gt;</code>.
 */
public class MetadadosObservadorCampoEdicaoVep extends MetadadosObjetoConfigurador
{

	private final String campoObservado;

	/**
	 * Null when the attribute is absent; MetadadosRegistro.verificarCampos uses an empty array in
	 * its place before checking.
	 */
	private final String[] camposObservadores;

	private final boolean habilitadoNaEdicao;

	public MetadadosObservadorCampoEdicaoVep(Element elemento)
	{
		super(elemento);
		campoObservado = UtilLeituraDescritor.texto(elemento, "campoObservado", null);
		camposObservadores = UtilLeituraDescritor.lista(elemento, "camposObservadores");
		habilitadoNaEdicao = UtilLeituraDescritor.logico(elemento, "habilitadoNaEdicao", true);
	}

	public String getCampoObservado()
	{
		return campoObservado;
	}

	public String[] getCamposObservadores()
	{
		return camposObservadores;
	}

	public boolean isHabilitadoNaEdicao()
	{
		return habilitadoNaEdicao;
	}
}
