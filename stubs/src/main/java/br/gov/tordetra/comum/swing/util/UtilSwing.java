/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: utilitários Swing. */
package br.gov.tordetra.comum.swing.util;

import javax.swing.JTable;

/**
 * Utilitários Swing.
 */
public final class UtilSwing {

	private UtilSwing() {
	}

	/**
	 * Rola a tabela até a célula selecionada (a primeira coluna, se não houver
	 * coluna selecionada). Sem linha selecionada, não faz nada.
	 *
	 * @param tabela a tabela
	 */
	public static void scrollTabelaParaACelulaSelecionada(JTable tabela) {
		int linha = tabela.getSelectedRow();
		if (linha < 0) {
			return;
		}
		int coluna = Math.max(0, tabela.getSelectedColumn());
		tabela.scrollRectToVisible(tabela.getCellRect(linha, coluna, true));
	}
}
