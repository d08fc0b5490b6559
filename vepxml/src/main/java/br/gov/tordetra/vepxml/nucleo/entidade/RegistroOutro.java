package br.gov.tordetra.vepxml.nucleo.entidade;

/**
 * Informação adicional ("outro") dos metadados de edição de um campo: um identificador e seus valores.
 */
public class RegistroOutro
{

	private final String id;

	private final String[] valores;

	public RegistroOutro(String id, String[] valores)
	{
		this.id = id;
		this.valores = valores;
	}

	public String getId()
	{
		return id;
	}

	public String[] getValores()
	{
		return valores;
	}
}
