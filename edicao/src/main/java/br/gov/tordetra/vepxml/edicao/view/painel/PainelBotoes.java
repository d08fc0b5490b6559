/*
 * Builds a vertical column of record-action buttons whose presence is driven by the record's edit
 * metadata. The include and delete buttons appear only when the parent panel is in edit mode and
 * the metadata enables them. The search button depends only on its metadata flag. Further buttons
 * come from metadata entries, are created through the object factory and are placed at their own
 * grid cells. Each button is created lazily once, wired to an action bound to the parent panel,
 * and given an HTML tooltip with the action's shortcut hint, and its creation appends that
 * action's shortcut configuration, possibly null, to a list that callers read back.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoIncluir;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.controller.action.IActionEdicao;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoBotaoPainelBotoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PainelBotoes extends JPanel {

	private static final long serialVersionUID = -8161166186990126280L;

	protected JButtonVep btnIncluirNovoRegistro = null;
	protected JButtonVep btnExcluirRegistro = null;
	protected JButtonVep btnPesquisar = null;
	protected MetadadosRegistro metadadosRegistro = null;
	/**
	 * Cache of metadata-defined buttons keyed by metadata id, so each id is built and wired only
	 * once.
	 */
	protected Map<String, JButtonVepAbstrato> botoesDefinidosNoXml = new HashMap<String, JButtonVepAbstrato>();
	protected FabricaObjetosVep fabricaObjetos;
	protected List<IActionEdicao> actionsEdicao = new ArrayList<IActionEdicao>();
	protected IPainelExibirRegistro painelExibirRegistroPai;
	/**
	 * Filled in button creation order; an entry is null when the action has no shortcut, so
	 * readers of this list have to skip nulls.
	 */
	protected List<ConfiguracaoTeclaAtalho> configuracoesTeclasAtalho = new ArrayList<ConfiguracaoTeclaAtalho>();

	public PainelBotoes(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, IPainelExibirRegistro painelExibirRegistroPai) {
		super();
		this.metadadosRegistro = metadadosRegistro;
		this.fabricaObjetos = fabricaObjetos;
		this.painelExibirRegistroPai = painelExibirRegistroPai;
		// initialize reads the fields assigned above, so they must be set before this call.
		initialize();
	}

	private void initialize() {
		
		GridBagLayout gridBag = new GridBagLayout();		
		setLayout(gridBag);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints constraintsBtnIncluirRegistro = new GridBagConstraints();
		constraintsBtnIncluirRegistro.gridx = 0;
		// Rows 10, 20 and 30 only fix the vertical order of the three built-in buttons; metadata
		// buttons can take rows in between to sit among them.
		constraintsBtnIncluirRegistro.gridy = 10;
		constraintsBtnIncluirRegistro.fill = GridBagConstraints.NONE;
		
		GridBagConstraints constraintsBtnExcluirRegistro = new GridBagConstraints();
		constraintsBtnExcluirRegistro.gridx = 0;
		constraintsBtnExcluirRegistro.gridy = 20;
		constraintsBtnExcluirRegistro.fill = GridBagConstraints.NONE;
		// The 10-pixel top inset separates delete and search from the button above; the include
		// button at the top has none.
		constraintsBtnExcluirRegistro.insets = new Insets(10, 0, 0, 0);
		
		GridBagConstraints constraintsBtnPesquisarRegistro = new GridBagConstraints();
		constraintsBtnPesquisarRegistro.gridx = 0;
		constraintsBtnPesquisarRegistro.gridy = 30;
		constraintsBtnPesquisarRegistro.fill = GridBagConstraints.NONE;
		constraintsBtnPesquisarRegistro.insets = new Insets(10, 0, 0, 0);

		if ((painelExibirRegistroPai.isModoEdicao()) &&
		     (metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().isExibirBotaoIncluir())) {
			add(getBtnIncluirNovoRegistro(), constraintsBtnIncluirRegistro);
			// The include button is enabled as soon as it is shown; callers can toggle it later
			// through ativarBotaoIncluirRegistro.
			ativarBotaoIncluirRegistro(true);;
		}
		
		if ((painelExibirRegistroPai.isModoEdicao()) &&
			(metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().isExibirBotaoExcluir())) {
			add(getBtnExcluirRegistro(), constraintsBtnExcluirRegistro);
			ativarBotaoExcluirRegistro(true);
		}
		
		// Unlike include and delete, search is not limited to edit mode and is shown whenever the
		// metadata allows it.
		if ((metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().isExibirBotaoPesquisar())) {
			add(getBtnPesquisar(), constraintsBtnPesquisarRegistro);
		}
		
		List<MetadadosEdicaoBotaoPainelBotoes> botoes = this.metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().getBotoes();
		for (MetadadosEdicaoBotaoPainelBotoes botao : botoes) {
			// The getter builds and caches the button before exibir is checked, so a hidden button
			// still exists in the cache and still contributes its shortcut configuration.
			JButtonVepAbstrato botaoDefinidoNoXml = getBotaoDefinidoNoXml(botao);
			if (botaoDefinidoNoXml.exibir()) {
				GridBagConstraints constraint = new GridBagConstraints();
				String[] insets = botao.getInsets();
				// The metadata insets must hold at least four integer strings in top, left,
				// bottom, right order; for example {"5","0","5","0"} gives 5 pixels above and
				// below and none at the sides, while a shorter array or a non-numeric entry makes
				// construction throw.
				constraint.insets = new Insets(Integer.parseInt(insets[0]), Integer.parseInt(insets[1]), Integer.parseInt(insets[2]), Integer.parseInt(insets[3]));
				constraint.gridx = botao.getX();
				constraint.gridy = botao.getY();
				
				// With no border and no content fill only the icon and text are drawn.
				botaoDefinidoNoXml.setBorder(null);
				botaoDefinidoNoXml.setContentAreaFilled(false);
				
				add(botaoDefinidoNoXml, constraint);
			}
		}	
		
	}
	
	/**
	 * Returns the cached button for the entry's id or builds one: the icon is loaded as a
	 * class-path resource relative to this class, the button type comes from the factory, and the
	 * size is fixed at 30 by 30 pixels. A later entry whose id is already cached gets the first
	 * button back, and its own text, icon and action are ignored.
	 */
	public JButtonVepAbstrato getBotaoDefinidoNoXml(MetadadosEdicaoBotaoPainelBotoes botao) {
		JButtonVepAbstrato btnDefinidoNoXml = botoesDefinidosNoXml.get(botao.getId());
		if (btnDefinidoNoXml == null) {
			ImageIcon icone = new ImageIcon(getClass().getResource(botao.getIcone()));
			btnDefinidoNoXml = fabricaObjetos.getInstancia(botao);
			btnDefinidoNoXml.setText(botao.getTexto());
			btnDefinidoNoXml.setIcon(icone);			
			btnDefinidoNoXml.setPainelExibicaoRegistro(painelExibirRegistroPai);
			btnDefinidoNoXml.setPreferredSize(new Dimension(30, 30));
			btnDefinidoNoXml.setMinimumSize(new Dimension(30, 30));
			btnDefinidoNoXml.setSize(new Dimension(30, 30));

			// The action is its own factory instance that is told about the parent panel, so a
			// click acts on the record that panel displays.
			IActionEdicao action = fabricaObjetos.getInstancia(botao.getAction());
			action.setPainelExibirRegistro(painelExibirRegistroPai);
			btnDefinidoNoXml.addActionListener(action);
			
			botoesDefinidosNoXml.put(botao.getId(), btnDefinidoNoXml);
			
			// Appended even when null, for actions that have no shortcut.
			configuracoesTeclasAtalho.add(action.getConfiguracaoTeclaAtalho());
			
			// The "<html>" prefix makes Swing render the tooltip as HTML so "<br>" puts the
			// shortcut hint on its own line; without a shortcut the hint is an empty string.
			String dicaAtalho = action.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: " + action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : ""; 
			btnDefinidoNoXml.setToolTipText("<html>" + botao.getTooltip() + dicaAtalho);
		}
		
		return btnDefinidoNoXml;
	}
	
	/**
	 * Creates the include button on the first call with an empty label and the factory's
	 * ActionBotaoIncluir action, and records its shortcut configuration; later calls return the
	 * same instance.
	 */
	private JButtonVep getBtnIncluirNovoRegistro() {
		if (btnIncluirNovoRegistro == null) {
			btnIncluirNovoRegistro = new JButtonVep("", painelExibirRegistroPai);
			btnIncluirNovoRegistro.setName("btnIncluirNovoRegistro");
			
			IActionEdicao action = fabricaObjetos.getInstancia(ActionBotaoIncluir.class);
			action.setPainelExibirRegistro(painelExibirRegistroPai);
			btnIncluirNovoRegistro.addActionListener(action);
			
			String dicaAtalho = action.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: " + action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : ""; 
			btnIncluirNovoRegistro.setToolTipText("<html>Incluir Novo Registro" + dicaAtalho);
			
			configuracoesTeclasAtalho.add(action.getConfiguracaoTeclaAtalho());
		}
		return btnIncluirNovoRegistro;
	}

	private JButtonVep getBtnExcluirRegistro() {
		if (btnExcluirRegistro == null) {
			btnExcluirRegistro = new JButtonVep("", painelExibirRegistroPai);
			btnExcluirRegistro.setName("btnExcluirRegistro");
			btnExcluirRegistro.setToolTipText("Excluir Registro");
			
			IActionEdicao action = fabricaObjetos.getInstancia(ActionBotaoExcluir.class);
			action.setPainelExibirRegistro(painelExibirRegistroPai);
			btnExcluirRegistro.addActionListener(action);
			
			String dicaAtalho = action.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: " + action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : ""; 
			// This HTML tooltip replaces the plain one set when the button was created.
			btnExcluirRegistro.setToolTipText("<html>Excluir Registro" + dicaAtalho);

			configuracoesTeclasAtalho.add(action.getConfiguracaoTeclaAtalho());

		}
		return btnExcluirRegistro;
	}

	/**
	 * Same lazy pattern as the include button, with the factory's ActionBotaoPesquisar action.
	 */
	public JButtonVep getBtnPesquisar() {
		if (btnPesquisar == null) {
			btnPesquisar = new JButtonVep("", painelExibirRegistroPai);
			btnPesquisar.setName("btnPesquisar");

			IActionEdicao action = fabricaObjetos.getInstancia(ActionBotaoPesquisar.class);
			action.setPainelExibirRegistro(painelExibirRegistroPai);
			btnPesquisar.addActionListener(action);

			String dicaAtalho = action.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: " + action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : ""; 
			btnPesquisar.setToolTipText("<html>Pesquisar registro." + dicaAtalho);
			
			configuracoesTeclasAtalho.add(action.getConfiguracaoTeclaAtalho());
		}
		return btnPesquisar;
	}	
	
	/**
	 * Goes through the lazy getter, so calling it when the button was never shown creates it
	 * unattached to the panel and still appends its shortcut configuration.
	 */
	public void ativarBotaoIncluirRegistro(boolean ativar) {
		getBtnIncluirNovoRegistro().setEnabled(ativar);
	}
	
	public void ativarBotaoExcluirRegistro(boolean ativar) {
		getBtnExcluirRegistro().setEnabled(ativar);
	}
	
	public void ativarBotaoPesquisarRegistro(boolean ativar) {
		getBtnPesquisar().setEnabled(ativar);
	}
	/**
	 * Returns the live list rather than a copy, so it also reflects buttons created after the
	 * call.
	 */
	public List<ConfiguracaoTeclaAtalho> getConfiguracaoDasTeclasDeAtalho() {
		return configuracoesTeclasAtalho;
	}
}
