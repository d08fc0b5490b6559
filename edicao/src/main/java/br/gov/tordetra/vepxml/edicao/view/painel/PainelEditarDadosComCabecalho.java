/*
 * Frames a record display panel under a help header. The record panel is wrapped in a scroll pane
 * inside a central grid panel, and the footer is hidden. The header title and help text come from
 * a title generator obtained from the object factory. When the record panel is the tabbed display,
 * a change listener built with the same generator is attached to it. initialize is public and
 * overridable and runs from the constructor, so a subclass override executes before that
 * subclass's own field initializers.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.comum.swing.paineis.synth.PainelAjuda;
import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoComCabecalho;
import br.gov.tordetra.vepxml.edicao.controller.listener.modoabas.AbaChangeListenerMudarTitulo;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

public class PainelEditarDadosComCabecalho extends PainelPadraoComCabecalho {

	private static final long serialVersionUID = 1L;
	
	protected IPainelExibirRegistro painelExibirRegistro = null;
	protected IGeradorTitulo geradorTituloCabecalho;
	protected JPanel pnlVazio;
	protected MetadadosRegistro metadadosRegistro;
	protected FabricaObjetosVep fabricaObjetos;
	
	/**
	 * Leaves every field null and does not call initialize, so no layout is built.
	 */
	public PainelEditarDadosComCabecalho() {
		super();
	}

	public PainelEditarDadosComCabecalho(MetadadosRegistro metadadosRegistro, IPainelExibirRegistro painelExibirRegistro, FabricaObjetosVep fabricaObjetos) {
		super();
		this.metadadosRegistro = metadadosRegistro;
		this.painelExibirRegistro = painelExibirRegistro;
		this.fabricaObjetos = fabricaObjetos;
		// The generator has to exist before initialize, which reads it for the header title and
		// help text.
		this.geradorTituloCabecalho = fabricaObjetos.getInstancia(IGeradorTitulo.class);
		// Runs last so it sees all fields assigned; a subclass override runs here as well, before
		// the subclass's fields are initialized.
		initialize();
	}

	/**
	 * Creates the help panel on first use with a preferred size of 537 by 65 pixels; later calls
	 * reuse it.
	 */
	public PainelAjuda getPnlAjuda() {
		if (pnlAjuda == null) {
			pnlAjuda = new PainelAjuda(35, 110);
			pnlAjuda.setPreferredSize(new Dimension(537, 65));
		}
		return pnlAjuda;
	}	
	
	
	
	public void initialize() {
		
		GridBagConstraints contraintsBtnFechar = new GridBagConstraints();
		contraintsBtnFechar.gridx = 0;
		contraintsBtnFechar.fill = GridBagConstraints.HORIZONTAL;
		contraintsBtnFechar.weightx = 1.0D;
		contraintsBtnFechar.insets = new Insets(5, 10, 10, 10);
		contraintsBtnFechar.gridy = 3;
		
		GridBagConstraints constraintsPnlDadosRegistro = new GridBagConstraints();
		constraintsPnlDadosRegistro.gridx = 0;
		constraintsPnlDadosRegistro.fill = GridBagConstraints.BOTH;
		constraintsPnlDadosRegistro.weightx = 1.0D;
		constraintsPnlDadosRegistro.weighty = 1.0D;
		constraintsPnlDadosRegistro.insets = new Insets(5, 10, 5, 10);
		constraintsPnlDadosRegistro.gridy = 2;
		
		JScrollPane scrollPane = new JScrollPane();
		// The record panel becomes the scroll pane's view, which requires the
		// IPainelExibirRegistro implementation to be an AWT Container; otherwise the cast throws
		// ClassCastException.
		scrollPane.getViewport().add( (Container) getPnlRegistro() );
		
		// Fill BOTH with both weights at 1 lets the scroll pane take all extra space in the
		// central panel.
		getPnlCentral().add(scrollPane, constraintsPnlDadosRegistro);
		
		getPnlRodape().setVisible(false);
		
		// Title and help text are computed once here, from the metadata and the properties of the
		// record displayed at this moment.
		getPnlAjuda().setTitulo(
				geradorTituloCabecalho.getTitulo(
						metadadosRegistro,
						painelExibirRegistro.getPropriedadesRegistroExibido()));
		
		getPnlAjuda().setTextoAjuda(
				geradorTituloCabecalho.getTextoAjuda(
						metadadosRegistro,
						painelExibirRegistro.getPropriedadesRegistroExibido()));
		
		carregarAlteracoesEspecificasDoTipoDePainel();
		
	}
	
	public JPanel getPnlCentral() {
		if (pnlCentral == null) {
			pnlCentral = new JPanel(new GridBagLayout());
		}
		
		return pnlCentral;
	}

	protected void carregarAlteracoesEspecificasDoTipoDePainel() {
	    // Only the tabbed display gets the listener; other display panels are left as they are.
	    if ( painelExibirRegistro instanceof PainelExibirRegistrosModoAbas) {
	    	ChangeListener changeListener = new AbaChangeListenerMudarTitulo(geradorTituloCabecalho);
	    	((PainelExibirRegistrosModoAbas) painelExibirRegistro)
			    .addChangeListener(changeListener);
	    }
	}
	
	public IPainelExibirRegistro getPnlRegistro() {
		return painelExibirRegistro;
	}	
}
