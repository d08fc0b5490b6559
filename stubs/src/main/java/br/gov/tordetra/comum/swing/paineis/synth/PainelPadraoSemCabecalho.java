/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: painel com barra de título própria, centro e rodapé. */
package br.gov.tordetra.comum.swing.paineis.synth;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Painel padrão sem o cabeçalho de ajuda, próprio para diálogos sem decoração:
 * desenha a sua barra de título (título, texto de ajuda e o botão "X"). Usa
 * {@link GridBagLayout}: barra de título na linha 0, área de conteúdo na linha 1
 * e rodapé ({@link PainelRodape}) na linha 10; as linhas entre elas ficam livres
 * para as subclasses.
 * <p>
 * O construtor monta o painel sem chamar métodos que as subclasses redefinem.
 */
public class PainelPadraoSemCabecalho extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int LINHA_TITULO = 0;
	private static final int LINHA_CENTRAL = 1;
	private static final int LINHA_RODAPE = 10;

	/** Área de conteúdo, com {@link GridBagLayout}, já adicionada na linha 1. */
	protected JPanel pnlCentral;

	/** Botão "X" da barra de título. A ação de fechar é registrada por quem usa o painel. */
	protected JButton btnFecharX;

	private final PainelRodape pnlRodape = new PainelRodape();

	public PainelPadraoSemCabecalho() {
		this("", "");
	}

	/**
	 * @param titulo título exibido na barra de título
	 * @param textoAjuda texto exibido abaixo do título
	 */
	public PainelPadraoSemCabecalho(String titulo, String textoAjuda) {
		super(new GridBagLayout());
		pnlCentral = new JPanel(new GridBagLayout());
		btnFecharX = new JButton("X");
		btnFecharX.setToolTipText("Fechar");
		btnFecharX.setMargin(new Insets(0, 4, 0, 4));
		btnFecharX.setFocusable(false);

		GridBagConstraints gbcTitulo = new GridBagConstraints();
		gbcTitulo.gridx = 0;
		gbcTitulo.gridy = LINHA_TITULO;
		gbcTitulo.weightx = 1.0;
		gbcTitulo.fill = GridBagConstraints.HORIZONTAL;
		add(montarBarraTitulo(titulo, textoAjuda, btnFecharX), gbcTitulo);

		GridBagConstraints gbcCentral = new GridBagConstraints();
		gbcCentral.gridx = 0;
		gbcCentral.gridy = LINHA_CENTRAL;
		gbcCentral.weightx = 1.0;
		gbcCentral.weighty = 1.0;
		gbcCentral.fill = GridBagConstraints.BOTH;
		add(pnlCentral, gbcCentral);

		GridBagConstraints gbcRodape = new GridBagConstraints();
		gbcRodape.gridx = 0;
		gbcRodape.gridy = LINHA_RODAPE;
		gbcRodape.weightx = 1.0;
		gbcRodape.fill = GridBagConstraints.HORIZONTAL;
		add(pnlRodape, gbcRodape);
	}

	private static JPanel montarBarraTitulo(String titulo, String textoAjuda, JButton btnFechar) {
		JPanel barra = new JPanel(new GridBagLayout());
		barra.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));

		JLabel lblTitulo = new JLabel(titulo);
		lblTitulo.setFont(lblTitulo.getFont().deriveFont(Font.BOLD, 13f));
		GridBagConstraints gbcTitulo = new GridBagConstraints();
		gbcTitulo.gridx = 0;
		gbcTitulo.gridy = 0;
		gbcTitulo.weightx = 1.0;
		gbcTitulo.anchor = GridBagConstraints.LINE_START;
		gbcTitulo.insets = new Insets(5, 10, 0, 5);
		barra.add(lblTitulo, gbcTitulo);

		JLabel lblAjuda = new JLabel(textoAjuda);
		GridBagConstraints gbcAjuda = new GridBagConstraints();
		gbcAjuda.gridx = 0;
		gbcAjuda.gridy = 1;
		gbcAjuda.weightx = 1.0;
		gbcAjuda.anchor = GridBagConstraints.LINE_START;
		gbcAjuda.insets = new Insets(2, 20, 5, 5);
		barra.add(lblAjuda, gbcAjuda);

		GridBagConstraints gbcFechar = new GridBagConstraints();
		gbcFechar.gridx = 1;
		gbcFechar.gridy = 0;
		gbcFechar.gridheight = 2;
		gbcFechar.anchor = GridBagConstraints.FIRST_LINE_END;
		gbcFechar.insets = new Insets(5, 5, 5, 5);
		barra.add(btnFechar, gbcFechar);
		return barra;
	}

	/**
	 * @return a área de conteúdo
	 */
	public JPanel getPnlCentral() {
		return pnlCentral;
	}

	/**
	 * @return o rodapé
	 */
	public PainelRodape getPnlRodape() {
		return pnlRodape;
	}
}
