/*
 * Adapts an IDataSource into a read-only table model with two columns, code and description. The
 * row count and every cell are read from the data source on each call, not cached. The checked
 * persistence exception is turned into an unchecked one because TableModel methods cannot declare
 * it.
 */
package br.gov.tordetra.vepxml.edicao.model.datasource;

import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import javax.swing.table.AbstractTableModel;

/**
 * Opções de um campo de coleção lidas de um data source declarado no descritor: código e descrição de cada item.
 */
public class TableModelVepDataSource extends AbstractTableModel implements ITableModelColecaoTabular {

	private static final long serialVersionUID = 1L;

	protected IDataSource dataSource;

	public TableModelVepDataSource(IDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public IDataSource getDataSource() {
		return dataSource;
	}

	public int getRowCount() {
		try {
			// The data source counts items as a long, which is narrowed to the int that Swing
			// expects.
			return (int) dataSource.getQtdeItens();
		}
		catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoVEPNaoChecada(e);
		}
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int coluna) {
		return coluna == COLUNA_CODIGO ? "Código" : "Descrição";
	}

	public Object getValueAt(int linha, int coluna) {
		try {
			// Each item is an array indexed by column, so the column number picks code or
			// description straight from it.
			return dataSource.getItem(linha)[coluna];
		}
		catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoVEPNaoChecada(e);
		}
	}

	public int getTamanhoMaiorCodigo() {
		int tamanho = 0;
		for (int linha = 0; linha < getRowCount(); linha++) {
			// Each code is cast to String, and the result is 0 when the data source has no items.
			tamanho = Math.max(tamanho, ((String) getValueAt(linha, COLUNA_CODIGO)).length());
		}
		return tamanho;
	}
}
