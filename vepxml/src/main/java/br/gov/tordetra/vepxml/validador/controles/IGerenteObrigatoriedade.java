/*
 * Declares the two lookups the validator uses to find whether a record type or a field is
 * required. The answer may depend on the open bookkeeping rather than only on the descriptor.
 */
package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.Map;

/**
 * Responde a obrigatoriedade atual dos registros e dos campos da escrituração aberta.
 */
public interface IGerenteObrigatoriedade
{

	/**
	 * In GerenteObrigatoriedade, the properties map is used only when a requirement class decides
	 * the answer.
	 */
	EnumTipoObrigatoriedadeRegistro getObrigatoriedadeRegistro(MetadadosRegistro metadadosRegistro,
			Map<String, String> propriedades);

	EnumTipoObrigatoriedadeCampo getObrigatoriedadeCampo(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo);
}
