/*
 * Drives the search panel of the Documentos tab through the example screen. Each test sets the
 * field combo, the comparator and the value of a PainelPesquisarPorCampo, clicks Pesquisar and
 * counts the rows left in the table. The @Before step opens a fresh screen in a temporary folder
 * and stores three 0150 participants and three C100 documents. The NUM_DOC, DT_DOC and VL_DOC
 * values of those documents give different counts when compared by value than when compared as
 * text. Helpers read and change Swing state through TelaExemplo.naTela. Clicks that open modal
 * dialogs go through TelaExemplo.depois, so the test goes on to fetch the dialog.
 */
package br.gov.tordetra.vepxml.edicao.view.pesquisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.datasource.DialogPesquisarDadosCadastrais;
import br.gov.tordetra.vepxml.exemplo.TelaExemplo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;

import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pesquisa na aba e no diálogo Pesquisar, combo de data source e busca cadastral, e o filtro que o painel
 * Pesquisar monta para cada tipo de campo e comparador.
 */
public class PesquisaTest
{

	/**
	 * A new directory for each test, passed to abrirTela as its root folder, so no test sees
	 * another test's escrituração.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private TelaExemplo tela;

	private PainelExibirRegistrosTabular aba;

	@Before
	public void abrirDocumentos() throws Exception
	{
		tela = TelaExemplo.abrirTela("teste", pasta.getRoot(), true);
		// Participant codes 2, 10 and 9 are reused as COD_PART by the C100 rows below. Of these
		// codes, only 10 contains the digit 1, which the single-row search in the first test
		// relies on.
		inserir("0150", "COD_PART", "2", "NOME", "Ana");
		inserir("0150", "COD_PART", "10", "NOME", "Bruno");
		inserir("0150", "COD_PART", "9", "NOME", "Carla");
		// NUM_DOC 5, 20 and 100 order differently as numbers and as text. The dates span two
		// years, and the values use a comma decimal (50,00, 150,00 and 9,90). The filter cases
		// below count on exactly these values.
		inserir("C100", "COD_PART", "2", "NUM_DOC", "5", "DT_DOC", "15012024", "VL_DOC", "50,00");
		inserir("C100", "COD_PART", "10", "NUM_DOC", "20", "DT_DOC", "10022024", "VL_DOC", "150,00");
		inserir("C100", "COD_PART", "9", "NUM_DOC", "100", "DT_DOC", "05032023", "VL_DOC", "9,90");
		tela.selecionarNo("Escrituração", "Documentos");
		// The tab is looked up only after the node is selected; esperar returns the
		// PainelExibirRegistrosTabular that the selection shows.
		aba = TelaExemplo.esperar(PainelExibirRegistrosTabular.class);
	}

	@After
	public void fechar() throws Exception
	{
		tela.fecharJanela();
	}

	@Test
	public void pesquisaNaAbaENoDialogoPesquisarAchaEAbreRegistros() throws Exception
	{
		// A null comparator leaves the combo untouched, so the panel's default comparison applies.
		// Of codes 2, 10 and 9, only 10 matches "1".
		pesquisar(aba.getPainelPesquisarPorCampo(), "COD_PART", null, "1", null);
		assertEquals(1, linhas(aba));

		// Pesquisar opens a modal dialog, so the click is posted with clicarDepois and the dialog
		// is fetched afterwards with esperar.
		clicarDepois(aba.getPnlBotoes().getBtnPesquisar());
		DialogPesquisarRegistro dialogo = TelaExemplo.esperar(DialogPesquisarRegistro.class);
		final PainelExibirRegistrosTabular lista = dialogo.painelPesquisarRegistro.painelExibirRegistrosTabular;
		assertEquals("o diálogo recebe o filtro da aba", 1, linhas(lista));
		TelaExemplo.depois(new Runnable()
		{

			public void run()
			{
				// Selecting row 0 and calling linha2ClicksOuEnter stands in for a double click,
				// which opens the record's window from inside the dialog.
				lista.getTabelaRegistros().setRowSelectionInterval(0, 0);
				lista.getTabelaRegistros().linha2ClicksOuEnter();
			}
		});
		Window janelaRegistro = SwingUtilities.getWindowAncestor(TelaExemplo.esperar(PainelRegistro.class));
		// Polls up to 50 times at 100 ms, about 5 s, for the record window to take focus. If the
		// dialog blocked it, it would never get focus and the next assertion fails.
		for (int tentativa = 0; tentativa < 50 && !janelaRegistro.isFocused(); tentativa++)
		{
			Thread.sleep(100);
		}
		assertTrue("a janela do registro aberta no diálogo não fica bloqueada por ele", janelaRegistro.isFocused());
		// The record window is disposed together with the dialog that opened it, then esperarTela
		// runs.
		fecharJanelas(janelaRegistro, dialogo);

		// Recarregar drops the filter and brings back all three documents.
		clicar(aba.getPainelPesquisarPorCampo().getBotaoRecarregar());
		assertEquals(3, linhas(aba));
	}

	@Test
	public void filtroDaPesquisaSegueOTipoDoCampoEOComparador() throws Exception
	{
		PainelPesquisarPorCampo painel = aba.getPainelPesquisarPorCampo();
		// números comparados como números: como texto "100" < "20" < "5"
		Object[][] casos = { { EnumComparadores.IGUAL, "20", 1 }, { EnumComparadores.DIFERENTE, "20", 2 }, { EnumComparadores.MAIOR, "5", 2 },
				{ EnumComparadores.MAIORIGUAL, "20", 2 }, { EnumComparadores.MENOR, "100", 2 }, { EnumComparadores.MENORIGUAL, "20", 2 } };
		// Each case is {comparator, value, expected rows}. With NUM_DOC 5, 20 and 100, MAIOR 5
		// matches 20 and 100, giving 2. As text, neither "100" nor "20" is greater than "5", so
		// the count would be 0. The same panel is reused, so each search overwrites the previous
		// comparator and value.
		for (Object[] caso : casos)
		{
			pesquisar(painel, "NUM_DOC", (EnumComparadores) caso[0], (String) caso[1], null);
			assertEquals(caso[0] + " " + caso[1], caso[2], linhas(aba));
		}
		// ENTRE 5 and 20 includes both ends: 5 and 20 match, 100 does not, giving 2.
		pesquisar(painel, "NUM_DOC", EnumComparadores.ENTRE, "5", "20");
		assertEquals(2, linhas(aba));
		assertEquals("ENTRE vira maior ou igual + menor ou igual", 2, painel.getFiltroAPartirDosDadosInformados().size());

		// trocar de campo volta o comparador e descarta o segundo valor do ENTRE anterior
		pesquisar(painel, "VL_DOC", null, "50,00", null);
		// Choosing VL_DOC is what resets the comparator. The search for 50,00 then matches only
		// the document with that value.
		assertNull(painel.getComparador());
		assertEquals(1, linhas(aba));

		// moeda e data comparadas pelo valor, não como texto
		pesquisar(painel, "VL_DOC", EnumComparadores.ENTRE, "10,00", "100,00");
		// Compared as amounts, only 50,00 lies between 10,00 and 100,00; 9,90 and 150,00 fall
		// outside.
		assertEquals(1, linhas(aba));
		// Compared as dates, only 10/02/2024 is after 01/02/2024. As ddmmyyyy text, all three of
		// "15012024", "10022024" and "05032023" sort after "01022024".
		pesquisar(painel, "DT_DOC", EnumComparadores.MAIOR, "01022024", null);
		assertEquals(1, linhas(aba));

		// campo texto com comparador (editor numérico no descritor): IGUAL compara o valor digitado, sem o curinga do LIKE,
		// na aba e no diálogo de seleção de registro
		final MetadadosRegistro c100 = painel.metadadosRegistro;
		// A second, separate search dialog on the same persistence and object factory. It receives
		// the C100 metadata and the C100 record read by id 1.
		final DialogSelecionarRegistro dialogo = TelaExemplo.naTela(new Callable<DialogSelecionarRegistro>()
		{

			public DialogSelecionarRegistro call() throws Exception
			{
				return new DialogSelecionarRegistro((JFrame) SwingUtilities.getWindowAncestor(aba), false, tela.getEdicao().getPersistencia(),
						tela.getEdicao().getFabricaObjetos(), tela.getEdicao().getPersistencia().getRegistroDAO().selecionarRegistro(c100, 1), c100,
						"Pesquisar Registro", "");
			}
		});
		// The same steps run on the tab's panel and on the dialog's panel, so both must apply
		// IGUAL to COD_PART in the same way.
		for (final PainelPesquisarPorCampo pesquisa : new PainelPesquisarPorCampo[] { painel, dialogo.pnlPesquisarPorCampo })
		{
			TelaExemplo.depois(new Runnable()
			{

				public void run()
				{
					pesquisa.getComboCamposDoRegistroPesquisar().setSelectedItem(c100.getMetadadosCampo("COD_PART"));
					// The comparator combo is made visible so that IGUAL can be picked for this
					// text field.
					pesquisa.getComboComparador().setVisible(true);
					pesquisa.getComboComparador().setSelectedItem(EnumComparadores.IGUAL);
					// An exact match on "10" leaves one document, the one with participant 10, on
					// each side.
					pesquisa.campoParametroPesquisa.getInformacao().setConteudo("10");
					pesquisa.getBotaoPesquisar().doClick();
				}
			});
			// Waits for the posted click to run before moving on to the next panel or to the
			// assertions.
			TelaExemplo.esperarTela();
		}
		assertEquals(1, linhas(aba));
		assertEquals(1, dialogo.getTabela().getRowCount());
		fecharJanelas(dialogo);
	}

	@Test
	public void comboDoDataSourceEBuscaCadastralPoemOCodigo() throws Exception
	{
		// Opens the first document's window. Its participant field holds a combo of the
		// participants data source and a "..." button for the cadastral search.
		TelaExemplo.depois(new Runnable()
		{

			public void run()
			{
				aba.getTabelaRegistros().setRowSelectionInterval(0, 0);
				aba.getTabelaRegistros().linha2ClicksOuEnter();
			}
		});
		final JEditColecaoTabularComBotaoPesquisar campo = TelaExemplo.esperar(JEditColecaoTabularComBotaoPesquisar.class);
		assertEquals("vazio + os 3 participantes", 4, TelaExemplo.componentes(campo, JComboBox.class).get(0).getItemCount());

		// The "..." button opens a modal search dialog, so the click is posted and the dialog is
		// fetched afterwards.
		clicarDepois(botao(campo, "..."));
		DialogPesquisarDadosCadastrais dialogo = TelaExemplo.esperar(DialogPesquisarDadosCadastrais.class);
		// um participante incluído durante a pesquisa também pode ser escolhido
		inserir("0150", "COD_PART", "11", "NOME", "Dora");
		final PainelExibirRegistrosTabular lista = TelaExemplo.componentes(dialogo, PainelExibirRegistrosTabular.class).get(0);
		TelaExemplo.naTela(new Callable<Void>()
		{

			public Void call()
			{
				// The reload brings in the fourth participant, and the test expects code 11 at row
				// index 3.
				lista.btnRecarregarClick();
				lista.getTabelaRegistros().setRowSelectionInterval(3, 3);
				return null;
			}
		});
		// OK writes the chosen code into the field; esperarTela lets that finish before the value
		// is read.
		clicar(botao(dialogo, "OK"));
		TelaExemplo.esperarTela();
		assertEquals("11", campo.getInformacao().asString());
		// chamaValidacao must accept 11, so the combo's options must now include the participant
		// added during the search.
		assertTrue("o código escolhido está entre as opções", TelaExemplo.naTela(new Callable<Boolean>()
		{

			public Boolean call()
			{
				return campo.chamaValidacao();
			}
		}));

		// os data sources fecham com a escrituração
		IDataSource participantes = (IDataSource) tela.getEdicao().getFabricaObjetos().getInstanciaPorId("participantes");
		fecharJanelas(SwingUtilities.getWindowAncestor(campo));
		// With the record window closed but the escrituração open, the count is still 4: the three
		// first participants plus code 11.
		assertEquals(4, participantes.getQtdeItens());
		tela.fecharJanela();
		// Once the main window is closed, reading the count must throw ExcecaoAcessoPersistencia.
		// A source that still returned its items would reach fail.
		try
		{
			participantes.getQtdeItens();
			fail("o data source ainda tinha os itens da escrituração fechada");
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			// relê da persistência fechada
		}
	}

	/**
	 * Builds a record under parent id 1 from alternating arguments (field, value, field, value)
	 * and stores it through the DAO, so an even count is expected.
	 */
	private void inserir(String idRegistro, String... campoValor) throws Exception
	{
		Registro registro = new Registro(1, tela.getEdicao().getDescritor().getMetadadosRegistro(idRegistro), true);
		for (int i = 0; i < campoValor.length; i += 2)
		{
			registro.getCampo(campoValor[i]).setValor(campoValor[i + 1]);
		}
		tela.getEdicao().getPersistencia().getRegistroDAO().inserir(registro);
	}

	/**
	 * Escolhe o campo e o comparador (se não nulo), informa os valores e aciona Pesquisar.
	 */
	private static void pesquisar(final PainelPesquisarPorCampo painel, final String idCampo, final EnumComparadores comparador,
			final String valor, final String valorEntre) throws Exception
	{
		TelaExemplo.naTela(new Callable<Void>()
		{

			public Void call()
			{
				// The field is chosen first because switching field resets the comparator, as the
				// second test checks; choosing the comparator afterwards keeps it.
				painel.getComboCamposDoRegistroPesquisar().setSelectedItem(painel.metadadosRegistro.getMetadadosCampo(idCampo));
				if (comparador != null)
				{
					painel.getComboComparador().setSelectedItem(comparador);
				}
				painel.campoParametroPesquisa.getInformacao().setConteudo(valor);
				// Only ENTRE uses the second value. When valorEntre is null, the second editor
				// keeps whatever it already had.
				if (valorEntre != null)
				{
					painel.campoParametroPesquisaEntre.getInformacao().setConteudo(valorEntre);
				}
				painel.getBotaoPesquisar().doClick();
				return null;
			}
		});
	}

	/**
	 * Counts the rows of the table model, read through naTela.
	 */
	private static int linhas(final PainelExibirRegistrosTabular painel) throws Exception
	{
		return TelaExemplo.naTela(new Callable<Integer>()
		{

			public Integer call()
			{
				return painel.getTabelaRegistros().getModel().getRowCount();
			}
		});
	}

	/**
	 * Returns the first button anywhere under the container whose text equals texto, and fails
	 * with AssertionError when none does.
	 */
	private static AbstractButton botao(Container container, String texto)
	{
		for (AbstractButton b : TelaExemplo.componentes(container, AbstractButton.class))
		{
			if (texto.equals(b.getText()))
			{
				return b;
			}
		}
		throw new AssertionError("Sem o botão " + texto);
	}

	private static void clicar(final AbstractButton botao) throws Exception
	{
		TelaExemplo.naTela(new Callable<Void>()
		{

			public Void call()
			{
				botao.doClick();
				return null;
			}
		});
	}

	/** Clica sem esperar (o botão abre uma janela modal). */
	private static void clicarDepois(final AbstractButton botao)
	{
		TelaExemplo.depois(new Runnable()
		{

			public void run()
			{
				botao.doClick();
			}
		});
	}

	/**
	 * Disposes the given windows in order inside one naTela call, then waits with esperarTela so
	 * later steps see them closed.
	 */
	private static void fecharJanelas(final Window... janelas) throws Exception
	{
		TelaExemplo.naTela(new Callable<Void>()
		{

			public Void call()
			{
				for (Window janela : janelas)
				{
					janela.dispose();
				}
				return null;
			}
		});
		TelaExemplo.esperarTela();
	}
}
