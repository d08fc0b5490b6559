/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: tabela base com ação pela tecla Enter. */
package br.gov.tordetra.comum.swing.tabela;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Tabela base: a tecla Enter aciona {@link #acao()} sobre a linha selecionada
 * (em vez de descer à linha seguinte). Não instala outros ouvintes: mouse e
 * seleção ficam a cargo das subclasses.
 */
public abstract class TabelaAbstrata extends JTable {

	private static final long serialVersionUID = 1L;

	private static final String NOME_ACAO = "acaoTabela";

	public TabelaAbstrata() {
		super();
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), NOME_ACAO);
		getActionMap().put(NOME_ACAO, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				acao();
			}
		});
	}

	/**
	 * Ação sobre a linha selecionada, executada ao pressionar Enter na tabela.
	 */
	public abstract void acao();
}
