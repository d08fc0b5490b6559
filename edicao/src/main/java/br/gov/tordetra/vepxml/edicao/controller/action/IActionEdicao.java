/*
 * Contract for editing actions: a Swing Action that is given the record panel it works on and
 * supplies its own shortcut-key configuration.
 */
package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;

import javax.swing.Action;

public interface IActionEdicao extends Action {
	public void setPainelExibirRegistro(IPainelExibirRegistro painelExibirRegistro);

	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho();
};
