/*
 * Validates escriturações held in a temporary persistence, built from either the inline DESCRITOR
 * or the sample descriptor, and compares the inconsistencies with expected lists. Each test must
 * call abrir first: it sets the descriptor, opens the persistence and binds it in the shared
 * factory configuration. inconsistencias then builds a new FabricaObjetosVep from that
 * configuration and asks it for ValidadorEscrituracao, so bindings added before the call, such as
 * a custom obrigatoriedade manager, take effect. inserir and atualizar write registros, and
 * validar flattens each inconsistency to one string.
 */
package br.gov.tordetra.vepxml.validador.validadores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.campo.ValidadorCampoCnpj;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Regras da validação da escrituração: campos, registros e ocorrência, gerente de obrigatoriedade e os validadores
 * nomeados no descritor de exemplo. Cada inconsistência é lida como "registro ID ID_PAI campo:identificador"; sem
 * mensagens no descritor, o texto é o identificador.
 */
public class ValidadorEscrituracaoTest
{

	/**
	 * Block 0 holds R, mandatory and once per file. R has one campo per check: TXT (mandatory, up
	 * to 3), FIX (exactly 2), DT (date), NUM (numeric, 5 with 2 decimals), SIN (signed numeric)
	 * and LST (only A). DS accepts only the COD values of T registros, through data source
	 * "codigos". Under R sit F (mandatory, once per parent), N (must not exist) and T.
	 */
	private static final String DESCRITOR = "<descritor><configurador><dataSource id='codigos'"
			+ " classe='br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep'><parametro nome='registro' valor='T'/>"
			+ "<parametro nome='campoCodigo' valor='COD'/></dataSource></configurador><bloco id='0'/>"
			+ "<registro id='R' bloco='0' ocorrencia='UM_POR_ARQUIVO' obrigatoriedade='OBRIGATORIO'>"
			+ "<campo id='TXT' tamanho='3' obrigatoriedade='OBRIGATORIO'/><campo id='FIX' tamanho='2' tamanhoFixo='true'/><campo id='DT' tipo='DATA'/>"
			+ "<campo id='NUM' tipo='NUMERICO' tamanho='5' casasDecimais='2'/><campo id='SIN' tipo='NUMERICO_COM_SINAL'/>"
			+ "<campo id='LST'><valorValido><valor codigo='A'/></valorValido></campo><campo id='DS'><valorValido dataSource='codigos'/></campo>"
			+ "<registro id='F' ocorrencia='UM_POR_PAI' obrigatoriedade='OBRIGATORIO'><campo id='X'/></registro>"
			+ "<registro id='N' obrigatoriedade='NAO_DEVE_EXISTIR'><campo id='X'/></registro>"
			+ "<registro id='T'><campo id='COD'/></registro></registro></descritor>";

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private DescritorEscrituracao descritor;

	private IPersistencia persistencia;

	/**
	 * Mappings added in a test before abrir and those added in abrir go into this same
	 * configuration. JUnit builds a new test object per method, so the configuration starts empty
	 * in each test.
	 */
	private final ConfiguracaoFabricaObjetos configuracao = new ConfiguracaoFabricaObjetos();

	@Test
	public void camposObrigatoriedadeTamanhoTipoEValoresValidos() throws Exception
	{
		abrir(DescritorEscrituracao.ler(new ByteArrayInputStream(DESCRITOR.getBytes(StandardCharsets.UTF_8))));
		// Traced faults: TXT is empty, FIX "1" is not 2 long, 30/02 is not a date and "1,234" has
		// three decimals. LST "B" is not listed, and DS "zz" is not a T code. SIN "-5" passes. The
		// prefixes 01 to 07 number the campos in order.
		Registro r = inserir("R", 0, "TXT", "", "FIX", "1", "DT", "30022020", "NUM", "1,234", "SIN", "-5", "LST", "B", "DS", "zz");
		// F satisfies R's mandatory child, and T supplies the code "aa" that DS may use.
		inserir("F", 1);
		inserir("T", 1, "COD", "aa");
		assertEquals(List.of("R 1 0 01 - TXT:CAMPO_OBRIGATORIO", "R 1 0 02 - FIX:CAMPO_TAMANHO_FIXO_INVALIDO", "R 1 0 03 - DT:CAMPO_TIPO_INVALIDO",
				"R 1 0 04 - NUM:CAMPO_TIPO_INVALIDO", "R 1 0 06 - LST:CAMPO_VALOR_INVALIDO", "R 1 0 07 - DS:CAMPO_VALOR_INVALIDO"), validar());

		// "abcd" exceeds the size of 3. 29/02/2020 is valid in a leap year, and "123,45" fits 5
		// digits with 2 decimals.
		atualizar(r, "TXT", "abcd", "FIX", "12", "DT", "29022020", "NUM", "123,45", "LST", "A", "DS", "aa");
		assertEquals(List.of("R 1 0 01 - TXT:CAMPO_TAMANHO_INVALIDO"), validar());
		// NUMERICO rejects the sign in "-1", and SIN rejects the trailing "-" in "5-", although a
		// leading "-5" passed earlier.
		atualizar(r, "TXT", "abc", "NUM", "-1", "SIN", "5-");
		assertEquals(List.of("R 1 0 04 - NUM:CAMPO_TIPO_INVALIDO", "R 1 0 05 - SIN:CAMPO_TIPO_INVALIDO"), validar());
		// Empty values in non-mandatory campos produce no inconsistency.
		atualizar(r, "NUM", "", "SIN", "");
		assertEquals(List.of(), validar());
	}

	@Test
	public void registrosObrigatoriosOcorrenciaENaoDeveExistir() throws Exception
	{
		abrir(DescritorEscrituracao.ler(new ByteArrayInputStream(DESCRITOR.getBytes(StandardCharsets.UTF_8))));
		// With no registros, only R is missing. F is not reported, since there is no R to be its
		// parent.
		assertEquals(List.of("R 0 0 :REGISTRO_OBRIGATORIO"), validar());
		assertEquals("REGISTRO_OBRIGATORIO", inconsistencias().get(0).getMensagem());
		inserir("R", 0, "TXT", "a");
		inserir("R", 0, "TXT", "b");
		inserir("F", 1);
		inserir("F", 1);
		inserir("N", 1);
		// Both R registros (ids 1 and 2) break the once-per-file rule, and the report names id 2.
		// R 1 has a second F, id 2. R 2 has no F, so F is missing with parent 2, and the N under R
		// 1 must not exist.
		assertEquals(List.of("R 2 0 :REGISTRO_OCORRENCIA_INVALIDA", "F 2 1 :REGISTRO_OCORRENCIA_INVALIDA", "F 0 2 :REGISTRO_OBRIGATORIO",
				"N 1 1 :REGISTRO_NAO_DEVE_EXISTIR"), validar());
	}

	@Test
	public void gerenteDeObrigatoriedadeLigadoNaFabricaPrevaleceSobreODescritor() throws Exception
	{
		// The manager makes every registro facultative and every campo facultative except FIX,
		// which must not exist. It overrides what DESCRITOR declares.
		configuracao.adicionarMapeamentoInterfaceImplementacao(IGerenteObrigatoriedade.class, new IGerenteObrigatoriedade()
		{

			@Override
			public EnumTipoObrigatoriedadeRegistro getObrigatoriedadeRegistro(MetadadosRegistro registro, Map<String, String> propriedades)
			{
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			}

			@Override
			public EnumTipoObrigatoriedadeCampo getObrigatoriedadeCampo(MetadadosRegistro registro, MetadadosCampo campo)
			{
				return campo.getId().equals("FIX") ? EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR : EnumTipoObrigatoriedadeCampo.FACULTATIVO;
			}
		});
		abrir(DescritorEscrituracao.ler(new ByteArrayInputStream(DESCRITOR.getBytes(StandardCharsets.UTF_8))));
		// The empty database gives no error, because R is no longer mandatory.
		assertEquals(List.of(), validar());
		inserir("R", 0, "FIX", "12");
		inserir("N", 1);
		// The empty TXT and the present N are no longer reported; only FIX, now forbidden, is.
		assertEquals(List.of("R 1 0 02 - FIX:CAMPO_NAO_DEVE_EXISTIR"), validar());
	}

	@Test
	public void validadoresDeCampoEDeRegistroNomeadosNoDescritorDeExemplo() throws Exception
	{
		abrir(DescritorEscrituracao.ler(getClass().getResourceAsStream("/descritor/descritor-exemplo.xml")));
		// The sample descriptor names extra validators: this CNPJ has wrong check digits, and
		// DT_FIN falls before DT_INI.
		Registro r = inserir("0000", 0, "NOME", "Empresa", "CNPJ", "11222333000182", "DT_INI", "01022020", "DT_FIN", "31012020");
		List<String> do0000 = new ArrayList<String>();
		for (Inconsistencia i : inconsistencias())
		{
			// Only the 0000 inconsistencies are kept, because the sample also reports its missing
			// mandatory registros.
			if (i.getIdRegistro().equals("0000"))
			{
				do0000.add(i.getCampo() + ": " + i.getMensagem());
			}
		}
		assertEquals(List.of("03 - CNPJ: O CNPJ 11222333000182 é inválido: os dígitos verificadores não conferem.",
				"05 - DT_FIN: O campo Data final não pode ser anterior ao campo Data inicial."), do0000);
		// With valid check digits and DT_FIN equal to DT_INI, the 0000 raises nothing.
		atualizar(r, "CNPJ", "11222333000181", "DT_FIN", "01022020");
		assertFalse(validar().stream().anyMatch(i -> i.startsWith("0000")));
		// The validator is also called directly, with a null second argument, and returns an
		// Inconsistencia for this value.
		assertTrue(new ValidadorCampoCnpj().validar(new Campo("CNPJ", "11111111111111"), null) instanceof Inconsistencia);
	}

	private void abrir(DescritorEscrituracao descritorEscrituracao) throws Exception
	{
		descritor = descritorEscrituracao;
		persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia("teste", descritor,
				new ConfiguracaoConexaoPersistencia(pasta.getRoot()));
		// The persistence is bound here so the factory can inject it into the validator.
		configuracao.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
	}

	@After
	public void fechar() throws Exception
	{
		// Every test calls abrir, so persistencia is set when this runs.
		persistencia.fecharPersistencia();
	}

	private List<Inconsistencia> inconsistencias() throws Exception
	{
		// A new factory on each call, so each validation reads the current data and configuration.
		return new FabricaObjetosVep(descritor, configuracao).getInstancia(ValidadorEscrituracao.class).validar();
	}

	private List<String> validar() throws Exception
	{
		List<String> lidas = new ArrayList<String>();
		for (Inconsistencia i : inconsistencias())
		{
			// Registro-level inconsistencies have an empty campo, which yields strings such as "R
			// 0 0 :REGISTRO_OBRIGATORIO".
			lidas.add(i.getIdRegistro() + " " + i.getIdRegistroPersistencia() + " " + i.getIdPai() + " " + i.getCampo() + ":" + i.getIdentificador());
		}
		return lidas;
	}

	private Registro inserir(String idRegistro, long idPai, String... valores) throws Exception
	{
		Registro registro = new Registro(idPai, descritor.getMetadadosRegistro(idRegistro));
		atualizar(registro, valores);
		return registro;
	}

	private void atualizar(Registro registro, String... valores) throws Exception
	{
		for (int i = 0; i < valores.length; i += 2)
		{
			registro.getCampo(valores[i]).setValor(valores[i + 1]);
		}
		// The first write of a new registro inserts it; later calls on the same registro update
		// its row.
		if (registro.isPersistido())
		{
			persistencia.getRegistroDAO().atualizar(registro);
		}
		else
		{
			persistencia.getRegistroDAO().inserir(registro);
		}
	}
}
