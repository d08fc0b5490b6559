/*
 * Builds and shows the host window of the example. main parses the arguments and runs abrir on the
 * Swing event thread. abrir reads the descriptor, opens the bookkeeping with this object passed
 * in, makes sure records 0000 and 9999 exist, and lays out the trees beside the record area. Each
 * navigation calls painelDoRegistroNavegado, which closes the previous panel and shows the new one
 * through the platform. Closing the window disposes the report windows, then closes the last panel
 * and the edicao in that order.
 */
package br.gov.tordetra.vepxml.exemplo;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.comum.sped.registro.totalizador.ControleGerarAberturaFechamentoTotalizadores;
import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.fachada.FachadaVepModuloEdicao;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.SelecaoErroRelatorioValidacaoListenerDefault;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.ComponenteCustomizado;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Exemplo do programa hospedeiro: abre a escrituração nomeada (criando-a com os registros 0000 e 9999 quando é nova)
 * e mostra, à esquerda, as árvores do descritor e a árvore fixa dos blocos e, à direita, o painel do registro navegado.
 * O botão Validar gera os totalizadores e abre o relatório de validação ligado à árvore.
 * <p>
 * Uso: <code>Exemplo [nome da escrituração] [pasta] [--consulta]</code>
 */
public class Exemplo implements INavegacaoArvoreListener, ITratadorExcecao
{

	/**
	 * Also registered with the platform as the main window in abrir.
	 */
	protected final JFrame janela = new JFrame("VEP XML - Exemplo");

	/**
	 * Given to the platform as the panel area; navigated panels are shown through the platform's
	 * mudaPainelExibido.
	 */
	protected final JPanel areaRegistro = new JPanel(new BorderLayout());

	/**
	 * The panel currently shown, null until the first navigation; it is closed when replaced and
	 * when the window closes.
	 */
	protected PainelEditarDadosComCabecalho painelNavegado;

	protected DescritorEscrituracao descritor;

	protected EdicaoEscrituracao edicao;

	/**
	 * Only the first descriptor tree is kept; validar reselects its node and links the validation
	 * report to it.
	 */
	protected ArvoreEdicao arvoreDescritor;

	/**
	 * Report windows opened by validar, kept so that closing the main window disposes them too.
	 */
	protected final List<JFrame> relatorios = new ArrayList<JFrame>();

	public static void main(String[] args) throws Exception
	{
		List<String> argumentos = Arrays.asList(args);
		// --consulta anywhere among the arguments turns edit mode off for every tree.
		final boolean modoEdicao = !argumentos.contains("--consulta");
		// Arguments starting with -- are skipped as positions. For example, "Exemplo --consulta"
		// uses the name exemplo and the folder escrituracoes, while "Exemplo livro dados
		// --consulta" uses livro and dados.
		final String nome = args.length > 0 && !args[0].startsWith("--") ? args[0] : "exemplo";
		final File pasta = new File(args.length > 1 && !args[1].startsWith("--") ? args[1] : "escrituracoes");
		// invokeAndWait builds the whole window on the event dispatch thread and blocks main until
		// it is done. Failures in abrir are caught inside run, so they reach tratarExcecao instead
		// of coming back wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(new Runnable()
		{

			public void run()
			{
				Exemplo exemplo = new Exemplo();
				try
				{
					exemplo.abrir(nome, pasta, modoEdicao);
				}
				catch (Exception e)
				{
					exemplo.tratarExcecao(e);
				}
			}
		});
	}

	/**
	 * Abre a escrituração e mostra a janela.
	 */
	public void abrir(String nome, File pasta, boolean modoEdicao) throws Exception
	{
		descritor = DescritorEscrituracao.ler(Exemplo.class.getResourceAsStream("/descritor/descritor-exemplo.xml"));
		PlataformaPPGD.getPlataforma().setJanelaPrincipal(janela);
		PlataformaPPGD.getPlataforma().setAreaPaineis(areaRegistro);
		// mkdirs also creates missing parent folders and does nothing when the folder already
		// exists.
		pasta.mkdirs();
		edicao = FachadaVepModuloEdicao.abrirEscrituracaoParaEdicao(new Date(), this, descritor, nome,
				new ConfiguracaoConexaoPersistencia(pasta), new HashMap<Integer, ComponenteCustomizado>());
		// Runs only after the bookkeeping is open, because it uses the edicao's persistence.
		criarRegistrosIniciais();

		JTabbedPane arvores = new JTabbedPane();
		List<Document> domsArvores = FabricaArvoreDefinidaNoDescritor.gerarArvore(descritor, edicao.getFabricaObjetos());
		for (int i = 0; i < domsArvores.size(); i++)
		{
			ArvoreEdicao arvore = edicao.getArvoreEdicao(domsArvores.get(i), this, modoEdicao);
			// The conditional keeps the first tree produced and ignores the later ones.
			arvoreDescritor = arvoreDescritor == null ? arvore : arvoreDescritor;
			// Tab i takes its label from the i-th tree metadata, so the order of the generated
			// documents has to match the descriptor's tree order.
			arvores.addTab(descritor.getMetadadosEdicaoDescritor().getMetadadosEdicaoArvore().get(i).getLabel(), new JScrollPane(arvore));
		}
		// The fixed block tree always comes after the descriptor's trees.
		arvores.addTab("Blocos", new JScrollPane(edicao.getArvoreEdicao(this, modoEdicao)));

		JButton validar = new JButton("Validar");
		validar.setName("btnValidar");
		validar.addActionListener(e -> validar());
		JPanel barra = new JPanel();
		barra.add(validar);

		JSplitPane divisao = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, arvores, areaRegistro);
		divisao.setDividerLocation(260);
		janela.getContentPane().add(barra, BorderLayout.NORTH);
		janela.getContentPane().add(divisao, BorderLayout.CENTER);
		// DISPOSE_ON_CLOSE disposes the window, which delivers windowClosed, where the bookkeeping
		// is closed.
		janela.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		janela.addWindowListener(new WindowAdapter()
		{

			@Override
			public void windowClosed(WindowEvent e)
			{
				// os relatórios pertencem à escrituração: fecham com ela
				relatorios.forEach(JFrame::dispose);
				try
				{
					// The last panel is closed before the edicao, so it is closed while the edicao
					// is still open.
					if (painelNavegado != null)
					{
						painelNavegado.getPnlRegistro().fechar();
					}
					edicao.fechar();
				}
				catch (Exception excecao)
				{
					// Failures while closing go to the same handler that prints the stack trace
					// and shows the message.
					tratarExcecao(excecao);
				}
			}
		});
		janela.setSize(1200, 750);
		janela.setLocationRelativeTo(null);
		janela.setVisible(true);
	}

	/**
	 * Uma escrituração nova recebe o registro de abertura 0000 e o de encerramento 9999.
	 */
	protected void criarRegistrosIniciais() throws Exception
	{
		IRegistroDAO dao = edicao.getPersistencia().getRegistroDAO();
		for (String idRegistro : new String[] { "0000", "9999" })
		{
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(idRegistro);
			// Only missing types are inserted, so reopening an existing bookkeeping leaves its
			// 0000 and 9999 untouched.
			if (dao.selecionarQuantidade(metadadosRegistro) == 0)
			{
				dao.inserir(new Registro(0, metadadosRegistro, true));
			}
		}
	}

	/**
	 * Gera os totalizadores e abre o relatório de validação ligado à árvore do descritor.
	 */
	protected void validar()
	{
		try
		{
			new ControleGerarAberturaFechamentoTotalizadores(descritor, edicao.getPersistencia(), edicao.getFabricaObjetos())
					.gerarRegistros();
			// o nó selecionado da árvore do descritor é navegado de novo para mostrar os registros gerados
			TreePath selecionado = arvoreDescritor.getSelectionPath();
			// Setting the same path again without clearing it first would not fire a selection
			// change, so the node would not be navigated again.
			arvoreDescritor.clearSelection();
			arvoreDescritor.setSelectionPath(selecionado);
			JFrame janelaRelatorio = new JFrame("Relatório de validação");
			janelaRelatorio.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// Registered before it is shown, so the main window's windowClosed can dispose it.
			relatorios.add(janelaRelatorio);
			janelaRelatorio.getContentPane().add(FachadaVepModuloEdicao.getRelatorioValidacaoIntegradoComEdicao(arvoreDescritor, edicao,
					descritor, this, new SelecaoErroRelatorioValidacaoListenerDefault(), edicao.getSessao(), null, null));
			janelaRelatorio.setSize(900, 600);
			janelaRelatorio.setLocationRelativeTo(janela);
			janelaRelatorio.setVisible(true);
		}
		catch (Exception e)
		{
			tratarExcecao(e);
		}
	}

	public void painelDoRegistroNavegado(PainelEditarDadosComCabecalho painel)
	{
		// o painel substituído é fechado como o último ao fechar a janela: o registro alterado nele é gravado
		if (painelNavegado != null)
		{
			// Nothing is closed on the first navigation, when no panel has been shown yet.
			painelNavegado.getPnlRegistro().fechar();
		}
		painelNavegado = painel;
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painel);
	}

	public PainelEditarDadosComCabecalho getPainelDoRegistroNavegado()
	{
		// Null until some record has been navigated.
		return painelNavegado;
	}

	public void tratarExcecao(Throwable e)
	{
		e.printStackTrace();
		// String.valueOf turns a null message into the text "null" instead of failing.
		ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(String.valueOf(e.getMessage()));
	}
}
