/*
 * Supplies do-nothing defaults for every record-observer callback, so a subclass overrides only
 * the events it cares about. The panel is cached from the first non-null field handed to getPainel
 * and then reused by later screen-field lookups.
 */
package br.gov.tordetra.vepxml.edicao.controller.observador.xml;

import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public abstract class ObservadorRegistroAbstrato implements
		IObservadorRegistro {
	
	/**
	 * Stays null until getPainel receives a non-null field; once set, it is never replaced.
	 */
	private PainelRegistro painel;

	@SuppressWarnings("unused")
	public void parametrizar(Map<String, Object> parametros) {

	}

	/**
	 * Reports inactive unless a subclass overrides it; setAtivo ignores its argument.
	 */
	public boolean isAtivo() {
		return false;
	}

	public void setAtivo(boolean ativo) {
		
	}

	/**
	 * Drops the origin panel and forwards to the two-argument form, so subclasses may override
	 * either.
	 */
	public void notificarNavegacaoRegistro(PainelRegistro origem, Registro registroNovo, Registro registroAntigo) {
		notificarNavegacaoRegistro(registroNovo, registroAntigo);
	}

	public void notificarNavegacaoRegistro(Registro registroNovo, Registro registroAntigo) {
		
	}
	
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro){
		
	}
	
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro){
		
	}

	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
		
	}
	
	public void notificarAlteracaoRegistro(Registro registroAlterado){

	}
	
	public void notificarPreInclusaoRegistro(Registro registroNovo){

	}

	public void notificarInclusaoRegistro(Registro registroNovo){

	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir){
		
	}

	public void notificarExclusaoRegistro(Registro registroExcluido){

	}

	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
		
	}
	
	// O painel é localizado a partir do campo na primeira chamada e reaproveitado depois
	protected PainelRegistro getPainel(JEditCampo campo){
		// A later field from a different panel does not change the cached panel.
		if(painel == null && campo != null){
			painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
		}
		return painel;
	}

	/**
	 * Throws NullPointerException if no panel has been cached and campo is null.
	 */
	protected JEditCampo obterCampoDaTela(JEditCampo campo, String idCampo) {
		return getPainel(campo).obterCampoDaTela(idCampo);
	}
	
}
