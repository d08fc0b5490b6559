package br.gov.tordetra.vepxml.validador.validadores.campo;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;

/**
 * Valida o conteúdo de um campo; declarado no descritor para o campo.
 */
public interface IValidadorCampoConteudo extends IObjetoConfigurador
{

	/**
	 * @param registro o registro do campo, ou <code>null</code> quando não se conhece
	 * @return uma {@link br.gov.tordetra.vepxml.validador.resultado.Inconsistencia} quando o conteúdo é inválido
	 */
	Resultado validar(Campo campo, Registro registro);
}
