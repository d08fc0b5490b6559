package br.gov.tordetra.vepxml.persistencia.fachada;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.h2.PersistenciaH2;

/**
 * Fachada do módulo de persistência.
 */
public final class FachadaVepModuloPersistencia
{

	private static final IGerentePersistencia GERENTE_H2 = PersistenciaH2::new;

	private FachadaVepModuloPersistencia()
	{
	}

	/**
	 * @return o gerente que abre as escriturações do descritor (banco H2 embutido, um arquivo por escrituração)
	 */
	public static IGerentePersistencia getGerentePersistencia(DescritorEscrituracao descritor)
	{
		return GERENTE_H2;
	}
}
