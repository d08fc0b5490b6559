/*
 * Keeps a Registro in step with field edits by deciding whether the new value really differs from
 * the stored one, marking the record as changed if so, and then writing the new value into the
 * field. Only the four-argument notificarAlteracaoCampoRegistro does any work; every other
 * notification is an empty method. Fields with decimal places are compared numerically, so a value
 * that differs only in how it is written does not flag the record. The ativo flag is only set and
 * returned; none of this class's handlers read it.
 */
package br.gov.tordetra.vepxml.edicao.controller.observador;

import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroAlteraEntidadeRegistro extends ObservadorRegistroAbstrato {

    private PainelRegistro painel;
    private boolean ativo = true;
    
    /**
     * Filled by Guice field injection, so it is set only when the injector creates or injects this
     * instance.
     */
    @Inject
    protected ITratadorExcecao tratadorExcecao;
 
    public ObservadorRegistroAlteraEntidadeRegistro(PainelRegistro painel) {       
        this.painel = painel;
    }
       
	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {}
	
	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {}
	
	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {}
	
	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {}
	
	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {}
	
	@Override
	public void notificarPreAlteracao(Registro registroAlterado){}
	
	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado){}
	
	
	public void notificarNavegacaoRegistro(Registro registroNovo, Registro registroAntigo) { }

	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) { }
	
	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	    
	    // Both the record and the field name must be present; otherwise the edit is dropped and
	    // neither the flag nor the value changes.
	    if (registro != null && nomeCampo != null) {
	        
            // Starts as changed, so any edit counts unless one of the equality checks below clears
            // it.
            boolean registroAlterado = true;
            
            if (nomeCampo != null && registro != null) {
                
                Campo campo = registro.getCampo(nomeCampo);
                MetadadosCampo metadadosCampo = registro.getMetadadosRegistro().getMetadadosCampo(campo.getID());
                String valorAtualDoCampo = campo.getValor();

                // The numeric comparison is used only when the field's metadata declares decimal
                // places and both the stored and the new value are non-empty.
                if (metadadosCampo != null && 
                    metadadosCampo.getCasasDecimais() > 0 && 
                    valorAtualDoCampo != null && !valorAtualDoCampo.equals("") &&
                    novoValorCampo != null && !novoValorCampo.equals("")) {
                    
                    BigDecimal atual = Campo.converte2BigDecimal(valorAtualDoCampo, metadadosCampo.getCasasDecimais());
                    BigDecimal novo = Campo.converte2BigDecimal(novoValorCampo, metadadosCampo.getCasasDecimais());
                    
                    // BigDecimal.compareTo ignores scale, so two values that convert to 1.5 and
                    // 1.50 compare as 0 and the record is not flagged.
                    if (atual.compareTo(novo) == 0) {
                        registroAlterado = false;
                    }
                    
                } else if (valorAtualDoCampo != null && valorAtualDoCampo.equals(novoValorCampo)) {
                    // This is plain string equality for non-decimal fields or when either side is
                    // empty. A null stored value keeps the flag true, even when the new value is
                    // also null.
                    registroAlterado = false;
                }                
            }
            
            // The OR makes the flag sticky: an edit that restores an equal value cannot clear a
            // change already recorded on the record.
            registro.setAlterado(registro.isAlterado() || registroAlterado);
    
    		// An empty or null new value is stored as null, so clearing the editor clears the
    		// field.
    		if (novoValorCampo != null && !novoValorCampo.toString().equals("")) {
    			registro.getCampo(nomeCampo).setValor(novoValorCampo.toString());
    		}
    		else {
    			registro.getCampo(nomeCampo).setValor(null);
    		}
	    }
	}	
	
    @Override
    public void setAtivo(boolean ativo) 
    {
        this.ativo = ativo;
        
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) 
    {
    }

    @Override
    public boolean isAtivo() 
    {
        return this.ativo;
    }
}
