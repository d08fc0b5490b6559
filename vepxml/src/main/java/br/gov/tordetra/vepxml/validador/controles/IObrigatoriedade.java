package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.Map;

/**
 * Decide a obrigatoriedade de um registro declarado como FACULTATIVO_COM_CLASSE (a classe é a do elemento
 * <code>obrigatoriedade</code> do registro no descritor).
 */
public interface IObrigatoriedade extends IObjetoConfigurador
{

	/**
	 * @param registro o registro em questão
	 * @param metadadosRegistro os seus metadados
	 * @param propriedades propriedades do contexto (pode ser <code>null</code>)
	 * @return a obrigatoriedade do registro
	 */
	EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registro, MetadadosRegistro metadadosRegistro,
			Map<String, String> propriedades);
}
