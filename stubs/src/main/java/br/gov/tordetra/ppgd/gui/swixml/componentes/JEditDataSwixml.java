/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo de data (DATA). */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JTextField;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Campo de data. Conteúdo no formato da entidade (ddMMyyyy); exibição dd/MM/yyyy.
 * Aceita a digitação com ou sem barras.
 */
public class JEditDataSwixml extends JEditCampo implements IComponenteSwixml {

	public JEditDataSwixml() {
		super();
		JTextField txt = new JTextField(10);
		instalarEditor(txt, txt);
	}

	@Override
	protected String normalizar(String entrada) {
		String digitos = entrada.replaceAll("[/.\\-\\s]", "");
		return digitos.matches("\\d*") ? digitos : entrada;
	}

	@Override
	protected String formatar(String conteudo) {
		if (conteudo.matches("\\d{8}")) {
			return conteudo.substring(0, 2) + "/" + conteudo.substring(2, 4) + "/" + conteudo.substring(4);
		}
		return conteudo;
	}

	@Override
	protected String validarFormato(String conteudo) {
		if (conteudo.matches("\\d{8}")) {
			SimpleDateFormat formato = new SimpleDateFormat("ddMMyyyy");
			formato.setLenient(false);
			try {
				formato.parse(conteudo);
				return null;
			} catch (ParseException e) {
				// data inexistente
			}
		}
		return "Data inválida. Informe a data no formato dd/mm/aaaa.";
	}

	@Override
	protected boolean aceitaTexto(String texto) {
		return texto.matches("[0-9/]{0,10}") && texto.replace("/", "").length() <= 8;
	}
}
