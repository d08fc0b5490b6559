/*
 * Holds what one tab needs: its component, title and tooltip, plus an optional list of change
 * listeners.
 */
package br.gov.tordetra.vepxml.edicao.controller.abas;

import java.awt.Component;
import java.util.List;

import javax.swing.event.ChangeListener;

public class Aba {

	protected Component componentDaAba;
	protected String titulo;
	protected String tooltip;
	protected List<ChangeListener> changeListeners;
	
	/**
	 * Leaves changeListeners null, so readers of getChangeListeners must handle null.
	 */
	public Aba(Component componentDaAba, String titulo, String tooltip) {
		this(componentDaAba, titulo, tooltip, null);
	}
	
	public Aba(Component componentDaAba, String titulo, String tooltip, List<ChangeListener> changeListeners) {
		super();
		this.componentDaAba = componentDaAba;
		this.titulo = titulo;
		this.tooltip = tooltip;
		this.changeListeners = changeListeners;
	}

	public Component getComponentDaAba() {
		return componentDaAba;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getTooltip() {
		return tooltip;
	}

	public List<ChangeListener> getChangeListeners() {
		return changeListeners;
	}

	/**
	 * Replaces the list reference as given; null is accepted.
	 */
	public void setChangeListeners(List<ChangeListener> changeListeners) {
		this.changeListeners = changeListeners;
	}
	
}
