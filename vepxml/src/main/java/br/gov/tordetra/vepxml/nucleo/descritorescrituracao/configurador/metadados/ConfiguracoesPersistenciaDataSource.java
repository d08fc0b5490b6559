package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjetoConfigurador;

import org.w3c.dom.Element;

/**
 * Fonte de dados declarada no configurador, obtida da fábrica de objetos pelo id:
 * <code>&lt;dataSource id="" classe=""&gt;&lt;parametro nome="" valor=""/&gt;&lt;/dataSource&gt;</code>.
 */
public class ConfiguracoesPersistenciaDataSource extends MetadadosObjetoConfigurador
{

	private final String id;

	public ConfiguracoesPersistenciaDataSource(Element elemento)
	{
		super(elemento);
		id = UtilLeituraDescritor.obrigatorio(elemento, "id");
	}

	public String getId()
	{
		return id;
	}
}
