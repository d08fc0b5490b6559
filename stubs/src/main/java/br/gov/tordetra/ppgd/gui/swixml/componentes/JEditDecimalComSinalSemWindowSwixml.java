/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo DECIMAL_COM_SINAL_SEM_WINDOW. */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo decimal com sinal sem janela auxiliar: mesmo comportamento de {@link JEditDecimalComSinalSwixml}.
 */
public class JEditDecimalComSinalSemWindowSwixml extends JEditDecimalSwixml {

	public JEditDecimalComSinalSemWindowSwixml() {
		super(true, null, null);
	}
}
