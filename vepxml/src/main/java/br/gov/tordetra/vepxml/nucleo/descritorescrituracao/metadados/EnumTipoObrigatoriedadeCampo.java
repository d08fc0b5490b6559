package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Obrigatoriedade do preenchimento de um campo.
 */
public enum EnumTipoObrigatoriedadeCampo
{
	OBRIGATORIO, FACULTATIVO, NAO_DEVE_EXISTIR
}
