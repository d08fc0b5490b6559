package br.gov.tordetra.vepxml.persistencia.querydinamica;

/**
 * Tipo para o qual o valor gravado (texto) é convertido antes da comparação de um filtro.
 */
public enum EnumTipoPersistencia
{
	/** Compara como número inteiro (pontos de milhar são ignorados; vazio não satisfaz a comparação). */
	UNSIGNED
}
