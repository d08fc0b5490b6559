package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Quantidade de ocorrências permitida para um registro.
 */
public enum EnumTipoOcorrencia
{
	/**
	 * The _POR_PAI values count records sharing one ID_PAI; UM_POR_ARQUIVO counts the whole type.
	 */
	UM_POR_ARQUIVO, UM_POR_PAI, MUITOS_POR_PAI
}
