/*
 * Callback that tells a listener which record panel, with header, was navigated to.
 */
package br.gov.tordetra.vepxml.edicao.controller.listener;

import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

public interface INavegacaoArvoreListener {

    void painelDoRegistroNavegado(PainelEditarDadosComCabecalho painelRegistro);

}
