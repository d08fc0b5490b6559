/*
 * When a non-null record is selected in a table, runs that record's session recorders through
 * UtilEdicao, using the object factory given at construction. Row activation is ignored.
 */
package br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas;

import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.ISelecaoRegistroListener;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/**
 * Listener de seleção que dispara os gravadores de sessão do registro selecionado.
 */
public class SelecaoRegistroListenerDisparaGravadoresSessao implements ISelecaoRegistroListener {

    protected FabricaObjetosVep fabricaObjetos;

    public SelecaoRegistroListenerDisparaGravadoresSessao(
            final FabricaObjetosVep fabricaObjetos) {
        this.fabricaObjetos = fabricaObjetos;
    }

    /**
     * {@inherited}
     */
    public void registroAcionado(final JTabelaRegistro tabela,
            final Registro registro) {}

    public void registroSelecionado(final JTabelaRegistro tabela,
            final Registro registro) {
        // A null record triggers nothing, so recorders only run when a record is selected.
        if (registro != null) {
            UtilEdicao.invocarGravadoresSessaoDoRegistro(registro,
                    fabricaObjetos);
        }
    }
}
