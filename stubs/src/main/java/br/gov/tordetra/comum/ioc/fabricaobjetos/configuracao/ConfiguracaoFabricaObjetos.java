/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: configuração da fábrica de objetos (IoC). */
package br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Configuração de uma fábrica de objetos: para cada interface, a classe que a implementa (lida do XML)
 * ou a instância fixa que a atende (acrescentada pelo código).
 */
public class ConfiguracaoFabricaObjetos
{

	private final Map<Class<?>, Class<?>> implementacoes = new LinkedHashMap<Class<?>, Class<?>>();

	private final Set<Class<?>> singletons = new LinkedHashSet<Class<?>>();

	private final Map<Class<?>, Object> instancias = new LinkedHashMap<Class<?>, Object>();

	/**
	 * Mapeia a interface para a classe que a implementa.
	 *
	 * @param singleton <code>true</code> se uma única instância deve atender a todos os pedidos
	 */
	public void adicionarMapeamentoInterfaceImplementacao(Class<?> tipo, Class<?> implementacao, boolean singleton)
	{
		implementacoes.put(tipo, implementacao);
		if (singleton)
		{
			singletons.add(tipo);
		}
	}

	/**
	 * Mapeia o tipo para uma instância fixa.
	 */
	public <T> void adicionarMapeamentoInterfaceImplementacao(Class<T> tipo, T instancia)
	{
		instancias.put(tipo, instancia);
	}

	public Map<Class<?>, Class<?>> getImplementacoes()
	{
		return implementacoes;
	}

	public boolean isSingleton(Class<?> tipo)
	{
		return singletons.contains(tipo);
	}

	public Map<Class<?>, Object> getInstancias()
	{
		return instancias;
	}
}
