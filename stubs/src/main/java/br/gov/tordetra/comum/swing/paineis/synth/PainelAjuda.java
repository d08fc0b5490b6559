/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: cabeçalho com título e ajuda. */
package br.gov.tordetra.comum.swing.paineis.synth;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Cabeçalho de tela: um título em destaque e, abaixo dele, o texto de ajuda
 * (quebrado em linhas; acima da altura máxima, com barra de rolagem).
 */
public class PainelAjuda extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel lblTitulo;
	private final JTextArea txtAjuda = new JTextArea();
	private String titulo = "";
	private String textoAjuda = "";

	/**
	 * @param alturaTitulo altura, em pixels, da faixa do título
	 * @param alturaMaximaTexto altura máxima, em pixels, da área do texto de ajuda
	 */
	public PainelAjuda(final int alturaTitulo, final int alturaMaximaTexto) {
		super(new GridBagLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));

		lblTitulo = new JLabel() {
			private static final long serialVersionUID = 1L;

			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				return new Dimension(d.width, Math.max(d.height, alturaTitulo));
			}

			public Dimension getMinimumSize() {
				return new Dimension(0, getPreferredSize().height);
			}
		};
		lblTitulo.setFont(lblTitulo.getFont().deriveFont(Font.BOLD, 14f));

		txtAjuda.setEditable(false);
		txtAjuda.setFocusable(false);
		txtAjuda.setOpaque(false);
		txtAjuda.setLineWrap(true);
		txtAjuda.setWrapStyleWord(true);
		txtAjuda.setFont(lblTitulo.getFont().deriveFont(Font.PLAIN, 12f));

		JScrollPane scrAjuda = new JScrollPane(txtAjuda, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER) {
			private static final long serialVersionUID = 1L;

			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				return new Dimension(d.width, Math.min(d.height, alturaMaximaTexto));
			}
		};
		scrAjuda.setBorder(BorderFactory.createEmptyBorder());
		scrAjuda.setOpaque(false);
		scrAjuda.getViewport().setOpaque(false);

		GridBagConstraints gbcTitulo = new GridBagConstraints();
		gbcTitulo.gridx = 0;
		gbcTitulo.gridy = 0;
		gbcTitulo.weightx = 1.0;
		gbcTitulo.fill = GridBagConstraints.HORIZONTAL;
		gbcTitulo.insets = new Insets(0, 10, 0, 10);
		add(lblTitulo, gbcTitulo);

		GridBagConstraints gbcAjuda = new GridBagConstraints();
		gbcAjuda.gridx = 0;
		gbcAjuda.gridy = 1;
		gbcAjuda.weightx = 1.0;
		gbcAjuda.weighty = 1.0;
		gbcAjuda.fill = GridBagConstraints.BOTH;
		gbcAjuda.insets = new Insets(0, 20, 5, 10);
		add(scrAjuda, gbcAjuda);
	}

	/**
	 * @return o título exibido (nunca <code>null</code>)
	 */
	public String getTitulo() {
		return titulo;
	}

	/**
	 * @param titulo novo título exibido
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo != null ? titulo : "";
		lblTitulo.setText(this.titulo);
		revalidate();
		repaint();
	}

	/**
	 * @return o texto de ajuda exibido (nunca <code>null</code>)
	 */
	public String getTextoAjuda() {
		return textoAjuda;
	}

	/**
	 * @param textoAjuda novo texto de ajuda exibido
	 */
	public void setTextoAjuda(String textoAjuda) {
		this.textoAjuda = textoAjuda != null ? textoAjuda : "";
		txtAjuda.setText(this.textoAjuda);
		txtAjuda.setCaretPosition(0);
		revalidate();
		repaint();
	}
}
