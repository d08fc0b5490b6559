/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: diálogo com uma tabela e os botões OK e Cancelar. */
package br.gov.tordetra.comum.swing.dialogs.tabela;

import br.gov.tordetra.comum.swing.paineis.synth.PainelRodape;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Diálogo com o texto de ajuda no alto, uma tabela no painel central
 * ({@link GridBagLayout}) e o rodapé com OK e Cancelar, que chamam
 * {@link #btnOkClick()} e {@link #btnCancelarClick()}. O construtor o dimensiona
 * e o centraliza na janela dona.
 */
public class DialogTabela extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTable tabela = new JTable();

	private final JScrollPane scrpaneTabela = new JScrollPane(tabela);

	private final JPanel pnlCentral = new JPanel(new GridBagLayout());

	private final PainelRodape pnlRodape = new PainelRodape();

	/**
	 * @param dono janela dona (um {@link JDialog} ou um {@link javax.swing.JFrame})
	 * @param modal se o diálogo é modal
	 * @param titulo título do diálogo
	 * @param descricaoAjuda texto de ajuda exibido acima da tabela
	 */
	public DialogTabela(Window dono, boolean modal, String titulo, String descricaoAjuda) {
		super(dono, titulo, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		pnlCentral.add(scrpaneTabela, gbc);
		JLabel ajuda = new JLabel(descricaoAjuda);
		ajuda.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		getContentPane().add(ajuda, BorderLayout.NORTH);
		getContentPane().add(pnlCentral, BorderLayout.CENTER);
		getContentPane().add(pnlRodape, BorderLayout.SOUTH);
		pnlRodape.registrarAcaoBotaoOk(e -> btnOkClick());
		pnlRodape.registrarAcaoBotaoCancelar(e -> btnCancelarClick());
		setSize(700, 450);
		setLocationRelativeTo(dono);
	}

	public JPanel getPnlCentral() {
		return pnlCentral;
	}

	public JScrollPane getScrpaneTabela() {
		return scrpaneTabela;
	}

	public JTable getTabela() {
		return tabela;
	}

	public PainelRodape getPnlRodape() {
		return pnlRodape;
	}

	/** Botão OK: fecha o diálogo. */
	protected void btnOkClick() {
		setVisible(false);
	}

	/** Botão Cancelar: fecha o diálogo. */
	protected void btnCancelarClick() {
		setVisible(false);
	}
}
