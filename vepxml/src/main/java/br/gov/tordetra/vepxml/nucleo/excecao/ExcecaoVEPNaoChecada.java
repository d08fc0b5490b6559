/*
 * Unchecked exception for the program's errors, with constructors taking a message, a cause, or
 * both, each passed unchanged to RuntimeException.
 */
package br.gov.tordetra.vepxml.nucleo.excecao;

/**
 * Exceção não checada do VEP XML.
 */
public class ExcecaoVEPNaoChecada extends RuntimeException
{

	private static final long serialVersionUID = 1L;

	public ExcecaoVEPNaoChecada(String mensagem)
	{
		super(mensagem);
	}

	public ExcecaoVEPNaoChecada(Throwable causa)
	{
		super(causa);
	}

	public ExcecaoVEPNaoChecada(String mensagem, Throwable causa)
	{
		super(mensagem, causa);
	}
}
