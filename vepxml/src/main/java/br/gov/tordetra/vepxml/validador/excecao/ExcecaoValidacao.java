/*
 * Checked exception for a failure while running a validation, keeping its cause.
 */
package br.gov.tordetra.vepxml.validador.excecao;

/**
 * Falha ao executar uma validação.
 */
public class ExcecaoValidacao extends Exception
{

	private static final long serialVersionUID = 1L;

	public ExcecaoValidacao(String mensagem, Throwable causa)
	{
		super(mensagem, causa);
	}
}
