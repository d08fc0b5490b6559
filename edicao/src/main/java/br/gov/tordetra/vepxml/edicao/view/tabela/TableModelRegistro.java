/*
 * Exposes the records of a DadosRegistroModel as a read-only Swing TableModel. Columns are the
 * record's fields marked for display, and rows are fetched by index from the inherited model.
 * Include, update and delete first delegate to the superclass, then call refresh, and then notify
 * the table listeners with the affected row. Those listeners live in this class's own list, so
 * every change notice goes through dispararAlteracaoTabela.
 */
package br.gov.tordetra.vepxml.edicao.view.tabela;

import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Model dos registros de um tipo exibidos em uma tabela: uma linha por registro, uma coluna por campo exibido,
 * identificada pelo rótulo do campo.
 */
public class TableModelRegistro extends DadosRegistroModel implements TableModel {

	protected List<MetadadosCampo> colunas = new ArrayList<MetadadosCampo>();

	protected List<TableModelListener> listenersTabela = new ArrayList<TableModelListener>();

	protected TableModelRegistro(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro, Long idRegistroPai,
			List<FiltroCampoValorComparador> filtro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		super(persistenciaEscrituracao, metadadosRegistro, idRegistroPai, filtro);
		// Columns keep the order of getMetadadosCampos and skip fields whose edit metadata has
		// exibir false; the column index used by getValueAt and getColumnName indexes this list.
		for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {
			if (metadadosCampo.getMetadadosEdicao().isExibir()) {
				colunas.add(metadadosCampo);
			}
		}
	}

	/**
	 * Cria o model dos registros do tipo que são filhos do registro pai (ou de todos, quando o pai é 0) e atendem ao filtro.
	 */
	public static TableModelRegistro getNovaInstancia(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro,
			Long idRegistroPai, List<FiltroCampoValorComparador> filtro, FabricaObjetosVep fabricaObjetos)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		TableModelRegistro model = new TableModelRegistro(persistenciaEscrituracao, metadadosRegistro, idRegistroPai, filtro);
		// The constructor is protected, so callers go through this method, which has the object
		// factory fill the model's injected fields right after construction.
		fabricaObjetos.injetarAtributosDoObjeto(model);
		return model;
	}

	/**
	 * Retorna o registro exibido na linha da tabela (a primeira linha é 0).
	 */
	public Registro getRow(int linha) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		return getRegistroSemDispararListeners(linha);
	}

	public int getRowCount() {
		try {
			// The inherited count is a long, narrowed to int, and its checked exception is wrapped
			// because getRowCount cannot throw it.
			return (int) getQuantidadeRegistros();
		}
		catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoVEPNaoChecada(e);
		}
	}

	public int getColumnCount() {
		return colunas.size();
	}

	public String getColumnName(int coluna) {
		return colunas.get(coluna).getRotulo();
	}

	public Class<?> getColumnClass(int coluna) {
		// Every column is reported as String, which matches getValueAt returning the field text,
		// reformatted only for dates.
		return String.class;
	}

	public boolean isCellEditable(int linha, int coluna) {
		return false;
	}

	public Object getValueAt(int linha, int coluna) {
		try {
			Registro registro = getRow(linha);
			// A row with no record shows as an empty cell.
			if (registro == null) {
				return null;
			}
			MetadadosCampo metadadosCampo = colunas.get(coluna);
			String valor = registro.getCampo(metadadosCampo.getId()).getValor();
			// A date field with exactly 8 characters is split 2/2/4, so ddmmaaaa becomes
			// dd/mm/aaaa; a date of any other length is returned unchanged.
			if (metadadosCampo.getTipo() == EnumTipoCampo.DATA && valor.length() == 8) {
				return valor.substring(0, 2) + "/" + valor.substring(2, 4) + "/" + valor.substring(4);
			}
			return valor;
		}
		catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoVEPNaoChecada(e);
		}
	}

	public void setValueAt(Object valor, int linha, int coluna) {
		// a tabela não é editável: os registros são editados na janela do registro
	}

	public void addTableModelListener(TableModelListener listener) {
		listenersTabela.add(listener);
	}

	public void removeTableModelListener(TableModelListener listener) {
		listenersTabela.remove(listener);
	}

	public void incluirRegistro(Registro registro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		super.incluirRegistro(registro);
		refresh();
		// The new record is taken to sit on the last row after refresh; for example, with 5 rows
		// after refresh the INSERT event names row 4.
		int linha = getRowCount() - 1;
		dispararAlteracaoTabela(new TableModelEvent(this, linha, linha, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
	}

	public void atualizarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		super.atualizarRegistro(registro);
		refresh();
		// The index is looked up after refresh, so the event names the record's current position.
		int linha = (int) getIndiceRegistro(registro);
		dispararAlteracaoTabela(new TableModelEvent(this, linha, linha));
	}

	public void excluirRegistro(Registro registro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		// The index has to be read before the superclass deletes the record, since afterwards the
		// record has no row; the DELETE event then names the row it used to occupy.
		int linha = (int) getIndiceRegistro(registro);
		super.excluirRegistro(registro);
		refresh();
		dispararAlteracaoTabela(new TableModelEvent(this, linha, linha, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
	}

	protected void dispararAlteracaoTabela(TableModelEvent evento) {
		// Notifying from a copy lets a listener add or remove listeners during tableChanged
		// without a ConcurrentModificationException.
		for (TableModelListener listener : new ArrayList<TableModelListener>(listenersTabela)) {
			listener.tableChanged(evento);
		}
	}
}
