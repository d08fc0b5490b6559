/*
 * Base for tab creators: it supplies injected persistence, session, object factory and bookkeeping
 * descriptor, and a default listener that loads child records. Subclasses implement the
 * ICriadorAbas methods using these fields.
 */
package br.gov.tordetra.vepxml.edicao.controller.abas;

import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas.SelecaoRegistroListenerCarregaRegistrosFilhos;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.Map;

/**
 * Classe abstrata base para os criadores de aba.
 *  
 *
 */
public abstract class CriadorAbasAbstrato implements ICriadorAbas {

	/**
	 * Used by subclasses to build table models and to load the parent record of a given record.
	 */
	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected DescritorEscrituracao descritor;
	
	/**
	 * Empty by default; creators that take parameters override it.
	 */
	public void parametrizar(Map<String, Object> parametros) {}
	
	
	/**
	 * Adiciona ao painel o listener que carrega os registros filhos do registro selecionado.
	 * 
	 * @param painelExibirRegistroTabular
	 */
	protected void adicionarListenersSelecaoRegistro(PainelExibirRegistrosTabular painelExibirRegistroTabular) {
		// The listener receives the panel's edit mode; CriadorAbaPorRegistro overrides this method
		// to pass the panel itself.
		painelExibirRegistroTabular.getTabelaRegistros().adicionarListenerSelecaoRegistro(new SelecaoRegistroListenerCarregaRegistrosFilhos(painelExibirRegistroTabular.isModoEdicao(), descritor, fabricaObjetos));
	}
}
