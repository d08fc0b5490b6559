/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): componente de edição de um campo. */
package serpro.ppgd.gui.xbeans;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import serpro.ppgd.gui.ConstantesGlobaisGUI;
import serpro.ppgd.gui.FabricaGUI;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Observador;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Painel que edita uma {@link Informacao}: contém o editor (filho direto, coluna 1),
 * decorações opcionais (colunas 0 e 2) e o botão de mensagem (coluna 3), visível só
 * quando a última validação achou problema.
 * <p>
 * O texto do editor é confirmado na informação ao perder o foco, com Enter ou antes de uma
 * tecla de atalho (ESC, ALT+..., CTRL+...); a
 * informação converte o texto para o conteúdo (ver {@link #normalizar(String)}) e o
 * editor passa a exibir o conteúdo formatado ({@link #formatar(String)}). Os eventos
 * de foco do editor são repassados aos {@link FocusListener}s do próprio painel.
 * <p>
 * As subclasses criam o editor no construtor e chamam
 * {@link #instalarEditor(JComponent, JComponent)}.
 */
public abstract class JEditCampo extends JPanel {

	protected Informacao informacao;

	protected JButton btnMensagem;

	protected JComponent componenteEditor;

	protected boolean validar = true;

	protected int tamanho;

	/** Verdadeiro enquanto o editor é atualizado pelo próprio componente (o filtro não se aplica). */
	private boolean exibindo;

	protected JEditCampo() {
		super(new GridBagLayout());
		setOpaque(false);
		setFocusable(false);
		informacao = new Informacao();
		informacao.setFormato(new Informacao.Formato() {

			public String normalizar(String entrada) {
				return JEditCampo.this.normalizar(entrada);
			}

			public String formatar(String conteudo) {
				return JEditCampo.this.formatar(conteudo);
			}

			public String validar(String conteudo) {
				return validarFormato(conteudo);
			}
		});
		// primeiro observador: mantém o editor em dia com a informação
		informacao.addObservador(new Observador() {

			@Override
			public void notifica(Object observado, String nomePropriedade, Object valorAntigo, Object valorNovo) {
				if (componenteEditor != null) {
					exibirConteudo();
					aplicarEstado();
				}
			}
		});
		btnMensagem = new JButton();
		btnMensagem.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		btnMensagem.setContentAreaFilled(false);
		btnMensagem.setFocusable(false);
		btnMensagem.setVisible(false);
		btnMensagem.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				exibirMensagem();
			}
		});
	}

	/**
	 * Põe o editor no painel e liga confirmação, filtro de digitação e repasse de foco.
	 *
	 * @param editor componente que recebe o foco e a digitação
	 * @param exibido componente adicionado ao painel (o editor ou um painel que o contém)
	 */
	protected void instalarEditor(JComponent editor, JComponent exibido) {
		componenteEditor = editor;
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(exibido, c);
		c = new GridBagConstraints();
		c.gridx = 3;
		c.gridy = 0;
		add(btnMensagem, c);
		editor.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				for (FocusListener l : getFocusListeners()) {
					l.focusGained(new FocusEvent(JEditCampo.this, FocusEvent.FOCUS_GAINED, e.isTemporary(), e.getOppositeComponent()));
				}
			}

			public void focusLost(FocusEvent e) {
				confirmarEdicao();
				for (FocusListener l : getFocusListeners()) {
					l.focusLost(new FocusEvent(JEditCampo.this, FocusEvent.FOCUS_LOST, e.isTemporary(), e.getOppositeComponent()));
				}
			}
		});
		if (editor instanceof JTextField) {
			((JTextField) editor).addActionListener(e -> confirmarEdicao());
		}
		// ESC e as combinações com ALT ou CTRL podem ser teclas de atalho que agem sobre o valor: confirma-o antes
		editor.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.isAltDown() || e.isControlDown()) {
					confirmarEdicao();
				}
			}
		});
		if (editor instanceof JTextComponent && ((JTextComponent) editor).getDocument() instanceof AbstractDocument) {
			((AbstractDocument) ((JTextComponent) editor).getDocument()).setDocumentFilter(new FiltroDigitacao());
		}
		exibirConteudo();
		aplicarEstado();
	}

	/**
	 * Acrescenta um rótulo fixo antes (coluna 0) ou depois (coluna 2) do editor.
	 */
	protected void adicionarDecoracao(String texto, boolean antesDoEditor) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = antesDoEditor ? 0 : 2;
		c.gridy = 0;
		c.insets = antesDoEditor ? new Insets(0, 0, 0, 3) : new Insets(0, 3, 0, 0);
		add(new JLabel(texto), c);
	}

	/** Converte o texto digitado (ou um valor bruto) para o conteúdo. Padrão: o próprio texto. */
	protected String normalizar(String entrada) {
		return entrada;
	}

	/** Converte o conteúdo para exibição. Padrão: o próprio conteúdo. */
	protected String formatar(String conteudo) {
		return conteudo;
	}

	/** @return mensagem de erro de formato do conteúdo não vazio, ou <code>null</code> */
	protected String validarFormato(String conteudo) {
		return null;
	}

	/** @return se o texto resultante de uma digitação é aceito. Padrão: respeita o tamanho. */
	protected boolean aceitaTexto(String texto) {
		return tamanho <= 0 || texto.length() <= tamanho;
	}

	/** Exibe no editor o conteúdo formatado da informação. */
	protected void exibirConteudo() {
		if (componenteEditor instanceof JTextComponent) {
			JTextComponent texto = (JTextComponent) componenteEditor;
			String formatado = informacao.getConteudoFormatado();
			if (!formatado.equals(texto.getText())) {
				exibindo = true;
				try {
					texto.setText(formatado);
				} finally {
					exibindo = false;
				}
			}
		}
	}

	/** Aplica ao editor os estados habilitado/somente leitura da informação e do painel. */
	protected void aplicarEstado() {
		componenteEditor.setEnabled(isEnabled() && informacao.isHabilitado());
		if (componenteEditor instanceof JTextComponent) {
			((JTextComponent) componenteEditor).setEditable(!informacao.isReadOnly());
		}
	}

	/** Confirma na informação o texto do editor, se ele difere do conteúdo exibido. */
	protected void confirmarEdicao() {
		if (!(componenteEditor instanceof JTextComponent)) {
			return;
		}
		String texto = ((JTextComponent) componenteEditor).getText();
		if (texto.equals(informacao.getConteudoFormatado())) {
			return;
		}
		String antes = informacao.asString();
		informacao.setConteudo(texto);
		exibirConteudo();
		if (!antes.equals(informacao.asString())) {
			chamaValidacao();
		}
	}

	/**
	 * Valida a informação e sinaliza o resultado no botão de mensagem.
	 *
	 * @return <code>true</code> só se nenhuma validação achou problema (severidade 0)
	 */
	public boolean chamaValidacao() {
		if (!validar) {
			btnMensagem.setVisible(false);
			return true;
		}
		RetornoValidacao retorno = informacao.validar().getPrimeiroRetornoValidacaoMaisSevero();
		if (retorno.getSeveridade() > 0) {
			btnMensagem.setIcon(retorno.getSeveridade() >= 3 ? ConstantesGlobaisGUI.ICO_ERRO : ConstantesGlobaisGUI.ICO_ATENCAO);
			btnMensagem.setToolTipText(retorno.getMensagemValidacao());
			btnMensagem.setVisible(true);
		} else {
			btnMensagem.setVisible(false);
		}
		revalidate();
		return retorno.getSeveridade() == 0;
	}

	/** Exibe a mensagem da última validação numa dica junto ao botão de mensagem. */
	protected void exibirMensagem() {
		RetornoValidacao retorno = informacao.getPrimeiroRetornoValidacaoMaisSevero();
		if (retorno.getSeveridade() > 0) {
			FabricaGUI.exibirPainelDicas(retorno.getSeveridade(), retorno.getSeveridade() >= 3 ? "Erro" : "Atenção",
					retorno.getMensagemValidacao(), btnMensagem, 90);
		}
	}

	public Informacao getInformacao() {
		return informacao;
	}

	public JComponent getComponenteEditor() {
		return componenteEditor;
	}

	public JButton getButtonMensagem() {
		return btnMensagem;
	}

	public void setValidar(boolean validar) {
		this.validar = validar;
		if (!validar) {
			btnMensagem.setVisible(false);
		}
	}

	/** Põe (ou tira) o foco do editor. */
	public void setaFoco(boolean foco) {
		if (componenteEditor == null) {
			return;
		}
		if (foco) {
			componenteEditor.requestFocusInWindow();
		} else if (componenteEditor.isFocusOwner()) {
			componenteEditor.transferFocus();
		}
	}

	@Override
	public void requestFocus() {
		if (componenteEditor != null) {
			componenteEditor.requestFocus();
		} else {
			super.requestFocus();
		}
	}

	@Override
	public boolean requestFocusInWindow() {
		return componenteEditor != null ? componenteEditor.requestFocusInWindow() : super.requestFocusInWindow();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (componenteEditor != null) {
			aplicarEstado();
		}
	}

	// ---- propriedades (atributos do XML Swixml) ----

	/** Nome do campo (id do campo VEP). */
	public void setNomeCampo(String nomeCampo) {
		informacao.setNomeCampo(nomeCampo);
	}

	public void setNomeCampoCurto(String nomeCampoCurto) {
		informacao.setNomeCampoCurto(nomeCampoCurto);
	}

	/** Dica (tooltip) do editor. */
	public void setDica(String dica) {
		setToolTipText(dica);
		if (componenteEditor != null) {
			componenteEditor.setToolTipText(dica);
		}
	}

	/** Conteúdo (bruto ou formatado). */
	public void setConteudo(String conteudo) {
		informacao.setConteudo(conteudo);
	}

	public void setObrigatorio(boolean obrigatorio) {
		informacao.setObrigatoria(obrigatorio);
	}

	/** Ativa a regra "não deve ser preenchido": erro quando o campo tem conteúdo. */
	public void ativarValidadorNaoPreencher(boolean ativar) {
		informacao.setValidarNaoPreencher(ativar);
	}

	/** Habilita para edição (habilitado e não somente leitura) ou desabilita. */
	public void setHabilitado(boolean habilitado) {
		informacao.setHabilitado(habilitado);
		informacao.setReadOnly(!habilitado);
	}

	/** Número máximo de caracteres (0: sem limite). */
	public void setTamanho(int tamanho) {
		this.tamanho = tamanho;
		if (tamanho > 0 && componenteEditor instanceof JTextField) {
			((JTextField) componenteEditor).setColumns(Math.max(2, Math.min(tamanho, 40)));
		}
	}

	/**
	 * Recusa as digitações cujo texto resultante não é aceito por {@link #aceitaTexto(String)}
	 * (apagar é sempre aceito).
	 */
	private class FiltroDigitacao extends DocumentFilter {

		@Override
		public void insertString(FilterBypass fb, int posicao, String texto, AttributeSet atributos) throws BadLocationException {
			replace(fb, posicao, 0, texto, atributos);
		}

		@Override
		public void remove(FilterBypass fb, int posicao, int tamanhoRemovido) throws BadLocationException {
			fb.remove(posicao, tamanhoRemovido);
		}

		@Override
		public void replace(FilterBypass fb, int posicao, int tamanhoSubstituido, String texto, AttributeSet atributos)
				throws BadLocationException {
			String atual = fb.getDocument().getText(0, fb.getDocument().getLength());
			String resultado = atual.substring(0, posicao) + (texto != null ? texto : "")
					+ atual.substring(posicao + tamanhoSubstituido);
			if (exibindo || aceitaTexto(resultado)) {
				fb.replace(posicao, tamanhoSubstituido, texto, atributos);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
