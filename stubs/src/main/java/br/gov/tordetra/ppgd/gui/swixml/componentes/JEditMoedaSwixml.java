/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo MOEDA. */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo de valor monetário sem sinal, exibido após "R$".
 */
public class JEditMoedaSwixml extends JEditDecimalSwixml {

	public JEditMoedaSwixml() {
		super(false, "R$", null);
	}
}
