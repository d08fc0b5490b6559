/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): tipo de componente Swixml. */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Tipo de componente de edição, identificado pela sua marcação (tag) Swixml.
 */
public interface IConfiguradorComponenteSwixml {

	/** @return a marcação Swixml do componente */
	String getTag();
}
