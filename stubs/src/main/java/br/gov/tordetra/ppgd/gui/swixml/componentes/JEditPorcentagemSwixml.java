/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo PORCENTAGEM. */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo de percentual sem sinal, exibido antes de "%".
 */
public class JEditPorcentagemSwixml extends JEditDecimalSwixml {

	public JEditPorcentagemSwixml() {
		super(false, null, "%");
	}
}
