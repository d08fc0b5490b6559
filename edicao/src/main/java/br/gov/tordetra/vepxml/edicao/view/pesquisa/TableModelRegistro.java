/*
 * Presents the records of a scrollable iterator as a read-only table. Columns are fixed at
 * construction from the record metadata: the fields named in its search metadata, or, when there
 * is none, each field whose edit metadata is marked for display. Row count and cells are read from
 * the iterator on each call, and persistence errors are rethrown as RuntimeException.
 */
package br.gov.tordetra.vepxml.edicao.view.pesquisa;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosPesquisa;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** 
 * Modelo de dados para tabela de registros lidos em Scrollable.
 *
 */
public class TableModelRegistro extends AbstractTableModel{
	private static final long serialVersionUID = 1L;
	/**
	 * Column index col is the position in this list, so list order is the on-screen column order.
	 */
	protected List<MetadadosCampo> listaMetadadosCampos = new ArrayList<MetadadosCampo>();
	private IIteradorRegistroScrollable scroll;
	
	public TableModelRegistro(IIteradorRegistroScrollable scroll, MetadadosRegistro metadadosRegistro) {
		this.scroll = scroll;
		MetadadosPesquisa metadadosPesquisa = metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosPesquisa();
		if (metadadosPesquisa != null) {
			String[] camposExibidosNaPesquisa = metadadosPesquisa.getCamposExibidos();
			for (String campoExibidoNaPesquisa: camposExibidosNaPesquisa) {
				// Columns keep the order of the names in the search metadata.
				listaMetadadosCampos.add(metadadosRegistro.getMetadadosCampo(campoExibidoNaPesquisa));
			}
		} else {
			List<MetadadosCampo> listaTodosCampos = metadadosRegistro.getCampos();
			for (MetadadosCampo campo: listaTodosCampos) {
				if (campo.getMetadadosEdicao().isExibir()) {
					listaMetadadosCampos.add(campo);
				}
			}
		}
	}
	
	public int getRowCount() {
		try {
			// The long count is narrowed to int by the cast.
			return (int) scroll.getQuantidade();
		} catch (ExcecaoRegistroCorrompido e) {
			throw new RuntimeException(e);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}
	}

	public int getColumnCount() {
		return listaMetadadosCampos.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class getColumnClass(int col) {
		// Every column reports String, whatever type getValor returns.
		return String.class;
	}

	@Override
	public String getColumnName(int col) {
		return listaMetadadosCampos.get(col).getDescricao();
	}

	@Override
	public boolean isCellEditable(int linha, int col) {
		return false;
	}

	public Object getValueAt(int linha, int col) {
		try {
			Registro registro = scroll.indice(linha);
			// A record index that yields no record gives a null cell instead of an exception.
			if (registro == null) {
				return null;
			} else {
				Campo campo = registro.getCampo(listaMetadadosCampos.get(col).getId());
				// A record without this field shows an empty string, not null.
				return (campo != null?campo.getValor():"");
			}
		} catch (ExcecaoRegistroCorrompido e) {
			throw new RuntimeException(e);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Unlike getValueAt, the iterator's checked exceptions reach the caller unwrapped.
	 */
	public Registro getRow(int linha) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		return scroll.indice(linha);
	}
}
