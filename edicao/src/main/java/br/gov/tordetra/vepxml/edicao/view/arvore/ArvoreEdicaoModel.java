package br.gov.tordetra.vepxml.edicao.view.arvore;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Classe implementada para ser utilizada no modelo da árvore de edição e cuja estrutura de registros é representada por um
 * objeto {@link NodoRegistro}.
 *
 */
public class ArvoreEdicaoModel implements TreeModel {

    /**
     * Coleção de listeners para os eventos da árvore.
     */
    private Vector<TreeModelListener> treeModelListeners = new Vector<TreeModelListener>();

    /**
     * Origem de todos os nós da árvore.
     */
    private NodoRegistro root;

    /**
     * Construtor do modelo da árvore de edição.
     */
    public ArvoreEdicaoModel() {

        super();

        // The root is created once and never reassigned in this class.
        this.root = new NodoRegistro();
    }

    /**
     * Inclui um listener para os eventos da árvore.
     *
     * @param l
     *            listener a ser incluído.
     */
    public void addTreeModelListener(TreeModelListener l) {

        // Duplicates are kept, so a listener added twice is stored twice. removeElement drops only
        // the first occurrence.
        this.treeModelListeners.addElement(l);
    }

    /**
     * Obtém o filho do nó 'parent' no índice passado por parâmetro.
     *
     * @param parent
     *            nó pai.
     * @param index
     *            índice da cadeia de nós filhos.
     */
    public Object getChild(Object parent, int index) {

        // Any parent that is not a NodoRegistro throws ClassCastException. An index outside the
        // child list throws IndexOutOfBoundsException.
        NodoRegistro r = (NodoRegistro) parent;

        return r.getNodosFilhos().get(index);
    }

    /**
     * Obtém a quantidade de nós filhos de um nó 'parent'.
     *
     * @param parent
     *            nó pai.
     * @return o número de nós filhos de um nó 'parent'.
     */
    public int getChildCount(Object parent) {

        NodoRegistro r = (NodoRegistro) parent;

        return r.getNodosFilhos().size();
    }

    /**
     * Obtém o índiceda lista de nós filhos de um determinado nó.
     *
     * @param parent
     *            nó pai.
     * @param child
     *            filho do nó pai.
     */
    public int getIndexOfChild(Object parent, Object child) {

        NodoRegistro r = (NodoRegistro) parent;
        List<NodoRegistro> listaRegistros = r.getNodosFilhos();

        NodoRegistro filho = (NodoRegistro) child;

        int indice = 0;

        for (NodoRegistro reg : listaRegistros) {
            // This uses equals, not identity, so with equal siblings the first index wins. It
            // returns -1 when the child is absent, as TreeModel expects.
            if (reg.equals(filho)) {
                return indice;
            }

            indice++;
        }

        return -1;
    }

    /**
     * Obtém o nó raiz da árvore.
     */
    public Object getRoot() {

        return this.root;
    }

    /**
     * Verifica se um determinado nó é um nó folha da árvore.
     *
     * @param node
     *            nó a ser verificado.
     * @return true, se o nó 'node' é um nó folha da árvore.
     */
    public boolean isLeaf(Object node) {

        NodoRegistro r = (NodoRegistro) node;

        // A node counts as a leaf whenever it has no children.
        return r.getNodosFilhos().size() == 0;
    }

    /**
     * Remove o listener (caso exista) associado aos eventos da árvore.
     *
     * @param l
     *            listener a ser removido.
     */
    public void removeTreeModelListener(TreeModelListener l) {

        this.treeModelListeners.removeElement(l);
    }

    /**
     * Chamado quando o valor de um nó é alterado; apenas registra a chamada no console.
     *
     */
    public void valueForPathChanged(TreePath path, Object newValue) {

        // newValue is discarded, so edits made through the tree never change the model and no
        // listener is notified.
        System.out.println("ValueChanged");
    }
}
