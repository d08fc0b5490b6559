/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): utilitários dos componentes de edição. */
package br.gov.tordetra.ppgd.gui.swixml.util;

import java.awt.Component;

import javax.swing.SwingUtilities;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Operações sobre componentes de edição ({@link JEditCampo}) vindas do painel.
 */
public final class UtilPpgdEdits {

	private UtilPpgdEdits() {
	}

	/**
	 * @return o {@link JEditCampo} que contém o componente (ou ele mesmo); o próprio
	 *         componente quando não há
	 */
	public static Component getComponentEditavel(Component componente) {
		Component campo = componente instanceof JEditCampo ? componente
				: SwingUtilities.getAncestorOfClass(JEditCampo.class, componente);
		return campo != null ? campo : componente;
	}

	/**
	 * Habilita (habilitado e não somente leitura) ou desabilita o campo. Num
	 * {@link JEditCampo} o estado vai para a informação, que notifica "habilitado" e
	 * "ReadOnly"; outros componentes recebem <code>setEnabled</code>.
	 */
	public static void habilitar(Component componente, boolean habilitar) {
		if (componente instanceof JEditCampo) {
			((JEditCampo) componente).setHabilitado(habilitar);
		} else if (componente != null) {
			componente.setEnabled(habilitar);
		}
	}

	/**
	 * Põe o valor (bruto, no formato da entidade; nulo vale "") no campo, notificando
	 * os observadores se o conteúdo mudar.
	 */
	public static void setInformacao(Component componente, String valor) {
		((JEditCampo) componente).getInformacao().setConteudo(valor != null ? valor : "");
	}

	/** Põe o foco no editor do campo; ignora <code>null</code>. */
	public static void requestFocusComponent(Component componente) {
		if (componente instanceof JEditCampo) {
			((JEditCampo) componente).setaFoco(true);
		} else if (componente != null) {
			componente.requestFocusInWindow();
		}
	}
}
