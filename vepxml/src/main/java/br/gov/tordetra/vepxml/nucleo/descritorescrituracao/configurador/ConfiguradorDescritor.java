/*
 * Reads the configurador element once, in the constructor, into a flag, a message provider,
 * persistence and edit settings, and a map of objects declared by id. Data sources and criadorNos
 * elements share one id space, because both go through declarar, which rejects an id repeated
 * within or across the two kinds. DescritorEscrituracao later checks the ids cited by fields and
 * tree nodes against getObjetoDeclarado, so this map must be complete before those checks run. A
 * null element gives an empty configurador: flag false, no messages, no data sources, no declared
 * objects.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesPersistencia;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesPersistenciaDataSource;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.nucleo.mensagem.ProvedorMensagensVep;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Configurador do descritor: o elemento <code>&lt;configurador inserirRegistroFilhoComUmClick="false"&gt;</code> com
 * os filhos <code>&lt;mensagem id="" texto=""/&gt;</code>, <code>&lt;dataSource id="" classe=""/&gt;</code>,
 * <code>&lt;criadorNoDefault classe=""/&gt;</code> e <code>&lt;criadorNos id="" classe=""/&gt;</code>.
 */
public class ConfiguradorDescritor
{

	private final boolean inserirRegistroFilhoComUmClick;

	private final IProvedorMensagensVep provedorDeMensagens;

	private final ConfiguracoesPersistencia configuracoesPersistencia;

	private final ConfiguracoesEdicao configuracoesEdicao;

	/**
	 * Keyed by the declared id; shared by data sources and node creators.
	 */
	private final Map<String, MetadadosObjetoConfigurador> objetosDeclarados = new HashMap<String, MetadadosObjetoConfigurador>();

	/**
	 * @param elemento o elemento <code>configurador</code>, ou <code>null</code> (configurador vazio)
	 */
	public ConfiguradorDescritor(Element elemento)
	{
		// Missing or empty means false; any value other than true or false throws.
		inserirRegistroFilhoComUmClick = UtilLeituraDescritor.logico(elemento, "inserirRegistroFilhoComUmClick", false);
		Map<String, String> mensagens = new HashMap<String, String>();
		for (Element mensagem : UtilLeituraDescritor.filhos(elemento, "mensagem"))
		{
			// A missing id throws, but a repeated message id just replaces the earlier text. The
			// text is read raw with getAttribute, so it is not trimmed, and a missing attribute
			// gives an empty string.
			mensagens.put(UtilLeituraDescritor.obrigatorio(mensagem, "id"), mensagem.getAttribute("texto"));
		}
		provedorDeMensagens = new ProvedorMensagensVep(mensagens);
		configuracoesPersistencia = new ConfiguracoesPersistencia(elemento);
		configuracoesEdicao = new ConfiguracoesEdicao(elemento);
		// Data sources are declared before node creators, so when a criadorNos reuses a data
		// source id, the criadorNos element is the one reported.
		for (ConfiguracoesPersistenciaDataSource dataSource : configuracoesPersistencia.getConfiguracoesDataSources().getConfiguracoesDataSource())
		{
			// The whole configurador element, not the dataSource element, is passed as the error
			// location for a duplicate data source id.
			declarar(dataSource.getId(), dataSource, elemento);
		}
		for (Element criadorNos : UtilLeituraDescritor.filhos(elemento, "criadorNos"))
		{
			declarar(UtilLeituraDescritor.obrigatorio(criadorNos, "id"), new MetadadosObjetoConfigurador(criadorNos), criadorNos);
		}
	}

	private void declarar(String id, MetadadosObjetoConfigurador metadados, Element elemento)
	{
		// put returns the previous value, so a non-null result means the id was already declared.
		if (objetosDeclarados.put(id, metadados) != null)
		{
			throw UtilLeituraDescritor.erro(elemento, "id declarado mais de uma vez: " + id);
		}
	}

	public IProvedorMensagensVep getProvedorDeMensagens()
	{
		return provedorDeMensagens;
	}

	public boolean isInserirRegistroFilhoComUmClick()
	{
		return inserirRegistroFilhoComUmClick;
	}

	public ConfiguracoesPersistencia getConfiguracoesPersistencia()
	{
		return configuracoesPersistencia;
	}

	public ConfiguracoesEdicao getConfiguracoesEdicao()
	{
		return configuracoesEdicao;
	}

	/**
	 * Objeto declarado com id no configurador (fonte de dados ou criador de nós), criado pela fábrica de objetos.
	 *
	 * @return os metadados do objeto, ou <code>null</code> quando o id não foi declarado
	 */
	public MetadadosObjetoConfigurador getObjetoDeclarado(String id)
	{
		return objetosDeclarados.get(id);
	}
}
