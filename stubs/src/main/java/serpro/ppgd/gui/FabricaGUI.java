/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): fábrica de elementos de interface. */
package serpro.ppgd.gui;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import serpro.ppgd.negocio.util.LogPPGD;

/**
 * Fábrica de elementos de interface da plataforma.
 */
public final class FabricaGUI {

	/** Tempo de exibição de uma dica, em milissegundos. */
	private static final int TEMPO_DICA = 8000;

	private FabricaGUI() {
	}

	/**
	 * Exibe uma dica junto à âncora, na janela da âncora.
	 *
	 * @see #exibirPainelDicas(Window, int, String, String, Component, int)
	 */
	public static void exibirPainelDicas(int severidade, String titulo, String mensagem, Component ancora, int larguraMax) {
		exibirPainelDicas(SwingUtilities.getWindowAncestor(ancora), severidade, titulo, mensagem, ancora, larguraMax);
	}

	/**
	 * Exibe um {@link PainelDicas} numa janela sem decoração logo abaixo e à direita da
	 * âncora. A posição é calculada na chamada (a âncora precisa estar visível). A dica
	 * não toma o foco e fecha com um clique ou depois de alguns segundos.
	 *
	 * @param pai janela dona da dica (pode ser nula)
	 * @param severidade 0 ok, 1 atenção, 2 advertência, 3 erro
	 * @param titulo título da dica
	 * @param mensagem texto da dica
	 * @param ancora componente junto ao qual a dica aparece
	 * @param larguraMax número máximo de caracteres por linha
	 */
	public static void exibirPainelDicas(Window pai, int severidade, String titulo, String mensagem, Component ancora,
			int larguraMax) {
		Point p;
		try {
			p = ancora.getLocationOnScreen();
		} catch (IllegalComponentStateException e) {
			LogPPGD.erro("O painel de dicas não pode ser exibido: a âncora não está visível.");
			return;
		}
		final JWindow janela = new JWindow(pai);
		janela.setFocusableWindowState(false);
		PainelDicas painel = new PainelDicas();
		painel.mostrarPainelDicas(severidade, titulo, mensagem, p.x, p.y, larguraMax);
		janela.getContentPane().add(painel);
		janela.setSize(painel.getSize());
		janela.setLocation(p.x + ancora.getWidth(), p.y + ancora.getHeight());
		final Timer temporizador = new Timer(TEMPO_DICA, e -> janela.dispose());
		temporizador.setRepeats(false);
		painel.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				temporizador.stop();
				janela.dispose();
			}
		});
		janela.setVisible(true);
		temporizador.start();
	}
}
