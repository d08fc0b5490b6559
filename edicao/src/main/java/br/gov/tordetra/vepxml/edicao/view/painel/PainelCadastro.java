package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.comum.swing.util.UtilSwing;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Toolbar of include and exclude buttons for a record editor. All clicks go to the ActionListener
 * given in the constructor and are told apart by the action command constants.
 */
public class PainelCadastro extends JPanel {
	//constantes
	public static final String INCLUIR_REGISTRO_FILHO = "incluirRegistroFilho"; 
	public static final String INCLUIR_REGISTRO = "incluirRegistro";
	public static final String EXCLUIR_REGISTRO = "excluirRegistro";
	public static final String EXIBIR_LISTA_REGISTROS = "exibirListaRegistros";	
	//elementos visuais
	protected JButton btnIncluirRegistroFilho = null;
	protected JButton btnIncluirNovoRegistro  = null;
	protected JButton btnExcluirRegistro  = null;
	protected JButton btnGerarRegistroAnalitico = null;
	protected PainelEditarDados painelDadosRegistro = null;
	protected ActionListener actionListener = null;
	protected JList listaRegistros = null;
	

	public PainelCadastro( PainelEditarDados painel, ActionListener actionListener) {
		this.painelDadosRegistro = painel;
		this.actionListener = actionListener;
		initialize();
	}
	
	private void initialize() {
		//configura gerenciador de layout
		FlowLayout flow = new FlowLayout();
		flow.setAlignment(FlowLayout.LEFT);
		this.setLayout(flow);	
		this.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		//adiciona botões do painel
		this.add(getBtnIncluirNovoRegistro());
		// All buttons start enabled.
		ativarBotaoIncluirRegistro(true);
		this.add(getBtnExcluirRegistro());
		ativarBotaoExcluirRegistro(true);
		MetadadosRegistro metadadosRegistro = painelDadosRegistro.getMetadadosRegistro();
		// The child button is added to the panel only when the record metadata has child records.
		// It is still created, wired and given its command below either way.
		if (metadadosRegistro.getMetadadosRegistros().size() > 0) {
			this.add(getBtnIncluirRegistroFilho());
			ativarBotaoIncluirRegistroFilho(true);
		}	
		//configura listener para os botões do painel
		getBtnIncluirNovoRegistro().addActionListener(actionListener);
		getBtnExcluirRegistro().addActionListener(actionListener);
		getBtnIncluirRegistroFilho().addActionListener(actionListener);
		//configura Action Command
		getBtnIncluirNovoRegistro().setActionCommand(INCLUIR_REGISTRO);
		getBtnExcluirRegistro().setActionCommand(EXCLUIR_REGISTRO);
		// The child button only asks for the list to be shown. INCLUIR_REGISTRO_FILHO is sent
		// later, from the list itself, once a record is picked.
		getBtnIncluirRegistroFilho().setActionCommand(EXIBIR_LISTA_REGISTROS);
	}
	
	private JButton getBtnIncluirRegistroFilho() {
		if (btnIncluirRegistroFilho == null) {
			ImageIcon i = new ImageIcon(getClass().getResource("/icones/hierarquia.gif"));
			btnIncluirRegistroFilho = new JButton( i );		
			btnIncluirRegistroFilho.setPreferredSize(new Dimension(30, 30));
			btnIncluirRegistroFilho.setToolTipText("Inserir Outras Informações");
		}
		return btnIncluirRegistroFilho;
	}
	private JButton getBtnIncluirNovoRegistro() {
		if (btnIncluirNovoRegistro == null) {
			ImageIcon i = new ImageIcon(getClass().getResource("/icones/cadastro_mais.gif"));
			btnIncluirNovoRegistro = new JButton( i );	
			btnIncluirNovoRegistro.setPreferredSize(new Dimension(30, 30));
			btnIncluirNovoRegistro.setToolTipText("Incluir Novo Registro");
		}
		return btnIncluirNovoRegistro;
	}
	private JButton getBtnExcluirRegistro() {
		if (btnExcluirRegistro == null) {
			ImageIcon i = new ImageIcon(getClass().getResource("/icones/cadastro_menos.gif"));
			btnExcluirRegistro = new JButton( i );		
			btnExcluirRegistro.setPreferredSize(new Dimension(30, 30));
			btnExcluirRegistro.setToolTipText("Excluir Registro");
		}
		return btnExcluirRegistro;
	}
	
	/**
	 * Cria uma lista para ser exibida em um popup
	 * @return ScrollPane contendo um JList
	 */
	private JScrollPane getListaRegistrosFilhos() {
		// Each call builds a new JList and replaces listaRegistros, so closing always acts on the
		// popup built last.
		listaRegistros = new JList();
		JScrollPane scroll = new JScrollPane(listaRegistros);
		List<MetadadosRegistro> listaMetadadosRegistros = this.painelDadosRegistro.getListaRegistrosFilhosNaoIncluidos();
		// Width is the longest description, at least 20 characters, at 9 px per character. Height
		// is 18 px per entry. With a 30-character longest description and 4 entries this gives 270
		// x 72 px, and an empty list gives a height of 0.
		int largura = 20;
		for(MetadadosRegistro metadadosRegistro : listaMetadadosRegistros) {
			if(metadadosRegistro.getDescricao().length() > largura) {
				largura = metadadosRegistro.getDescricao().length();
			}
		}
		ListModelMetadadosRegistro model = new ListModelMetadadosRegistro(listaMetadadosRegistros);
		listaRegistros.setModel(model);
		scroll.setPreferredSize(new Dimension(largura*9, listaMetadadosRegistros.size()*18));
		scroll.setSize(new Dimension(largura*9, listaMetadadosRegistros.size()*18));
		listaRegistros.addMouseListener(obterMouseListenerLista());
		listaRegistros.addKeyListener(obterKeyListenerLista());
		return scroll;
	}
	
	/**
	 * Exibe o popup com a lista de registros filhos
	 */
	public void exibirListaRegistrosFilhos() {
		Component janelaPai = UtilSwing.getJanelaDoComponente(this);
		// Any parent window that is not a JDialog is cast to JFrame.
		if(janelaPai instanceof JDialog) {
			UtilSwing.exibirPopup((JDialog)janelaPai, Collections.singletonList(getListaRegistrosFilhos()), getBtnIncluirRegistroFilho(), "Selecione o registro que deseja incluir:");
		} else {
			UtilSwing.exibirPopup((JFrame)janelaPai, Collections.singletonList(getListaRegistrosFilhos()), getBtnIncluirRegistroFilho(), "Selecione o registro que deseja incluir:");
		}
	}
	
	/**
	 * Cria um MouseListener para a lista de registros filhos
	 * @return listener que inclui o registro selecionado e fecha a lista
	 */
	private MouseListener obterMouseListenerLista() {
		MouseListener listener = new MouseListener() {
					
			public void mouseClicked(MouseEvent e) {
			}
		
			public void mouseEntered(MouseEvent e) {
			}
		
			public void mouseExited(MouseEvent e) {
			}
		
			public void mousePressed(MouseEvent e) {
			}
		
			public void mouseReleased(MouseEvent e) {
				// The event source is the JList, so the receiver can read the selected entry from
				// it. The popup is disposed only after the action has been handled.
				actionListener.actionPerformed(new ActionEvent(e.getSource(), e.getID(), INCLUIR_REGISTRO_FILHO));
				fecharListaRegistrosFilhos();
			}
		};
		return listener;
	}
	
	/**
	 * Cria um KeyListener para a lista de registros filhos
	 * @return listener que inclui o registro com Enter ou fecha a lista com Esc
	 */
	private KeyListener obterKeyListenerLista() {
		KeyListener listener = new KeyListener() {
			
			public void keyTyped(KeyEvent e) {
				
			}
			
			public void keyReleased(KeyEvent e) {
				
			}
			
			// Enter includes the selected record just as a mouse release does. Esc closes the
			// popup without including anything.
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					actionListener.actionPerformed(new ActionEvent(e.getSource(), e.getID(), INCLUIR_REGISTRO_FILHO));
					fecharListaRegistrosFilhos();
				} 
				else if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					fecharListaRegistrosFilhos();
				}
			}
		};			
		
		return listener;
	}
	
	/**
	 * Fecha a lista de registros filhos
	 */
	private void fecharListaRegistrosFilhos() {
		((JDialog)listaRegistros.getRootPane().getParent()).dispose();
	}
		
	/**
	 * Ativa ou desativa o botão de incluir registro.
	 * @param ativar
	 */
	public void ativarBotaoIncluirRegistro(boolean ativar){
		getBtnIncluirNovoRegistro().setEnabled(ativar);
	}

	/**
	 * Ativa ou desativa o botão de excluir registro.
	 * @param ativar
	 */
	public void ativarBotaoExcluirRegistro(boolean ativar){
		getBtnExcluirRegistro().setEnabled(ativar);
	}
	
	/**
	 * Ativa ou desativa o botão de incluir registro filho.
	 * @param ativar
	 */
	public void ativarBotaoIncluirRegistroFilho(boolean ativar){
		getBtnIncluirRegistroFilho().setEnabled(ativar);
	}
}
