package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;

import java.awt.Dimension;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Classe que contem a arvore de edicao. Estende JTree e adiciona
 * alguns métodos que permitem a interface do VEP.
 *
 */
public class ArvoreEdicao extends JTree {

    /**
     * A JTree whose model root is a NodoRegistro. Selection events can be silenced while a path is
     * opened from code, and the edit mode is passed on to IArvoreEdicaoSelectionListener
     * listeners.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nó raiz da árvore.
     */
    protected NodoRegistro raizTree;
    
    /**
  	 * Implementação do listener que é chamado quando a navegação na árvore é
  	 * alterada.
  	 */
    protected INavegacaoArvoreListener navegacaoArvoreListener;
    
    /**
     * Indica se os eventos de seleção devem ser repassados aos listeners registrados.
     * 
     */
    private boolean processarEvento = true;
       
    /**
     * Indica se esta árvore está em modo de edição (true) ou se está em modo de visualização (false).
     */
    protected boolean modoEdicao = true;

    /**
     * Construtor que cria uma árvore cujo modelo é um objeto da classe {@link ArvoreEdicaoModel}.
     *
     */
    public ArvoreEdicao() {

        super(new ArvoreEdicaoModel());

        // The cast assumes ArvoreEdicaoModel's root is a NodoRegistro. getRaiz and the root icon
        // and label setters all use this cached reference.
        raizTree = (NodoRegistro) this.getModel().getRoot();

        // Expande/contrai os nós com um único clique.
        this.setToggleClickCount(1);
        // A JTree shows per-node tooltips only after it is registered with the shared
        // ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
     * Inside a viewport, the tree stretches to the viewport width only while the viewport is wider
     * than the tree's preferred width. Otherwise a horizontal scrollbar appears.
     */
    public boolean getScrollableTracksViewportWidth() {
        if (this.getParent() instanceof JViewport) {
            return (((JViewport) getParent()).getWidth() > getPreferredSize().width);
        }
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        if (this.getParent() instanceof JViewport) {
            // The preferred height is row count times row height. For example, 20 visible rows of
            // 16 px give 320 px, so the tree fills the viewport until its rows no longer fit.
            setPreferredSize(new Dimension(getPreferredSize().width, getRowCount() * getRowHeight()));
            return (((JViewport) getParent()).getHeight() > getPreferredSize().height);
        }
        return false;
    }

    /**
     * Altera o ícone expandido do nó raiz.
     *
     * @param iconeExpandido
     *            nome do ícone a ser utilizado.
     */
    public void setIconeExpandidoRaiz(String iconeExpandido) {

        this.raizTree.setIconeExpandido(iconeExpandido);
    }

    /**
     * Altera o ícone contraído do nó raiz.
     *
     * @param iconeContraido
     *            nome do ícone a ser utilizado.
     */
    public void setIconeContraidoRaiz(String iconeContraido) {

        this.raizTree.setIconeContraido(iconeContraido);
    }

    /**
     * Altera o label do nó raiz.
     *
     * @param label
     *            nome do label a ser utilizado.
     */
    public void setLabelRaiz(String label) {

        this.raizTree.setLabel(label);
    }

    /**
     * Indica se este nó permite ou não uma ação associada.
     *
     * @param actionHabilitado
     */
    public void setActionHabilitado(boolean actionHabilitado) {

        this.raizTree.setActionHabilitado(actionHabilitado);
    }

    /**
     * Indica o construtor da classe que implementa o renderizador de células a ser utilizado pelos nós.
     *
     * @param c
     *            construtor da classe que implementa o renderizador de células a ser utilizado pelos nós.
     */
    public void setCellRenderer(Constructor c) {

        // The constructor must take one parameter that accepts this tree. Any failure is printed
        // and the current renderer is kept.
        Object[] arg = { this };

        try {
            this.setCellRenderer((TreeCellRenderer) c.newInstance(arg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indica o construtor da classe que implementa o listener de seleção dos nós.
     *
     * @param c
     *            construtor da classe que implementa o listener de seleção dos nós.
     */
    public void setTreeSelectionListener(Constructor c) {

        // Same contract as setCellRenderer. On failure the stack trace is printed and no listener
        // is added.
        Object[] arg = { this };

        try {
            this.addTreeSelectionListener(((TreeSelectionListener) c.newInstance(arg)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retorna o nó raiz da árvore.
     *
     * @return um nó da árvore.
     */
    public DefaultMutableTreeNode getRaiz() {

        return this.raizTree;
    }

    /**
     * Define o {@link INavegacaoArvoreListener} que trata os eventos de navegação da árvore.
     *
     * @param navegacaoArvoreListener
     */
	public void setNavegacaoArvoreListener(INavegacaoArvoreListener navegacaoArvoreListener) {
		this.navegacaoArvoreListener = navegacaoArvoreListener;
	}

	/**
	 * Obtém o {@link INavegacaoArvoreListener} que trata os eventos de navegação da árvore.
	 * @return o {@link INavegacaoArvoreListener} que trata os eventos de navegação da árvore
	 */
	public INavegacaoArvoreListener getNavegacaoArvoreListener() {
		return navegacaoArvoreListener;
	}

	/**
	 * Abre a arvore até localizar o registro
	 * @param dadosRegistro expressão regular dos dados do registro
	 * @param dispararListeners indica se os listeners de seleção devem ser notificados
	 * @return caminho do nó 
	 */
	public List<NodoRegistro> abrirArvoreNoRegistro(String dadosRegistro, boolean dispararListeners) {
		
		//Limpa a seleção atual da arvore
		this.setSelectionPath(null);
		
		// The clearSelection above runs while processarEvento is normally true, so listeners still
		// see the deselection.
		NodoRegistro noPai = (NodoRegistro)getModel().getRoot();
		//Obtem caminho do nó
		List<NodoRegistro> caminhoNo = obterCaminhoNoPorDadosRegistro(noPai, dadosRegistro);

		// When nothing matches, the tree is left without a selection and null is returned.
		if(caminhoNo != null) {
			
			//Reverte a ordem do caminho do nó
			caminhoNo.add(noPai);
	        // The search returns the path deepest first and without the root. Example: [leaf, mid]
	        // plus root, reversed, gives [root, mid, leaf]. The caller receives this root-first
	        // list.
	        Collections.reverse(caminhoNo);
			
			TreePath path = new TreePath(caminhoNo.get(0));
	        for(int i=1; i<caminhoNo.size(); i++) {
	        	path = path.pathByAddingChild(caminhoNo.get(i));
	        }
			
	        //Variavel usada para evitar que se dispare o Listener da seleção do nó na arvore sem necessidade
	        this.processarEvento = dispararListeners;
	        
	        //Seleciona o "path" da arvore de forma que ela expanda o caminho do nó( path ) como se o usuário o tivesse feito
	        this.setExpandsSelectedPaths(true);
			// setExpandsSelectedPaths also makes setSelectionPath expand the ancestors. Expanding
			// the parent makes a childless leaf visible too.
			this.expandPath(path.getParentPath());
			this.setSelectionPath(path);
			this.scrollPathToVisible(path);
			
			//Retorna essa variavel para o valor padrão para que seu estado seja consistente ao seu uso
			//para não cancelar eventos de seleção indevidamente
			this.processarEvento = true;
		}
		return caminhoNo;
	}
	
	
	@Override
	protected void fireValueChanged(TreeSelectionEvent e) {
		// While this is false, TreeSelectionListeners get nothing, but the selection model still
		// changes.
		if(processarEvento){
			//Agindo de forma normal
			super.fireValueChanged(e);
		}
		//Caso não deve ser processado, então não será feito nada
	}
	
	/**
	 * Obtem o caminho do nó por meio do nó pai
	 * @param noPai do caminho de busca
	 * @param dadosRegistro expressão regular dos dados do registro a ser encontrado o caminho
	 * @return caminho do nó encontrado até o nó pai (exclusive), do mais profundo ao mais raso, ou null se não encontrado
	 */
	public List<NodoRegistro> obterCaminhoNoPorDadosRegistro(NodoRegistro noPai, String dadosRegistro) {
		
		// Depth-first search in child order, and the first match wins. Each child's subtree is
		// searched before the child itself, so a deeper match takes precedence. The test is a
		// case-insensitive full regex match against getDadosRegistro. A null pattern never
		// matches.
		Enumeration nosFilhos = noPai.children();
		
		List<NodoRegistro> nosCaminhoRegistro = null;
        while (nosFilhos.hasMoreElements()) {
            NodoRegistro noFilho = (NodoRegistro) nosFilhos.nextElement();
            
            if (noFilho.getChildCount() > 0) {
            	//Procura em todos os nós e subnós
                nosCaminhoRegistro = obterCaminhoNoPorDadosRegistro(noFilho, dadosRegistro);
            }
            
            // The path grows while the recursion unwinds, so the list ends up deepest first.
            if(nosCaminhoRegistro != null) {
            	//se encontrou o nó, insere o nó atual para montar o caminho
            	nosCaminhoRegistro.add(noFilho);
            	return nosCaminhoRegistro;
            }
            
            //verifica se encontrou
            if(noFilho.getDadosRegistro() != null && dadosRegistro != null &&
            		noFilho.getDadosRegistro().toLowerCase().matches(dadosRegistro.toLowerCase())) {
            	//Se encontrou somente o nó então como não é mais possivel navegar para baixo na
            	//árvore, será colocado no nó de caminhos o nó atual
            	nosCaminhoRegistro = new ArrayList<NodoRegistro>();
            	nosCaminhoRegistro.add(noFilho);
            	return nosCaminhoRegistro;
            }
        }
        return null;
	}

	/**
	 * Only listeners implementing IArvoreEdicaoSelectionListener are updated. Listeners added
	 * later do not get the mode until the next call.
	 */
	public void setModoEdicao(boolean modoEdicao) {
		this.modoEdicao = modoEdicao;
		
		// Repassa o modo de edição aos listeners de seleção do tipo IArvoreEdicaoSelectionListener
		TreeSelectionListener[] listeners = getListeners(TreeSelectionListener.class);
		for (TreeSelectionListener listener : listeners) {
			if (listener instanceof IArvoreEdicaoSelectionListener) {
				IArvoreEdicaoSelectionListener arvoreEdicaoSelectionListener = (IArvoreEdicaoSelectionListener) listener;
				arvoreEdicaoSelectionListener.setModoEdicao(modoEdicao);
			}
		}
	}	

	public boolean isModoEdicao() {
		return modoEdicao;
	}
	
	/**
	 * Exact, case-sensitive match on getDadosRegistro, which joins the registro and outros
	 * strings. Preorder search that includes the root.
	 */
	public NodoRegistro getNodoRegistroPeloId(String idDoNodo) {
		return find((NodoRegistro)this.getRaiz(), idDoNodo);
	}
	
	private NodoRegistro find(NodoRegistro nodo, String idDoNo) {
		if (nodo.getDadosRegistro() != null && nodo.getDadosRegistro().equals(idDoNo)) {
			return nodo;
		}
		if (nodo.getChildCount () >= 0) {
			for (Enumeration e=nodo.children (); e.hasMoreElements (); ) {
				NodoRegistro n = (NodoRegistro)e.nextElement ();
				NodoRegistro result = find (n, idDoNo);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	} 
}
