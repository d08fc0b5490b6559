package br.gov.tordetra.vepxml.nucleo.excecao;

/**
 * Indica que um registro lido da persistência está corrompido.
 */
public class ExcecaoRegistroCorrompido extends ExcecaoVEPNaoChecada
{

	private static final long serialVersionUID = 1L;

	public ExcecaoRegistroCorrompido(String mensagem)
	{
		super(mensagem);
	}
}
