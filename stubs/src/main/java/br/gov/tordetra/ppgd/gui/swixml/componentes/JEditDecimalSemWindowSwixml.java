/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo DECIMAL_SEM_WINDOW. */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo decimal sem janela auxiliar: mesmo comportamento de {@link JEditDecimalSwixml}.
 */
public class JEditDecimalSemWindowSwixml extends JEditDecimalSwixml {

	public JEditDecimalSemWindowSwixml() {
		super(false, null, null);
	}
}
