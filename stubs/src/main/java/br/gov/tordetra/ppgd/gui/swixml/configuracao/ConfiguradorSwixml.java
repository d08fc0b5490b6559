/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): configuração do Swixml. */
package br.gov.tordetra.ppgd.gui.swixml.configuracao;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;

import java.lang.reflect.Constructor;

import javax.swing.JTree;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.ConverterLibrary;
import org.swixml.Localizer;
import org.swixml.SwingEngine;

/**
 * Configura o Swixml com os componentes de edição do PPGD.
 * <p>
 * A biblioteca de marcações e a de conversores do Swixml são únicas na JVM: a
 * configuração vale para todo <code>SwingEngine</code>. Os conversores são
 * registrados antes das marcações, pois a fábrica de uma marcação só conhece os
 * métodos <code>set</code> cujo tipo já tem conversor no momento do registro.
 */
public final class ConfiguradorSwixml {

	private ConfiguradorSwixml() {
	}

	/**
	 * Registra o conversor de {@link Constructor} e a marcação de cada
	 * {@link EnumComponentesSwixml}. Pode ser chamado mais de uma vez.
	 */
	public static void configurarSwixml(SwingEngine sw) {
		ConverterLibrary.getInstance().register(Constructor.class, new ConversorConstrutor());
		for (EnumComponentesSwixml componente : EnumComponentesSwixml.values()) {
			sw.getTaglib().registerTag(componente.getTag(), componente.getClasseComponente());
		}
	}

	/**
	 * Converte o nome de uma classe no seu construtor público de um parâmetro que
	 * recebe a árvore (<code>JTree</code> ou subclasse), como o renderizador e o
	 * listener de seleção de uma árvore.
	 */
	public static class ConversorConstrutor implements Converter {

		public Object convert(Class tipo, Attribute atributo, Localizer localizador) throws Exception {
			String nomeClasse = atributo.getValue().trim();
			ClassLoader carregador = Thread.currentThread().getContextClassLoader();
			Class<?> classe = Class.forName(nomeClasse, true,
					carregador != null ? carregador : ConfiguradorSwixml.class.getClassLoader());
			try {
				return classe.getConstructor(JTree.class);
			} catch (NoSuchMethodException e) {
				for (Constructor<?> construtor : classe.getConstructors()) {
					Class<?>[] parametros = construtor.getParameterTypes();
					if (parametros.length == 1
							&& (parametros[0].isAssignableFrom(JTree.class) || JTree.class.isAssignableFrom(parametros[0]))) {
						return construtor;
					}
				}
				throw new NoSuchMethodException(nomeClasse + " não tem construtor público que receba a árvore.");
			}
		}

		public Class convertsTo() {
			return Constructor.class;
		}
	}
}
