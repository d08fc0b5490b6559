/*
 * Opens the activated record of a table in a separate window, using the enclosing tabular panel's
 * record model and display properties, then repaints that panel. A null record is ignored, and
 * plain row selection does nothing.
 */
package br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas;

import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.ISelecaoRegistroListener;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/**
 *
 * Listener padrão para seleção de registros para abrir o painelEdição(tabs) na janela secundaria.
 * 
 */
public class SelecaoRegistroListenerAbrePainelEdicao implements ISelecaoRegistroListener {

    /**
     * Passed on to the window call as the edit-mode flag.
     */
    protected boolean modoEdicao;

    protected DescritorEscrituracao descritor;

    protected FabricaObjetosVep fabricaObjetos;

    public SelecaoRegistroListenerAbrePainelEdicao(final boolean modoEdicao, final DescritorEscrituracao descritor,
            final FabricaObjetosVep fabricaObjetos) {
        this.modoEdicao = modoEdicao;
        this.descritor = descritor;
        this.fabricaObjetos = fabricaObjetos;
    }

    /**
     * {@inherited}
     */
    @Override
    public void registroAcionado(final JTabelaRegistro tabela, final Registro registro) {
        if (registro != null) {
            // Finds the tabular panel that holds the table. Its record model and display
            // properties are handed to the window call.
            final PainelExibirRegistrosTabular painelPai = PainelExibirRegistrosTabular
                .getPainelExibirRegistrosTabularAPartirDeComponenteFilho(tabela);

            UtilEdicao.exibirPainelRegistroEmJanela(registro, modoEdicao, fabricaObjetos, painelPai.getModelRegistro(),
                    painelPai.getPropriedadesRegistroExibido());
            // Repaints the parent panel so the table is redrawn after the window call returns.
            painelPai.repaint();
        }
    }

    /**
     * {@inherited}
     */
    @Override
    public void registroSelecionado(final JTabelaRegistro tabela, final Registro registro) {
    }
}
