package br.gov.tordetra.vepxml.edicao.controller.listener;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.List;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class AncestorListenerDisparaObsRegistro implements AncestorListener {
	protected PainelRegistro painelEdicao;

	public AncestorListenerDisparaObsRegistro(PainelRegistro painelEdicao) {
		this.painelEdicao = painelEdicao;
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
		if (painelEdicao.isShowing() == false) {
			List<IObservadorRegistro> observadoresRegistro = painelEdicao
					.getListaObservadoresEdicaoRegistros();
			for (IObservadorRegistro observador : observadoresRegistro) {
				Registro registroAtual = painelEdicao.getRegistroExibido();
				registroAtual.setRegistroValido(painelEdicao.validarRegistroExibido());
				observador.notificarFechamentoDoRegistro(painelEdicao.getRegistroExibido());
			}
		}
	}
}
