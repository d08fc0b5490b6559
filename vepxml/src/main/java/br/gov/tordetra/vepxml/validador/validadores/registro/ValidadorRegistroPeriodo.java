package br.gov.tordetra.vepxml.validador.validadores.registro;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;
import java.util.Map;

/**
 * Processo: Valida um período: a data final (ddMMyyyy) não pode ser anterior à inicial.
 * <br>Parâmetros: <code>campoInicial</code> e <code>campoFinal</code> (ids dos campos). Datas vazias ou inválidas
 * não são comparadas (o tipo é verificado à parte). Mensagem: PERIODO_INVALIDO {0} = rótulo do campo final, {1} =
 * rótulo do inicial.
 */
public class ValidadorRegistroPeriodo implements IValidadorAoLerRegistro
{

	private String campoInicial;

	private String campoFinal;

	@Override
	public void parametrizar(Map<String, Object> parametros)
	{
		campoInicial = (String) parametros.get("campoInicial");
		campoFinal = (String) parametros.get("campoFinal");
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
	{
		String inicio = registro.getCampo(campoInicial).getValor();
		String fim = registro.getCampo(campoFinal).getValor();
		if (UtilData.validaDDMMYYYY(inicio) && UtilData.validaDDMMYYYY(fim) && anoMesDia(fim).compareTo(anoMesDia(inicio)) < 0)
		{
			return List.of(new Inconsistencia(EnumTipoInconsistencia.ERRO, "PERIODO_INVALIDO",
					registro.getCampo(campoFinal).getMetadadosCampo().getRotulo(), registro.getCampo(campoInicial).getMetadadosCampo().getRotulo()));
		}
		return List.of();
	}

	private static String anoMesDia(String data)
	{
		return data.substring(4) + data.substring(2, 4) + data.substring(0, 2);
	}
}
