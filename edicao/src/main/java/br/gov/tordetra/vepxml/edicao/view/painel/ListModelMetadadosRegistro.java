/*
 * Adapts a list of record metadata to Swing's list model, so a list view reads its size and
 * elements directly from the list given to the constructor.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * 
 * <P>Classe List model para exibição de metadados do registro a ser editado.</P>
 * 
 *
 */
public class ListModelMetadadosRegistro extends AbstractListModel {

	private static final long serialVersionUID = 2524935711427800979L;

	/**
	 * Held by reference; later changes to this list show through getSize and getElementAt, but no
	 * list events are fired for them.
	 */
	private List<MetadadosRegistro> listaMetadadosRegistro; 
	
	/** 
	 * Construtor padrão.
	 * 
	 * @param listaMetadadosRegistro
	 */
	public ListModelMetadadosRegistro(List<MetadadosRegistro> listaMetadadosRegistro) {
		this.listaMetadadosRegistro = listaMetadadosRegistro;
	}
	
	
	@Override
	public Object getElementAt(int index) {
		// An index outside 0 to getSize() - 1 makes List.get throw IndexOutOfBoundsException.
		return listaMetadadosRegistro.get(index);
	}

	
	@Override
	public int getSize() {
		return listaMetadadosRegistro.size();
	}

}
