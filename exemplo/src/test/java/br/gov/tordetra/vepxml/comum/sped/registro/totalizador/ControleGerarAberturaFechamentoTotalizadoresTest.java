/*
 * Checks that block openings and closings and the 9900 and 9999 totals match a hand count. A fresh
 * persistence is opened in a temporary folder for each test and closed after it. The test inserts
 * a small set of records and runs the generator twice. After each run it asserts the same counts
 * and values, so a second run has to update the generated records instead of adding new ones.
 */
package br.gov.tordetra.vepxml.comum.sped.registro.totalizador;

import static org.junit.Assert.assertEquals;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Aberturas e encerramentos de bloco, totalizadores 9900 e 9999, conferidos com uma contagem feita à mão.
 */
public class ControleGerarAberturaFechamentoTotalizadoresTest
{

	/**
	 * JUnit creates a new folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private DescritorEscrituracao descritor;

	private IPersistencia persistencia;

	private IRegistroDAO dao;

	@Before
	public void abrir() throws Exception
	{
		descritor = DescritorEscrituracao.ler(getClass().getResourceAsStream("/descritor/descritor-exemplo.xml"));
		persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia("totalizadores", descritor,
				new ConfiguracaoConexaoPersistencia(pasta.getRoot()));
		dao = persistencia.getRegistroDAO();
	}

	@After
	public void fechar() throws Exception
	{
		// Runs before the rule deletes the temporary folder, so the persistence is closed while
		// its files still exist.
		persistencia.fecharPersistencia();
	}

	@Test
	public void geraAberturasEncerramentosETotalizadoresComoNaContagemManual() throws Exception
	{
		inserir("0000", 0);
		inserir("0150", 1);
		long c100a = inserir("C100", 1);
		long c100b = inserir("C100", 1);
		// The C170 records use the ids returned for the C100 records as parents: two under the
		// first and one under the second.
		inserir("C170", c100a);
		inserir("C170", c100a);
		inserir("C170", c100b);
		// sem 9999 gravado: a 1ª execução o cria e já o conta; a 2ª o encontra

		// Contagem à mão: bloco 0 = 0000, 0001, 0150, 0990 = 4 linhas; bloco C = C001, 2 C100, 3 C170, C990 = 7;
		// 9900: um por tipo presente (11 tipos) e mais o do próprio 9900 = 12 linhas;
		// bloco 9 = 9001, 12 x 9900, 9990, 9999 = 15; arquivo = 4 + 7 + 15 = 26.
		Map<String, String> totais9900Esperados = new TreeMap<String, String>();
		for (String id : new String[] { "0000", "0001", "0150", "0990", "C001", "C990", "9001", "9990", "9999" })
		{
			totais9900Esperados.put(id, "1");
		}
		totais9900Esperados.put("C100", "2");
		totais9900Esperados.put("C170", "3");
		totais9900Esperados.put("9900", "12");

		// The second run must find the records made by the first and leave one of each.
		for (int execucao = 1; execucao <= 2; execucao++)
		{
			new ControleGerarAberturaFechamentoTotalizadores(descritor, persistencia).gerarRegistros();

			for (String id : new String[] { "0001", "0990", "C001", "C990", "9001", "9990", "9999" })
			{
				// Exactly one record of each generated type after each run.
				assertEquals("execução " + execucao + ": quantidade de " + id, 1, dao.selecionarQuantidade(descritor.getMetadadosRegistro(id)));
			}
			assertEquals("0", valor("0001", "IND_MOV"));
			assertEquals("4", valor("0990", "QTD_LIN_0"));
			assertEquals("0", valor("C001", "IND_MOV"));
			assertEquals("7", valor("C990", "QTD_LIN_C"));
			assertEquals("0", valor("9001", "IND_MOV"));
			// Block 9 counts its own 9999 record: 1 + 12 + 1 + 1 = 15.
			assertEquals("15", valor("9990", "QTD_LIN_9"));
			assertEquals("26", valor("9999", "QTD_LIN"));
			assertEquals("execução " + execucao, totais9900Esperados, totais9900());
		}
	}

	private long inserir(String idRegistro, long idPai) throws Exception
	{
		Registro registro = new Registro(idPai, descritor.getMetadadosRegistro(idRegistro), true);
		dao.inserir(registro);
		return registro.getId();
	}

	private String valor(String idRegistro, String idCampo) throws Exception
	{
		// Reads the first record of the type with an empty filter; each of these types has exactly
		// one record here.
		return dao.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro(idRegistro), new ArrayList<>()).getCampo(idCampo).getValor();
	}

	private Map<String, String> totais9900() throws Exception
	{
		Map<String, String> totais = new TreeMap<String, String>();
		IIteradorRegistroScrollable scroll = dao.selecionarScrollable(descritor.getMetadadosRegistro("9900"), new ArrayList<>());
		// primeiro starts the scroll, and next returns null after the last record, which ends the
		// loop.
		for (Registro r = scroll.primeiro(); r != null; r = (Registro) scroll.next())
		{
			// put returns the previous value for that key, so null proves that no REG_BLC appears
			// twice.
			assertEquals("REG_BLC repetido", null, totais.put(r.getCampo("REG_BLC").getValor(), r.getCampo("QTD_REG_BLC").getValor()));
		}
		return totais;
	}
}
