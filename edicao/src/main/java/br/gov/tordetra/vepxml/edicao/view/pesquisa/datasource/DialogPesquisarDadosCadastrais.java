/*
 * Wraps a PainelPesquisarDadosCadastrais in an undecorated, application-modal dialog of 800 by 600
 * that is centred on its parent. The panel's footer buttons decide the outcome: OK copies the
 * panel's selected record into registroSelecionado and hides the dialog, and Cancel clears it and
 * hides the dialog. Because the dialog is modal, a caller's setVisible(true) blocks until one of
 * these hides it, and the caller then reads getRegistroSelecionado().
 */
package br.gov.tordetra.vepxml.edicao.view.pesquisa.datasource;

import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public class DialogPesquisarDadosCadastrais extends JDialog {

	private static final long serialVersionUID = -1469579743409212167L;
	
	protected PainelPesquisarDadosCadastrais painelPesquisarDadosCadastrais;
	protected Registro registroSelecionado = null;
	
	public DialogPesquisarDadosCadastrais(Window janelaPai, MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, 
			IPersistencia persistenciaEscrituracao, boolean modoEdicao, IPainelExibirRegistro painelExibirRegistroDaEscrituracao){
		// Delegates with an empty, non-null filter list, so the panel shows no filter notice.
		this(janelaPai, metadadosRegistro, fabricaObjetos, persistenciaEscrituracao, modoEdicao, painelExibirRegistroDaEscrituracao, new ArrayList<FiltroCampoValorComparador>());
	}
	
	public DialogPesquisarDadosCadastrais(Window janelaPai, MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, 
			IPersistencia persistenciaEscrituracao, boolean modoEdicao, IPainelExibirRegistro painelExibirRegistroDaEscrituracao, List<FiltroCampoValorComparador> filtros){
		// Application modality blocks input to the application's other windows while the dialog is
		// shown.
		super(janelaPai, Dialog.ModalityType.APPLICATION_MODAL);
		painelPesquisarDadosCadastrais = new PainelPesquisarDadosCadastrais(metadadosRegistro, fabricaObjetos, persistenciaEscrituracao, modoEdicao, painelExibirRegistroDaEscrituracao, filtros);
		setUndecorated(true);
		initialize();
	}
	
	public DialogPesquisarDadosCadastrais(Window janelaPai, MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, 
			IPersistencia persistenciaEscrituracao, boolean modoEdicao, Map<String, String> propriedades, List<FiltroCampoValorComparador> filtros){
		super(janelaPai, Dialog.ModalityType.APPLICATION_MODAL);

		// Unlike the other constructor, this one receives the properties map directly instead of
		// taking it from a display panel.
		painelPesquisarDadosCadastrais = new PainelPesquisarDadosCadastrais(metadadosRegistro, fabricaObjetos, persistenciaEscrituracao, modoEdicao, propriedades, filtros);
		setUndecorated(true);
		initialize();
	}
	
	protected void initialize(){
		painelPesquisarDadosCadastrais.getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clearing the field here means that a Cancel after an earlier OK still leaves the
				// result null.
				registroSelecionado = null;
				DialogPesquisarDadosCadastrais.this.setVisible(false);
			}
		});
		painelPesquisarDadosCadastrais.getPnlRodape().registrarAcaoBotaoOk(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The selection is read at the moment OK is pressed, from the record shown in the
				// panel's table.
				registroSelecionado = painelPesquisarDadosCadastrais.getRegistroSelecionado();
				DialogPesquisarDadosCadastrais.this.setVisible(false);
			}
		});
		this.setTitle("Pesquisar Dados Cadastrais");
		this.setContentPane(this.painelPesquisarDadosCadastrais);
		this.setSize(800, 600);
		this.setLocationRelativeTo(this.getParent());
	}
	
	/**
	 * Holds null until OK is pressed, and again after Cancel.
	 */
	public Registro getRegistroSelecionado() {
		return this.registroSelecionado;
	}

}
