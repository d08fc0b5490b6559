/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): plataforma (janela principal do programa hospedeiro). */
package serpro.ppgd.infraestrutura;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Guarda a janela principal do programa hospedeiro e a área onde os painéis são
 * exibidos. O hospedeiro as informa ao montar a sua janela.
 */
public class PlataformaPPGD {

	private static final PlataformaPPGD PLATAFORMA = new PlataformaPPGD();

	private JFrame janelaPrincipal;

	private Container areaPaineis;

	public static PlataformaPPGD getPlataforma() {
		return PLATAFORMA;
	}

	public JFrame getJanelaPrincipal() {
		return janelaPrincipal;
	}

	public void setJanelaPrincipal(JFrame janelaPrincipal) {
		this.janelaPrincipal = janelaPrincipal;
	}

	/** @return a área de painéis; sem ela, o painel de conteúdo da janela principal (ou nulo) */
	public Container getAreaPaineis() {
		if (areaPaineis == null && janelaPrincipal != null) {
			return janelaPrincipal.getContentPane();
		}
		return areaPaineis;
	}

	public void setAreaPaineis(Container areaPaineis) {
		this.areaPaineis = areaPaineis;
	}

	/**
	 * Troca o painel exibido na área de painéis.
	 *
	 * @throws IllegalStateException se o hospedeiro não informou área nem janela
	 */
	public void mudaPainelExibido(JComponent painel) {
		Container area = getAreaPaineis();
		if (area == null) {
			throw new IllegalStateException("A plataforma não tem janela principal nem área de painéis.");
		}
		area.removeAll();
		area.add(painel);
		area.revalidate();
		area.repaint();
	}
}
