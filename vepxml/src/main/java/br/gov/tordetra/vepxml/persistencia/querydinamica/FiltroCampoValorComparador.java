package br.gov.tordetra.vepxml.persistencia.querydinamica;

/**
 * Uma condição de consulta: campo (identificador de campo ou coluna estrutural ID/ID_PAI), valor e comparador, com
 * conversão opcional do valor gravado. As condições de uma lista são combinadas com "e".
 */
public class FiltroCampoValorComparador
{

	private final String id;

	private final String valor;

	private final EnumComparadores comparador;

	private final EnumTipoPersistencia tipoCast;

	public FiltroCampoValorComparador(String idCampo, String valor, EnumComparadores comparador)
	{
		this(idCampo, valor, comparador, null);
	}

	/**
	 * @param tipoCast conversão do valor gravado antes de comparar; <code>null</code> compara como texto
	 */
	public FiltroCampoValorComparador(String idCampo, String valor, EnumComparadores comparador,
			EnumTipoPersistencia tipoCast)
	{
		this.id = idCampo;
		this.valor = valor;
		this.comparador = comparador;
		this.tipoCast = tipoCast;
	}

	public String getId()
	{
		return id;
	}

	public String getValor()
	{
		return valor;
	}

	public EnumComparadores getComparador()
	{
		return comparador;
	}

	public EnumTipoPersistencia getTipoCast()
	{
		return tipoCast;
	}
}
