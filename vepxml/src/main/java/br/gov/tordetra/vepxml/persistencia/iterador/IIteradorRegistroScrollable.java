package br.gov.tordetra.vepxml.persistencia.iterador;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Iterator;

/**
 * Iterador sobre o resultado de uma consulta de registros, em ordem de ID, com acesso por posição.
 * <p>
 * <b>As posições começam em 0</b>: {@link #indice(long) indice(0)} é o primeiro registro e
 * {@link #indice(long) indice(getQuantidade() - 1)} o último, como as linhas de uma tabela e como
 * {@link br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO#selecionarPosicaoRegistro}. Uma posição fora
 * do resultado dá <code>null</code>.
 * <p>
 * O cursor anda como o de um <code>ResultSet</code>: começa antes do primeiro; {@link #next()} avança e devolve
 * <code>null</code> depois do último; {@link #anterior()} recua e devolve <code>null</code> antes do primeiro;
 * {@link #primeiro()}, {@link #ultimo()} e {@link #indice(long)} posicionam o cursor. Incluir e excluir pelo iterador
 * atualiza o resultado: o registro incluído fica na última posição; depois de excluir o registro do cursor,
 * {@link #next()} devolve o registro seguinte.
 */
@SuppressWarnings("rawtypes")
public interface IIteradorRegistroScrollable extends Iterator
{

	/**
	 * @return a quantidade de registros do resultado
	 */
	long getQuantidade() throws ExcecaoAcessoPersistencia;

	/**
	 * @return verdadeiro depois de {@link #fechar()}
	 */
	boolean isFechado();

	/**
	 * Libera o iterador. Pode ser chamado mais de uma vez.
	 */
	void fechar() throws ExcecaoAcessoPersistencia;

	/**
	 * @param posicao posição a partir de 0
	 * @return o registro da posição, ou <code>null</code> se fora do resultado
	 */
	Registro indice(long posicao) throws ExcecaoAcessoPersistencia;

	Registro primeiro() throws ExcecaoAcessoPersistencia;

	Registro ultimo() throws ExcecaoAcessoPersistencia;

	Registro anterior() throws ExcecaoAcessoPersistencia;

	/**
	 * @return o próximo registro (um {@link Registro}), ou <code>null</code> no fim
	 */
	@Override
	Object next();

	/**
	 * Grava o registro novo e o põe na última posição, que passa a ser a atual.
	 */
	void adicionarRegistro(Registro registro) throws ExcecaoAcessoPersistencia;

	/**
	 * Grava as alterações do registro.
	 */
	void atualizarRegistro(Registro registro) throws ExcecaoAcessoPersistencia;

	/**
	 * Exclui o registro e todos os seus descendentes.
	 */
	void removerRegistro(Registro registro) throws ExcecaoAcessoPersistencia;
}
