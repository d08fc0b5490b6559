package br.gov.tordetra.vepxml.edicao.view.painel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * JPanel contendo botões para a navegação de registros
 * 
 */
public class PainelNavegacao extends JPanel {
	/** Constante para identificar o comando de exibir o primeiro registro */
	public static final String REGISTRO_PRIMEIRO = "primeiro";
	/** Constante para identificar o comando de exibir o registro anterior */
	public static final String REGISTRO_ANTERIOR = "anterior";
	/** Constante para identificar o comando de exibir o próximo registro */
	public static final String REGISTRO_PROXIMO = "proximo";
	/** Constante para identificar o comando de exibir o último registro */
	public static final String REGISTRO_ULTIMO = "ultimo";
	/** Constante para identificar o comando de exibir o registro de índice digitado pelo usuário */
	public static final String REGISTRO_INDICE = "indiceRegistro";
	/** Constante para identificar o comando de pesquisar registro */
	public static final String REGISTRO_PESQUISAR = "pesquisar";
	private static final long serialVersionUID = 1L;
	private JButton btnPrimeiro = null;
	private JButton btnAnterior = null;
	private JTextField txtNumRegistro = null;
	private JButton btnProximo = null;
	private JButton btnUltimo = null;
	private JButton btnPesquisar = null;
	private JLabel lblQuantRegistros = null;
	/**
	 * Stays 0 until setQuantidadeRegistros is called.
	 */
	private long quantidadeRegistros;
	private ActionListener actionListener;

	/**
	 * Instancia e inicializa o painel deixando-o pronto para uso.
	 * 
	 * @param exibirBotaoPesquisa indica se o botão de pesquisa será exibido ou não
	 * @param actionListener parametrizado com um objeto que receberá eventos de click em cada um dos bontões e que responderá por eles.
	 */
	public PainelNavegacao(boolean exibirBotaoPesquisa, ActionListener actionListener) {
		this.actionListener = actionListener;
		initialize();
		// Runs after initialize, which creates the button. A zero size hides it but keeps its
		// column, weight and listener.
		if (! exibirBotaoPesquisa) {
			btnPesquisar.setPreferredSize(new Dimension(0, 0));
		}
	}
	
	private void initialize() {
		lblQuantRegistros = new JLabel();
		GridBagConstraints constraintsBtnPrimeiro = new GridBagConstraints();
		constraintsBtnPrimeiro.gridx = 1;
		constraintsBtnPrimeiro.gridy = 0;
		constraintsBtnPrimeiro.fill = GridBagConstraints.NONE;
		// Both this column and the search column have weightx 1.0, so spare width is split between
		// them. With 200 px spare, 100 px go to each; the EAST anchor keeps the navigation group
		// together with the search button at the far right.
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
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		add(getBtnPrimeiro(), constraintsBtnPrimeiro);
		add(getBtnAnterior(), constraintsBtnAnterior);
		add(getTxtNumRegistro(), constraintsTxtNumRegistro);
		add(getBtnProximo(), constraintsBtnProximo);
		add(getBtnUltimo(), constraintsBtnUltimo);
		add(getBtnPesquisar(), constraintsBtnPesquisar);
		// Added last, but gridx 4 places the label between the text field and Próximo. The order
		// of add calls does not affect GridBagLayout.
		add(lblQuantRegistros, constraintsLblQuantRegistros);
		
		btnPrimeiro.addActionListener(actionListener);
		btnAnterior.addActionListener(actionListener);
		btnProximo.addActionListener(actionListener);
		btnUltimo.addActionListener(actionListener);
		btnPesquisar.addActionListener(actionListener);
		// A JTextField fires its action on Enter, carrying REGISTRO_INDICE as the command.
		txtNumRegistro.addActionListener(actionListener);
		// Disabled until a count or an index is set.
		btnPrimeiro.setEnabled(false);
		btnAnterior.setEnabled(false);
		btnProximo.setEnabled(false);
		btnUltimo.setEnabled(false);
		
		btnPrimeiro.setActionCommand(REGISTRO_PRIMEIRO);
		btnAnterior.setActionCommand(REGISTRO_ANTERIOR);
		btnProximo.setActionCommand(REGISTRO_PROXIMO);
		btnUltimo.setActionCommand(REGISTRO_ULTIMO);
		txtNumRegistro.setActionCommand(REGISTRO_INDICE);
		btnPesquisar.setActionCommand(REGISTRO_PESQUISAR);
	}
	
	private JButton getBtnPrimeiro() {
		if (btnPrimeiro == null) {
			// getResource returns null when the icon is not on the classpath, and ImageIcon then
			// throws NullPointerException.
			ImageIcon icone = new ImageIcon(getClass().getResource("/icones/primeiro.gif"));
			btnPrimeiro = new JButton(icone);
			btnPrimeiro.setPreferredSize(new Dimension(30, 30));
		}
		return btnPrimeiro;
	}
	
	private JButton getBtnAnterior() {
		if (btnAnterior == null) {
			ImageIcon icone = new ImageIcon(getClass().getResource("/icones/anterior.gif"));
			btnAnterior = new JButton(icone);
			btnAnterior.setPreferredSize(new Dimension(30, 30));
		}
		return btnAnterior;
	}
	
	public JTextField getTxtNumRegistro() {
		if (txtNumRegistro == null) {
			txtNumRegistro = new JTextField();
			txtNumRegistro.addKeyListener(new KeyListener(){
				public void keyPressed(KeyEvent e) {}

				public void keyReleased(KeyEvent e) {}

				public void keyTyped(KeyEvent e) {
					// Typed characters that are not digits are consumed and never inserted.
					if (!Character.isDigit(e.getKeyChar()) || e.getKeyChar() == ',' || e.getKeyChar() == '.') {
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
			ImageIcon icone = new ImageIcon(getClass().getResource("/icones/proximo.gif"));
			btnProximo = new JButton(icone);
			btnProximo.setPreferredSize(new Dimension(30, 30));
		}
		return btnProximo;
	}
	private JButton getBtnUltimo() {
		if (btnUltimo == null) {
			ImageIcon icone = new ImageIcon(getClass().getResource("/icones/ultimo.gif"));
			btnUltimo = new JButton(icone);
			btnUltimo.setPreferredSize(new Dimension(30, 30));
		}
		return btnUltimo;
	}
	
	public JButton getBtnPesquisar() {
		if (btnPesquisar == null) {
			ImageIcon icone = new ImageIcon(getClass().getResource("/icones/lupa2.gif"));
			btnPesquisar = new JButton(icone);
			btnPesquisar.setPreferredSize(new Dimension(30, 30));
		}
		return btnPesquisar;
	}
	

	/**
	 * Muda o valor da informação total de registros a seu lado.
	 * 
	 * @param quantRegistro novo valor para a quantidade total de registros.
	 */
	public void setQuantidadeRegistros(long quantRegistro) {
		this.quantidadeRegistros = quantRegistro;
		lblQuantRegistros.setText("/" + String.valueOf(quantRegistro));
		// Resets the buttons as if record 1 were shown. A count of 5 enables only Próximo and
		// Último; a count of 0 or 1 disables all four.
		habilitarDesabilitarBotoesDeNavegacao(1);
	}
	
	/**
	 * @return o valor inteiro digitado pelo usuário no campo texto, usado para solicitar a exibição de um registro específico.
	 */
	public int getIndiceRegistroDigitado() {
		// Typing allows only digits, so parsing fails only on empty text or on a number above
		// Integer.MAX_VALUE, e.g. 3000000000.
		try {
			return Integer.parseInt(txtNumRegistro.getText());
		} catch (NumberFormatException e) {
			// campo vazio: nenhum registro
			return 0;
		}
	}
	
	/**
	 * @param indice índice do registro que está sendo exibido em um momento qualquer da navegação.
	 */
	public void setIndiceRegistroExibido(long indice) {
		// Buttons are updated before the text, and setting the text fires no action event.
		habilitarDesabilitarBotoesDeNavegacao(indice);
		txtNumRegistro.setText(String.valueOf(indice));
	}
	
	/**
	 * An index of 1 or less disables the backward buttons; an index at or above the count disables
	 * the forward ones. With a count of 5, index 3 enables all four and index 5 enables only the
	 * backward pair.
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
