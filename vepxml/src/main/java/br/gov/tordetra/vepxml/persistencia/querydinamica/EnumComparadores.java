package br.gov.tordetra.vepxml.persistencia.querydinamica;

/**
 * Comparadores de um filtro. O texto ({@link #toString()}) é o exibido ao usuário.
 */
public enum EnumComparadores
{
	IGUAL("igual a", "="),
	DIFERENTE("diferente de", "<>"),
	MAIOR("maior que", ">"),
	MAIORIGUAL("maior ou igual a", ">="),
	MENOR("menor que", "<"),
	MENORIGUAL("menor ou igual a", "<="),
	/** Como o LIKE do SQL: o chamador põe os curingas (%). */
	LIKE("semelhante a", "LIKE"),
	/** Valor no formato "inicio;fim", ambos inclusive. */
	ENTRE("entre", "BETWEEN");

	private final String descricao;

	private final String operadorSql;

	private EnumComparadores(String descricao, String operadorSql)
	{
		this.descricao = descricao;
		this.operadorSql = operadorSql;
	}

	/**
	 * @return o operador SQL correspondente
	 */
	public String getOperadorSql()
	{
		return operadorSql;
	}

	@Override
	public String toString()
	{
		return descricao;
	}
}
