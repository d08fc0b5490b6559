package br.gov.tordetra.vepxml.nucleo.excecao;

/**
 * Indica que o descritor da escrituração está mal formado.
 */
public class ExcecaoDescritorEscrituracaoMalFormado extends ExcecaoVEPNaoChecada
{

	private static final long serialVersionUID = 1L;

	public ExcecaoDescritorEscrituracaoMalFormado(String mensagem)
	{
		super(mensagem);
	}

	public ExcecaoDescritorEscrituracaoMalFormado(String mensagem, Throwable causa)
	{
		super(mensagem, causa);
	}
}
