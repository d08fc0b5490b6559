package br.gov.tordetra.vepxml.edicao.configuracao;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.configuracao.ConfiguradorSwixml;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;

import org.swixml.SwingEngine;

/**
 * Classe responsável pelas configurações gerais de Swixml do sistema
 * VepEdição
 * 
 */
public class ConfiguradorVepEdicao {

	/**
	 * Retorna um SwingEngine já configurado com as marcações referentes aos
	 * componentes específicos de swixml do sistema PPGD.
	 * 
	 * @return
	 */
	public static SwingEngine configurarComponentesSwixml() {

		// Each call builds a new engine, so tag registrations are not shared between callers.
		SwingEngine sw = new SwingEngine();
		
		//adicionando nossas etiquetas específicas do xml
		ConfiguradorSwixml.configurarSwixml(sw);

		// Registrando as etiquetas para as combos que chamam dialogs de pesquisa
		sw.getTaglib().registerTag(EnumComponentesSwixml.COMBO_EDIT_COLECAO.getTag(), JEditColecaoTabularComBotaoPesquisar.class);

		// These are tags for the record tree used in the edition screens.
		sw.getTaglib().registerTag("arvoreregistro", ArvoreEdicao.class);
		sw.getTaglib().registerTag("nodoregistro", NodoRegistro.class);

		return sw;
	}
}
