package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilSwixml;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoNoArvore;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;

import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementação padrão do criador de nós que cria dinamicamente os elementos DOM que formam a árvore
 * do detalhamento dos registros.
 *
 */
public class CriadorNosDefault implements ICriadorNoArvore {

    /**
     * Construtor vazio
     */
    public CriadorNosDefault() {
        super();
    }

    /**
     * Cria um nó da árvore e o insere no elemento pai.
     *
     * @param domArvore
     *            documento do DOM no qual o registro será inserido.
     * @param elementoPai
     *            nó pai do momento.
     * @param metadadosNoArvore
     *            metadados que descrevem o nó.
     * @param metadadosArvore
     *            metadados da árvore.
     * @return o elemento DOM identificado pela interface Element.
     */
    public Element criarNoDaArvore(Document domArvore, Element elementoPai, MetadadosEdicaoNoArvore metadadosNoArvore, MetadadosEdicaoArvore metadadosArvore) {

        try {

            // The node's action overrides the tree's. If both are null, Class.forName throws
            // NullPointerException, which is not caught here and so is not wrapped.
            Class classeAction = Class.forName(metadadosNoArvore.getAction() == null ? metadadosArvore.getAction() : metadadosNoArvore
                    .getAction());

            // o ícone do nó tem prioridade sobre o ícone da árvore.
            // se não existe ícone associado ao nó, será utilizado o ícone associado à árvore.
            String iconeContraido = metadadosNoArvore.getIconeContraido() == null ? metadadosArvore.getIconeContraido() : metadadosNoArvore
                    .getIconeContraido();

            String iconeExpandido = metadadosNoArvore.getIconeExpandido() == null ? metadadosArvore.getIconeExpandido() : metadadosNoArvore
                    .getIconeExpandido();

            // The action class is resolved before the element is built. A missing class therefore
            // fails before anything is appended to the parent.
            Element elemento = UtilSwixml.criaNodoDaArvore(domArvore, metadadosNoArvore.getRegistro(), metadadosNoArvore.getLabel(),
                    metadadosNoArvore.isHabilitado(), classeAction, iconeExpandido,
                    iconeContraido, metadadosNoArvore.getOutros(), metadadosNoArvore.getIdCriadorNos());

            // The element is appended as the last child, so sibling order follows call order.
            elementoPai.appendChild(elemento);

            return elemento;

        } catch (final org.w3c.dom.DOMException e) {
            // Both checked and DOM failures become the unchecked ExcecaoVEPNaoChecada, so callers
            // need no throws clause.
            throw new ExcecaoVEPNaoChecada(e);
        } catch (ClassNotFoundException e) {
            throw new ExcecaoVEPNaoChecada(e);
        }
    }

    /**
     * Cria o nó raiz da árvore a partir dos metadados da árvore e o insere no documento.
     *
     * @param domArvore
     *            documento do DOM no qual o registro será inserido.
     * @param metadadosArvore
     *            metadados da árvore.
     * @return o elemento DOM identificado pela interface Element.
     */
    public Element criarNoDaArvore(Document domArvore, MetadadosEdicaoArvore metadadosArvore) {

        try {

            Class classeRenderizador = null;
            Class classeSelectionListener = null;

            // Renderer and listener are optional. Unlike child nodes there is no fallback, so null
            // is passed on as it is.
            if (metadadosArvore.getRenderizador() != null) {
                classeRenderizador = Class.forName(metadadosArvore.getRenderizador());
            }

            if (metadadosArvore.getAction() != null) {
                classeSelectionListener = Class.forName(metadadosArvore.getAction());
            }

            Element elemento = UtilSwixml.criaNodoRaizDaArvore(domArvore, metadadosArvore.getId(), metadadosArvore.getLabel(), metadadosArvore
                    .isHabilitado(), classeRenderizador, classeSelectionListener, metadadosArvore.getIconeExpandidoRaiz(), metadadosArvore
                    .getIconeContraidoRaiz(), metadadosArvore.getIconeExpandido(), metadadosArvore.getIconeContraido(),
                    metadadosArvore.getOutros());

            // A DOM document holds only one document element, so a second call on the same
            // document throws a DOMException. Unlike the child-node method, it is not wrapped
            // here.
            domArvore.appendChild(elemento);

            return elemento;

        } catch (ClassNotFoundException e) {
            throw new ExcecaoVEPNaoChecada(e);
        }
    }

	/**
	 * Parameters are ignored by this implementation.
	 */
	public void parametrizar(Map<String, Object> parametros) {
	}

    
}
