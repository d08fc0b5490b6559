/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo de texto longo (MEMO). */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Campo de texto de várias linhas (três visíveis, com quebra automática por palavra),
 * limitado a {@link #setTamanho(int) tamanho} caracteres.
 */
public class JEditMemoSwixml extends JEditCampo implements IComponenteSwixml {

	public JEditMemoSwixml() {
		super();
		JTextArea area = new JTextArea(3, 30);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setBorder(new JTextField().getBorder());
		instalarEditor(area, area);
	}
}
