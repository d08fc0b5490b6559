/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: abas com botão de fechar. */
package br.gov.tordetra.comum.swing.tabbedpane;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * {@link JTabbedPane} que pode pôr em cada aba um botão "x" que a fecha
 * (remove a aba). O título exibido acompanha {@link #setTitleAt(int, String)}.
 */
public class TabbedPaneComBotaoFechar extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	private final boolean exibirBotaoFechar;

	/**
	 * @param exibirBotaoFechar <code>true</code> para pôr o botão de fechar em cada aba
	 */
	public TabbedPaneComBotaoFechar(boolean exibirBotaoFechar) {
		super();
		this.exibirBotaoFechar = exibirBotaoFechar;
	}

	/**
	 * Insere a aba e, se configurado, o seu cabeçalho com o botão de fechar.
	 */
	@Override
	public void insertTab(String titulo, Icon icone, Component componente, String dica, int indice) {
		super.insertTab(titulo, icone, componente, dica, indice);
		if (exibirBotaoFechar) {
			// se o componente já estava no painel, o JTabbedPane o remove antes e o índice muda
			int posicao = componente != null ? indexOfComponent(componente) : indice;
			setTabComponentAt(posicao, new CabecalhoAba(titulo, icone));
		}
	}

	/**
	 * Muda o título da aba, inclusive no cabeçalho com o botão de fechar.
	 */
	@Override
	public void setTitleAt(int indice, String titulo) {
		super.setTitleAt(indice, titulo);
		Component cabecalho = getTabComponentAt(indice);
		if (cabecalho instanceof CabecalhoAba) {
			((CabecalhoAba) cabecalho).lblTitulo.setText(titulo);
			cabecalho.revalidate();
		}
	}

	/**
	 * Cabeçalho de uma aba: título e botão "x". Não trata cliques fora do
	 * botão, para que a seleção da aba e a sua dica continuem com o JTabbedPane.
	 */
	private final class CabecalhoAba extends JPanel {

		private static final long serialVersionUID = 1L;

		private final JLabel lblTitulo;

		CabecalhoAba(String titulo, Icon icone) {
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			setOpaque(false);
			lblTitulo = new JLabel(titulo, icone, JLabel.LEFT);
			lblTitulo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
			add(lblTitulo);

			JButton btnFechar = new JButton("x");
			btnFechar.setToolTipText("Fechar esta aba");
			btnFechar.setMargin(new Insets(0, 3, 0, 3));
			btnFechar.setFocusable(false);
			btnFechar.setContentAreaFilled(false);
			btnFechar.setBorderPainted(false);
			btnFechar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int indice = indexOfTabComponent(CabecalhoAba.this);
					if (indice != -1) {
						removeTabAt(indice);
					}
				}
			});
			add(btnFechar);
		}
	}
}
