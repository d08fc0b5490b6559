/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: rodapé com botões OK e Cancelar. */
package br.gov.tordetra.comum.swing.paineis.synth;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Rodapé dos painéis padrão: botões OK (coluna 0) e Cancelar (coluna 1) num
 * {@link GridBagLayout}; quem usa o painel acrescenta outros botões com
 * <code>add(botao, GridBagConstraints)</code> em outras colunas.
 */
public class PainelRodape extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButton btnOk = new JButton("OK");
	private final JButton btnCancelar = new JButton("Cancelar");

	public PainelRodape() {
		super(new GridBagLayout());
		add(btnOk, constraintsBotao(0));
		add(btnCancelar, constraintsBotao(1));
	}

	private static GridBagConstraints constraintsBotao(int coluna) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = coluna;
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 10, 10, 10);
		return gbc;
	}

	/**
	 * @return o botão OK
	 */
	public JButton getBtnOk() {
		return btnOk;
	}

	/**
	 * @return o botão Cancelar
	 */
	public JButton getBtnCancelar() {
		return btnCancelar;
	}

	/**
	 * @param acao ação executada quando o botão OK é acionado
	 */
	public void registrarAcaoBotaoOk(ActionListener acao) {
		btnOk.addActionListener(acao);
	}

	/**
	 * @param acao ação executada quando o botão Cancelar é acionado
	 */
	public void registrarAcaoBotaoCancelar(ActionListener acao) {
		btnCancelar.addActionListener(acao);
	}
}
