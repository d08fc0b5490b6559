/*
 * Builds the validation report for an escrituração with known faults and reads the filled
 * JasperPrint back. The header report compiled from CABECALHO prints the entity name from the
 * supplied rows, and a summary line counts the errors. Each inconsistency becomes a REFERENCE
 * hyperlink whose parameters locate the registro and campo. percorrer walks the pages, descending
 * into frames, to collect every text and every such link keyed by four of its parameters.
 * parametro reads one parameter or fails the test. The test also checks that the facade injects
 * the given listener and attaches it to the panel.
 */
package br.gov.tordetra.vepxml.validador.fachada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.inject.Inject;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.type.HyperlinkTypeEnum;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * O relatório de validação de uma escrituração com erros conhecidos: linhas, links e cabeçalho.
 */
public class FachadaVepModuloValidadorTest
{

	/**
	 * A minimal JasperReports design, 555 wide with no margins, whose single detail band prints
	 * the ENTIDADE field. It is compiled inside the test and passed as the report header.
	 */
	private static final String CABECALHO = "<jasperReport xmlns='http://jasperreports.sourceforge.net/jasperreports'"
			+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:schemaLocation='http://jasperreports.sourceforge.net/jasperreports"
			+ " http://jasperreports.sourceforge.net/xsd/jasperreport.xsd' name='cabecalho' pageWidth='555' pageHeight='40' columnWidth='555'"
			+ " leftMargin='0' rightMargin='0' topMargin='0' bottomMargin='0'><field name='ENTIDADE' class='java.lang.String'/>"
			+ "<detail><band height='16'><textField><reportElement x='0' y='0' width='555' height='16'/>"
			+ "<textFieldExpression><![CDATA[$F{ENTIDADE}]]></textFieldExpression></textField></band></detail></jasperReport>";

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private DescritorEscrituracao descritor;

	private IPersistencia persistencia;

	/** Listener cujo atributo a fachada deve injetar. */
	public static class ListenerTeste implements JRHyperlinkListener
	{

		/**
		 * The facade must fill this field; the test checks it holds the persistence passed in.
		 */
		@Inject
		IPersistencia persistencia;

		@Override
		public void gotoHyperlink(JRPrintHyperlink link)
		{
		}
	}

	@Before
	public void abrir() throws Exception
	{
		descritor = DescritorEscrituracao.ler(getClass().getResourceAsStream("/descritor/descritor-exemplo.xml"));
		persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia("teste", descritor,
				new ConfiguracaoConexaoPersistencia(pasta.getRoot()));
	}

	@After
	public void fechar() throws Exception
	{
		persistencia.fecharPersistencia();
	}

	@Test
	public void relatorioListaAsInconsistenciasComOLinkQueAEdicaoLe() throws Exception
	{
		// The empty NOME is a missing mandatory campo, and "31022020" is not a real date, so
		// DT_INI has an invalid type. The CNPJ passes, since its check digits are valid.
		inserir("0000", 0, "NOME", "", "CNPJ", "11222333000181", "DT_INI", "31022020", "DT_FIN", "31122020");
		// The value 7 is not valid for IND_MOV, and the second 0001 breaks that registro's
		// ocorrência.
		inserir("0001", 1, "IND_MOV", "7");
		inserir("0001", 1, "IND_MOV", "0");
		// Only 0000, 0001 and 9999 exist, so 0990, C001, C990, 9001, 9900 and 9990 are reported as
		// missing mandatory registros.
		inserir("9999", 0, "QTD_LIN", "4");
		ListenerTeste listener = new ListenerTeste();
		// The supplier yields one row, so the header prints the single entity name checked below.
		PainelVisualizarRelatorioResultadoValidacao painel = FachadaVepModuloValidador.getRelatorioValidacaoComLink(persistencia, descritor,
				List.of(listener), new ConfiguracaoFabricaObjetos(), new SessaoVep(),
				JasperCompileManager.compileReport(new ByteArrayInputStream(CABECALHO.getBytes(StandardCharsets.UTF_8))),
				() -> List.<Map<String, ?>> of(Map.of("ENTIDADE", "Empresa Exemplo Ltda")), false);

		assertSame(persistencia, listener.persistencia);
		// The listener is attached to the panel as well as injected.
		assertTrue(Arrays.asList(painel.getHyperlinkListeners()).contains(listener));
		List<String> textos = new ArrayList<String>();
		Map<String, JRPrintHyperlink> links = new LinkedHashMap<String, JRPrintHyperlink>();
		for (JRPrintPage pagina : painel.getJasperPrint().getPages())
		{
			percorrer(pagina.getElements(), textos, links);
		}
		assertTrue(textos.contains("Empresa Exemplo Ltda"));
		// Ten errors: four from the inserted registros plus six missing mandatory registros.
		assertTrue(textos.contains("10 erro(s) e 0 advertência(s)."));
		// A LinkedHashMap keeps insertion order, so the keys follow the report order. Missing
		// registros carry persistence id 0, while the offending second 0001 carries 2.
		assertEquals(List.of("0000|1|02 - NOME|CAMPO_OBRIGATORIO", "0000|1|04 - DT_INI|CAMPO_TIPO_INVALIDO", "0001|1|02 - IND_MOV|CAMPO_VALOR_INVALIDO",
				"0001|2||REGISTRO_OCORRENCIA_INVALIDA", "0990|0||REGISTRO_OBRIGATORIO", "C001|0||REGISTRO_OBRIGATORIO", "C990|0||REGISTRO_OBRIGATORIO",
				"9001|0||REGISTRO_OBRIGATORIO", "9900|0||REGISTRO_OBRIGATORIO", "9990|0||REGISTRO_OBRIGATORIO"), new ArrayList<String>(links.keySet()));

		JRPrintHyperlink nome = links.get("0000|1|02 - NOME|CAMPO_OBRIGATORIO");
		assertEquals("O campo Nome é obrigatório.", parametro(nome, "MENSAGEM"));
		assertEquals("E", parametro(nome, "TIPO"));
		// The 0000 was inserted with idPai 0, and its link carries that value as a Long.
		assertEquals(Long.valueOf(0), parametro(nome, "ID_PAI"));
		assertEquals("O valor 7 não é válido para o campo Indicador de movimento.",
				parametro(links.get("0001|1|02 - IND_MOV|CAMPO_VALOR_INVALIDO"), "MENSAGEM"));
		JRPrintHyperlink ausente = links.get("0990|0||REGISTRO_OBRIGATORIO");
		// A missing 0990 is reported under the 0000 (ID_PAI 1) with persistence id "0" as a
		// String. Parameter types therefore differ between ID_PAI and ID_REGISTRO_PERSISTENCIA.
		assertEquals(Long.valueOf(1), parametro(ausente, "ID_PAI"));
		assertEquals("0", parametro(ausente, "ID_REGISTRO_PERSISTENCIA"));
		assertEquals("", parametro(ausente, "ID_CAMPO"));
		assertEquals("O registro 0990 é obrigatório.", parametro(ausente, "MENSAGEM"));
		assertEquals(Long.valueOf(1), parametro(links.get("0001|2||REGISTRO_OCORRENCIA_INVALIDA"), "ID_PAI"));
	}

	/**
	 * Junta os textos e, por "registro|ID_REGISTRO_PERSISTENCIA|ID_CAMPO|ID_ERRO", os links dos elementos.
	 */
	private static void percorrer(List<JRPrintElement> elementos, List<String> textos, Map<String, JRPrintHyperlink> links)
	{
		for (JRPrintElement elemento : elementos)
		{
			// The three checks are separate ifs, so one element can add both its text and its
			// link.
			if (elemento instanceof JRPrintFrame)
			{
				percorrer(((JRPrintFrame) elemento).getElements(), textos, links);
			}
			if (elemento instanceof JRPrintText)
			{
				textos.add(((JRPrintText) elemento).getFullText());
			}
			// Only REFERENCE links are kept; elements without that link type are skipped.
			if (elemento instanceof JRPrintHyperlink && ((JRPrintHyperlink) elemento).getHyperlinkTypeValue() == HyperlinkTypeEnum.REFERENCE)
			{
				JRPrintHyperlink link = (JRPrintHyperlink) elemento;
				// When two links share a key, the later one replaces the stored link but the key
				// keeps its first position.
				links.put(link.getHyperlinkReference() + "|" + parametro(link, "ID_REGISTRO_PERSISTENCIA") + "|" + parametro(link, "ID_CAMPO") + "|"
						+ parametro(link, "ID_ERRO"), link);
			}
		}
	}

	/**
	 * A linear search by name. A missing parameter throws an AssertionError, so the test fails
	 * naming it.
	 */
	private static Object parametro(JRPrintHyperlink link, String nome)
	{
		for (JRPrintHyperlinkParameter parametro : link.getHyperlinkParameters().getParameters())
		{
			if (parametro.getName().equals(nome))
			{
				return parametro.getValue();
			}
		}
		throw new AssertionError("sem o parâmetro " + nome);
	}

	/**
	 * valores alternates a campo id and its value; an odd count fails on the missing value.
	 */
	private void inserir(String idRegistro, long idPai, String... valores) throws Exception
	{
		Registro registro = new Registro(idPai, descritor.getMetadadosRegistro(idRegistro));
		for (int i = 0; i < valores.length; i += 2)
		{
			registro.getCampo(valores[i]).setValor(valores[i + 1]);
		}
		persistencia.getRegistroDAO().inserir(registro);
	}
}
