/*
 * Deletes the record shown in the panel after asking for confirmation. The question is worded more
 * strongly when the model reports child records, which are deleted too. Registry observers are
 * notified before and after the model removes the record, and a subclass hook runs between the two
 * notices. Corrupted-record and persistence exceptions go to the shared handler. The shortcut is
 * Delete while focus is inside the panel.
 */
package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Action que exclui o registro exibido atualmente.
 * 
 */
public class ActionBotaoExcluir extends ActionAbstrata {
	/**
	 * Reset at the start of each edit-mode run and set only after the model delete and the
	 * post-delete notices finish. A run outside edit mode leaves the previous value unchanged.
	 */
	protected boolean registroExcluido = false;

	public void actionPerformed(ActionEvent e) {
		try {
			if (!painelExibirRegistro.isModoEdicao()) {
				return;
			}
			registroExcluido = false;
			if (painelExibirRegistro.getRegistroExibido() != null) {
				DadosRegistroModel model = painelExibirRegistro.getModelRegistro();
				Registro registroExibido = painelExibirRegistro.getRegistroExibido();
				// The child-record warning is parented to the panel's window, while the plain
				// question uses the message service's default.
				if (model.existeRegistroFilho(registroExibido)) {
					Window w = SwingUtilities.getWindowAncestor((Component) painelExibirRegistro);
					if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(w,
							"Ser\u00E3o exclu\u00EDdos o registro e todos os " + "registros filhos. Deseja prosseguir?") == JOptionPane.NO_OPTION) {
						return;
					}
				}
				else {
					if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Deseja excluir o registro?") == JOptionPane.NO_OPTION) {
						return;
					}
				}
				Registro registro = painelExibirRegistro.getRegistroExibido();
				// The same observer list serves both loops, so each observer that saw the
				// pre-exclusion notice also gets the exclusion notice, unless an exception stops
				// the run first.
				List<IObservadorRegistro> observadoresRegistro = UtilEdicao.getObservadoresEdicaoRegistro(registro, fabricaObjetos);
				for (IObservadorRegistro observadorRegistro : observadoresRegistro) {
					observadorRegistro.notificarPreExclusaoRegistro(registro);
				}
				// Empty here. An override runs after every pre-exclusion notice and before the
				// model removes the record.
				executarTratamentosEspeciais();
				model.excluirRegistro(registro);
				for (IObservadorRegistro observadorRegistro : observadoresRegistro) {
					observadorRegistro.notificarExclusaoRegistro(registro);
				}
				registroExcluido = true;
			}
			else {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Selecione um registro para excluir.");
			}
			((Container) painelExibirRegistro).repaint();
			((Container) painelExibirRegistro).update(((Container) painelExibirRegistro).getGraphics());
		}
		catch (ExcecaoRegistroCorrompido e1) {
			// The exception ends the run here, which also skips the repaint and leaves
			// registroExcluido false.
			tratadorExcecao.tratarExcecao(e1);
		}
		catch (ExcecaoAcessoPersistencia e1) {
			tratadorExcecao.tratarExcecao(e1);
		}
	}

	protected void executarTratamentosEspeciais() {};

	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);
		configTeclaAtalho.setCondicao(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		configTeclaAtalho.setNomeAcao("EXCLUIR_REGISTRO");
		configTeclaAtalho.setDicaTeclaAtalho("DELETE");
		return configTeclaAtalho;
	}
}
