/*
 * Action for including a child record whose handler does nothing and whose shortcut configuration
 * is null.
 */
package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;

import java.awt.event.ActionEvent;

public class ActionBotaoIncluirRegistroFilho extends ActionAbstrata {
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		return null;
	}
}
