package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador;

import java.util.Map;

/**
 * Objeto declarado no descritor da escrituração: depois de criado pela fábrica de objetos recebe os parâmetros
 * declarados junto com a sua classe.
 */
public interface IObjetoConfigurador
{

	/**
	 * Recebe os parâmetros declarados no descritor.
	 *
	 * @param parametros nome e valor de cada parâmetro
	 */
	void parametrizar(Map<String, Object> parametros);
}
