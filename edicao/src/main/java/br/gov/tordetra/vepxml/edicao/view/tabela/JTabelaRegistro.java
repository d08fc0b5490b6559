package br.gov.tordetra.vepxml.edicao.view.tabela;

import br.gov.tordetra.comum.swing.tabela.TabelaAbstrata;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilSwixml;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.ISelecaoRegistroListener;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.MemoriaNavegacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class JTabelaRegistro extends TabelaAbstrata {

	private static final long serialVersionUID = 7955679426662962935L;

	// TODO mover este campo para cima na hierarquia?
	protected ITratadorExcecao tratadorExcecao;

	protected MetadadosRegistro metadadosRegistro;

	protected List<Registro> listaRegistrosSelecionados;

	protected List<ISelecaoRegistroListener> listenersSelecaoRegistro = new ArrayList<ISelecaoRegistroListener>();

	protected int larguraTabela;

	protected Component componentPai;

	protected boolean configurado = false;
	
	protected IPainelExibirRegistro painelContainer;

	public JTabelaRegistro(MetadadosRegistro metadadosRegistro,
	        ITratadorExcecao tratadorExcecao, Component componentPai) { // TODO definir os componentes da tabela e seus layouts.

		this.tratadorExcecao = tratadorExcecao;

		this.metadadosRegistro = metadadosRegistro;

		this.componentPai = componentPai;

		inicializar();
	}

	public IPainelExibirRegistro getPainelContainer() {
		return painelContainer;
	}

	public void setPainelContainer(IPainelExibirRegistro painelContainer) {
		this.painelContainer = painelContainer;
	}

	/**
	 * The previous TableModelRegistro is closed before being replaced. The new model gets both
	 * listeners, and column configuration runs again for its columns.
	 */
	public void setModel(TableModel dataModel) {
		try {
			if (getModel() != null && getModel() instanceof TableModelRegistro) {
				((TableModelRegistro)getModel()).fechar();
			}
			super.setModel(dataModel);
			if (dataModel != null) {
				dataModel
						.addTableModelListener(new TableModelListenerInvocarASelecaoDeRegistroQuandoHouverAlteracao());
				// gambiarra porque a tabela não se atualiza caso a quantidade
				// de linhas mude
				adicionarListenerParaBugDaColunaZeroDaLinhaSelecionada(dataModel);
			}
			configurarTabela();
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		}

	}

	protected void adicionarListenerParaBugDaColunaZeroDaLinhaSelecionada(
	        TableModel dataModel) {
		dataModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent evento) {
				if (evento.getType() == TableModelEvent.INSERT) {
					// a tabela ainda não exibida não tem onde pintar
					Graphics graphics = getGraphics();
					if (graphics != null) {
						update(graphics);
						graphics.dispose();
					}
				}
			}
		});

	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
		Component comp = super.prepareRenderer(renderer, row, col);
		JComponent jcomp = (JComponent)comp;
		if(comp == jcomp){
			  String tooltip = (String)getValueAt(row,col) ;
			  if(tooltip != null && tooltip.length() > 0){
				  // The renderer component is shared across cells, so an empty value must clear
				  // the tooltip. Otherwise the previous cell's text would stay.
				  jcomp.setToolTipText(UtilSwixml.quebrarTooltip(tooltip, 10));
			  } else {
				  jcomp.setToolTipText(null);
			  }
			}
		return comp;
    }

	public void acao() {
	}

	public void adicionarListenerSelecaoRegistro(
	        ISelecaoRegistroListener selecaoRegistroListener) {
		listenersSelecaoRegistro.add(selecaoRegistroListener);
	}

	protected void initialize() {

	}

	/**
	 * <p>
	 * Método para inicializar a tabela
	 */
	protected void inicializar() {
		MouseListener mouseListener = new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// linha selecionada. Então executa a ação
				if (e.getClickCount() > 1) {
					linha2ClicksOuEnter();
				}
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

		};

		addMouseListener(mouseListener);

		getSelectionModel().addListSelectionListener(
		        new ListSelectionListener() {
			        public void valueChanged(ListSelectionEvent e) {
				        // Intermediate events while a selection is still changing are ignored, so
				        // listeners fire once per final selection.
				        if (e.getValueIsAdjusting() == false) {
					        linhaSelecionada();
				        }
			        }
		        });

		getTableHeader().setReorderingAllowed(false);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Configura a transferência de foco por tabulação
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
		        KeyboardFocusManager.getCurrentKeyboardFocusManager()
		                .getDefaultFocusTraversalKeys(
		                        KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));

		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
		        KeyboardFocusManager.getCurrentKeyboardFocusManager()
		                .getDefaultFocusTraversalKeys(
		                        KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));

		getTableHeader().setResizingAllowed(true);

		// Starts without auto-resize. The parent's resize listener then picks the mode by
		// comparing larguraTabela with the parent width.
		setAutoResizeMode(AUTO_RESIZE_OFF);

		componentPai.addComponentListener(new ComponentListener() {

			public void componentHidden(ComponentEvent e) {
			}

			public void componentMoved(ComponentEvent e) {
			}

			public void componentResized(ComponentEvent e) {
				// na primeira vez a tabela ainda não possui parent
				if (getParent() != null) {
					// Summed preferred widths wider than the parent: columns keep their widths and
					// scroll horizontally. Otherwise they stretch to fill. larguraTabela is 0
					// until configuration runs, so the table stretches before that.
					if (larguraTabela > getParent().getWidth()) {
						setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
						resizeAndRepaint();
					} else {
						setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
						resizeAndRepaint();
					}
				} else {
					setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
					resizeAndRepaint();
				}
			}

			public void componentShown(ComponentEvent e) {
			}

		});
	}

	public void configurarTabela() {
		if (metadadosRegistro != null) {
			configurarTabela(metadadosRegistro);
		}
	}

	/**
	 * Configuration needs font metrics, so it is retried on each paint until it has succeeded
	 * once.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (g != null && !configurado) {
			configurarTabela();
		}
	}

	protected void configurarTabela(MetadadosRegistro metadadosRegistro) {

		// With no Graphics (table not displayed), nothing is configured and configurado stays
		// false.
		if (getGraphics() != null) {

			int tamanhoTotal = 0;

			TableCellRenderer renderer = getTableHeader()
					.getDefaultRenderer();

			// The header's default renderer is assumed to be a JLabel, and centering it affects
			// every header that shares it.
			JLabel label = (JLabel) renderer;

			// o cabeçalho deve vir centralizado
			label.setHorizontalAlignment(JLabel.CENTER);

			for (MetadadosCampo metadadosCampo : metadadosRegistro
			        .getMetadadosCampos()) {

				// se o campo não for para exibir, não deve ser considerado até
				// mesmo par ao tamanho da tabela
				if (metadadosCampo.getMetadadosEdicao().isExibir()) {

					// Each displayed field needs a column whose identifier equals its rotulo. The
					// column model throws otherwise.
					int indiceColuna = getTableHeader().getColumnModel()
					        .getColumnIndex(metadadosCampo.getRotulo());

					TableColumnModel tcm = getTableHeader()
					        .getColumnModel();

					TableColumn coluna = tcm.getColumn(indiceColuna);

					int tamanhoColuna = 0;

					String titulo = (String) coluna.getHeaderValue();

					Graphics graphics = getGraphics();

					// Utilizar a funcao stringWidht, mas temos que acrescentar
					// um
					// fator (fator) porque o nome da coluna não eh alterado
					// automaticamente, este fator será utilizado para
					// identificar a largura da coluna, se utilizado StringWidth
					// sem o fator o titulo ultrapassa o tamanhoColuna
					double fator = 1.3;
					int tamanhoTitulo = (int) (graphics.getFontMetrics()
					        .stringWidth(titulo) * fator);

					// definindo tamanho do campo Caracter como 20 caracteres,
					// caso hja campo maior (EstTho)
					int TAMANHO_DEFAULT_STRING = 20 * graphics.getFontMetrics()
							.charWidth('A');

					// definindo tamanho do campo Numerico como 13 caracteres,
					// caso hja campo maior (NumBloEst)
					int TAMANHO_DEFAULT_NUMERICO = 13 * graphics
							.getFontMetrics().charWidth('8');

					// se o tamanho do titulo for maior que o tamanho do campo,
					// utilizar o tamanho do titulo
					int TAMANHO_CAMPO = (tamanhoTitulo >= metadadosCampo
					        .getTamanho() ? tamanhoTitulo : metadadosCampo
					        .getTamanho());

					if (metadadosCampo.getTipo() == EnumTipoCampo.CARACTER) {

						tamanhoColuna = TAMANHO_CAMPO > TAMANHO_DEFAULT_STRING ? TAMANHO_DEFAULT_STRING
						        : TAMANHO_CAMPO;

					} else if (metadadosCampo.getTipo() == EnumTipoCampo.DATA) {
						tamanhoColuna = TAMANHO_CAMPO; // importante isso ficar
						// assim para poder manter o
						// cabeçalho na largura máxima
					} else if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO
							|| metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO_COM_SINAL) {

						tamanhoColuna = TAMANHO_CAMPO > TAMANHO_DEFAULT_NUMERICO ? TAMANHO_DEFAULT_NUMERICO
								: TAMANHO_CAMPO;

					}

					// o titulo predomina em largura
					tamanhoColuna = tamanhoColuna >= tamanhoTitulo ? tamanhoColuna
							: tamanhoTitulo;

					// largura da coluna sem dados
					coluna.setPreferredWidth(tamanhoColuna);

					// soma os tamanhos das colunas para encaixar o tamanho
					// exato da tabela
					tamanhoTotal += tamanhoColuna;

					FormatRenderer r = new FormatRenderer();

					coluna.setCellRenderer(r);

					// definindo alinhamento dos componentes numericos e
					// monetarios à direita
					IConfiguradorComponenteSwixml tipoComponente = EnumComponentesSwixml
					        .getComponenteSwixml(Integer
					                .parseInt(metadadosCampo
					                        .getMetadadosEdicao()
					                        .getComponente()));

					if (tipoComponente == EnumComponentesSwixml.INTEIRO
							|| tipoComponente == EnumComponentesSwixml.INTEIRO_SEM_FORMATADOR
							|| tipoComponente == EnumComponentesSwixml.DECIMAL
							|| tipoComponente == EnumComponentesSwixml.PORCENTAGEM
							|| tipoComponente == EnumComponentesSwixml.MOEDA
							|| metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO_COM_SINAL) {
						r.setHorizontalAlignment(JLabel.RIGHT);
					} else {
						r.setHorizontalAlignment(JLabel.LEFT);
					}
				}
			}

			// definindo a largura da tabela sem os dados
			larguraTabela = tamanhoTotal;

			configurado = true;
		}
	}

	public boolean getScrollableTracksViewportWidth() {
		// The table tracks the viewport width (columns fill it) only while auto-resize is on and
		// the viewport is wider than the table's preferred width. Otherwise a horizontal scrollbar
		// appears.
		if (autoResizeMode != AUTO_RESIZE_OFF) {
			if (getParent() instanceof JViewport) {
				return (((JViewport) getParent()).getWidth() > getPreferredSize().width);
			}
			return true;
		}
		return false;
	}

	public int getLarguraTabela() {
		return larguraTabela;
	}

	/**
	 * Notifies every listener on double click. Records flagged exibirRegistroUnicoSemTabela go to
	 * registroSelecionado, and all others go to registroAcionado.
	 */
	public void linha2ClicksOuEnter() {
		try {
			int linhaSelecionada = getSelectedRow();

			if (linhaSelecionada != -1) {

				// busca o rg neste caso o que está no modelo e não o que foi
				// selecionado na combo, pois podemos ter várias linhas de
				// diferentes rgs
				Registro registroSelecionado = ((TableModelRegistro) getModel())
				        .getRow(linhaSelecionada);

				for (ISelecaoRegistroListener listener : listenersSelecaoRegistro) {
					
					// Notifica o registro analisando o flag de exibição
					if(registroSelecionado.getMetadadosRegistro().
							getMetadadosEdicaoRegistro().isExibirRegistroUnicoSemTabela()){
						listener.registroSelecionado(this, registroSelecionado);
					}else{
						listener.registroAcionado(this, registroSelecionado);
					}
					
				}
			}

		} catch (ExcecaoRegistroCorrompido e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		}
	}

	/**
	 * Stores the record in MemoriaNavegacao under this record type's id before notifying
	 * listeners. Nothing happens when no row is selected.
	 */
	public void linhaSelecionada() {
		try {
			int linhaSelecionada = getSelectedRow();

			if (linhaSelecionada != -1) {

				// busca o rg neste caso o que está no modelo e não o que foi
				// selecionado na combo, pois podemos ter várias linhas de
				// diferentes rgs
				Registro registroSelecionado = ((TableModelRegistro) getModel())
				        .getRow(linhaSelecionada);

				MemoriaNavegacao.getSingleton().putRegistro(
				        metadadosRegistro.getId(), registroSelecionado);

				for (ISelecaoRegistroListener listener : listenersSelecaoRegistro) {
					listener.registroSelecionado(this, registroSelecionado);
				}
			}

		} catch (ExcecaoRegistroCorrompido e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		}
	}

	/**
	 * The model must be a DadosRegistroModel. Its long index is narrowed to int, and the row is
	 * then scrolled into view.
	 */
	public void selecionarRegistro(Registro registro)
	        throws ExcecaoAcessoPersistencia {
		int indice = Long.valueOf(
		        (((DadosRegistroModel) getModel()).getIndiceRegistro(registro)))
		        .intValue();

		getSelectionModel().setSelectionInterval(indice, indice);

		scrollRectToVisible(getCellRect(indice, 0, true));

	}

	public class TableModelListenerInvocarASelecaoDeRegistroQuandoHouverAlteracao
			implements TableModelListener {

		public void tableChanged(TableModelEvent evento) {
			if (evento.getType() == TableModelEvent.UPDATE) {
				linhaSelecionada();
			} else if (evento.getType() == TableModelEvent.DELETE) {
				// Keeps a row selected near the deleted one. With 5 rows, deleting row 4 leaves 4
				// rows, so row 3 is selected; deleting row 2 selects row 2, the row that moved up.
				// The selection is deferred until the table has processed the event.
				if (getRowCount() > 0) {
					final int linhaSelecionada = (getRowCount() > evento
					        .getFirstRow() ? evento.getFirstRow() : evento
					        .getFirstRow() - 1);
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							getSelectionModel().setSelectionInterval(
							        linhaSelecionada, linhaSelecionada);
						}
					});
				} else {
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							getSelectionModel().setSelectionInterval(0, 0);
						}
					});
				}
			} else if (evento.getType() == TableModelEvent.INSERT) {
				// After any insert, the last row is selected, whatever the inserted range was.
				getSelectionModel().setSelectionInterval(
				        getModel().getRowCount() - 1,
				        getModel().getRowCount() - 1);
			}
		}
	}

	public class FormatRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1544327056495582684L;

		protected void setValue(Object value) {
			// Cell values must be Strings.
			setText((String) value);
			setAlignmentY(4.0F);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
		        Object value, boolean isSelected, boolean hasFocus, int row,
		        int column) {

			try {

				// TODO verificar aqui caso só exista um campo. Ele deve estar
				// na coluna 0? Caso esteja na coluna 0, ver como ocultar a
				// coluna 0?

				// campo situação (segundo campo do registro)
				MetadadosValorValido metadadosValorValido = metadadosRegistro
				        .getMetadadosCampos().get(1).getMetadadosValorValido();

				if (metadadosValorValido != null) {
					if (!metadadosValorValido.isUsaDataSource()) {

						// carrega o registro da linha
						((TableModelRegistro) table.getModel()).getRow(row);

					}
				}
			} catch (ExcecaoRegistroCorrompido e) {
				tratadorExcecao.tratarExcecao(e);
			} catch (ExcecaoAcessoPersistencia e) {
				tratadorExcecao.tratarExcecao(e);
			}

			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}
	
	protected void configureEnclosingScrollPane() {
        Container p = getParent();
        if (p instanceof JViewport) {
            Container gp = p.getParent();
            if (gp instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane)gp;
                // Make certain we are the viewPort's view and not, for
                // example, the rowHeaderView of the scrollPane -
                // an implementor of fixed columns might do this.
                JViewport viewport = scrollPane.getViewport();
                if (viewport == null || viewport.getView() != this) {
                    return;
                }
               // Only the header is installed here. The border and corner setup done by JTable's
               // own version is not applied.
               scrollPane.setColumnHeaderView(getTableHeader());
            }
        }
    }


}
