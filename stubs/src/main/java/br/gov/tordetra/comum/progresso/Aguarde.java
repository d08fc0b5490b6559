/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: marca dos métodos executados sob a janela de espera. */
package br.gov.tordetra.comum.progresso;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca um método público que a {@code DialogAguarde} executa pelo
 * identificador, exibindo os títulos dados enquanto ele roda.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Aguarde {

	/** @return o identificador pelo qual o método é achado */
	String identificador();

	/** @return o texto da ação exibido na janela de espera */
	String tituloAcao();

	/** @return o título da janela de espera */
	String tituloJanela();
}
