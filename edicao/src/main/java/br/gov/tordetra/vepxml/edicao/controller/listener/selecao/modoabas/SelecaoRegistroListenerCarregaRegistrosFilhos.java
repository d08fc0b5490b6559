/*
 * When a row is selected, the lower half of the enclosing split tabular panel gets a tabbed panel
 * with the selected record's child record types, or the lower half is cleared when there is
 * nothing to show. The old tab panel is closed first and its selected tab title is kept, so the
 * same tab is selected again in the new panel when one has that title. When tabs exist, the
 * outermost tabular panel's height grows with nesting depth and the layout is refreshed. Scrolling
 * the table to the selected row is then queued on the Swing event thread. Activating a row does
 * nothing.
 */
package br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas;

import br.gov.tordetra.comum.swing.util.UtilSwing;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.ISelecaoRegistroListener;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Listener padrão para seleção de registros.
 * 
 */
public class SelecaoRegistroListenerCarregaRegistrosFilhos implements ISelecaoRegistroListener {

    protected boolean modoEdicao;

    protected DescritorEscrituracao descritor;

    protected FabricaObjetosVep fabricaObjetos;

    /**
     * Height in pixels for each nesting level, given to the outermost tabular panel. The
     * constructors that take no multiplier use 230.
     */
    protected int multiplicadorPainelRaiz = 230;

    /**
     * Fixed panel to update. When null, each selection looks the panel up from the table passed
     * in.
     */
    protected PainelExibirRegistrosTabular painel = null;

    public SelecaoRegistroListenerCarregaRegistrosFilhos(final boolean modoEdicao,
            final DescritorEscrituracao descritor, final FabricaObjetosVep fabricaObjetos) {
        this(modoEdicao, descritor, fabricaObjetos, 230);
    }

    public SelecaoRegistroListenerCarregaRegistrosFilhos(final PainelExibirRegistrosTabular painel,
            final DescritorEscrituracao descritor, final FabricaObjetosVep fabricaObjetos) {
        // The edit mode comes from the given panel, which is then kept so it is not looked up from
        // the table on each selection.
        this(painel.isModoEdicao(), descritor, fabricaObjetos, 230);
        this.painel = painel;
    }

    public SelecaoRegistroListenerCarregaRegistrosFilhos(final boolean modoEdicao,
            final DescritorEscrituracao descritor, final FabricaObjetosVep fabricaObjetos,
            final int multiplicadorPainelRaiz) {
        this.modoEdicao = modoEdicao;
        this.descritor = descritor;
        this.fabricaObjetos = fabricaObjetos;
        this.multiplicadorPainelRaiz = multiplicadorPainelRaiz;
    }

    /**
     * {@inherited}
     */
    @Override
    public void registroAcionado(final JTabelaRegistro tabela, final Registro registro) {}

    @Override
    public void registroSelecionado(final JTabelaRegistro tabela, final Registro registro) {
        PainelExibirRegistrosTabular painel = this.painel;
        if (this.painel == null) {
            painel = PainelExibirRegistrosTabular.getPainelExibirRegistrosTabularAPartirDeComponenteFilho(tabela);
        }

        // Final copy of the panel that was found, needed because the Runnable queued at the end
        // captures it.
        final PainelExibirRegistrosTabular painelPai = painel;

        String tituloAbaSelecionada = null;
        // Any lower component already present is cast to PainelExibirRegistrosModoAbas, left there
        // by an earlier selection.
        if (painelPai.getBottomComponent() != null) {
            final PainelExibirRegistrosModoAbas painelAbasFilho = (PainelExibirRegistrosModoAbas) painelPai
                .getBottomComponent();

            // Antes de substituir os painéis com os campos do registro filho,
            // mantemos o nome da aba selecionada
            final int indiceSelecionado = painelAbasFilho.getSelectedIndex();
            tituloAbaSelecionada = painelAbasFilho.getTitleAt(indiceSelecionado);

            // Closes the old tab panel before a new one is built or the area is cleared. This
            // happens even when the new record is null.
            painelAbasFilho.fechar();
        }

        // A null record, or one whose metadata lists no child types, ends with the lower component
        // removed.
        if (registro != null) {
            final List<MetadadosRegistro> metadadosRegistrosFilhos = registro.getMetadadosRegistro().getMetadadosRegistros();
            if ((metadadosRegistrosFilhos != null) && (metadadosRegistrosFilhos.size() > 0)) {

                //verifica se existe algum registro que possa ser exibido em tela
                boolean existePeloMenosUmRegistroFilhoExibivel = false;
                // Stops at the first child type flagged for display. If no type has the flag, the
                // area is cleared and no tab panel is built.
                for (MetadadosRegistro metadadosRegistro : metadadosRegistrosFilhos) {
                    if (metadadosRegistro.getMetadadosEdicaoRegistro().isExibir()) {
                        existePeloMenosUmRegistroFilhoExibivel = true;
                        break;
                    }
                }
                if (!existePeloMenosUmRegistroFilhoExibivel) {
                    painelPai.setBottomComponent(null);
                    return;
                }

                final List<ConfiguracaoAba> configuracoesAbas = new ArrayList<ConfiguracaoAba>();
                // Builds one configuration for each child type, without filtering by the display
                // flag, so the tab count is checked below instead of being assumed.
                for (final MetadadosRegistro metadadosRegistro : metadadosRegistrosFilhos) {
                    final ConfiguracaoAba config = new ConfiguracaoAba(metadadosRegistro,
                            painelPai.getPropriedadesRegistroExibido(), modoEdicao);

                    configuracoesAbas.add(config);
                }

                boolean exibirBotaoFecharAbas = true;
                // A parent flagged to show a single record without a table gets a tab panel
                // without the close-tabs button.
                if (registro.getMetadadosRegistro().getMetadadosEdicaoRegistro().isExibirRegistroUnicoSemTabela()) {
                    exibirBotaoFecharAbas = false;
                }
                final PainelExibirRegistrosModoAbas painelEditarDadosRegistrosFilhos = new PainelExibirRegistrosModoAbas(
                    registro, configuracoesAbas, modoEdicao, descritor, fabricaObjetos, exibirBotaoFecharAbas);

                if (painelEditarDadosRegistrosFilhos.getTabCount() > 0) {
                    //ajuste no redimensionamento da tela
                    PainelExibirRegistrosTabular painelRaiz = painelPai;
                    // Counts nesting depth, adding one level for each PainelExibirRegistrosTabular
                    // found as a grandparent. With no such ancestor the root is painelPai and the
                    // depth stays 2, so the height is 2 × 230 = 460. One ancestor gives 3 × 230 =
                    // 690. The width is kept.
                    int qtdeNiveis = 2;
                    while (painelRaiz.getParent().getParent() instanceof PainelExibirRegistrosTabular) {
                        painelRaiz = (PainelExibirRegistrosTabular) painelRaiz.getParent().getParent();
                        qtdeNiveis++;
                    }
                    painelRaiz.setPreferredSize(new Dimension((int) painelRaiz.getPreferredSize().getWidth(),
                            (qtdeNiveis * multiplicadorPainelRaiz)));

                    // The new tab panel starts with a zero preferred size, so its space comes from
                    // the divider and the root height set above.
                    final Dimension preferredSize = new Dimension(0, 0);
                    painelEditarDadosRegistrosFilhos.setPreferredSize(preferredSize);

                    // Places the divider 200 pixels down before adding the lower component,
                    // leaving that space for painelPai's table.
                    painelPai.setDividerLocation(200);
                    // After this, the root's parent is cast to JTabbedPane and revalidated, so the
                    // outermost tabular panel must sit directly inside a tabbed pane.
                    painelPai.setBottomComponent(painelEditarDadosRegistrosFilhos);
                    ((JTabbedPane) painelRaiz.getParent()).revalidate();
                    painelRaiz.getParent().repaint();
                    // Exibe a barra de rolagem para os demais registroas filhos
                    // que não couberem na tela


                    final JSplitPane pane = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class,
                            painelRaiz);
                    // Setting the nearest enclosing JSplitPane, if there is one, to its current
                    // divider position makes it lay out again with the new root height without
                    // moving the divider.
                    if (pane != null) {
                        pane.setDividerLocation(pane.getDividerLocation());
                    }

                    // Verificar se existe alguma aba com o nome do registro
                    // anterior selecionado.
                    // Em caso positivo, selecioná-la. Do contrário, selecionar
                    // a primeira aba
                    final int qtdeAbas = painelEditarDadosRegistrosFilhos.getTabCount();
                    // The title is null when there was no tab panel before. Titles must match
                    // exactly and the first equal one wins. Without a match, the tabbed pane keeps
                    // its default selection.
                    if (tituloAbaSelecionada != null) {
                        for (int i = 0; i < qtdeAbas; i++) {
                            final String titulo = painelEditarDadosRegistrosFilhos.getTitleAt(i);
                            if (titulo.equals(tituloAbaSelecionada)) {
                                painelEditarDadosRegistrosFilhos.setSelectedIndex(i);
                                break;
                            }
                        }
                    }

                    // Coloca a scrollbar na posição inicial, para o usuário poder ver o painel inteiro
                    // No Linux, mesmo depois do invokeLater, o scroll fica desposicionado, mas isso não causa transtornos ao usuário
                    // portanto optamos por deixá-lo dessa forma, pois a solução mais eficaz, usando um thread à parte deixa o
                    // programa muito lento
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Runs on the event thread after the events already queued, including
                            // the revalidation and repaint requested above.
                            UtilSwing.scrollTabelaParaACelulaSelecionada(painelPai.getTabelaRegistros());
                        }
                    });
                } else {
                    // Remove os filhos anteriores da tabela.
                    painelPai.setBottomComponent(null);
                }
            }
            else {
                // Remove os filhos anteriores da tabela.
                painelPai.setBottomComponent(null);
            }
        }
        else {
            // Remove os filhos anteriores da tabela.
            painelPai.setBottomComponent(null);
        }
    }
}
