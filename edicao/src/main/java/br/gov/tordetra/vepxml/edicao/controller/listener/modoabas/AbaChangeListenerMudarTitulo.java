/*
 * Refreshes the help panel of the enclosing header panel whenever the selected tab changes. The
 * newly selected tab's record metadata and properties go through the title generator, which
 * produces both the title and the help text.
 */
package br.gov.tordetra.vepxml.edicao.controller.listener.modoabas;

import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AbaChangeListenerMudarTitulo implements ChangeListener {
	protected IGeradorTitulo geradorTitulo;

	public AbaChangeListenerMudarTitulo(IGeradorTitulo geradorTitulo) {
		this.geradorTitulo = geradorTitulo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		JTabbedPane tab = ((JTabbedPane) e.getSource());
		// The tabbed pane must sit inside a PainelEditarDadosComCabecalho, and each tab must be an
		// IPainelExibirRegistro for the next cast to hold.
		PainelEditarDadosComCabecalho painel = ((PainelEditarDadosComCabecalho) SwingUtilities
				.getAncestorOfClass(PainelEditarDadosComCabecalho.class, tab));
		IPainelExibirRegistro painelRegistro = ((IPainelExibirRegistro) tab.getSelectedComponent());
		MetadadosRegistro metadadosRegistro = painelRegistro.getMetadadosRegistroExibido();
		// Title and help text both come from the same pair of metadata and displayed-record
		// properties.
		painel.getPnlAjuda().setTitulo(
				geradorTitulo.getTitulo(metadadosRegistro,
						painelRegistro.getPropriedadesRegistroExibido()));
		painel.getPnlAjuda().setTextoAjuda(
				geradorTitulo.getTextoAjuda(metadadosRegistro,
						painelRegistro.getPropriedadesRegistroExibido()));
	}

}
