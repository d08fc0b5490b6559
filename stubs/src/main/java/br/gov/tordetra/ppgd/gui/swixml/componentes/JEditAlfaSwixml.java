/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo de texto (TEXTO). */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import javax.swing.JTextField;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Campo de texto de uma linha; o conteúdo é o texto digitado, limitado a
 * {@link #setTamanho(int) tamanho} caracteres.
 */
public class JEditAlfaSwixml extends JEditCampo implements IComponenteSwixml {

	public JEditAlfaSwixml() {
		super();
		JTextField txt = new JTextField(20);
		instalarEditor(txt, txt);
	}
}
