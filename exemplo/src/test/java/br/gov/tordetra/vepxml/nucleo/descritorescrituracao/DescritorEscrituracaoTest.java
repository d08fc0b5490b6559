/*
 * Reading the sample descriptor must fail with ExcecaoDescritorEscrituracaoMalFormado when one
 * fragment is swapped. Each row of the table holds the original fragment, its replacement and a
 * piece of text the exception message must contain. The sample is read once, and every row is
 * applied to it separately, so each altered descriptor differs from the sample in exactly one
 * place.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoDescritorEscrituracaoMalFormado;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Erros do descritor: o descritor de exemplo com um trecho trocado é recusado com a indicação do erro.
 */
public class DescritorEscrituracaoTest
{

	@Test
	public void descritorComReferenciaInvalidaOuMalFormadoERecusado() throws Exception
	{
		// The sample text is kept unchanged, because String.replace returns a new string for each
		// row.
		String exemplo = new String(getClass().getResourceAsStream("/descritor/descritor-exemplo.xml").readAllBytes(), StandardCharsets.UTF_8);
		String[][] trocas = {
				{ "<no registro=\"id=C100\"", "<no registro=\"id=C999\"", "registro desconhecido 'C999'" },
				{ "action=\"br.gov.tordetra.vepxml.edicao.view.arvore.modoabas.ArvoreRegistrosSelectionListenerAbas\"", "", "sem action" },
				{ "<valorValido dataSource=\"participantes\"/>", "<valorValido dataSource=\"fornecedores\"/>", "não declarado no configurador 'fornecedores'" },
				{ "<registro id=\"C001\" bloco=\"C\"", "<registro id=\"C001\" bloco=\"X\"", "bloco desconhecido: X" },
				{ "ocorrencia=\"MUITOS_POR_PAI\"", "ocorrencia=\"VARIOS\"", "valor desconhecido no atributo ocorrencia" },
				{ "</descritor>", "", "mal formado" } };
		for (String[] troca : trocas)
		{
			// If the fragment were absent, replace would change nothing and the unaltered
			// descriptor would be read. This assertion makes that case fail with the missing
			// fragment as its message.
			assertTrue(troca[0], exemplo.contains(troca[0]));
			try
			{
				DescritorEscrituracao.ler(new ByteArrayInputStream(exemplo.replace(troca[0], troca[1]).getBytes(StandardCharsets.UTF_8)));
				// This line is reached only when ler accepted the altered text. fail throws an
				// AssertionError, which the catch below does not intercept.
				fail(troca[1]);
			}
			catch (ExcecaoDescritorEscrituracaoMalFormado e)
			{
				// The message only has to contain the expected piece, so any surrounding wording
				// in the exception is free to change.
				assertTrue(e.getMessage(), e.getMessage().contains(troca[2]));
			}
		}
	}
}
