package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Momento em que um validador declarado no descritor é aplicado: ao conteúdo de um campo ou ao registro lido.
 */
public enum EnumTipoValidador
{
	VALIDADOR_CAMPO, VALIDADOR_APOS_LEITURA_REGISTRO
}
