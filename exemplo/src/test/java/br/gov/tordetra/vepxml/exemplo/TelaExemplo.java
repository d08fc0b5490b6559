package br.gov.tordetra.vepxml.exemplo;

import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Apoio aos testes das telas: abre o exemplo como o programa o abre e age sobre os seus componentes na thread do Swing.
 */
public class TelaExemplo extends Exemplo
{

	/**
	 * Abre a escrituração na pasta, na thread do Swing.
	 */
	public static TelaExemplo abrirTela(final String nome, final File pasta, final boolean modoEdicao) throws Exception
	{
		// Built on the calling thread; only abrir runs on the Swing thread.
		final TelaExemplo tela = new TelaExemplo();
		naTela(new Callable<Void>()
		{

			public Void call() throws Exception
			{
				tela.abrir(nome, pasta, modoEdicao);
				return null;
			}
		});
		return tela;
	}

	/**
	 * A escrituração aberta.
	 */
	public EdicaoEscrituracao getEdicao()
	{
		return edicao;
	}

	/**
	 * Fecha a janela, o que fecha a escrituração.
	 */
	public void fecharJanela() throws Exception
	{
		naTela(new Callable<Void>()
		{

			public Void call()
			{
				janela.dispose();
				return null;
			}
		});
		esperarTela();
	}

	/**
	 * Executa na thread do Swing e devolve o resultado.
	 */
	public static <T> T naTela(final Callable<T> acao) throws Exception
	{
		// Holders carry the result and the exception out of the Runnable. invokeAndWait returns
		// only after run ends, so both are set before they are read.
		final AtomicReference<T> resultado = new AtomicReference<T>();
		final AtomicReference<Exception> erro = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable()
		{

			public void run()
			{
				try
				{
					resultado.set(acao.call());
				}
				catch (Exception e)
				{
					// Only Exceptions are caught and rethrown on the caller's thread. An Error
					// such as a failed assertion escapes run, and invokeAndWait reports it as an
					// InvocationTargetException.
					erro.set(e);
				}
			}
		});
		if (erro.get() != null)
		{
			throw erro.get();
		}
		// Null when the action returns null.
		return resultado.get();
	}

	/**
	 * Executa na thread do Swing sem esperar (para ações que abrem janelas modais).
	 */
	public static void depois(Runnable acao)
	{
		// Does not wait, so a modal dialog opened by the action does not block the test thread.
		// Follow it with esperar or responderMensagem to reach the dialog.
		SwingUtilities.invokeLater(acao);
	}

	/**
	 * Espera a fila de eventos do Swing esvaziar.
	 */
	public static void esperarTela() throws Exception
	{
		// The empty task returns once every event queued before it has run. Events queued by those
		// events may still be pending.
		SwingUtilities.invokeAndWait(new Runnable()
		{

			public void run()
			{
			}
		});
	}

	/**
	 * Seleciona, na árvore de título indicado, o nó de rótulo indicado.
	 */
	public void selecionarNo(final String tituloArvore, final String rotuloNo) throws Exception
	{
		naTela(new Callable<Void>()
		{

			public Void call()
			{
				for (JTree arvore : componentes(janela, JTree.class))
				{
					DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) arvore.getModel().getRoot();
					// Trees are matched by the text of the root node. If labels repeat, the first
					// node in depth-first order wins.
					if (tituloArvore.equals(raiz.toString()))
					{
						for (java.util.Enumeration<?> e = raiz.depthFirstEnumeration(); e.hasMoreElements();)
						{
							DefaultMutableTreeNode no = (DefaultMutableTreeNode) e.nextElement();
							if (rotuloNo.equals(no.toString()))
							{
								arvore.setSelectionPath(new TreePath(no.getPath()));
								return null;
							}
						}
					}
				}
				// Thrown inside call; naTela rethrows it on the test thread.
				throw new IllegalArgumentException("Nó não encontrado: " + tituloArvore + " / " + rotuloNo);
			}
		});
		esperarTela();
	}

	/**
	 * Os componentes da classe dentro do container, em profundidade.
	 */
	public static <T> List<T> componentes(Container container, Class<T> classe)
	{
		List<T> encontrados = new ArrayList<T>();
		// Nested components follow their parent. The container itself is never included.
		for (Component c : container.getComponents())
		{
			if (classe.isInstance(c))
			{
				encontrados.add(classe.cast(c));
			}
			if (c instanceof Container)
			{
				encontrados.addAll(componentes((Container) c, classe));
			}
		}
		return encontrados;
	}

	/**
	 * Espera aparecer, numa janela exibida (da mais nova para a mais antiga), uma janela ou um componente da classe e o
	 * devolve.
	 */
	public static <T> T esperar(final Class<T> classe) throws Exception
	{
		// 100 tries with 100 ms between them gives about 10 s before failing.
		for (int tentativa = 0; tentativa < 100; tentativa++)
		{
			T achado = naTela(new Callable<T>()
			{

				public T call()
				{
					Window[] janelas = Window.getWindows();
					for (int i = janelas.length - 1; i >= 0; i--)
					{
						List<T> achados = componentes(janelas[i], classe);
						if (janelas[i].isShowing() && (classe.isInstance(janelas[i]) || !achados.isEmpty()))
						{
							// A window of the class takes priority over a component inside it.
							return classe.isInstance(janelas[i]) ? classe.cast(janelas[i]) : achados.get(0);
						}
					}
					return null;
				}
			});
			if (achado != null)
			{
				return achado;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Nenhuma janela com " + classe.getSimpleName());
	}

	/**
	 * Espera aparecer uma janela de mensagem (JOptionPane), devolve o seu texto e aperta o botão de texto indicado.
	 */
	public static String responderMensagem(final String textoBotao) throws Exception
	{
		for (int tentativa = 0; tentativa < 100; tentativa++)
		{
			String texto = naTela(new Callable<String>()
			{

				public String call()
				{
					for (Window w : Window.getWindows())
					{
						if (w instanceof JDialog && w.isShowing() && !componentes(w, JOptionPane.class).isEmpty())
						{
							JOptionPane painel = componentes(w, JOptionPane.class).get(0);
							for (AbstractButton b : componentes(painel, AbstractButton.class))
							{
								if (textoBotao.equals(b.getText()))
								{
									// Read before the click, because the click closes the dialog.
									String mensagem = String.valueOf(painel.getMessage());
									b.doClick();
									return mensagem;
								}
							}
						}
					}
					return null;
				}
			});
			if (texto != null)
			{
				return texto;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Nenhuma mensagem com o botão " + textoBotao);
	}
}
