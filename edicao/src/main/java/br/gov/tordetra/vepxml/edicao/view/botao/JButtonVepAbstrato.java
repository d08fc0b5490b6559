package br.gov.tordetra.vepxml.edicao.view.botao;

import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;

import java.util.Map;

import javax.swing.JButton;

/**
 * Classe básica para montagem de botões do editor com ações (Actions) simples
 * que não tenham necessidade de serem dinamicamente configuradas no editor.
 *
 */
public abstract class JButtonVepAbstrato extends JButton implements IObjetoConfigurador {
	
	/**
	 * Null until a constructor or setter assigns it. The no-arg JButtonVep leaves it null.
	 */
	protected IPainelExibirRegistro painelExibirRegistro;
	
	/**
	 * Método executado para decidir se o botão será exibido ou não na tela
	 * @return <code>true</code> se o botão deve ser exibido
	 */
	public abstract boolean exibir();
	
	/**
	 * Define o painel de exibição do registro associado ao botão.
	 * 
	 * @param painelExibirRegistro painel de exibição do registro
	 */
	public void setPainelExibicaoRegistro(IPainelExibirRegistro painelExibirRegistro){
		// No null check, and any previously set panel is replaced.
		this.painelExibirRegistro = painelExibirRegistro;
	}

	/**
	 * Parameters are ignored. Subclasses that need configuration must override this.
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
		// nenhuma implementação necessária 
	}
}
