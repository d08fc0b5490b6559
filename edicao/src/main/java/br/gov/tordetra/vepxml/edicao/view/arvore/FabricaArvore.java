package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilSwixml;
import br.gov.tordetra.vepxml.edicao.view.arvore.modohierarquico.ArvoreRegistrosSelectionListenerHierarquico;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FabricaArvore {

	public final static String ARVORE_BASE_SWIXML = "/arvore/arvore-base.xml"; 
	
	/**
	 * Parses the base resource on every call, so each caller gets a fresh Document. Only two
	 * record levels are visited, N1 under the block and N2 under N1, so deeper records never
	 * appear.
	 */
	public static Document gerarArvore(DescritorEscrituracao descritorEscrituracao) {

		Document domArvoreRegistros = null;
		List<MetadadosRegistro> listaRegistros = null;
		List<MetadadosRegistro> listaRegistrosN2 = null;

		try {
			//obtem o documento xml com os nós arvore base
			domArvoreRegistros = LerXML.obterUnicaInstancia().getDOM(FabricaArvore.class.getResourceAsStream(ARVORE_BASE_SWIXML), false);
		} catch (ExcecaoXMLMalFormado e) {
			// Parse failures become unchecked, so callers handle no checked exception.
			throw new RuntimeException(e);
		} catch (ExcecaoManipulacaoXML e) {
			throw new RuntimeException(e);
		}

		//pega a lista de blocos do arquivo
		List<MetadadosBloco> listaBlocos = descritorEscrituracao.getListaMetadadosBloco();
		
		for (MetadadosBloco bloco: listaBlocos) {
			
			//só realiza algo se o bloco deve ser exibido na árvore
			boolean exibirBloco = bloco.getMetadadosEdicao().isExibir();
			
			// A hidden block drops all of its records, even those marked for display.
			if (exibirBloco) {
				Element elementoBloco = inserirRegistroNaRaiz(domArvoreRegistros, bloco.getId(), bloco.getRotulo());
				listaRegistros = new ArrayList<MetadadosRegistro>(bloco.getMetadadosRegistros());
				for (MetadadosRegistro registro: listaRegistros){

					Element elementoInseridoN1 = null;
					
					boolean exibirRegistroN1 = registro.getMetadadosEdicaoRegistro().isExibir();
					
					//só insere nó n1 caso seja para exibir o registro na árvore de edição
					if (exibirRegistroN1) {
						// elementoInseridoN1 stays null when N1 is hidden, and the same flag
						// guards its use below.
						elementoInseridoN1 = inserirRegistroNoElement(domArvoreRegistros, elementoBloco, registro.getId(), registro.getRotulo(), true);
					}

					listaRegistrosN2 = registro.getMetadadosRegistros();
					for (MetadadosRegistro registroN2: listaRegistrosN2) {
						
						// A visible N2 under a hidden N1 is attached to the block instead, so it
						// stays in the tree.
						if (registroN2.getMetadadosEdicaoRegistro().isExibir()) {

							//registro N2 sendo inserido em um registro N1 exibido na árvore
							if (exibirRegistroN1) {
								inserirRegistroNoElement(domArvoreRegistros, elementoInseridoN1, registroN2.getId(), registroN2.getRotulo(), true);
							} else {
								//registro N2 sendo inserido diretamente no registro N0, pois o registro N1 correpondente não está sendo exibido na árvore
								inserirRegistroNoElement(domArvoreRegistros, elementoBloco, registroN2.getId(), registroN2.getRotulo(), true);
							}
						}
					}
				}
			}
		}

		return domArvoreRegistros;
	}

	/**
	 * Cria um Element para o nó raiz e insere no Document da árvore
	 * @param domArvoreRegistros
	 * @param nomeRegistro
	 * @param label
	 * @return O Element criado para o nó raiz da árvore
	 */
	private static Element inserirRegistroNaRaiz(Document domArvoreRegistros, String nomeRegistro, String label){
		// Block nodes pass false for the action flag, while record nodes always get true from this
		// class.
		Element elemento = UtilSwixml.criaNodoDaArvore(domArvoreRegistros, nomeRegistro, label, false, ArvoreRegistrosSelectionListenerHierarquico.class, "icones/registro.gif", "icones/registro.gif");
		// Blocks follow descriptor order, after any nodes already present in the base resource.
		domArvoreRegistros.getDocumentElement().appendChild(elemento);
		return elemento;
	}

	/**
	 * Cria um Element para um nó da árvore e insere no Element recebido
	 * @param domArvoreRegistros
	 * @param element
	 * @param nomeRegistro
	 * @param label
	 * @param actionHabilitado
	 * @return O Element criado para um nó da árvore
	 */
	private static Element inserirRegistroNoElement(Document domArvoreRegistros, Element element, String nomeRegistro, String label, boolean actionHabilitado){
		Element elemento = UtilSwixml.criaNodoDaArvore(domArvoreRegistros, nomeRegistro, label, actionHabilitado, ArvoreRegistrosSelectionListenerHierarquico.class, "icones/registro.gif", "icones/registro.gif");
		element.appendChild(elemento);
		return elemento;
	}

}
