/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo inteiro com separador de milhar (INTEIRO). */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import javax.swing.JTextField;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Campo de número inteiro sem sinal. Conteúdo: só os algarismos (zeros à esquerda
 * preservados); exibição com ponto separador de milhar quando não há zero à
 * esquerda. A digitação é limitada a {@link #setParteInteira(int) parteInteira}
 * algarismos.
 */
public class JEditInteiroSwixml extends JEditCampo implements IComponenteSwixml {

	private final boolean agruparMilhares;

	protected int parteInteira;

	public JEditInteiroSwixml() {
		this(true);
	}

	protected JEditInteiroSwixml(boolean agruparMilhares) {
		super();
		this.agruparMilhares = agruparMilhares;
		JTextField txt = new JTextField(8);
		txt.setHorizontalAlignment(JTextField.RIGHT);
		instalarEditor(txt, txt);
	}

	/** Número máximo de algarismos. */
	public void setParteInteira(int parteInteira) {
		this.parteInteira = parteInteira;
		((JTextField) componenteEditor).setColumns(Math.max(3, Math.min(parteInteira + parteInteira / 3, 25)));
	}

	@Override
	protected String normalizar(String entrada) {
		String semSeparadores = entrada.replaceAll("[.\\s]", "");
		return semSeparadores.matches("\\d*") ? semSeparadores : entrada;
	}

	@Override
	protected String formatar(String conteudo) {
		return agruparMilhares ? JEditDecimalSwixml.agruparMilhares(conteudo) : conteudo;
	}

	@Override
	protected String validarFormato(String conteudo) {
		return conteudo.matches("\\d+") ? null : "Informe apenas algarismos.";
	}

	@Override
	protected boolean aceitaTexto(String texto) {
		if (!texto.matches(agruparMilhares ? "[0-9.]*" : "[0-9]*")) {
			return false;
		}
		return parteInteira <= 0 || texto.replace(".", "").length() <= parteInteira;
	}
}
