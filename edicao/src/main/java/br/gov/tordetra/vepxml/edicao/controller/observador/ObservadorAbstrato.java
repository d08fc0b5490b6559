/*
 * Base observer whose final notifica method, which subclasses cannot override, passes each
 * business-object notification to the abstract notificar. A helper switches a field's do-not-fill
 * validator through its IComponenteSwixml interface.
 */
package br.gov.tordetra.vepxml.edicao.controller.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.Observador;

/**
 * 
 * Classe representa os eventos de notificação do sistema para renderização dos dados em tela.
 * 
 */
public abstract class ObservadorAbstrato extends Observador {

    private boolean isResetando = false;

    @Override
    public final void notifica(final Object observado, final String nomePropriedade, final Object antigo,
            final Object novo) {
        // While isResetando is true, one notification is dropped and the flag cleared, so only
        // that single event is skipped.
        if (isResetando)
            isResetando = false;
        else
            notificar(observado, nomePropriedade, antigo, novo);
    }

    public abstract void notificar(Object observado, String nomePropriedade, Object antigo, Object novo);

    /**
     * The field is cast to IComponenteSwixml, so it must implement that interface or a
     * ClassCastException results.
     */
    protected void habilitarValidadorNaoPreencher(final JEditCampo campoAtivarValidador, final boolean ativar) {
        ((IComponenteSwixml) campoAtivarValidador).ativarValidadorNaoPreencher(ativar);
        return;
    }
}
