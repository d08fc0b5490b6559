package br.gov.tordetra.vepxml.edicao.controller.listener.window;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import com.google.inject.Inject;

/**
 * Ao fechar a janela de edição de um registro pelo X, processa o fechamento como o botão Fechar:
 * pergunta se o registro alterado deve ser salvo e fecha a janela (que fica aberta se o registro não pôde ser salvo).
 */
public class WindowListenerFecharJanelaEdicaoRegistro extends WindowAdapter {

	/**
	 * Must be injected before the window closes, because the action is obtained from it.
	 */
	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	/**
	 * Set through the setter before closing; it is handed to the action unchanged.
	 */
	protected IPainelExibirRegistro painelExibirRegistro;

	public void setPainelExibirRegistro(IPainelExibirRegistro painelExibirRegistro) {
		this.painelExibirRegistro = painelExibirRegistro;
	}

	/**
	 * Disabling the default close leaves closing entirely to the action.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// quem fecha a janela é a action, que a mantém aberta quando o registro alterado não pôde ser salvo
		if (e.getWindow() instanceof JDialog) {
			((JDialog) e.getWindow()).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		}
		else if (e.getWindow() instanceof JFrame) {
			((JFrame) e.getWindow()).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		}
		ActionBotaoCancelar action = fabricaObjetos.getInstancia(ActionBotaoCancelar.class);
		action.setPainelExibirRegistro(painelExibirRegistro);
		// Uses the same cancellation path as the button, with the window as the event source.
		action.processarCancelamento(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "FECHAR"));
	}
}
