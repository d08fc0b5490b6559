package br.gov.tordetra.vepxml.edicao.model.datasource;

import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;

/**
 * Opções de um campo de coleção lidas de um data source que aceita filtro; ao lado do campo fica o botão
 * de pesquisa dos dados cadastrais.
 */
public class TableModelVepDataSourceFiltravel extends TableModelVepDataSource {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no behaviour; only the subtype marks a data source that accepts a filter.
	 */
	public TableModelVepDataSourceFiltravel(IDataSource dataSource) {
		super(dataSource);
	}
}
