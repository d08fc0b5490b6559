/*
 * Saves edited records into the panel's DadosRegistroModel at two moments. When the displayed
 * record is closed, the save is deferred to the Swing event queue. When navigation replaces one
 * record with another, the record being left is saved immediately. Both paths are gated by ativo
 * and end in persistirRegistro. That method saves only changed records that are valid or whose
 * metadata allows saving invalid fields, choosing insert or update from isPersistido. Persistence
 * failures go to the injected ITratadorExcecao instead of propagating to the notifier.
 */
package br.gov.tordetra.vepxml.edicao.controller.observador;

import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modohierarquico.PainelEditarDadosModoHierarquico;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Map;

import javax.swing.SwingUtilities;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Esta classe é responsável por persistir no {@link DadosRegistroModel} o registro alterado quando há 
 * navegação entre registros ou quando o registro exibido é fechado. Esta classe é utilizada pelo 
 * {@link PainelEditarDadosModoHierarquico}.
 */
public class ObservadorRegistroModoHierarquicoPersisteAlteracoes extends ObservadorRegistroAbstrato {
    
    private PainelEditarDadosModoHierarquico painel;
    private boolean ativo = true;

    /**
     * Receives the two persistence exceptions caught in persistirRegistro; it is set by Guice
     * field injection.
     */
    @Inject
    protected ITratadorExcecao tratadorExcecao;
    
    public ObservadorRegistroModoHierarquicoPersisteAlteracoes(PainelEditarDadosModoHierarquico painel){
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
    public void notificarFechamentoDoRegistro(final Registro ultimoRegistroExibido) {
        // When the observer is inactive, closing a record saves nothing.
        if (ativo) {
            // The model is read from the panel now, at close time, so the deferred task uses that
            // model even if the panel changes before the task runs.
            final DadosRegistroModel model = painel.getModelRegistro();
            // invokeLater queues the save on the Swing event thread to run after the current event
            // finishes, so the close notification returns before anything is written.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    persistirRegistro(model, ultimoRegistroExibido);
                }
            });
        }
    }
    
    @Override
    public void notificarPreAlteracao(Registro registroAlterado){}
    
    @Override
    public void notificarAlteracaoRegistro(Registro registroAlterado){}
    
    
    /**
     * Unlike the close path, this save is synchronous, and it happens only when a new record is
     * shown. Navigating to a null record leaves the old record unsaved.
     */
    @Override
    public void notificarNavegacaoRegistro(PainelRegistro origem, Registro registroNovo, Registro registroAntigo) {
        if (ativo && registroNovo != null) {
            persistirRegistro(painel.getModelRegistro(),registroAntigo);
        }
    }

    @Override
    public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) { }
    
    @Override
    public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) { }
    
    @Override
    public void setAtivo(boolean ativo){
        this.ativo = ativo;
    }
    
    /**
     * Persiste o conteúdo do registro informado.
     */
    protected void persistirRegistro(DadosRegistroModel model, Registro registro) {
        try {
            // A null record, or one not flagged as changed, is not written, so untouched records
            // never reach the model.
            if (registro != null && registro.isAlterado()) {
                // An invalid record is still saved when its edit metadata sets
                // gravarCampoInvalido; otherwise invalid records are skipped without any notice.
                if (registro.isRegistroValido() || registro.getMetadadosRegistro().getMetadadosEdicaoRegistro().isGravarCampoInvalido()) {
                    // A record not yet persisted is inserted; a record already persisted is
                    // updated.
                    if (!registro.isPersistido()) {
                        model.incluirRegistro(registro);
                    } else {
                        model.atualizarRegistro(registro);
                    }
                }
            }
        }catch(ExcecaoRegistroCorrompido e){
            // Both failure types are handed to the handler and swallowed, so the caller continues
            // as if the save ran; other runtime exceptions still propagate.
            tratadorExcecao.tratarExcecao(e);
        }catch(ExcecaoAcessoPersistencia e){
            tratadorExcecao.tratarExcecao(e);
        }
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {}

    @Override
    public boolean isAtivo() {
        return this.ativo;
    }
}
