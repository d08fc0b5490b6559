/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: painel com cabeçalho, centro e rodapé. */
package br.gov.tordetra.comum.swing.paineis.synth;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Painel padrão de tela: no alto o cabeçalho ({@link PainelAjuda}, título e
 * texto de ajuda), no centro a área de conteúdo (com {@link GridBagLayout}) e
 * embaixo o rodapé ({@link PainelRodape}).
 * <p>
 * O construtor monta o painel sem chamar métodos que as subclasses redefinem:
 * as subclasses completam a tela nos próprios construtores.
 */
public class PainelPadraoComCabecalho extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int ALTURA_TITULO = 35;
	private static final int ALTURA_MAXIMA_AJUDA = 110;

	/** Cabeçalho com o título e o texto de ajuda. */
	protected PainelAjuda pnlAjuda;

	/** Área de conteúdo, com {@link GridBagLayout}. */
	protected JPanel pnlCentral;

	private final PainelRodape pnlRodape = new PainelRodape();

	public PainelPadraoComCabecalho() {
		super(new BorderLayout());
		pnlAjuda = new PainelAjuda(ALTURA_TITULO, ALTURA_MAXIMA_AJUDA);
		pnlCentral = new JPanel(new GridBagLayout());
		add(pnlAjuda, BorderLayout.NORTH);
		add(pnlCentral, BorderLayout.CENTER);
		add(pnlRodape, BorderLayout.SOUTH);
	}

	/**
	 * @return o cabeçalho
	 */
	public PainelAjuda getPnlAjuda() {
		return pnlAjuda;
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
