package br.gov.tordetra.vepxml.edicao.controller.listener;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDados;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Closes the displayed record when the panel leaves the screen. Each instance is built for either
 * a PainelRegistro or a PainelEditarDados, and only that one field is set.
 */
public class AncestorListenerDisparaObsRegistro implements AncestorListener {
	protected PainelRegistro painelEdicao;

	public AncestorListenerDisparaObsRegistro(PainelRegistro painelEdicao) {
		this.painelEdicao = painelEdicao;
	}

	/** Painel de edição retrátil, que fecha o registro exibido no lugar do {@link PainelRegistro}. */
	protected PainelEditarDados painelEditarDados;

	public AncestorListenerDisparaObsRegistro(PainelEditarDados painelEditarDados) {
		this.painelEditarDados = painelEditarDados;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.AncestorListener#ancestorAdded(javax.swing.event.AncestorEvent
	 * )
	 */
	@Override
	public void ancestorAdded(AncestorEvent event) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.AncestorListener#ancestorMoved(javax.swing.event.AncestorEvent
	 * )
	 */
	@Override
	public void ancestorMoved(AncestorEvent event) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.AncestorListener#ancestorRemoved(javax.swing.event.AncestorEvent
	 * )
	 */
	@Override
	public void ancestorRemoved(AncestorEvent event) {
		// o painel retrátil ainda está na tela quando a área de painéis o retira: o registro é fechado ao sair
		if (painelEditarDados != null) {
			try {
				painelEditarDados.propagarFechamentoDoRegistro();
			} catch (ExcecaoAcessoPersistencia e) {
				// AncestorListener methods cannot declare checked exceptions, so a persistence
				// failure is rethrown unchecked on the event thread.
				throw new RuntimeException(e);
			}
			// This return is required: painelEdicao is null on this path, so falling through would
			// fail at the isShowing call.
			return;
		}
		// Nothing happens while the panel is still showing.
		if (painelEdicao.isShowing() == false) {
			List<IObservadorRegistro> observadoresRegistro = painelEdicao
					.getListaObservadoresEdicaoRegistros();
			for (IObservadorRegistro observador : observadoresRegistro) {
				// The record is validated once for each observer. With no observers, it is neither
				// validated nor flagged.
				Registro registroAtual = painelEdicao.getRegistroExibido();
				registroAtual.setRegistroValido(painelEdicao.validarRegistroExibido());
				observador.notificarFechamentoDoRegistro(painelEdicao.getRegistroExibido());
			}
		}
	}
}
