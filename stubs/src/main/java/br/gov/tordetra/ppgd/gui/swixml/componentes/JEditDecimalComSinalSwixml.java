/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo DECIMAL_COM_SINAL. */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo decimal que aceita valores negativos.
 */
public class JEditDecimalComSinalSwixml extends JEditDecimalSwixml {

	public JEditDecimalComSinalSwixml() {
		super(true, null, null);
	}
}
