/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: janela de espera de um processo. */
package br.gov.tordetra.comum.swing.progresso;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Janela de espera: exibe o título da ação enquanto executa, na thread de quem
 * chama, o método do alvo marcado com {@link Aguarde} de mesmo identificador, e
 * fecha ao fim dele.
 */
public class DialogAguarde extends JDialog {

	private static final long serialVersionUID = 1L;

	private final Object alvo;

	private final Method metodo;

	private final Object[] argumentos;

	private DialogAguarde(Window dono, Method metodo, Object alvo, Object[] argumentos) {
		super(dono, metodo.getAnnotation(Aguarde.class).tituloJanela());
		this.alvo = alvo;
		this.metodo = metodo;
		this.argumentos = argumentos;
		JLabel acao = new JLabel(metodo.getAnnotation(Aguarde.class).tituloAcao());
		acao.setBorder(BorderFactory.createEmptyBorder(15, 30, 15, 30));
		getContentPane().add(acao);
		pack();
		setLocationRelativeTo(dono);
	}

	/**
	 * @param dono janela dona da janela de espera
	 * @param identificador identificador do método ({@link Aguarde#identificador()})
	 * @param alvo objeto cujo método é executado
	 * @param argumentos argumentos do método, ou <code>null</code> para nenhum
	 * @throws IllegalArgumentException se o alvo não tem método com o identificador
	 */
	public static DialogAguarde getNewDialogAguarde(Window dono, String identificador, Object alvo, Object[] argumentos) {
		for (Method metodo : alvo.getClass().getMethods()) {
			Aguarde aguarde = metodo.getAnnotation(Aguarde.class);
			if (aguarde != null && aguarde.identificador().equals(identificador)) {
				return new DialogAguarde(dono, metodo, alvo, argumentos);
			}
		}
		throw new IllegalArgumentException("Nenhum método @Aguarde(identificador = \"" + identificador + "\") em " + alvo.getClass());
	}

	/**
	 * Exibe a janela, executa o método e fecha a janela. Uma falha do método é
	 * repassada como está (ou numa {@link RuntimeException}, se verificada).
	 *
	 * @throws ExcecaoProcessoInterrompido se o processo é interrompido (este stand-in não o interrompe)
	 */
	public void iniciar() throws ExcecaoProcessoInterrompido {
		setVisible(true);
		((JComponent) getContentPane()).paintImmediately(getContentPane().getBounds());
		try {
			metodo.invoke(alvo, argumentos);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			dispose();
		}
	}
}
