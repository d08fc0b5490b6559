/*
 * Answers record and field requirement from the descriptor metadata. A record marked
 * FACULTATIVO_COM_CLASSE that names a requirement class gets its answer from that class, built by
 * the injected factory. Other records, and all fields, get their declared value.
 */
package br.gov.tordetra.vepxml.validador.controles.impl;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;

import java.util.Map;

import com.google.inject.Inject;

/**
 * Gerente de obrigatoriedade: a obrigatoriedade declarada no descritor; para o registro facultativo com classe,
 * a resposta da classe de obrigatoriedade nomeada nos seus metadados.
 */
public class GerenteObrigatoriedade implements IGerenteObrigatoriedade
{

	/**
	 * Set by Guice injection and used only to build requirement classes.
	 */
	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedadeRegistro(MetadadosRegistro metadadosRegistro,
			Map<String, String> propriedades)
	{
		EnumTipoObrigatoriedadeRegistro tipo = metadadosRegistro.getTipoObrigatoriedade();
		// Both checks are needed: when no class is named, the declared FACULTATIVO_COM_CLASSE
		// value itself is returned.
		if (tipo == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE && metadadosRegistro.getMetadadoObrigatoriedade() != null)
		{
			IObrigatoriedade obrigatoriedade = fabricaObjetos.getInstancia(metadadosRegistro.getMetadadoObrigatoriedade());
			// No record instance is at hand here, so null is passed; the class decides from the
			// metadata and properties.
			return obrigatoriedade.getObrigatoriedade(null, metadadosRegistro, propriedades);
		}
		return tipo;
	}

	@Override
	public EnumTipoObrigatoriedadeCampo getObrigatoriedadeCampo(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo)
	{
		return metadadosCampo.getObrigatoriedade();
	}
}
