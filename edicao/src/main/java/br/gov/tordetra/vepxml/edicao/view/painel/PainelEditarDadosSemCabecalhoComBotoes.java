/*
 * Extends the headerless editing panel with a footer of buttons: buttons described in the record's
 * edit metadata, an optional Salvar button and an optional Fechar button. Each button is wired to
 * an IActionEdicao taken from the object factory. Each action's keyboard shortcut is collected in
 * configuracoesTeclasAtalho as its button is built. The shortcuts are registered on the panel's
 * InputMap and ActionMap once all buttons exist. The overridden initialize only places the display
 * panel in pnlCentral. Button setup runs afterwards from the constructor, once this class's map
 * and list fields have been initialised.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.edicao.controller.action.IActionEdicao;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoBotaoPainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.InputMap;

public class PainelEditarDadosSemCabecalhoComBotoes extends PainelEditarDadosSemCabecalho {

    private static final long serialVersionUID = 197550285944888881L;

    /**
     * Cache of XML-defined buttons keyed by metadata id, so each id gets exactly one button, one
     * action and one shortcut entry.
     */
    protected Map<String, JButtonVepAbstrato> botoesDefinidosNoXml = new HashMap<String, JButtonVepAbstrato>();

    protected FabricaObjetosVep fabricaObjetos;

    protected JButtonVep btnSalvar;

    protected JButtonVep btnFechar;

    /**
     * Filled by the button builders. It can hold null entries for actions that have no shortcut.
     */
    protected List<ConfiguracaoTeclaAtalho> configuracoesTeclasAtalho = new ArrayList<ConfiguracaoTeclaAtalho>();

    public PainelEditarDadosSemCabecalhoComBotoes(MetadadosRegistro metadadosRegistro,
            IPainelExibirRegistro painelExibirRegistro, FabricaObjetosVep fabricaObjetos) {

        super(metadadosRegistro, painelExibirRegistro, fabricaObjetos);
        this.fabricaObjetos = fabricaObjetos;
        this.geradorTituloCabecalho = fabricaObjetos.getInstancia(IGeradorTitulo.class);

        // The superclass's OK and Cancelar footer buttons are hidden; this panel adds its own
        // footer buttons instead.
        getPnlRodape().getBtnOk().setVisible(false);
        getPnlRodape().getBtnCancelar().setVisible(false);

        // Runs after super() returns, so botoesDefinidosNoXml and configuracoesTeclasAtalho are no
        // longer null. The overridden initialize is called from the super constructor before they
        // are initialised, so it must not use them.
        initializeQueDependeDeVariaveisDaClasse();
    }

    @Override
    public void initialize() {
        GridBagConstraints constraintsScroll = new GridBagConstraints();
        constraintsScroll.gridx = 0;
        constraintsScroll.fill = GridBagConstraints.BOTH;
        constraintsScroll.weightx = 1;
        constraintsScroll.weighty = 1.0;
        constraintsScroll.gridy = 0;

        GridBagConstraints constraintsPnlCentral = new GridBagConstraints();
        constraintsPnlCentral.gridx = 0;

        constraintsPnlCentral.gridy = 1;
        constraintsPnlCentral.weightx = 1;
        constraintsPnlCentral.weighty = 1.0;
        constraintsPnlCentral.fill = GridBagConstraints.BOTH;
        constraintsPnlCentral.insets = new Insets(10, 30, 0, 30);

        this.remove(getPnlCentral());
        this.add(getPnlCentral(), constraintsPnlCentral);
        this.validate();

        // The display panel goes straight into row 0 of pnlCentral, without the scroll pane the
        // superclass wraps it in. carregarAlteracoesEspecificasDoTipoDePainel is not called from
        // this override.
        getPnlCentral().add((Container) getPnlRegistro(), constraintsScroll);
    }

    protected void initializeQueDependeDeVariaveisDaClasse() {
        List<MetadadosEdicaoBotaoPainelRegistro> botoes = metadadosRegistro.getMetadadosEdicaoRegistro()
                .getMetadadosEdicaoPainelRegistro().getBotoes();
        boolean isExibirBotaoSalvar = metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelRegistro()
                .isExibirBotaoSalvar();
        boolean isExibirBotaoCancelar = metadadosRegistro.getMetadadosEdicaoRegistro()
                .getMetadadosEdicaoPainelRegistro().isExibirBotaoCancelar();

        // The XML buttons and Salvar appear only in edit mode; in view mode the only button that
        // can be added is Fechar.
        if (painelExibirRegistro.isModoEdicao()) {
            for (MetadadosEdicaoBotaoPainelRegistro botao : botoes) {
                JButtonVepAbstrato botaoDefinidoNoXml = getBotaoDefinidoNoXml(botao);
                // Buttons whose exibir() returns false are still built and cached, and their
                // shortcut is still collected, but they are not added to the footer.
                if (botaoDefinidoNoXml.exibir()) {
                    GridBagConstraints constraint = new GridBagConstraints();
                    String[] insets = botao.getInsets();

                    // insets holds top, left, bottom and right as strings, for example
                    // {"5","10","5","10"}. Fewer than four entries throws
                    // ArrayIndexOutOfBoundsException, and non-numeric text throws
                    // NumberFormatException.
                    constraint.insets = new Insets(Integer.parseInt(insets[0]), Integer.parseInt(insets[1]),
                            Integer.parseInt(insets[2]), Integer.parseInt(insets[3]));
                    constraint.gridx = botao.getX();
                    constraint.gridy = botao.getY();

                    getPnlRodape().add(botaoDefinidoNoXml, constraint);
                }
            }

            if (isExibirBotaoSalvar) {
                configurarBotaoSalvar();
            }
        }

        // Fechar appears when the cancel flag is set, or in view mode when the save flag is off.
        // For example, edit mode with both flags off shows neither Salvar nor Fechar, while view
        // mode with both flags off shows Fechar.
        if (isExibirBotaoCancelar || (!isExibirBotaoSalvar && !painelExibirRegistro.isModoEdicao())) {
            configurarBotaoFechar();
        }

        // Runs last so that the shortcuts of every button built above are registered.
        configurarTeclasDeAtalho();
    }

    protected void configurarTeclasDeAtalho() {
        for (ConfiguracaoTeclaAtalho configTeclaAtalho : configuracoesTeclasAtalho) {
            // acoes sem tecla de atalho nao tem o que registrar
            if (configTeclaAtalho == null) {
                continue;
            }
            // The condition selects which of the panel's InputMaps receives the keystroke.
            InputMap inputMap = getInputMap(configTeclaAtalho.getCondicao());

            // The keystroke maps to the action name, and the name maps to the action. A later
            // config with the same name replaces the earlier action in the ActionMap.
            inputMap.put(configTeclaAtalho.getKeyStroke(), configTeclaAtalho.getNomeAcao());
            getActionMap().put(configTeclaAtalho.getNomeAcao(), configTeclaAtalho.getAcao());

        }
    }

    protected JButtonVepAbstrato getBotaoDefinidoNoXml(MetadadosEdicaoBotaoPainelRegistro botao) {

        // A repeated id in the metadata returns the cached button without creating another action
        // or shortcut entry.
        JButtonVepAbstrato btnDefinidoNoXml = botoesDefinidosNoXml.get(botao.getId());

        if (btnDefinidoNoXml == null) {
            btnDefinidoNoXml = fabricaObjetos.getInstancia(botao);

            btnDefinidoNoXml.setText(botao.getTexto());
            btnDefinidoNoXml.setPainelExibicaoRegistro(painelExibirRegistro);

            IActionEdicao action = fabricaObjetos.getInstancia(botao.getAction());
            action.setPainelExibirRegistro(painelExibirRegistro);

            btnDefinidoNoXml.addActionListener(action);
            // The hint is left out when the action has no shortcut or its hint text is empty. For
            // example, tooltip "Incluir" with hint "F2" gives "<html>Incluir<br>Tecla de Atalho:
            // F2".
            String dicaAtalho = (action.getConfiguracaoTeclaAtalho() == null
                    || "".equals(action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho()))
                            ? ""
                            : "<br>Tecla de Atalho: " + action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho();
            btnDefinidoNoXml.setToolTipText("<html>" + botao.getTooltip() + dicaAtalho);

            botoesDefinidosNoXml.put(botao.getId(), btnDefinidoNoXml);

            // Adds null when the action has no shortcut; configurarTeclasDeAtalho skips such
            // entries.
            configuracoesTeclasAtalho.add(action.getConfiguracaoTeclaAtalho());
        }

        return btnDefinidoNoXml;
    }

    public JButtonVepAbstrato getBotaoDefinidoNoXml(String id) {
        return botoesDefinidosNoXml.get(id);
    }

    public Map<String, JButtonVepAbstrato> getBotoesDefinidosNoXml() {
        return botoesDefinidosNoXml;
    }

    protected void configurarBotaoSalvar() {
        btnSalvar = new JButtonVep("Salvar", painelExibirRegistro);
        btnSalvar.setText("Salvar");

        IActionEdicao action = fabricaObjetos.getInstancia(ActionBotaoSalvar.class);
        action.setPainelExibirRegistro(painelExibirRegistro);
        // Here only a null shortcut config drops the hint; an empty hint text still appends the
        // "Tecla de Atalho: " label.
        String dicaAtalho = (action.getConfiguracaoTeclaAtalho() == null) ? ""
                : "<br>Tecla de Atalho: " + action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho();
        btnSalvar.setToolTipText("<html>Salvar." + dicaAtalho);

        btnSalvar.addActionListener(action);

        configuracoesTeclasAtalho.add(action.getConfiguracaoTeclaAtalho());

        GridBagConstraints constraintsBtnSalvar = new GridBagConstraints();
        // gridx 10 and 20 place Salvar to the left of Fechar in footer row 0. XML buttons with an
        // x below 10 sit further left.
        constraintsBtnSalvar.gridx = 10;
        constraintsBtnSalvar.insets = new Insets(10, 10, 10, 10);
        constraintsBtnSalvar.gridy = 0;

        getPnlRodape().add(btnSalvar, constraintsBtnSalvar);
    }

    protected void configurarBotaoFechar() {
        btnFechar = new JButtonVep("Fechar", painelExibirRegistro);
        btnFechar.setText("Fechar");
        IActionEdicao action = fabricaObjetos.getInstancia(ActionBotaoCancelar.class);
        action.setPainelExibirRegistro(painelExibirRegistro);
        String dicaAtalho = (action.getConfiguracaoTeclaAtalho() == null) ? ""
                : "<br>Tecla de Atalho: " + action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho();
        btnFechar.setToolTipText("<html>Fechar." + dicaAtalho);
        btnFechar.addActionListener(action);
        // The inherited btnFecharX gets the same cancel action, so both close controls trigger
        // ActionBotaoCancelar.
        btnFecharX.addActionListener(action);
        configuracoesTeclasAtalho.add(action.getConfiguracaoTeclaAtalho());
        GridBagConstraints constraintsBtnCancelar = new GridBagConstraints();
        constraintsBtnCancelar.gridx = 20;
        constraintsBtnCancelar.insets = new Insets(10, 10, 10, 10);
        constraintsBtnCancelar.gridy = 0;

        getPnlRodape().add(btnFechar, constraintsBtnCancelar);
    }

}
