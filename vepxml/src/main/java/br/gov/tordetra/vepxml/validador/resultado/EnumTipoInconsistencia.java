package br.gov.tordetra.vepxml.validador.resultado;

/**
 * Gravidade de uma inconsistência.
 */
public enum EnumTipoInconsistencia
{
	ERRO, ADVERTENCIA
}
