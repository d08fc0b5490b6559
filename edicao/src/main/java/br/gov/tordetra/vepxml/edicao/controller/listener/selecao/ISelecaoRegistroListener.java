/*
 * Callback contract that receives the JTabelaRegistro and the record involved, with separate
 * methods for selecting a record and for activating one.
 */
package br.gov.tordetra.vepxml.edicao.controller.listener.selecao;

import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public interface ISelecaoRegistroListener {
	public void registroSelecionado(JTabelaRegistro tabela, Registro registro);
	public void registroAcionado(JTabelaRegistro tabela, Registro registro);
}
