/*
 * Builds a search panel that lists the records of one record type in a table, filtered by an
 * optional parent id and a list of field/comparator/value filters. The constructors store their
 * arguments and then call initialize(), which lays out a central grid panel. That grid holds a
 * filter notice and filter text when filters exist, and a scrolled tabular record panel below
 * them. The tabular panel is created lazily from a TableModelRegistro built from the persistence
 * and filter. The close button is wired to a cancel action that is bound to that same tabular
 * panel.
 */
package br.gov.tordetra.vepxml.edicao.view.pesquisa;

import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoSemCabecalho;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;
import br.gov.tordetra.vepxml.edicao.controller.action.IActionEdicao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PainelPesquisarRegistro extends PainelPadraoSemCabecalho {
	protected PainelExibirRegistrosTabular painelExibirRegistrosTabular;
	protected MetadadosRegistro metadadosRegistro;
	protected List<FiltroCampoValorComparador> filtro;
	protected FabricaObjetosVep fabricaObjetos;
	protected IPersistencia persistencia;
	/**
	 * Parent record id passed to the table model; the short constructor passes 0.
	 */
	protected Long idPai;
	/**
	 * The default of true never survives, because every constructor path assigns this field.
	 */
	protected boolean modoEdicao = true;
	protected Map<String, String> propriedades;
	/**
	 * Forwarded to the tabular panel; it is false unless the eight-argument constructor is called
	 * directly.
	 */
	protected boolean exibirPainelBotoes;
	
	protected JLabel txtAvisoFiltro = null;
	protected JTextArea txtFiltros = null;
	protected JButtonVep btnSalvar;
	protected JButtonVep btnFechar;
	
	public PainelPesquisarRegistro(MetadadosRegistro metadadosRegistro, 
			FabricaObjetosVep fabricaObjetos, 
			IPersistencia persistenciaEscrituracao, boolean modoEdicao, Map<String, String> propriedades) {
		// Uses parent id 0 and a null filter, so initialize adds neither the filter notice nor the
		// filter text.
		this(metadadosRegistro, Long.valueOf(0),  null, fabricaObjetos, persistenciaEscrituracao, modoEdicao, propriedades);		
	}

	public PainelPesquisarRegistro(MetadadosRegistro metadadosRegistro, 
			Long idRegistroPai, 
			List<FiltroCampoValorComparador> filtro,
			FabricaObjetosVep fabricaObjetos, 
			IPersistencia persistenciaEscrituracao, boolean modoEdicao, Map<String, String> propriedades) {
		this(metadadosRegistro, idRegistroPai, filtro, fabricaObjetos, persistenciaEscrituracao, modoEdicao, propriedades, false);
	}
	
	public PainelPesquisarRegistro(MetadadosRegistro metadadosRegistro, 
			Long idRegistroPai, 
			List<FiltroCampoValorComparador> filtro,
			FabricaObjetosVep fabricaObjetos, 
			IPersistencia persistenciaEscrituracao, boolean modoEdicao, Map<String, String> propriedades, boolean exibirPainelBotoes) {
		super("Pesquisar Registros", "Selecione o campo e o conteúdo que deseja consultar e acione o botão Pesquisar.");
		this.metadadosRegistro = metadadosRegistro;
		this.filtro = filtro;
		this.fabricaObjetos = fabricaObjetos;
		this.persistencia = persistenciaEscrituracao;
		this.idPai = idRegistroPai;
		this.modoEdicao = modoEdicao;
		this.propriedades = propriedades;
		this.exibirPainelBotoes = exibirPainelBotoes;
		// Runs last, after every field above is set. Subclass fields are assigned only after this
		// super constructor returns, so an override of initialize would still see them unset.
		initialize();
	}
	
	protected void initialize() {
		try {
			// labels
			GridBagConstraints constraintsLblAvisoFiltro = new GridBagConstraints();
			constraintsLblAvisoFiltro.gridy = 2;
			constraintsLblAvisoFiltro.gridx = 0;
			constraintsLblAvisoFiltro.insets = new Insets(20, 10, 0, 0);
			constraintsLblAvisoFiltro.anchor = GridBagConstraints.LINE_START;
			txtAvisoFiltro = new JLabel();
			txtAvisoFiltro.setName("FiltroCondicoesDatasource");
			txtAvisoFiltro.setText("Mostrando somente registros que atendem ao seguinte filtro:");
	
			GridBagConstraints constraintsTxtFiltros = new GridBagConstraints();
			constraintsTxtFiltros.gridy = 3;
			constraintsTxtFiltros.gridx = 0;
			constraintsTxtFiltros.insets = new Insets(5, 20, 0, 0);
			constraintsTxtFiltros.anchor = GridBagConstraints.LINE_START;
			
			txtFiltros = new JTextArea();
			// Builds one line per filter as "label comparator value". For example, a filter on a
			// field labelled Name with comparator = and value 10 yields "Name = 10\n".
			String txt = "";
			if (filtro != null) {
				for (FiltroCampoValorComparador f : filtro) {
					// Uses the field's label from the metadata when the filter id matches a field,
					// and otherwise falls back to the raw filter id.
					txt += ((metadadosRegistro.getMetadadosCampo(f.getId()) != null) ? metadadosRegistro
							.getMetadadosCampo(f.getId()).getRotulo() : f
							.getId())
							+ " ";
					txt += f.getComparador() + " ";
					txt += f.getValor() + "\n";
				}
			}
			txtFiltros.setText(txt);
			txtFiltros.setName("FiltroCondicoesDatasource2");
			
			GridBagConstraints constraintsPnlCentral = new GridBagConstraints();
			constraintsPnlCentral.gridx = 0;
			constraintsPnlCentral.gridy = 1;
			constraintsPnlCentral.weightx = 1.0;
			constraintsPnlCentral.weighty = 1.0;
			constraintsPnlCentral.fill = GridBagConstraints.BOTH;
			constraintsPnlCentral.insets = new Insets(5, 30, 0, 30);
			constraintsPnlCentral.gridwidth = 1;
	
			GridBagConstraints constraintsPnlDadosRegistro = new GridBagConstraints();
			constraintsPnlDadosRegistro.gridx = 0;
			constraintsPnlDadosRegistro.fill = GridBagConstraints.BOTH;
			constraintsPnlDadosRegistro.weightx = 1.0;
			constraintsPnlDadosRegistro.weighty = 1.0;
			constraintsPnlDadosRegistro.insets = new Insets(5, 0, 0, 0);
			constraintsPnlDadosRegistro.gridy = 4;
	
			// The central panel is removed and re-added so that it sits at row 1 with the new
			// constraints, which let it stretch in both directions.
			remove(getPnlCentral());
			add(getPnlCentral(), constraintsPnlCentral);
			getPnlCentral().setName("pnlCentralRegistro");
			validate();
	
			JScrollPane scrollPane = new JScrollPane();
			// This call also creates and caches painelExibirRegistrosTabular, which
			// configurarBotaoFechar needs, so it must run before that method.
			scrollPane.getViewport().add(getPnlExibirRegistrosTabular());
	
			// An empty list still builds an empty txtFiltros, but neither it nor the notice is
			// added, so only the table shows.
			if(filtro != null && filtro.size() > 0){
				getPnlCentral().add(txtAvisoFiltro, constraintsLblAvisoFiltro);
				getPnlCentral().add(txtFiltros, constraintsTxtFiltros);
			}
			getPnlCentral().add(scrollPane, constraintsPnlDadosRegistro);
			
			// Skipped when either exception is thrown above, which leaves the close button without
			// this action.
			configurarBotaoFechar();
		} catch (ExcecaoRegistroCorrompido e) {
			this.fabricaObjetos.getInstancia(ITratadorExcecao.class).tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			this.fabricaObjetos.getInstancia(ITratadorExcecao.class).tratarExcecao(e);
		}
	}
	
	/**
	 * Creates the inherited pnlCentral on first use with a GridBagLayout, so initialize can add
	 * components to it by row.
	 */
	public JPanel getPnlCentral(){
		if(this.pnlCentral == null){
			this.pnlCentral = new JPanel(new GridBagLayout());
		}
		return this.pnlCentral;
	}
		
	protected PainelExibirRegistrosTabular getPnlExibirRegistrosTabular()
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Built once: the table model loads from persistence using the metadata, parent id and
		// filter.
		if (painelExibirRegistrosTabular == null) {
			
			TableModelRegistro tableModelRegistro = TableModelRegistro.getNovaInstancia(persistencia, this.metadadosRegistro, idPai, filtro, fabricaObjetos);
			painelExibirRegistrosTabular = new PainelExibirRegistrosTabular(metadadosRegistro, tableModelRegistro, fabricaObjetos, modoEdicao, this.exibirPainelBotoes, this.propriedades);
			// Starts with the search-by-field section expanded.
			painelExibirRegistrosTabular.getPainelPesquisarPorCampo().setCollapsed(false);
		}
		return painelExibirRegistrosTabular;
	}

	protected void configurarBotaoFechar() {
		IActionEdicao action = fabricaObjetos.getInstancia(ActionBotaoCancelar.class);
		action.setPainelExibirRegistro(painelExibirRegistrosTabular);
		// The tooltip gets a shortcut line only when the action has a shortcut configured, and
		// otherwise it reads just "Fechar.".
		String dicaAtalho = action.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: "+action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : "";
		this.btnFecharX.setToolTipText("<html>Fechar."+dicaAtalho);
		this.btnFecharX.addActionListener(action);
	}	
}
