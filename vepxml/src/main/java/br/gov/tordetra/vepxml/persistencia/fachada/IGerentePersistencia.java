package br.gov.tordetra.vepxml.persistencia.fachada;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Abre as escriturações na persistência.
 */
public interface IGerentePersistencia
{

	/**
	 * Abre a escrituração <code>nomeEscrituracao</code> na pasta da configuração, criando o banco e as tabelas que
	 * faltarem (uma por registro do descritor).
	 */
	IPersistencia abrirPersistencia(String nomeEscrituracao, DescritorEscrituracao descritor,
			ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoAcessoPersistencia;
}
