/*
 * Cancels editing of the record shown in the panel. When the panel is in edit mode and its record
 * has been altered, it asks whether to save and, on yes, hands the same event to a newly built
 * save action. In every other case it closes the record's own window. The shortcut is Escape,
 * active anywhere in the focused window.
 */
package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Action que cancela a edição do registro.
 * 
 */
public class ActionBotaoCancelar extends ActionAbstrata {
	public void actionPerformed(ActionEvent e) {
		processarCancelamento(e);
	}

	/**
	 * When the user chooses yes, the method returns without closing anything here, so closing is
	 * left to the save action. Answering no, or having an unaltered record, falls through to close
	 * without saving.
	 */
	public void processarCancelamento(ActionEvent e) {
		if (painelExibirRegistro.isModoEdicao()) {
			if (painelExibirRegistro.getRegistroExibido() != null) {
				if ((painelExibirRegistro.getRegistroExibido().isAlterado())) {
					if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Salvar?") == JOptionPane.YES_OPTION) {
						ActionBotaoSalvar action = new ActionBotaoSalvar();
						// The new action is passed through the object factory before the panel is
						// set and before it runs. The save path uses inherited members such as
						// persistencia and sessao.
						fabricaObjetos.injetarAtributosDoObjeto(action);
						action.setPainelExibirRegistro(painelExibirRegistro);
						action.actionPerformed(e);
						return;
					}
				}
			}
		}
		fecharJanela();
	}

	/**
	 * Nothing is closed when the panel has no window ancestor or sits in the platform's main
	 * window. Otherwise the panel is told to close first and its window is then disposed.
	 */
	protected void fecharJanela() {
		Component c = (Component) painelExibirRegistro;
		Window w = SwingUtilities.getWindowAncestor(c);
		// o registro exibido na janela principal (registro único) não tem janela própria a fechar
		if (w != null && w != PlataformaPPGD.getPlataforma().getJanelaPrincipal()) {
			painelExibirRegistro.fechar();
			w.dispose();
		}
	}

	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);
		configTeclaAtalho.setCondicao(JComponent.WHEN_IN_FOCUSED_WINDOW);
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		configTeclaAtalho.setNomeAcao("CANCELAR");
		configTeclaAtalho.setDicaTeclaAtalho("ESC");
		return configTeclaAtalho;
	}
}
