/*
 * Builds a one-row navigation bar with first and previous buttons, a digits-only number field, a
 * "/total" label, next and last buttons and a search button. All of them report to the one
 * ActionListener given to the constructor, which tells them apart by their action commands. The
 * owner pushes state in through setQuantidadeRegistros and setIndiceRegistroExibido. Both of these
 * enable or disable the four arrow buttons by comparing an index with the stored total, so the
 * total must be set before the index.
 */
package br.gov.tordetra.vepxml.edicao.view.painel.modohierarquico;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PainelNavegacao extends JPanel {

	public final static String REGISTRO_PRIMEIRO = "primeiro";

	public final static String REGISTRO_ANTERIOR = "anterior";

	public final static String REGISTRO_PROXIMO = "proximo";

	public final static String REGISTRO_ULTIMO = "ultimo";

	public final static String REGISTRO_INDICE = "indiceRegistro";

	public final static String REGISTRO_PESQUISAR = "pesquisar";

	private static final long serialVersionUID = 1L;

	private JButton btnPrimeiro = null;

	private JButton btnAnterior = null;

	private JTextField txtNumRegistro = null;

	private JButton btnProximo = null;

	private JButton btnUltimo = null;

	private JButton btnPesquisar = null;

	private JLabel lblQuantRegistros = null;

	private long quantidadeRegistros;

	private ActionListener actionListener;

	/**
	 * When exibirBotaoPesquisa is false, the search button is not removed. It is only given a
	 * preferred size of zero, so it keeps its grid cell, its listener and its action command.
	 */
	public PainelNavegacao(boolean exibirBotaoPesquisa, ActionListener actionListener) {
		super();
		this.actionListener = actionListener;
		initialize();

		if (!exibirBotaoPesquisa) {
			btnPesquisar.setPreferredSize(new Dimension(0, 0));
		}
	}

	private void initialize() {
		lblQuantRegistros = new JLabel();

		// Columns start at 1, and only this cell and the search cell get a weightx of 1.0. The
		// spare width is split between them, and with EAST anchors the arrow group ends up in the
		// middle while the search button sits at the far right.
		GridBagConstraints constraintsBtnPrimeiro = new GridBagConstraints();
		constraintsBtnPrimeiro.gridx = 1;
		constraintsBtnPrimeiro.gridy = 0;
		constraintsBtnPrimeiro.fill = GridBagConstraints.NONE;
		constraintsBtnPrimeiro.weightx = 1.0;
		constraintsBtnPrimeiro.anchor = GridBagConstraints.EAST;

		GridBagConstraints constraintsBtnAnterior = new GridBagConstraints();
		constraintsBtnAnterior.gridx = 2;
		constraintsBtnAnterior.gridy = 0;

		GridBagConstraints constraintsTxtNumRegistro = new GridBagConstraints();
		constraintsTxtNumRegistro.fill = GridBagConstraints.NONE;
		constraintsTxtNumRegistro.gridy = 0;
		constraintsTxtNumRegistro.weightx = 0.0;
		constraintsTxtNumRegistro.gridx = 3;

		GridBagConstraints constraintsLblQuantRegistros = new GridBagConstraints();
		constraintsLblQuantRegistros.gridx = 4;
		constraintsLblQuantRegistros.gridy = 0;

		GridBagConstraints constraintsBtnProximo = new GridBagConstraints();
		constraintsBtnProximo.gridx = 5;
		constraintsBtnProximo.gridy = 0;

		GridBagConstraints constraintsBtnUltimo = new GridBagConstraints();
		constraintsBtnUltimo.gridx = 6;
		constraintsBtnUltimo.gridy = 0;

		GridBagConstraints constraintsBtnPesquisar = new GridBagConstraints();
		constraintsBtnPesquisar.gridx = 7;
		constraintsBtnPesquisar.weightx = 1.0;
		constraintsBtnPesquisar.anchor = GridBagConstraints.EAST;
		constraintsBtnPesquisar.gridy = 0;

		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The getters create the buttons and the text field lazily, so these add calls must run
		// before the listener and enable calls below, which use the fields directly and would hit
		// null otherwise.
		this.add(getBtnPrimeiro(), constraintsBtnPrimeiro);
		this.add(getBtnAnterior(), constraintsBtnAnterior);
		this.add(getTxtNumRegistro(), constraintsTxtNumRegistro);
		this.add(getBtnProximo(), constraintsBtnProximo);
		this.add(getBtnUltimo(), constraintsBtnUltimo);
		this.add(getBtnPesquisar(), constraintsBtnPesquisar);
		this.add(lblQuantRegistros, constraintsLblQuantRegistros);

		btnPrimeiro.addActionListener(actionListener);
		btnAnterior.addActionListener(actionListener);
		btnProximo.addActionListener(actionListener);
		btnUltimo.addActionListener(actionListener);
		btnPesquisar.addActionListener(actionListener);
		txtNumRegistro.addActionListener(actionListener);

		// The arrows start disabled and stay that way until the owner supplies a total and an
		// index.
		btnPrimeiro.setEnabled(false);
		btnAnterior.setEnabled(false);
		btnProximo.setEnabled(false);
		btnUltimo.setEnabled(false);

		btnPrimeiro.setActionCommand(PainelNavegacao.REGISTRO_PRIMEIRO);
		btnAnterior.setActionCommand(PainelNavegacao.REGISTRO_ANTERIOR);
		btnProximo.setActionCommand(PainelNavegacao.REGISTRO_PROXIMO);
		btnUltimo.setActionCommand(PainelNavegacao.REGISTRO_ULTIMO);
		txtNumRegistro.setActionCommand(PainelNavegacao.REGISTRO_INDICE);
		btnPesquisar.setActionCommand(PainelNavegacao.REGISTRO_PESQUISAR);
	}

	private JButton getBtnPrimeiro() {
		if (btnPrimeiro == null) {
			ImageIcon i = new ImageIcon(getClass().getResource("/icones/primeiro.gif"));
			btnPrimeiro = new JButton(i);
			btnPrimeiro.setPreferredSize(new Dimension(30, 30));
		}
		return btnPrimeiro;
	}

	private JButton getBtnAnterior() {
		if (btnAnterior == null) {
			ImageIcon i = new ImageIcon(getClass().getResource("/icones/anterior.gif"));
			btnAnterior = new JButton(i);
			btnAnterior.setPreferredSize(new Dimension(30, 30));
		}
		return btnAnterior;
	}

	public JTextField getTxtNumRegistro() {
		if (txtNumRegistro == null) {
			txtNumRegistro = new JTextField();
			txtNumRegistro.addKeyListener(new java.awt.event.KeyListener() { 
				public void keyPressed(java.awt.event.KeyEvent e) {
				}

				public void keyReleased(java.awt.event.KeyEvent e) {
				}

				// Every typed character that is not a digit is consumed before it reaches the
				// field. This keeps signs, letters and separators out of the number the owner
				// parses.
				public void keyTyped(java.awt.event.KeyEvent e) {
					if ((!Character.isDigit(e.getKeyChar()))) {
						e.consume();
					}
					if ((e.getKeyChar() == ',') || (e.getKeyChar() == '.')) {
						e.consume();
					}
				}
			});
			txtNumRegistro.setPreferredSize(new Dimension(70, 20));
		}
		return txtNumRegistro;
	}

	private JButton getBtnProximo() {
		if (btnProximo == null) {
			ImageIcon i = new ImageIcon(getClass().getResource("/icones/proximo.gif"));
			btnProximo = new JButton(i);
			btnProximo.setPreferredSize(new Dimension(30, 30));
		}
		return btnProximo;
	}

	private JButton getBtnUltimo() {
		if (btnUltimo == null) {
			ImageIcon i = new ImageIcon(getClass().getResource("/icones/ultimo.gif"));
			btnUltimo = new JButton(i);
			btnUltimo.setPreferredSize(new Dimension(30, 30));
		}
		return btnUltimo;
	}

	public JButton getBtnPesquisar() {
		if (btnPesquisar == null) {
			ImageIcon i = new ImageIcon(getClass().getResource("/icones/lupa2.gif"));
			btnPesquisar = new JButton(i);
			btnPesquisar.setPreferredSize(new Dimension(30, 30));
		}
		return btnPesquisar;
	}

	/**
	 * The label shows the total as, for example, "/12" beside the number field. The buttons are
	 * then evaluated as if record 1 were shown, and the owner's next call to
	 * setIndiceRegistroExibido corrects this for the real index.
	 */
	public void setQuantidadeRegistros(long quantRegistro) {
		this.quantidadeRegistros = quantRegistro;
		lblQuantRegistros.setText("/" + String.valueOf(quantRegistro));
		habilitarDesabilitarBotoesDeNavegacao(1);
	}

	/**
	 * An empty field, or a digit string too long for an int such as "99999999999", fails to parse
	 * and yields 0. The owner treats 0 as out of range.
	 */
	public int getIndiceRegistroDigitado() {
		try {
			return Integer.parseInt(txtNumRegistro.getText());
		} catch (NumberFormatException e) {
			// campo vazio: nenhum registro
			return 0;
		}
	}

	public void setIndiceRegistroExibido(long indice) {
		habilitarDesabilitarBotoesDeNavegacao(indice);
		txtNumRegistro.setText(String.valueOf(indice));
	}

	/**
	 * With a total of 5, index 1 disables first and previous but enables next and last, while
	 * index 5 does the reverse. With a total of 0 and index 0, all four buttons are disabled.
	 */
	private void habilitarDesabilitarBotoesDeNavegacao(long indiceRegistro) {
		if (indiceRegistro <= 1) {
			btnAnterior.setEnabled(false);
			btnPrimeiro.setEnabled(false);
		} else {
			btnAnterior.setEnabled(true);
			btnPrimeiro.setEnabled(true);
		}
		if (indiceRegistro >= quantidadeRegistros) {
			btnUltimo.setEnabled(false);
			btnProximo.setEnabled(false);
		} else {
			btnUltimo.setEnabled(true);
			btnProximo.setEnabled(true);
		}
	}
}
