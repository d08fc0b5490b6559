/*
 * Exercises the registro DAO of the H2 persistence against the sample descriptor. Before each
 * test, abrir reads the descriptor and opens a fresh persistence in a temporary folder. The
 * inserir and participante helpers fill registros, and the tests check filter counts, parent
 * links, cascade deletion, id numbering, scrollable iterator positions and data surviving a close
 * and reopen. abrirPersistencia also replaces the dao field, so the field always belongs to the
 * persistence opened last.
 */
package br.gov.tordetra.vepxml.persistencia.h2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumTipoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Regras da persistência: filtros, hierarquia, exclusão em cascata, IDs, ordem dos iteradores e reabertura.
 */
public class PersistenciaH2Test
{

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private DescritorEscrituracao descritor;

	private IPersistencia persistencia;

	/**
	 * Assigned only in abrirPersistencia, together with each newly opened persistence.
	 */
	private IRegistroDAO dao;

	@Before
	public void abrir() throws Exception
	{
		descritor = DescritorEscrituracao.ler(getClass().getResourceAsStream("/descritor/descritor-exemplo.xml"));
		persistencia = abrirPersistencia();
	}

	@After
	public void fechar() throws Exception
	{
		// The TemporaryFolder rule wraps @Before and @After, so the persistence is closed before
		// its folder is deleted.
		persistencia.fecharPersistencia();
	}

	@Test
	public void filtrosComparamTextoOuNumeroECombinamComE() throws Exception
	{
		// The codes 2, 10 and 9 are chosen so that text order and numeric order differ.
		participante("2", "Ana");
		participante("10", "Bruno");
		participante("9", "Carla");
		// Of the three codes, only "10" equals "10"; DIFERENTE below matches the other two.
		assertEquals(1, qtde(filtro("COD_PART", "10", EnumComparadores.IGUAL, null)));
		assertEquals(2, qtde(filtro("COD_PART", "10", EnumComparadores.DIFERENTE, null)));
		// como texto "10" < "2" < "9"; como número 2 < 9 < 10
		assertEquals(1, qtde(filtro("COD_PART", "2", EnumComparadores.MAIOR, null)));
		// Compared as UNSIGNED numbers, 9 and 10 are greater than 2, giving 2. Without a type (the
		// line above), only "9" sorts after "2" as text, giving 1.
		assertEquals(2, qtde(filtro("COD_PART", "2", EnumComparadores.MAIOR, EnumTipoPersistencia.UNSIGNED)));
		// MAIORIGUAL includes the bound: 9 and 10 match.
		assertEquals(2, qtde(filtro("COD_PART", "9", EnumComparadores.MAIORIGUAL, EnumTipoPersistencia.UNSIGNED)));
		// Numerically, 2 and 9 are below 10.
		assertEquals(2, qtde(filtro("COD_PART", "10", EnumComparadores.MENOR, EnumTipoPersistencia.UNSIGNED)));
		// As text, nothing sorts before "10", so no registro matches.
		assertEquals(0, qtde(filtro("COD_PART", "10", EnumComparadores.MENOR, null)));
		// As text, only "10" itself is at or below "10".
		assertEquals(1, qtde(filtro("COD_PART", "10", EnumComparadores.MENORIGUAL, null)));
		// ENTRE takes both bounds in one value separated by ";" and includes them: 2 and 9 match,
		// 10 does not.
		assertEquals(2, qtde(filtro("COD_PART", "2;9", EnumComparadores.ENTRE, EnumTipoPersistencia.UNSIGNED)));
		// LIKE uses % as a wildcard; only "Bruno" starts with B.
		assertEquals(1, qtde(filtro("NOME", "B%", EnumComparadores.LIKE, null)));
		// ID and ID_PAI can be filtered like descriptor campos. Ids run 1, 2, 3 in insertion
		// order, so ID 3 is Carla.
		assertEquals(1, qtde(filtro("ID", "3", EnumComparadores.IGUAL, null)));
		// participante inserts every 0150 with idPai 1, so all three match.
		assertEquals(3, qtde(filtro("ID_PAI", "1", EnumComparadores.IGUAL, null)));
		// Filters combine with AND. ID > 1 leaves Bruno and Carla, and a name ending in "a" leaves
		// only Carla.
		assertEquals(1, qtde(filtro("ID", "1", EnumComparadores.MAIOR, null), filtro("NOME", "%a", EnumComparadores.LIKE, null)));
		// An empty filter list counts every 0150 registro.
		assertEquals(3, dao.selecionarQuantidadeRegistros(meta("0150"), new ArrayList<>()));
		assertEquals("Carla", dao.selecionarRegistro(meta("0150"), Arrays.asList(filtro("COD_PART", "9", EnumComparadores.IGUAL, null)))
				.getCampo("NOME").getValor());
		// No code is 7, so selecionarPrimeiroRegistro returns null instead of throwing.
		assertNull(dao.selecionarPrimeiroRegistro(meta("0150"), Arrays.asList(filtro("COD_PART", "7", EnumComparadores.IGUAL, null))));
	}

	@Test
	public void filhosEAscendentesSeguemOIdPai() throws Exception
	{
		Registro r0000 = inserir("0000", 0);
		Registro c100a = inserir("C100", 0);
		Registro c100b = inserir("C100", 0);
		Registro c170 = inserir("C170", c100b.getId());
		inserir("C170", c100a.getId());
		// The C100s were inserted with idPai 0 and read back with 1, the id of the 0000 inserted
		// first. The ascendentes check below relies on that link.
		assertEquals("ID_PAI 0 de registro com pai é gravado como 1", 1L, dao.selecionarRegistro(meta("C100"), c100a.getId()).getIdPai());

		// c170 hangs under c100b, which hangs under the 0000.
		List<Registro> ascendentes = dao.selecionarRegistrosAscendentes(c170);
		// The ascendentes come ordered from the top: the 0000 first, then c100b.
		assertEquals(Arrays.asList(r0000.getId(), c100b.getId()), Arrays.asList(ascendentes.get(0).getId(), ascendentes.get(1).getId()));
		// remove(0) succeeding shows the returned list can be modified.
		assertEquals("0000", ascendentes.remove(0).getMetadadosRegistro().getId());

		// The children are restricted to parent c100b, so the C170 under c100a is left out and one
		// remains.
		IIteradorRegistroScrollable filhos = dao.selecionarRegistrosFilhosScrollable(meta("C170"), c100b.getId(), new ArrayList<>(), 100L);
		assertEquals(1, filhos.getQuantidade());
		assertEquals(c170.getId(), filhos.primeiro().getId());
	}

	@Test
	public void excluirPeloIteradorExcluiOsDescendentes() throws Exception
	{
		inserir("0000", 0);
		// The C100s are given idPai 1 explicitly, the id of the 0000 just inserted.
		Registro c100a = inserir("C100", 1);
		Registro c100b = inserir("C100", 1);
		inserir("C170", c100a.getId());
		inserir("C170", c100a.getId());
		Registro c170b = inserir("C170", c100b.getId());

		IIteradorRegistroScrollable scroll = dao.selecionarScrollable(meta("C100"), new ArrayList<>(), 100L);
		// Removing the first C100 through the iterator also deletes its two C170 children.
		scroll.removerRegistro(scroll.primeiro());
		// After the current registro is removed, next() returns the next one, c100b, not a skipped
		// or stale entry.
		assertEquals("depois de excluir o atual, next() dá o seguinte", c100b.getId(), ((Registro) scroll.next()).getId());
		assertEquals(1, scroll.getQuantidade());
		// Of the three C170s, only c170b, the child of the surviving C100, is left.
		assertEquals(1, dao.selecionarQuantidade(meta("C170")));
		// Passing null instead of a filter list is accepted and selects without filtering.
		assertEquals(c170b.getId(), dao.selecionarPrimeiroRegistro(meta("C170"), null).getId());
	}

	@Test
	public void idsRecomecamEm1DepoisDeRemoverTodos() throws Exception
	{
		participante("A", "Ana");
		// The first participant got id 1, so the second gets 2.
		assertEquals(Long.valueOf(2), participante("B", "Bruno").getId());
		dao.removerTodos(meta("0150"));
		assertEquals(0, dao.selecionarQuantidade(meta("0150")));
		// After removerTodos, numbering restarts at 1 instead of continuing at 3.
		assertEquals(Long.valueOf(1), participante("C", "Carla").getId());
	}

	@Test
	public void iteradorAndaEmOrdemDeIdComPosicoesAPartirDeZero() throws Exception
	{
		// The codes X, A and M are not in alphabetical order, so the iterator order below can only
		// come from the ids.
		participante("X", "Ana");
		participante("A", "Bruno");
		participante("M", "Carla");
		// The last argument is 2, fewer than the three registros, yet indice(2) below still
		// reaches Carla.
		IIteradorRegistroScrollable scroll = dao.selecionarScrollable(meta("0150"), new ArrayList<>(), 2L);
		assertEquals(3, scroll.getQuantidade());
		assertEquals("Ana", scroll.indice(0).getCampo("NOME").getValor());
		assertEquals("Carla", scroll.indice(2).getCampo("NOME").getValor());
		// Positions are zero-based, so with three registros index 3 is past the end and returns
		// null.
		assertNull(scroll.indice(3));
		// primeiro positions the iterator on Ana, so the two next() calls return Bruno and Carla,
		// and a third next() returns null at the end.
		assertEquals("Ana", scroll.primeiro().getCampo("NOME").getValor());
		assertEquals("Bruno", ((Registro) scroll.next()).getCampo("NOME").getValor());
		assertEquals("Carla", ((Registro) scroll.next()).getCampo("NOME").getValor());
		assertNull(scroll.next());
		// ultimo moves to Carla, so anterior steps back to Bruno.
		assertEquals("Carla", scroll.ultimo().getCampo("NOME").getValor());
		assertEquals("Bruno", scroll.anterior().getCampo("NOME").getValor());
		// Bruno, with id 2, sits at zero-based position 1. Under a filter that keeps only Ana, he
		// is absent and -1 is returned.
		assertEquals(1, dao.selecionarPosicaoRegistro(meta("0150"), 2L, 1L, new ArrayList<>()));
		assertEquals(-1, dao.selecionarPosicaoRegistro(meta("0150"), 2L, 1L, Arrays.asList(filtro("NOME", "A%", EnumComparadores.LIKE, null))));

		Registro novo = new Registro(0, meta("0150"));
		novo.getCampo("NOME").setValor("Davi");
		// Adding through the iterator stores the registro and appends it: the count becomes 4 and
		// ultimo returns it.
		scroll.adicionarRegistro(novo);
		assertEquals(4, scroll.getQuantidade());
		assertEquals("Davi", scroll.ultimo().getCampo("NOME").getValor());
		novo.getCampo("NOME").setValor("Daniel");
		// After atualizarRegistro, position 3 returns the new name, so the iterator does not keep
		// the old value.
		scroll.atualizarRegistro(novo);
		assertEquals("Daniel", scroll.indice(3).getCampo("NOME").getValor());
	}

	@Test
	public void reabrirMostraOsDadosGravados() throws Exception
	{
		// participante never sets REG, so the "0150" read back at the end is filled in by the
		// persistence itself.
		participante("7", "Ana");
		persistencia.fecharPersistencia();
		// abrirPersistencia also swaps dao, so the old DAO is not reused after the close.
		persistencia = abrirPersistencia();
		Registro lido = persistencia.getRegistroDAO().selecionarRegistro(meta("0150"), 1L);
		assertEquals(Arrays.asList("0150", "7", "Ana"), Arrays.asList(lido.getCampo("REG").getValor(), lido.getCampo("COD_PART").getValor(),
				lido.getCampo("NOME").getValor()));
	}

	private IPersistencia abrirPersistencia() throws Exception
	{
		// Opening with the same name and folder as before is what lets a reopen find the data
		// written earlier.
		IPersistencia p = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia("teste", descritor,
				new ConfiguracaoConexaoPersistencia(pasta.getRoot()));
		dao = p.getRegistroDAO();
		return p;
	}

	private MetadadosRegistro meta(String id)
	{
		return descritor.getMetadadosRegistro(id);
	}

	private Registro inserir(String idRegistro, long idPai) throws Exception
	{
		Registro registro = new Registro(idPai, meta(idRegistro), true);
		dao.inserir(registro);
		return registro;
	}

	private Registro participante(String codigo, String nome) throws Exception
	{
		// Every participant hangs under parent id 1, which the ID_PAI filter test relies on.
		Registro registro = new Registro(1, meta("0150"), true);
		registro.getCampo("COD_PART").setValor(codigo);
		registro.getCampo("NOME").setValor(nome);
		dao.inserir(registro);
		return registro;
	}

	/**
	 * A null tipo compares as text, as the contrast between the MAIOR filters with and without
	 * UNSIGNED shows.
	 */
	private static FiltroCampoValorComparador filtro(String id, String valor, EnumComparadores comparador, EnumTipoPersistencia tipo)
	{
		return new FiltroCampoValorComparador(id, valor, comparador, tipo);
	}

	private long qtde(FiltroCampoValorComparador... filtros) throws Exception
	{
		// Counts only 0150 registros, combining all given filters.
		return dao.selecionarQuantidadeRegistros(meta("0150"), Arrays.asList(filtros));
	}
}
