/*
 * Stops the user from leaving an edited record with invalid fields without being asked. As a focus
 * listener on a field it catches keyboard focus changes, and while that field has focus it also
 * gets every mouse event in the application through the AWT toolkit. Both paths reach the same
 * check. The check copies the field's typed text into its model, tests whether the destination
 * lies outside the record's panel and whether the record changed, and on invalid data asks the
 * user whether to stay. The mouseClicado flag links the two paths so a press already checked is
 * not checked again by the focus loss it causes.
 */
package br.gov.tordetra.vepxml.edicao.controller.listener;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import serpro.ppgd.gui.PainelDicas;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.gui.xbeans.JEditColecao;

public class FocusListenerMudancaDeRegistroPreenchidoCorretamente implements FocusListener,
		AWTEventListener {

	// torna obrigatório que se injete um tratadorExcecao neste listener
	@Inject
	protected ITratadorExcecao tratadorExcecao;
	/**
	 * Results of the static check; only REGISTRO_INVALIDO leads to the confirmation prompt.
	 */
	public static final int REGISTRO_VALIDO = 0;
	public static final int REGISTRO_INVALIDO = 1;
	public static final int REGISTRO_INALTERADO = 2;
	public static final int REGISTRO_NAO_VERIFICADO = 3;
	/**
	 * When false, neither a focus loss nor a mouse press runs the check.
	 */
	private boolean ativo = true;
	/**
	 * Set after a handled mouse press and cleared on a later event-queue turn after a focus loss;
	 * starting true means a focus loss before any press skips the check.
	 */
	private boolean mouseClicado = true;

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	@Override
	public void focusGained(FocusEvent e) {
		// Mouse listening is application-wide but lasts only while this field has focus; focusLost
		// removes it again.
		removerAwtListener();
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	@Override
	public void focusLost(FocusEvent e) {
		removerAwtListener();
		// Skipped when a mouse press already ran the check, when either side is unknown, or when
		// focus moves into a dialog.
		if (ativo && !mouseClicado && e.getComponent() != null && e.getOppositeComponent() != null
				&& !(SwingUtilities.getRoot(e.getOppositeComponent()) instanceof JDialog)) {
			try {
				// No mouse event is passed here, so choosing to stay sends focus back to the
				// origin field.
				processarMudancaDeRegistro(e.getComponent(), e.getOppositeComponent(), null, true);
			} catch (ExcecaoRegistroCorrompido e1) {
				tratadorExcecao.tratarExcecao(e1);
			} catch (ExcecaoAcessoPersistencia e1) {
				tratadorExcecao.tratarExcecao(e1);
			}
		}
		// Reset only after the events already queued are dispatched, so they still see the current
		// flag and the next keyboard-driven focus loss is checked again.
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				mouseClicado = false;
			}
		});
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.AWTEventListener#eventDispatched(java.awt.AWTEvent)
	 */
	@Override
	public void eventDispatched(AWTEvent event) {
		// Only MOUSE_EVENT_MASK was registered, so the cast holds.
		MouseEvent eventoMouse = (MouseEvent) event;
		// Presses on the component that already owns focus are ignored, since they cannot leave
		// the record.
		if (event.getID() == MouseEvent.MOUSE_PRESSED && ativo
				&& FocusManager.getCurrentManager().getFocusOwner() != eventoMouse.getComponent()) {
			try {
				processarMudancaDeRegistro(FocusManager.getCurrentManager().getFocusOwner(),
						eventoMouse.getComponent(), eventoMouse, true);
			} catch (ExcecaoRegistroCorrompido e) {
				tratadorExcecao.tratarExcecao(e);
			} catch (ExcecaoAcessoPersistencia e) {
				tratadorExcecao.tratarExcecao(e);
			}
			// Marks the press as checked so the focus loss it produces does not prompt a second
			// time.
			mouseClicado = true;
		}
	}

	protected void processarMudancaDeRegistro(final Component componenteOrigem,
			final Component componenteDestino, MouseEvent eventoMouse, boolean atualizarModel)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// The current focus owner, not the origin argument, decides which field's text is
		// synchronized.
		Component componenteFocusLost = FocusManager.getCurrentManager().getFocusOwner();
		if (componenteFocusLost != null
				&& UtilPpgdEdits.getComponentEditavel(componenteFocusLost) instanceof JEditCampo) {
			JEditCampo campo = (JEditCampo) UtilPpgdEdits.getComponentEditavel(componenteFocusLost);

			if (campo.getComponenteEditor() instanceof JTextField) {
				// The editor's text is copied into the model when it differs from the formatted
				// content, so validation sees what is on screen.
				if (!campo.getInformacao().getConteudoFormatado()
						.equals(((JTextField) campo.getComponenteEditor()).getText())) {
					campo.getInformacao().setConteudo(
							((JTextField) campo.getComponenteEditor()).getText());
				}

				int resultadoProcessamento = processarMudancaDeRegistro(componenteOrigem,
						componenteDestino, false, atualizarModel);
				// Example: a changed record whose validation fails returns REGISTRO_INVALIDO, and
				// the user is asked whether to stay.
				if (resultadoProcessamento == REGISTRO_INVALIDO) {
					int opcao = ExibirMensagem
							.obterUnicaInstancia()
							.solicitarConfirmacao(
									"<html>Alguns campos não foram preenchidos corretamente e não serão salvos. <br>Deseja permanecer neste registro para corrigí-los?.</html>");
					if (opcao == JOptionPane.YES_OPTION) {
						// Staying: consuming the press stops it from reaching its target; for a
						// keyboard change, focus goes back to the origin.
						if (eventoMouse != null) {
							eventoMouse.consume();
						} else {
							componenteOrigem.requestFocus();
						}
						componenteFocusLost = null;
					} else {
						// Leaving: the press is posted again to the event queue, and mouse
						// listening is removed so the re-posted press is not intercepted again.
						if (eventoMouse != null) {
							Toolkit.getDefaultToolkit().getSystemEventQueue()
									.postEvent(eventoMouse);
						}
						removerAwtListener();
					}
				}
			}
		}
	}

	/**
	 * 
	 * Verifica se o usuario alterou o registro ou tenta realizar a troca de registro.
	 * 
	 * @return REGISTRO_VALIDO, REGISTRO_INVALIDO, REGISTRO_INALTERADO ou
	 *         REGISTRO_NAO_VERIFICADO
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoRegistroCorrompido
	 */
	public static int processarMudancaDeRegistro(final Component componenteOrigem,
			final Component componenteDestino, boolean atualizarSeInvalido, boolean atualizar)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Dados para verificar se houve validacao negativa (campo invalido).
		// Para parar a efetivacao da troca de registro.
		if (componenteOrigem != null
				&& componenteDestino != null
				&& (!(SwingUtilities.getRoot(componenteDestino) instanceof JDialog))
				&& (!(componenteDestino.getParent() instanceof Box))
				&& (SwingUtilities.getAncestorOfClass(ComboPopup.class, componenteDestino) == null)
				&& (SwingUtilities.getAncestorOfClass(PainelDicas.class, componenteDestino) == null)) {
			// Example: a text field whose parent is a JEditCampo uses that JEditCampo's parent as
			// the record container; inside a JEditColecao it climbs one more level.
			Container container = (componenteOrigem.getParent() instanceof JEditCampo) ? componenteOrigem
					.getParent().getParent() : componenteOrigem.getParent();
			if (componenteOrigem.getParent().getParent() instanceof JEditColecao) {
				container = componenteOrigem.getParent().getParent().getParent();
			}

			// A move within the same container, or onto a button, is not treated as leaving the
			// record.
			if (!SwingUtilities.isDescendingFrom(componenteDestino, container)
					&& !(componenteDestino instanceof JButton)) {

				// The panel two levels above the container must be a PainelRegistro; otherwise the
				// result is REGISTRO_NAO_VERIFICADO.
				if (container.getParent().getParent() instanceof PainelRegistro) {
					PainelRegistro painel = (PainelRegistro) container.getParent().getParent();
					// An unchanged record is never validated and yields REGISTRO_INALTERADO.
					if (painel.getRegistroExibido().isAlterado()) {
						boolean camposValidos = painel.validarRegistroExibido();
						if (!camposValidos) {
							return REGISTRO_INVALIDO;
						}
						return REGISTRO_VALIDO;
					}
					return REGISTRO_INALTERADO;
				}
			}
		}
		// Reached when either component is null, when the destination is in a dialog, Box, combo
		// popup or tips panel, or when no record panel is found.
		return REGISTRO_NAO_VERIFICADO;
	}

	private void removerAwtListener() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
	}

}
