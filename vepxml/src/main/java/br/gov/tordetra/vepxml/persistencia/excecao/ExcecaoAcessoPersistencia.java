/*
 * Checked exception for persistence access failures, so callers must catch or declare it; it holds
 * a message and optionally the cause.
 */
package br.gov.tordetra.vepxml.persistencia.excecao;

/**
 * Erro de acesso à persistência (exceção checada).
 */
public class ExcecaoAcessoPersistencia extends Exception
{

	private static final long serialVersionUID = 1L;

	public ExcecaoAcessoPersistencia(String mensagem)
	{
		super(mensagem);
	}

	public ExcecaoAcessoPersistencia(String mensagem, Throwable causa)
	{
		super(mensagem, causa);
	}
}
