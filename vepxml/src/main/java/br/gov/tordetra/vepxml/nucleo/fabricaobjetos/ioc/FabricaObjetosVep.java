package br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Singleton;

/**
 * Fábrica de objetos do VEP: um injetor Guice montado a partir da configuração da fábrica, do descritor da escrituração
 * e da própria fábrica.
 */
public class FabricaObjetosVep
{

	private final DescritorEscrituracao descritor;

	private final Injector injetor;

	private final Map<String, Object> objetosPorId = new HashMap<String, Object>();

	public FabricaObjetosVep(final DescritorEscrituracao descritor, final ConfiguracaoFabricaObjetos configuracao)
	{
		this.descritor = descritor;
		this.injetor = Guice.createInjector(new AbstractModule()
		{

			@Override
			@SuppressWarnings({ "unchecked", "rawtypes" })
			protected void configure()
			{
				bind(DescritorEscrituracao.class).toInstance(descritor);
				bind(FabricaObjetosVep.class).toInstance(FabricaObjetosVep.this);
				for (Map.Entry<Class<?>, Class<?>> e : configuracao.getImplementacoes().entrySet())
				{
					if (configuracao.isSingleton(e.getKey()))
					{
						bind((Class) e.getKey()).to((Class) e.getValue()).in(Singleton.class);
					}
					else
					{
						bind((Class) e.getKey()).to((Class) e.getValue());
					}
				}
				for (Map.Entry<Class<?>, Object> e : configuracao.getInstancias().entrySet())
				{
					bind((Class) e.getKey()).toInstance(e.getValue());
				}
			}
		});
	}

	/**
	 * Retorna a instância ligada ao tipo ou um novo objeto do tipo, com seus atributos injetados.
	 */
	public <T> T getInstancia(Class<T> classe)
	{
		return injetor.getInstance(classe);
	}

	/**
	 * Cria um objeto da classe pelo construtor que aceita os argumentos e injeta seus atributos.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getInstancia(Class<T> classe, Object[] argumentos)
	{
		for (Constructor<?> construtor : classe.getConstructors())
		{
			Class<?>[] tipos = construtor.getParameterTypes();
			boolean aceita = tipos.length == argumentos.length;
			for (int i = 0; aceita && i < tipos.length; i++)
			{
				aceita = argumentos[i] == null || tipos[i].isInstance(argumentos[i]);
			}
			if (aceita)
			{
				try
				{
					T objeto = (T) construtor.newInstance(argumentos);
					injetarAtributosDoObjeto(objeto);
					return objeto;
				}
				catch (ReflectiveOperationException e)
				{
					throw new ExcecaoVEPNaoChecada(e);
				}
			}
		}
		throw new ExcecaoVEPNaoChecada("Nenhum construtor de " + classe.getName() + " aceita os argumentos informados.");
	}

	/**
	 * Cria um novo objeto da classe nomeada nos metadados, injeta seus atributos e o parametriza.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getInstancia(MetadadosObjetoConfigurador metadados)
	{
		Object objeto;
		try
		{
			objeto = injetor.getInstance(Class.forName(metadados.getClasse()));
		}
		catch (ClassNotFoundException e)
		{
			throw new ExcecaoVEPNaoChecada("Classe não encontrada: " + metadados.getClasse(), e);
		}
		if (objeto instanceof IObjetoConfigurador)
		{
			((IObjetoConfigurador) objeto).parametrizar(metadados.getParametros());
		}
		return (T) objeto;
	}

	/**
	 * Retorna o objeto declarado com o identificador no configurador do descritor, criado na primeira chamada.
	 */
	public synchronized Object getInstanciaPorId(String id)
	{
		Object objeto = objetosPorId.get(id);
		if (objeto == null)
		{
			MetadadosObjetoConfigurador metadados = descritor.getConfigurador().getObjetoDeclarado(id);
			if (metadados == null)
			{
				throw new ExcecaoVEPNaoChecada("Nenhum objeto declarado no descritor com o identificador " + id);
			}
			objeto = getInstancia(metadados);
			objetosPorId.put(id, objeto);
		}
		return objeto;
	}

	/**
	 * Injeta os atributos marcados com <code>@Inject</code> do objeto.
	 */
	public void injetarAtributosDoObjeto(Object objeto)
	{
		injetor.injectMembers(objeto);
	}
}
