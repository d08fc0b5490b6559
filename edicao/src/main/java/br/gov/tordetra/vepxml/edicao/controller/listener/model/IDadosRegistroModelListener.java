/*
 * Listener contract for changes to record data, carried in a DadosRegistroModelEvent; persistence
 * and corrupted-record exceptions propagate to whoever fires the event.
 */
package br.gov.tordetra.vepxml.edicao.controller.listener.model;

import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModelEvent;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.EventListener;

public interface IDadosRegistroModelListener extends EventListener {

	public void dadosRegistroChanged(DadosRegistroModelEvent evento)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido;
}
