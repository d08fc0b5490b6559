/*
 * Exercises the record window of the example screen: opening it by double click, Enter or Insert;
 * editors and labels laid out from the descriptor; field validation; and observers added to the
 * descriptor at run time. It also covers saving by button or Alt+S, deleting with descendants, and
 * the Salvar? prompt on closing by button, Esc or the window X. Records are written straight
 * through the DAO. Actions that may open modal windows are posted with TelaExemplo.depois. The
 * test then waits by polling Window.getWindows() for a showing JDialog that holds a
 * PainelRegistro.
 */
package br.gov.tordetra.vepxml.exemplo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorRegistroEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Pelo exemplo: a janela do registro, as regras dos campos na edição, incluir, salvar, excluir e fechar.
 */
public class EdicaoRegistroTest
{

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private TelaExemplo tela;

	/**
	 * The record DAO of the open escrituração, used to store test data and to check what was
	 * saved.
	 */
	private IRegistroDAO dao;

	@Before
	public void abrir() throws Exception
	{
		tela = TelaExemplo.abrirTela("edicao", pasta.getRoot(), true);
		dao = tela.edicao.getPersistencia().getRegistroDAO();
		// EVENTOS is static, so it is cleared for each test; otherwise events from an earlier test
		// would reach the assertions.
		Anotador.EVENTOS.clear();
	}

	@After
	public void fechar() throws Exception
	{
		TelaExemplo.naTela(() -> {
			// Disposes every JDialog, including a record window or message left open by a failing
			// test, before the main window is closed.
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog)
				{
					w.dispose();
				}
			}
			return null;
		});
		if (tela.janela.isDisplayable())
		{
			tela.fecharJanela();
		}
	}

	@Test
	public void duploCliqueAbreAJanelaComUmEditorRotuladoPorCampoOndeODescritorPoe() throws Exception
	{
		inserir("C100", 1, "IND_OPER=1", "NUM_DOC=101", "DT_DOC=01022020", "OBS=Entrega parcial");
		tela.selecionarNo("Escrituração", "Documentos");
		abrirLinha(aba("C100"), 0);
		final PainelRegistro painel = janelaDoRegistro();
		// Each shown field becomes id:EditorClass@gridx,gridy, read from its parent's
		// GridBagLayout; fields not shown are skipped.
		assertEquals("IND_OPER:JEditComboCodigoSwixml@1,1 COD_PART:JEditColecaoTabularComBotaoPesquisar@3,1 NUM_DOC:JEditInteiroSwixml@1,2"
				+ " DT_DOC:JEditDataSwixml@3,2 VL_DOC:JEditMoedaSwixml@1,3 VL_DESC:JEditDecimalSwixml@3,3 ALIQ_ICMS:JEditPorcentagemSwixml@1,4"
				+ " OBS:JEditMemoSwixml@1,5", TelaExemplo.naTela(() -> {
					StringBuilder editores = new StringBuilder();
					for (MetadadosCampo campo : painel.getMetadadosRegistro().getMetadadosCampos())
					{
						JEditCampo editor = painel.obterCampoDaTela(campo.getId());
						if (campo.getMetadadosEdicao().isExibir())
						{
							GridBagLayout grade = (GridBagLayout) editor.getParent().getLayout();
							editores.append(' ').append(campo.getId()).append(':').append(editor.getClass().getSimpleName()).append('@')
									.append(grade.getConstraints(editor).gridx).append(',').append(grade.getConstraints(editor).gridy);
						}
					}
					return editores.toString().trim();
				}));
		// rotulos lists the showing labels with their tooltip after '='. The R$ and % entries have
		// no tooltip.
		assertEquals("[Registro C100, Documentos, Operação=Indicador do tipo de operação, Participante=Código do participante (registro 0150),"
				+ " Número=Número do documento fiscal, Emissão=Data da emissão do documento fiscal, Valor total=Valor total do documento fiscal,"
				+ " R$, Desconto=Valor total do desconto, Alíquota=Alíquota do ICMS, %, Observações=Observações do documento]",
				TelaExemplo.naTela(() -> rotulos(janela(painel))));
		assertEquals("01/02/2020", texto(painel, "DT_DOC"));
		assertEquals("Entrega parcial", texto(painel, "OBS"));
		assertEquals("1", painel.obterCampoDaTela("IND_OPER").getInformacao().asString());
		// Clearing NUM_DOC and pressing Enter brings up the required-field message.
		digitar(painel, "NUM_DOC", "");
		assertEquals("O preenchimento deste campo é obrigatório.", mensagem(painel, "NUM_DOC"));
	}

	@Test
	public void validadoresDoDescritorNoCampoEObservadoresOuvemNavegacaoEAlteracao() throws Exception
	{
		// The observer is added to the 0150 metadata before any record is stored or opened, so the
		// read and the first navigation are both recorded.
		declararAnotador("0150");
		// um observador de campo declarado sem o campo observado não impede o registro de ser exibido
		Element observadorCampo = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("observadorCampo");
		observadorCampo.setAttribute("classe", ObservadorSemCampoObservado.class.getName());
		observadorCampo.setAttribute("camposObservadores", "NOME");
		metadados("0150").getMetadadosEdicaoRegistro().getMetadadosObservadoresCampoEdicao().add(new MetadadosObservadorCampoEdicaoVep(observadorCampo));
		inserir("0150", 1, "COD_PART=P1", "NOME=Fulano");
		tela.selecionarNo("Escrituração", "Participantes");
		abrirLinha(aba("0150"), 0);
		PainelRegistro participante = janelaDoRegistro();
		// The first two events are the read of P1 and then the navigation to it.
		assertEquals("[leitura P1, navegacao P1]", Anotador.EVENTOS.subList(0, 2).toString());
		digitar(participante, "NOME", "Beltrano");
		assertTrue(Anotador.EVENTOS.toString(), Anotador.EVENTOS.contains("campo NOME=Beltrano"));
		fecharSemSalvar(participante);

		tela.selecionarNo("Escrituração", "Abertura");
		PainelRegistro abertura = TelaExemplo.naTela(() -> TelaExemplo.componentes(tela.painelNavegado, PainelRegistro.class).get(0));
		// The two CNPJ values differ only in the last digit: the first one brings the message
		// quoted below and the second one clears it.
		digitar(abertura, "CNPJ", "11222333000182");
		assertEquals("O CNPJ 11222333000182 é inválido: os dígitos verificadores não conferem.", mensagem(abertura, "CNPJ"));
		digitar(abertura, "CNPJ", "11222333000181");
		assertNull(mensagem(abertura, "CNPJ"));
		digitar(abertura, "DT_INI", "31/01/2020");
		// An end date before the start date flags DT_FIN. Correcting DT_INI afterwards clears the
		// message on DT_FIN, so that rule is checked again when the other field changes.
		digitar(abertura, "DT_FIN", "01/01/2020");
		assertEquals("O campo Data final não pode ser anterior ao campo Data inicial.", mensagem(abertura, "DT_FIN"));
		digitar(abertura, "DT_INI", "01/01/2020");
		assertNull(mensagem(abertura, "DT_FIN"));
	}

	@Test
	public void incluirPeloInsertAbreUmRegistroNovoSobOPaiSelecionado() throws Exception
	{
		inserir("0150", 1, "COD_PART=P1", "NOME=Fulano");
		long beltrano = inserir("0150", 1, "COD_PART=P2", "NOME=Beltrano");
		tela.selecionarNo("Escrituração", "Participantes");
		// Selecting row 1 (Beltrano) makes it the parent of the record that Insert creates in the
		// 0155 sub-tab.
		selecionarLinha(aba("0150"), 1);
		tecla(aba("0155").getTabelaRegistros(), KeyEvent.VK_INSERT, 0);
		final PainelRegistro painel = janelaDoRegistro();
		assertFalse(painel.getRegistroExibido().isPersistido());
		// o campo que não deve existir (IGerenteObrigatoriedade) fica desabilitado desde que o registro é exibido
		assertFalse(TelaExemplo.naTela(() -> painel.obterCampoDaTela("COMPL").getComponenteEditor().isEnabled()));
		digitar(painel, "END", "Rua A, 10");
		clicar(painel, "Salvar");
		esperarJanelaFechar();
		// Read by id 1 as the only 0155 stored. Its parent must be Beltrano's id.
		Registro endereco = dao.selecionarRegistro(metadados("0155"), 1);
		assertEquals(beltrano, endereco.getIdPai());
		assertEquals("[Rua A, 10]", valores(aba("0155"), 0));
	}

	@Test
	public void salvarPorAltSGravaNotificaFechaEAListagemMostraOValorNovo() throws Exception
	{
		declararAnotador("0150");
		long id = inserir("0150", 1, "COD_PART=P1", "NOME=Fulano");
		tela.selecionarNo("Escrituração", "Participantes");
		selecionarLinha(aba("0150"), 0);
		tecla(aba("0150").getTabelaRegistros(), KeyEvent.VK_ENTER, 0);
		PainelRegistro painel = janelaDoRegistro();
		// Cleared after opening, so only the events of the save are checked.
		Anotador.EVENTOS.clear();
		final JTextField nome = (JTextField) painel.obterCampoDaTela("NOME").getComponenteEditor();
		TelaExemplo.naTela(() -> {
			nome.setText("Fulano de Tal");
			return null;
		});
		// Alt+S on the name editor saves, even though the text was set without Enter.
		tecla(nome, KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK);
		esperarJanelaFechar();
		assertEquals("Fulano de Tal", dao.selecionarRegistro(metadados("0150"), id).getCampo("NOME").getValor());
		assertEquals("[Fulano de Tal]", valores(aba("0150"), 1));
		assertTrue(Anotador.EVENTOS.toString(), Anotador.EVENTOS.containsAll(List.of("pre-alteracao Fulano de Tal", "alteracao Fulano de Tal")));
	}

	@Test
	public void excluirPeloDeleteConfirmaAvisaDosFilhosEExcluiOsDescendentes() throws Exception
	{
		long primeiro = inserir("C100", 1, "IND_OPER=0", "NUM_DOC=101");
		inserir("C170", primeiro, "NUM_ITEM=1", "DESCR_COMPL=Parafuso");
		inserir("C170", primeiro, "NUM_ITEM=2", "DESCR_COMPL=Porca");
		long segundo = inserir("C100", 1, "IND_OPER=1", "NUM_DOC=202");
		inserir("C170", segundo, "NUM_ITEM=1", "DESCR_COMPL=Arruela");
		tela.selecionarNo("Escrituração", "Documentos");
		selecionarLinha(aba("C100"), 0);
		// Delete asks for confirmation, which is answered Sim.
		tecla(aba("C100").getTabelaRegistros(), KeyEvent.VK_DELETE, 0);
		assertEquals("Serão excluídos o registro e todos os registros filhos. Deseja prosseguir?", TelaExemplo.responderMensagem("Sim"));
		TelaExemplo.esperarTela();
		// Column 2 is Número, so only the second document's 202 remains.
		assertEquals("[202]", valores(aba("C100"), 2));
		assertEquals(1, dao.selecionarQuantidade(metadados("C100")));
		// Both items of the first document are gone. The remaining item, id 3, still points to the
		// second document.
		assertEquals(1, dao.selecionarQuantidade(metadados("C170")));
		assertEquals(segundo, dao.selecionarRegistro(metadados("C170"), 3).getIdPai());
	}

	@Test
	public void fecharEscEXPerguntamSeSalvamENaoDescartaSimSalva() throws Exception
	{
		long id = inserir("0150", 1, "COD_PART=P1", "NOME=Fulano");
		tela.selecionarNo("Escrituração", "Participantes");
		PainelRegistro painel = abrirEAlterarNome("Beltrano");
		// outro campo notificado com o valor que já tem não desfaz a alteração do nome
		final PainelRegistro alterado = painel;
		// Each observer is told COD_PART changed from P1 to P1. The name edit must survive this,
		// so Fechar still asks Salvar?.
		TelaExemplo.naTela(() -> {
			Registro registro = alterado.getRegistroExibido();
			for (IObservadorRegistro observador : alterado.getListaObservadoresEdicaoRegistros())
			{
				observador.notificarAlteracaoCampoRegistro("COD_PART", "P1", "P1", registro);
			}
			return null;
		});
		clicar(painel, "Fechar");
		// Não discards the change, and the listing keeps Fulano.
		assertEquals("Salvar?", TelaExemplo.responderMensagem("Não"));
		esperarJanelaFechar();
		assertEquals("[Fulano]", valores(aba("0150"), 1));

		painel = abrirEAlterarNome("Sicrano");
		// Esc on the name editor asks the same question; Sim stores Sicrano.
		tecla(painel.obterCampoDaTela("NOME").getComponenteEditor(), KeyEvent.VK_ESCAPE, 0);
		assertEquals("Salvar?", TelaExemplo.responderMensagem("Sim"));
		esperarJanelaFechar();
		assertEquals("Sicrano", dao.selecionarRegistro(metadados("0150"), id).getCampo("NOME").getValor());

		painel = abrirEAlterarNome("Beltrano");
		// Closing by the X with Não discards Beltrano, and the main window stays showing.
		fecharPeloX(painel);
		assertEquals("Salvar?", TelaExemplo.responderMensagem("Não"));
		esperarJanelaFechar();
		assertEquals("[Sicrano]", valores(aba("0150"), 1));
		assertTrue(tela.janela.isShowing());
	}

	@Test
	public void regrasDosCamposObrigatorioTamanhoFixoTipoEValorValido() throws Exception
	{
		// IND_OPER=2 is not among the combo's codes, so the window opens with that field already
		// flagged.
		inserir("C100", 1, "IND_OPER=2", "NUM_DOC=101");
		tela.selecionarNo("Escrituração", "Documentos");
		abrirLinha(aba("C100"), 0);
		final PainelRegistro painel = janelaDoRegistro();
		assertEquals("Código não encontrado entre as opções válidas.", mensagem(painel, "IND_OPER"));
		TelaExemplo.naTela(() -> {
			// Picking index 1 in the combo sets code 0 and clears the message.
			TelaExemplo.componentes(painel.obterCampoDaTela("IND_OPER"), JComboBox.class).get(0).setSelectedIndex(1);
			return null;
		});
		assertNull(mensagem(painel, "IND_OPER"));
		assertEquals("0", painel.getRegistroExibido().getCampo("IND_OPER").getValor());
		// DT_DOC was never set, so it is flagged as required from the start.
		assertEquals("O preenchimento deste campo é obrigatório.", mensagem(painel, "DT_DOC"));
		digitar(painel, "DT_DOC", "32/13/2020");
		assertEquals("Data inválida. Informe a data no formato dd/mm/aaaa.", mensagem(painel, "DT_DOC"));
		// Saving with errors shows a message and keeps the window open. fecharSemSalvar then
		// answers Salvar? only if the record was altered.
		clicar(painel, "Salvar");
		assertEquals("O registro contém erros e não poderá ser salvo.", TelaExemplo.responderMensagem("OK"));
		fecharSemSalvar(painel);

		tela.selecionarNo("Escrituração", "Abertura");
		PainelRegistro abertura = TelaExemplo.naTela(() -> TelaExemplo.componentes(tela.painelNavegado, PainelRegistro.class).get(0));
		// Thirteen digits, so the fixed-length rule for the CNPJ field reports 14.
		digitar(abertura, "CNPJ", "1122233300018");
		assertEquals("O tamanho do campo está incorreto. O campo deve conter exatamente 14 caracteres.", mensagem(abertura, "CNPJ"));
	}

	@Test
	public void recusasPelaOcorrenciaUmPorPaiEPelaChaveDuplicada() throws Exception
	{
		long fulano = inserir("0150", 1, "COD_PART=P1", "NOME=Fulano");
		inserir("0150", 1, "COD_PART=P2", "NOME=Beltrano");
		inserir("0155", fulano, "END=Rua B, 5");
		tela.selecionarNo("Escrituração", "Participantes");
		selecionarLinha(aba("0150"), 0);
		// Fulano already has a 0155, and only one is allowed per parent, so the inclusion is
		// refused.
		clicar(aba("0155"), "btnIncluirNovoRegistro");
		assertEquals("Só pode existir um registro deste tipo.", TelaExemplo.responderMensagem("OK"));
		selecionarLinha(aba("0150"), 1);
		// Beltrano has no 0155 yet, so the window opens; it is closed without saving.
		clicar(aba("0155"), "btnIncluirNovoRegistro");
		fecharSemSalvar(janelaDoRegistro());

		clicar(aba("0150"), "btnIncluirNovoRegistro");
		PainelRegistro novo = janelaDoRegistro();
		// P2 is already Beltrano's code, so saving is refused as a duplicate and the count stays
		// at 2.
		digitar(novo, "COD_PART", "P2");
		digitar(novo, "NOME", "Outro");
		clicar(novo, "Salvar");
		assertEquals("O registro não poderá ser salvo, pois ele já existe.", TelaExemplo.responderMensagem("OK"));
		assertEquals(2, dao.selecionarQuantidade(metadados("0150")));
	}

	@Test
	public void fecharNaoFechaAJanelaPrincipalNemPerdeOQueNaoPodeSerSalvo() throws Exception
	{
		inserir("0150", 1, "COD_PART=P1", "NOME=Fulano");
		tela.selecionarNo("Escrituração", "Participantes");
		// An empty name makes the record invalid. Sim on Salvar? then meets the error message, and
		// the window stays open so the edit is not lost.
		PainelRegistro painel = abrirEAlterarNome("");
		fecharPeloX(painel);
		assertEquals("Salvar?", TelaExemplo.responderMensagem("Sim"));
		assertEquals("O registro contém erros e não poderá ser salvo.", TelaExemplo.responderMensagem("OK"));
		TelaExemplo.esperarTela();
		assertTrue(painel.isShowing());

		tela.selecionarNo("Escrituração", "Abertura");
		PainelRegistro abertura = TelaExemplo.naTela(() -> TelaExemplo.componentes(tela.painelNavegado, PainelRegistro.class).get(0));
		digitar(abertura, "NOME", "Empresa");
		// The Abertura panel lives in the main window, so Esc followed by Não must leave both the
		// window and the field showing.
		tecla(abertura.obterCampoDaTela("NOME").getComponenteEditor(), KeyEvent.VK_ESCAPE, 0);
		assertEquals("Salvar?", TelaExemplo.responderMensagem("Não"));
		TelaExemplo.esperarTela();
		assertTrue(tela.janela.isShowing() && abertura.obterCampoDaTela("NOME").isShowing());
	}

	/**
	 * Observador de registro e de leitura declarado no descritor pelo teste: anota o que ouve.
	 */
	public static class Anotador extends ObservadorRegistroAbstrato implements IObservadorLeituraRegistro
	{

		/**
		 * Shared by every instance. The observer is declared by class name, so its events are only
		 * reachable through this static list.
		 */
		static final List<String> EVENTOS = new ArrayList<String>();

		@Override
		public boolean isAtivo()
		{
			// Always active, so every notification is recorded.
			return true;
		}

		public void notificarNavegacaoRegistro(Registro registroNovo, Registro registroAntigo)
		{
			// Records the COD_PART of the new record; the old record is ignored.
			EVENTOS.add("navegacao " + registroNovo.getCampo("COD_PART").getValor());
		}

		@Override
		public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValor, String valorAntigo, Registro registro)
		{
			EVENTOS.add("campo " + nomeCampo + "=" + novoValor);
		}

		@Override
		public void notificarPreAlteracao(Registro registro)
		{
			EVENTOS.add("pre-alteracao " + registro.getCampo("NOME").getValor());
		}

		@Override
		public void notificarAlteracaoRegistro(Registro registro)
		{
			EVENTOS.add("alteracao " + registro.getCampo("NOME").getValor());
		}

		public void registroLido(Registro registro)
		{
			EVENTOS.add("leitura " + registro.getCampo("COD_PART").getValor());
		}
	}

	/**
	 * Observador de campo declarado pelo teste só com os campos observadores.
	 */
	public static class ObservadorSemCampoObservado extends ObservadorCampoAbstrato
	{

		/**
		 * Empty bodies: the test only needs the window to open with this observer declared.
		 */
		public void notificarAlteracao(String nomeCampo, String novoValor, String valorAntigo, Registro registro)
		{
		}

		public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValor, String valorAntigo, Registro registro)
		{
		}
	}

	private void declararAnotador(String idRegistro) throws Exception
	{
		// The same element declares Anotador both as an edit observer and as a read observer of
		// the record.
		Element elemento = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("observador");
		elemento.setAttribute("classe", Anotador.class.getName());
		MetadadosRegistro registro = metadados(idRegistro);
		registro.getMetadadosEdicaoRegistro().getMetadadosObservadoresRegistroEdicao().add(new MetadadosObservadorRegistroEdicaoVep(elemento));
		registro.getMetadadosObservadorLeituraRegistro().add(new MetadadosObservadorLeituraRegistro(elemento));
	}

	private MetadadosRegistro metadados(String idRegistro)
	{
		return tela.descritor.getMetadadosRegistro(idRegistro);
	}

	/**
	 * Grava um registro na escrituração aberta e devolve o seu id.
	 */
	private long inserir(String idRegistro, long idPai, String... valores) throws Exception
	{
		// Splits each "FIELD=value" at the first '=', so the value keeps any later '=' and its
		// spaces, as in "OBS=Entrega parcial".
		Registro registro = new Registro(idPai, metadados(idRegistro));
		for (String valor : valores)
		{
			registro.getCampo(valor.substring(0, valor.indexOf('='))).setValor(valor.substring(valor.indexOf('=') + 1));
		}
		dao.inserir(registro);
		return registro.getId();
	}

	private PainelExibirRegistrosTabular aba(final String idRegistro) throws Exception
	{
		return TelaExemplo.naTela(() -> {
			for (PainelExibirRegistrosTabular p : TelaExemplo.componentes(tela.janela, PainelExibirRegistrosTabular.class))
			{
				// Only showing listings count, so a listing for the same record in a hidden tab is
				// skipped.
				if (p.isShowing() && p.getMetadadosRegistroExibido().getId().equals(idRegistro))
				{
					return p;
				}
			}
			throw new AssertionError("Aba não encontrada: " + idRegistro);
		});
	}

	private String valores(final PainelExibirRegistrosTabular aba, final int coluna) throws Exception
	{
		return TelaExemplo.naTela(() -> {
			List<Object> valores = new ArrayList<Object>();
			for (int linha = 0; linha < aba.getTabelaRegistros().getRowCount(); linha++)
			{
				valores.add(aba.getTabelaRegistros().getValueAt(linha, coluna));
			}
			return valores.toString();
		});
	}

	private void selecionarLinha(final PainelExibirRegistrosTabular aba, final int linha) throws Exception
	{
		TelaExemplo.naTela(() -> {
			aba.getTabelaRegistros().setRowSelectionInterval(linha, linha);
			return null;
		});
		TelaExemplo.esperarTela();
	}

	/**
	 * Duplo clique na linha (a janela do registro é modal: abre depois).
	 */
	private void abrirLinha(PainelExibirRegistrosTabular aba, final int linha) throws Exception
	{
		selecionarLinha(aba, linha);
		final JTabelaRegistro tabela = aba.getTabelaRegistros();
		// A MOUSE_CLICKED event with click count 2, at x=5 and two pixels below the top of the
		// row's first cell, acts as the double click. It is posted with depois.
		TelaExemplo.depois(() -> tabela.dispatchEvent(new MouseEvent(tabela, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5,
				tabela.getCellRect(linha, 0, true).y + 2, 2, false)));
	}

	private PainelRegistro abrirEAlterarNome(String nome) throws Exception
	{
		abrirLinha(aba("0150"), 0);
		PainelRegistro painel = janelaDoRegistro();
		digitar(painel, "NOME", nome);
		return painel;
	}

	/**
	 * Aperta a tecla no componente que tem o foco: os seus ouvintes de teclado e depois as teclas de atalho (sem esperar: pode
	 * abrir janelas modais).
	 */
	private static void tecla(final Component componente, final int codigo, final int modificadores)
	{
		TelaExemplo.depois(() -> {
			// A KEY_PRESSED event with CHAR_UNDEFINED. The component's listeners are called
			// directly, then processKeyBindings hands the event to the key bindings of the
			// component and its ancestors.
			KeyEvent evento = new KeyEvent(componente, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modificadores, codigo, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener ouvinte : componente.getKeyListeners())
			{
				ouvinte.keyPressed(evento);
			}
			SwingUtilities.processKeyBindings(evento);
		});
	}

	/**
	 * O X da janela do registro.
	 */
	private static void fecharPeloX(final PainelRegistro painel)
	{
		TelaExemplo.depois(() -> {
			Window janela = janela(painel);
			// WINDOW_CLOSING is the event the X sends. The window's own closing handling then
			// decides whether to ask Salvar?.
			janela.dispatchEvent(new WindowEvent(janela, WindowEvent.WINDOW_CLOSING));
		});
	}

	private static Window janela(Component componente)
	{
		return SwingUtilities.getWindowAncestor(componente);
	}

	/**
	 * Espera a janela do registro abrir e devolve o seu painel.
	 */
	private static PainelRegistro janelaDoRegistro() throws Exception
	{
		// Polls up to 100 times with 50 ms pauses, about 5 s, before failing.
		for (int tentativa = 0; tentativa < 100; tentativa++)
		{
			PainelRegistro painel = TelaExemplo.naTela(EdicaoRegistroTest::painelDaJanelaAberta);
			if (painel != null)
			{
				return painel;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("A janela do registro não abriu");
	}

	private static PainelRegistro painelDaJanelaAberta()
	{
		for (Window w : Window.getWindows())
		{
			// Only a showing JDialog that contains a PainelRegistro counts; the main window and
			// message dialogs are ignored.
			if (w instanceof JDialog && w.isShowing() && !TelaExemplo.componentes(w, PainelRegistro.class).isEmpty())
			{
				return TelaExemplo.componentes(w, PainelRegistro.class).get(0);
			}
		}
		return null;
	}

	private static void esperarJanelaFechar() throws Exception
	{
		// Uses the same 100 × 50 ms polling; the final assertion fails if a record window is still
		// showing.
		for (int tentativa = 0; tentativa < 100 && TelaExemplo.naTela(EdicaoRegistroTest::painelDaJanelaAberta) != null; tentativa++)
		{
			Thread.sleep(50);
		}
		assertNull("A janela do registro não fechou", TelaExemplo.naTela(EdicaoRegistroTest::painelDaJanelaAberta));
	}

	private static void fecharSemSalvar(PainelRegistro painel) throws Exception
	{
		// Read before clicking. The Salvar? prompt is answered Não only when the record was
		// altered; an unaltered record is expected to close without asking.
		boolean alterado = painel.getRegistroExibido().isAlterado();
		clicar(painel, "Fechar");
		if (alterado)
		{
			TelaExemplo.responderMensagem("Não");
		}
		esperarJanelaFechar();
	}

	/**
	 * Digita o valor no editor do campo e o confirma com Enter.
	 */
	private static void digitar(final PainelRegistro painel, final String idCampo, final String valor) throws Exception
	{
		TelaExemplo.naTela(() -> {
			// Works only on fields whose editor is a JTextField; postActionEvent stands in for
			// Enter and makes the field take the value.
			JTextField editor = (JTextField) painel.obterCampoDaTela(idCampo).getComponenteEditor();
			editor.setText(valor);
			editor.postActionEvent();
			return null;
		});
	}

	private static String texto(final PainelRegistro painel, final String idCampo) throws Exception
	{
		return TelaExemplo.naTela(() -> ((JTextComponent) painel.obterCampoDaTela(idCampo).getComponenteEditor()).getText());
	}

	/**
	 * A mensagem do botão de mensagem do campo, ou <code>null</code> se ele não está visível.
	 */
	private static String mensagem(final PainelRegistro painel, final String idCampo) throws Exception
	{
		return TelaExemplo.naTela(() -> {
			AbstractButton botao = painel.obterCampoDaTela(idCampo).getButtonMensagem();
			// The message button's tooltip holds the text; a hidden button means the field has no
			// message.
			return botao.isVisible() ? botao.getToolTipText() : null;
		});
	}

	/**
	 * Os rótulos visíveis, com a ajuda (tooltip) de cada um.
	 */
	private static String rotulos(Container container)
	{
		List<String> textos = new ArrayList<String>();
		for (JLabel rotulo : TelaExemplo.componentes(container, JLabel.class))
		{
			// Only labels that are showing and have text are listed.
			if (rotulo.isShowing() && !rotulo.getText().isEmpty())
			{
				textos.add(rotulo.getText() + (rotulo.getToolTipText() != null ? "=" + rotulo.getToolTipText() : ""));
			}
		}
		return textos.toString();
	}

	/**
	 * Aperta o botão de nome ou texto indicado na janela do componente (sem esperar: pode abrir janelas modais).
	 */
	private static void clicar(final Component componente, final String nomeOuTexto) throws Exception
	{
		final AbstractButton botao = TelaExemplo.naTela(() -> {
			// For a listing, the search stays inside its button panel, so a button with the same
			// name in another listing is not picked. Otherwise the whole window of the component
			// is searched.
			Container raiz = componente instanceof PainelExibirRegistrosTabular ? ((PainelExibirRegistrosTabular) componente).getPnlBotoes()
					: janela(componente);
			for (AbstractButton b : TelaExemplo.componentes(raiz, AbstractButton.class))
			{
				if (b.isShowing() && (nomeOuTexto.equals(b.getName()) || nomeOuTexto.equals(b.getText())))
				{
					return b;
				}
			}
			throw new AssertionError("Botão não encontrado: " + nomeOuTexto);
		});
		// The button is found inside naTela but clicked through depois, since the click may open a
		// modal window.
		TelaExemplo.depois(botao::doClick);
	}
}
