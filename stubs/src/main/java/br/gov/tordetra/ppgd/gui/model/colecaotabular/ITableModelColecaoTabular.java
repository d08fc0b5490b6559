/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): modelo das opções de um campo de coleção. */
package br.gov.tordetra.ppgd.gui.model.colecaotabular;

import javax.swing.table.TableModel;

/**
 * Opções de um campo de coleção em forma de tabela: coluna 0 o código, coluna 1 a descrição.
 */
public interface ITableModelColecaoTabular extends TableModel {

	/** Coluna do código. */
	int COLUNA_CODIGO = 0;

	/** Coluna da descrição. */
	int COLUNA_DESCRICAO = 1;

	/** @return o tamanho (em caracteres) do maior código das opções */
	int getTamanhoMaiorCodigo();
}
