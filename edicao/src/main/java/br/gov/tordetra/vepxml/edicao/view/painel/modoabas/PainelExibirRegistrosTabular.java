/*
 * Shows the records described by one MetadadosRegistro as a table in the top half of a vertical
 * split pane, with an optional button panel and a search-by-field panel. When the metadata asks
 * for a single record without a table, an edit panel for the first stored record takes the table's
 * place instead. The constructors store the settings, run the object factory's injection on this
 * instance and then call initialize, which lays out the top half, binds shortcut keys and
 * registers three selection listeners on the table. The search and reload buttons rebuild the
 * table model from persistence using the current parent id and filters. exibirRegistro selects a
 * record at this panel's level and hands deeper records to the IPainelExibirRegistro in the bottom
 * half, and fechar closes the current model.
 */
package br.gov.tordetra.vepxml.edicao.view.painel.modoabas;

import br.gov.tordetra.vepxml.edicao.controller.listener.modoabas.AncestorListenerFecharModel;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas.SelecaoRegistroListenerAbrePainelEdicao;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas.SelecaoRegistroListenerDisparaGravadoresSessao;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas.SelecaoRegistroListenerDisparaModificadoresObrigatoriedade;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaGravadoresSessao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaObservadoresLeituraRegistro;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelBotoes;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.PainelPesquisarPorCampo;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Child components are built lazily by getters and cached in the protected fields, so code outside
 * initialize should reach them through the getters.
 */
public class PainelExibirRegistrosTabular extends JSplitPane implements IPainelExibirRegistro {
	/**
	 * exibirRegistro and the button handlers use this field directly, relying on initialize having
	 * built it through getScrpaneTabela.
	 */
	protected JTabelaRegistro tabelaRegistros;
	protected JScrollPane scrpaneTabela;
	protected JPanel contentPane;
	protected PainelPesquisarPorCampo painelPesquisarPorCampo;

	protected PainelBotoes painelBotoes;

	protected MetadadosRegistro metadadosRegistro;
	protected FabricaObjetosVep fabricaObjetos;

	/**
	 * Gates the button panel and its shortcut keys in initialize, and is passed on to the
	 * selection listener that opens the edit panel and to the single-record panel.
	 */
	protected boolean modoEdicao;
	protected boolean exibirPainelBotoes;//indica se o painel com os botões será exibido

	protected List<FiltroCampoValorComparador> filtroDosRegistrosExibidos;//usado para, ao efetuar-se uma nova pesquisa ou ao clicar no botão recarregar,
																						// fazer com que o sistema carregue os registros que atendem o critério informado no filtro e , além disto,
																						// também os filtros informados no parâmetro deste atributo

	protected Map<String, String> propriedades;//propriedades do registro sendo editado, utilizadp para sofrer modificações pelo modificadores de obrigatoriedade

	/**
	 * Annotated for Guice; the second constructor hands this instance to injetarAtributosDoObjeto
	 * before initialize, because getTabelaRegistros reads tratadorExcecao and
	 * getPainelPesquisarPorCampo reads persistencia.
	 */
	@Inject
	protected IPersistencia persistencia;
	@Inject
	protected DescritorEscrituracao descritor;
	@Inject
	protected ITratadorExcecao tratadorExcecao;

	/**
	 * Delegates to the other constructor with the model's own filter as the stored filter, then
	 * installs the supplied model; adicionarPainelRegistroUnico must come after that because it
	 * passes getModelRegistro() to the single-record panel.
	 */
	public PainelExibirRegistrosTabular(MetadadosRegistro metadadosRegistro, TableModelRegistro tableModel, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {
		this(metadadosRegistro, fabricaObjetos, modoEdicao, exibirPainelBotoes, tableModel.getFiltro(), propriedades);
		getTabelaRegistros().setModel(tableModel);
		this.adicionarPainelRegistroUnico(metadadosRegistro, fabricaObjetos, modoEdicao, propriedades);
	}

	/**
	 * Acts only when the metadata asks for a single record without a table: it loads the first
	 * stored record or inserts a new one, builds its panel with two injected observers and shows
	 * it in place of the table. Errors go to tratadorExcecao and leave the table view unchanged.
	 */
	private void adicionarPainelRegistroUnico(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, Map<String, String> propriedades) {
		if (metadadosRegistro.getMetadadosEdicaoRegistro().isExibirRegistroUnicoSemTabela()) {
			List<IObservadorRegistro> listaObservadoresEdicaoRegistros = new ArrayList<IObservadorRegistro>();
			ObservadorRegistroInvocaGravadoresSessao observadorGravadoreSessao = new ObservadorRegistroInvocaGravadoresSessao();
			fabricaObjetos.injetarAtributosDoObjeto(observadorGravadoreSessao);
			listaObservadoresEdicaoRegistros.add(observadorGravadoreSessao);
			ObservadorRegistroInvocaObservadoresLeituraRegistro observadorLeituraRegistro = new ObservadorRegistroInvocaObservadoresLeituraRegistro();
			fabricaObjetos.injetarAtributosDoObjeto(observadorLeituraRegistro);
			listaObservadoresEdicaoRegistros.add(observadorLeituraRegistro);
			try {
				List<FiltroCampoValorComparador> parametrosCampoValor = new ArrayList<FiltroCampoValorComparador>();
				// The filter list is empty, so no field filter narrows the lookup.
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, parametrosCampoValor);
				// On an empty store a new Registro built with 1L is inserted first, so the panel
				// always has a record to edit.
				if(registro == null) {
					registro = new Registro(1L, metadadosRegistro);
					persistencia.getRegistroDAO().inserir(registro);
				}
				JPanel panel = UtilEdicao.getPainelRegistro(registro, modoEdicao, fabricaObjetos, this.getModelRegistro(), propriedades, listaObservadoresEdicaoRegistros);
				//remover as informações exibidas para identificação do registro
				for(Component c : panel.getComponents()) {
					// Because && binds tighter than ||, this hides a JButton whose name contains
					// btnFechar or a JLabel whose name contains PainelPesquisar_lblTitulo; other
					// components keep their visibility.
					if((c instanceof JButton) && (c.getName().indexOf("btnFechar") != -1) || (c instanceof JLabel) && (c.getName().indexOf("PainelPesquisar_lblTitulo") != -1) ) {
						c.setVisible(false);
					}
				}
				// A viewport holds one view, so adding the panel here replaces the table that
				// getScrpaneTabela put there.
				this.scrpaneTabela.getViewport().add(panel);
			} catch (ExcecaoRegistroCorrompido e) {
				tratadorExcecao.tratarExcecao(e);
			} catch (ExcecaoAcessoPersistencia e) {
				tratadorExcecao.tratarExcecao(e);
			}
		}
	}

	/**
	 * Fields are stored before injection and initialize because initialize and the getters it
	 * calls read metadadosRegistro, fabricaObjetos, modoEdicao and exibirPainelBotoes.
	 */
	public PainelExibirRegistrosTabular(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, List<FiltroCampoValorComparador> filtroDosRegistrosExibidos, Map<String, String> propriedades) {
		super();
		this.metadadosRegistro = metadadosRegistro;
		this.fabricaObjetos = fabricaObjetos;
		this.modoEdicao = modoEdicao;
		this.exibirPainelBotoes = exibirPainelBotoes;
		this.filtroDosRegistrosExibidos = filtroDosRegistrosExibidos;
		this.propriedades = propriedades;
		fabricaObjetos.injetarAtributosDoObjeto(this);
		initialize();
	}

	protected void initialize() {
		setOrientation(JSplitPane.VERTICAL_SPLIT);

		contentPane = new JPanel();
		contentPane.setLayout(new GridBagLayout());

		// In contentPane the search panel spans two columns of row 0, the button panel sits in
		// column 0 from row 1 over two rows without stretching, and the scroll pane fills column 1
		// of row 1 and takes all extra space.
		GridBagConstraints constraintsScrPane = new GridBagConstraints();
		constraintsScrPane.gridx = 1;
		constraintsScrPane.gridy = 1;
		constraintsScrPane.weightx = 1;
		constraintsScrPane.weighty = 1;
		constraintsScrPane.fill = GridBagConstraints.BOTH;
		constraintsScrPane.gridwidth = 1;
		constraintsScrPane.insets = new Insets(5, 5, 5, 5);
		constraintsScrPane.anchor = GridBagConstraints.NORTH;

		GridBagConstraints constraintsPainelBotoes = new GridBagConstraints();
		constraintsPainelBotoes.gridx = 0;
		constraintsPainelBotoes.gridy = 1;
		constraintsPainelBotoes.insets = new Insets(5, 5, 5, 0);
		constraintsPainelBotoes.anchor = GridBagConstraints.NORTH;
		constraintsPainelBotoes.weightx = 0;
		constraintsPainelBotoes.weighty = 0;
		constraintsPainelBotoes.fill = GridBagConstraints.NONE;
		constraintsPainelBotoes.gridheight = 2;

		GridBagConstraints constraintsTabela = new GridBagConstraints();
		constraintsTabela.gridx = 0;
		constraintsTabela.gridy = 0;
		constraintsTabela.weightx = 1;
		constraintsTabela.weighty = 1;
		constraintsTabela.gridwidth = 1;
		constraintsTabela.anchor = GridBagConstraints.NORTH;
		constraintsTabela.fill = GridBagConstraints.BOTH;

		GridBagConstraints constraintsPainelPesquisarPorCampo = new GridBagConstraints();
		constraintsPainelPesquisarPorCampo.gridx = 0;
		constraintsPainelPesquisarPorCampo.gridy = 0;
		constraintsPainelPesquisarPorCampo.weightx = 1;
		constraintsPainelPesquisarPorCampo.weighty = 0;
		constraintsPainelPesquisarPorCampo.gridwidth = 2;
		constraintsPainelPesquisarPorCampo.anchor = GridBagConstraints.NORTH;
		constraintsPainelPesquisarPorCampo.fill = GridBagConstraints.HORIZONTAL;
		constraintsPainelPesquisarPorCampo.insets = new Insets(5, 5, 5, 5);

		// Buttons appear only when the caller asked for them, the metadata enables the button
		// panel and the panel is in edit mode; the same test guards the shortcut keys below, whose
		// configurations come from that button panel.
		if (exibirPainelBotoes && this.metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().isExibir() && modoEdicao) {
			contentPane.add(getPnlBotoes(), constraintsPainelBotoes);
		}

		// getScrpaneTabela also creates the table, so from here on tabelaRegistros is non-null.
		contentPane.add(this.getScrpaneTabela(), constraintsScrPane);
		// In single-record mode no search panel is added, as there is no table to filter.
		if (!metadadosRegistro.getMetadadosEdicaoRegistro().isExibirRegistroUnicoSemTabela()) {
			contentPane.add(getPainelPesquisarPorCampo(), constraintsPainelPesquisarPorCampo);
		}

		this.setTopComponent(contentPane);
		// The bottom half starts empty; exibirRegistro treats whatever later occupies it as the
		// child panel.
		this.setBottomComponent(null);

		this.addAncestorListener(new AncestorListenerFecharModel(this));

		if (exibirPainelBotoes && this.metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().isExibir() && modoEdicao) {
			this.configurarTeclasDeAtalho();
		}

		adicionarListenersSelecaoRegistro();
	}

	/**
	 * The three listeners are added in this order; the last one receives the edit mode as it is
	 * now, so a later change to modoEdicao does not reach it.
	 */
	protected void adicionarListenersSelecaoRegistro() {
		this.getTabelaRegistros().adicionarListenerSelecaoRegistro(new SelecaoRegistroListenerDisparaGravadoresSessao(this.fabricaObjetos));
		this.getTabelaRegistros().adicionarListenerSelecaoRegistro(new SelecaoRegistroListenerDisparaModificadoresObrigatoriedade(this.fabricaObjetos));
		this.getTabelaRegistros().adicionarListenerSelecaoRegistro(new SelecaoRegistroListenerAbrePainelEdicao(isModoEdicao(), fabricaObjetos.getInstancia(DescritorEscrituracao.class), fabricaObjetos));
	}

	/**
	 * Each configuration maps its key stroke to an action name in contentPane's input map for its
	 * own focus condition, and that name to its action; two configurations sharing a name leave
	 * the later action bound.
	 */
	protected void configurarTeclasDeAtalho() {
		List<ConfiguracaoTeclaAtalho> configuracoesTeclaAtalho = getPnlBotoes().getConfiguracaoDasTeclasDeAtalho();
		for (ConfiguracaoTeclaAtalho configTeclaAtalho : configuracoesTeclaAtalho) {
			InputMap inputMap = contentPane.getInputMap(configTeclaAtalho.getCondicao());
			inputMap.put(configTeclaAtalho.getKeyStroke(), configTeclaAtalho.getNomeAcao());
			contentPane.getActionMap().put(configTeclaAtalho.getNomeAcao(), configTeclaAtalho.getAcao());
		}
	}

	/**
	 * Created on the first call and cached, and given this panel as its owner.
	 */
	public PainelBotoes getPnlBotoes() {
		if (this.painelBotoes == null) {
			this.painelBotoes = new PainelBotoes(metadadosRegistro, this.fabricaObjetos, this);
			this.painelBotoes.setName("painelBotoes");
		}
		return this.painelBotoes;
	}

	/**
	 * Built and wired once, so the search and reload buttons get exactly one listener each however
	 * often this getter is called.
	 */
	public PainelPesquisarPorCampo getPainelPesquisarPorCampo() {
		if (painelPesquisarPorCampo == null) {
			painelPesquisarPorCampo = new PainelPesquisarPorCampo(metadadosRegistro, this.fabricaObjetos, persistencia);
			painelPesquisarPorCampo.setName("painelPesquisarPorCampo");
			painelPesquisarPorCampo.getBotaoPesquisar().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnPesquisarClick();
				}
			});
			painelPesquisarPorCampo.getBotaoRecarregar().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnRecarregarClick();
				}
			});
		}
		return painelPesquisarPorCampo;
	}

	/**
	 * The field is assigned before getTabelaRegistros runs, so a table first created on this path
	 * receives a non-null scroll pane.
	 */
	protected JScrollPane getScrpaneTabela() {
		if (scrpaneTabela == null) {
			scrpaneTabela = new JScrollPane();
			scrpaneTabela.getViewport().add(this.getTabelaRegistros());
		}
		return scrpaneTabela;
	}

	public JTabelaRegistro getTabelaRegistros() {
		if (tabelaRegistros == null) {
			// The anonymous subclass routes acao() to linha2ClicksOuEnter, the same step
			// exibirRegistro runs when the record belongs to this level.
			tabelaRegistros = new JTabelaRegistro(this.metadadosRegistro, this.tratadorExcecao, this.scrpaneTabela) {
				public void acao() {
					this.linha2ClicksOuEnter();
				}
			};
		}
		return tabelaRegistros;
	}

	/**
	 * Throws ClassCastException if the installed model is not a DadosRegistroModel.
	 */
	public DadosRegistroModel getModelRegistro() {
		return (DadosRegistroModel) getTabelaRegistros().getModel();
	}

	/**
	 * Returns null when no row is selected (getSelectedRow gives -1) or when loading the row
	 * fails, after passing the error to tratadorExcecao.
	 */
	public Registro getRegistroExibido() {
		try {
			int linhaSelecionada = getTabelaRegistros().getSelectedRow();
			if (linhaSelecionada > -1) {
				Registro registroSelecionado = ((TableModelRegistro) getTabelaRegistros().getModel()).getRow(linhaSelecionada);
				return registroSelecionado;
			} else {
				return null;
			}
		} catch (ExcecaoRegistroCorrompido e) {
			tratadorExcecao.tratarExcecao(e);
			return null;
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
			return null;
		}
	}

	/**
	 * The argument itself counts if it is already the panel; returns null when the parent chain
	 * ends without one, including for a null argument.
	 */
	public static PainelExibirRegistrosTabular getPainelExibirRegistrosTabularAPartirDeComponenteFilho(Component component) {
		while (component != null && !(component instanceof PainelExibirRegistrosTabular)) {
			component = component.getParent();
		}
		return ((PainelExibirRegistrosTabular) component);
	}

	public boolean isModoEdicao() {
		return modoEdicao;
	}

	public MetadadosRegistro getMetadadosRegistroExibido() {
		return this.metadadosRegistro;
	}

	/**
	 * Unlike getRegistroExibido, errors reach the caller; null still means no row is selected.
	 */
	public List<Registro> getRegistrosAscendentes() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		int linhaSelecionada = getTabelaRegistros().getSelectedRow();
		if (linhaSelecionada > -1) {
			Registro registroSelecionado = ((TableModelRegistro) getTabelaRegistros().getModel()).getRow(linhaSelecionada);
			return ((TableModelRegistro) getTabelaRegistros().getModel()).getRegistrosAscendentes(registroSelecionado);
		} else {
			return null;
		}
	}

	/**
	 * Selects the ancestor of registro at this panel's level, or registro itself when its ancestor
	 * list is too short, then forwards registro to the child panel or runs the row action.
	 * Example: level 2 with three ancestors picks index 1; level 3 with two ancestors falls back
	 * to registro.
	 */
	public void exibirRegistro(Registro registro, boolean modoEdicao) {
		try {
			int nivelDoRegistroAtual = UtilEdicao.getNivelDoRegistroConsiderandoApenasOsRegistrosQuePodemSerExibidos(this.metadadosRegistro);
			List<Registro> registrosAscendentes = getModelRegistro().getRegistrosAscendentes(registro);
			// Expects a level of at least 1, since the index used is level minus one.
			Registro registroNoNivelAtual = (registrosAscendentes.size() > (nivelDoRegistroAtual - 1) ? registrosAscendentes.get(nivelDoRegistroAtual - 1) : registro);
			tabelaRegistros.selecionarRegistro(registroNoNivelAtual);
			// Reference comparison: a different object means registro lies deeper than this level,
			// so the child panel in the bottom half, if present, continues from there.
			if (registroNoNivelAtual != registro) {
				IPainelExibirRegistro painelFilho = (IPainelExibirRegistro) this.getBottomComponent();
				if (painelFilho != null) {
					painelFilho.exibirRegistro(registro, modoEdicao);
				}
			} else {
				// registro belongs to this level, so the row action runs on the row just selected.
				tabelaRegistros.linha2ClicksOuEnter();
			}
		} catch (ExcecaoRegistroCorrompido e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		}
	}

	/**
	 * Rebuilds the model from the current model's persistence and parent id with only the stored
	 * filter, dropping any search the user ran; on error the old model stays.
	 */
	public void btnRecarregarClick() {
		try {
			TableModelRegistro model = ((TableModelRegistro) tabelaRegistros.getModel());
			TableModelRegistro tableModelRegistro = TableModelRegistro.getNovaInstancia(model.getPersistenciaEscrituracao(), metadadosRegistro, model.getIdRegistroPai(), this.filtroDosRegistrosExibidos, fabricaObjetos);
			this.getTabelaRegistros().setModel(tableModelRegistro);
		} catch (ExcecaoRegistroCorrompido e) {
			fabricaObjetos.getInstancia(ITratadorExcecao.class).tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			fabricaObjetos.getInstancia(ITratadorExcecao.class).tratarExcecao(e);
		}
	}

	/**
	 * A null user filter leaves the table unchanged. Otherwise the stored filter is appended to
	 * the user's list: user filter [a] with stored [b, c] gives [a, b, c]. The stored filter
	 * itself is not changed, so reload returns to it alone.
	 */
	protected void btnPesquisarClick() {
		try {
			List<FiltroCampoValorComparador> filtroDoUsuario = this.getPainelPesquisarPorCampo().getFiltroAPartirDosDadosInformados();
			TableModelRegistro model = ((TableModelRegistro) tabelaRegistros.getModel());
			if(filtroDoUsuario != null) {
				if(this.filtroDosRegistrosExibidos != null) {
					for(FiltroCampoValorComparador parametro : this.filtroDosRegistrosExibidos) {
						filtroDoUsuario.add(parametro);
					}
				}
				TableModelRegistro tableModelRegistro = TableModelRegistro.getNovaInstancia(model.getPersistenciaEscrituracao(), metadadosRegistro, model.getIdRegistroPai(), filtroDoUsuario, fabricaObjetos);
				this.getTabelaRegistros().setModel(tableModelRegistro);
			}
		} catch (ExcecaoRegistroCorrompido e) {
			fabricaObjetos.getInstancia(ITratadorExcecao.class).tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			fabricaObjetos.getInstancia(ITratadorExcecao.class).tratarExcecao(e);
		}
	}

	public Map<String, String> getPropriedadesRegistroExibido() {
		return this.propriedades;
	}

	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	/**
	 * Always throws, so this panel type cannot answer a validation request.
	 */
	public boolean validarRegistroExibido() {
		throw new RuntimeException("Método não implementado");
	}

	/**
	 * A persistence failure while closing is only printed to standard error, not sent to
	 * tratadorExcecao.
	 */
	public void fechar() {
		try {
			this.getModelRegistro().fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
	}

}
