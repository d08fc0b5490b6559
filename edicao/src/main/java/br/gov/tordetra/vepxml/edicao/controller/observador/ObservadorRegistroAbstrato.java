/*
 * Gives every IObservadorRegistro callback an empty body so concrete record observers override
 * only the events they need. The navigation callback that receives the panel forwards to the
 * two-argument overload. A subclass that overrides only that overload still receives navigation.
 * isAtivo always returns false and setAtivo ignores its argument, so subclasses stay inactive
 * unless they override both.
 */
package br.gov.tordetra.vepxml.edicao.controller.observador;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Implementação vazia de {@link IObservadorRegistro}, para ser estendida pelos observadores de registro.
 */
public abstract class ObservadorRegistroAbstrato implements
        IObservadorRegistro {

    /**
     * {@inherited}
     */
    public void notificarNavegacaoRegistro(final PainelRegistro painel,
            final Registro registroNovo, final Registro registroAntigo) {
        // Drops the panel and passes only the two records on. A subclass that needs the panel
        // overrides this overload instead.
        notificarNavegacaoRegistro(registroNovo, registroAntigo);
    }

    /**
     * Navegação para outro registro, sem o painel de origem: os observadores concretos sobrescrevem este.
     */
    public void notificarNavegacaoRegistro(final Registro registroNovo, final Registro registroAntigo) {

    }

    /**
     * {@inherited}
     */
    public void parametrizar(final Map<String, Object> parametros) {

    }

    /**
     * With false here, ObservadorAlteracaoCampoChamaObsRegistro skips the name-only field callback
     * for this observer and sends only the overload that also carries the screen field.
     */
    @Override
    public boolean isAtivo() {
        return false;
    }

    @Override
    public void setAtivo(final boolean ativo) {

    }

    @Override
    public void notificarAlteracaoCampoRegistro(final String nomeCampo,
            final String novoValorCampo, final String antigoValorCampo,
            final Registro registro) {

    }

    /**
     * ObservadorAlteracaoCampoChamaObsRegistro calls this overload for every listed observer,
     * active or not, passing the screen JEditCampo along with the field name.
     */
    @Override
    public void notificarAlteracaoCampoRegistro(final JEditCampo campo,
            final String nomeCampo, final String novoValorCampo,
            final String antigoValorCampo, final Registro registro) {

    }

    @Override
    public void notificarPreAlteracao(final Registro registroAlterado) {

    }

    @Override
    public void notificarAlteracaoRegistro(final Registro registroAlterado) {

    }

    @Override
    public void notificarPreInclusaoRegistro(final Registro registroNovo) {

    }

    @Override
    public void notificarInclusaoRegistro(final Registro registroNovo) {

    }

    @Override
    public void notificarPreExclusaoRegistro(final Registro registroExcluir) {

    }

    @Override
    public void notificarExclusaoRegistro(final Registro registroExcluido) {

    }

    @Override
    public void notificarFechamentoDoRegistro(
            final Registro ultimoRegistroExibido) {

    }

}
