/*
 * Stores a bookkeeping file in an embedded H2 database, and one instance acts as both the
 * persistence object and its record DAO. Each record type maps to a table with columns ID, ID_PAI
 * and one text column per field, in descriptor order; that same order drives INSERT values, SELECT
 * column reading and UPDATE assignments. Caller filters become parameterized WHERE conditions that
 * convert text-stored numbers, decimals and dates so comparisons follow their value. Every write
 * statement goes through executar, which bumps a version counter that the scrollable iterators
 * compare in order to drop cached pages. After fecharPersistencia, any further statement fails
 * with ExcecaoAcessoPersistencia.
 */
package br.gov.tordetra.vepxml.persistencia.h2;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumTipoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Processo: Escrituração gravada num banco H2 embutido (arquivo <code>pasta/nome.mv.db</code>).
 * <br>Descrição do Procedimento:
 * <br>- Uma tabela por registro do descritor ("REG_" + código): ID, ID_PAI e uma coluna de texto por campo;
 * <br>- As tabelas que faltam são criadas ao abrir;
 * <br>- O ID de um registro novo é o maior ID da tabela + 1;
 * <br>- Os filtros viram condições WHERE com parâmetros.
 */
public class PersistenciaH2 implements IPersistencia, IRegistroDAO
{

	/**
	 * Table names are this prefix plus the record code, quoted, so code C100 maps to "REG_C100".
	 */
	private static final String PREFIXO_TABELA = "REG_";

	/**
	 * Page size used when selecionarScrollable gets none; the iterator clamps any page size to the
	 * range 1 to 1000.
	 */
	private static final long TAMANHO_PAGINA_PADRAO = 100L;

	/**
	 * Null once closed; getConexao then refuses every statement.
	 */
	private Connection conexao;

	/** Muda a cada gravação: os iteradores descartam as páginas lidas antes dela. */
	private long versao;

	/**
	 * Opens or creates the database for the named bookkeeping inside the configured folder, then
	 * creates any missing tables.
	 */
	public PersistenciaH2(String nome, DescritorEscrituracao descritor, ConfiguracaoConexaoPersistencia configuracao)
			throws ExcecaoAcessoPersistencia
	{
		File pasta = configuracao.getPasta();
		// Creates the folder and any missing parents; an existing folder is left as it is.
		pasta.mkdirs();
		try
		{
			// The absolute path keeps the URL independent of the working directory.
			conexao = DriverManager.getConnection("jdbc:h2:file:" + new File(pasta, nome).getAbsolutePath(), "sa", "");
		}
		catch (SQLException e)
		{
			// The driver message is copied into the text and the SQLException is kept as the
			// cause.
			throw new ExcecaoAcessoPersistencia("Não foi possível abrir a escrituração " + nome + ": " + e.getMessage(), e);
		}
		try
		{
			criarTabelas(descritor);
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			// The connection just opened is closed before rethrowing, so a failed table setup does
			// not leave the database open.
			fecharPersistencia();
			throw e;
		}
	}

	/**
	 * Cria as tabelas que faltam: uma por registro do descritor, com índice em ID_PAI.
	 */
	private void criarTabelas(DescritorEscrituracao descritor) throws ExcecaoAcessoPersistencia
	{
		// One table and one parent index per record type in the descriptor, each created only if
		// missing, so existing data is kept across openings.
		for (String idRegistro : descritor.getListaIdRegistros())
		{
			MetadadosRegistro m = descritor.getMetadadosRegistro(idRegistro);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tabela(m))
					.append(" (ID BIGINT PRIMARY KEY, ID_PAI BIGINT NOT NULL");
			for (MetadadosCampo campo : m.getMetadadosCampos())
			{
				// Each field becomes a quoted, non-null text column that defaults to the empty
				// string, matching Campo, whose value is "" rather than null.
				sql.append(", ").append(aspas(campo.getId())).append(" VARCHAR NOT NULL DEFAULT ''");
			}
			executar(sql.append(')').toString());
			// The ID_PAI index serves the child lookups of removerDescendentes and of the child
			// iterators; its name is IDX_ plus the record code.
			executar("CREATE INDEX IF NOT EXISTS " + aspas("IDX_" + m.getId()) + " ON " + tabela(m) + " (ID_PAI)");
		}
	}

	@Override
	public IRegistroDAO getRegistroDAO()
	{
		// The instance is its own DAO, so DAO calls share the connection, the lock and the version
		// counter.
		return this;
	}

	@Override
	public synchronized void fecharPersistencia() throws ExcecaoAcessoPersistencia
	{
		// Closing twice is harmless because a null connection is skipped.
		if (conexao != null)
		{
			try
			{
				conexao.close();
				// Cleared only after close succeeds; if close throws, the field keeps the
				// connection.
				conexao = null;
			}
			catch (SQLException e)
			{
				throw new ExcecaoAcessoPersistencia("Erro ao fechar a persistência: " + e.getMessage(), e);
			}
		}
	}

	@Override
	public synchronized void inserir(Registro registro) throws ExcecaoAcessoPersistencia
	{
		MetadadosRegistro m = registro.getMetadadosRegistro();
		// A record whose type has a parent but whose idPai is 0 is stored under parent ID 1; root
		// types keep the given idPai.
		long idPai = registro.getIdPai() == 0 && m.getMetadadosRegistroPai() != null ? 1L : registro.getIdPai();
		// The new ID is one more than the largest stored ID, computed under the instance lock: an
		// empty table yields 1, and with IDs 4 and 7 present the next ID is 8.
		long id = consultar("SELECT COALESCE(MAX(ID), 0) + 1 FROM " + tabela(m), Collections.emptyList(),
				rs -> rs.next() ? rs.getLong(1) : 1L);
		// Parameter order matches colunas(m): ID, ID_PAI, then field values in descriptor order,
		// which is also the order in which Registro builds its fields.
		List<Object> parametros = new ArrayList<Object>(Arrays.asList(id, idPai));
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(tabela(m)).append(" (").append(colunas(m))
				.append(") VALUES (?, ?");
		for (int i = 0; i < registro.getCampos().size(); i++)
		{
			parametros.add(registro.getCampos().get(i).getValor());
			sql.append(", ?");
		}
		executar(sql.append(')').toString(), parametros.toArray());
		// The record receives its ID and adjusted parent only after the insert succeeds, and only
		// then does isPersistido return true.
		registro.setId(id);
		registro.setIdPai(idPai);
	}

	@Override
	public synchronized void atualizar(Registro registro) throws ExcecaoAcessoPersistencia
	{
		// Updating needs an ID, so a record that was never inserted is rejected.
		if (!registro.isPersistido())
		{
			throw new ExcecaoAcessoPersistencia("O registro " + registro.getMetadadosRegistro().getId() + " não está gravado.");
		}
		List<Object> parametros = new ArrayList<Object>();
		// ID_PAI is rewritten too, so a change of parent is saved here.
		StringBuilder sql = new StringBuilder("UPDATE ").append(tabela(registro.getMetadadosRegistro())).append(" SET ID_PAI = ?");
		parametros.add(registro.getIdPai());
		for (int i = 0; i < registro.getCampos().size(); i++)
		{
			sql.append(", ").append(aspas(registro.getCampos().get(i).getID())).append(" = ?");
			parametros.add(registro.getCampos().get(i).getValor());
		}
		// The ID is bound last because the WHERE placeholder follows all SET placeholders.
		parametros.add(registro.getId());
		// Zero changed rows means no row has this ID; it is reported with the record's text.
		if (executar(sql.append(" WHERE ID = ?").toString(), parametros.toArray()) == 0)
		{
			throw new ExcecaoAcessoPersistencia("Registro não encontrado: " + registro);
		}
	}

	@Override
	public synchronized void removerTodos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia
	{
		// Deletes every row of this type only; rows of child types are not touched.
		executar("DELETE FROM " + tabela(metadadosRegistro));
	}

	/**
	 * Exclui o registro e todos os seus descendentes (pelo ID_PAI dos registros filhos, recursivamente), numa transação.
	 * O registro deixa de estar persistido.
	 */
	public synchronized void remover(Registro registro) throws ExcecaoAcessoPersistencia
	{
		// An unsaved record has no stored rows, so the call does nothing.
		if (!registro.isPersistido())
		{
			return;
		}
		Connection c = getConexao();
		try
		{
			// Turning autocommit off makes the descendant deletes and the record's own delete one
			// transaction: either all rows go, or the rollback below restores them.
			c.setAutoCommit(false);
			// Descendants are removed first, and the record's own row after them.
			removerDescendentes(registro.getMetadadosRegistro(), registro.getId());
			executar("DELETE FROM " + tabela(registro.getMetadadosRegistro()) + " WHERE ID = ?", registro.getId());
			c.commit();
			// The ID is cleared only after the commit, so a failed delete leaves the record still
			// persisted.
			registro.setId(null);
		}
		catch (SQLException | ExcecaoAcessoPersistencia e)
		{
			try
			{
				c.rollback();
			}
			catch (SQLException e2)
			{
				// A rollback failure is attached to the original error rather than replacing it.
				e.addSuppressed(e2);
			}
			// Errors already of the checked type pass through unchanged; SQLExceptions from
			// setAutoCommit or commit are wrapped with the record's text.
			throw e instanceof ExcecaoAcessoPersistencia ? (ExcecaoAcessoPersistencia) e
					: new ExcecaoAcessoPersistencia("Erro ao excluir " + registro + ": " + e.getMessage(), e);
		}
		finally
		{
			try
			{
				// Autocommit is restored in every outcome, so later single statements commit on
				// their own.
				c.setAutoCommit(true);
			}
			catch (SQLException e)
			{
				// a conexão já está inutilizada; o erro original, se houver, já foi lançado
			}
		}
	}

	/**
	 * Deletes, depth first, every row below the row with this id of type m, across all child
	 * record types.
	 */
	private void removerDescendentes(MetadadosRegistro m, long id) throws ExcecaoAcessoPersistencia
	{
		for (MetadadosRegistro filho : m.getMetadadosRegistros())
		{
			// Child IDs are read before their rows are deleted, because once a child row is gone
			// its own children can no longer be found through it; removing a root with child 5
			// first clears rows whose ID_PAI is 5 in the grandchild tables.
			for (Long idFilho : selecionarIds(filho, " WHERE ID_PAI = ?", Collections.singletonList(id)))
			{
				removerDescendentes(filho, idFilho);
			}
			executar("DELETE FROM " + tabela(filho) + " WHERE ID_PAI = ?", id);
		}
	}

	@Override
	public long selecionarQuantidade(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia
	{
		// A null filter list adds no conditions, so every row of the type is counted.
		return selecionarQuantidadeRegistros(metadadosRegistro, null);
	}

	@Override
	public synchronized long selecionarQuantidadeRegistros(MetadadosRegistro metadadosRegistro,
			List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia
	{
		List<Object> parametros = new ArrayList<Object>();
		// Passing null as idPai means no parent restriction.
		String where = where(metadadosRegistro, null, filtros, parametros);
		return consultar("SELECT COUNT(*) FROM " + tabela(metadadosRegistro) + where, parametros, rs -> rs.next() ? rs.getLong(1) : 0L);
	}

	@Override
	public synchronized Registro selecionarPrimeiroRegistro(MetadadosRegistro metadadosRegistro,
			List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia
	{
		List<Object> parametros = new ArrayList<Object>();
		String where = where(metadadosRegistro, null, filtros, parametros);
		// Ordering by ID with LIMIT 1 returns the matching row with the lowest ID, or null when
		// none match.
		List<Registro> lista = selecionar(metadadosRegistro, where + " ORDER BY ID LIMIT 1", parametros);
		return lista.isEmpty() ? null : lista.get(0);
	}

	@Override
	public synchronized Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, long id)
			throws ExcecaoAcessoPersistencia
	{
		List<Registro> lista = selecionar(metadadosRegistro, " WHERE ID = ?", Collections.singletonList(id));
		return lista.isEmpty() ? null : lista.get(0);
	}

	@Override
	public Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros)
			throws ExcecaoAcessoPersistencia
	{
		// Same result as selecionarPrimeiroRegistro: the matching row with the lowest ID.
		return selecionarPrimeiroRegistro(metadadosRegistro, filtros);
	}

	@Override
	public synchronized List<Registro> selecionarRegistrosAscendentes(Registro registro) throws ExcecaoAcessoPersistencia
	{
		List<Registro> ascendentes = new ArrayList<Registro>();
		// Walks up through the parent types using each row's ID_PAI, stopping at a root type or at
		// a parent row that no longer exists.
		MetadadosRegistro pai = registro.getMetadadosRegistro().getMetadadosRegistroPai();
		long idPai = registro.getIdPai();
		while (pai != null)
		{
			Registro registroPai = selecionarRegistro(pai, idPai);
			if (registroPai == null)
			{
				break;
			}
			// Inserting at the front keeps the list ordered from the root down; for a record two
			// levels below the root the result is root, then direct parent.
			ascendentes.add(0, registroPai);
			idPai = registroPai.getIdPai();
			pai = pai.getMetadadosRegistroPai();
		}
		return ascendentes;
	}

	@Override
	public synchronized long selecionarPosicaoRegistro(MetadadosRegistro metadadosRegistro, Long id, long idPai,
			List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia
	{
		// An unsaved record has no position.
		if (id == null)
		{
			return -1;
		}
		// The two ID parameters come first because their placeholders sit in the SELECT list,
		// before those of the WHERE clause.
		List<Object> parametros = new ArrayList<Object>(Arrays.asList(id, id));
		// An idPai of 0 means no parent restriction.
		String where = where(metadadosRegistro, idPai != 0 ? idPai : null, filtros, parametros);
		// The position is the count of matching rows with a smaller ID, but only if the ID itself
		// matches: with matching IDs 3, 5 and 9, ID 9 gives 2 and ID 4 gives -1.
		return consultar("SELECT COUNT(CASE WHEN ID < ? THEN 1 END), COUNT(CASE WHEN ID = ? THEN 1 END) FROM "
				+ tabela(metadadosRegistro) + where, parametros, rs -> rs.next() && rs.getLong(2) > 0 ? rs.getLong(1) : -1L);
	}

	@Override
	public IIteradorRegistroScrollable selecionarScrollable(MetadadosRegistro metadadosRegistro,
			List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia
	{
		// Uses the default page size of 100.
		return selecionarScrollable(metadadosRegistro, filtros, TAMANHO_PAGINA_PADRAO);
	}

	@Override
	public IIteradorRegistroScrollable selecionarScrollable(MetadadosRegistro metadadosRegistro,
			List<FiltroCampoValorComparador> filtros, long tamanhoPagina) throws ExcecaoAcessoPersistencia
	{
		return criarIterador(metadadosRegistro, null, filtros, tamanhoPagina);
	}

	@Override
	public IIteradorRegistroScrollable selecionarRegistrosFilhosScrollable(MetadadosRegistro metadadosRegistro, long idPai,
			List<FiltroCampoValorComparador> filtros, long tamanhoPagina) throws ExcecaoAcessoPersistencia
	{
		// Limits the iterator to rows whose ID_PAI equals idPai.
		return criarIterador(metadadosRegistro, idPai, filtros, tamanhoPagina);
	}

	private synchronized IIteradorRegistroScrollable criarIterador(MetadadosRegistro m, Long idPai,
			List<FiltroCampoValorComparador> filtros, long tamanhoPagina) throws ExcecaoAcessoPersistencia
	{
		List<Object> parametros = new ArrayList<Object>();
		String where = where(m, idPai, filtros, parametros);
		// The iterator gets a snapshot of the matching IDs in ascending order; rows deleted later
		// come back as null when their page is read.
		return new IteradorRegistroScrollableH2(this, m, selecionarIds(m, where, parametros), tamanhoPagina);
	}

	/**
	 * @return os registros do tipo com esses IDs, por ID (os que não existem mais ficam de fora)
	 */
	synchronized Map<Long, Registro> selecionarPorIds(MetadadosRegistro m, List<Long> ids) throws ExcecaoAcessoPersistencia
	{
		Map<Long, Registro> registros = new HashMap<Long, Registro>();
		// An empty list skips the query, which would otherwise have an empty IN list.
		if (!ids.isEmpty())
		{
			// One placeholder per ID, so three IDs give "?, ?, ?".
			String marcadores = String.join(", ", Collections.nCopies(ids.size(), "?"));
			for (Registro registro : selecionar(m, " WHERE ID IN (" + marcadores + ")", new ArrayList<Object>(ids)))
			{
				// Keyed by ID so the iterator can look up each position; IDs with no row are
				// simply absent.
				registros.put(registro.getId(), registro);
			}
		}
		return registros;
	}

	/**
	 * @return número que muda a cada gravação
	 */
	synchronized long getVersao()
	{
		// Read under the lock so that an increment made by a concurrent write is seen.
		return versao;
	}

	private List<Long> selecionarIds(MetadadosRegistro m, String where, List<Object> parametros)
			throws ExcecaoAcessoPersistencia
	{
		// The iterators' positions rely on this ascending ID order.
		return consultar("SELECT ID FROM " + tabela(m) + where + " ORDER BY ID", parametros, rs ->
		{
			List<Long> ids = new ArrayList<Long>();
			while (rs.next())
			{
				ids.add(rs.getLong(1));
			}
			return ids;
		});
	}

	private List<Registro> selecionar(MetadadosRegistro m, String where, List<Object> parametros)
			throws ExcecaoAcessoPersistencia
	{
		return consultar("SELECT " + colunas(m) + " FROM " + tabela(m) + where, parametros, rs ->
		{
			List<Registro> registros = new ArrayList<Registro>();
			while (rs.next())
			{
				// Columns 1 and 2 are ID and ID_PAI; the false flag skips filling REG, since every
				// value comes from the row.
				Registro registro = new Registro(rs.getLong(2), m, false);
				registro.setId(rs.getLong(1));
				for (int i = 0; i < registro.getCampos().size(); i++)
				{
					// Field i is read from column i + 3, following the order of colunas(m).
					registro.getCampos().get(i).setValor(rs.getString(i + 3));
				}
				registros.add(registro);
			}
			return registros;
		});
	}

	/**
	 * Monta a cláusula WHERE (com espaço inicial) e acrescenta os seus parâmetros a <code>parametros</code>.
	 */
	private String where(MetadadosRegistro m, Long idPai, List<FiltroCampoValorComparador> filtros, List<Object> parametros)
			throws ExcecaoAcessoPersistencia
	{
		// The always-true start lets each condition be added with AND; with no parent and no
		// filters, the clause matches every row.
		StringBuilder sql = new StringBuilder(" WHERE 1 = 1");
		if (idPai != null)
		{
			sql.append(" AND ID_PAI = ?");
			parametros.add(idPai);
		}
		// A null filter list is treated as empty.
		for (FiltroCampoValorComparador filtro : filtros == null ? Collections.<FiltroCampoValorComparador> emptyList() : filtros)
		{
			sql.append(" AND ").append(condicao(m, filtro, parametros));
		}
		return sql.toString();
	}

	private String condicao(MetadadosRegistro m, FiltroCampoValorComparador filtro, List<Object> parametros)
			throws ExcecaoAcessoPersistencia
	{
		// ID and ID_PAI are accepted even though they are not descriptor fields; any other unknown
		// field id is rejected.
		boolean estrutural = EnumVepCamposEstruturais.isEstrutural(filtro.getId());
		if (!estrutural && m.getMetadadosCampo(filtro.getId()) == null)
		{
			throw new ExcecaoAcessoPersistencia("O registro " + m.getId() + " não tem o campo " + filtro.getId() + ".");
		}
		// Structural columns are unquoted BIGINT columns, while field columns are quoted text.
		String coluna = estrutural ? filtro.getId() : aspas(filtro.getId());
		EnumComparadores comparador = filtro.getComparador();
		if (comparador == EnumComparadores.LIKE)
		{
			parametros.add(filtro.getValor());
			// LIKE compares as text and binds the value unchanged, so any wildcards must come from
			// the caller.
			return "CAST(" + coluna + " AS VARCHAR) LIKE ?";
		}
		// Structural columns and filters cast as UNSIGNED are compared as whole numbers.
		boolean numerico = estrutural || filtro.getTipoCast() == EnumTipoPersistencia.UNSIGNED;
		if (numerico && !estrutural)
		{
			// For text fields, dots are removed and blanks trimmed, and an empty result becomes
			// NULL before the cast, so "1.234" compares as 1234 and an empty value satisfies no
			// comparison.
			coluna = "CAST(NULLIF(TRIM(REPLACE(" + coluna + ", '.', '')), '') AS BIGINT)";
		}
		// decimais ("1234,56") e datas (DDMMAAAA) gravados como texto são comparados pelo valor
		MetadadosCampo campo = numerico ? null : m.getMetadadosCampo(filtro.getId());
		// Decimal and date handling applies only to non-numeric filters on descriptor fields.
		boolean decimal = campo != null && campo.getCasasDecimais() > 0;
		boolean data = campo != null && campo.getTipo() == EnumTipoCampo.DATA;
		if (decimal)
		{
			// Thousands dots are dropped and the comma becomes the decimal point, so "1.234,56" is
			// compared as 1234.56; empty text becomes NULL.
			coluna = "CAST(NULLIF(REPLACE(REPLACE(TRIM(" + coluna + "), '.', ''), ',', '.'), '') AS DECIMAL(38, 10))";
		}
		else if (data)
		{
			// Reorders ddMMyyyy text as yyyyMMdd (characters 5 to 8, then 3 to 4, then 1 to 2), so
			// that text comparison follows calendar order.
			coluna = "NULLIF(SUBSTRING(" + coluna + ", 5, 4) || SUBSTRING(" + coluna + ", 3, 2) || SUBSTRING(" + coluna + ", 1, 2), '')";
		}
		// ENTRE takes "start;end"; the -1 limit keeps trailing empty parts, so "10;" still yields
		// two values, while "10" yields one and fails the check below.
		String[] valores = comparador == EnumComparadores.ENTRE ? String.valueOf(filtro.getValor()).split(";", -1)
				: new String[] { filtro.getValor() };
		if (valores.length != (comparador == EnumComparadores.ENTRE ? 2 : 1))
		{
			throw new ExcecaoAcessoPersistencia("O valor do filtro ENTRE deve ser \"início;fim\": " + filtro.getValor());
		}
		for (String valor : valores)
		{
			// Each value is converted the same way as its column: to Long, to BigDecimal at the
			// field's scale, or, for dates of exactly 8 characters, reordered to yyyyMMdd; other
			// values are bound as given.
			parametros.add(numerico ? numero(filtro.getId(), valor) : decimal ? decimal(filtro.getId(), valor, campo.getCasasDecimais())
					: data && valor.length() == 8 ? valor.substring(4) + valor.substring(2, 4) + valor.substring(0, 2) : valor);
		}
		// ENTRE gets two placeholders joined by AND after its operator; every other comparator
		// gets one.
		return coluna + " " + comparador.getOperadorSql() + (comparador == EnumComparadores.ENTRE ? " ? AND ?" : " ?");
	}

	private static Long numero(String idCampo, String valor) throws ExcecaoAcessoPersistencia
	{
		try
		{
			// Trims and drops thousands dots, so " 1.234 " becomes 1234; null or non-numeric text
			// is reported as a checked error.
			return Long.valueOf(valor.trim().replace(".", ""));
		}
		catch (RuntimeException e)
		{
			throw new ExcecaoAcessoPersistencia("Valor não numérico no filtro do campo " + idCampo + ": " + valor, e);
		}
	}

	private static BigDecimal decimal(String idCampo, String valor, int casasDecimais) throws ExcecaoAcessoPersistencia
	{
		try
		{
			// Rounds half up to the field's scale, so "1,235" with 2 places becomes 1.24.
			return Campo.converte2BigDecimal(valor, casasDecimais);
		}
		catch (RuntimeException e)
		{
			throw new ExcecaoAcessoPersistencia("Valor não numérico no filtro do campo " + idCampo + ": " + valor, e);
		}
	}

	private static String tabela(MetadadosRegistro m)
	{
		return aspas(PREFIXO_TABELA + m.getId());
	}

	private static String colunas(MetadadosRegistro m)
	{
		// This column order is the one that inserir binds and selecionar reads.
		StringBuilder sb = new StringBuilder("ID, ID_PAI");
		for (MetadadosCampo campo : m.getMetadadosCampos())
		{
			sb.append(", ").append(aspas(campo.getId()));
		}
		return sb.toString();
	}

	private static String aspas(String identificador)
	{
		// Double quotes inside the name are doubled, so a"b becomes "a""b"; quoted names are
		// matched with exact case.
		return '"' + identificador.replace("\"", "\"\"") + '"';
	}

	private Connection getConexao() throws ExcecaoAcessoPersistencia
	{
		if (conexao == null)
		{
			// Every statement issued after fecharPersistencia fails here.
			throw new ExcecaoAcessoPersistencia("A persistência está fechada.");
		}
		return conexao;
	}

	/**
	 * Executa um comando de gravação.
	 *
	 * @return a quantidade de linhas alteradas
	 */
	private int executar(String sql, Object... parametros) throws ExcecaoAcessoPersistencia
	{
		try (PreparedStatement ps = getConexao().prepareStatement(sql))
		{
			for (int i = 0; i < parametros.length; i++)
			{
				// JDBC parameter indexes start at 1.
				ps.setObject(i + 1, parametros[i]);
			}
			// The version is bumped for every write statement, before it runs, so iterators drop
			// cached pages even when the statement then fails.
			versao++;
			return ps.executeUpdate();
		}
		catch (SQLException e)
		{
			throw new ExcecaoAcessoPersistencia("Erro ao gravar na persistência: " + e.getMessage(), e);
		}
	}

	private <T> T consultar(String sql, List<?> parametros, LeitorResultado<T> leitor) throws ExcecaoAcessoPersistencia
	{
		try (PreparedStatement ps = getConexao().prepareStatement(sql))
		{
			for (int i = 0; i < parametros.size(); i++)
			{
				ps.setObject(i + 1, parametros.get(i));
			}
			try (ResultSet rs = ps.executeQuery())
			{
				// The reader runs while the result set is open; the result set and the statement
				// close when the reader returns or throws.
				return leitor.ler(rs);
			}
		}
		catch (SQLException e)
		{
			throw new ExcecaoAcessoPersistencia("Erro ao consultar a persistência: " + e.getMessage(), e);
		}
	}

	/**
	 * Lê o resultado de uma consulta.
	 */
	private interface LeitorResultado<T>
	{
		/**
		 * May throw SQLException, which consultar wraps in ExcecaoAcessoPersistencia.
		 */
		T ler(ResultSet rs) throws SQLException;
	}
}
