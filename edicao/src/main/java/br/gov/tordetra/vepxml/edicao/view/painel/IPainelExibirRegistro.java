package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;
import java.util.Map;

/**
 * Métodos necessários pela tela principal montada no modo de edição de 1 registro por aba
 * e a tela associada a ela.
 * 
 * 
 */

public interface IPainelExibirRegistro {
	
	
	/**
	 * Método acionado quando um novo registro é escolhido para exibição.  
	 * 
	 * @param registro POJO do registro escolhido para ser editado na tela
	 * @param modoEdicao flag com a informação de edição ou visualização do registro no painel
	 */
	public abstract void exibirRegistro(Registro registro, boolean modoEdicao);


	
	/**
	 *  Retorna o model com os dados da tela montada.
	 *  
	 * @return objeto DadosRegistroModel - model do swixml
	 */
	public abstract DadosRegistroModel getModelRegistro();


	
	/**
	 * Retorna o registro (objeto Registro) associado a tela selecionada  
	 * 
	 * @return objeto Registro a ser editado ou visualizado
	 */
	public abstract Registro getRegistroExibido();

	/**
	 * Checa se o registro selecionado está em edição ou não
	 * 
	 * @return boolean true = registro está em modo edição
	 */
	public abstract boolean isModoEdicao();

	
	/**
	 * Retorna o metadados do registro selecionado  
	 * contendo todas as propriedades da tela  
	 * 
	 * @return objeto MetadadosRegistro do registro escolhido
	 */
	public abstract MetadadosRegistro getMetadadosRegistroExibido();


	/**
	 * Retorna a lista de registros ascendentes para cada nó selecionado na árvore 
	 * 
	 * @return List<Registro> - lista dos registros ascendentes do registro exibido
	 * @throws ExcecaoRegistroCorrompido 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public abstract List<Registro> getRegistrosAscendentes() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia;


	
	/**
	 * Retorna as propriedades setadas para o registro exibido 
	 * 
	 * @return Map<String, String> - propriedades do registro exibido
	 */
	public abstract Map<String, String> getPropriedadesRegistroExibido();


	/**
	 * Método para obter a fábrica de objetos utilizada pela aplicação.
	 * @return  FabricaObjetosVep
	 */
	public FabricaObjetosVep getFabricaObjetos();


	
	 /** Realiza a validação do registro editado em um panel específico para ser utilizado apenas após a conclusão da 
	  * edição. Exibe mensagem de erro caso o registro não atenda as especificações estabelecidas nos metadados.
	 
	  * @return boolean - <code>true</code> indica que o registro é válido. <code>false</code> indica erro na validação dos dados
	  */
	public boolean validarRegistroExibido();
	
	
	 /** Método invocado na sequência do fechamento da sessão para normalizar ações do painel de dados do registro que
	  * precisam ser feitas com base em outros objetos da aplicação, como o painel de árvore, por exemplo.
	  * 
	  */
	public void fechar();
}
