package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Tipo do conteúdo de um campo. Datas são gravadas no formato ddMMyyyy.
 */
public enum EnumTipoCampo
{
	CARACTER, DATA, NUMERICO, NUMERICO_COM_SINAL;

	/** Quantidade de dígitos usada para um campo numérico sem tamanho informado. */
	public static final int TAMANHO_DEFAULT_CAMPO_NUMERICO = 18;
}
