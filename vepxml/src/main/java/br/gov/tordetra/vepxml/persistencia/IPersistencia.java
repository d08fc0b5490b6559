package br.gov.tordetra.vepxml.persistencia;

import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Uma escrituração aberta na persistência.
 */
public interface IPersistencia
{

	/**
	 * @return o acesso aos registros da escrituração
	 */
	IRegistroDAO getRegistroDAO();

	/**
	 * Fecha a persistência e libera seus recursos. Pode ser chamado mais de uma vez.
	 */
	void fecharPersistencia() throws ExcecaoAcessoPersistencia;
}
