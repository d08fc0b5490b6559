/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: borda com título de painel retrátil. */
package br.gov.tordetra.comum.swing.paineis.retratil;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/**
 * Borda com título precedido do indicador do estado do painel: "[-]" expandido,
 * "[+]" retraído.
 */
public class ExpandCollapseBorder extends TitledBorder {

	private static final long serialVersionUID = 1L;

	private boolean expandido = true;

	public ExpandCollapseBorder(String titulo) {
		super(BorderFactory.createEtchedBorder(), titulo);
	}

	@Override
	public String getTitle() {
		return (expandido ? "[-] " : "[+] ") + super.getTitle();
	}

	void setExpandido(boolean expandido) {
		this.expandido = expandido;
	}
}
