/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo de coleção com opções em tabela (COMBO_EDIT_COLECAO). */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

import serpro.ppgd.gui.xbeans.JEditColecao;

/**
 * Campo cujo conteúdo é o código de uma opção de um {@link ITableModelColecaoTabular}
 * (coluna 0 código, coluna 1 descrição). O código pode ser digitado em
 * {@link #txtCodigo} (o editor) ou escolhido na lista ao lado, que exibe
 * "código - descrição"; os dois ficam sincronizados com o conteúdo. Um código
 * que não está entre as opções (quando há opções) é um erro de validação.
 */
public class JEditColecaoTabularSwixml extends JEditColecao implements IComponenteSwixml {

	/** Item da lista que representa "nenhuma opção". */
	private static final Integer NENHUMA = Integer.valueOf(-1);

	/** Item usado só para medir a largura da lista. */
	private static final Integer PROTOTIPO = Integer.valueOf(Integer.MIN_VALUE);

	// campos sem inicializador: são preenchidos por buildComponente(), chamado pelo construtor da superclasse

	protected JTextField txtCodigo;

	protected JComboBox<Integer> cmbOpcoes;

	protected ITableModelColecaoTabular tableModelOpcoes;

	private TableModelListener ouvinteOpcoes;

	private boolean sincronizando;

	public JEditColecaoTabularSwixml() {
		super();
	}

	@Override
	protected void buildComponente() {
		pnlColecao = new JPanel(new GridBagLayout());
		pnlColecao.setOpaque(false);
		pnlColecao.setFocusable(false);
		txtCodigo = new JTextField(4);
		cmbOpcoes = new JComboBox<Integer>(new DefaultComboBoxModel<Integer>(new Integer[] { NENHUMA }));
		cmbOpcoes.setPrototypeDisplayValue(PROTOTIPO);
		cmbOpcoes.setRenderer(new DefaultListCellRenderer() {

			@Override
			public Component getListCellRendererComponent(JList<?> lista, Object valor, int indice, boolean selecionado,
					boolean focado) {
				return super.getListCellRendererComponent(lista, textoOpcao((Integer) valor), indice, selecionado, focado);
			}
		});
		cmbOpcoes.setKeySelectionManager(new JComboBox.KeySelectionManager() {

			public int selectionForKey(char tecla, ComboBoxModel<?> modelo) {
				String prefixo = String.valueOf(tecla).toLowerCase();
				int atual = cmbOpcoes.getSelectedIndex();
				for (int i = 1; i <= modelo.getSize(); i++) {
					int indice = (atual + i) % modelo.getSize();
					if (textoOpcao((Integer) modelo.getElementAt(indice)).toLowerCase().startsWith(prefixo)) {
						return indice;
					}
				}
				return -1;
			}
		});
		cmbOpcoes.addActionListener(e -> selecionarOpcao());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		pnlColecao.add(txtCodigo, c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 2, 0, 0);
		pnlColecao.add(cmbOpcoes, c);
		txtCodigo.setVisible(isExibirCodigo());
		instalarEditor(isExibirCodigo() ? txtCodigo : cmbOpcoes, pnlColecao);
	}

	/** @return se o código é digitado num campo próprio (senão, o editor é a lista) */
	protected boolean isExibirCodigo() {
		return true;
	}

	/**
	 * Troca as opções, refaz a lista e notifica os observadores com a propriedade
	 * "ComboReiniciado".
	 */
	public void setTableModelOpcoes(ITableModelColecaoTabular tableModelOpcoes) {
		if (this.tableModelOpcoes != null) {
			this.tableModelOpcoes.removeTableModelListener(ouvinteOpcoes);
		}
		this.tableModelOpcoes = tableModelOpcoes;
		if (tableModelOpcoes != null) {
			if (ouvinteOpcoes == null) {
				ouvinteOpcoes = e -> reconstruirOpcoes();
			}
			tableModelOpcoes.addTableModelListener(ouvinteOpcoes);
			if (txtCodigo.getColumns() <= 4) {
				setTamanhoMaiorCodigo(tableModelOpcoes.getTamanhoMaiorCodigo());
			}
		}
		reconstruirOpcoes();
		informacao.getObservadores().firePropertyChange("ComboReiniciado", informacao.asString(), informacao.asString());
	}

	/** Largura (em caracteres) do campo do código. */
	public void setTamanhoMaiorCodigo(int tamanhoMaiorCodigo) {
		txtCodigo.setColumns(Math.max(2, Math.min(tamanhoMaiorCodigo + 1, 15)));
		revalidate();
	}

	/** Dica do campo do código. */
	public void setTituloCodigo(String titulo) {
		txtCodigo.setToolTipText(titulo);
	}

	/** Dica da lista de opções. */
	public void setTituloDescricao(String titulo) {
		cmbOpcoes.setToolTipText(titulo);
	}

	private void reconstruirOpcoes() {
		DefaultComboBoxModel<Integer> itens = new DefaultComboBoxModel<Integer>();
		itens.addElement(NENHUMA);
		int linhas = tableModelOpcoes != null ? tableModelOpcoes.getRowCount() : 0;
		for (int i = 0; i < linhas; i++) {
			itens.addElement(Integer.valueOf(i));
		}
		sincronizando = true;
		try {
			cmbOpcoes.setModel(itens);
		} finally {
			sincronizando = false;
		}
		exibirConteudo();
	}

	private String codigoDaLinha(int linha) {
		Object codigo = tableModelOpcoes.getValueAt(linha, ITableModelColecaoTabular.COLUNA_CODIGO);
		return codigo != null ? codigo.toString() : "";
	}

	private String textoOpcao(Integer linha) {
		if (PROTOTIPO.equals(linha)) {
			return "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";
		}
		if (linha == null || linha.intValue() < 0 || tableModelOpcoes == null || linha.intValue() >= tableModelOpcoes.getRowCount()) {
			return " ";
		}
		Object descricao = tableModelOpcoes.getValueAt(linha.intValue(), ITableModelColecaoTabular.COLUNA_DESCRICAO);
		return codigoDaLinha(linha.intValue()) + " - " + (descricao != null ? descricao : "");
	}

	/** @return a linha da opção com o código, ou -1 */
	private int linhaDoCodigo(String codigo) {
		int linhas = tableModelOpcoes != null ? tableModelOpcoes.getRowCount() : 0;
		for (int i = 0; i < linhas; i++) {
			if (codigoDaLinha(i).equals(codigo)) {
				return i;
			}
		}
		return -1;
	}

	private void selecionarOpcao() {
		if (sincronizando) {
			return;
		}
		Integer linha = (Integer) cmbOpcoes.getSelectedItem();
		String codigo = (linha == null || linha.intValue() < 0) ? "" : codigoDaLinha(linha.intValue());
		if (!codigo.equals(informacao.asString())) {
			informacao.setConteudo(codigo);
			chamaValidacao();
		}
	}

	@Override
	protected void exibirConteudo() {
		super.exibirConteudo();
		String codigo = informacao.asString();
		sincronizando = true;
		try {
			if (componenteEditor != txtCodigo && !codigo.equals(txtCodigo.getText())) {
				txtCodigo.setText(codigo);
			}
			int linha = linhaDoCodigo(codigo);
			cmbOpcoes.setSelectedItem(linha >= 0 ? Integer.valueOf(linha) : NENHUMA);
		} finally {
			sincronizando = false;
		}
	}

	@Override
	protected void aplicarEstado() {
		boolean habilitado = isEnabled() && informacao.isHabilitado();
		txtCodigo.setEnabled(habilitado);
		txtCodigo.setEditable(!informacao.isReadOnly());
		cmbOpcoes.setEnabled(habilitado && !informacao.isReadOnly());
	}

	@Override
	protected String validarFormato(String conteudo) {
		if (tableModelOpcoes != null && tableModelOpcoes.getRowCount() > 0 && linhaDoCodigo(conteudo) < 0) {
			return "Código não encontrado entre as opções válidas.";
		}
		return null;
	}
}
