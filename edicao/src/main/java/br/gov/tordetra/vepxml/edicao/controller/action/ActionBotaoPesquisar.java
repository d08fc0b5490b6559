/*
 * Opens the record search dialog for the record type shown in the panel. It passes along that
 * panel's parent id, filter, persistence, edit mode and properties, and binds the action to Alt+P.
 * The panel must already be set through setPainelExibirRegistro, and the injected object factory
 * must be filled, before actionPerformed runs.
 */
package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.DialogPesquisarRegistro;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Action que abre a pesquisa de registros do tipo exibido, sob o mesmo pai e com o mesmo filtro do painel.
 * 
 */
public class ActionBotaoPesquisar extends ActionAbstrata {

	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent e) {
		DadosRegistroModel model = painelExibirRegistro.getModelRegistro();
		// The panel is cast to Component to find the window that owns the dialog, so the panel
		// given to this action must be a Swing component inside a window.
		new DialogPesquisarRegistro(SwingUtilities.getWindowAncestor((Component) painelExibirRegistro),
				painelExibirRegistro.getMetadadosRegistroExibido(), model.getIdRegistroPai(), model.getFiltro(), fabricaObjetos,
				model.getPersistenciaEscrituracao(), painelExibirRegistro.isModoEdicao(),
				painelExibirRegistro.getPropriedadesRegistroExibido()).setVisible(true);
	}

	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Alt+P fire while focus is anywhere inside the
		// component that installs this configuration, not only when that component itself holds
		// focus.
		configTeclaAtalho.setCondicao(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_DOWN_MASK));
		// The hint text is only shown to the user, so it has to be kept in step with the key
		// stroke above by hand.
		configTeclaAtalho.setDicaTeclaAtalho("ALT+P");
		configTeclaAtalho.setNomeAcao("PESQUISAR_REGISTRO");
		return configTeclaAtalho;
	}
}
