/*
 * Extends the headed editor so the footer carries the editing buttons instead of being hidden. The
 * record panel goes straight into the central panel without a scroll pane, and the header is
 * filled as in the parent. The parent constructor runs the overridden initialize before this
 * class's fields exist, so button setup runs afterwards in
 * initializeQueDependeDeVariaveisDaClasse. That step adds the metadata buttons and Save in edit
 * mode, adds Fechar whenever the metadata enables it, and finally binds the shortcut keys
 * collected from each button's action.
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

public class PainelEditarDadosComCabecalhoEBotoes extends PainelEditarDadosComCabecalho {

	protected Map<String, JButtonVepAbstrato> botoesDefinidosNoXml = new HashMap<String, JButtonVepAbstrato>();
	/**
	 * Shadows the parent field of the same name and stays null until the constructor assigns it,
	 * so initialize cannot use it.
	 */
	protected FabricaObjetosVep fabricaObjetos;
	protected JButtonVep btnSalvar;
	protected JButtonVep btnFechar;
	/**
	 * Collects shortcut configurations as footer buttons are created; a null entry marks an action
	 * without a shortcut.
	 */
	protected List<ConfiguracaoTeclaAtalho> configuracoesTeclasAtalho = new ArrayList<ConfiguracaoTeclaAtalho>();

	public PainelEditarDadosComCabecalhoEBotoes(MetadadosRegistro metadadosRegistro, IPainelExibirRegistro painelExibirRegistro, FabricaObjetosVep fabricaObjetos) {
		super(metadadosRegistro, painelExibirRegistro, fabricaObjetos);
		// Must be set before initializeQueDependeDeVariaveisDaClasse, which builds buttons through
		// this field rather than the parent's.
		this.fabricaObjetos = fabricaObjetos;
		// Replaces the generator obtained by the parent constructor; the header text and any tab
		// listener were already built with that earlier instance.
		this.geradorTituloCabecalho = fabricaObjetos.getInstancia(IGeradorTitulo.class);
		
		// The inherited footer's OK and Cancel are hidden because this panel adds its own Salvar
		// and Fechar buttons to the footer.
		getPnlRodape().getBtnOk().setVisible(false);
		getPnlRodape().getBtnCancelar().setVisible(false);
		
		initializeQueDependeDeVariaveisDaClasse();
	}
	
	/**
	 * Runs from the parent constructor, so it uses only fields the parent has already set; the
	 * record panel goes directly into the central panel at row 0, and unlike the parent version
	 * the footer stays visible.
	 */
	@Override
	public void initialize() {
		
		GridBagConstraints constraintsScroll = new GridBagConstraints();
		constraintsScroll.gridx = 0;
		constraintsScroll.fill = GridBagConstraints.BOTH;
		constraintsScroll.weightx = 1.0D;
		constraintsScroll.weighty = 1.0D;
		constraintsScroll.gridy = 0;
		
		getPnlCentral().add( (Container) getPnlRegistro(), constraintsScroll);
		
		getPnlAjuda().setTitulo(
				geradorTituloCabecalho.getTitulo(
						metadadosRegistro,
						painelExibirRegistro.getPropriedadesRegistroExibido()));
		
		getPnlAjuda().setTextoAjuda(
				geradorTituloCabecalho.getTextoAjuda(
						metadadosRegistro,
						painelExibirRegistro.getPropriedadesRegistroExibido()));
		
		carregarAlteracoesEspecificasDoTipoDePainel();
	}

	protected void initializeQueDependeDeVariaveisDaClasse() {
		List<MetadadosEdicaoBotaoPainelRegistro> botoes = this.metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelRegistro().getBotoes();
		
		// Outside edit mode neither metadata buttons nor Save are added, yet Fechar below can
		// still be.
		if ( painelExibirRegistro.isModoEdicao() ) {
			for (MetadadosEdicaoBotaoPainelRegistro botao : botoes) {
				JButtonVepAbstrato botaoDefinidoNoXml = getBotaoDefinidoNoXml(botao);
				if (botaoDefinidoNoXml.exibir()) {
					GridBagConstraints constraint = new GridBagConstraints();
					String[] insets = botao.getInsets();
					// Same rule as the button column: four integer strings in top, left, bottom,
					// right order, or construction fails.
					constraint.insets = new Insets(Integer.parseInt(insets[0]), Integer.parseInt(insets[1]), Integer.parseInt(insets[2]), Integer.parseInt(insets[3]));
					constraint.gridx = botao.getX();
					constraint.gridy = botao.getY();
					
					getPnlRodape().add(botaoDefinidoNoXml, constraint);
				}
			}	
			
			if ( metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelRegistro().isExibirBotaoSalvar() ) {
				configurarBotaoSalvar();
			}
		}
		
		if ( metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelRegistro().isExibirBotaoCancelar() ) {
			configurarBotaoFechar();	
		}
		// Must come after every button is configured, since each one appends its shortcut
		// configuration to the list read here.
		configurarTeclasDeAtalho();
	}
	
	protected void configurarTeclasDeAtalho() {
		for (ConfiguracaoTeclaAtalho configTeclaAtalho : configuracoesTeclasAtalho) {
			// Actions without a shortcut key contribute null entries
			if (configTeclaAtalho == null) {
				continue;
			}
			// The condition selects which of the component's input maps receives the key, such as
			// when focused or when in the focused window.
			InputMap inputMap = getInputMap(configTeclaAtalho.getCondicao());
			// Keystroke maps to an action name and the name to the action; a later configuration
			// with the same keystroke or name overwrites the earlier binding.
			inputMap.put(configTeclaAtalho.getKeyStroke(), configTeclaAtalho.getNomeAcao());
			getActionMap().put(configTeclaAtalho.getNomeAcao(), configTeclaAtalho.getAcao());
		}
	}
	
	/**
	 * Same id cache as the button column, but these footer buttons keep their text and default
	 * size and get no icon.
	 */
	protected JButtonVepAbstrato getBotaoDefinidoNoXml(MetadadosEdicaoBotaoPainelRegistro botao) {
		JButtonVepAbstrato btnDefinidoNoXml = botoesDefinidosNoXml.get(botao.getId());
		if (btnDefinidoNoXml == null) {
			
			btnDefinidoNoXml = fabricaObjetos.getInstancia(botao);
			btnDefinidoNoXml.setText(botao.getTexto());
			btnDefinidoNoXml.setPainelExibicaoRegistro(painelExibirRegistro);

			IActionEdicao action = fabricaObjetos.getInstancia(botao.getAction());
			action.setPainelExibirRegistro(painelExibirRegistro);
			btnDefinidoNoXml.addActionListener(action);
			
			String dicaAtalho = action.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: " + action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : ""; 
			btnDefinidoNoXml.setToolTipText("<html>" + botao.getTooltip() + dicaAtalho);
			
			botoesDefinidosNoXml.put(botao.getId(), btnDefinidoNoXml);
			configuracoesTeclasAtalho.add(action.getConfiguracaoTeclaAtalho());
		}
		
		return btnDefinidoNoXml;
	}
	
	/**
	 * Returns null for an id never built, which covers every id when the panel is not in edit
	 * mode.
	 */
	public JButtonVepAbstrato getBotaoDefinidoNoXml(String id) {
		return botoesDefinidosNoXml.get(id);
	}

	/**
	 * Exposes the live map, so callers see and can change the cache itself.
	 */
	public Map<String, JButtonVepAbstrato> getBotoesDefinidosNoXml() {
		return botoesDefinidosNoXml;
	}
	
	protected void configurarBotaoSalvar() {
		// Creates a new button on every call, unlike the cached metadata buttons.
		btnSalvar = new JButtonVep("Salvar", painelExibirRegistro);
		btnSalvar.setText("Salvar");
		
		IActionEdicao action = fabricaObjetos.getInstancia(ActionBotaoSalvar.class);
		action.setPainelExibirRegistro(painelExibirRegistro);

		String dicaAtalho = action.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: " + action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : ""; 
		btnSalvar.setToolTipText("<html>Salvar." + dicaAtalho);
		
		btnSalvar.addActionListener(action);
		
		configuracoesTeclasAtalho.add(action.getConfiguracaoTeclaAtalho());

		// Save's position comes from fixed constraints, column 10 of row 0 with 10-pixel insets,
		// rather than from metadata.
		GridBagConstraints constraintsBtnSalvar = new GridBagConstraints();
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

		String dicaAtalho = action.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: " + action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : ""; 
		btnFechar.setToolTipText("<html>Fechar." + dicaAtalho);
		
		btnFechar.addActionListener(action);
		
		configuracoesTeclasAtalho.add(action.getConfiguracaoTeclaAtalho());

		// Default constraints with no insets, unlike Save; Fechar is added last, after the
		// metadata buttons and Save.
		GridBagConstraints constraintsBtnCancelar = new GridBagConstraints();

		getPnlRodape().add(btnFechar, constraintsBtnCancelar);
	}	

}
