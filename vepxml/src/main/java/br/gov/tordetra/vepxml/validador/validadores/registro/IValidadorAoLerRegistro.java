package br.gov.tordetra.vepxml.validador.validadores.registro;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;

/**
 * Valida o registro inteiro depois de lido; declarado no descritor para o registro.
 */
public interface IValidadorAoLerRegistro extends IObjetoConfigurador
{

	/**
	 * @return as inconsistências encontradas (vazia quando o registro é válido)
	 */
	List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao;
}
