package br.gov.tordetra.vepxml.edicao.view.pesquisa;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.dialogs.tabela.DialogTabela;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.swing.util.UtilSwing;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Janela de seleção de registro a partir de pesquisa em base de dados.<p>
 * A classe exibe uma lista com os registros selecionados conforme filtros informados através de um painel de pesquisa. 
 * O usuário pode efetuar novas pesquisas, substituindo os registros exibidos na lista.
 * Não é obrigatório o preenchimento dos filtros de pesquisa para a pesquisa funcionar. 
 * Deixando-se os campos em branco, a pesquisa traz todos os registros conforme o pai do registro atual. 
 */
public class DialogSelecionarRegistro extends DialogTabela {
	private static final long serialVersionUID = 1L;
	/** Lista de registros selecionados pelo usuário. */
	protected List<Registro> listaRegistrosSelecionados;
	/** Metadados do registro pesquisado. Juntamente com o registro-pai, este metadados
	 * define o conjunto base de registros para a pesquisa a ser efetuada. */
	protected MetadadosRegistro metadadosRegistro;
	/** Painel utilizado para efetuar as pesquisas nesta janela. */
	protected PainelPesquisarPorCampo pnlPesquisarPorCampo;
	/** Registro selecionado atualmente em execução do programa. Se tiver pai, os registros pesquisados
	 * serão filtrados pelo mesmo pai.
	 */
	protected Registro registroAtual;
	/** Classe do ambiente de persistência. Usada para prover a extração dos dados necessários. */
	protected IPersistencia persistencia;
	/** Fábrica de objetos, usada pelo painel de pesquisa. */
	protected FabricaObjetosVep fabricaObjetos;
	/** Iterador scroll sobre os registros exibidos, obtido a cada pesquisa.
	 */
	protected IIteradorRegistroScrollable scroll;
	
	/**
	 * Construtor padrão do objeto.
	 * @param janelaPai janela de onde é chamada a instanciação da janela.
	 * @param modal true se a janela deve ser modal.
	 * @param persistencia classe do acesso de persistância
	 * @param fabricaObjetos fábrica de objetos
	 * @param registroAtual objeto registro selecionado pelo usuário.
	 * @param metadadosRegistro metadados do registro a pesquisar.
	 * @param titulo título da janela
	 * @param descricaoAjuda descrição de ajuda sobre o uso da janela.
	 */
	public DialogSelecionarRegistro(JDialog janelaPai, boolean modal, IPersistencia persistencia , FabricaObjetosVep fabricaObjetos, Registro registroAtual, MetadadosRegistro metadadosRegistro, String titulo, String descricaoAjuda) {
		// Both constructors differ only in the parent window type.
		super(janelaPai, modal,titulo,descricaoAjuda);
		initialize(persistencia, fabricaObjetos, registroAtual, metadadosRegistro);
	}
	
	/**
	 * Construtor possível do objeto.
	 * @param janelaPai janela de onde é chamada a instanciação da janela.
	 * @param modal true se a janela deve ser modal.
	 * @param persistencia classe do acesso de persistância
	 * @param fabricaObjetos fábrica de objetos
	 * @param registroAtual objeto registro selecionado pelo usuário.
	 * @param metadadosRegistro metadados do registro a pesquisar.
	 * @param titulo título da janela
	 * @param descricaoAjuda descrição de ajuda sobre o uso da janela.
	 */
	public DialogSelecionarRegistro(JFrame janelaPai, boolean modal, IPersistencia persistencia , FabricaObjetosVep fabricaObjetos, Registro registroAtual, MetadadosRegistro metadadosRegistro, String titulo, String descricaoAjuda) {
		super(janelaPai, modal,titulo,descricaoAjuda);
		initialize(persistencia, fabricaObjetos, registroAtual, metadadosRegistro);
	}

	/**
	 * The fields are assigned first because the search panel and the initial search both read
	 * them. Construction therefore needs working persistence, since a search runs before the
	 * dialog is shown.
	 */
	private void initialize(IPersistencia persistencia , FabricaObjetosVep fabricaObjetos, Registro registroAtual, MetadadosRegistro metadadosRegistro) {
		this.metadadosRegistro = metadadosRegistro;
		this.persistencia = persistencia;
		this.fabricaObjetos = fabricaObjetos;
		this.registroAtual = registroAtual;
		
		GridBagConstraints constraintsPnlPesquisarPorCampo = new GridBagConstraints();
		constraintsPnlPesquisarPorCampo.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlPesquisarPorCampo.gridx = 0;
		constraintsPnlPesquisarPorCampo.gridwidth = 5;
		constraintsPnlPesquisarPorCampo.gridy = 0;
		constraintsPnlPesquisarPorCampo.weightx = 1.0;
		constraintsPnlPesquisarPorCampo.weighty = 0.0;
		constraintsPnlPesquisarPorCampo.insets = new Insets(10, 10, 10, 10);
		constraintsPnlPesquisarPorCampo.anchor = GridBagConstraints.WEST;
		GridBagConstraints constraintsScrPane = new GridBagConstraints();
		constraintsScrPane.gridx = 0;
		constraintsScrPane.gridy = 1;
		constraintsScrPane.weightx = 1.0;
		constraintsScrPane.weighty = 1.0;
		constraintsScrPane.fill = GridBagConstraints.BOTH; 
		constraintsScrPane.gridwidth = 1; 

		// The scroll pane is removed and added again so it takes these constraints: row 1, filling
		// both ways below the search panel, which spans 5 columns on row 0.
		getPnlCentral().remove(getScrpaneTabela());
		getPnlCentral().add(getScrpaneTabela(),constraintsScrPane);
		
		getPnlCentral().add(getPnlPesquisarPorCampo(), constraintsPnlPesquisarPorCampo);
		
		parametrizarTabela();
		// A mutable list is required, because pesquisar may append the parent filter to it. An
		// empty list loads every record under the current parent.
		pesquisarExibindoJanelaAguarde(new ArrayList<FiltroCampoValorComparador>());
	}
	
	protected void pesquisarExibindoJanelaAguarde(List<FiltroCampoValorComparador> parametrosConsulta) {
		try {
			// "PESQUISAR_REGISTROS" must match the @Aguarde identifier on pesquisar. The array
			// holds pesquisar's single argument.
			DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(this, "PESQUISAR_REGISTROS", this, new Object[] {parametrosConsulta});
			janelaAguarde.iniciar();
		} catch (ExcecaoProcessoInterrompido e1) {
			// Processo interrompido: a exceção é repassada
			throw new RuntimeException(e1);
		}
	}
	
	/** Faz uma pesquisa de acordo com o parâmetro informado.
	 * O método pode ser chamado de forma direta ou via janela aguarde!
	 * O resultado é guardado internamente e também usado na inicialização do Table Model da tabela.
	 *
	 * @param parametrosConsulta parâmetros da pesquisa a ser efetuada (filtros).
	 */
	@Aguarde(identificador = "PESQUISAR_REGISTROS" , tituloAcao="Pesquisando...", tituloJanela="Pesquisa")
	public void pesquisar(List<FiltroCampoValorComparador> parametrosConsulta) {
		// When the current record has a parent (idPai other than 0), an ID_PAI equality filter is
		// appended to the caller's list, which changes that list. Each call replaces the scroll
		// and the table model. An empty result still installs an empty model and then warns.
		try {
			if (registroAtual.getIdPai() != 0) {
				parametrosConsulta.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getNomeCampo(),
					String.valueOf(registroAtual.getIdPai()),EnumComparadores.IGUAL));
			}
			scroll = persistencia.getRegistroDAO().selecionarScrollable(metadadosRegistro, parametrosConsulta);
			carregarListaRegistros();
			if (scroll.getQuantidade() < 1) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não foi encontrado nenhum registro que atendesse aos parâmetros informados.");
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		} catch (ExcecaoRegistroCorrompido e) {
			throw new RuntimeException(e);
		}
	}

	/** Encapsula o painel para pesquisa de registros, persistente enquanto a janela existe.
	 * @return painel para pesquisar registros por campo.
	 */
	protected JPanel getPnlPesquisarPorCampo() {
		// Created once per dialog; only the search button is wired here.
		if (pnlPesquisarPorCampo == null) {
			pnlPesquisarPorCampo = new PainelPesquisarPorCampo(metadadosRegistro, fabricaObjetos, persistencia);
			pnlPesquisarPorCampo.getBotaoPesquisar().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnPesquisarClick();
				}
			});
		}
		return pnlPesquisarPorCampo;
	}
	
	/**
	 * Método chamado quando o usuário pressiona o botão de pesquisa.
	 */
	protected void btnPesquisarClick() {
		// A missing field shows a warning and skips the search. With no comparator chosen, text
		// fields use LIKE and other fields use IGUAL. An empty value adds no filter, so the search
		// falls back to all records of the parent.
		try {
			MetadadosCampo campoSelecionado = pnlPesquisarPorCampo.getCampoSelecionado();
			String parametroPesquisa = pnlPesquisarPorCampo.getParametroPesquisa();
			String parametroPesquisaEntre = pnlPesquisarPorCampo.getParametroPesquisaEntre();
			
			EnumComparadores comparador  = pnlPesquisarPorCampo.getComparador();
			List<FiltroCampoValorComparador> parametrosConsulta = new ArrayList<FiltroCampoValorComparador>();
			
			if(campoSelecionado == null){
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Informe o campo em que deseja pesquisar.");
				return;
			}else{
				
				// só a pesquisa por semelhança (sem comparador) de um texto informado leva o curinga do LIKE
				if(campoSelecionado.getTipo()==EnumTipoCampo.CARACTER && comparador==null && !parametroPesquisa.trim().equals("")){
					parametroPesquisa += "%";
					parametroPesquisaEntre += "%";
				}
				
				if(comparador==null){
					if(campoSelecionado.getTipo()== EnumTipoCampo.CARACTER){
						comparador = EnumComparadores.LIKE;
					}else{
						comparador = EnumComparadores.IGUAL;
					}			
				}
				// ENTRE becomes two filters, and only when both bounds are filled. For example, 10
				// and 20 give field >= 10 and field <= 20.
				if(comparador == EnumComparadores.ENTRE){
					if(campoSelecionado!=null && !parametroPesquisa.trim().equals("") && !parametroPesquisaEntre.trim().equals("")){
						parametrosConsulta.add(new FiltroCampoValorComparador(campoSelecionado.getId(), parametroPesquisa,EnumComparadores.MAIORIGUAL));
						parametrosConsulta.add(new FiltroCampoValorComparador(campoSelecionado.getId(), parametroPesquisaEntre,EnumComparadores.MENORIGUAL));
					}
				}else{
					if(campoSelecionado!=null && !parametroPesquisa.trim().equals("") ){
						parametrosConsulta.add(new FiltroCampoValorComparador(campoSelecionado.getId(), parametroPesquisa,comparador));
					}
					
				}
			}
			pesquisarExibindoJanelaAguarde(parametrosConsulta);
		} catch (NumberFormatException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Método padrão para o tratamento de click no botão ok.
	 */
	protected void btnOkClick() {
		// The dialog is hidden, not disposed, so the caller can still read the selection
		// afterwards.
		setarRegistrosSelecionados();
		this.setVisible(false);
	}
	
	protected void setarRegistrosSelecionados() {
        // Table row indexes go straight to the scroll, so the table's row order must match the
        // scroll's order. With no row selected, the list keeps its previous value.
        int[] linhasSelecionadas = getTabela().getSelectedRows();
		try {
			if (linhasSelecionadas.length >= 1) {
				listaRegistrosSelecionados = new ArrayList<Registro>();
				for (int i=0; i<linhasSelecionadas.length; i++) {
					Registro registro = scroll.indice(linhasSelecionadas[i]);
					listaRegistrosSelecionados.add(registro);
				}			
			}
		} catch (ExcecaoRegistroCorrompido e) {
			throw new RuntimeException(e);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}
        
	}
	
	/**
	 * Método padrão de click no botão Cancelar.
	 */
	protected void btnCancelarClick() {
		// null here means the user cancelled.
		listaRegistrosSelecionados = null;
		this.setVisible(false);
	}

	/** 
	 * Devolve o primeiro dos registros selecionados.
	 * @return registro selecionado para inclusão no programa, ou null se não houver seleção.
	 * @see #getRegistrosSelecionados()
	 */
	public Registro getRegistroSelecionado(){
		// The list is created only when at least one row is selected, so a non-null list has an
		// element 0.
		if(listaRegistrosSelecionados!=null){
			return listaRegistrosSelecionados.get(0);
		}else{
			return null;
		}
	}
	
	/** 
	 * Devolve a lista de registros selecionados.
	 * @return lista com todos os registros selecionados para inclusão no programa, ou null se não houver seleção.
	 * @see #getRegistroSelecionado()
	 */
	public List<Registro> getRegistrosSelecionados(){
		return listaRegistrosSelecionados;
	}
	
	protected void carregarListaRegistros() {
		// A new model wraps the scroll from the latest search.
		TableModelRegistro model = new TableModelRegistro(scroll, metadadosRegistro);
		setarTableModel(model);
	}

	private void setarTableModel(TableModelRegistro tableModel){
		getTabela().getTableHeader().setResizingAllowed(true);
		getTabela().setModel(tableModel);
	}
	
	/**
	 * Single selection is the default; setModoSelecao can change it after construction.
	 */
	protected void parametrizarTabela() {
		getTabela().addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent evt) {
				TabelaMouseMove(evt);
			}
		});
		getTabela().setDefaultRenderer(Integer.class, UtilSwing.getTextoAlinhadoDireitaRenderer());
		setLarguraColunas();
		setModoSelecao(ListSelectionModel.SINGLE_SELECTION);
	}
	
	protected void setLarguraColunas() {
		getTabela().setRowHeight(20);
	}

	private void TabelaMouseMove(MouseEvent evt) {
		// The tooltip shows the value of the hovered cell and is cleared outside any cell.
		int linha = getTabela().rowAtPoint(evt.getPoint());
		int coluna = getTabela().columnAtPoint(evt.getPoint());
		Object valor = (linha < 0 || coluna < 0 ? null : getTabela().getValueAt(linha, coluna));
		getTabela().setToolTipText(valor == null ? null : valor.toString());
	}


	/**
	 * Determina se o usuário poderá fazer uma seleção múltipla ou não de itens na lista. 
	 * @param modo um dos atributos ListSelectionModel.
	 * @see ListSelectionModel#SINGLE_INTERVAL_SELECTION
	 * @see ListSelectionModel#SINGLE_SELECTION
	 * @see ListSelectionModel#MULTIPLE_INTERVAL_SELECTION
	 */
	public void setModoSelecao(int modo) {
		getTabela().setSelectionMode(modo);
	}
	
	/**
	 * Oculta o botão "Cancelar" e reposiciona o botão "Ok", tornando este último o único.
	 */
	public void removerBotaoCancelar() {
		// Ok moves to column 0, row 1, centered with all the horizontal weight.
		GridBagConstraints constraintsBtnOk = new GridBagConstraints();
		constraintsBtnOk.insets = new Insets(15, 15, 15, 15);
		constraintsBtnOk.gridy = 1;
		constraintsBtnOk.weightx = 1.0;
		constraintsBtnOk.gridx = 0;
		constraintsBtnOk.anchor = GridBagConstraints.CENTER;
		getPnlRodape().getBtnCancelar().setVisible(false);
		getPnlRodape().remove(getPnlRodape().getBtnOk());
		getPnlRodape().add(getPnlRodape().getBtnOk(), constraintsBtnOk);
	}
}
