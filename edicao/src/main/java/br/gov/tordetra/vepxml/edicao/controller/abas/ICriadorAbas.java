package br.gov.tordetra.vepxml.edicao.controller.abas;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

/**
 * An index from getIndiceAba refers to the list that getAbas returns for the same configuration,
 * and getQtdeAbas gives that count; all three should agree for one record.
 */
public interface ICriadorAbas extends IObjetoConfigurador {

	/**
	 * Método responsável po retornar uma lista de abas de visualização.
	 * 
	 * @param configuracaoAbas
	 * @param registroPai: registro principal trabalhado durante a edição.
	 * @return Lista de abas a serem visualizadas pelo usuário.
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia;
	
	/**
	 * Método que retorna o indice da aba correspondente aos dados de um registro caso exista em uma das abas criadas.
	 * 
	 * @param configuracaoAbas
	 * @param registro
	 * @return índice da aba, ou negativo caso não exista.
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	public int getIndiceAba(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia;
	
	/**
	 * Método responsável por retornar a quantidade de abas para um determinado Registro.
	 * 
	 * @param configuracaoAbas
	 * @param registro
	 * @return quantidade de abas para o registro
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	public int getQtdeAbas(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia;
}
