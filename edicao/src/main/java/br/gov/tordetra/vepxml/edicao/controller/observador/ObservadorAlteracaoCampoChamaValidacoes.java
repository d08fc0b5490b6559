/*
 * Observer that reruns validation of one bound field on every notification from the observed
 * object, ignoring the property name and values.
 */
package br.gov.tordetra.vepxml.edicao.controller.observador;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.Observador;

public class ObservadorAlteracaoCampoChamaValidacoes extends Observador {

    protected JEditCampo campoChamarValidacao;

    public ObservadorAlteracaoCampoChamaValidacoes(
            final JEditCampo campoChamarValidacao) {
        super();
        this.campoChamarValidacao = campoChamarValidacao;
    }

    public void notifica(final Object observado, final String nomePropriedade,
            final Object antigo, final Object novo) {
        // With a null field every notification does nothing.
        if (campoChamarValidacao != null) {
            campoChamarValidacao.chamaValidacao();
        }

    }

}
