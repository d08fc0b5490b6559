package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.comum.xml.EnumEncoding;
import br.gov.tordetra.comum.xml.EscreverXML;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesEdicaoCriadoresNosArvores;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoNoArvore;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FabricaArvoreDefinidaNoDescritor {

	/**
	 * Builds one fresh DOM document per tree configured in the descriptor, in descriptor order.
	 */
	public static List<Document> gerarArvore(DescritorEscrituracao descritorEscrituracao, FabricaObjetosVep fabricaObjetos) {

		List<Document> arvores = new ArrayList<Document>();

		Document domArvoreRegistros = null;

		ICriadorNoArvore criadorNosDefault = null;

		//pega o criador de nós default que deve ser usado para gerar os nós da árvore
		ConfiguracoesEdicaoCriadoresNosArvores configEdicaoCriadorNos = descritorEscrituracao.getConfigurador().getConfiguracoesEdicao().getConfiguracoesCriadoresNosArvores();

		//cria uma instância do criador de nós default, se ele foi definido.
		if (configEdicaoCriadorNos != null) {
			// The default creator exists only when the configurator defines it. Otherwise every
			// tree must name its own creator, or the exception below is thrown.
			criadorNosDefault = fabricaObjetos.getInstancia(configEdicaoCriadorNos.getCriadorNoDefault());
		}

		//pega todas as configurações para exibição de árvores de registros
		MetadadosEdicaoDescritor metadadosEdicaoDescritor = descritorEscrituracao.getMetadadosEdicaoDescritor();

		//pega a lista de árvores de registros configuradas no descritor		
		List<MetadadosEdicaoArvore> metadadosArvores = metadadosEdicaoDescritor.getMetadadosEdicaoArvore();
		
		for (MetadadosEdicaoArvore metadadosArvore: metadadosArvores) {

			try {
				//obtem um documento xml para criar a árvore do arquivo
	            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	            domArvoreRegistros = dbf.newDocumentBuilder().newDocument();
			} catch (ParserConfigurationException e) {
				throw new ExcecaoVEPNaoChecada(e);
			}

			//altera o criador de nós para o definido na árvore, caso exista algum definido (só para esta árvore)
			ICriadorNoArvore criadorNosArvore = criadorNosDefault;
			// A tree-level creator id overrides the default for this tree and its nodes, unless a
			// node overrides it again.
			if (metadadosArvore.getIdCriadorNos() != null) {
				criadorNosArvore = (ICriadorNoArvore) fabricaObjetos.getInstanciaPorId(metadadosArvore.getIdCriadorNos());
			}
			
			//se foi definido algum criador de nós deve cria a árvore a partir dele
			if (criadorNosArvore != null) {
				
				//utiliza o criador de nós da árvore para criar o nó raiz da árvore
				Element elementoNo = criadorNosArvore.criarNoDaArvore(domArvoreRegistros, metadadosArvore);

				//cria os nós filhos recursivamente, para criar todos os nós da árvore
				criarNosFilhosNaArvore(domArvoreRegistros, elementoNo, metadadosArvore, criadorNosArvore, fabricaObjetos);

				// Each finished tree is written to standard output as ISO-8859-1 before it is
				// collected.
				EscreverXML.obterUnicaInstancia().escreverXmlNaSaidaPadrao(domArvoreRegistros, EnumEncoding.ISO_8859_1);

				//adiciona arvore na lista de árvores
				arvores.add(domArvoreRegistros);

			} else {
				// Thrown at the first tree with no creator. Trees already built are not returned.
				throw new ExcecaoVEPNaoChecada("N\u00e3o foi definido um criador de n\u00f3s, nem no configurador, nem na tag raiz da \u00e1rvore.");
			}

		} //fim do for, iterando sobre as árvores definidas no descritor

		return arvores;
	}

	/**
	 * Cria todos os nós filhos do no raiz
	 * @param domArvoreRegistros
	 * @param elementoPai
	 * @param metadadosArvore
	 * @param criadorNosDefault
	 * @param fabricaObjetos 
	 */
	private static void criarNosFilhosNaArvore(Document domArvoreRegistros, Element elementoPai, MetadadosEdicaoArvore metadadosArvore, ICriadorNoArvore criadorNosDefault, FabricaObjetosVep fabricaObjetos) {

		// First level under the root element returned by the tree's creator.
		List<MetadadosEdicaoNoArvore> metadadosNosArvores = metadadosArvore.getNosEdicaoArvore();

		//itera e cria recursivamente todos os nós filhos
		for (MetadadosEdicaoNoArvore metadadosNoArvore: metadadosNosArvores) {

			ICriadorNoArvore criadorNoUtilizar = criadorNosDefault;

			//se foi especificado um criador de nós para o nó filho, utiliza o novo criador de nós para criá-lo e a sua subárvore.
			if (metadadosNoArvore.getIdCriadorNos() != null) {
				criadorNoUtilizar = (ICriadorNoArvore) fabricaObjetos.getInstanciaPorId(metadadosNoArvore.getIdCriadorNos());
			}

			// Children are appended in descriptor order.
			Element elementoFilho = criarNosFilhosNaArvore(domArvoreRegistros, elementoPai, metadadosNoArvore, metadadosArvore, criadorNoUtilizar, fabricaObjetos);
			elementoPai.appendChild(elementoFilho);
		}

	}

	/**
	 * Cria um nó filho da árvore.
	 * @param domArvoreRegistros
	 * @param elementoPai 
	 * @param metadadosNoArvore
	 * @param metadadosArvore
	 * @param criadorNosDefault
	 * @param fabricaObjetos 
	 * @return O Element criado para o nó filho
	 */
	private static Element criarNosFilhosNaArvore(Document domArvoreRegistros, Element elementoPai, MetadadosEdicaoNoArvore metadadosNoArvore, MetadadosEdicaoArvore metadadosArvore,
			ICriadorNoArvore criadorNosDefault, FabricaObjetosVep fabricaObjetos) {

		//cria o criador de nós que deverá ser utilizado para a criação do nó filho
		ICriadorNoArvore criadorNoUtilizar = metadadosNoArvore.getIdCriadorNos() != null ? (ICriadorNoArvore) fabricaObjetos.getInstanciaPorId(metadadosNoArvore.getIdCriadorNos())
				: criadorNosDefault;

		//utiliza o criador de nós para criar o nó filho da árvore
		Element elementoInserido = criadorNoUtilizar.criarNoDaArvore(domArvoreRegistros, elementoPai, metadadosNoArvore, metadadosArvore);

		//cria os nós filhos do novo nó filho recursivamente, para criar toda a subárvore
		if (metadadosNoArvore.getNosEdicaoArvore() != null) {

			//itera e cria recursivamente todos os sub nós filhos
			List<MetadadosEdicaoNoArvore> nosArvore = metadadosNoArvore.getNosEdicaoArvore();
			// The creator chosen for this node is inherited by all its descendants, unless one of
			// them names its own.
			for (MetadadosEdicaoNoArvore noArvore : nosArvore) {

				Element noFilho = criarNosFilhosNaArvore(domArvoreRegistros, elementoInserido, noArvore, metadadosArvore, criadorNoUtilizar, fabricaObjetos);

				//insere o nó filho na sua ordem de criação dentro do seu pai
				if (noFilho != null) {
					// A creator that returns null leaves that node out of its parent.
					elementoInserido.appendChild(noFilho);
				}

			}
		}

		// The caller appends the returned element to its parent, which keeps siblings in
		// descriptor order.
		return elementoInserido;

	}

}
