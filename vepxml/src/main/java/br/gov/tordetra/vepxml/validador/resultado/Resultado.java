package br.gov.tordetra.vepxml.validador.resultado;

/**
 * Resultado de uma validação; a validação sem erro retorna um resultado que não é uma {@link Inconsistencia}.
 */
public class Resultado
{
}
