package br.gov.tordetra.vepxml.edicao.view.arvore;

import javax.swing.event.TreeSelectionListener;

/**
 * Selection listener that also tracks whether the previous record has unsaved edits.
 */
public interface IArvoreEdicaoSelectionListener extends TreeSelectionListener {

	/**
	 *  O modoEdicao true significa que existem alterações pendentes a ser salvas no registro
	 * que estava selecionado antes da seleção de outro registro.
	 */
	public abstract void setModoEdicao(boolean modoEdicao);

}
