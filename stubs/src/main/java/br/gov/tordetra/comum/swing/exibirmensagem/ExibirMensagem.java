/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: mensagens ao usuário (JOptionPane). */
package br.gov.tordetra.comum.swing.exibirmensagem;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Exibe mensagens e perguntas modais ao usuário. As mensagens podem ser HTML.
 * Sem ambiente gráfico (headless), escreve a mensagem na saída de erro e
 * responde "não" às perguntas.
 */
public final class ExibirMensagem {

	private static final ExibirMensagem INSTANCIA = new ExibirMensagem();

	private static final Object[] OPCOES_SIM_NAO = { "Sim", "Não" };

	private ExibirMensagem() {
	}

	/**
	 * @return a única instância
	 */
	public static ExibirMensagem obterUnicaInstancia() {
		return INSTANCIA;
	}

	/**
	 * @param mensagem texto do aviso
	 */
	public void exibirMensagemAviso(String mensagem) {
		exibir(mensagem, "Aviso", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * @param mensagem texto do erro
	 */
	public void exibirMensagemErro(String mensagem) {
		exibir(mensagem, "Erro", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * @param mensagem texto da confirmação de sucesso
	 */
	public void exibirMensagemSucesso(String mensagem) {
		exibir(mensagem, "Sucesso", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Faz uma pergunta de sim/não sobre a janela ativa.
	 *
	 * @param mensagem a pergunta
	 * @return {@link JOptionPane#YES_OPTION} (0) ou {@link JOptionPane#NO_OPTION} (1);
	 *         fechar a janela sem responder equivale a "não"
	 */
	public int solicitarConfirmacao(String mensagem) {
		return solicitarConfirmacao(getJanelaAtiva(), mensagem);
	}

	/**
	 * Faz uma pergunta de sim/não sobre a janela indicada.
	 *
	 * @param pai janela sobre a qual a pergunta é exibida (pode ser <code>null</code>)
	 * @param mensagem a pergunta
	 * @return {@link JOptionPane#YES_OPTION} (0) ou {@link JOptionPane#NO_OPTION} (1);
	 *         fechar a janela sem responder equivale a "não"
	 */
	public int solicitarConfirmacao(Window pai, String mensagem) {
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println("[Confirmação] " + mensagem + " -> Não (sem ambiente gráfico)");
			return JOptionPane.NO_OPTION;
		}
		int resposta = JOptionPane.showOptionDialog(pai, mensagem, "Confirmação", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, OPCOES_SIM_NAO, OPCOES_SIM_NAO[0]);
		return resposta == 0 ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
	}

	private void exibir(String mensagem, String titulo, int tipo) {
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println("[" + titulo + "] " + mensagem);
			return;
		}
		JOptionPane.showMessageDialog(getJanelaAtiva(), mensagem, titulo, tipo);
	}

	private static Window getJanelaAtiva() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}
}
