/*
 * Shows one record type of a bookkeeping file as a collapsible panel built from metadata. It nests
 * one child panel per child record type, and the whole subtree is built at construction. Each
 * panel owns a lazily created DadosRegistroModel, scoped to the parent panel's current record id,
 * and listens to it. In dadosRegistroChanged it validates the record being left, displays the new
 * one, updates the cadastro and navigation buttons and notifies record observers. The field panel
 * is built from an XML screen only on the first exibirRegistro. In edit mode the field and record
 * observers and the validators are wired at that point. Switching mode throws the field panel away
 * so the next display rebuilds it.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.comum.swing.paineis.retratil.ExpandCollapseBorder;
import br.gov.tordetra.comum.swing.paineis.retratil.JPanelRetratil;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilSwixml;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotoesCadastro;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotoesNavegacao;
import br.gov.tordetra.vepxml.edicao.controller.listener.AncestorListenerDisparaObsRegistro;
import br.gov.tordetra.vepxml.edicao.controller.listener.FocusListenerMudancaDeRegistroPreenchidoCorretamente;
import br.gov.tordetra.vepxml.edicao.controller.listener.model.IDadosRegistroModelListener;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorAlteracaoCampoChamaObsRegistro;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorAlteracaoCampoChamaValidacoes;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroPersisteAlteracoes;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorCampo;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.controller.validador.ValidadorCampoEdicao;
import br.gov.tordetra.vepxml.edicao.controller.validador.ValidadorRegistroEdicao;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModelEvent;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModelEvent.EnumEventosDadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepDataSource;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepDataSourceFiltravel;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoOcorrencia;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorRegistroEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import org.swixml.SwingEngine;
import org.w3c.dom.Document;

import serpro.ppgd.gui.ConstantesGlobaisGUI;
import serpro.ppgd.gui.FabricaGUI;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.gui.xbeans.JEditColecao;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Acts as listener of its own model and as the IPainelExibirRegistro view; painelPai and
 * listaPaineisFilhos link the panels into a tree that mirrors the record metadata hierarchy.
 */
public class PainelEditarDados extends JPanelRetratil implements
		IDadosRegistroModelListener, IPainelExibirRegistro {

	protected FabricaObjetosVep fabricaObjetos;
	protected DescritorEscrituracao descritor;

	private static final long serialVersionUID = 1L;

	/**
	 * The same engine builds pnlCampos in montarCamposDoRegistro and is searched by id in
	 * obterCampoDaTela, so field lookups only work against the screen it last built.
	 */
	protected SwingEngine sw = new SwingEngine();
	protected PainelNavegacao painelNavegacao;
	protected PainelCadastro painelCadastro;
	/**
	 * Created on demand by getModel and closed by setModel; it is null again after
	 * fecharPainelDeCampos, desabilitarPaineisFilhos or when a parent re-scopes its children.
	 */
	protected DadosRegistroModel model;
	/**
	 * Null until exibirRegistro first receives a non-null record; setModoEdicao sets it back to
	 * null so the next display rebuilds it from the XML for the new mode.
	 */
	protected JPanel pnlCampos;

	protected MetadadosRegistro metadadosRegistro;
	
	protected PainelEditarDados painelPai;
	/**
	 * Filled once by carregarRegistrosFilhos during construction; several methods iterate it
	 * without a null check and depend on that.
	 */
	protected List<PainelEditarDados> listaPaineisFilhos = null;

	/**
	 * Chosen at construction and changed by setModoEdicao or setEdicao; it decides whether
	 * observers and validators are wired when pnlCampos is built and whether they are toggled.
	 */
	protected boolean isEdicao;
	protected boolean isRegistroObrigatorio;

	/**
	 * One instance per field panel, attached to every field; habilitarObservadores switches it off
	 * while exibirRegistro writes values programmatically.
	 */
	protected ObservadorAlteracaoCampoChamaObsRegistro observadorAlteracaoCampoChamaObservadoresRegistro;

	/**
	 * Both lists are refilled each time pnlCampos is built in edit mode and are cleared by
	 * setModoEdicao before a rebuild, so observers are not registered twice.
	 */
	protected List<IObservadorCampo> listaObservadoresCampos;
	protected List<IObservadorRegistro> listaObservadoresRegistros;

	/**
	 * A panel with existe false never appears in getListaRegistrosFilhosNaoIncluidos, so the
	 * parent cannot offer it for inclusion.
	 */
	protected boolean existe = true;
	/**
	 * Set true by exibirRegistro and false when the panel is closed; limparPaineisFilhos only acts
	 * on children that are open.
	 */
	protected boolean aberto = false;

	//Actions injetados no ioc
	protected Class<? extends ActionListener> classeActionCadastro;
	protected Class<? extends ActionListener> classeActionNavegacao;

	/**
	 * Background used by setObrigatorio when the record is mandatory; corNaoObrigatorio is used
	 * otherwise.
	 */
	private static final Color corObrigatorio = new Color(255, 0, 0);
	private static final Color corNaoObrigatorio = new Color(0xF8, 0xEC, 0xAA);
	/**
	 * Border of a plain JTextField, used to restore field editors after destacarCampo or a
	 * validation border changed them.
	 */
	private static final Border bordaDefault = new JTextField().getBorder();

	/**
	 * Fields are assigned before inicializarPainel because it reads the metadata, the mode and the
	 * action classes. isEdicao is a Boolean so that carregarRegistrosFilhos can find this exact
	 * signature by reflection. A subclass must declare a public constructor with these six
	 * parameter types, or building its children fails. Passing a null isEdicao throws
	 * NullPointerException on unboxing.
	 */
	public PainelEditarDados(MetadadosRegistro metadadosRegistro,
			Boolean isEdicao, Class<? extends ActionListener> classeActionCadastro,
			Class<? extends ActionListener> classeActionNavegacao,
			DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos) {
		super("");
		this.descritor = descritor;
		this.fabricaObjetos = fabricaObjetos;
		this.classeActionCadastro = classeActionCadastro;
		this.classeActionNavegacao = classeActionNavegacao;
		this.isEdicao = isEdicao;

		this.metadadosRegistro = metadadosRegistro;
		// Derived once from the metadata; setObrigatorio can change it later, and
		// dadosRegistroChanged reads it to decide how a deletion closes the panel.
		isRegistroObrigatorio = metadadosRegistro.getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		listaObservadoresCampos = new ArrayList<IObservadorCampo>();
		listaObservadoresRegistros = new ArrayList<IObservadorRegistro>();
		// Makes the main window's glass pane visible before the panel tree is built.
		PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGlassPane().setVisible(true);
		inicializarPainel();
	}

	/**
	 * Uses ActionBotoesCadastro and ActionBotoesNavegacao as the button actions.
	 */
	public PainelEditarDados(MetadadosRegistro metadadosRegistro, Boolean isEdicao,
			DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos) {
		this(metadadosRegistro, isEdicao, ActionBotoesCadastro.class, ActionBotoesNavegacao.class, descritor, fabricaObjetos);
	}

	/**
	 * Sets the border title to "Registro ", the record id, " - " and the label after UtilString
	 * conversion. The cast assumes JPanelRetratil installs an ExpandCollapseBorder. It then builds
	 * the button bar and the child panels and collapses the panel. The field panel is not built
	 * here; that waits for exibirRegistro.
	 */
	private void inicializarPainel() {
		String titulo = metadadosRegistro.getRotulo();
		((ExpandCollapseBorder) this.getBorder()).setTitle("Registro "
				+ this.metadadosRegistro.getId() + " - "
				+ UtilString.getMaiusculaMinuscula(titulo));
		carregarBarraDeBotoes();
		if (listaPaineisFilhos == null) {
			carregarRegistrosFilhos();
		}
		// Calls the superclass version on purpose: the override would create the model on expand,
		// and collapsing must not touch persistence.
		super.expandir(false);
	}

	/**
	 * The field panel goes in grid row 1, between the button bar in row 0 and the child panels
	 * from row 50 on. Collection table models are set and attributes injected before any observer
	 * is attached, so that setup cannot fire observers. In edit mode the listeners, observers and
	 * validators are wired and the record is validated at once, which gives the fields their
	 * initial state. In read-only mode every field is disabled.
	 */
	private void montarCamposDoRegistro() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		// Constraints do painel de dados do registro
		GridBagConstraints constraintsPaineis = new GridBagConstraints();
		constraintsPaineis.weighty = 1.0;
		constraintsPaineis.weightx = 1.0;
		constraintsPaineis.gridx = 0;
		constraintsPaineis.gridy = 1;
		constraintsPaineis.gridwidth = 1;
		constraintsPaineis.insets = new java.awt.Insets(5, 5, 5, 5);
		constraintsPaineis.anchor = GridBagConstraints.WEST;
		constraintsPaineis.fill = GridBagConstraints.HORIZONTAL;

		// Building through sw registers each component id in the engine, which obterCampoDaTela
		// needs in all the following steps.
		pnlCampos = (JPanel) UtilSwixml.montarComponente(this.obterTela(), sw);
		fabricaObjetos.injetarAtributosDoObjeto(pnlCampos);

		// Injetando fábricas nos componentes da tela
		this.carregarValoresValidosNosComponentesColecao();

		this.injetarAtributosNosComponentes();

		if (isEdicao) {
			this.carregarListenersAlteracaoCampoChamaObservadoresRegistro();
			// The focus listener is added only when the metadata forbids storing a record that has
			// invalid fields.
			if (!this.metadadosRegistro.getMetadadosEdicaoRegistro().isGravarCampoInvalido()) {
				this.carregarListenerRegistroPreenchidoCorretamente();
			}
			this.carregarObservadorGravaAlteracoesRegistro();
			this.carregarObservadoresCampoDefinidosNoXml();
			this.carregarObservadoresRegistroDefinidosNoXml();
			this.carregarValidadoresDeCampoDefinidosNoXml();
			this.carregarValidadoresAoLerRegistroDefinidosNoXml();
			pnlCampos.addAncestorListener(new AncestorListenerDisparaObsRegistro(this));
			// The result is discarded here; dadosRegistroChanged repeats the validation and stores
			// it on the record.
			this.validarRegistro();
		} else { // desabilitando os campos para consulta
			this.habilitarCampos(false);
		}
		this.add(pnlCampos, constraintsPaineis);
	}

	/**
	 * Fields without a component on the screen are skipped.
	 */
	public void injetarAtributosNosComponentes() {
		List<MetadadosCampo> listaCampos = this.metadadosRegistro.getCampos();
		for (MetadadosCampo campo : listaCampos) {
			JEditCampo campoTelaComponent = this
					.obterCampoDaTela(campo.getId());
			if (campoTelaComponent != null)
				fabricaObjetos.injetarAtributosDoObjeto(campoTelaComponent);
		}

	}

	/**
	 * Only JEditColecaoTabularSwixml fields get options. A datasource id in the metadata is
	 * resolved through the object factory, and the filterable table model is used when that source
	 * implements a filter. Without a datasource id, the fixed value-to-description map from the
	 * metadata is used. In edit mode each such field is then enabled or disabled as its edit
	 * metadata says.
	 */
	public void carregarValoresValidosNosComponentesColecao() {
		List<MetadadosCampo> listaCampos = this.metadadosRegistro.getCampos();
		for (MetadadosCampo campo : listaCampos) {
			JEditCampo campoTelaComponent = this
					.obterCampoDaTela(campo.getId());
			if (campoTelaComponent instanceof JEditColecaoTabularSwixml) {
				String idDataSource = campo.getMetadadosValorValido()
						.getDataSource();
				if (idDataSource != null) {
					IDataSource dataSource = (IDataSource) fabricaObjetos
							.getInstanciaPorId(idDataSource);
					if(dataSource.implementaFiltro()) {
						((JEditColecaoTabularSwixml) campoTelaComponent)
						.setTableModelOpcoes(new TableModelVepDataSourceFiltravel(dataSource));
					} else {
						((JEditColecaoTabularSwixml) campoTelaComponent)
						.setTableModelOpcoes(new TableModelVepDataSource(dataSource));
					}
				} else {
					Map<String, String> valoresValidos = campo
							.getMetadadosValorValido().getValorDescricao();
					((JEditColecaoTabularSwixml) campoTelaComponent)
							.setTableModelOpcoes(new TableModelVepValoresValidos(
									valoresValidos));
				}
				if(isEdicao)
					UtilPpgdEdits.habilitar(campoTelaComponent, campo
							.getMetadadosEdicao().isHabilitado());
			}
		}
	}

	/**
	 * Applies the same flag to every field of the record that has a component; missing components
	 * are skipped.
	 */
	public void habilitarCampos(boolean habilitar) {
		List<MetadadosCampo> listaCampos = this.metadadosRegistro.getCampos();
		for (MetadadosCampo campo : listaCampos) {
			JEditCampo campoTelaComponent = this
					.obterCampoDaTela(campo.getId());
			if (campoTelaComponent != null)
				habilitarCampo(campoTelaComponent, habilitar);
		}
	}

	/**
	 * The old field panel is hidden and its reference dropped, and both observer lists are cleared
	 * so the rebuild for the new mode starts without stale observers. The cadastro bar is shown or
	 * hidden only when the metadata says the bar exists. Children are switched before this panel
	 * redisplays its current record. If the model has no current record, exibirRegistro does
	 * nothing and pnlCampos stays null until a record arrives.
	 */
	public void setModoEdicao(boolean modoEdicao)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		if (pnlCampos != null) {
			pnlCampos.setVisible(false);
			pnlCampos = null;
			listaObservadoresCampos.clear();
			listaObservadoresRegistros.clear();
		}

		isEdicao = modoEdicao;
		if (this.isEdicao && this.metadadosRegistro.getMetadadosEdicaoRegistro().isExibirBarraDeCadastro())
			this.getPainelCadastro().setVisible(true);
		else if (!this.isEdicao && this.metadadosRegistro.getMetadadosEdicaoRegistro().isExibirBarraDeCadastro())
			this.getPainelCadastro().setVisible(false);

		// Only direct children are handled by this call.
		this.setModoEdicaoNosRegistrosFilhos(modoEdicao);

		this.exibirRegistro(this.getModel().getRegistroAtual(), isEdicao);
	}

	/**
	 * Writes the child's fields directly and drops its field panel, then redisplays the child's
	 * current record so it is rebuilt for the new mode. getModel may create the child's model at
	 * this point, scoped to this panel's current record.
	 */
	private void setModoEdicaoNosRegistrosFilhos(boolean modoEdicao)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		for (PainelEditarDados painelFilho : listaPaineisFilhos) {
			painelFilho.isEdicao = modoEdicao;
			// Descarta o painel de campos para que seja montado novamente a partir do xml
			if (painelFilho.pnlCampos != null) {
				painelFilho.pnlCampos.setVisible(false);
				painelFilho.pnlCampos = null;
			}
			if (modoEdicao && painelFilho.getMetadadosRegistro().getMetadadosEdicaoRegistro().isExibirBarraDeCadastro())
				painelFilho.getPainelCadastro().setVisible(true);
			else if (!modoEdicao && painelFilho.getMetadadosRegistro().getMetadadosEdicaoRegistro().isExibirBarraDeCadastro())
				painelFilho.getPainelCadastro().setVisible(false);
			painelFilho.exibirRegistro(painelFilho.getModel()
					.getRegistroAtual(), modoEdicao);
		}
	}

	/**
	 * The screen XML depends on isEdicao and on the map of customized objects kept in the session,
	 * which is why a mode change forces a rebuild of pnlCampos.
	 */
	public Document obterTela() {
		return FabricaPainelDadosRegistro.obterTela(this.metadadosRegistro, this.isEdicao,
				(Map) fabricaObjetos.getInstancia(SessaoVep.class).getObjetoNaSessao(EdicaoEscrituracao.MAP_OBJETOS_CUSTOMIZADOS), fabricaObjetos);
	}

	/**
	 * Navigation exists only for MUITOS_POR_PAI records. When it does, the cadastro bar keeps its
	 * natural width at column 0 and the navigation bar stretches at column 1; otherwise the
	 * cadastro bar stretches alone. The background bar is added at row 0 only if at least one of
	 * the two bars was created. Any failure, reflective ones included, is rethrown as
	 * RuntimeException.
	 */
	public void carregarBarraDeBotoes() {
		try {
			// Constraints do painel de dados do registro
			GridBagConstraints constraintsPaineis = new GridBagConstraints();
			constraintsPaineis.gridx = 0;
			constraintsPaineis.weighty = 1.0;
			constraintsPaineis.gridy = 0;
			constraintsPaineis.gridwidth = 1;
			constraintsPaineis.insets = new java.awt.Insets(5, 5, 5, 5);
			constraintsPaineis.anchor = GridBagConstraints.WEST;

			JPanel painelFundoBarraBotoes = new JPanel();
			painelFundoBarraBotoes.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			painelFundoBarraBotoes.setLayout(new GridBagLayout());

			EnumTipoOcorrencia ocorrencias = this.metadadosRegistro.getTipoOcorrencia();

			boolean haNavegacao = (ocorrencias.equals(EnumTipoOcorrencia.MUITOS_POR_PAI)) ? true : false ;

			MetadadosEdicaoRegistro meta = this.metadadosRegistro.getMetadadosEdicaoRegistro();
			// Criando barra de botões de edição
			if(meta.isExibirBarraDeCadastro()) {
				// getConstructor matches parameter types exactly, so the action class needs a
				// public constructor taking this panel's runtime class, not a superclass of it.
				ActionListener actionCadastro = classeActionCadastro.getConstructor(this.getClass()).newInstance(this);
				fabricaObjetos.injetarAtributosDoObjeto(actionCadastro);
				this.painelCadastro = new PainelCadastro(this, actionCadastro);
				if(!meta.isExibirBotaoRegistroFilho())
					this.painelCadastro.btnIncluirRegistroFilho.setVisible(false);

				constraintsPaineis.fill = haNavegacao?GridBagConstraints.NONE:GridBagConstraints.HORIZONTAL;
				constraintsPaineis.weightx = haNavegacao?0:1;
				painelFundoBarraBotoes.add(this.painelCadastro, constraintsPaineis);
				// Moves the next cell to column 1 so the navigation bar sits to the right of the
				// cadastro bar.
				constraintsPaineis.gridx = 1;

				// In read-only mode the bar is built but hidden; setModoEdicao and
				// setModoEdicaoNosRegistrosFilhos show it again.
				if(!this.isEdicao)
					this.painelCadastro.setVisible(false);
			}

			if(haNavegacao) {
				// This check repeats the one behind haNavegacao, so inside this block the flag
				// always ends up true.
				boolean exibirBotaoPesquisa = false;
				if (this.metadadosRegistro.getTipoOcorrencia() == EnumTipoOcorrencia.MUITOS_POR_PAI) {
					exibirBotaoPesquisa = true;
				}
				ActionListener actionNavegacao = classeActionNavegacao.getConstructor(this.getClass()).newInstance(this);
				fabricaObjetos.injetarAtributosDoObjeto(actionNavegacao);
				this.painelNavegacao = new PainelNavegacao(exibirBotaoPesquisa, actionNavegacao);
				constraintsPaineis.fill = GridBagConstraints.HORIZONTAL;
				constraintsPaineis.weightx = 1;
				painelFundoBarraBotoes.add(this.painelNavegacao, constraintsPaineis);
			}
			if(this.painelCadastro != null || this.painelNavegacao != null) {
				constraintsPaineis.fill = GridBagConstraints.HORIZONTAL;
				constraintsPaineis.weightx = 1;
				constraintsPaineis.gridy = 0;
				constraintsPaineis.gridx = 0;
				this.add(painelFundoBarraBotoes, constraintsPaineis);
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}


	/**
	 * Creates one panel of this same runtime class for each child metadata entry, passing the same
	 * mode, actions, descriptor and factory. The recursion therefore builds the whole subtree
	 * during construction. Children start at row 50 and take one row each, so with two child types
	 * they sit in rows 50 and 51 under the field panel. Each child starts collapsed and hidden
	 * until exibirPaineisFilhosExistentesNaPersistencia finds stored rows for it.
	 */
	public void carregarRegistrosFilhos() {
		try {
			GridBagConstraints constraintsPaineisFilhos = new GridBagConstraints();
			constraintsPaineisFilhos.gridx = 0;
			constraintsPaineisFilhos.fill = GridBagConstraints.HORIZONTAL;
			constraintsPaineisFilhos.weightx = 1.0;
			constraintsPaineisFilhos.weighty = 0.0;
			constraintsPaineisFilhos.gridy = 50;
			constraintsPaineisFilhos.insets = new java.awt.Insets(5, 5, 5, 5);
			constraintsPaineisFilhos.gridwidth = 5;

			//Pega a lista de metadados dos registros filhos
			List<MetadadosRegistro> listaMetadadosRegistrosFilhos = this.metadadosRegistro.getMetadadosRegistros();
			listaPaineisFilhos = new ArrayList<PainelEditarDados>();
			PainelEditarDados p;
			for (MetadadosRegistro metadados : listaMetadadosRegistrosFilhos) {
				p = this.getClass().getConstructor(MetadadosRegistro.class, Boolean.class, Class.class, Class.class, DescritorEscrituracao.class, FabricaObjetosVep.class).newInstance(
						metadados, isEdicao, classeActionCadastro, classeActionNavegacao, this.descritor, this.fabricaObjetos);
				// Collapsing through the override with false does not create a model, so building
				// the subtree does not touch persistence.
				p.expandir(false);
				p.setPainelPai(this);
				this.add(p, constraintsPaineisFilhos);
				listaPaineisFilhos.add(p);
				constraintsPaineisFilhos.gridy++;
				p.setVisible(false);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A root panel scopes its model to parent id 0. A child uses the id of its parent's current
	 * record, so a parent showing record 12 gives the child a model over the rows under 12. The
	 * parent's own model is created first if needed, and the parent must have a current record or
	 * getId fails with NullPointerException.
	 */
	public DadosRegistroModel getModel() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		if (model == null) {
			DadosRegistroModel model = new DadosRegistroModel(fabricaObjetos.getInstancia(IPersistencia.class),
					metadadosRegistro, painelPai == null ? 0L
					: painelPai.getModel().getRegistroAtual().getId().longValue(),
					new ArrayList<>());
			this.setModel(model);
		}
		return this.model;
	}

    /**
     * Always builds a new model, even when one exists; setModel closes the previous one.
     */
    public DadosRegistroModel resetaModel() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
        DadosRegistroModel model = new DadosRegistroModel(fabricaObjetos.getInstancia(IPersistencia.class),
                metadadosRegistro, painelPai == null ? 0L
                : painelPai.getModel().getRegistroAtual().getId().longValue(),
                new ArrayList<>());
        this.setModel(model);
        return model;
    }

	/**
	 * The previous model is always closed first, so passing null just releases the current one. A
	 * new model gets this panel as listener before being positioned on its first record. The
	 * checked exceptions from that positioning are rethrown as RuntimeException.
	 */
	public void setModel(DadosRegistroModel model) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		if (this.model != null)
			this.model.fechar();

		this.model = model;
		if (model != null) {
			model.adicionarListener(this);
			try {
				model.getPrimeiroRegistro();
			} catch (ExcecaoRegistroCorrompido e) {
				throw new RuntimeException(e);
			} catch (ExcecaoAcessoPersistencia e) {
				throw new RuntimeException(e);
			}
		}

	}

	/**
	 * Saves the current record and then, only when this model holds at least one row, each child
	 * recursively, so parents are written before their children.
	 */
	public void persistirAlteracoes() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		getModel().persistir(getModel().getRegistroAtual());

		if (this.getModel().getQuantidadeRegistros() > 0)
			for (PainelEditarDados painelFilho : listaPaineisFilhos) {
				painelFilho.persistirAlteracoes();
			}
	}

	@Override
	public void expandir(boolean expandir) {
		// The superclass expands first; expanding then makes sure a model exists, and collapsing
		// leaves the model as it is.
		super.expandir(expandir);
		if (expandir)
			try {
				getModel();
			} catch (ExcecaoAcessoPersistencia e1) {
				throw new RuntimeException(e1);
			} catch (ExcecaoRegistroCorrompido e1) {
				throw new RuntimeException(e1);
			}
	}

	public void setPainelPai(PainelEditarDados painelPai) {
		this.painelPai = painelPai;
	}

	public PainelEditarDados getPainelPai() {
		return this.painelPai;
	}

	/**
	 * A null record only re-enables observers and marks the panel open. Otherwise the field panel
	 * is built or shown and the child panels re-scoped to this record. Observers are switched off
	 * while the values are written, so programmatic writes do not look like user edits. The
	 * navigation counters are refreshed, every field gets its value, and borders are reset. The
	 * first field that has a component gets focus in edit mode. Observers are switched back on in
	 * the finally block even when a step fails.
	 */
	public void exibirRegistro(Registro registro, boolean habilitarCampos) {
		boolean primeiroCampo = true;
		Component componentePrimeiroCampo = null;
		try {
			if (registro != null) {
				if (pnlCampos == null) {
					this.montarCamposDoRegistro();
					pnlCampos.setVisible(true);
					this.revalidate();
				} else
					pnlCampos.setVisible(true);
				this.exibirPaineisFilhosExistentesNaPersistencia();

				this.habilitarObservadores(false);
				if (painelNavegacao != null) {
					painelNavegacao.setQuantidadeRegistros(getModel()
							.getQuantidadeRegistros());
					painelNavegacao.setIndiceRegistroExibido(getModel()
							.getIndiceRegistroSelecionado());
				}

				List<Campo> listaCampos = registro.getCampos();
				for (Campo campo : listaCampos) {
					JEditCampo campoTelaComponent = this
							.obterCampoDaTela(campo.getID());
					if (campoTelaComponent != null) {
						if (primeiroCampo) {
							componentePrimeiroCampo = campoTelaComponent;
							primeiroCampo = false;
						}
						UtilPpgdEdits.setInformacao(campoTelaComponent, campo
								.getValor());
						// Limpando borda de validação e destaque caso exista.
						campoTelaComponent.getComponenteEditor().setBorder(bordaDefault);
					}
				}

				// Uses the superclass expand because the model already exists at this point.
				if(!this.isExpandido())
					super.expandir(true);
			}
			if (componentePrimeiroCampo != null && this.isEdicao)
				UtilPpgdEdits.requestFocusComponent(componentePrimeiroCampo);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		} finally {
			this.habilitarObservadores(true);
		}

		aberto = true;
	}

	/**
	 * Does nothing in read-only mode, where no observers are wired. When switching on, each field
	 * observer's field fires a property change from its old to its formatted content. Observers
	 * were inactive while exibirRegistro wrote the values, and this lets them react to those
	 * values afterwards.
	 */
	private void habilitarObservadores(boolean habilitar) {
		if (isEdicao) { // Só em modo edição faz sentido ligar observadores
			if (observadorAlteracaoCampoChamaObservadoresRegistro != null)
				observadorAlteracaoCampoChamaObservadoresRegistro
						.setAtivo(habilitar);
			for (IObservadorCampo observadorCampo : listaObservadoresCampos) {
				observadorCampo.setAtivo(habilitar);
				if (habilitar) {
					JEditCampo campo = observadorCampo.getCampoObservado();
					campo.getInformacao().getObservadores()
							.firePropertyChange(
									campo.getInformacao().getNomeCampo(),
									campo.getInformacao().getConteudoAntigo(),
									campo.getInformacao()
											.getConteudoFormatado());
				}
			}
			for (IObservadorRegistro observadorRegistro : listaObservadoresRegistros)
				observadorRegistro.setAtivo(habilitar);
		}

	}

	private void habilitarCampo(Component campo, boolean habilitar) {
		UtilPpgdEdits.habilitar(campo, habilitar);
	}

	/**
	 * For each child the old model is closed first. This panel's model then reports whether the
	 * current record has stored rows of that child type. Matching children are shown, and an
	 * expanded child is expanded again, which creates a fresh model scoped to the new parent
	 * record through getModel. Other children are hidden. This panel must have a current record.
	 */
	public void exibirPaineisFilhosExistentesNaPersistencia() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		if (listaPaineisFilhos != null)
			for (PainelEditarDados painel : listaPaineisFilhos) {
				painel.setModel(null);
				boolean existeRegistro = this.getModel().existeRegistroFilho(painel.getMetadadosRegistro(), getModel().getRegistroAtual().getId());
				if (existeRegistro) {
					if (painel.isExpandido())
						painel.expandir(true);
					painel.setVisible(true);
				} else
					painel.setVisible(false);
			}
	}

	/**
	 * painelNavegacao is only created for MUITOS_POR_PAI records and is null otherwise, so this
	 * and setIndiceRegistroExibido only apply to those panels.
	 */
	public int getIndiceNavegacao() {
		return painelNavegacao.getIndiceRegistroDigitado();
	}

	public void setIndiceRegistroExibido(int indice) {
		painelNavegacao.setIndiceRegistroExibido(indice);
	}

	public String getNomeRegistro() {
		return this.metadadosRegistro.getId();
	}

	public MetadadosRegistro getMetadadosRegistro() {
		return this.metadadosRegistro;
	}

	public DescritorEscrituracao getDescritorEscrituracao() {
		return this.descritor;
	}

	public PainelCadastro getPainelCadastro() {
		return painelCadastro;
	}

	/**
	 * When no child type is left to include, the add-child button is switched off.
	 */
	public void exibirPainelDoRegistro(boolean expandido) {
		if (expandido)
			expandir(true);
		this.setVisible(true);
		if(this.getListaRegistrosFilhosNaoIncluidos().size() < 1 && this.getPainelCadastro() != null ) {
			this.getPainelCadastro().ativarBotaoIncluirRegistroFilho(false);
		}
	}

	/**
	 * The named panel may be this panel or any descendant. After it is shown, it is scrolled to
	 * its position on screen, using this panel's width and the height of the platform's panel
	 * area. The add-child button is switched off when no child type is left to include.
	 */
	public void exibirPainelDoRegistroFilho(String nomeRegistro,
			boolean expandido) {
		PainelEditarDados painel = this.obterPainel(nomeRegistro);
		if (painel != null) {
			if (expandido)
				painel.expandir(true);
			painel.setVisible(true);
			Point painelLocation = painel.getLocationOnScreen();
            painel.scrollRectToVisible(new Rectangle(painelLocation.x, painelLocation.y,
                    this.getWidth(), PlataformaPPGD.getPlataforma().getAreaPaineis().getHeight()));
            if(this.getListaRegistrosFilhosNaoIncluidos().size() < 1)
        		this.getPainelCadastro().ativarBotaoIncluirRegistroFilho(false);
		}
	}

	/**
	 * Depth-first search that checks this panel first, then each child subtree in list order. It
	 * returns the first match, or null when no panel in the subtree has that id.
	 */
	public PainelEditarDados obterPainel(String nomeRegistro) {
		if (this.getMetadadosRegistro().getId().equals(nomeRegistro))
			return this;
		else {
			for (PainelEditarDados painel : listaPaineisFilhos) {
				PainelEditarDados painelPesquisado = painel
						.obterPainel(nomeRegistro);
				if (painelPesquisado != null)
					return painelPesquisado;
				else if (painel.getMetadadosRegistro().getId()
						.equals(nomeRegistro))
					return painel;
			}
			return null;
		}
	}

	/**
	 * The persisting observer goes into the record observer list, so it gets the inclusion,
	 * deletion, navigation and closing notifications sent to that list.
	 */
	public void carregarObservadorGravaAlteracoesRegistro() {
		ObservadorRegistroPersisteAlteracoes observador = new ObservadorRegistroPersisteAlteracoes(
				this);
		fabricaObjetos.injetarAtributosDoObjeto(observador);
		listaObservadoresRegistros.add(observador);
	}

	/**
	 * One focus listener instance from the factory is shared by all fields and attached to each
	 * field's inner editor component, not to the JEditCampo wrapper.
	 */
	public void carregarListenerRegistroPreenchidoCorretamente() {
		List<MetadadosCampo> listaCampos = this.metadadosRegistro.getCampos();
		FocusListenerMudancaDeRegistroPreenchidoCorretamente focuslistenerRegistroPreenchidoCorretamente = fabricaObjetos.getInstancia(FocusListenerMudancaDeRegistroPreenchidoCorretamente.class);
		for (MetadadosCampo campo : listaCampos) {
			Component campoTelaComponent = this.obterCampoDaTela(campo.getId());
			if (campoTelaComponent != null && campoTelaComponent instanceof JEditCampo) {
				campoTelaComponent = ((JEditCampo) campoTelaComponent).getComponenteEditor();
				campoTelaComponent.addFocusListener(focuslistenerRegistroPreenchidoCorretamente);
			}
		}
	}

	/**
	 * Missing edit metadata or a missing observer list leaves the record observers unchanged.
	 */
	public void carregarObservadoresRegistroDefinidosNoXml() {
		List<MetadadosObservadorRegistroEdicaoVep> observadores = this.metadadosRegistro
		.getMetadadosEdicaoRegistro() != null ? this.metadadosRegistro
				.getMetadadosEdicaoRegistro()
				.getMetadadosObservadoresRegistroEdicao() : null;
		if (observadores != null) {
			for (MetadadosObservadorRegistroEdicaoVep observador : observadores) {
				IObservadorRegistro observadorRegistro = fabricaObjetos
						.getInstancia(observador);
				listaObservadoresRegistros.add(observadorRegistro);
			}
		}

	}

	/**
	 * Each observer comes from the factory based on its metadata. The fields to be notified are
	 * registered first, then the observed field is resolved through its metadata id, then the
	 * metadata is attached. All of them go into listaObservadoresCampos, which
	 * habilitarObservadores toggles.
	 */
	public void carregarObservadoresCampoDefinidosNoXml() {
		List<MetadadosObservadorCampoEdicaoVep> observadores = this.metadadosRegistro
				.getMetadadosEdicaoRegistro()
				.getMetadadosObservadoresCampoEdicao();

		if (observadores != null) {
			for (MetadadosObservadorCampoEdicaoVep metadadosObservador : observadores) {
				IObservadorCampo observadorCampo = fabricaObjetos
						.getInstancia(metadadosObservador);
				if (metadadosObservador.getCamposObservadores() != null) // pode
					// ser
					// null,
					// se
					// for
					// um
					// registro
					// e
					// não
					// campo
					for (String campoNotificado : metadadosObservador
							.getCamposObservadores())
						observadorCampo.adicionarObservador(this
								.obterCampoDaTela(campoNotificado));

				MetadadosCampo elementoCampoObservado = this.metadadosRegistro
						.getMetadadosCampo(metadadosObservador
								.getCampoObservado());
				observadorCampo.setCampoObservado(this
						.obterCampoDaTela(elementoCampoObservado.getId()));
				observadorCampo.setMetadadosObservador(metadadosObservador);
				listaObservadoresCampos.add(observadorCampo);
			}
		}
	}

	/**
	 * A single observer instance, built with this panel as its constructor argument, is added to
	 * the information object of every field. That one object is what habilitarObservadores turns
	 * on and off.
	 */
	public void carregarListenersAlteracaoCampoChamaObservadoresRegistro() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		List<MetadadosCampo> listaCampos = this.metadadosRegistro.getCampos();
		observadorAlteracaoCampoChamaObservadoresRegistro = fabricaObjetos
				.getInstancia(ObservadorAlteracaoCampoChamaObsRegistro.class,
						new Object[] { this });
		for (MetadadosCampo campo : listaCampos) {
			Component campoTelaComponent = this.obterCampoDaTela(campo
					.getId());
			if (campoTelaComponent != null
					&& campoTelaComponent instanceof JEditCampo) {
				((JEditCampo) campoTelaComponent).getInformacao()
						.addObservador(
								observadorAlteracaoCampoChamaObservadoresRegistro);
			}
		}
	}

	/**
	 * Updates the navigation counters, validates the record being left, and then either displays
	 * the new record or closes the panel for a deletion. The buttons are set next. For
	 * UM_POR_ARQUIVO or UM_POR_PAI with one row, include is off and delete on; with no rows,
	 * delete and add-child are off and include is on; otherwise include and delete are on. The
	 * add-child buttons of the parent panel, and of this panel, are refreshed at the same time.
	 * Record observers are notified last, only in edit mode.
	 */
	public void dadosRegistroChanged(DadosRegistroModelEvent evento) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		if (painelNavegacao != null) {
			painelNavegacao.setQuantidadeRegistros(evento
					.getQuantidadeRegistros());
			painelNavegacao.setIndiceRegistroExibido(evento.getIndiceRegistro());
		}
		// o registro deixado é validado enquanto os campos ainda o exibem, para ser gravado pelos observadores
		if (evento.getRegistroAtual() != null && pnlCampos != null)
			evento.getRegistroAtual().setRegistroValido(validarRegistro());
		if (evento.getRegistroNovo() != null) {
			// Open children belong to the previous record, so they are closed before display,
			// while their expanded or collapsed state is kept.
			this.limparPaineisFilhos(true);
			this.exibirRegistro(evento.getRegistroNovo(), isEdicao);
			// The new record's validity is stored only after exibirRegistro has written its values
			// into the fields.
			evento.getRegistroNovo().setRegistroValido(validarRegistro());
		} else if (evento.getEvento() == EnumEventosDadosRegistroModel.EXCLUIR) {
			// A deleted mandatory or root record keeps its panel visible with the fields closed
			// and no model; an optional child is hidden entirely.
			if (this.isObrigatorio() || this.getPainelPai() == null) { // se for registro principal, não há o que fechar
				this.fecharPainelDeCampos();
				this.setModel(null);
			} else
				this.fecharPainel();
		}

		if (isEdicao && this.metadadosRegistro.getMetadadosEdicaoRegistro().isExibirBarraDeCadastro()) {
			// Desabilitar o botao de inclusão quando o registro puder ter
			// somente um registro por pai e um registro por arquivo.
			if ((this.getMetadadosRegistro().getTipoOcorrencia() == EnumTipoOcorrencia.UM_POR_ARQUIVO
					|| this.getMetadadosRegistro().getTipoOcorrencia() == EnumTipoOcorrencia.UM_POR_PAI)
					&& evento.getQuantidadeRegistros() > 0) {
				this.getPainelCadastro().ativarBotaoIncluirRegistro(false);
				this.getPainelCadastro().ativarBotaoExcluirRegistro(true);

				verificarNecessidadeDoBotaoDeRegistrosFilhosNoPainel(this.getPainelPai());
				verificarNecessidadeDoBotaoDeRegistrosFilhosNoPainel(this);

			} else {
				// Sem registros, não tem o que excluir.
				if (evento.getQuantidadeRegistros() < 1) {
					this.getPainelCadastro().ativarBotaoExcluirRegistro(false);
					this.getPainelCadastro().ativarBotaoIncluirRegistro(true);
					this.getPainelCadastro().ativarBotaoIncluirRegistroFilho(false);
					verificarNecessidadeDoBotaoDeRegistrosFilhosNoPainel(this.getPainelPai());
				} else {
					this.getPainelCadastro().ativarBotaoExcluirRegistro(true);
					this.getPainelCadastro().ativarBotaoIncluirRegistro(true);
					verificarNecessidadeDoBotaoDeRegistrosFilhosNoPainel(this.getPainelPai());
					verificarNecessidadeDoBotaoDeRegistrosFilhosNoPainel(this);
				}
			}
		}

		if(isEdicao) { // só faz sentido registros notificarem os observadores se em modo edição
			notificarObservadoresRegistro(evento);
		}
	}

	// Método utilizado para notificar diversos eventos que podem ocorrer ao
	// navegar um registro
	public void notificarObservadoresRegistro(DadosRegistroModelEvent modelEvento) {

		// EXCLUIR sends an exclusion notice for the current record, INCLUIR sends an inclusion
		// notice for the new record, and each is followed by a navigation notice. The five NAVEGAR
		// events send only the navigation notice, with null first, then the new and the current
		// record. Any other event notifies no one.
		EnumEventosDadosRegistroModel evento = modelEvento.getEvento();
		if (evento == EnumEventosDadosRegistroModel.EXCLUIR)
			for (IObservadorRegistro observador : listaObservadoresRegistros) {
				observador.notificarExclusaoRegistro(modelEvento
						.getRegistroAtual());
				observador.notificarNavegacaoRegistro(null, modelEvento
						.getRegistroNovo(), modelEvento.getRegistroAtual());
			}
		else if (evento == EnumEventosDadosRegistroModel.INCLUIR)
			for (IObservadorRegistro observador : listaObservadoresRegistros) {
				observador.notificarInclusaoRegistro(modelEvento
						.getRegistroNovo());
				observador.notificarNavegacaoRegistro(null, modelEvento
						.getRegistroNovo(), modelEvento.getRegistroAtual());
			}
		else if (evento == EnumEventosDadosRegistroModel.NAVEGAR_ANTERIOR
				|| evento == EnumEventosDadosRegistroModel.NAVEGAR_PROXIMO
				|| evento == EnumEventosDadosRegistroModel.NAVEGAR_INDICE
				|| evento == EnumEventosDadosRegistroModel.NAVEGAR_ULTIMO
				|| evento == EnumEventosDadosRegistroModel.NAVEGAR_PRIMEIRO)
			for (IObservadorRegistro observador : listaObservadoresRegistros)
				observador.notificarNavegacaoRegistro(null, modelEvento
						.getRegistroNovo(), modelEvento.getRegistroAtual());
	}

	/**
	 * Recurses through the whole subtree, hiding each descendant and closing its model.
	 */
	public void desabilitarPaineisFilhos() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		if (listaPaineisFilhos != null)
			for (PainelEditarDados painelFilho : listaPaineisFilhos) {
				painelFilho.setVisible(false);
				painelFilho.setModel(null);
				painelFilho.desabilitarPaineisFilhos();
			}
	}

	/**
	 * Valida os campos do registro atual exibidos na tela.
	 *
	 * @return true se todos os campos forem válidos
	 */
	public boolean validarRegistro() {
		// Does not stop at the first failure, so every field with a component is validated and can
		// show its own result.
		boolean camposValidos = true;
		List<MetadadosCampo> listaCampos = this.metadadosRegistro.getCampos();
		for (MetadadosCampo campo : listaCampos) {
			Component campoTelaComponent = this
					.obterCampoDaTela(campo.getId());
			if (campoTelaComponent != null
					&& campoTelaComponent instanceof JEditCampo) {
				JEditCampo jeditCampo = (JEditCampo) campoTelaComponent;
				jeditCampo.setValidar(true);
				if (!jeditCampo.chamaValidacao())
					camposValidos = false;
			}
		}
		return camposValidos;
	}

	/**
	 * Validates this record and then walks up the parent chain; the result is false if any level
	 * reports an invalid field.
	 */
	public boolean validarRegistroERegistrosPai() {
		boolean camposValidos = true;
		camposValidos = this.validarRegistro();
		PainelEditarDados painelPai = this.getPainelPai();
		while (painelPai != null) {
			if (!painelPai.validarRegistroERegistrosPai())
				camposValidos = false;
			painelPai = painelPai.getPainelPai();
		}
		return camposValidos;
	}

	public boolean isObrigatorio() {
		return this.isRegistroObrigatorio;
	}

	/**
	 * Only this method changes the background; the constructor sets the flag without touching
	 * colors.
	 */
	public void setObrigatorio(boolean obrigatorio) {
		this.isRegistroObrigatorio = obrigatorio;
		if (obrigatorio)
			this.setBackground(corObrigatorio);
		else
			this.setBackground(corNaoObrigatorio);
	}

	/**
	 * Only open children are touched. Each one notifies its record observers while its model still
	 * exists, then drops the model, hides its fields, and is collapsed when
	 * manterPaineisEmSeuEstado is false. It is then hidden, marked closed and cleared recursively.
	 * Finally the parent panel's add-child button is refreshed, since hidden children can be
	 * included again.
	 */
	public void limparPaineisFilhos(boolean manterPaineisEmSeuEstado) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {

		if (listaPaineisFilhos != null)
			for (PainelEditarDados painelFilho : listaPaineisFilhos) {
				if (painelFilho.isAberto()) {
					painelFilho.propagarFechamentoDoRegistro();
					painelFilho.setModel(null);

					if(painelFilho.pnlCampos != null)
						painelFilho.pnlCampos.setVisible(false);
					if (!manterPaineisEmSeuEstado)
						painelFilho.expandir(false);
					painelFilho.setVisible(false);
					painelFilho.setAberto(false);
					painelFilho.limparPaineisFilhos(manterPaineisEmSeuEstado);
				}
			}

		this.verificarNecessidadeDoBotaoDeRegistrosFilhosNoPainel(this.getPainelPai());
	}

	/**
	 * Closes the fields, model and children first, then hides the panel itself.
	 */
	public void fecharPainel() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		this.fecharPainelDeCampos();
		this.setVisible(false);
	}

	/**
	 * propagarFechamentoDoRegistro must run before setModel(null), because it does nothing once
	 * the model is gone. Every child is then closed and hidden recursively.
	 */
	public void fecharPainelDeCampos() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		this.setAberto(false);
		if(this.pnlCampos != null)
			this.pnlCampos.setVisible(false);

		propagarFechamentoDoRegistro();
		this.setModel(null); // Descarrega persistencia do registro
		for (PainelEditarDados painel : listaPaineisFilhos)
			painel.fecharPainel();
	}

	/**
	 * With no model nothing happens. Otherwise the displayed fields are validated, the result is
	 * stored on the current record when there is one, and each record observer is told of the
	 * close even when that record is null.
	 */
	public void propagarFechamentoDoRegistro() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		if(model != null){
			Registro ultimoRegistroExibido = this.getModel().getRegistroAtual();
			if (ultimoRegistroExibido != null)
				ultimoRegistroExibido.setRegistroValido(this.validarRegistro());
			for (IObservadorRegistro observador : listaObservadoresRegistros)
				observador.notificarFechamentoDoRegistro(ultimoRegistroExibido);
		}
	}


	/**
	 * Writes the value only when the field has a component, and then asks for focus on it.
	 */
	public void setValorCampo(String idCampo, String valor) {
		Component campoTelaComponent = this.obterCampoDaTela(idCampo);
		if(campoTelaComponent != null)
			UtilPpgdEdits.setInformacao(campoTelaComponent, valor);
		UtilPpgdEdits.requestFocusComponent(campoTelaComponent);
	}

	/**
	 * Unlike setModoEdicao, this keeps an existing field panel, so observers and validators stay
	 * as they were built; only a panel built later follows the new mode.
	 */
	public void setEdicao(boolean isEdicao) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		this.isEdicao = isEdicao;
		if(model != null && model.getRegistroAtual() != null) {
			exibirRegistro(getModel().getRegistroAtual(), isEdicao);
		}
	}

	/**
	 * Does nothing for a null panel or one without a cadastro bar; otherwise the add-child button
	 * is enabled only while some child type can still be included.
	 */
	private void verificarNecessidadeDoBotaoDeRegistrosFilhosNoPainel(PainelEditarDados painel) {
		if(painel != null && painel.getPainelCadastro() != null) {
			if (painel.getListaRegistrosFilhosNaoIncluidos().size() > 0)
	        	painel.getPainelCadastro().ativarBotaoIncluirRegistroFilho(true);
	        else
	        	painel.getPainelCadastro().ativarBotaoIncluirRegistroFilho(false);
		}
	}

	/**
	 * A child counts as not yet included when it exists and is hidden. With three children, one
	 * visible and one with existe false, the list holds one entry.
	 */
	public List<MetadadosRegistro> getListaRegistrosFilhosNaoIncluidos() {
		List<MetadadosRegistro> listaRegistrosFilhosNaoIncluidos = new ArrayList<MetadadosRegistro>();
		if(listaPaineisFilhos != null)
			for (PainelEditarDados painelFilho : this.listaPaineisFilhos) {
				if (painelFilho.existe() && !painelFilho.isVisible()) {
					listaRegistrosFilhosNaoIncluidos.add(painelFilho.getMetadadosRegistro());
				}
			}
		return listaRegistrosFilhosNaoIncluidos;
	}

	/**
	 * Only VALIDADOR_CAMPO entries are attached here, each to its own field's information object.
	 * Any field with such validators must have a component on the screen.
	 */
	public void carregarValidadoresDeCampoDefinidosNoXml() {
		List<MetadadosCampo> metadadosCampos = this.metadadosRegistro
				.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : metadadosCampos) {
			List<MetadadosValidador> validadores = metadadosCampo
					.getMetadadosValidadores();

			JEditCampo campoTelaComponent = this
					.obterCampoDaTela(metadadosCampo.getId());
			for (MetadadosValidador dadosValidador : validadores) {
				if (dadosValidador.getTipoValidador() == EnumTipoValidador.VALIDADOR_CAMPO) {
					campoTelaComponent.getInformacao().addValidador(
							new ValidadorCampoEdicao(descritor
									.getConfigurador(), dadosValidador, metadadosCampo,
									fabricaObjetos, this));
				}
			}

		}

	}

	/**
	 * Only validators with a non-blank campoMsg are wired. Each one is attached to that main
	 * field.
	 */
	public void carregarValidadoresAoLerRegistroDefinidosNoXml() {
		// irá carregar os validadores da seguinte maneira: será verificado
		// o campo que inicializa o método de validação e setar nele um
		// listener que caso o conteudo seja digitado ou alterado executa a
		// validação.
		List<MetadadosValidador> validadoresInterdependencia = this.metadadosRegistro
				.getValidadores(EnumTipoValidador.VALIDADOR_APOS_LEITURA_REGISTRO);

		// A change in the main field or in any other involved field re-runs the main field's
		// validation; involved fields without a component are skipped.
		for (MetadadosValidador validador : validadoresInterdependencia) {
			String nomeCampoPrincipal = validador.getCampoMsg();
			if (nomeCampoPrincipal != null
					&& !nomeCampoPrincipal.trim().equals("")) {
				JEditCampo campoPrincipal = obterCampoDaTela(nomeCampoPrincipal);
				ValidadorRegistroEdicao validadorInterdependencia = new ValidadorRegistroEdicao(
						descritor.getConfigurador(), validador, fabricaObjetos,
						this);
				campoPrincipal.getInformacao().addValidador(
						validadorInterdependencia);
				campoPrincipal.getInformacao().addObservador(
						new ObservadorAlteracaoCampoChamaValidacoes(
								campoPrincipal));
				// Carregar listener nos demais campos envolvidos na validação
				String[] outrosCamposEnvolvidosValidacao = validador
						.getOutrosCamposEnvolvidosValidacao();
				for (String campoEnvolvidoNaValidacao : outrosCamposEnvolvidosValidacao) {
					JEditCampo campoEnvolvido = obterCampoDaTela(campoEnvolvidoNaValidacao);
					if (campoEnvolvido != null) {
						campoEnvolvido.getInformacao()
								.addObservador(
										new ObservadorAlteracaoCampoChamaValidacoes(
												campoPrincipal));
					}
				}
			}
		}
	}

	/**
	 * Resolves the field's metadata by id, then asks the engine for a component of the type and id
	 * that the edit metadata names.
	 */
	public JEditCampo obterCampoDaTela(String nomeCampo) {
		MetadadosCampo metadadosCampo = metadadosRegistro
				.getMetadadosCampo(nomeCampo);
		return UtilSwixml.obterComponent(sw, metadadosCampo
				.getMetadadosEdicao().getComponente(), metadadosCampo.getId());
	}

	public boolean existe() {
		return existe;
	}

	/**
	 * Setting false also closes the panel, its fields and its children.
	 */
	public void setExiste(boolean existe) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		this.existe = existe;
		if (!existe) {
			this.fecharPainel();
		}
	}

	public List<PainelEditarDados> getListaPaineisFilhos() {
		return this.listaPaineisFilhos;
	}

	/**
	 * Only clears JEditCampo components that are direct children of pnlCampos, as getCampos finds
	 * them; nothing is cleared before the field panel exists.
	 */
	public void limparCampos() {
		List<JEditCampo> campos = this.getCampos();
		for (JEditCampo c : campos)
			c.getInformacao().setConteudo("");

	}

	/**
	 * Looks only one level deep into pnlCampos and returns an empty list when the field panel has
	 * not been built.
	 */
	public List<JEditCampo> getCampos() {
		List<JEditCampo> listaCampos = new ArrayList<JEditCampo>();
		if(pnlCampos != null) {
			Component[] components = pnlCampos.getComponents();
			for (Component c : components)
				if(c instanceof JEditCampo)
					listaCampos.add((JEditCampo) c);
		}
		return listaCampos;
	}

	/**
	 * A null name or a field without a component is ignored; otherwise the editor gets a red
	 * etched border or the default border back.
	 */
	public void destacarCampo(String nomeCampoDestacar, boolean destacar) {
		if (nomeCampoDestacar != null) {
			Border bordaRegistroDestacado = BorderFactory.createEtchedBorder(
					Color.RED, Color.RED);
			JEditCampo campoSelecionado = this.obterCampoDaTela(nomeCampoDestacar);
			if (campoSelecionado != null)
				if (destacar) {
					campoSelecionado.getComponenteEditor().setBorder(
							bordaRegistroDestacado);
				} else {
					campoSelecionado.getComponenteEditor().setBorder(bordaDefault);
				}
		}
	}

	/**
	 * The message button gets the error icon and is made visible only while
	 * FabricaGUI.exibirPainelDicas shows the message anchored to it, then it is hidden again.
	 */
	public void exibirMensagemDeErroNoCampo(String nomeCampo,
			String msgErro) {
		JEditCampo campo = this.obterCampoDaTela(nomeCampo);
		if (campo != null) {
			campo.getButtonMensagem().setIcon(
					ConstantesGlobaisGUI.ICO_ERRO);
			campo.getButtonMensagem().setVisible(true);
			FabricaGUI.exibirPainelDicas(3, "Erro", msgErro, campo
					.getButtonMensagem(), 90);
			campo.getButtonMensagem().setVisible(false);
		}
	}

	public List<IObservadorCampo> getListaObservadoresCampos() {
		return this.listaObservadoresCampos;
	}

	public List<IObservadorRegistro> getListaObservadoresRegistros() {
		return this.listaObservadoresRegistros;
	}

	/**
	 * Starts one level up from the component, or two when its parent is a JEditCampo, or three
	 * when its grandparent is a JEditColecao. The panel is expected two levels above that
	 * container. Each level of parents is dereferenced without a null check, and null is returned
	 * when the expected ancestor is not a PainelEditarDados.
	 */
	public static PainelEditarDados obterPainelAPartirDoComponente(Component componente) {
		if (componente != null) {
			Container container = ((componente.getParent() instanceof JEditCampo) ? componente
					.getParent().getParent()
					: componente.getParent());
			if (componente.getParent().getParent() instanceof JEditColecao)
				container = componente.getParent().getParent().getParent();
			if (container.getParent().getParent() instanceof PainelEditarDados)
				return (PainelEditarDados) container.getParent().getParent();
			else
				return null;
		} else
			return null;

	}

	public boolean isAberto() {
		return aberto;
	}

	public void setAberto(boolean aberto) {
		this.aberto = aberto;
	}

	/**
	 * Returns the field as is, without creating a model the way getModel does.
	 */
	public DadosRegistroModel getModelRegistro() {
		return model;
	}

	/**
	 * Does not create a model, so a closed panel reports null.
	 */
	public Registro getRegistroExibido() {
		return model != null ? model.getRegistroAtual() : null;
	}

	public boolean isModoEdicao() {
		return isEdicao;
	}

	public MetadadosRegistro getMetadadosRegistroExibido() {
		return metadadosRegistro;
	}

	/**
	 * Creates the model if needed before asking it for the ancestors of the displayed record.
	 */
	public List<Registro> getRegistrosAscendentes() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		return getModel().getRegistrosAscendentes(getRegistroExibido());
	}

	/**
	 * Always returns an empty, unmodifiable map.
	 */
	public Map<String, String> getPropriedadesRegistroExibido() {
		return Collections.emptyMap();
	}

	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	public boolean validarRegistroExibido() {
		return validarRegistro();
	}

	/**
	 * Fecha o painel de campos: o registro exibido é notificado aos observadores e o model é fechado.
	 */
	public void fechar() {
		// Persistence failures while closing are rethrown as RuntimeException.
		try {
			fecharPainelDeCampos();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}
	}
}
