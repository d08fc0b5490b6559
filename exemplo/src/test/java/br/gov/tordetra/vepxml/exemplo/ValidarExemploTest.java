/*
 * Opens the example in a temporary folder, stores a C100 with one C170 item, then clicks Validate
 * and answers its message. It then takes the first C170 hyperlink from page one of the report and
 * hands it to the report's RelatorioValidacaoListener. It checks that the link leads to the tree
 * node, a dialog showing that record with DESCR_COMPL outlined in red, and a floating message.
 * Screens that appear later are polled on the Swing thread by the private esperar.
 */
package br.gov.tordetra.vepxml.exemplo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.RelatorioValidacaoListener;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

import java.awt.Color;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * O botão Validar do exemplo: gera os totalizadores e abre o relatório; o link de um erro chega ao registro.
 */
public class ValidarExemploTest
{

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void linkDoRelatorioAbreAArvoreOPainelEAJanelaDoRegistroComOCampoDestacado() throws Exception
	{
		final TelaExemplo tela = TelaExemplo.abrirTela("teste", pasta.getRoot(), true);
		final IRegistroDAO dao = tela.edicao.getPersistencia().getRegistroDAO();
		Registro c100 = new Registro(1, tela.descritor.getMetadadosRegistro("C100"));
		c100.getCampo("NUM_DOC").setValor("123");
		dao.inserir(c100);
		// The item takes the id c100 holds after its insertion as its first constructor argument.
		Registro c170 = new Registro(c100.getId(), tela.descritor.getMetadadosRegistro("C170"));
		c170.getCampo("NUM_ITEM").setValor("1");
		c170.getCampo("VL_ITEM").setValor("1,00");
		dao.inserir(c170);

		// Posted without waiting because the click opens a modal message, and invokeAndWait would
		// block until it was closed; get() throws if no button is named btnValidar.
		TelaExemplo.depois(() -> TelaExemplo.componentes(tela.janela, JButton.class).stream()
				.filter(b -> "btnValidar".equals(b.getName())).findFirst().get().doClick());
		TelaExemplo.responderMensagem("OK");
		// At least one 9900 record in storage shows that the totalizers were written before the
		// report opened.
		assertTrue(dao.selecionarQuantidade(tela.descritor.getMetadadosRegistro("9900")) > 0);

		final PainelVisualizarRelatorioResultadoValidacao relatorio = esperar(() -> {
			for (Window w : Window.getWindows())
			{
				List<PainelVisualizarRelatorioResultadoValidacao> l = TelaExemplo.componentes(w, PainelVisualizarRelatorioResultadoValidacao.class);
				if (w.isShowing() && !l.isEmpty())
				{
					return l.get(0);
				}
			}
			return null;
		});
		final JRPrintHyperlink link = linkDoRegistro(relatorio.getJasperPrint().getPages().get(0).getElements(), "C170");
		// Also posted without waiting, since following the link opens the record dialog; a checked
		// exception is rethrown unchecked because a Runnable cannot throw one, so it surfaces on
		// the Swing thread, not here.
		TelaExemplo.depois(() -> {
			for (JRHyperlinkListener listener : relatorio.getHyperlinkListeners())
			{
				if (listener instanceof RelatorioValidacaoListener)
				{
					try
					{
						listener.gotoHyperlink(link);
					}
					catch (Exception e)
					{
						throw new RuntimeException(e);
					}
				}
			}
		});

		final JDialog janelaRegistro = esperar(() -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing() && !TelaExemplo.componentes(w, PainelRegistro.class).isEmpty())
				{
					return (JDialog) w;
				}
			}
			return null;
		});
		TelaExemplo.naTela(() -> {
			// These assertions run inside naTela, whose catch only takes Exception, so an
			// AssertionError escapes invokeAndWait wrapped in InvocationTargetException and still
			// fails the test.
			assertEquals("Documentos", tela.arvoreDescritor.getSelectionPath().getLastPathComponent().toString());
			PainelRegistro painel = TelaExemplo.componentes(janelaRegistro, PainelRegistro.class).get(0);
			assertEquals(c170.getId(), painel.getRegistroExibido().getId());
			assertEquals(Color.RED, ((EtchedBorder) painel.obterCampoDaTela("DESCR_COMPL").getComponenteEditor().getBorder()).getHighlightColor());
			boolean mensagem = false;
			for (Window w : Window.getWindows())
			{
				for (JLabel l : TelaExemplo.componentes(w, JLabel.class))
				{
					// String.valueOf turns a label with null text into "null" instead of throwing,
					// and |= keeps a match once any showing JWindow label holds the message.
					mensagem |= w instanceof JWindow && w.isShowing() && String.valueOf(l.getText()).contains("O campo Descrição é obrigatório.");
				}
			}
			assertTrue(mensagem);
			janelaRegistro.dispose();
			return null;
		});
		// o relatório não sobrevive à janela principal: o programa termina ao fechá-la
		tela.fecharJanela();
		assertFalse(SwingUtilities.getWindowAncestor(relatorio).isDisplayable());
	}

	/**
	 * O link do primeiro erro do registro na página do relatório.
	 */
	private static JRPrintHyperlink linkDoRegistro(List<JRPrintElement> elementos, String idRegistro)
	{
		for (JRPrintElement elemento : elementos)
		{
			// Frames are searched first, depth first, so a link nested in a frame is returned
			// before the frame itself is tested.
			JRPrintHyperlink link = elemento instanceof JRPrintFrame ? linkDoRegistro(((JRPrintFrame) elemento).getElements(), idRegistro) : null;
			if (link == null && elemento instanceof JRPrintHyperlink && idRegistro.equals(((JRPrintHyperlink) elemento).getHyperlinkReference()))
			{
				link = (JRPrintHyperlink) elemento;
			}
			if (link != null)
			{
				return link;
			}
		}
		return null;
	}

	/**
	 * Espera o valor aparecer na tela (consultada na thread do Swing).
	 */
	private static <T> T esperar(Callable<T> consulta) throws Exception
	{
		// 100 tries with 100 ms pauses give about ten seconds, plus query time, before the
		// AssertionError.
		for (int tentativa = 0; tentativa < 100; tentativa++)
		{
			T valor = TelaExemplo.naTela(consulta);
			if (valor != null)
			{
				return valor;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("não apareceu na tela");
	}
}
