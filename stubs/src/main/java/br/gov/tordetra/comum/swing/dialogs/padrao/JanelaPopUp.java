/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: janela de pop-up ao lado de um componente. */
package br.gov.tordetra.comum.swing.dialogs.padrao;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Janela de pop-up sem decoração e não modal, que se exibe ao ser criada, ao
 * lado do componente de referência. Não toma o foco: o componente de origem o
 * mantém. Quem a cria decide quando fechá-la ({@link #dispose()}).
 */
public class JanelaPopUp extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Cria e exibe o pop-up.
	 *
	 * @param paineis painéis exibidos, empilhados na ordem da lista
	 * @param referencia componente ao lado do qual o pop-up aparece
	 * @param titulo título exibido no alto do pop-up, ou <code>null</code> para nenhum
	 */
	public JanelaPopUp(List<JPanel> paineis, Component referencia, String titulo) {
		super(referencia != null ? SwingUtilities.getWindowAncestor(referencia) : null);
		setUndecorated(true);
		setFocusableWindowState(false);

		JPanel conteudo = new JPanel();
		conteudo.setLayout(new BoxLayout(conteudo, BoxLayout.Y_AXIS));
		conteudo.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		if (titulo != null) {
			setTitle(titulo);
			JLabel lblTitulo = new JLabel(titulo);
			lblTitulo.setFont(lblTitulo.getFont().deriveFont(Font.BOLD));
			lblTitulo.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
			conteudo.add(lblTitulo);
		}
		for (JPanel painel : paineis) {
			conteudo.add(painel);
		}
		setContentPane(conteudo);
		pack();

		if (referencia != null && referencia.isShowing()) {
			Point p = referencia.getLocationOnScreen();
			setLocation(p.x + referencia.getWidth(), p.y);
		} else {
			setLocationRelativeTo(referencia);
		}
		setVisible(true);
	}
}
