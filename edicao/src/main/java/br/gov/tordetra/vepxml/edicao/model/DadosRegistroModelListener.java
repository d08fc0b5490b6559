package br.gov.tordetra.vepxml.edicao.model;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.EventListener;

/**
 * Observer of a DadosRegistroModel. Persistence or corrupted-record exceptions thrown here
 * propagate to the code that sends the event.
 */
public interface DadosRegistroModelListener extends EventListener {

	/**
	 * Este método será chamado sempre que houver alterações no DadosRegistroModel que está sendo observado por este Listener
	 * @param evento
	 * @throws ExcecaoRegistroCorrompido 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public void dadosRegistroChanged(DadosRegistroModelEvent evento) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido;
	
}
