/*
 * Adds a small "..." search button to the tabular collection edit field, which opens a search
 * dialog over the field's data source. setTableModelOpcoes decides whether the button shows: it
 * shows only when the options model is a TableModelVepDataSourceFiltravel wrapping a
 * DataSourcePersistenciaVep, and that data source is cached in dataSource. A click calls
 * pesquisar, which shows the dialog, then closes the data source, refreshes the options table, and
 * updates the enabled state and the content. setTableModelOpcoes uses the button, so
 * buildComponente must have created it first.
 */
package br.gov.tordetra.vepxml.edicao.component;

import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepDataSourceFiltravel;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.datasource.DialogPesquisarDadosCadastrais;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class JEditColecaoTabularComBotaoPesquisar extends JEditColecaoTabularSwixml {

	private static final long serialVersionUID = 7108612885433550918L;

	// cache dos componentes visuais específicos.
	protected DataSourcePersistenciaVep dataSource;
	/**
	 * Shown only after setTableModelOpcoes finds a persistence-backed data source, so pesquisar
	 * never runs while dataSource is still null.
	 */
	protected JButton btnPesquisarDadosCadastrais;

	@Override
	protected void buildComponente() {
		super.buildComponente();

		btnPesquisarDadosCadastrais = new JButton();
		btnPesquisarDadosCadastrais.setText("...");
		btnPesquisarDadosCadastrais.setToolTipText("Pesquisar dados cadastrais");
		btnPesquisarDadosCadastrais.setPreferredSize(new Dimension(20, 20));
		// Starts hidden, so a field whose options come from any other kind of source never offers
		// the search.
		btnPesquisarDadosCadastrais.setVisible(false);
		btnPesquisarDadosCadastrais.setEnabled(true);

		// ouvidor do botão
		btnPesquisarDadosCadastrais.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				pesquisar();
			}

		});

		// Added after super.buildComponente, once the inherited parts exist.
		this.add(btnPesquisarDadosCadastrais);
	}

	/**
	 * Needs txtCodigo to sit inside an IPainelExibirRegistro ancestor; without one,
	 * painelExibirRegistro is null and getFabricaObjetos throws. The dialog gets the data source's
	 * record metadata and filter conditions, plus the panel's factory, persistence and edit mode.
	 */
	protected void pesquisar() {
		try {
			Window janelaPai = SwingUtilities.getWindowAncestor(txtCodigo);
			IPainelExibirRegistro painelExibirRegistro = (IPainelExibirRegistro) SwingUtilities.getAncestorOfClass(IPainelExibirRegistro.class, txtCodigo);
			FabricaObjetosVep fabricaObjetos = painelExibirRegistro.getFabricaObjetos();
			DialogPesquisarDadosCadastrais janelaPesquisa = new DialogPesquisarDadosCadastrais(janelaPai, dataSource.getMetadadosRegistro(), fabricaObjetos, fabricaObjetos.getInstancia(IPersistencia.class),
					painelExibirRegistro.isModoEdicao(), painelExibirRegistro, dataSource.getFiltrosCondicao());
			// Closing the data source after the dialog makes its item count and the options table
			// reflect whatever the search changed.
			janelaPesquisa.setVisible(true);
			// o cadastro pode ter mudado na pesquisa: relê o data source e refaz as opções
			dataSource.fechar();
			((TableModelVepDataSourceFiltravel) tableModelOpcoes).fireTableDataChanged();

			// With zero items left, the field is disabled; with one or more, it is enabled.
			if (dataSource.getQtdeItens() > 0) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}

			// A chosen record wins over the count check: its code field's value becomes this
			// field's content and the field is enabled.
			Registro registroSelecionado = janelaPesquisa.getRegistroSelecionado();
			if (registroSelecionado != null) {
				Campo campoCodigo = registroSelecionado.getCampo(dataSource.getCampoCodigo());
				getInformacao().setConteudo(campoCodigo.getValor());
				setEnabled(true);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Wrapped as unchecked because the button listener that calls this cannot throw the
			// checked persistence exception.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void setTableModelOpcoes(ITableModelColecaoTabular tableModelOpcoes) {
		// Any model that is not a TableModelVepDataSourceFiltravel leaves both the cached data
		// source and the button's visibility as they were.
		super.setTableModelOpcoes(tableModelOpcoes);
		
		try {
			if (tableModelOpcoes instanceof TableModelVepDataSourceFiltravel) {
				if (((TableModelVepDataSourceFiltravel) tableModelOpcoes).getDataSource() instanceof DataSourcePersistenciaVep) {
					dataSource = (DataSourcePersistenciaVep)((TableModelVepDataSourceFiltravel) tableModelOpcoes).getDataSource();
					btnPesquisarDadosCadastrais.setVisible(true);
				} else {
					btnPesquisarDadosCadastrais.setVisible(false);
				}
			}
		} catch (ClassCastException e) {
			throw new RuntimeException("Este componente só deve ser utilizado em campos cujo data source seja do tipo br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep.", e);
		}

	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
	
}
