/*
 * Wraps a PainelRegistro in a scroll pane and implements IPainelExibirRegistro by forwarding each
 * call to it. A listener on the global keyboard focus manager scrolls the view so that a newly
 * focused component inside this panel's PainelRegistro becomes visible. The listener stays
 * registered until fechar removes it, so fechar must be called when the panel is discarded.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class PainelRegistroComScroll extends JScrollPane implements IPainelExibirRegistro {

    protected PainelRegistro painelRegistro;

    protected PropertyChangeListener propChangeListenerRolarTelaAoMudarFoco;

    public PainelRegistroComScroll(MetadadosRegistro metadadosRegistro, Boolean modoEdicao,
            DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos, DadosRegistroModel model,
            Map<String, String> propriedades) {

        // The six-argument form sets carregarObservadoresPadraoEdicao to TRUE.
        this(metadadosRegistro, modoEdicao, descritor, fabricaObjetos, model, propriedades, Boolean.TRUE);
    }

    public PainelRegistroComScroll(MetadadosRegistro metadadosRegistro, Boolean modoEdicao,
            DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos, DadosRegistroModel model,
            Map<String, String> propriedades, Boolean carregarObservadoresPadraoEdicao) {

        painelRegistro = new PainelRegistro(metadadosRegistro, modoEdicao, descritor, fabricaObjetos, model, propriedades,
                carregarObservadoresPadraoEdicao);
        getViewport().add(painelRegistro);

        propChangeListenerRolarTelaAoMudarFoco = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // New focus owner. It is null when no component owns focus, and the check below
                // skips that case.
                Component c = (Component) evt.getNewValue();

                if (c != null) {
                    // getAncestorOfClass returns the nearest PainelRegistro above the component. A
                    // component inside a nested PainelRegistro, or inside another panel's
                    // PainelRegistro, therefore does not scroll this view.
                    if (SwingUtilities.getAncestorOfClass(PainelRegistro.class, c) == painelRegistro) {
                        // Passes the bounds of the focused component's parent, so the request
                        // covers the component's whole container rather than just the component.
                        getViewport().scrollRectToVisible(c.getParent().getBounds());
                        repaint();
                    }
                }
            }
        };

        // Registered only for "focusOwner" changes. The global manager keeps a reference to this
        // listener, and through it to this panel, until fechar runs.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner",
                propChangeListenerRolarTelaAoMudarFoco);

    }

    @Override
    public void exibirRegistro(Registro registro, boolean modoEdicao) {
        painelRegistro.exibirRegistro(registro, modoEdicao);
    }

    @Override
    public MetadadosRegistro getMetadadosRegistroExibido() {
        return painelRegistro.getMetadadosRegistroExibido();
    }

    @Override
    public DadosRegistroModel getModelRegistro() {
        return painelRegistro.getModelRegistro();
    }

    @Override
    public Map<String, String> getPropriedadesRegistroExibido() {
        return painelRegistro.getPropriedadesRegistroExibido();
    }

    @Override
    public Registro getRegistroExibido() {
        return painelRegistro.getRegistroExibido();
    }

    @Override
    public List<Registro> getRegistrosAscendentes() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        return painelRegistro.getRegistrosAscendentes();
    }

    @Override
    public boolean isModoEdicao() {
        return painelRegistro.isModoEdicao();
    }

    public PainelRegistro getPainelRegistro() {
        return painelRegistro;
    }

    @Override
    public FabricaObjetosVep getFabricaObjetos() {
        return painelRegistro.getFabricaObjetos();
    }

    @Override
    public boolean validarRegistroExibido() {
        return painelRegistro.validarRegistroExibido();
    }

    @Override
    public void fechar() {
        // Removes the listener before closing the inner panel, so focus changes no longer reach
        // this instance.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(propChangeListenerRolarTelaAoMudarFoco);
        painelRegistro.fechar();
    }

}
