package br.gov.tordetra.vepxml.validador.validadores.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;

import java.util.Map;

/**
 * Processo: Valida um CNPJ: 14 dígitos, não todos iguais, com os dois dígitos verificadores (módulo 11) corretos.
 * <br>O campo vazio é válido (a obrigatoriedade é verificada à parte). Mensagem: CNPJ_INVALIDO {0} = o valor.
 */
public class ValidadorCampoCnpj implements IValidadorCampoConteudo
{

	@Override
	public void parametrizar(Map<String, Object> parametros)
	{
	}

	@Override
	public Resultado validar(Campo campo, Registro registro)
	{
		String cnpj = campo.getValor();
		if (Campo.verificaVazio(cnpj) || cnpj.matches("\\d{14}") && !cnpj.matches("(\\d)\\1{13}") && digitoConfere(cnpj, 12) && digitoConfere(cnpj, 13))
		{
			return new Resultado();
		}
		return new Inconsistencia(EnumTipoInconsistencia.ERRO, "CNPJ_INVALIDO", cnpj);
	}

	/**
	 * @return verdadeiro se o dígito da posição é o verificador dos dígitos anteriores (pesos 2 a 9, da direita)
	 */
	private static boolean digitoConfere(String cnpj, int posicao)
	{
		int soma = 0;
		for (int i = posicao - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1)
		{
			soma += (cnpj.charAt(i) - '0') * peso;
		}
		int resto = soma % 11;
		return cnpj.charAt(posicao) - '0' == (resto < 2 ? 0 : 11 - resto);
	}
}
