/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo DECIMAL_SEM_WINDOW_FIXO. */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo decimal de casas fixas sem janela auxiliar: o conteúdo tem sempre as casas decimais completas, como em {@link JEditDecimalSwixml}.
 */
public class JEditDecimalSemWindowFixoSwixml extends JEditDecimalSwixml {

	public JEditDecimalSemWindowFixoSwixml() {
		super(false, null, null);
	}
}
