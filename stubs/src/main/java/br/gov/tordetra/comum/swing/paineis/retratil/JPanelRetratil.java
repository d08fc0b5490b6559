/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: painel que se expande e se retrai pelo título. */
package br.gov.tordetra.comum.swing.paineis.retratil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Painel com título na borda ({@link ExpandCollapseBorder}); um clique no título
 * chama {@link #expandir(boolean)} com o estado oposto. Os componentes
 * acrescentados vão para um painel de conteúdo ({@link GridBagLayout}), que é
 * escondido ao retrair, sem mudar a visibilidade de cada componente.
 */
public class JPanelRetratil extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JPanel conteudo = new JPanel(new GridBagLayout());

	private final ExpandCollapseBorder borda;

	private boolean expandido = true;

	public JPanelRetratil(String titulo) {
		super(new BorderLayout());
		borda = new ExpandCollapseBorder(titulo);
		setBorder(borda);
		super.addImpl(conteudo, BorderLayout.CENTER, -1);
		addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getY() < borda.getBorderInsets(JPanelRetratil.this).top) {
					expandir(!isExpandido());
				}
			}
		});
	}

	/** Os componentes vão para o painel de conteúdo. */
	@Override
	protected void addImpl(Component componente, Object constraints, int indice) {
		conteudo.add(componente, constraints, indice);
	}

	@Override
	public void remove(Component componente) {
		conteudo.remove(componente);
	}

	/**
	 * @param expandir <code>true</code> exibe o conteúdo; <code>false</code> o esconde
	 */
	public void expandir(boolean expandir) {
		expandido = expandir;
		borda.setExpandido(expandir);
		conteudo.setVisible(expandir);
		revalidate();
		repaint();
	}

	public boolean isExpandido() {
		return expandido;
	}
}
