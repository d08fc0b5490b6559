/*
 * Declares the callbacks a record observer receives from the editor. They cover navigation between
 * records on a PainelRegistro, field changes inside a record, pre- and post-named pairs for
 * editing, inclusion and exclusion, and closing a record. An active flag, with a getter and
 * setter, lets implementers be switched on and off.
 */
package br.gov.tordetra.vepxml.edicao.controller.observador.xml;

import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public interface IObservadorRegistro extends IObjetoConfigurador{

	public abstract boolean isAtivo();

	public abstract void setAtivo(boolean ativo);

	/**
	 * Receives the panel the navigation came from, then the newly selected record, then the record
	 * left behind.
	 */
	public abstract void notificarNavegacaoRegistro(PainelRegistro origem, Registro novoRegistro, Registro registroAntigo);

	public abstract void notificarAlteracaoCampoRegistro(String tag, String valorAnterior, 
			String valorAtual, Registro registroModificado);

	public abstract void notificarAlteracaoCampoRegistro(JEditCampo campoEditado, String tag,
			String valorAnterior, String valorAtual, Registro registroModificado);

	public abstract void notificarPreAlteracao(Registro registroSelecionado);

	public abstract void notificarAlteracaoRegistro(Registro registroSelecionado);

	public abstract void notificarPreInclusaoRegistro(Registro novoRegistro);

	public abstract void notificarInclusaoRegistro(Registro novoRegistro);
	public abstract void notificarPreExclusaoRegistro(Registro registro);
	public abstract void notificarExclusaoRegistro(Registro registroSelecionado);

	public abstract void notificarFechamentoDoRegistro(Registro registro);
	
	
}
