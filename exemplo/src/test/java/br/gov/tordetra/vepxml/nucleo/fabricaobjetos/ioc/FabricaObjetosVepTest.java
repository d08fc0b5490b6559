/*
 * Opens an escrituração for editing through the facade overload that takes a configuration
 * resource path, then checks what its object factory hands out. The edit's persistence, session,
 * exception handler and descriptor, and the factory itself, come back as the very instances the
 * edit holds. Two successive calls give the same obrigatoriedade manager. An unbound concrete
 * class gets a new, injected object on each call. A data source looked up by id is built from the
 * descriptor's configurator and returned again on later lookups.
 */
package br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.fachada.FachadaVepModuloEdicao;
import br.gov.tordetra.vepxml.edicao.geradortitulo.GeradorTituloCabecalhoRotuloDescritor;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.ComponenteCustomizado;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import java.util.Date;
import java.util.HashMap;

import com.google.inject.Inject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * As ligações da fábrica de objetos de uma escrituração aberta pela sobrecarga que recebe o caminho da configuração.
 */
public class FabricaObjetosVepTest
{

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	/** Classe concreta sem ligação: a fábrica a cria e injeta. */
	public static class ObjetoInjetado
	{

		@Inject
		IPersistencia persistencia;
	}

	@Test
	public void ligacoesObjetosNovosEUmObjetoParametrizadoPorId() throws Exception
	{
		DescritorEscrituracao descritor = DescritorEscrituracao.ler(getClass().getResourceAsStream("/descritor/descritor-exemplo.xml"));
		// The handler does nothing; only its identity is checked against what the factory returns.
		ITratadorExcecao tratador = e -> {
		};
		// The persistence files are created under the temporary folder, which the rule deletes
		// after the test.
		EdicaoEscrituracao edicao = FachadaVepModuloEdicao.abrirEscrituracaoParaEdicao(new Date(), tratador, descritor, "fabrica",
				new ConfiguracaoConexaoPersistencia(pasta.getRoot()), "/configuracoes/configuracoes-ioc-edicao.xml",
				new HashMap<Integer, ComponenteCustomizado>());
		try
		{
			FabricaObjetosVep fabrica = edicao.getFabricaObjetos();
			// The first five checks use assertSame, so the factory must return the objects the
			// edit already holds, not copies.
			assertSame(edicao.getPersistencia(), fabrica.getInstancia(IPersistencia.class));
			assertSame(edicao.getSessao(), fabrica.getInstancia(SessaoVep.class));
			assertSame(tratador, fabrica.getInstancia(ITratadorExcecao.class));
			assertSame(descritor, fabrica.getInstancia(DescritorEscrituracao.class));
			assertSame(fabrica, fabrica.getInstancia(FabricaObjetosVep.class));
			assertTrue(fabrica.getInstancia(IGeradorTitulo.class) instanceof GeradorTituloCabecalhoRotuloDescritor);
			// Both calls return the same object.
			assertSame(fabrica.getInstancia(IGerenteObrigatoriedade.class), fabrica.getInstancia(IGerenteObrigatoriedade.class));

			ObjetoInjetado novo = fabrica.getInstancia(ObjetoInjetado.class);
			// Each call builds a new object, unlike the bound types above, yet its @Inject field
			// still receives the edit's persistence.
			assertNotSame(novo, fabrica.getInstancia(ObjetoInjetado.class));
			assertSame(edicao.getPersistencia(), novo.persistencia);

			// "participantes" is the data source the sample descriptor's configurator declares. It
			// is cast because getInstanciaPorId is used here with no type argument.
			DataSourcePersistenciaVep participantes = (DataSourcePersistenciaVep) fabrica.getInstanciaPorId("participantes");
			assertSame(participantes, fabrica.getInstanciaPorId("participantes"));
			// The data source is configured to read 0150 registros, keyed by their COD_PART campo.
			assertEquals("0150", participantes.getMetadadosRegistro().getId());
			assertEquals("COD_PART", participantes.getCampoCodigo());
			// The persistence was just created and nothing was inserted, so the data source has no
			// items.
			assertEquals(0, participantes.getQtdeItens());
		}
		finally
		{
			// Closing in finally releases the persistence even when an assertion above fails.
			edicao.fechar();
		}
	}
}
