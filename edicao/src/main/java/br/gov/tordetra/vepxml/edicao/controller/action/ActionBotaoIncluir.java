/*
 * Creates a new record of the type shown in the panel and opens it for editing in a window. It
 * refuses when the type allows only one occurrence per file or per parent and the model already
 * holds a record. The new record passes through the executarAcaoAction hook, is displayed through
 * UtilEdicao, and on tabular panels the search panel's reload button is clicked to refresh the
 * listing. The shortcut is Insert while focus is inside the panel.
 */
package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoOcorrencia;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Action que inclui um registro.
 * 
 */
public class ActionBotaoIncluir extends ActionAbstrata {
	public void actionPerformed(ActionEvent e) {
		try {
			if (!painelExibirRegistro.isModoEdicao()) {
				return;
			}
			// For example, a UM_POR_PAI type with a model count of 1 shows the warning and stops.
			// Other occurrence types skip the count check entirely.
			if (((painelExibirRegistro.getMetadadosRegistroExibido().getTipoOcorrencia() == EnumTipoOcorrencia.UM_POR_ARQUIVO) || (painelExibirRegistro
					.getMetadadosRegistroExibido().getTipoOcorrencia() == EnumTipoOcorrencia.UM_POR_PAI))
					&& painelExibirRegistro.getModelRegistro().getQuantidadeRegistros() > 0) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("S\u00F3 pode existir um registro deste tipo.");
				return;
			}
			// The record is built with id 0 from the panel's metadata and is not added to the
			// model here.
			Registro registro = new Registro(0L, painelExibirRegistro.getMetadadosRegistroExibido(), true);
			executarAcaoAction(e, registro);
			exibirRegistro(painelExibirRegistro.getPropriedadesRegistroExibido(), registro);
			if (painelExibirRegistro instanceof PainelExibirRegistrosTabular) {
				PainelExibirRegistrosTabular painelTabular = (PainelExibirRegistrosTabular) painelExibirRegistro;
				// Runs after the display call returns, so the listing reload happens once the
				// editing window has been handled.
				painelTabular.getPainelPesquisarPorCampo().getBotaoRecarregar().doClick();
			}
		}
		catch (ExcecaoRegistroCorrompido e1) {
			tratadorExcecao.tratarExcecao(e1);
		}
		catch (ExcecaoAcessoPersistencia e1) {
			tratadorExcecao.tratarExcecao(e1);
		}
	}

	/**
	 * Hook that runs before display; subclasses can adjust the new record here.
	 */
	protected void executarAcaoAction(ActionEvent e, Registro registro) {
		// nada
	}

	public void exibirRegistro(Map<String, String> propriedades, Registro registro) {
		corrigirErroDeEventoAWT();
		UtilEdicao.exibirPainelRegistroEmJanela(registro, painelExibirRegistro.isModoEdicao(), fabricaObjetos, painelExibirRegistro
				.getModelRegistro(), propriedades);
	}

	/**
	 * When the event being dispatched is a key event, as with the Insert shortcut, it is consumed.
	 * The next event is then taken off the system queue with getNextEvent, which waits until one
	 * exists and returns it without dispatching it.
	 */
	protected void corrigirErroDeEventoAWT() {
		Toolkit.getDefaultToolkit().getSystemEventQueue();
		AWTEvent evento = EventQueue.getCurrentEvent();
		if (evento instanceof KeyEvent) {
			((KeyEvent) evento).consume();
			try {
				Toolkit.getDefaultToolkit().getSystemEventQueue().getNextEvent();
			}
			catch (InterruptedException e) {
				// If the wait is interrupted, the stack trace is printed and display continues.
				e.printStackTrace();
			}
		}
	}

	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);
		configTeclaAtalho.setCondicao(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
		configTeclaAtalho.setDicaTeclaAtalho("INSERT");
		configTeclaAtalho.setNomeAcao("INCLUIR_REGISTRO");
		return configTeclaAtalho;
	}
}
