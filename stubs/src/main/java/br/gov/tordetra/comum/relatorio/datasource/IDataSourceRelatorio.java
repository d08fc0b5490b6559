/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: dados de um relatório. */
package br.gov.tordetra.comum.relatorio.datasource;

import java.util.Collection;
import java.util.Map;

/**
 * Fonte dos dados de um relatório (ex.: o cabeçalho do relatório de validação),
 * independente da ferramenta de relatórios: cada linha é um mapa do nome do
 * campo do relatório para o seu valor.
 */
public interface IDataSourceRelatorio {

	/**
	 * @return as linhas do relatório, na ordem em que devem ser impressas
	 */
	Collection<Map<String, ?>> getDados();
}
