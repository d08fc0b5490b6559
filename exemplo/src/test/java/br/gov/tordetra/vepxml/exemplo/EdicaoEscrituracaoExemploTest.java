/*
 * Exercises the example screen end to end: closing and reopening an escrituração stored in the
 * temporary folder, the labels and icons of the two trees, the tabs and sub-tabs built for C100
 * and C170, and a mode that only displays. Each test opens its own TelaExemplo into tela.
 * inserirDocumentos writes two C100 documents and three C170 items straight through the DAO. The
 * helpers find listings by record id and read cells through naTela.
 */
package br.gov.tordetra.vepxml.exemplo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelBotoes;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Pelo exemplo: abrir, fechar e reabrir a escrituração, as árvores, o modo abas e o modo consulta.
 */
public class EdicaoEscrituracaoExemploTest
{

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private TelaExemplo tela;

	@After
	public void fecharTela() throws Exception
	{
		// A test that already closed the window leaves it non-displayable, so closing is skipped
		// in that case.
		if (tela != null && tela.janela.isDisplayable())
		{
			tela.fecharJanela();
		}
	}

	@Test
	public void fecharLiberaPersistenciaEDataSourcesEReabrirMostraOGravado() throws Exception
	{
		tela = TelaExemplo.abrirTela("reabrir", pasta.getRoot(), true);
		inserirDocumentos();
		tela.selecionarNo("Escrituração", "Documentos");
		// A row is selected before closing; after the reopen, the test checks that this selection
		// is not restored.
		selecionarLinha(tabular("C100"), 1);
		final IDataSource participantes = (IDataSource) tela.edicao.getFabricaObjetos().getInstanciaPorId("participantes");
		// 0 items, since no 0150 participant was inserted in this test.
		assertEquals(0, participantes.getQtdeItens());
		tela.fecharJanela();
		// Both the DAO count and the data source count must throw ExcecaoAcessoPersistencia once
		// the window is closed; if either returns, fail("fechada") is reached. The lambda reads
		// tela when it is called, and tela still holds the closed screen at that point.
		for (Callable<?> acesso : new Callable<?>[] { () -> tela.edicao.getPersistencia().getRegistroDAO()
				.selecionarQuantidade(tela.descritor.getMetadadosRegistro("C100")), participantes::getQtdeItens })
		{
			try
			{
				acesso.call();
				fail("fechada");
			}
			catch (ExcecaoAcessoPersistencia e)
			{
				// a persistência e o data source (que relê os itens ao ser fechado) não respondem mais
			}
		}

		// Reopening the same name in the same folder shows the two documents stored before
		// closing.
		tela = TelaExemplo.abrirTela("reabrir", pasta.getRoot(), true);
		tela.selecionarNo("Escrituração", "Documentos");
		assertEquals("[101, 202]", valores(tabular("C100"), "Número"));
		// a linha escolhida na escrituração fechada não é levada para a reaberta
		assertEquals(-1, tabular("C100").getTabelaRegistros().getSelectedRow());
	}

	@Test
	public void arvoresDoDescritorEDosBlocosComNosRotulosEIcones() throws Exception
	{
		tela = TelaExemplo.abrirTela("arvores", pasta.getRoot(), true);
		assertEquals("Escrituração[Abertura, Participantes, Documentos, Bloco C, Totalizadores]", texto(raiz("Escrituração"), 1));
		TreeNode blocos = raiz("Blocos");
		assertEquals("Blocos[Bloco 0 - Abertura e Identificação, Bloco C - Documentos Fiscais, Bloco 9 - Controle e Encerramento]",
				texto(blocos, 1));
		assertEquals("Bloco C - Documentos Fiscais[Abertura do Bloco C, Documentos[Itens], Encerramento do Bloco C]",
				texto(blocos.getChildAt(1), 2));
		// The only child of Documentos under Bloco C is Itens, and it must have both the expanded
		// and the collapsed icon set.
		for (TreeNode no : Collections.list(blocos.getChildAt(1).getChildAt(1).children()))
		{
			assertTrue(((NodoRegistro) no).getIconeExpandido() != null && ((NodoRegistro) no).getIconeContraido() != null);
		}
	}

	@Test
	public void abasPorRegistroListagemSubabasDosFilhosRegistroUnicoETituloDaAba() throws Exception
	{
		tela = TelaExemplo.abrirTela("abas", pasta.getRoot(), true);
		inserirDocumentos();
		tela.selecionarNo("Escrituração", "Documentos");
		assertEquals("[Documentos]", titulosAbas());
		PainelExibirRegistrosTabular documentos = tabular("C100");
		assertEquals("[Operação, Participante, Número, Emissão, Valor total, Desconto, Alíquota, Observações]", colunas(documentos));
		// Operação shows the stored IND_OPER codes 0 and 1.
		assertEquals("[0, 1]", valores(documentos, "Operação"));
		// a largura da tabela, que escolhe entre rolar e ajustar as colunas, é a soma das larguras pedidas para elas
		assertEquals(0, (int) TelaExemplo.naTela(() -> {
			JTabelaRegistro tabela = documentos.getTabelaRegistros();
			// configurarTabela runs first, so the widths compared are the ones it sets. A result
			// of 0 means getLarguraTabela equals the sum of the preferred widths exactly.
			tabela.configurarTabela();
			int largura = tabela.getLarguraTabela();
			for (int i = 0; i < tabela.getColumnCount(); i++)
			{
				largura -= tabela.getColumnModel().getColumn(i).getPreferredWidth();
			}
			return largura;
		}));
		// The C170 sub-tab follows the selected document: row 0 has two items and row 1 has one.
		selecionarLinha(documentos, 0);
		assertEquals("[Parafuso, Porca]", valores(tabular("C170"), "Descrição"));
		selecionarLinha(documentos, 1);
		assertEquals("[Arruela]", valores(tabular("C170"), "Descrição"));

		tela.selecionarNo("Escrituração", "Abertura");
		// Abertura is shown as a form of fields with no table; its first field holds 0000.
		assertTrue(TelaExemplo.componentes(tela.painelNavegado, JTabelaRegistro.class).isEmpty());
		assertEquals("0000", campos().get(0).getInformacao().asString());

		tela.selecionarNo("Escrituração", "Bloco C");
		assertEquals("[Abertura do Bloco C, Encerramento do Bloco C]", titulosAbas());
		// The help title follows the selected tab: C001 at first, C990 after switching to index 1.
		assertEquals("REGISTRO - C001", tela.painelNavegado.getPnlAjuda().getTitulo());
		TelaExemplo.naTela(() -> {
			((JTabbedPane) tela.painelNavegado.getPnlRegistro()).setSelectedIndex(1);
			return null;
		});
		assertEquals("REGISTRO - C990", tela.painelNavegado.getPnlAjuda().getTitulo());
		assertEquals("Registro C990 - Encerramento Do Bloco C", tela.painelNavegado.getPnlAjuda().getTextoAjuda());
	}

	@Test
	public void consultaMostraOsRegistrosComCamposDesabilitadosESemBotoes() throws Exception
	{
		// Opened with false, unlike the other tests; the assertions below expect disabled editors
		// and no button panel.
		tela = TelaExemplo.abrirTela("consulta", pasta.getRoot(), false);
		inserirDocumentos();
		tela.selecionarNo("Escrituração", "Documentos");
		selecionarLinha(tabular("C100"), 0);
		assertEquals("[Parafuso, Porca]", valores(tabular("C170"), "Descrição"));
		assertTrue(TelaExemplo.componentes(tela.painelNavegado, PainelBotoes.class).isEmpty());

		tela.selecionarNo("Escrituração", "Abertura");
		assertEquals("0000", campos().get(0).getInformacao().asString());
		for (JEditCampo campo : campos())
		{
			// Every editor must be disabled; the assertion message names the field that is not.
			assertFalse(campo.getInformacao().getNomeCampo(), campo.getComponenteEditor().isEnabled());
		}
		for (AbstractButton botao : TelaExemplo.componentes(tela.painelNavegado, AbstractButton.class))
		{
			assertFalse("Salvar".equals(botao.getText()));
		}

		// sem participantes, a aba só avisa que não há lançamentos; fechar o painel, como a janela faz, não falha
		tela.selecionarNo("Escrituração", "Participantes");
		// With no participants stored, closing the panel directly must not throw.
		TelaExemplo.naTela(() -> {
			tela.painelNavegado.getPnlRegistro().fechar();
			return null;
		});
	}

	/**
	 * Dois documentos C100 com três itens C170 (dois no primeiro), gravados pela persistência da escrituração aberta.
	 */
	private void inserirDocumentos() throws Exception
	{
		// Documents take parent id 1. Items take the id the DAO gave their document as parent.
		long primeiro = inserir("C100", 1, "IND_OPER=0", "NUM_DOC=101");
		long segundo = inserir("C100", 1, "IND_OPER=1", "NUM_DOC=202");
		inserir("C170", primeiro, "NUM_ITEM=1", "DESCR_COMPL=Parafuso");
		inserir("C170", primeiro, "NUM_ITEM=2", "DESCR_COMPL=Porca");
		inserir("C170", segundo, "NUM_ITEM=1", "DESCR_COMPL=Arruela");
	}

	/**
	 * Each value is "FIELD=value" split on '='. Only the text between the first and second '='
	 * becomes the value.
	 */
	private long inserir(String idRegistro, long idPai, String... valores) throws Exception
	{
		Registro registro = new Registro(idPai, tela.descritor.getMetadadosRegistro(idRegistro), true);
		for (String valor : valores)
		{
			registro.getCampo(valor.split("=")[0]).setValor(valor.split("=")[1]);
		}
		tela.edicao.getPersistencia().getRegistroDAO().inserir(registro);
		// The id is read after inserir, and the callers use it as the parent of later items.
		return registro.getId();
	}

	private TreeNode raiz(String titulo)
	{
		// A tree is matched when its root's toString equals the title exactly.
		for (JTree arvore : TelaExemplo.componentes(tela.janela, JTree.class))
		{
			if (arvore.getModel().getRoot().toString().equals(titulo))
			{
				return (TreeNode) arvore.getModel().getRoot();
			}
		}
		throw new AssertionError("Árvore não encontrada: " + titulo);
	}

	/**
	 * O rótulo do nó e os dos descendentes até a profundidade indicada, como "no[filho[neto], filho]".
	 */
	private static String texto(TreeNode no, int profundidade)
	{
		List<String> filhos = new ArrayList<String>();
		// The depth stops the recursion. At 0, only the node's own label is returned, without
		// brackets.
		for (int i = 0; profundidade > 0 && i < no.getChildCount(); i++)
		{
			filhos.add(texto(no.getChildAt(i), profundidade - 1));
		}
		return no.toString() + (filhos.isEmpty() ? "" : filhos.toString());
	}

	/**
	 * A listagem do registro no painel navegado (abas e subabas).
	 */
	private PainelExibirRegistrosTabular tabular(final String idRegistro) throws Exception
	{
		return TelaExemplo.naTela(() -> {
			// Searches every listing under the navigated panel, tabs and sub-tabs alike, and
			// returns the first whose record id matches.
			for (PainelExibirRegistrosTabular p : TelaExemplo.componentes(tela.painelNavegado, PainelExibirRegistrosTabular.class))
			{
				if (p.getMetadadosRegistroExibido().getId().equals(idRegistro))
				{
					return p;
				}
			}
			throw new AssertionError("Listagem não encontrada: " + idRegistro);
		});
	}

	private void selecionarLinha(final PainelExibirRegistrosTabular tabular, final int linha) throws Exception
	{
		TelaExemplo.naTela(() -> {
			tabular.getTabelaRegistros().setRowSelectionInterval(linha, linha);
			return null;
		});
		// esperarTela after the selection lets the dependent sub-tab refresh before it is read.
		TelaExemplo.esperarTela();
	}

	private String titulosAbas() throws Exception
	{
		// The navigated panel must be a JTabbedPane here; titles are read in tab order.
		JTabbedPane abas = (JTabbedPane) tela.painelNavegado.getPnlRegistro();
		List<String> titulos = new ArrayList<String>();
		for (int i = 0; i < abas.getTabCount(); i++)
		{
			titulos.add(abas.getTitleAt(i));
		}
		return titulos.toString();
	}

	private static String colunas(PainelExibirRegistrosTabular tabular)
	{
		List<String> colunas = new ArrayList<String>();
		for (int i = 0; i < tabular.getTabelaRegistros().getColumnCount(); i++)
		{
			colunas.add(tabular.getTabelaRegistros().getColumnName(i));
		}
		return colunas.toString();
	}

	private static String valores(final PainelExibirRegistrosTabular tabular, final String coluna) throws Exception
	{
		return TelaExemplo.naTela(() -> {
			JTabelaRegistro tabela = tabular.getTabelaRegistros();
			List<Object> valores = new ArrayList<Object>();
			for (int linha = 0; linha < tabela.getRowCount(); linha++)
			{
				// The column is found by header text through the column model, which throws
				// IllegalArgumentException when no column has that header.
				valores.add(tabela.getValueAt(linha, tabela.getColumnModel().getColumnIndex(coluna)));
			}
			return valores.toString();
		});
	}

	private List<JEditCampo> campos()
	{
		return TelaExemplo.componentes(tela.painelNavegado, JEditCampo.class);
	}
}
