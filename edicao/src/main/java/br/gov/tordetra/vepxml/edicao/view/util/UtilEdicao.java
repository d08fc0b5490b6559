/*
 * Builds Swing panels that show or edit a Registro, places them in windows or embeddable
 * containers, and runs the hooks that a record's metadata lists through the object factory. The
 * record-based exibirPainelRegistroEmJanela overloads fill in default arguments and end in
 * getPainelRegistro, which builds the scroll panel, injects its attributes and shows the record.
 * They then attach any caller-supplied edit observers and hand off to the metadata-based overload,
 * which wraps the panel with header or footer panels, wires the close listener, computes a height
 * and shows the window. Other helpers filter out hidden records, compute a level that skips hidden
 * ancestors, and replace the mouse listeners on a JEditCampo message button so that a click shows
 * the field's validation message in a popup.
 */
package br.gov.tordetra.vepxml.edicao.view.util;

import br.gov.tordetra.comum.swing.dialogs.padrao.JanelaPopUp;
import br.gov.tordetra.vepxml.edicao.controller.listener.window.WindowListenerFecharJanelaEdicaoRegistro;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalhoEBotoes;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosSemCabecalhoComBotoes;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosModificadorObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorRegistroEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.controles.IModificadorObrigatoriedade;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import serpro.ppgd.gui.PainelDicas;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.LogPPGD;

public class UtilEdicao {

	/**
	 * Attribute injection runs after construction and before exibirRegistro, so anything the
	 * factory fills is in place when the record is shown. The flag is passed straight to the
	 * panel. Overloads that attach their own observer list pass false, and the overload that takes
	 * none passes true.
	 */
	public static PainelRegistroComScroll getPainelRegistro(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos, DadosRegistroModel model, Map<String, String> propriedades, boolean carregarObservadoresPadraoEdicao){
		PainelRegistroComScroll painelRegistro = new PainelRegistroComScroll(registro.getMetadadosRegistro(), modoEdicao, 
				fabricaObjetos.getInstancia(DescritorEscrituracao.class), fabricaObjetos, model, propriedades, carregarObservadoresPadraoEdicao);
		
		fabricaObjetos.injetarAtributosDoObjeto(painelRegistro);
		
		painelRegistro.exibirRegistro(registro, modoEdicao);
		
		return painelRegistro;
	}
	
	/**
	 * Builds the panel from metadata alone, with no record shown. It uses the constructor without
	 * the default-observer flag.
	 */
	public static PainelRegistroComScroll getPainelRegistro(MetadadosRegistro metadadosRegistro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos, DadosRegistroModel model, Map<String, String> propriedades){
		PainelRegistroComScroll painelRegistro = new PainelRegistroComScroll(metadadosRegistro, modoEdicao, 
				fabricaObjetos.getInstancia(DescritorEscrituracao.class), fabricaObjetos, model, propriedades);
		
		fabricaObjetos.injetarAtributosDoObjeto(painelRegistro);
		
		return painelRegistro;
	}

	public static void exibirPainelRegistroEmJanela(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetosVep, DadosRegistroModel dadosRegistro, Map<String, String> mapeamentoCombos){
		// The dialog is modal and owned by the platform's main window, so the final
		// setVisible(true) in the shared overload blocks this call until the dialog is closed.
		JDialog janela = new JDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		janela.setUndecorated(false);
		
		exibirPainelRegistroEmJanela(registro, modoEdicao, fabricaObjetosVep, dadosRegistro, mapeamentoCombos, janela);
	}
	
	public static void exibirPainelRegistroEmJanela(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetosVep, DadosRegistroModel dadosRegistro, Map<String, String> mapeamentoCombos, Window janela){
		// Supplies a fresh WindowListenerFecharJanelaEdicaoRegistro as the close listener. The
		// shared overload later injects it and links it to the panel.
		exibirPainelRegistroEmJanela(registro, modoEdicao, fabricaObjetosVep, dadosRegistro, mapeamentoCombos, janela, new WindowListenerFecharJanelaEdicaoRegistro());
	}
	
	public static void exibirPainelRegistroEmJanela(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos, DadosRegistroModel dadosRegistro, 
			Map<String, String> propriedades, Window janela, WindowListener windowListenerFecharJanela){
		exibirPainelRegistroEmJanela(registro, modoEdicao, fabricaObjetos, dadosRegistro, propriedades, janela, windowListenerFecharJanela, false);
	}
	
	public static void exibirPainelRegistroEmJanela(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos, DadosRegistroModel dadosRegistro, 
			Map<String, String> propriedades, Window janela, WindowListener windowListenerFecharJanela, boolean painelComCabecalho){
		// Passes true so the panel loads its default edit observers, because this path supplies no
		// observer list of its own.
		PainelRegistroComScroll painelRegistro = getPainelRegistro(registro, modoEdicao, fabricaObjetos, dadosRegistro, propriedades, true);
		
		UtilEdicao.exibirPainelRegistroEmJanela(registro.getMetadadosRegistro(), fabricaObjetos, janela, painelRegistro, windowListenerFecharJanela, painelComCabecalho);		
	}
	
	public static void exibirPainelRegistroEmJanela(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos, 
			DadosRegistroModel dadosRegistro, Map<String, String> propriedades, Window janela, WindowListener windowListenerFecharJanela, 
			List<IObservadorRegistro> observadoresEdicaoRegistro){
		exibirPainelRegistroEmJanela(registro, modoEdicao, fabricaObjetos, dadosRegistro, propriedades, janela, windowListenerFecharJanela, observadoresEdicaoRegistro, false);
	}
	
	public static void exibirPainelRegistroEmJanela(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos, 
			DadosRegistroModel dadosRegistro, Map<String, String> propriedades, Window janela, WindowListener windowListenerFecharJanela, 
			List<IObservadorRegistro> observadoresEdicaoRegistro, boolean painelComCabecalho){
		// Passes false for the default observers and attaches the caller's list instead. The list
		// must not be null, since the for-each loop would throw a NullPointerException on it.
		PainelRegistroComScroll painelRegistro = getPainelRegistro(registro, modoEdicao, fabricaObjetos, dadosRegistro, propriedades, false);
		
		for (IObservadorRegistro observadorRegistro : observadoresEdicaoRegistro)
			painelRegistro.getPainelRegistro().adicionarObservadorEdicaoRegistro(observadorRegistro);
		
		UtilEdicao.exibirPainelRegistroEmJanela(registro.getMetadadosRegistro(), fabricaObjetos, janela, painelRegistro, windowListenerFecharJanela, painelComCabecalho);		
	}
	
	/**
	 * Returns a header-less panel with buttons for embedding rather than showing a window. Unlike
	 * the next overload, it also injects and links the close listener and sizes the panel.
	 */
	public static JPanel getPainelRegistro(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos, 
			DadosRegistroModel model, Map<String, String> propriedades, WindowListener windowListenerFecharJanela, List<IObservadorRegistro> observadoresEdicaoRegistro){
		PainelRegistroComScroll painelRegistro = UtilEdicao.getPainelRegistro(registro, modoEdicao, fabricaObjetos, model, propriedades, false);
		
		for(IObservadorRegistro observadorRegistro : observadoresEdicaoRegistro)
			painelRegistro.getPainelRegistro().adicionarObservadorEdicaoRegistro(observadorRegistro);
		
		return UtilEdicao.getPainelEdicaoRegistroSemCabecalhoComBotoes(registro.getMetadadosRegistro(), fabricaObjetos, painelRegistro, windowListenerFecharJanela);
	}
	
	public static JPanel getPainelRegistro(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos, 
			DadosRegistroModel model, Map<String, String> propriedades, List<IObservadorRegistro> observadoresEdicaoRegistro){
		PainelRegistroComScroll painelRegistro = UtilEdicao.getPainelRegistro(registro, modoEdicao, fabricaObjetos, model, propriedades, false);
		
		for(IObservadorRegistro observadorRegistro : observadoresEdicaoRegistro)
			painelRegistro.getPainelRegistro().adicionarObservadorEdicaoRegistro(observadorRegistro);
		
		// No close listener is wired and no size is set here, so the caller has to handle both if
		// it needs them.
		PainelEditarDadosSemCabecalhoComBotoes painelCabecalho = new PainelEditarDadosSemCabecalhoComBotoes(registro.getMetadadosRegistro(), painelRegistro, fabricaObjetos);
		
		return painelCabecalho;
	}

	public static void exibirPainelRegistroEmJanela(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetosVEP, Window janela, PainelRegistroComScroll painelRegistro, WindowListener windowListenerFecharJanela) {
		exibirPainelRegistroEmJanela(metadadosRegistro, fabricaObjetosVEP, janela, painelRegistro, windowListenerFecharJanela, false);
	}
	
	public static void exibirPainelRegistroEmJanela(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetosVEP, Window janela, PainelRegistroComScroll painelRegistro, WindowListener windowListenerFecharJanela, boolean painelComCabecalho) {

		int alturaJanela = 0;
		PainelEditarDadosComCabecalhoEBotoes painelCabecalho;
		
		// A JFrame always gets the full header and buttons panel. A JDialog gets it only when
		// painelComCabecalho is true; otherwise it falls to the header-less branch below.
		if((janela instanceof JFrame) || painelComCabecalho){
			painelCabecalho = new PainelEditarDadosComCabecalhoEBotoes(metadadosRegistro, painelRegistro, fabricaObjetosVEP);
			
			// The listener is injected and, when it is the standard edit listener, given the
			// scroll panel, so on close it can reach the panel being edited.
			fabricaObjetosVEP.injetarAtributosDoObjeto(windowListenerFecharJanela);
			
			if(windowListenerFecharJanela instanceof WindowListenerFecharJanelaEdicaoRegistro)
				((WindowListenerFecharJanelaEdicaoRegistro)windowListenerFecharJanela).setPainelExibirRegistro(painelRegistro);
			
			if(janela instanceof JFrame){
				((JFrame) janela).setContentPane(painelCabecalho);
				((JFrame) janela).setTitle(painelCabecalho.getPnlAjuda().getTitulo() + " - " + painelCabecalho.getPnlAjuda().getTextoAjuda());
			}else{
				((JDialog) janela).setContentPane(painelCabecalho);
				((JDialog) janela).setTitle(painelCabecalho.getPnlAjuda().getTitulo() + " - " + painelCabecalho.getPnlAjuda().getTextoAjuda());
			}
			
			// Height is taken from the help panel, footer and record panel, using the overload
			// that counts the header.
			alturaJanela = getAlturaDaJanela(painelRegistro.getPainelRegistro(), painelCabecalho);
		}else if(janela instanceof JDialog){
			PainelEditarDadosSemCabecalhoComBotoes panelCabecalho = new PainelEditarDadosSemCabecalhoComBotoes(metadadosRegistro, painelRegistro, fabricaObjetosVEP); 
			
			fabricaObjetosVEP.injetarAtributosDoObjeto(windowListenerFecharJanela);
			
			if(windowListenerFecharJanela instanceof WindowListenerFecharJanelaEdicaoRegistro)
				((WindowListenerFecharJanelaEdicaoRegistro)windowListenerFecharJanela).setPainelExibirRegistro(painelRegistro);
			
			((JDialog) janela).setContentPane(panelCabecalho);
			alturaJanela = getAlturaDaJanela(painelRegistro.getPainelRegistro(), panelCabecalho);
		}
		
		// The close listener is added in every case, after the branch has injected and linked it.
		janela.addWindowListener(windowListenerFecharJanela);
		
		// pack() lays out the window, then setSize replaces its size with a fixed width of 950 and
		// the computed height. Centering comes after sizing so it uses the final size. setVisible
		// is last because, on a modal dialog, it blocks until the window closes.
		janela.pack();
		janela.setSize(950, alturaJanela);
		janela.setLocationRelativeTo(janela.getParent());
		janela.setName("dialogPesquisarRegistro");
		janela.setVisible(true);
	}
	
	/**
	 * Gives the same header-less panel as the JDialog branch above, but returns it for embedding
	 * instead of placing it in a window. It is sized like that branch and named "pnlAbaCriar".
	 */
	public static JPanel getPainelEdicaoRegistroSemCabecalhoComBotoes(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetosVEP, 
			PainelRegistroComScroll painelRegistro, WindowListener windowListenerFecharJanela) {

		PainelEditarDadosSemCabecalhoComBotoes painelCabecalho; 
		
		painelCabecalho = new PainelEditarDadosSemCabecalhoComBotoes(metadadosRegistro, painelRegistro, fabricaObjetosVEP);
		
		fabricaObjetosVEP.injetarAtributosDoObjeto(windowListenerFecharJanela);
		
		if(windowListenerFecharJanela instanceof WindowListenerFecharJanelaEdicaoRegistro)
			((WindowListenerFecharJanelaEdicaoRegistro)windowListenerFecharJanela).setPainelExibirRegistro(painelRegistro);
		
		int alturaJanela = getAlturaDaJanela(painelRegistro.getPainelRegistro(), painelCabecalho);
		
		painelCabecalho.setSize(950, alturaJanela);
		painelCabecalho.setName("pnlAbaCriar");
		
		return painelCabecalho;
	}

	/**
	 * Height of a window with header: one row is the first field's height plus 10, or 20 if that
	 * field has not been laid out yet (height 0). The record panel is capped at 17 rows. Example:
	 * field 22 gives row 32 and cap 544; with a minimum layout of 700, the panel counts as 544;
	 * help 60 and footer 40 then give 544+60+40+100 = 744. It needs at least one field and a
	 * GridBagLayout on the record panel.
	 */
	protected static int getAlturaDaJanela(PainelRegistro painelRegistro, PainelEditarDadosComCabecalhoEBotoes painelPai) {
		int alturaCampo = painelRegistro.getCampos().get(0).getHeight() > 0 ? painelRegistro.getCampos().get(0).getHeight() + 10 : 20;
		int alturaMinimaPainel = (int) ((GridBagLayout)painelRegistro.getLayout()).minimumLayoutSize(painelRegistro).getHeight();
		int alturaPainel = (alturaMinimaPainel > 17 * alturaCampo) ? 17 * alturaCampo : alturaMinimaPainel;
		int alturaJanela = alturaPainel + painelPai.getPnlAjuda().getHeight() + painelPai.getPnlRodape().getHeight() + 100; 
		return alturaJanela;
	}
	
	/**
	 * Same calculation as the header version, without the help panel's height because this
	 * container has no header. Example: panel 300 and footer 40 give 300+40+100 = 440.
	 */
	protected static int getAlturaDaJanela(PainelRegistro painelRegistro, PainelEditarDadosSemCabecalhoComBotoes painelPai) {
		int alturaCampo = painelRegistro.getCampos().get(0).getHeight() > 0 ? painelRegistro.getCampos().get(0).getHeight() + 10 : 20;
		int alturaMinimaPainel = (int) ((GridBagLayout)painelRegistro.getLayout()).minimumLayoutSize(painelRegistro).getHeight();
		int alturaPainel = (alturaMinimaPainel > 17 * alturaCampo) ? 17 * alturaCampo : alturaMinimaPainel;
		int alturaJanela = alturaPainel + painelPai.getPnlRodape().getHeight() + 100; 
		return alturaJanela;
	}

    /**
     * Changes the given list in place. Records to drop are gathered first and removed afterwards,
     * because removing inside the for-each over the same list would throw
     * ConcurrentModificationException.
     */
    public static void manterNaListaDeRegistrosApenasOsRegistrosExibiveis(List<Registro> registros) {
        //Remove os registros que não devem ser exibidos
        List<Registro> registrosRemover = new ArrayList<Registro>();
        // Only each record's own isExibir flag is checked here. Its parents' flags play no part in
        // this method.
        for(Registro registro : registros){
            if(!registro.getMetadadosRegistro().getMetadadosEdicaoRegistro().isExibir()){
                registrosRemover.add(registro);
            }
        }
        for(Registro registro : registrosRemover){
            registros.remove(registro);
        }
    }
    
    /**
     * Walks up the parent chain and subtracts one for each hidden ancestor; the record's own flag
     * is not counted. Example: level 3, hidden parent, visible grandparent with no parent gives 3
     * - 1 = 2.
     */
    public static int getNivelDoRegistroConsiderandoApenasOsRegistrosQuePodemSerExibidos(MetadadosRegistro metadadosRegistro) {
        //o nivel do metadados desconta cada registro pai que não é exibido
        int nivelDoRegistro = metadadosRegistro.getNivel();
        while(metadadosRegistro.getMetadadosRegistroPai() != null){
            metadadosRegistro = metadadosRegistro.getMetadadosRegistroPai();
            if(!metadadosRegistro.getMetadadosEdicaoRegistro().isExibir()){
                nivelDoRegistro--;
            }
        }
        return nivelDoRegistro;
    }

    /**
     * Each modifier listed in the record's metadata is obtained from the factory and told the
     * record was read, in list order.
     */
    public static void invocarModificadoresObrigatoriedadeDoRegistro(Registro registro, FabricaObjetosVep fabricaObjetos) {
        List<MetadadosModificadorObrigatoriedade> listaMetadadosModificadorObrigatoriedade = registro.getMetadadosRegistro().getMetadadosModificadorObrigatoriedade();
        
        for(MetadadosModificadorObrigatoriedade metadadosModificadorObrigatoriedade : listaMetadadosModificadorObrigatoriedade){
            IModificadorObrigatoriedade modificadorObrigatoriedade = fabricaObjetos.getInstancia(metadadosModificadorObrigatoriedade);
            modificadorObrigatoriedade.registroLido(registro);
        }
    }
    
    /**
     * Same pattern as the modifiers above: each session writer named by the metadata is obtained
     * from the factory and asked to write this record's data to the session.
     */
    public static void invocarGravadoresSessaoDoRegistro(Registro registro, FabricaObjetosVep fabricaObjetos) {
        List<MetadadosGravadorSessao> listaMetadadosGravadorSessao = registro.getMetadadosRegistro().getMetadadosGravadorSessao();
        
        for(MetadadosGravadorSessao metadadosGravadorSessao : listaMetadadosGravadorSessao){
            IGravadorSessao gravadorSessao = fabricaObjetos.getInstancia(metadadosGravadorSessao);
            gravadorSessao.gravarDadosNaSessao(registro);
        }
    }
    
    /**
     * Each read observer in the record's metadata is obtained from the factory and notified with
     * this record, in list order.
     */
    public static void invocarObservadoresLeituraRegistro(Registro registro, FabricaObjetosVep fabricaObjetos) {
        List<MetadadosObservadorLeituraRegistro> listaMetadadosObservadorLeituraRegistro = registro.getMetadadosRegistro().getMetadadosObservadorLeituraRegistro();
        
        for (MetadadosObservadorLeituraRegistro metadadosObservadorLeituraRegistro : listaMetadadosObservadorLeituraRegistro){
            IObservadorLeituraRegistro observadorLeituraRegistro = fabricaObjetos.getInstancia(metadadosObservadorLeituraRegistro);
            observadorLeituraRegistro.registroLido(registro);
        }
    }
    
    /**
     * Returns a new list, empty when the record has no edit metadata or that metadata lists no
     * observers, so callers can loop over it without a null check.
     */
    public static List<IObservadorRegistro> getObservadoresEdicaoRegistro(Registro registro, FabricaObjetosVep fabricaObjetos) {
        MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
        List<IObservadorRegistro> observadoresRegistro = new ArrayList<>();
        
        List<MetadadosObservadorRegistroEdicaoVep> observadores = metadadosRegistro.getMetadadosEdicaoRegistro() != null ? 
                metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosObservadoresRegistroEdicao() : null;
        if(observadores != null){
            for (MetadadosObservadorRegistroEdicaoVep observador : observadores) {
                IObservadorRegistro observadorRegistro = fabricaObjetos.getInstancia(observador);
                observadoresRegistro.add(observadorRegistro);
            }
        }
        
        return observadoresRegistro;
    }

    /**
     * Removes every existing mouse listener from the message button, so a click runs only the
     * handler installed here. Each click opens a JanelaPopUp next to the button that shows the
     * field's most severe validation message.
     */
    public static void adaptarEditCampoEmTelasSemJanelaPai(final JEditCampo editCampo) {
        MouseListener[] mouseListeners = editCampo.getButtonMensagem().getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            MouseListener listener = mouseListeners[i];
            editCampo.getButtonMensagem().removeMouseListener(listener);
		}
        
		MouseListener mouseListener = new MouseListener() {
			
			public void mouseReleased(MouseEvent e) {
			}
			
			public void mousePressed(MouseEvent e) {
			}
			
			public void mouseExited(MouseEvent e) {
			}
			
			public void mouseEntered(MouseEvent e) {
			}
			
			public void mouseClicked(MouseEvent e) {
				// Popup width is 7 per character of the short field name, with a floor of 90.
				// Example: 10 characters give 70, so 90 is used; 20 characters give 140.
				int tamMax = editCampo.getInformacao().getNomeCampoCurto().length() * 7;
				tamMax = tamMax > 90 ? tamMax : 90;
				
				Point p = obtemLocalizacaoPainelDicas(editCampo.getButtonMensagem());
	
				// A null point means the button is not yet on screen, so the click is ignored.
				if(p == null){
					return;
				}
				
				PainelDicas painelDicas = new PainelDicas();
				final JanelaPopUp popUp = new JanelaPopUp(Collections.singletonList((JPanel) painelDicas), editCampo.getButtonMensagem(), null);
				// Passes a fixed severity code and the title "Erro", and shows the message 20 px
				// right of and 8 px below the button's screen position.
				painelDicas.mostrarPainelDicas(3, "Erro", editCampo.getInformacao().getPrimeiroRetornoValidacaoMaisSevero().getMensagemValidacao(), p.x + 20, p.y + 8, tamMax);
	
				popUp.setSize(painelDicas.getWidth(), Math.abs(painelDicas.getHeight()));
	
				// The popup is disposed when the field loses focus, and the listener then removes
				// itself so it fires only once. requestFocus() gives the field focus so that a
				// later loss of focus can close the popup.
				editCampo.addFocusListener(new FocusListener() {
					
					public void focusLost(FocusEvent e) {
						popUp.dispose();
						editCampo.removeFocusListener(this);
					}
					
					public void focusGained(FocusEvent e) {
					}
				});
				
				editCampo.requestFocus();
			}
		};
		
		editCampo.getButtonMensagem().addMouseListener(mouseListener);
    }

    /**
     * Like adaptarEditCampoEmTelasSemJanelaPai, but it validates again before showing the message
     * and takes the severity from the result. The popup is an undecorated modal JDialog rather
     * than a JanelaPopUp.
     */
    public static void adaptarEditCampoEmTelasRegistroUnico(final JEditCampo editCampo) {
        MouseListener[] mouseListeners = editCampo.getButtonMensagem().getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            MouseListener listener = mouseListeners[i];
            editCampo.getButtonMensagem().removeMouseListener(listener);
        }
        MouseListener mouseListener = new MouseListener() {

            public void mouseReleased(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseClicked(MouseEvent e) {

                int tamMax = editCampo.getInformacao().getNomeCampoCurto().length() * 7;
                tamMax = tamMax > 90 ? tamMax : 90;

                Point p = obtemLocalizacaoPainelDicas(editCampo.getButtonMensagem());
                if (p == null) {
                    return;
                }
                // On Windows the point is scaled. Example: (400, 300) becomes (380, 309).
                if (System.getProperty("os.name").startsWith("Windows")) {
                    p.x = (int) (p.x * .95);
                    p.y = (int) (p.y * 1.03);
                }

                final JDialog popUp = new JDialog();

                PainelDicas painelDicas = new PainelDicas(popUp);
                popUp.add(painelDicas);
                // Validation runs again first, so the popup shows the message for the field's
                // current value rather than an earlier one.
                editCampo.chamaValidacao();
                RetornoValidacao retorno = editCampo.getInformacao().getPrimeiroRetornoValidacaoMaisSevero();
                painelDicas.mostrarPainelDicas(retorno.getSeveridade(),"", retorno.getMensagemValidacao(), p.x + 20, p.y + 8, tamMax);

                popUp.setSize(painelDicas.getWidth(), Math.abs(painelDicas.getHeight()));
                popUp.setLocation(p);

                // setUndecorated is called before setVisible, since Swing rejects it once the
                // dialog is displayable. Because the dialog is modal, setVisible blocks this click
                // handler until the popup closes.
                popUp.setUndecorated(true);
                popUp.setModal(true);
                popUp.setVisible(true);
            }
        };

        editCampo.getButtonMensagem().addMouseListener(mouseListener);
    }

    /**
     * getLocationOnScreen throws IllegalComponentStateException when the component is not showing.
     * That case is logged and null is returned, and both click handlers treat null as "skip this
     * click".
     */
    private static Point obtemLocalizacaoPainelDicas(Component ref) {
        Point p = null;
        try {
            p = ref.getLocationOnScreen();
        } catch (IllegalComponentStateException e) {
            LogPPGD.erro("O painel de dicas não pode ser exibido porq o botao ainda não está visivel!!");
        }
        return p;
    }
}
