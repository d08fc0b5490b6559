package br.gov.tordetra.vepxml.edicao.controller.listener.modoabas;

import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Fecha o model dos registros exibidos quando o painel tabular sai da tela (a aba é fechada ou trocada).
 * O model é reaberto sozinho no próximo acesso.
 */
public class AncestorListenerFecharModel implements AncestorListener {

	protected PainelExibirRegistrosTabular painelExibirRegistrosTabular;

	public AncestorListenerFecharModel(PainelExibirRegistrosTabular painelExibirRegistrosTabular) {
		this.painelExibirRegistrosTabular = painelExibirRegistrosTabular;
	}

	public void ancestorRemoved(AncestorEvent event) {
		try {
			// Runs on every removal notification, including when an ancestor is removed.
			painelExibirRegistrosTabular.getModelRegistro().fechar();
		}
		catch (ExcecaoAcessoPersistencia e) {
			// AncestorListener cannot declare checked exceptions, so the persistence failure is
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	public void ancestorAdded(AncestorEvent event) {
	}

	public void ancestorMoved(AncestorEvent event) {
	}
}
