/*
 * An ActionEvent for editing actions that copies the id, command, timestamp and modifiers of
 * another event. It takes a JButtonVep as its source and carries the data model and the record
 * being handled, both readable through getters.
 */
package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;

public class EventoEdicao extends ActionEvent {
	protected DadosRegistroModel model;
	protected Registro registroManipulado;

	public EventoEdicao(ActionEvent evento, JButtonVep source, DadosRegistroModel model, Registro registro) {
		super(source, evento.getID(), evento.getActionCommand(), evento.getWhen(), evento.getModifiers());
		this.model = model;
		this.registroManipulado = registro;
	}

	public DadosRegistroModel getModel() {
		return model;
	}

	public Registro getRegistro() {
		return registroManipulado;
	}
}
