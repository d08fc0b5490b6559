package br.gov.tordetra.vepxml.persistencia.datasource;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Fonte das opções (código e descrição) de um campo de coleção, declarada no descritor com um id e criada pela fábrica
 * de objetos. Os itens são lidos na primeira consulta e de novo depois de {@link #fechar()}.
 */
public interface IDataSource extends IObjetoConfigurador
{

	/**
	 * @return verdadeiro se a fonte aceita {@link #filtrar(String)}
	 */
	boolean implementaFiltro();

	/**
	 * @return a quantidade de itens (depois do filtro, se houver)
	 */
	long getQtdeItens() throws ExcecaoAcessoPersistencia;

	/**
	 * @param indice posição do item, a partir de 0
	 * @return {código, descrição} do item
	 * @throws IndexOutOfBoundsException se a posição não existe
	 */
	String[] getItem(long indice) throws ExcecaoAcessoPersistencia;

	/**
	 * Mantém só os itens cujo código ou descrição contém o texto (sem diferenciar maiúsculas); vazio ou
	 * <code>null</code> mostra todos. Só tem efeito se {@link #implementaFiltro()}.
	 */
	void filtrar(String texto) throws ExcecaoAcessoPersistencia;

	/**
	 * Libera os itens lidos. Pode ser chamado mais de uma vez; a próxima consulta lê de novo.
	 */
	void fechar() throws ExcecaoAcessoPersistencia;
}
