package br.gov.tordetra.vepxml.edicao.controller.listener.window;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import com.google.inject.Inject;

/**
 * Ao fechar a janela de edição de um registro pelo X, processa o fechamento como o botão Fechar:
 * pergunta se o registro alterado deve ser salvo e fecha a janela.
 */
public class WindowListenerFecharJanelaEdicaoRegistro extends WindowAdapter {

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	protected IPainelExibirRegistro painelExibirRegistro;

	public void setPainelExibirRegistro(IPainelExibirRegistro painelExibirRegistro) {
		this.painelExibirRegistro = painelExibirRegistro;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		ActionBotaoCancelar action = fabricaObjetos.getInstancia(ActionBotaoCancelar.class);
		action.setPainelExibirRegistro(painelExibirRegistro);
		action.processarCancelamento(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "FECHAR"));
	}
}
