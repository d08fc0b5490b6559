/*
 * Watches record events for an editing panel and saves edited records through the panel's model. A
 * field change marks the record altered and copies the new value, storing an empty string as null.
 * Leaving a record by navigation, or closing it, triggers persistirRegistro for that record.
 * persistirRegistro writes only altered records that are valid or whose metadata allows saving
 * invalid fields, inserting unsaved records and updating persisted ones. The ativo flag, true by
 * default, disables both save triggers; every other notification is empty.
 */
package br.gov.tordetra.vepxml.edicao.controller.observador;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDados;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Map;

import javax.swing.SwingUtilities;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroPersisteAlteracoes implements IObservadorRegistro {

    private PainelEditarDados painel;
    private boolean ativo = true;
    @Inject
    protected ITratadorExcecao tratadorExcecao;

    public ObservadorRegistroPersisteAlteracoes(PainelEditarDados painel) {
        this.painel = painel;
    }

    public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
        if (registro != null) {
            // The record is marked altered even when the value did not change, and
            // persistirRegistro saves nothing unless this flag is set.
            registro.setAlterado(true);

            // Both null and "" end up as a null field value.
            if (novoValorCampo != null && !novoValorCampo.toString().equals("")) {
                registro.getCampo(nomeCampo).setValor(novoValorCampo.toString());

            } else {
                registro.getCampo(nomeCampo).setValor(null);
            }
        }
    }

    /**
     * This overload does nothing, so only the four-argument version updates field values.
     */
    public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

    }

    public void notificarExclusaoRegistro(Registro registroExcluido) {

    }

    /**
     * The save is deferred with invokeLater, using the model fetched now; errors from the deferred
     * save are handled inside persistirRegistro.
     */
    public void notificarFechamentoDoRegistro(final Registro ultimoRegistroExibido) {
        try {
            if (ativo) {
                final DadosRegistroModel model = painel.getModel();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        persistirRegistro(model, ultimoRegistroExibido);
                    }
                });

            }
        } catch (ExcecaoRegistroCorrompido e) {
            this.tratadorExcecao.tratarExcecao(e);
        } catch (ExcecaoAcessoPersistencia e) {
            this.tratadorExcecao.tratarExcecao(e);
        }
    }

    public void notificarInclusaoRegistro(Registro registroNovo) {

    }

    // Salvar e validar registro ao carregar o próximo registro

    public void notificarNavegacaoRegistro(PainelRegistro origem, Registro registroNovo, Registro registroAntigo) {
        try {
            // The record being left, registroAntigo, is saved synchronously, and only when a new
            // record was loaded.
            if (ativo && registroNovo != null) {
                persistirRegistro(painel.getModel(), registroAntigo);
            }
        } catch (ExcecaoRegistroCorrompido e) {
            this.tratadorExcecao.tratarExcecao(e);
        } catch (ExcecaoAcessoPersistencia e) {
            this.tratadorExcecao.tratarExcecao(e);
        }
    }

    public void parametrizar(Map<String, Object> parametros) {

    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void notificarPreAlteracao(Registro registroSelecionado) {
    }

    public void notificarAlteracaoRegistro(Registro registroSelecionado) {
    }

    public void notificarPreInclusaoRegistro(Registro novoRegistro) {
    }

    public void notificarPreExclusaoRegistro(Registro registro) {
    }

    public void setPainel(PainelEditarDados painel) {

    }

    protected void persistirRegistro(DadosRegistroModel model, Registro registro) {
        try {
            if (registro != null && registro.isAlterado()) {
                // Example: an altered record with an invalid field is still saved when its edit
                // metadata has isGravarCampoInvalido true, and skipped when it is false.
                if (registro.isRegistroValido() || registro.getMetadadosRegistro().getMetadadosEdicaoRegistro().isGravarCampoInvalido()) {
                    // A record not yet persisted is inserted; a persisted one is updated.
                    if (!registro.isPersistido()) {
                        model.incluirRegistro(registro);
                    } else {
                        model.atualizarRegistro(registro);
                    }
                }
            }
        } catch (ExcecaoRegistroCorrompido e) {
            this.tratadorExcecao.tratarExcecao(e);
        } catch (ExcecaoAcessoPersistencia e) {
            this.tratadorExcecao.tratarExcecao(e);
        }
    }

}
