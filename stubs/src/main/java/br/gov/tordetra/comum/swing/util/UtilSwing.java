/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: utilitários Swing. */
package br.gov.tordetra.comum.swing.util;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Utilitários Swing.
 */
public final class UtilSwing {

	private UtilSwing() {
	}

	/**
	 * Rola a tabela até a célula selecionada (a primeira coluna, se não houver
	 * coluna selecionada). Sem linha selecionada, não faz nada.
	 *
	 * @param tabela a tabela
	 */
	public static void scrollTabelaParaACelulaSelecionada(JTable tabela) {
		int linha = tabela.getSelectedRow();
		if (linha < 0) {
			return;
		}
		int coluna = Math.max(0, tabela.getSelectedColumn());
		tabela.scrollRectToVisible(tabela.getCellRect(linha, coluna, true));
	}

	/**
	 * @return a janela que contém o componente (um {@link JDialog} ou um
	 *         {@link javax.swing.JFrame}), ou <code>null</code>
	 */
	public static Window getJanelaDoComponente(Component componente) {
		return SwingUtilities.getWindowAncestor(componente);
	}

	/**
	 * Exibe os componentes, empilhados, num diálogo não modal com o título dado,
	 * logo abaixo do botão, e põe o foco no primeiro (na vista dele, se for um
	 * {@link JScrollPane}). Quem usa fecha o diálogo com <code>dispose()</code>.
	 */
	public static void exibirPopup(Window dono, List<? extends JComponent> componentes, JButton referencia, String titulo) {
		JDialog popup = new JDialog(dono, titulo);
		popup.getContentPane().setLayout(new BoxLayout(popup.getContentPane(), BoxLayout.Y_AXIS));
		for (JComponent componente : componentes) {
			popup.getContentPane().add(componente);
		}
		popup.pack();
		Point p = referencia.getLocationOnScreen();
		popup.setLocation(p.x, p.y + referencia.getHeight());
		popup.setVisible(true);
		Component primeiro = componentes.get(0);
		if (primeiro instanceof JScrollPane) {
			primeiro = ((JScrollPane) primeiro).getViewport().getView();
		}
		primeiro.requestFocusInWindow();
	}

	/**
	 * @return um renderizador de células com o texto alinhado à direita
	 */
	public static TableCellRenderer getTextoAlinhadoDireitaRenderer() {
		DefaultTableCellRenderer renderizador = new DefaultTableCellRenderer();
		renderizador.setHorizontalAlignment(SwingConstants.RIGHT);
		return renderizador;
	}
}
