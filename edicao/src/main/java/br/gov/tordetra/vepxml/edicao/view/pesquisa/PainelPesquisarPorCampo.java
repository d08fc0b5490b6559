/*
 * Provides a collapsible search pane where the user picks one field of a record, can pick a
 * comparator, and types one or two values; it then turns that input into query filters. The field
 * combo drives the rest. Each selection rebuilds the value editor from the field's metadata by
 * building an XML DOM and rendering it with SwingEngine. It also resets the comparator and shows
 * it only for date and numeric editor kinds. Choosing ENTRE adds a second editor and an "E" label.
 * getFiltroAPartirDosDadosInformados reads the current field, values and comparator at call time.
 * The static block writes UIManager defaults when the class loads, so the colours apply to every
 * task pane created afterwards.
 */
package br.gov.tordetra.vepxml.edicao.view.pesquisa;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.painel.FabricaPainelDadosRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumTipoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdesktop.swingx.JXTaskPane;
import org.jdom.input.DOMBuilder;
import org.swixml.SwingEngine;
import org.w3c.dom.Document;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Painel de pesquisas simples (partindo de um unico campo)
 */
public class PainelPesquisarPorCampo extends JXTaskPane {
	
    private static final long serialVersionUID = 1L;

    
    protected JButton btnPesquisar;
    
    protected JButton btnRecarregar;
    
    /**
     * Lazily created combo holding the record's field metadata; its current selection is what the
     * editors, the comparator visibility and the filter builder all follow.
     */
    protected JComboBox comboCamposDoRegistroPesquisar;
    
    protected JComboBox comboComparador;
    
    /**
     * Main value editor, placed in grid column 2; it is replaced every time a new field is
     * selected.
     */
    protected JEditCampo campoParametroPesquisa;
    
    /**
     * Upper value editor for ENTRE, placed in column 4; it is only added to the panel while ENTRE
     * is the selected comparator.
     */
    protected JEditCampo campoParametroPesquisaEntre;
    
    /**
     * Created once in initialize and added or removed together with the second editor, in column
     * 3.
     */
    protected JLabel labelE;  
    
    /**
     * Used to reach the session object that holds the customised-objects map, and passed on to the
     * field builder.
     */
    protected FabricaObjetosVep fabricaObjetos;
    
    /**
     * Supplies the list of searchable fields and the record context used when building each
     * editor.
     */
    protected MetadadosRegistro metadadosRegistro;
    
    protected IPersistencia persistencia;
    
    static {
    	// Configura o painel
    	UIManager.put("TaskPane.foreground",
		        new ColorUIResource(Color.BLACK));
    	UIManager.put( "TaskPane.background",
		      	new ColorUIResource(Color.WHITE));
		// Start and end use the same RGB value, so the title bar is drawn in one flat colour
		// rather than a visible gradient.
		UIManager.put("TaskPane.titleBackgroundGradientStart", new ColorUIResource(238, 228, 211));
		UIManager.put("TaskPane.titleBackgroundGradientEnd", new ColorUIResource(238, 228, 211));
		UIManager.put("TaskPane.titleForeground", new ColorUIResource(153, 118, 79));
		
        UIManager.put("TaskPane.specialTitleBackground", new ColorUIResource(153, 118, 79));
        UIManager.put("TaskPane.specialTitleForeground", new ColorUIResource(153, 118, 79));
        UIManager.put("TaskPane.borderColor", new ColorUIResource(Color.WHITE));
    }

    /**
     * Construtor
     */
    public PainelPesquisarPorCampo(MetadadosRegistro metadadosRegistro, 
    							   FabricaObjetosVep fabricaObjetos, 
    							   IPersistencia persistencia) {
        super();
        this.fabricaObjetos = fabricaObjetos;
        this.metadadosRegistro = metadadosRegistro;
        this.persistencia = persistencia;
        // The fields must be assigned before this call, because building the field combo reads
        // metadadosRegistro.
        initialize();
    }

    /**
     * Inicializa o PainelPesquisar
     */
    protected void initialize() {

        setLayout(new GridBagLayout());
    	setTitle("Pesquisar");
    	setIcon(new ImageIcon(this.getClass().getResource("/icones/lupaPesquisa.png")));
    	setAnimated(false);
    	// The pane starts collapsed, and animation is off so expanding it shows the controls at
    	// once.
    	setCollapsed(true);
       
        // Define o comportamento do combo de pesquisa
        
        GridBagConstraints constraintsComboCamposDoRegistroPesquisar = new GridBagConstraints();
        // Everything sits on row 0, in columns 0 field combo, 1 comparator, 2 value, 3 "E" label,
        // 4 second value, 5 search and 6 reload.
        constraintsComboCamposDoRegistroPesquisar.gridx = 0;
        constraintsComboCamposDoRegistroPesquisar.fill = GridBagConstraints.NONE;
        constraintsComboCamposDoRegistroPesquisar.weightx = 0;
        constraintsComboCamposDoRegistroPesquisar.weighty = 0.0;
        constraintsComboCamposDoRegistroPesquisar.gridy = 0;
        constraintsComboCamposDoRegistroPesquisar.insets = new Insets(0, 5, 0, 5);

        // Define o comportamento do botão pesquisar
        GridBagConstraints constraintsBotaoPesquisar = new GridBagConstraints();
        constraintsBotaoPesquisar.gridx = 5;
        constraintsBotaoPesquisar.fill = GridBagConstraints.NONE;
        constraintsBotaoPesquisar.weightx = 0;
        constraintsBotaoPesquisar.weighty = 0.0;
        constraintsBotaoPesquisar.gridy = 0;
        constraintsBotaoPesquisar.insets = new Insets(0, 5, 0, 5);
        
        // Define o comportamento do botão recarregar
        GridBagConstraints constraintsBotaoRecarregar = new GridBagConstraints();
        constraintsBotaoRecarregar.gridx = 6;
        constraintsBotaoRecarregar.fill = GridBagConstraints.NONE;
        constraintsBotaoRecarregar.weightx = 0;
        constraintsBotaoRecarregar.weighty = 0.0;
        constraintsBotaoRecarregar.gridy = 0;
        constraintsBotaoRecarregar.insets = new Insets(0, 5, 0, 5);

        // Define o comportamento do campo texto
        GridBagConstraints constraintsCampoParametroPesquisa = new GridBagConstraints();
        constraintsCampoParametroPesquisa.gridx = 2;
        constraintsCampoParametroPesquisa.fill = GridBagConstraints.HORIZONTAL;
        // Only the value editors get weightx 1, so they absorb any extra width while the combos
        // and buttons keep their preferred size.
        constraintsCampoParametroPesquisa.weightx = 1;
        constraintsCampoParametroPesquisa.weighty = 0.0;
        constraintsCampoParametroPesquisa.gridy = 0;
        constraintsCampoParametroPesquisa.insets = new Insets(0, 5, 0, 5);
        
        GridBagConstraints constraintsComboComparador = new GridBagConstraints();
        constraintsComboComparador.gridx = 1;
        constraintsComboComparador.fill = GridBagConstraints.NONE;
        constraintsComboComparador.weightx = 0;
        constraintsComboComparador.weighty = 0.0;
        constraintsComboComparador.gridy = 0;
        constraintsComboComparador.insets = new Insets(0, 5, 0, 5);
        
        
        labelE = new JLabel("E");
        // No field is chosen yet, so a plain alphanumeric editor is shown; the null call also
        // stores it in campoParametroPesquisa.
        add(getCampoParametroPesquisa(null), constraintsCampoParametroPesquisa);
        add(getComboComparador(), constraintsComboComparador);
        add(getComboCamposDoRegistroPesquisar(), constraintsComboCamposDoRegistroPesquisar);
        add(getBotaoPesquisar(), constraintsBotaoPesquisar);
        add(getBotaoRecarregar(), constraintsBotaoRecarregar);
        
        // inibe os comparadores...
        getComboComparador().setVisible(false);
    }
    
    /**
     * Fornece o ComboBox de campos do registro em que é possível de se pesquisar
     * @return combo de campos
     */
    protected JComboBox getComboCamposDoRegistroPesquisar() {
        if (comboCamposDoRegistroPesquisar == null) {
        	// Finds the longest label among the record's fields, so the combo width can be fixed
        	// when labels get long.
        	int maior = 0;
        	for (MetadadosCampo meta : this.metadadosRegistro.getMetadadosCampos()) {
        		int tamRotulo = meta.getRotulo().length();
        		if (tamRotulo > maior) {
        			maior = tamRotulo;
        		}
        	}
            comboCamposDoRegistroPesquisar = new JComboBox(new ComboModelMetadadosCampo(metadadosRegistro.getMetadadosCampos()));
            // With a label of 70 or more characters, for example 85, the prototype of spaces sets
            // the combo width from that string instead of from the longest item, keeping the row
            // from growing with the label.
            if (maior >= 70){
            	comboCamposDoRegistroPesquisar.setPrototypeDisplayValue("                                                                                            ");
            }
            // Every selection change rebuilds the value editor and resets the comparator through
            // processarSelecaoNovoCampoParaPesquisa.
            comboCamposDoRegistroPesquisar.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	processarSelecaoNovoCampoParaPesquisa();
                }
            });
        }
        return comboCamposDoRegistroPesquisar;
    }
    
    protected JComboBox getComboComparador(){
    	if (comboComparador == null) {
    		comboComparador = new JComboBox();
    		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
    		// The leading null entry means no comparator; the filter builder then defaults to LIKE
    		// for text fields and IGUAL for the rest. Index 0 is what a field change resets to.
    		comboModel.addElement(null);
    		comboModel.addElement(EnumComparadores.IGUAL);
    		comboModel.addElement(EnumComparadores.MAIOR);
    		comboModel.addElement(EnumComparadores.MENOR);
    		comboModel.addElement(EnumComparadores.MAIORIGUAL);
    		comboModel.addElement(EnumComparadores.MENORIGUAL);
    		comboModel.addElement(EnumComparadores.DIFERENTE);
    		comboModel.addElement(EnumComparadores.ENTRE);
    		comboComparador.setModel(comboModel);
    		comboComparador.addActionListener(new java.awt.event.ActionListener() { 
	            public void actionPerformed(java.awt.event.ActionEvent e) {
	            	processarSelecaoNovoComparador();
	            } 
	        });
    	}
    	
    	return comboComparador;
    }
    
	/**
     * Processamento executado ao trocar o comparador.
     */
    protected void processarSelecaoNovoComparador() {    	
    	// The second editor and label are removed before anything else, so leaving ENTRE drops
    	// them and choosing ENTRE again does not add them twice.
    	if (campoParametroPesquisaEntre !=null){
    		remove(campoParametroPesquisaEntre);
    		remove(labelE);
		}
    	if (comboComparador.getSelectedItem() == EnumComparadores.ENTRE) {
    		
    		// The upper editor is built from the currently selected field, so it has the same
    		// editor kind and formatting as the lower one.
    		final MetadadosCampo metadadosCampo = (MetadadosCampo) comboCamposDoRegistroPesquisar.getSelectedItem();
    		GridBagConstraints constraintsLabelE = new GridBagConstraints();
    		constraintsLabelE.gridx = 3;
            constraintsLabelE.fill = GridBagConstraints.NONE;
            constraintsLabelE.weightx = 0;
            constraintsLabelE.weighty = 0.0;
            constraintsLabelE.gridy = 0;
            constraintsLabelE.insets = new Insets(5, 5, 5, 18);
            GridBagConstraints constraintsCampoParametroPesquisaEntre = new GridBagConstraints();
            constraintsCampoParametroPesquisaEntre.gridx = 4;
            constraintsCampoParametroPesquisaEntre.fill = GridBagConstraints.HORIZONTAL;
            constraintsCampoParametroPesquisaEntre.weightx = 1;
            constraintsCampoParametroPesquisaEntre.weighty = 0.0;
            constraintsCampoParametroPesquisaEntre.gridy = 0;
            constraintsCampoParametroPesquisaEntre.insets = new Insets(5, 5, 5, 5);                    
            campoParametroPesquisaEntre = getCampoParametroPesquisa(metadadosCampo);
            add(campoParametroPesquisaEntre, constraintsCampoParametroPesquisaEntre);
            add(labelE, constraintsLabelE);
            revalidate();
            repaint();     
            update(getGraphics());
            
		}
    	// The revalidate, repaint and update sequence lays out and redraws the panel immediately
    	// after components were added or removed.
    	revalidate();
        repaint();
        update(getGraphics());
    }
    
    /**
     * Processamento executado ao trocar o campo de pesquisa
     */
    protected void processarSelecaoNovoCampoParaPesquisa() {
        
    	final MetadadosCampo metadadosCampo = (MetadadosCampo) comboCamposDoRegistroPesquisar.getSelectedItem();
    	
    	GridBagConstraints constraintsCampoParametroPesquisa = new GridBagConstraints();
        constraintsCampoParametroPesquisa.gridx = 2;
        constraintsCampoParametroPesquisa.fill = GridBagConstraints.HORIZONTAL;
        constraintsCampoParametroPesquisa.weightx = 1;
        constraintsCampoParametroPesquisa.weighty = 0.0;
        constraintsCampoParametroPesquisa.gridy = 0;
        constraintsCampoParametroPesquisa.insets = new Insets(5, 5, 5, 5);
            
        // The old editor must be removed first, or the new one would be stacked into the same grid
        // cell.
        if (campoParametroPesquisa != null){
        	remove(campoParametroPesquisa);
        }
        
        // Changing the field also drops any ENTRE upper editor and its label, because they were
        // built for the previous field.
        if (campoParametroPesquisaEntre !=null){
        	remove(campoParametroPesquisaEntre);
        	remove(labelE);
		}
        campoParametroPesquisa = getCampoParametroPesquisa(metadadosCampo);
        add(campoParametroPesquisa, constraintsCampoParametroPesquisa);
        revalidate();
        repaint();
        update(getGraphics());
        
        // Clears the comparator so a choice made for the previous field does not carry over to the
        // new one.
        comboComparador.setSelectedIndex(0);
        // The field's editor component code is parsed as an int and mapped to an editor kind. Only
        // date, decimal, currency, integer, integer without formatter and percent kinds show the
        // comparator; every other kind is searched without one.
        IConfiguradorComponenteSwixml tipoCampo = EnumComponentesSwixml.getComponenteSwixml(Integer.parseInt(metadadosCampo.getMetadadosEdicao().getComponente()));
        if (tipoCampo == EnumComponentesSwixml.DATA || tipoCampo == EnumComponentesSwixml.DECIMAL ||
        	tipoCampo == EnumComponentesSwixml.MOEDA || tipoCampo == EnumComponentesSwixml.INTEIRO ||
        	tipoCampo == EnumComponentesSwixml.INTEIRO_SEM_FORMATADOR || tipoCampo == EnumComponentesSwixml.PORCENTAGEM){
        	comboComparador.setVisible(true);
        } else {
        	comboComparador.setVisible(false);
        }
    }   
    
	/**
	 * Retorna o campo parâmetro da pesquisa (utilizado para informar o valor pelo qual se deseja pesquisar)
	 * @param metadadosCampo metadados do campo de pesquisa (pode ser nulo para definir um texto padrão)
	 * @return campo dos parâmetros
	 */
    protected JEditCampo getCampoParametroPesquisa(MetadadosCampo metadadosCampo) {
    	try {
	    	// With no metadata, a plain alphanumeric editor is returned. It is also assigned to
	    	// campoParametroPesquisa, unlike the path that renders from metadata.
	    	if (metadadosCampo == null) {
	    		campoParametroPesquisa = new JEditAlfaSwixml();
	    		UtilEdicao.adaptarEditCampoEmTelasSemJanelaPai(campoParametroPesquisa);
	    		return campoParametroPesquisa;
	    	}
    		// An empty W3C document is created to host the element that describes the editor to
    		// render.
    		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		final DocumentBuilder builder = factory.newDocumentBuilder();
    		final Document dom = builder.newDocument();
	    	IConfiguradorComponenteSwixml componenteSwixml = EnumComponentesSwixml.getComponenteSwixml(Integer.parseInt(metadadosCampo.getMetadadosEdicao().getComponente()));
	    	// Collection and code combo editors are swapped for a plain text editor, so the search
	    	// value is typed freely.
	    	if (componenteSwixml == EnumComponentesSwixml.COMBO_EDIT_COLECAO || componenteSwixml == EnumComponentesSwixml.COMBO_EDIT_CODIGO) {
	    		componenteSwixml = EnumComponentesSwixml.TEXTO;
	    	}
	    	// The element describing the editor comes from FabricaPainelDadosRegistro, which
	    	// receives the record, the field, the chosen editor kind and the customised-objects
	    	// map stored in the session.
	    	dom.appendChild(FabricaPainelDadosRegistro.obterCampo(dom, 
		    														metadadosRegistro, 
		    														metadadosCampo, 
		    														componenteSwixml,
		    														false,
		    														true,
		    														(Map) this.fabricaObjetos.getInstancia(SessaoVep.class).
		    															getObjetoNaSessao(EdicaoEscrituracao.MAP_OBJETOS_CUSTOMIZADOS), 
		    															this.fabricaObjetos));
	    	// SwingEngine renders JDOM documents, so the W3C DOM is converted with DOMBuilder
	    	// first; the rendered root is cast to JEditCampo.
	    	final SwingEngine swix = new SwingEngine();
		    org.jdom.Document domJdom = new DOMBuilder().build(dom);
		    JEditCampo campo = (JEditCampo) swix.render(domJdom);
		    campo.chamaValidacao();
		    UtilEdicao.adaptarEditCampoEmTelasSemJanelaPai(campo);
		    return campo;
    	}
    	catch (Exception e) {
    		// Loga o erro e retorna null
    		e.printStackTrace();
    		// Any failure, whether parser setup, the code parse, rendering or the cast, is printed
    		// and turns into a null editor.
    		return null;
    	}
    }
    
    /**
     * Retorna o parâmetro de pesquisa a ser usado
     * @return parâmetro de pesquisa
     */
    public String getParametroPesquisa(){
    	// Reads whatever the main editor currently holds as a string; an empty editor gives an
    	// empty string, which the filter builder treats as no filter.
    	return this.campoParametroPesquisa.getInformacao().asString();
    }
    
    public String getParametroPesquisaEntre(){
    	// Returns null while no ENTRE editor has ever been created.
    	if (this.campoParametroPesquisaEntre != null){
	    	return this.campoParametroPesquisaEntre.getInformacao().asString();
    	} 
    	return null;    	
    }
    
    /**
     * Botão pesquisar
     * @return returns Returns the btnPesquisar
     */
    public JButton getBotaoPesquisar() {
        // Created lazily with only a component name; no text, icon or listener is set here.
        if (btnPesquisar == null) {
        	btnPesquisar = new JButton();
        	btnPesquisar.setName("PainelPesquisar_btnPesquisar");
        }
        return btnPesquisar;
    }
    
    /**
     * Botão recarregar
     * @return returns Returns the btnRecarregar
     */
    public JButton getBotaoRecarregar() {
        // Created lazily with a tooltip and a component name; no action is attached here.
        if (btnRecarregar == null) {
        	btnRecarregar = new JButton();
        	btnRecarregar.setToolTipText("Recarregar todos os registros");
        	btnRecarregar.setName("PainelPesquisar_btnRecarregar");
        }
        return btnRecarregar;
    }
    
    /**
     * Retorna o tipo de comparador selecionado pelo usuário
     * @return returns Returns o tipo de combo selecionado
     */
    public EnumComparadores getComparador(){
    	// When the comparator is hidden, null is returned even if an item is still selected, so
    	// text fields always count as having no comparator.
    	if (comboComparador.isVisible()){
    		return (EnumComparadores)comboComparador.getSelectedItem();
    	} else {
    		return null;
    	}
    }
    
    /**
     * Verifica o metadado do campo selecionado
     * @return metadados do campo selecionado
     */
    public MetadadosCampo getCampoSelecionado(){
    	// Goes through the getter so the combo exists even if it has not been built yet.
    	return (MetadadosCampo) getComboCamposDoRegistroPesquisar().getSelectedItem();
    }

    /**
     * @return Retorna uma lista de FiltroCampoValorComparador criado a partir 
     * dos dados de entrada (null se houver um erro)
     */    
    public List<FiltroCampoValorComparador> getFiltroAPartirDosDadosInformados() {
    	
    	MetadadosCampo campoSelecionado = this.getCampoSelecionado();
    	String parametroPesquisa = this.getParametroPesquisa();
    	String parametroPesquisaEntre = this.getParametroPesquisaEntre();
    	EnumComparadores comparador = getComparador();
    	
    	
    	List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
    	EnumTipoPersistencia tipoCast = null;    
    	
    	// Valida se existe campo para pequisar
        if (campoSelecionado == null) {
        	// A missing field shows a warning and returns null, which is distinct from the empty
        	// list returned when no value was typed.
        	ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Informe o campo em que deseja pesquisar.");
            return null;
        } 
    	// se o campo é texto pesquisado por semelhança (sem comparador) e há texto informado, coloca o curinga do LIKE
    	if (campoSelecionado.getTipo() == EnumTipoCampo.CARACTER && comparador == null && !parametroPesquisa.trim().equals("")) {
    		parametroPesquisa += "%";
    		parametroPesquisaEntre += "%";
    	}
    	// Verifica comparador (sem comparador: LIKE para texto, IGUAL para os demais)
    	if (comparador == null){
    		// With no comparator, CARACTER fields use LIKE and every other field type uses IGUAL.
    		if (campoSelecionado.getTipo() == EnumTipoCampo.CARACTER) {
    			comparador = EnumComparadores.LIKE;
    		} else {
    			comparador = EnumComparadores.IGUAL;
    		}
    	}
    	// Numeric fields, signed or not, with zero decimal places are tagged with the UNSIGNED
    	// persistence type; all other fields pass a null type.
    	if ((campoSelecionado.getTipo() == EnumTipoCampo.NUMERICO) || (campoSelecionado.getTipo() == EnumTipoCampo.NUMERICO_COM_SINAL)) {
    		if (campoSelecionado.getCasasDecimais() < 1){
    			tipoCast = EnumTipoPersistencia.UNSIGNED;
    		}
    	}
    	// ENTRE is split into two filters on the same field, so values 10 and 20 give field >= 10
    	// and field <= 20. If either value is blank, no filter is added.
    	if (comparador == EnumComparadores.ENTRE){
    		if ((campoSelecionado == null)||(parametroPesquisa.trim().equals(""))||(parametroPesquisaEntre.trim().equals(""))){
    			
    		} else {
    			filtro.add(new FiltroCampoValorComparador(campoSelecionado.getId(), parametroPesquisa, EnumComparadores.MAIORIGUAL, tipoCast));
    			filtro.add(new FiltroCampoValorComparador(campoSelecionado.getId(), parametroPesquisaEntre, EnumComparadores.MENORIGUAL, tipoCast));    					        		
    		}    		
    	} else {
    		// A single filter is built with the chosen or defaulted comparator; blank input adds
    		// nothing and shows no message.
    		if ((campoSelecionado == null)||(parametroPesquisa.trim().equals(""))){
    			
    		} else {
    			filtro.add(new FiltroCampoValorComparador(campoSelecionado.getId(), parametroPesquisa, comparador, tipoCast));
    		}
    	}
    	// The list is empty when the value was blank, holds two entries for ENTRE and one
    	// otherwise.
    	return filtro;
    }
}
