/*
 * Builds a record editing panel with no header. The constructor stores the record metadata, the
 * display panel and the object factory, then calls initialize. initialize rebuilds the central
 * area around a scroll pane that holds the display panel, and hides the footer. Its last step,
 * carregarAlteracoesEspecificasDoTipoDePainel, lets tab-mode display panels update the title when
 * the tab changes. Because the constructor calls initialize, an override in a subclass runs before
 * that subclass's own field initializers.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoSemCabecalho;
import br.gov.tordetra.vepxml.edicao.controller.listener.modoabas.AbaChangeListenerMudarTitulo;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

public class PainelEditarDadosSemCabecalho extends PainelPadraoSemCabecalho {

    private static final long serialVersionUID = 1L;

    /**
     * Display panel shown in the centre. It must also be a java.awt.Container, because initialize
     * casts it to add it to the scroll viewport. It stays null with the no-argument constructor.
     */
    protected IPainelExibirRegistro painelExibirRegistro = null;

    protected IGeradorTitulo geradorTituloCabecalho;

    protected JPanel pnlVazio;

    protected MetadadosRegistro metadadosRegistro;

    protected FabricaObjetosVep fabricaObjetos;

    public PainelEditarDadosSemCabecalho() {
    }

    public PainelEditarDadosSemCabecalho(MetadadosRegistro metadadosRegistro, IPainelExibirRegistro painelExibirRegistro,
            FabricaObjetosVep fabricaObjetos) {
        // Header text comes from the metadata, so an id of 10 gives "Registro 10". A null
        // metadadosRegistro throws NullPointerException here, before any field is set.
        super("Registro " + metadadosRegistro.getId(), metadadosRegistro.getRotulo());

        this.metadadosRegistro = metadadosRegistro;
        this.painelExibirRegistro = painelExibirRegistro;
        this.fabricaObjetos = fabricaObjetos;
        this.geradorTituloCabecalho = fabricaObjetos.getInstancia(IGeradorTitulo.class);

        // Called last so that the fields it reads, painelExibirRegistro and
        // geradorTituloCabecalho, are already set.
        initialize();
    }

    public void initialize() {
        GridBagConstraints constraintsPnlVazio = new GridBagConstraints();
        constraintsPnlVazio.gridx = 0;
        constraintsPnlVazio.fill = GridBagConstraints.BOTH;
        constraintsPnlVazio.weightx = 1;
        constraintsPnlVazio.weighty = 0.0;
        // The filler sits in row 5 with zero vertical weight, so pnlCentral in row 1, with weighty
        // 1.0, takes all the extra height.
        constraintsPnlVazio.gridy = 5;

        GridBagConstraints contraintsBtnFechar = new GridBagConstraints();
        contraintsBtnFechar.gridx = 0;
        contraintsBtnFechar.fill = GridBagConstraints.HORIZONTAL;
        contraintsBtnFechar.weightx = 1.0;
        contraintsBtnFechar.insets = new Insets(5, 10, 10, 10);
        contraintsBtnFechar.gridy = 3;

        GridBagConstraints constraintsPnlDadosRegistro = new GridBagConstraints();
        constraintsPnlDadosRegistro.gridx = 0;
        constraintsPnlDadosRegistro.fill = GridBagConstraints.BOTH;
        constraintsPnlDadosRegistro.weightx = 1;
        constraintsPnlDadosRegistro.weighty = 1.0;
        constraintsPnlDadosRegistro.insets = new Insets(5, 10, 5, 10);
        constraintsPnlDadosRegistro.gridy = 2;

        GridBagConstraints constraintsPnlCentral = new GridBagConstraints();
        constraintsPnlCentral.gridx = 0;

        constraintsPnlCentral.gridy = 1;
        constraintsPnlCentral.weightx = 1;
        constraintsPnlCentral.weighty = 1.0;
        constraintsPnlCentral.fill = GridBagConstraints.BOTH;
        constraintsPnlCentral.insets = new Insets(5, 10, 0, 10);
        constraintsPnlCentral.gridwidth = 1;

        // Removing and re-adding pnlCentral replaces whatever constraints it had with the ones
        // above. Container.remove does nothing if the panel is not yet a child, and validate lays
        // the container out again.
        this.remove(getPnlCentral());
        this.add(getPnlCentral(), constraintsPnlCentral);
        this.validate();

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add((Container) getPnlRegistro());
        // The scroll pane goes in row 2 of pnlCentral's own GridBagLayout and fills it in both
        // directions.
        getPnlCentral().add(scrollPane, constraintsPnlDadosRegistro);

        // desabilitando o painel inferior
        getPnlRodape().setVisible(false);

        this.add(getPnlVazio(), constraintsPnlVazio);

        carregarAlteracoesEspecificasDoTipoDePainel();
    }

    /**
     * Creates the central panel lazily on first access, so the remove and add in initialize always
     * work on the same instance.
     */
    public JPanel getPnlCentral() {
        if (pnlCentral == null) {
            pnlCentral = new JPanel(new GridBagLayout());
            pnlCentral.setName("pnlCentral");
        }
        return pnlCentral;
    }

    protected void carregarAlteracoesEspecificasDoTipoDePainel() {
        // Only tab-mode display panels get the title listener; other IPainelExibirRegistro
        // implementations are left as they are here.
        if (painelExibirRegistro instanceof PainelExibirRegistrosModoAbas) {
            ChangeListener changeListener = new AbaChangeListenerMudarTitulo(geradorTituloCabecalho);
            ((PainelExibirRegistrosModoAbas) painelExibirRegistro).addChangeListener(changeListener);
        }
    }

    public IPainelExibirRegistro getPnlRegistro() {
        return this.painelExibirRegistro;
    }

    private JPanel getPnlVazio() {
        if (pnlVazio == null) {
            pnlVazio = new JPanel();
            pnlVazio.setLayout(new GridBagLayout());
        }
        return pnlVazio;
    }

}
