/*
 * Declares the contract for objects notified when a field's value changes. Each notification
 * carries the tag, the previous and current values and the record that holds the field, and one
 * variant also carries the edited JEditCampo. Implementers also hold an active flag, observer
 * metadata, one observed field and a list of observer fields that adicionarObservador extends.
 */
package br.gov.tordetra.vepxml.edicao.controller.observador.xml;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Interface para os observadores de campo.
 */
public interface IObservadorCampo extends IObjetoConfigurador{

	public abstract void notificarAlteracao(String tag, String valorAnterior, String valorAtual, Registro registroModificado);
		
	/**
	 * Same notification as the overload above, plus the JEditCampo whose edit caused the change.
	 */
	public abstract void notificarAlteracao(JEditCampo campoEditado, String tag, String valorAnterior, 
			String valorAtual, Registro registroModificado);
	
	public void setAtivo(boolean ativo);
	
	/**
	 * Retorna os metadados necessários para a preencher o processo de observação.
	 */
	public MetadadosObservadorCampoEdicaoVep getMetadadosObservador(MetadadosObservadorCampoEdicaoVep metadadosBase);	
		
	public void setMetadadosObservador(MetadadosObservadorCampoEdicaoVep metadados);
		
	public JEditCampo getCampoObservado();
	
	public void setCampoObservado(JEditCampo campoObservado);
	
	public List<JEditCampo> getCamposObservadores();
	
	public void adicionarObservador(JEditCampo campo);	
}
