package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import javax.swing.AbstractAction;

import com.google.inject.Inject;

/**
 * Base das actions do editor: guarda o painel do registro sobre o qual a action age e recebe,
 * pela fábrica de objetos, o tratador de exceções, a própria fábrica, a persistência e a sessão.
 */
public abstract class ActionAbstrata extends AbstractAction implements IActionEdicao {

	private static final long serialVersionUID = 1L;

	/**
	 * This must be set through setPainelExibirRegistro before actionPerformed, since subclasses
	 * dereference it without a check.
	 */
	protected IPainelExibirRegistro painelExibirRegistro;

	/**
	 * These stay null until the object factory injects them, as ActionBotaoCancelar does for the
	 * save action it creates.
	 */
	@Inject
	protected ITratadorExcecao tratadorExcecao;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected SessaoVep sessao;

	public void setPainelExibirRegistro(IPainelExibirRegistro painelExibirRegistro) {
		this.painelExibirRegistro = painelExibirRegistro;
	}
}
