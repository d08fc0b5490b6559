package br.gov.tordetra.vepxml.persistencia.dao.registro;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.List;

/**
 * Acesso aos registros de uma escrituração. Cada tipo de registro tem a sua tabela e os seus identificadores (a partir
 * de 1). Uma lista de filtros vazia (ou <code>null</code>) não filtra nada. As consultas são ordenadas por ID.
 */
public interface IRegistroDAO
{

	/**
	 * Grava um registro novo com ID = maior ID da tabela + 1 e o marca como persistido. Um registro cujo tipo tem pai e
	 * que chega com ID_PAI 0 é gravado com ID_PAI 1 (o registro raiz único).
	 */
	void inserir(Registro registro) throws ExcecaoAcessoPersistencia;

	/**
	 * Grava os valores e o ID_PAI de um registro persistido.
	 */
	void atualizar(Registro registro) throws ExcecaoAcessoPersistencia;

	/**
	 * Exclui todos os registros do tipo (não exclui os filhos). O próximo ID volta a ser 1.
	 */
	void removerTodos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia;

	/**
	 * @return a quantidade de registros do tipo
	 */
	long selecionarQuantidade(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia;

	/**
	 * @return a quantidade de registros do tipo que atendem aos filtros
	 */
	long selecionarQuantidadeRegistros(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros)
			throws ExcecaoAcessoPersistencia;

	/**
	 * @return o registro de menor ID que atende aos filtros, ou <code>null</code>
	 */
	Registro selecionarPrimeiroRegistro(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros)
			throws ExcecaoAcessoPersistencia;

	/**
	 * @return o registro do tipo com esse ID, ou <code>null</code>
	 */
	Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, long id) throws ExcecaoAcessoPersistencia;

	/**
	 * @return o registro de menor ID que atende aos filtros, ou <code>null</code>
	 */
	Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros)
			throws ExcecaoAcessoPersistencia;

	/**
	 * @return os ascendentes do registro, do mais alto (a raiz) ao pai direto, sem o próprio registro (lista modificável)
	 */
	List<Registro> selecionarRegistrosAscendentes(Registro registro) throws ExcecaoAcessoPersistencia;

	/**
	 * Posição do registro na consulta que os iteradores fazem: registros do tipo com o mesmo ID_PAI (todos, se
	 * <code>idPai</code> for 0) que atendem aos filtros, em ordem de ID.
	 *
	 * @return a posição a partir de 0 (a linha de uma tabela, a mesma base de
	 *         {@link IIteradorRegistroScrollable#indice(long)}), ou -1 se o registro não estiver na consulta
	 */
	long selecionarPosicaoRegistro(MetadadosRegistro metadadosRegistro, Long id, long idPai,
			List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia;

	/**
	 * @return iterador sobre os registros do tipo que atendem aos filtros
	 */
	IIteradorRegistroScrollable selecionarScrollable(MetadadosRegistro metadadosRegistro,
			List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia;

	/**
	 * @param tamanhoPagina quantidade de registros lidos de uma vez
	 * @return iterador sobre os registros do tipo que atendem aos filtros
	 */
	IIteradorRegistroScrollable selecionarScrollable(MetadadosRegistro metadadosRegistro,
			List<FiltroCampoValorComparador> filtros, long tamanhoPagina) throws ExcecaoAcessoPersistencia;

	/**
	 * @return iterador sobre os registros do tipo com esse ID_PAI que atendem aos filtros
	 */
	IIteradorRegistroScrollable selecionarRegistrosFilhosScrollable(MetadadosRegistro metadadosRegistro, long idPai,
			List<FiltroCampoValorComparador> filtros, long tamanhoPagina) throws ExcecaoAcessoPersistencia;
}
