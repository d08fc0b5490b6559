/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: processo interrompido na janela de espera. */
package br.gov.tordetra.comum.progresso.excecao;

/**
 * O processo executado sob a janela de espera foi interrompido.
 */
public class ExcecaoProcessoInterrompido extends Exception {

	private static final long serialVersionUID = 1L;
}
