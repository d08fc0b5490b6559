/*
 * Builds trees from a copy of the example descriptor altered by string replacements, turns them
 * into components through SwixML and compares them, as nested label text, with the expected
 * shapes. The block tree comes from FabricaArvore and the descriptor trees from
 * FabricaArvoreDefinidaNoDescritor. The test also checks that a node creator declared on one tree
 * applies to that tree only, and that an outros entry without a value is rejected as a malformed
 * descriptor.
 */
package br.gov.tordetra.vepxml.edicao.view.arvore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilSwixml;
import br.gov.tordetra.vepxml.edicao.configuracao.ConfiguradorVepEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoArvore;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoDescritorEscrituracaoMalFormado;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;

import org.junit.Test;
import org.swixml.SwingEngine;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * As árvores montadas a partir dos metadados: a dos blocos ({@link FabricaArvore}), que omite blocos e registros não
 * exibidos, e as do descritor ({@link FabricaArvoreDefinidaNoDescritor}), com nós aninhados, registros, ação e ícones.
 */
public class FabricaArvoreTest
{

	@Test
	public void arvoresSeguemOsMetadadosDeExibicaoEOsNosDoDescritor() throws Exception
	{
		// Each target string must match the resource text exactly, and String.replace changes
		// every occurrence. The edits hide block 0, set exibir false on edicao elements that have
		// exibirRegistrosFilhos, and disable the Documentos node while nesting under it an Itens
		// node with its own expanded icon.
		String exemplo = new String(getClass().getResourceAsStream("/descritor/descritor-exemplo.xml").readAllBytes(), StandardCharsets.UTF_8)
				.replace("<bloco id=\"0\" rotulo=\"Bloco 0 - Abertura e Identificação\"/>", "<bloco id=\"0\"><edicao exibir=\"false\"/></bloco>")
				.replace("<edicao exibirRegistrosFilhos=\"true\">", "<edicao exibir=\"false\" exibirRegistrosFilhos=\"true\">")
				.replace("<no registro=\"id=C100\" label=\"Documentos\"/>", "<no registro=\"id=C100\" label=\"Documentos\" habilitado=\"false\">"
						+ "<no registro=\"id=C170\" label=\"Itens\" iconeExpandido=\"icones/lupaPesquisa.png\"/></no>");
		DescritorEscrituracao descritor = ler(exemplo);
		SwingEngine sw = ConfiguradorVepEdicao.configurarComponentesSwixml();

		ArvoreEdicao blocos = (ArvoreEdicao) UtilSwixml.montarComponente(FabricaArvore.gerarArvore(descritor), sw);
		// Block 0 is missing because its edicao now has exibir false, and records marked not to be
		// shown are left out of their blocks.
		assertEquals("Blocos[Bloco C - Documentos Fiscais[Abertura do Bloco C, Itens, Encerramento do Bloco C], Bloco 9 - Controle e Encerramento"
				+ "[Abertura do Bloco 9, Totalizadores, Encerramento do Bloco 9, Encerramento do Arquivo]]", texto((NodoRegistro) blocos.getModel().getRoot()));

		FabricaObjetosVep fabrica = new FabricaObjetosVep(descritor,
				new LeitorConfiguracaoXml(getClass().getResourceAsStream("/configuracoes/configuracoes-ioc-edicao.xml")).getConfiguracaoFabricaObjetos());
		ArvoreEdicao arvore = (ArvoreEdicao) UtilSwixml.montarComponente(FabricaArvoreDefinidaNoDescritor.gerarArvore(descritor, fabrica).get(0), sw);
		NodoRegistro raiz = (NodoRegistro) arvore.getModel().getRoot();
		// Documentos[Itens] comes from the node nested under Documentos by the third replacement.
		assertEquals("Escrituração[Abertura, Participantes, Documentos[Itens], Bloco C, Totalizadores]", texto(raiz));
		// modificarMinusculas=true from the descriptor is read as a key with its value.
		assertEquals("{modificarMinusculas=true}", ((NodoRegistro) raiz.getChildAt(0)).getOutros().toString());
		// The Bloco C node is the fourth child of the root, index 3.
		assertEquals("[C001, C990]", Arrays.toString(((NodoRegistro) raiz.getChildAt(3)).getRegistros()));
		NodoRegistro documentos = (NodoRegistro) raiz.getChildAt(2);
		assertFalse(documentos.isActionHabilitado());
		NodoRegistro itens = (NodoRegistro) documentos.getChildAt(0);
		// A disabled parent does not disable its child: Itens stays enabled under Documentos.
		assertTrue(itens.isActionHabilitado());
		assertTrue(((ImageIcon) itens.getIconeExpandido()).getDescription().endsWith("icones/lupaPesquisa.png"));
		// Only the expanded icon is declared on Itens, yet its contracted icon ends in
		// icones/registro.gif.
		assertTrue(((ImageIcon) itens.getIconeContraido()).getDescription().endsWith("icones/registro.gif"));

		// o criador de nós que uma árvore declara vale só para ela: a árvore seguinte volta ao criador padrão
		String xmlArvore = exemplo.substring(exemplo.indexOf("<arvore "), exemplo.indexOf("</arvore>") + 9);
		// Declares the marcador creator next to the default one and replaces the tree with two
		// copies: the first points to marcador, and the second has arvoreRegistros renamed to
		// outra.
		DescritorEscrituracao duasArvores = ler(exemplo
				.replace("<criadorNoDefault", "<criadorNos id=\"marcador\" classe=\"" + CriadorMarcador.class.getName() + "\"/><criadorNoDefault")
				.replace(xmlArvore, xmlArvore.replace("<arvore ", "<arvore criadorNos=\"marcador\" ") + xmlArvore.replace("arvoreRegistros", "outra")));
		List<Document> arvores = FabricaArvoreDefinidaNoDescritor.gerarArvore(duasArvores, new FabricaObjetosVep(duasArvores,
				new LeitorConfiguracaoXml(getClass().getResourceAsStream("/configuracoes/configuracoes-ioc-edicao.xml")).getConfiguracaoFabricaObjetos()));
		// Only the tree that declares marcador gets the tooltip; getAttribute returns an empty
		// string for an absent attribute, so the second tree yields "".
		assertEquals("marcado", arvores.get(0).getDocumentElement().getAttribute("toolTipText"));
		assertEquals("", arvores.get(1).getDocumentElement().getAttribute("toolTipText"));

		try
		{
			// modificarMinusculas without =true leaves the outros entry with no value; generating
			// or assembling the tree must fail.
			UtilSwixml.montarComponente(FabricaArvoreDefinidaNoDescritor.gerarArvore(ler(exemplo.replace("modificarMinusculas=true", "modificarMinusculas")),
					fabrica).get(0), sw);
			fail("outros sem valor");
		}
		catch (RuntimeException e)
		{
			// The exception is accepted either directly or as the cause of another runtime
			// exception.
			assertTrue(String.valueOf(e), e instanceof ExcecaoDescritorEscrituracaoMalFormado || e.getCause() instanceof ExcecaoDescritorEscrituracaoMalFormado);
		}
	}

	/**
	 * Criador de nós declarado pelo teste: marca a raiz da árvore.
	 */
	public static class CriadorMarcador extends CriadorNosDefault
	{

		@Override
		public Element criarNoDaArvore(Document domArvore, MetadadosEdicaoArvore metadadosArvore)
		{
			// Builds the root the default way, then marks it with the tooltip that the assertions
			// look for.
			Element raiz = super.criarNoDaArvore(domArvore, metadadosArvore);
			raiz.setAttribute("toolTipText", "marcado");
			return raiz;
		}
	}

	private static DescritorEscrituracao ler(String descritor)
	{
		// Encoded and decoded as UTF-8 on both sides, so accented labels survive the round trip.
		return DescritorEscrituracao.ler(new ByteArrayInputStream(descritor.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * O rótulo do nó seguido dos rótulos dos filhos, recursivamente: "no[filho[neto], filho]".
	 */
	private static String texto(NodoRegistro no)
	{
		List<String> filhos = new ArrayList<String>();
		for (NodoRegistro filho : no.getNodosFilhos())
		{
			filhos.add(texto(filho));
		}
		// A leaf gives only its label, and a node with children adds the list's toString; for
		// example, Documentos with the child Itens gives "Documentos[Itens]".
		return no + (filhos.isEmpty() ? "" : filhos.toString());
	}
}
