/*
 * Builds a fixed code/description table model from a map of valid values. Each entry is copied
 * once, at construction, into a list of pairs.
 */
package br.gov.tordetra.vepxml.edicao.model.datasource;

import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Opções de um campo de coleção formadas pelos valores válidos (código e descrição) declarados no descritor.
 */
public class TableModelVepValoresValidos extends AbstractTableModel implements ITableModelColecaoTabular {

	private static final long serialVersionUID = 1L;

	protected List<String[]> valores = new ArrayList<String[]>();

	/**
	 * Rows follow the map's iteration order, so a map that keeps insertion order gives the rows in
	 * the order the values were declared.
	 */
	public TableModelVepValoresValidos(Map<String, String> valoresValidos) {
		for (Map.Entry<String, String> valor : valoresValidos.entrySet()) {
			valores.add(new String[] { valor.getKey(), valor.getValue() });
		}
	}

	public int getRowCount() {
		return valores.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int coluna) {
		return coluna == COLUNA_CODIGO ? "Código" : "Descrição";
	}

	public Object getValueAt(int linha, int coluna) {
		return valores.get(linha)[coluna];
	}

	/**
	 * Longest code length, or 0 for an empty map; for example, codes "1" and "10" give 2.
	 */
	public int getTamanhoMaiorCodigo() {
		int tamanho = 0;
		for (String[] valor : valores) {
			tamanho = Math.max(tamanho, valor[COLUNA_CODIGO].length());
		}
		return tamanho;
	}
}
