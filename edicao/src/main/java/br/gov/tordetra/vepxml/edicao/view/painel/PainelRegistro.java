/*
 * Builds and runs the Swing edit form for one record type, driven by its metadata.
 * montarCamposDoRegistro builds the field panel from a SwiXML screen document. In edit mode it
 * also attaches validators, field observers and record observers. exibirRegistro builds that panel
 * lazily on first display, notifies record observers of the navigation, loads option lists once,
 * copies the record's values into the widgets and then enables or disables each one. Most widget
 * lookups go through obterCampoDaTela, which resolves a field id through the record metadata to a
 * component. The current and previous records are kept here and handed, with this panel, to every
 * record observer. fechar closes the data sources opened for option lists and tells observers that
 * the record is closing.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilSwixml;
import br.gov.tordetra.vepxml.edicao.controller.listener.AncestorListenerDisparaObsRegistro;
import br.gov.tordetra.vepxml.edicao.controller.listener.FocusListenerMudancaDeRegistroPreenchidoCorretamente;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorAlteracaoCampoChamaObsRegistro;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorAlteracaoCampoChamaValidacoes;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAlteraEntidadeRegistro;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaGravadoresSessao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaModificadoresObrigatoriedade;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaObservadoresLeituraRegistro;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroValidaRegistro;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorCampo;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.controller.validador.ValidadorCampoEdicao;
import br.gov.tordetra.vepxml.edicao.controller.validador.ValidadorCampoTamanhoFixo;
import br.gov.tordetra.vepxml.edicao.controller.validador.ValidadorRegistroEdicao;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepDataSource;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepDataSourceFiltravel;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.ISelecaoErroListener;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorRegistroEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.swixml.SwingEngine;
import org.w3c.dom.Document;

import serpro.ppgd.gui.ConstantesGlobaisGUI;
import serpro.ppgd.gui.FabricaGUI;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.RetornoValidacao;

public class PainelRegistro extends JPanel implements IPainelExibirRegistro {

    private static final long serialVersionUID = -2470980288543801817L;

    /**
     * Factory used to obtain the session, observers, data sources, listeners and the exception
     * handler, and to inject their attributes.
     */
    protected FabricaObjetosVep fabricaObjetos;

    /**
     * Supplies the configurator passed to every XML-defined field and record validator.
     */
    protected DescritorEscrituracao descritor;

    /**
     * Receives the components built by UtilSwixml.montarComponente, and is queried by
     * UtilSwixml.obterComponent to find field widgets by id.
     */
    protected SwingEngine sw = new SwingEngine();

    protected MetadadosRegistro metadadosRegistro;

    /**
     * When false, montarCamposDoRegistro attaches no validators or XML observers and disables the
     * widgets; setModoEdicao changes it and forces a rebuild.
     */
    protected boolean modoEdicao;

    protected boolean isRegistroObrigatorio;

    /**
     * A single instance is attached to every field widget; it stays null until
     * carregarListenersAlteracaoCampoChamaObservadoresRegistro runs, which happens only in edit
     * mode, so readers must check for null.
     */
    protected ObservadorAlteracaoCampoChamaObsRegistro observadorAlteracaoCampoChamaObservadoresRegistro;

    /**
     * Field observers built from the XML metadata; habilitarObservadoresCampo switches them on or
     * off and replays their observed field.
     */
    protected List<IObservadorCampo> listaObservadoresEdicaoCampos;

    /**
     * Record observers, notified in insertion order on navigation, on reactivation and when the
     * record is closed.
     */
    protected List<IObservadorRegistro> listaObservadoresEdicaoRegistros;

    protected Registro registroExibido;

    /**
     * The record that was shown before the last exibirRegistro call; observers receive it together
     * with the new one.
     */
    protected Registro registroAnterior;

    /**
     * Cache filled by the first getRegistrosAscendentes call and returned unchanged afterwards
     * until setRegistrosAscendentes replaces it.
     */
    protected List<Registro> registrosAscendentes;

    protected DadosRegistroModel model;

    /**
     * Null until the first record is displayed; setModoEdicao sets it back to null so the next
     * display rebuilds the form.
     */
    protected JPanel pnlCampos;

    protected Map<String, String> propriedades;

    /**
     * Every data source opened for an option list is kept here so that fechar can close it.
     */
    protected List<IDataSource> dataSourcesEmUso = new ArrayList<>();

    /**
     * Makes option lists load only once per built panel; setModoEdicao resets it together with
     * pnlCampos.
     */
    protected boolean valoresValidosCarregados = false;

    /**
     * When false, carregarObservadoresEdicaoRegistroPadrao adds only the validating record
     * observer.
     */
    protected boolean carregarObservadoresPadraoEdicao = true;

    protected SessaoVep sessao;

    /**
     * Border of a plain text field, captured once; it is restored on display and by destacarCampo
     * to remove a highlight border.
     */
    private static final Border bordaDefault = new JTextField().getBorder();

    /**
     * Only stores state and sets up layout and keys; the field widgets are built later, on the
     * first exibirRegistro with a non-null record.
     */
    public PainelRegistro(MetadadosRegistro metadadosRegistro, Boolean modoEdicao, DescritorEscrituracao descritor,
                          FabricaObjetosVep fabricaObjetos, DadosRegistroModel model, Map<String, String> propriedades,
                          Boolean carregarObservadoresPadraoEdicao) {
        this.descritor = descritor;
        this.fabricaObjetos = fabricaObjetos;
        this.model = model;
        // The session is taken from the factory once here; destacarErrosConfiguradosNaSessao reads
        // the pending error highlight from it.
        this.sessao = fabricaObjetos.getInstancia(SessaoVep.class);
        this.carregarObservadoresPadraoEdicao = carregarObservadoresPadraoEdicao;
        this.modoEdicao = modoEdicao;
        this.metadadosRegistro = metadadosRegistro;
        this.propriedades = propriedades;
        this.isRegistroObrigatorio = (metadadosRegistro.getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);

        listaObservadoresEdicaoCampos = new ArrayList<>();
        listaObservadoresEdicaoRegistros = new ArrayList<>();

        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder());
        // Done before any widget exists, so every field built later inherits Enter as a forward
        // focus key.
        incluirEnterComoTeclaDeMudancaDeFoco();

        // Registered here so that a pending error selection is highlighted as soon as the panel is
        // shown.
        carregarMetodoDeExibicaoDeErroDoRelatorio();
    }

    /**
     * Same as the full constructor with the default record observers enabled.
     */
    public PainelRegistro(MetadadosRegistro metadadosRegistro, Boolean modoEdicao, DescritorEscrituracao descritor,
                          FabricaObjetosVep fabricaObjetos, DadosRegistroModel model, Map<String, String> propriedades) {
        this(metadadosRegistro, modoEdicao, descritor, fabricaObjetos, model, propriedades, true);
    }

    /**
     * Only ancestorAdded acts: each time the panel enters a visible hierarchy, any error stored in
     * the session is highlighted and then cleared.
     */
    protected void carregarMetodoDeExibicaoDeErroDoRelatorio() {
        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorRemoved(AncestorEvent event) {
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }

            @Override
            public void ancestorAdded(AncestorEvent event) {
                PainelRegistro.this.destacarErrosConfiguradosNaSessao();
            }
        });
    }

    /**
     * The current forward traversal keys are copied into a new set, Enter without modifiers is
     * added, and the set is written back, so Enter moves focus like Tab.
     */
    protected void incluirEnterComoTeclaDeMudancaDeFoco() {

        HashSet conj = new HashSet(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        conj.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, conj);
    }

    @Override
    public Registro getRegistroExibido() {
        return registroExibido;
    }

    public List<IObservadorCampo> getListaObservadoresEdicaoCampos() {
        return listaObservadoresEdicaoCampos;
    }

    public void setListaObservadoresEdicaoCampos(List<IObservadorCampo> listaObservadoresCampos) {
        this.listaObservadoresEdicaoCampos = listaObservadoresCampos;
    }

    public List<IObservadorRegistro> getListaObservadoresEdicaoRegistros() {
        return listaObservadoresEdicaoRegistros;
    }

    public void setListaObservadoresEdicaoRegistros(List<IObservadorRegistro> listaObservadoresRegistros) {
        this.listaObservadoresEdicaoRegistros = listaObservadoresRegistros;
    }

    public MetadadosRegistro getMetadadosRegistro() {
        return metadadosRegistro;
    }

    /**
     * Places the generated panel in column 0, row 1, filling horizontally with 5-pixel insets. In
     * edit mode the change-writing record observer is registered first, so it is notified before
     * the default and XML observers. The order of the other steps follows the same list order.
     */
    public void montarCamposDoRegistro() {

        GridBagConstraints constraintsPaineis = new GridBagConstraints();
        constraintsPaineis.weighty = 1.0d;
        constraintsPaineis.weightx = 1.0d;
        constraintsPaineis.gridx = 0;
        constraintsPaineis.gridy = 1;
        constraintsPaineis.gridwidth = 1;
        constraintsPaineis.insets = new Insets(5, 5, 5, 5);
        constraintsPaineis.anchor = GridBagConstraints.WEST;
        constraintsPaineis.fill = GridBagConstraints.HORIZONTAL;

        // Every later lookup by field id depends on this call, so all the loaders below must run
        // after it.
        pnlCampos = (JPanel) UtilSwixml.montarComponente(obterTela(), sw);

        if (modoEdicao) {
            carregarObservadorGravaAlteracoesRegistro();
            carregarListenersAlteracaoCampoChamaObservadoresRegistro();
            carregarObservadoresEdicaoRegistroPadrao();
            carregarValidadoresBasicos();
            carregarObservadoresCampoDefinidosNoXml();
            carregarObservadoresRegistroDefinidosNoXml();
            carregarValidadoresDeCampoDefinidosNoXml();
            carregarValidadoresAoLerRegistroDefinidosNoXml();
            // Only in edit mode, and only when the metadata asks to show a single record without a
            // table.
            if (metadadosRegistro.getMetadadosEdicaoRegistro().isExibirRegistroUnicoSemTabela()) {
                adaptarCamposRegistroUnico();
            }

            // Lets the record observers fire when the field panel is attached to a window.
            pnlCampos.addAncestorListener(new AncestorListenerDisparaObsRegistro(this));
            // Runs validation once right after wiring, so invalid values are flagged as soon as
            // the form appears.
            validarRegistroExibido();
        } else {
            // In view mode only the default record observers are attached, and every widget is
            // disabled.
            carregarObservadoresEdicaoRegistroPadrao();
            habilitarCampos(false);
        }
        this.add(pnlCampos, constraintsPaineis);
    }

    /**
     * Adjusts only the fields whose edit metadata marks them as displayed; hidden fields are left
     * untouched.
     */
    private void adaptarCamposRegistroUnico() {
        List<MetadadosCampo> listaCampos = metadadosRegistro.getMetadadosCampos();

        for (MetadadosCampo metadadosCampo : listaCampos) {
            boolean exibirCampo = metadadosCampo.getMetadadosEdicao().isExibir();
            if (exibirCampo) {
                JEditCampo campoTelaComponent = obterCampoDaTela(metadadosCampo.getId());
                UtilEdicao.adaptarEditCampoEmTelasRegistroUnico(campoTelaComponent);
            }
        }
    }

    /**
     * Each fixed-size field that has a widget gets a ValidadorCampoTamanhoFixo built from the
     * length in its metadata; fields without a widget are skipped.
     */
    private void carregarValidadoresBasicos() {
        for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {
            if (metadadosCampo.isTamanhoFixo()) {
                JEditCampo campoTelaComponent = obterCampoDaTela(metadadosCampo.getId());
                if(campoTelaComponent != null) {
                    campoTelaComponent.getInformacao().addValidador(new ValidadorCampoTamanhoFixo(metadadosCampo.getTamanho()));
                }
                if (campoTelaComponent != null) {
                    campoTelaComponent.getInformacao().addValidador(new ValidadorCampoTamanhoFixo(metadadosCampo.getTamanho()));
                }
            }
        }
    }

    /**
     * The screen document depends on the record metadata, on the mode and on the map of customized
     * objects stored in the session under MAP_OBJETOS_CUSTOMIZADOS.
     */
    public Document obterTela() {
        return FabricaPainelDadosRegistro.obterTela(metadadosRegistro, modoEdicao,
                (Map) fabricaObjetos.getInstancia(SessaoVep.class).getObjetoNaSessao(EdicaoEscrituracao.MAP_OBJETOS_CUSTOMIZADOS),
                fabricaObjetos);
    }

    /**
     * Every field widget is validated, even after a failure, so each one shows its own state. A
     * failure counts against the result only when its most severe return has a severity other than
     * 1 or 2. Example: a field failing with severity 1 leaves the result true, while severity 3
     * makes it false.
     */
    @Override
    public boolean validarRegistroExibido() {
        boolean camposValidos = true;

        List<MetadadosCampo> listaCampos = metadadosRegistro.getMetadadosCampos();
        for (MetadadosCampo campo : listaCampos) {
            Component campoTelaComponent = obterCampoDaTela(campo.getId());
            if (campoTelaComponent != null && campoTelaComponent instanceof JEditCampo) {
                JEditCampo jeditCampo = (JEditCampo) campoTelaComponent;
                jeditCampo.setValidar(true);
                if (!jeditCampo.chamaValidacao()) {
                    RetornoValidacao retornoValidacao = jeditCampo.getInformacao().getPrimeiroRetornoValidacaoMaisSevero();
                    if (retornoValidacao.getSeveridade() != 2
                            && retornoValidacao.getSeveridade() != 1) {
                        camposValidos = false;
                    }
                }
            }
        }
        return camposValidos;
    }

    /**
     * Validates the fields in metadata order and returns the most severe return of the first field
     * whose severity is above zero, including 1 and 2. It returns null when every field passes.
     */
    public RetornoValidacao validarRegistroExibidoObtemRetornoValidacao() {
        List<MetadadosCampo> listaCampos = metadadosRegistro.getMetadadosCampos();
        for (MetadadosCampo campo : listaCampos) {
            Component campoTelaComponent = obterCampoDaTela(campo.getId());
            if (campoTelaComponent != null && campoTelaComponent instanceof JEditCampo) {
                JEditCampo jeditCampo = (JEditCampo) campoTelaComponent;
                jeditCampo.setValidar(true);
                RetornoValidacao retornoValidacao = jeditCampo.getInformacao().validar().getPrimeiroRetornoValidacaoMaisSevero();
                if (retornoValidacao.getSeveridade() > 0) {
                    return retornoValidacao;
                }
            }
        }
        return null;
    }

    public void carregarObservadorGravaAlteracoesRegistro() {
        listaObservadoresEdicaoRegistros.add(new ObservadorRegistroAlteraEntidadeRegistro(this));
    }

    /**
     * For each collection widget the option model is chosen as follows. If the metadata names a
     * data source, the factory creates it by id, injects it and records it for closing. A data
     * source that supports filtering gets the filterable model. Without a data source, the fixed
     * value-to-description map is used. The code width comes from the metadata when it is
     * positive; otherwise the model computes it. Example: metadata 0 and a model reporting 3 give
     * a width of 3.
     */
    public void carregarValoresValidosNosComponentesColecao() {
        List<MetadadosCampo> listaCampos = metadadosRegistro.getMetadadosCampos();
        for (MetadadosCampo campo : listaCampos) {
            JEditCampo campoTelaComponent = obterCampoDaTela(campo.getId());
            if (campoTelaComponent instanceof JEditColecaoTabularSwixml) {
                String idDataSource = campo.getMetadadosValorValido().getDataSource();
                JEditColecaoTabularSwixml campoDaTela = (JEditColecaoTabularSwixml) campoTelaComponent;
                ITableModelColecaoTabular tableModel;
                if (idDataSource != null) {
                    IDataSource dataSource = (IDataSource) fabricaObjetos.getInstanciaPorId(idDataSource);

                    fabricaObjetos.injetarAtributosDoObjeto(dataSource);
                    dataSourcesEmUso.add(dataSource);

                    if (dataSource.implementaFiltro()) {
                        tableModel = new TableModelVepDataSourceFiltravel(dataSource);
                        fabricaObjetos.injetarAtributosDoObjeto(tableModel);
                        campoDaTela.setTableModelOpcoes(tableModel);
                    } else {
                        tableModel = new TableModelVepDataSource(dataSource);
                        fabricaObjetos.injetarAtributosDoObjeto(tableModel);
                        campoDaTela.setTableModelOpcoes(tableModel);
                    }

                } else {
                    Map<String, String> valoresValidos = campo.getMetadadosValorValido().getValorDescricao();
                    tableModel = new TableModelVepValoresValidos(valoresValidos);
                    campoDaTela.setTableModelOpcoes(tableModel);
                }
                if (campo.getMetadadosValorValido().getTamanhoMaiorCodigo() > 0) {
                    campoDaTela.setTamanhoMaiorCodigo(campo.getMetadadosValorValido().getTamanhoMaiorCodigo());
                } else {
                    campoDaTela.setTamanhoMaiorCodigo(tableModel.getTamanhoMaiorCodigo());
                }
            }
        }
    }

    /**
     * One listener instance from the factory is shared by all fields. It is added to the inner
     * editor component of each widget, not to the JEditCampo wrapper.
     */
    public void carregarListenerRegistroPreenchidoCorretamente() {
        List<MetadadosCampo> listaCampos = metadadosRegistro.getMetadadosCampos();
        FocusListenerMudancaDeRegistroPreenchidoCorretamente focuslistenerRegistroPreenchidoCorretamente = fabricaObjetos
                .getInstancia(FocusListenerMudancaDeRegistroPreenchidoCorretamente.class);
        for (MetadadosCampo campo : listaCampos) {
            Component campoTelaComponent = obterCampoDaTela(campo.getId());
            if (campoTelaComponent != null && campoTelaComponent instanceof JEditCampo) {
                campoTelaComponent = ((JEditCampo) campoTelaComponent).getComponenteEditor();
                campoTelaComponent.addFocusListener(focuslistenerRegistroPreenchidoCorretamente);
            }
        }
    }

    /**
     * The validating observer is always added. Session writers, obligation modifiers and read
     * observers are added, in that order, only when carregarObservadoresPadraoEdicao is true.
     */
    public void carregarObservadoresEdicaoRegistroPadrao() {
        ObservadorRegistroValidaRegistro observadorRegistroValidaRegistro = new ObservadorRegistroValidaRegistro(this);
        fabricaObjetos.injetarAtributosDoObjeto(observadorRegistroValidaRegistro);
        listaObservadoresEdicaoRegistros.add(observadorRegistroValidaRegistro);

        if (carregarObservadoresPadraoEdicao) {
            ObservadorRegistroInvocaGravadoresSessao observadorGravadoreSessao = new ObservadorRegistroInvocaGravadoresSessao();
            fabricaObjetos.injetarAtributosDoObjeto(observadorGravadoreSessao);
            listaObservadoresEdicaoRegistros.add(observadorGravadoreSessao);

            ObservadorRegistroInvocaModificadoresObrigatoriedade observadorModificadoresObrigatoriedade = new ObservadorRegistroInvocaModificadoresObrigatoriedade(
                    this);
            fabricaObjetos.injetarAtributosDoObjeto(observadorModificadoresObrigatoriedade);
            listaObservadoresEdicaoRegistros.add(observadorModificadoresObrigatoriedade);

            ObservadorRegistroInvocaObservadoresLeituraRegistro observadorLeituraRegistro = new ObservadorRegistroInvocaObservadoresLeituraRegistro();
            fabricaObjetos.injetarAtributosDoObjeto(observadorLeituraRegistro);
            listaObservadoresEdicaoRegistros.add(observadorLeituraRegistro);
        }
    }

    public void adicionarObservadorEdicaoRegistro(IObservadorRegistro observadorRegistro) {
        listaObservadoresEdicaoRegistros.add(observadorRegistro);
    }

    /**
     * Tolerates missing edit metadata or a missing list. Only observers enabled for editing are
     * built, by the factory from their metadata.
     */
    public void carregarObservadoresRegistroDefinidosNoXml() {
        List<MetadadosObservadorRegistroEdicaoVep> observadores = metadadosRegistro.getMetadadosEdicaoRegistro() != null
                ? metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosObservadoresRegistroEdicao()
                : null;

        if (observadores != null) {
            for (MetadadosObservadorRegistroEdicaoVep observador : observadores) {
                if (observador.isHabilitadoNaEdicao()) {
                    IObservadorRegistro observadorRegistro = fabricaObjetos.getInstancia(observador);
                    listaObservadoresEdicaoRegistros.add(observadorRegistro);
                }
            }
        }
    }

    /**
     * For each observer enabled for editing, the widgets it must notify are registered on it. The
     * widget it watches is resolved through the field metadata and set on it, along with its
     * metadata. The observer is then stored so that habilitarObservadoresCampo can activate it and
     * replay the watched value.
     */
    public void carregarObservadoresCampoDefinidosNoXml() {
        List<MetadadosObservadorCampoEdicaoVep> observadores = metadadosRegistro.getMetadadosEdicaoRegistro()
                .getMetadadosObservadoresCampoEdicao();

        if (observadores != null) {
            for (MetadadosObservadorCampoEdicaoVep metadadosObservador : observadores) {
                if (metadadosObservador.isHabilitadoNaEdicao()) {
                    IObservadorCampo observadorCampo = fabricaObjetos.getInstancia(metadadosObservador);

                    if (metadadosObservador.getCamposObservadores() != null) {
                        for (String campoNotificado : metadadosObservador.getCamposObservadores()) {
                            observadorCampo.adicionarObservador(obterCampoDaTela(campoNotificado));
                        }
                    }
                    if(metadadosObservador.getCampoObservado() != null){
                    	MetadadosCampo elementoCampoObservado = metadadosRegistro.getMetadadosCampo(metadadosObservador.getCampoObservado());
                    	observadorCampo.setCampoObservado(obterCampoDaTela(elementoCampoObservado.getId()));
                    }

                    observadorCampo.setMetadadosObservador(metadadosObservador);

                    listaObservadoresEdicaoCampos.add(observadorCampo);
                }
            }
        }
    }

    /**
     * One observer is created through the factory with this panel as its constructor argument. The
     * same instance is added to every field widget, so a change in any field reaches the record
     * observers.
     */
    public void carregarListenersAlteracaoCampoChamaObservadoresRegistro() {
        List<MetadadosCampo> listaCampos = metadadosRegistro.getMetadadosCampos();
        observadorAlteracaoCampoChamaObservadoresRegistro = fabricaObjetos
                .getInstancia(ObservadorAlteracaoCampoChamaObsRegistro.class, new Object[]{this});

        for (MetadadosCampo campo : listaCampos) {
            Component campoTelaComponent = obterCampoDaTela(campo.getId());
            if (campoTelaComponent != null && campoTelaComponent instanceof JEditCampo) {
                ((JEditCampo) campoTelaComponent).getInformacao().addObservador(observadorAlteracaoCampoChamaObservadoresRegistro);
            }
        }
    }

    /**
     * Only a validator of type VALIDADOR_CAMPO is attached to its own field. For any validator
     * enabled for editing, each other field it depends on gets an observer that re-runs this
     * field's validation. Example: if field B's validator lists A, editing A revalidates B.
     */
    public void carregarValidadoresDeCampoDefinidosNoXml() {
        for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {
            List<MetadadosValidador> validadores = metadadosCampo.getMetadadosValidadores();
            JEditCampo campoTelaComponent = obterCampoDaTela(metadadosCampo.getId());

            for (MetadadosValidador dadosValidador : validadores) {
                if (dadosValidador.isHabilitadoNaEdicao()) {
                    if (dadosValidador.getTipoValidador() == EnumTipoValidador.VALIDADOR_CAMPO) {
                        ValidadorCampoEdicao validadorCampoEdicao = new ValidadorCampoEdicao(descritor.getConfigurador(),
                                dadosValidador, metadadosCampo, fabricaObjetos, this);
                        campoTelaComponent.getInformacao().addValidador(validadorCampoEdicao);
                    }

                    String[] outrosCamposEnvolvidosValidacao = dadosValidador.getOutrosCamposEnvolvidosValidacao();
                    for (String campoEnvolvidoNaValidacao : outrosCamposEnvolvidosValidacao) {
                        JEditCampo campoEnvolvido = obterCampoDaTela(campoEnvolvidoNaValidacao);
                        if (campoEnvolvido != null) {
                            campoEnvolvido.getInformacao().addObservador(
                                    new ObservadorAlteracaoCampoChamaValidacoes(campoTelaComponent));
                        }
                    }
                }
            }
        }
    }

    /**
     * Record-level validators that run after reading are attached to the field named by
     * getCampoMsg; a blank or null name skips the validator. Each related field that exists on
     * screen then triggers revalidation of that main field when it changes.
     */
    public void carregarValidadoresAoLerRegistroDefinidosNoXml() {

        List<MetadadosValidador> validadoresInterdependencia = metadadosRegistro
                .getValidadores(EnumTipoValidador.VALIDADOR_APOS_LEITURA_REGISTRO);

        for (MetadadosValidador validador : validadoresInterdependencia) {
            if (validador.isHabilitadoNaEdicao()) {
                String nomeCampoPrincipal = validador.getCampoMsg();
                if (nomeCampoPrincipal != null && !nomeCampoPrincipal.trim().equals("")) {
                    JEditCampo campoPrincipal = obterCampoDaTela(nomeCampoPrincipal);
                    ValidadorRegistroEdicao validadorInterdependencia = new ValidadorRegistroEdicao(descritor.getConfigurador(),
                            validador, fabricaObjetos, this);
                    campoPrincipal.getInformacao().addValidador(validadorInterdependencia);

                    String[] outrosCamposEnvolvidosValidacao = validador.getOutrosCamposEnvolvidosValidacao();
                    for (String campoEnvolvidoNaValidacao : outrosCamposEnvolvidosValidacao) {
                        JEditCampo campoEnvolvido = obterCampoDaTela(campoEnvolvidoNaValidacao);
                        if (campoEnvolvido != null) {
                            campoEnvolvido.getInformacao().addObservador(
                                    new ObservadorAlteracaoCampoChamaValidacoes(campoPrincipal));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the id is not in the record metadata. Otherwise it looks up the widget by
     * the component type set in the edit metadata and by the field id.
     */
    public JEditCampo obterCampoDaTela(String nomeCampo) {
        MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(nomeCampo);
        if (metadadosCampo != null) {
            return UtilSwixml.obterComponent(sw, metadadosCampo.getMetadadosEdicao().getComponente(), metadadosCampo.getId());
        }
        return null;
    }

    /**
     * One entry per metadata field, in metadata order, with no check for fields that have no
     * widget.
     */
    public List<JEditCampo> obterTodosCamposDaTela() {
        List<JEditCampo> listJEditCampos = new ArrayList<>();
        for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {

            listJEditCampos.add(UtilSwixml.obterComponent(sw, metadadosCampo.getMetadadosEdicao().getComponente(),
                    metadadosCampo.getId()));
        }
        return listJEditCampos;
    }

    /**
     * Null when the field is unknown or has no valid-value metadata; otherwise the
     * value-to-description map from the metadata.
     */
    public Map<String, String> obterValoresValidosCampo(String nomeCampo) {
        MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(nomeCampo);
        if (metadadosCampo != null && metadadosCampo.getMetadadosValorValido() != null) {
            return metadadosCampo.getMetadadosValorValido().getValorDescricao();
        }
        return null;
    }

    /**
     * Fields that have no widget on screen are skipped.
     */
    public void habilitarCampos(boolean habilitar) {
        List<MetadadosCampo> listaCampos = metadadosRegistro.getMetadadosCampos();
        for (MetadadosCampo campo : listaCampos) {
            JEditCampo campoTelaComponent = obterCampoDaTela(campo.getId());
            if (campoTelaComponent != null) {
                habilitarCampo(campoTelaComponent, habilitar);
            }
        }
    }

    /**
     * The current record moves to registroAnterior before anything else, so observers receive both
     * the new record and the old one. A null record only updates these two references and
     * reactivates the field observers. The panel is built on the first non-null record and
     * revalidated so the layout picks it up. Observers are notified before the values are copied
     * into the widgets.
     */
    @Override
    public void exibirRegistro(Registro registro, boolean habilitarCampos) {

        boolean primeiroCampo = true;
        Component componentePrimeiroCampo = null;

        registroAnterior = registroExibido;
        registroExibido = registro;

        try {
            if (registro != null) {
                if (pnlCampos == null) {
                    montarCamposDoRegistro();
                    pnlCampos.setVisible(true);
                    revalidate();
                } else {
                    pnlCampos.setVisible(true);
                }
                dispararObservadoresEdicaoRegistro(registroExibido, registroAnterior);

                if (!valoresValidosCarregados) {
                    carregarValoresValidosNosComponentesColecao();
                    valoresValidosCarregados = true;
                }

                // Activates the field observers and replays their watched widgets before the new
                // values are copied in.
                habilitarObservadoresCampo(true, registro);

                List<Campo> listaCampos = registro.getCampos();
                for (Campo campo : listaCampos) {
                    if (campo.getMetadadosCampo() == null) {
                        continue;
                    }
                    if (campo.getMetadadosCampo().getMetadadosEdicao().isExibir()) {
                        JEditCampo campoTelaComponent = obterCampoDaTela(campo.getID());
                        if (campoTelaComponent != null) {
                            if (primeiroCampo) {
                                componentePrimeiroCampo = campoTelaComponent;
                                primeiroCampo = false;
                            }

                            // Copying the value also resets the border, which removes any
                            // highlight left by destacarCampo for a previous record.
                            UtilPpgdEdits.setInformacao(campoTelaComponent, campo.getValor());
                            campoTelaComponent.getComponenteEditor().setBorder(bordaDefault);
                            // In edit mode a widget with a non-empty value is enabled here;
                            // desabilitarCamposDeAcordoComOEstado may disable it again just after.
                            if (modoEdicao && !campo.getValor().equals("")) {
                                UtilPpgdEdits.habilitar(campoTelaComponent, true);
                            }
                        }
                    }
                }

                desabilitarCamposDeAcordoComOEstado();
            }

            // Focus goes to the first displayed field with a widget, and only in edit mode.
            if (componentePrimeiroCampo != null && modoEdicao) {
                UtilPpgdEdits.requestFocusComponent(componentePrimeiroCampo);
            }

        } finally {
            // Runs even if display fails, so field observers end up active and replayed against
            // the values now on screen.
            habilitarObservadoresCampo(true, registro);
        }
    }

    /**
     * Needs registroExibido to be non-null. In view mode every displayed field is disabled. In
     * edit mode a field is disabled when its metadata marks it as not enabled. A field is also
     * disabled when the record is already persisted and its first desabilitarSeAlteracao value
     * parses as true, a check that ignores case.
     */
    public void desabilitarCamposDeAcordoComOEstado() {
        for (Campo campo : registroExibido.getCampos()) {
            if (campo.getMetadadosCampo() != null && campo.getMetadadosCampo().getMetadadosEdicao().isExibir()) {
                JEditCampo campoTelaComponent = obterCampoDaTela(campo.getID());

                if (isModoEdicao()) {
                    if (!campo.getMetadadosCampo().getMetadadosEdicao().isHabilitado()) {
                        UtilPpgdEdits.habilitar(campoTelaComponent, false);
                    }

                    if (registroExibido.isPersistido()) {
                        if (campo.getMetadadosCampo().getOutros() != null && campo.getMetadadosCampo().getOutros().containsKey("desabilitarSeAlteracao")) {
                            if (Boolean.parseBoolean(campo.getMetadadosCampo().getOutros().get("desabilitarSeAlteracao")[0])) {
                                UtilPpgdEdits.habilitar(campoTelaComponent, false);
                            }
                        }
                    }
                } else {
                    UtilPpgdEdits.habilitar(campoTelaComponent, false);
                }
            }
        }
    }

    /**
     * Each observer gets this panel, the new record and the previous one, in list order.
     */
    public void dispararObservadoresEdicaoRegistro(Registro registroNovo, Registro registroAnterior) {
        for (IObservadorRegistro observadorRegistro : listaObservadoresEdicaoRegistros) {
            observadorRegistro.notificarNavegacaoRegistro(this, registroNovo, registroAnterior);
        }
    }

    /**
     * Only displayed, enabled fields with a widget are handled. A field that must not exist and is
     * empty is disabled, unless it is already disabled and read-only. Any other field is enabled
     * if needed. Its not-fill validator is on only when the field must not exist, which here means
     * it has a value. It is marked mandatory only for OBRIGATORIO. Example: NAO_DEVE_EXISTIR with
     * value 12 keeps the field enabled and turns the not-fill validator on.
     */
    public void reconfigurarObrigatoriedadeRegistroExibido() {
        List<Campo> listaCampos = registroExibido.getCampos();
        IGerenteObrigatoriedade gerenteObrigatoriedade = fabricaObjetos
                .getInstancia(IGerenteObrigatoriedade.class);

        for (Campo campo : listaCampos) {
            if (campo.getMetadadosCampo() == null) {
                continue;
            }
            if (campo.getMetadadosCampo().getMetadadosEdicao().isExibir() && campo.getMetadadosCampo().getMetadadosEdicao().isHabilitado()) {
                JEditCampo campoTelaComponent = obterCampoDaTela(campo.getID());
                if (campoTelaComponent == null) {
                    continue;
                }
                // The rule comes from the obligation manager for this record and field, so it may
                // differ from the static metadata.
                EnumTipoObrigatoriedadeCampo obrigatoriedadeCampo = gerenteObrigatoriedade.getObrigatoriedadeCampo(metadadosRegistro,
                        campo.getMetadadosCampo());
                if (obrigatoriedadeCampo == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR
                        && (campo.getValor() == null || campo.getValor().trim().equals(""))) {
                    if (!campoTelaComponent.getInformacao().isHabilitado() && campoTelaComponent.getInformacao().isReadOnly()) {
                        continue;
                    }
                    UtilPpgdEdits.habilitar(campoTelaComponent, false);
                } else {
                    if (!campoTelaComponent.getInformacao().isHabilitado() || campoTelaComponent.getInformacao().isReadOnly()) {
                        UtilPpgdEdits.habilitar(campoTelaComponent, true);
                    }
                    if (obrigatoriedadeCampo == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) {
                        ((IComponenteSwixml) campoTelaComponent).ativarValidadorNaoPreencher(true);
                    } else {
                        ((IComponenteSwixml) campoTelaComponent).ativarValidadorNaoPreencher(false);
                    }

                    if (obrigatoriedadeCampo == EnumTipoObrigatoriedadeCampo.OBRIGATORIO) {
                        ((IComponenteSwixml) campoTelaComponent).setObrigatorio(true);
                    } else {
                        ((IComponenteSwixml) campoTelaComponent).setObrigatorio(false);
                    }

                }
            }
        }
    }

    /**
     * Reads the field id, the message and the inconsistency type stored by error selection. Type A
     * gives a yellow highlight and severity 1; any other type gives red and severity 3. Each key
     * is cleared after use, so a selection is shown only once. When an id or a message is present,
     * the type is expected to be present too.
     */
    protected void destacarErrosConfiguradosNaSessao() {

        if (sessao != null) {

            String campoDestacar = (String) sessao.getObjetoNaSessao(ISelecaoErroListener.EDICAO_VARIAVEL_SESSAO_ID_CAMPO_DESTACAR);
            String msgCampo = (String) sessao.getObjetoNaSessao(ISelecaoErroListener.EDICAO_VARIAVEL_SESSAO_MSG_CAMPO_DESTACAR);
            String tipoInconsistencia = (String) sessao.getObjetoNaSessao(ISelecaoErroListener.EDICAO_VARIAVEL_SESSAO_TIPO_DA_INCONSISTENCIA);

            if (campoDestacar != null) {
                Color corDestacar = (tipoInconsistencia.equals("A") ? Color.YELLOW : Color.RED);
                destacarCampo(campoDestacar, true, corDestacar);
                sessao.putObjetoNaSessao(ISelecaoErroListener.EDICAO_VARIAVEL_SESSAO_ID_CAMPO_DESTACAR, null);
            }

            if (msgCampo != null) {
                byte tipoInconsistenciaByte = (tipoInconsistencia.equals("A") ? (byte) 1 : (byte) 3);
                exibirMensagemCampo(campoDestacar, msgCampo, tipoInconsistenciaByte);
                sessao.putObjetoNaSessao(ISelecaoErroListener.EDICAO_VARIAVEL_SESSAO_MSG_CAMPO_DESTACAR, null);
            }
        }
    }

    /**
     * Activating also replays the last navigation to every observer, so they catch up on changes
     * made while they were off.
     */
    public void habilitarObservadoresRegistro(boolean habilitar) {
        for (IObservadorRegistro observadorRegistro : listaObservadoresEdicaoRegistros) {
            observadorRegistro.setAtivo(habilitar);
            if (habilitar) {
                observadorRegistro.notificarNavegacaoRegistro(this, registroExibido, registroAnterior);
            }
        }
    }

    /**
     * Does nothing outside edit mode. When activating, each field observer that has a watched
     * widget is notified through both notificarAlteracao forms with that widget's current and
     * previous content.
     */
    public void habilitarObservadoresCampo(boolean habilitar, Registro registro) {
        if (modoEdicao) {
            if (observadorAlteracaoCampoChamaObservadoresRegistro != null) {
                observadorAlteracaoCampoChamaObservadoresRegistro.setAtivo(habilitar);
            }
            for (IObservadorCampo observadorCampo : listaObservadoresEdicaoCampos) {
                observadorCampo.setAtivo(habilitar);
                if (habilitar && observadorCampo.getCampoObservado() != null) {
                    JEditCampo campo = observadorCampo.getCampoObservado();
                    observadorCampo.notificarAlteracao(campo.getInformacao().getNomeCampo(), campo.getInformacao().getConteudoFormatado(),
                            campo.getInformacao().getConteudoAntigo(), registro);
                    observadorCampo.notificarAlteracao(campo, campo.getInformacao().getNomeCampo(),
                            campo.getInformacao().getConteudoFormatado(), campo.getInformacao().getConteudoAntigo(), registro);
                }
            }
        }
    }

    public void habilitarCampo(Component campo, boolean habilitar) {
        UtilPpgdEdits.habilitar(campo, habilitar);
    }

    /**
     * Hides and drops the built panel and resets the option-list flag, so that redisplaying the
     * current record rebuilds the form for the new mode.
     */
    public void setModoEdicao(boolean modoEdicao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        if (pnlCampos != null) {
            pnlCampos.setVisible(false);
            pnlCampos = null;
            valoresValidosCarregados = false;
        }
        this.modoEdicao = modoEdicao;
        exibirRegistro(registroExibido, modoEdicao);
    }

    /**
     * Closes in the order they were opened; the first exception stops the loop and propagates.
     */
    protected void fecharDataSources() throws ExcecaoAcessoPersistencia {
        for (IDataSource dataSource : dataSourcesEmUso) {
            dataSource.fechar();
        }
    }

    /**
     * An ExcecaoAcessoPersistencia from closing goes to the ITratadorExcecao from the factory, and
     * the later steps are then skipped.
     */
    @Override
    public void fechar() {
        try {
            fecharDataSources();
            propagarFechamentoDoRegistro();
            if (pnlCampos != null) {
                pnlCampos.setVisible(false);
                pnlCampos.removeAll();
                pnlCampos.validate();
            }
        } catch (ExcecaoAcessoPersistencia e) {
            ITratadorExcecao tratadorExcecao = fabricaObjetos.getInstancia(ITratadorExcecao.class);
            tratadorExcecao.tratarExcecao(e);
        }
    }

    /**
     * The record's validity is stored before observers are told, so they can read it; observers
     * are notified even when no record is shown.
     */
    public void propagarFechamentoDoRegistro() {

        if (registroExibido != null) {
            registroExibido.setRegistroValido(validarRegistroExibido());
        }

        for (IObservadorRegistro observador : listaObservadoresEdicaoRegistros) {
            observador.notificarFechamentoDoRegistro(registroExibido);
        }
    }

    /**
     * Sets the value when the widget exists, then asks for focus on it.
     */
    public void setValorCampo(String idCampo, String valor) {
        Component campoTelaComponent = obterCampoDaTela(idCampo);
        if (campoTelaComponent != null) {
            UtilPpgdEdits.setInformacao(campoTelaComponent, valor);
        }
        UtilPpgdEdits.requestFocusComponent(campoTelaComponent);
    }

    /**
     * Only widgets that are direct children of the field panel are cleared.
     */
    public void limparCampos() {
        List<JEditCampo> campos = getCampos();

        for (JEditCampo c : campos) {
            c.getInformacao().setConteudo("");
        }
    }

    /**
     * Collects only direct JEditCampo children of the field panel; it is empty before the panel is
     * built.
     */
    public List<JEditCampo> getCampos() {
        List<JEditCampo> listaCampos = new ArrayList<JEditCampo>();
        if (pnlCampos != null) {
            Component[] components = pnlCampos.getComponents();
            for (Component c : components) {
                if (c instanceof JEditCampo) {
                    listaCampos.add((JEditCampo) c);
                }
            }
        }
        return listaCampos;
    }

    /**
     * Labels are taken from the direct children of the field panel and from one level inside each
     * child JPanel.
     */
    public List<JLabel> getCamposLabel() {
        List<JLabel> listaCamposLabel = new ArrayList<JLabel>();
        if (pnlCampos != null) {
            Component[] components = pnlCampos.getComponents();
            for (Component c : components) {

                if (c instanceof JPanel) {
                    Component[] compsPainelNivel1 = ((JPanel) c).getComponents();
                    for (Component comp : compsPainelNivel1) {
                        if (comp instanceof JLabel) {
                            listaCamposLabel.add((JLabel) comp);
                        }
                    }

                }

                if (c instanceof JLabel) {
                    listaCamposLabel.add((JLabel) c);
                }
            }
        }
        return listaCamposLabel;
    }

    /**
     * A null id or an unknown field is ignored. Otherwise the field gets focus; when highlighting,
     * its editor gets an etched border in the given color and is scrolled into view. Turning the
     * highlight off restores the default border.
     */
    public void destacarCampo(String idCampo, boolean destacar, Color cor) {
        if (idCampo != null) {
            Border bordaRegistroDestacado = BorderFactory.createEtchedBorder(cor, cor);
            JEditCampo campoSelecionado = obterCampoDaTela(idCampo);

            if (campoSelecionado != null) {
                campoSelecionado.requestFocus();
                campoSelecionado.setaFoco(true);
                if (destacar) {
                    campoSelecionado.getComponenteEditor().setBorder(bordaRegistroDestacado);
                    scrollRectToVisible(campoSelecionado.getBounds());
                } else {
                    campoSelecionado.getComponenteEditor().setBorder(bordaDefault);
                }
            }
        }
    }

    /**
     * Exibe mensagem associada a um campo, sinalizando com ícone de erro
     * (severidade 3) ou de atenção (severidade 1). A mensagem é exibida num
     * painel de dica que aparece junto ao controle de edição do campo.
     *
     * @param tipoInconsistencia severidade da inconsistência
     */
    public void exibirMensagemCampo(String idCampo, String msg, byte tipoInconsistencia) {
        JEditCampo campo = obterCampoDaTela(idCampo);
        if (campo != null) {
            if (tipoInconsistencia == 3) {
                campo.getButtonMensagem().setIcon(ConstantesGlobaisGUI.ICO_ERRO);
            } else if (tipoInconsistencia == 1) {
                campo.getButtonMensagem().setIcon(ConstantesGlobaisGUI.ICO_ATENCAO);
            }
            // The message button is shown only while the tip panel opens, anchored to it with
            // width 90, and hidden again afterwards. Example: type 1 sets the attention icon and
            // the title Advertência; any value other than 1 or 3 leaves the icon unchanged.
            campo.getButtonMensagem().setVisible(true);
            Window janelaPai = SwingUtilities.getWindowAncestor(this);
            String titulo = (tipoInconsistencia == 3 ? "Erro" : "Advertência");
            FabricaGUI.exibirPainelDicas(janelaPai, tipoInconsistencia, titulo, msg, campo.getButtonMensagem(), 90);
            campo.getButtonMensagem().setVisible(false);
        }
    }

    /**
     * Returns the nearest PainelRegistro enclosing the component, or null for a null component or
     * when there is none.
     */
    public static PainelRegistro obterPainelAPartirDoComponente(Component componente) {
        if (componente != null) {
            return (PainelRegistro) SwingUtilities.getAncestorOfClass(PainelRegistro.class, componente);
        }
        return null;
    }

    @Override
    public DadosRegistroModel getModelRegistro() {
        return model;
    }

    @Override
    public boolean isModoEdicao() {
        return modoEdicao;
    }

    @Override
    public MetadadosRegistro getMetadadosRegistroExibido() {
        return metadadosRegistro;
    }

    /**
     * Loaded from the model for the current record on the first call only.
     */
    @Override
    public List<Registro> getRegistrosAscendentes() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        if (registrosAscendentes == null) {
            registrosAscendentes = model.getRegistrosAscendentes(registroExibido);
        }
        return this.registrosAscendentes;
    }

    public void setRegistrosAscendentes(List<Registro> registrosAscendentes) {
        this.registrosAscendentes = registrosAscendentes;
    }

    @Override
    public Map<String, String> getPropriedadesRegistroExibido() {
        return this.propriedades;
    }

    @Override
    public FabricaObjetosVep getFabricaObjetos() {
        return fabricaObjetos;
    }

}
