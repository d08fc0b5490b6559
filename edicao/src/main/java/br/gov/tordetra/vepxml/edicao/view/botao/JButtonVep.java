package br.gov.tordetra.vepxml.edicao.view.botao;

import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;

import javax.swing.Icon;

/**
 * Classe básica para montagem de botões do editor com ações (Actions) simples
 * que não tenham necessidade de serem dinamicamente configuradas no editor.
 *
 */
public class JButtonVep extends JButtonVepAbstrato {
	
	/**
	 * Construtor usado pelos objetos previamente configurados no programa.
	 * 
	 * @param iconImg icone
	 * @param painelExibicaoRegistro referencia para componentes do painel principal
	 */
	public JButtonVep(Icon iconImg, IPainelExibirRegistro painelExibicaoRegistro){
		// The no-arg constructor leaves both icon and panel unset.
		super.setIcon(iconImg);
		super.setPainelExibicaoRegistro(painelExibicaoRegistro);
	}
	
	/**
	 * Construtor usado pelos objetos previamente configurados no programa.
	 * 
	 * @param textBotao texto
	 * @param painelExibicaoRegistro referencia para componentes do painel principal
	 */
	public JButtonVep(String textBotao, IPainelExibirRegistro painelExibicaoRegistro){
		super.setText(textBotao);
		// This assigns the field directly, which has the same effect as the setter used by the
		// icon constructor.
		this.painelExibirRegistro = painelExibicaoRegistro;
	}

	/**
	 * Construtor usado pelos objetos previamente configurados no programa.
	 * 
	 */
	public JButtonVep() { }
	
	@Override
	public boolean exibir(){
		// This button is always shown, whatever the record state.
		return true;
	}
}
