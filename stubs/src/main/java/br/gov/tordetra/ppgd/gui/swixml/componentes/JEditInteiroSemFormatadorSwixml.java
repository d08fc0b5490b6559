/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo inteiro sem formatação (INTEIRO_SEM_FORMATADOR). */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo de número inteiro sem sinal exibido só com os algarismos (códigos, anos, números de documento).
 */
public class JEditInteiroSemFormatadorSwixml extends JEditInteiroSwixml {

	public JEditInteiroSemFormatadorSwixml() {
		super(false);
	}
}
