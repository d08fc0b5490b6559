/*
 * Builds three title strings for a record from its metadata id and label: a help text, a fixed
 * uppercase heading, and a tab title taken from the label alone.
 */
package br.gov.tordetra.vepxml.edicao.geradortitulo;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.Map;

public class GeradorTituloCabecalhoRotuloDescritor implements IGeradorTitulo
{

	public String getTextoAjuda(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro)
	{
		String titulo = "Registro " + metadadosRegistro.getId() + " - " + metadadosRegistro.getRotulo();
		// Case conversion runs when a property map is given and the flag is absent or exactly
		// "true"; a null map leaves the title unchanged.
		if (propriedadesRegistro != null && (propriedadesRegistro.get("modificarMinusculas") == null || propriedadesRegistro.get("modificarMinusculas").equals("true")))
		{
			titulo = UtilString.getMaiusculaMinuscula(titulo);
		}
		return titulo;
	}

	public String getTitulo(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro)
	{
		return "REGISTRO - " + metadadosRegistro.getId();
	}

	public String getTituloAba(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro)
	{
		return metadadosRegistro.getRotulo();
	}

}
