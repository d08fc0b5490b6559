package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Obrigatoriedade de um registro; FACULTATIVO_COM_CLASSE é decidida pela classe de obrigatoriedade do registro.
 */
public enum EnumTipoObrigatoriedadeRegistro
{
	/**
	 * Callers must handle all four values, since IObrigatoriedade may return any of them.
	 */
	OBRIGATORIO, FACULTATIVO, FACULTATIVO_COM_CLASSE, NAO_DEVE_EXISTIR
}
