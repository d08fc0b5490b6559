/*
 * Plain holder for one keyboard shortcut setup: a Swing KeyStroke, an action name and Action, an
 * int condition and a hint text. Each is exposed through a getter and setter that do no checks, so
 * any field stays null or zero until it is set.
 */
package br.gov.tordetra.vepxml.edicao.controller.teclasatalho;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ConfiguracaoTeclaAtalho {

	private int condicao;

	private KeyStroke keyStroke;

	private String nomeAcao;

	private Action acao;

	private String dicaTeclaAtalho;
	
	public int getCondicao() {
		return condicao;
	}

	public void setCondicao(int condicao) {
		this.condicao = condicao;
	}

	public String getNomeAcao() {
		return nomeAcao;
	}

	public void setNomeAcao(String nomeAcao) {
		this.nomeAcao = nomeAcao;
	}

	public Action getAcao() {
		return acao;
	}

	public void setAcao(Action acao) {
		this.acao = acao;
	}

	public KeyStroke getKeyStroke() {
		return keyStroke;
	}

	public void setKeyStroke(KeyStroke keyStroke) {
		this.keyStroke = keyStroke;
	}

	public String getDicaTeclaAtalho() {
		return dicaTeclaAtalho;
	}

	public void setDicaTeclaAtalho(String dicaTeclaAtalho) {
		this.dicaTeclaAtalho = dicaTeclaAtalho;
	}

}
