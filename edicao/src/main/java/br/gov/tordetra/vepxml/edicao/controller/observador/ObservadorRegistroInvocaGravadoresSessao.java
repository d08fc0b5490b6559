/*
 * Re-runs a record's session writers through UtilEdicao.invocarGravadoresSessaoDoRegistro, passing
 * the injected FabricaObjetosVep. This happens whenever a field of the record changes and whenever
 * navigation brings up a record. Every other notification is an empty method. The ativo flag is
 * only set and returned here.
 */
package br.gov.tordetra.vepxml.edicao.controller.observador;

import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import com.google.inject.Inject;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroInvocaGravadoresSessao extends ObservadorRegistroAbstrato {
	
	private boolean ativo = true;
	@Inject
	protected ITratadorExcecao tratadorExcecao;
	/**
	 * Injected by Guice after construction and passed to UtilEdicao on every call, so a handler
	 * running on an instance that was not injected would pass null.
	 */
	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	
	public ObservadorRegistroInvocaGravadoresSessao(){
		super();
	}
	
	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo,String novoValorCampo, String antigoValorCampo, Registro registro) {
		// A null record is skipped, so no writers run.
		if (registro != null) {
			UtilEdicao.invocarGravadoresSessaoDoRegistro(registro, fabricaObjetos);
		}
	}
	
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo,String novoValorCampo, String antigoValorCampo, Registro registro) { }
	
	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {}
	
	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {}
	
	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {}
	
	/**
	 * Only the record being navigated to is processed; the record being left is ignored. A null
	 * target is skipped.
	 */
	public void notificarNavegacaoRegistro(Registro registroNovo, Registro registroAntigo) {
		if (registroNovo != null) {
			UtilEdicao.invocarGravadoresSessaoDoRegistro(registroNovo, fabricaObjetos);
		}
	}
	
	@Override
	public void setAtivo(boolean ativo) {
		this.ativo = ativo;		
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {}

	@Override
	public boolean isAtivo() {
		return this.ativo;
	}

	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {}

	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {}

	@Override
	public void notificarPreAlteracao(Registro registroAlterado){}
	
	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado){}
}
