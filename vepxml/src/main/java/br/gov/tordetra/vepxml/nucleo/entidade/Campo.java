package br.gov.tordetra.vepxml.nucleo.entidade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Processo: Um campo de um {@link Registro}: identificador, valor e metadados.
 * <br>O valor nunca é <code>null</code>: o valor vazio é "".
 */
public class Campo
{

	private final String id;

	private final MetadadosCampo metadadosCampo;

	private String valor = "";

	/**
	 * Campo avulso, sem metadados (usado para validar um valor digitado).
	 */
	public Campo(String id, String valor)
	{
		this.id = id;
		this.metadadosCampo = null;
		setValor(valor);
	}

	/**
	 * Campo de um registro, com valor "".
	 */
	public Campo(MetadadosCampo metadadosCampo)
	{
		this.id = metadadosCampo.getId();
		this.metadadosCampo = metadadosCampo;
	}

	public String getID()
	{
		return id;
	}

	/**
	 * @return os metadados do campo, ou <code>null</code> para um campo avulso
	 */
	public MetadadosCampo getMetadadosCampo()
	{
		return metadadosCampo;
	}

	/**
	 * @return o valor, "" quando vazio
	 */
	public String getValor()
	{
		return valor;
	}

	/**
	 * @param valor novo valor; <code>null</code> equivale a ""
	 */
	public void setValor(String valor)
	{
		this.valor = valor == null ? "" : valor;
	}

	/**
	 * @return verdadeiro se o valor é <code>null</code> ou só tem espaços
	 */
	public static boolean verificaVazio(String valor)
	{
		return valor == null || valor.trim().isEmpty();
	}

	/**
	 * Converte um valor decimal com vírgula (com ou sem pontos de milhar: "1.234,56" ou "1234,56") em número com
	 * <code>casasDecimais</code> casas. Sem vírgula o ponto é o separador decimal ("1234.56"). Vazio vale zero.
	 *
	 * @throws NumberFormatException se o valor não for numérico
	 */
	public static BigDecimal converte2BigDecimal(String valor, int casasDecimais)
	{
		if (verificaVazio(valor))
		{
			return BigDecimal.ZERO.setScale(casasDecimais);
		}
		String texto = valor.trim();
		if (texto.indexOf(',') >= 0)
		{
			texto = texto.replace(".", "").replace(',', '.');
		}
		return new BigDecimal(texto).setScale(casasDecimais, RoundingMode.HALF_UP);
	}
}
