package br.gov.tordetra.vepxml.edicao.view.arvore;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Swing tree model over NodoRegistro nodes. Every node passed in must be a NodoRegistro, or the
 * casts throw ClassCastException.
 */
public class ArvoreRegistrosModel implements TreeModel {
	
	private Vector<TreeModelListener> treeModelListeners = new Vector<TreeModelListener>();
	private NodoRegistro root = new NodoRegistro();
	
	public ArvoreRegistrosModel() {
	}

	public void addTreeModelListener(TreeModelListener l) {
		treeModelListeners.addElement(l);
	}

	public Object getChild(Object parent, int index) {
		NodoRegistro r = (NodoRegistro) parent;
		return r.getNodosFilhos().get(index);
	}

	public int getChildCount(Object parent) {
		NodoRegistro r = (NodoRegistro) parent;
		return r.getNodosFilhos().size();
	}
	
	/**
	 * Matches children with equals rather than identity. Returns -1 when the child is not under
	 * parent, as TreeModel expects.
	 */
	public int getIndexOfChild(Object parent, Object child) {
		NodoRegistro r = (NodoRegistro) parent;
		List<NodoRegistro> listaRegistros = r.getNodosFilhos();
		NodoRegistro filho = (NodoRegistro) child;
		int indice = 0;
		for (NodoRegistro reg : listaRegistros) {
			if (reg.equals(filho)) {
				return indice;
			}
			indice++;
		}
		return -1;
	}

	public Object getRoot() {
		return root;
	}

	/**
	 * A node with no children is reported as a leaf.
	 */
	public boolean isLeaf(Object node) {
		NodoRegistro r = (NodoRegistro) node;
		return r.getNodosFilhos().size() == 0;
	}

	public void removeTreeModelListener(TreeModelListener l) {
		treeModelListeners.removeElement(l);
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		System.out.println("ValueChanged");
	}
}
