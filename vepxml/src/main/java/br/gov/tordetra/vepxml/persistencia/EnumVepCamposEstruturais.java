package br.gov.tordetra.vepxml.persistencia;

/**
 * Colunas estruturais de toda tabela de registro, utilizáveis como identificador de campo nos filtros.
 */
public enum EnumVepCamposEstruturais
{
	/** Identificador do registro na sua tabela. */
	ID("ID"),
	/** Identificador do registro pai na tabela do pai (0 para registros raiz). */
	ID_PAI("ID_PAI");

	private final String nomeCampo;

	private EnumVepCamposEstruturais(String nomeCampo)
	{
		this.nomeCampo = nomeCampo;
	}

	/**
	 * @return o nome da coluna, usado como identificador de campo num filtro
	 */
	public String getNomeCampo()
	{
		return nomeCampo;
	}

	/**
	 * @return verdadeiro se <code>nome</code> é o nome de uma coluna estrutural
	 */
	public static boolean isEstrutural(String nome)
	{
		return ID.nomeCampo.equals(nome) || ID_PAI.nomeCampo.equals(nome);
	}
}
