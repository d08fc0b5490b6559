package br.gov.tordetra.vepxml.nucleo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Utilitários de datas no formato das escriturações.
 */
public final class UtilData
{

	private UtilData()
	{
	}

	/**
	 * Indica se o valor é uma data válida no formato ddMMyyyy.
	 */
	public static boolean validaDDMMYYYY(String valor)
	{
		if (valor == null || !valor.matches("\\d{8}"))
		{
			return false;
		}
		SimpleDateFormat formato = new SimpleDateFormat("ddMMyyyy");
		formato.setLenient(false);
		try
		{
			formato.parse(valor);
			return true;
		}
		catch (ParseException e)
		{
			return false;
		}
	}
}
