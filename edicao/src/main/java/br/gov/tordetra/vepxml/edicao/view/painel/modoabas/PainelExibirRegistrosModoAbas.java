package br.gov.tordetra.vepxml.edicao.view.painel.modoabas;

import br.gov.tordetra.comum.swing.tabbedpane.TabbedPaneComBotaoFechar;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ControleCriacaoAbas;
import br.gov.tordetra.vepxml.edicao.controller.abas.ICriadorAbas;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

/**
 * Este painel atua como um controller para as abas de edição dos registros de
 * um mesmo nível, ou seja, filhos de um mesmo pai.
 * 
 */
public class PainelExibirRegistrosModoAbas extends TabbedPaneComBotaoFechar implements IPainelExibirRegistro {

	/**
	 * Wraps the tabs for all children of one parent. Each tab holds a panel that implements
	 * IPainelExibirRegistro, and most calls are forwarded to the selected one.
	 */
	private static final long serialVersionUID = 3959460717667023901L;
	protected List<ConfiguracaoAba> configuracoesAbas;
	protected DescritorEscrituracao descritorEscrituracao;
	protected FabricaObjetosVep fabricaObjetos;
	protected Registro registroPai;
	protected ITratadorExcecao tratadorExcecao;
	protected IPersistencia persistencia;
	protected boolean modoEdicao;

	/**
	 * The Boolean modoEdicao is unboxed when stored, so passing null throws a
	 * NullPointerException.
	 */
	public PainelExibirRegistrosModoAbas(Registro registroPai, List<ConfiguracaoAba> configuracoesAbas, Boolean modoEdicao, DescritorEscrituracao descritor,
			FabricaObjetosVep fabricaObjetos, boolean exibirBotaoFecharAbas) {
		super(exibirBotaoFecharAbas);
		this.configuracoesAbas = configuracoesAbas;
		this.descritorEscrituracao = descritor;
		this.fabricaObjetos = fabricaObjetos;
		this.registroPai = registroPai;
		this.modoEdicao = modoEdicao;
		// This must be resolved before initialize(), because its catch blocks pass exceptions to
		// tratadorExcecao.
		tratadorExcecao = fabricaObjetos.getInstancia(ITratadorExcecao.class);
		persistencia = fabricaObjetos.getInstancia(IPersistencia.class);
		initialize();
	}

	/**
	 * Adds one tab per Aba, in the order the Aba list gives. Each aba's change listeners are
	 * registered on this whole pane, so they fire on every tab switch. If a checked exception
	 * occurs, the tabs added before it stay in place.
	 */
	protected void initialize() {
		try {
			List<Aba> abas = ControleCriacaoAbas.getSingleton().getAbas(configuracoesAbas, registroPai, fabricaObjetos);

			if (abas.size() > 0) {
				for (Aba aba : abas) {
					addTab(aba.getTitulo(), null, aba.getComponentDaAba(), aba.getTooltip());
					if (aba.getChangeListeners() != null) {
						for (ChangeListener listener : aba.getChangeListeners()) {
							addChangeListener(listener);
						}
					}
				}
			} else if (registroPai == null) {
				if (this.modoEdicao) {
					add(new JLabel("Este registro não deve ser informado para esta escrituração."));
				} else {
					add(new JLabel("Não há lançamentos neste registro"));
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoRegistroCorrompido e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (RuntimeException e) {
			StringBuilder sb = new StringBuilder();
			sb.append("[configuracoesAbas=" + configuracoesAbas + "]");
			sb.append("[registroPai=" + registroPai + "]");
			sb.append("[fabricaObjetos=" + fabricaObjetos + "]");
			sb.append("[descritorEscrituracao=" + descritorEscrituracao + "]");
			throw new RuntimeException(sb.toString(), e);
		}
	}

	/**
	 * Retorna o descritor de escrituração utilizado para montar a tela.
	 */
	public DescritorEscrituracao getDescritorEscrituracao() {
		return descritorEscrituracao;
	}

	/**
	 * @return Retorna a fábrica de objetos utilizada por essa classe.
	 */
	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	/**
	 * @return Retorna o model do registro exibido na aba selecionada.
	 */
	public DadosRegistroModel getModelRegistro() {
		// Assumes a tab is selected and holds an IPainelExibirRegistro. The same holds for the
		// other delegating getters and validarRegistroExibido.
		return ((IPainelExibirRegistro) getSelectedComponent()).getModelRegistro();
	}

	/**
	 * @return Retorna o registro que está atualmente exibido.
	 */
	public Registro getRegistroExibido() {
		return ((IPainelExibirRegistro) getSelectedComponent()).getRegistroExibido();
	}

	/**
	 * @return Verdadeiro se o modo operacional do painel atual for utilizado
	 *         para edição e falso para apenas visualização.
	 */
	public boolean isModoEdicao() {
		return modoEdicao;
	}

	/**
	 * @return Retorna os metadados do registro exibido.
	 */
	public MetadadosRegistro getMetadadosRegistroExibido() {
		return ((IPainelExibirRegistro) getSelectedComponent()).getMetadadosRegistroExibido();
	}

	/**
	 * @return Retorna os registros ascendentes do registro exibido na aba
	 *         selecionada.
	 */
	public List<Registro> getRegistrosAscendentes() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		return ((IPainelExibirRegistro) getSelectedComponent()).getRegistrosAscendentes();
	}

	/**
	 * @param registro
	 *            Registro a ser exibido
	 * @param modoEdicao
	 *            True para exibir em modo de edição (habilitado) e false para
	 *            exibir em modo somente leitura.
	 */
	public void exibirRegistro(Registro registro, boolean modoEdicao) {
		try {
			// Finds the absolute tab index by walking the configurations in order. Each
			// configuration that does not hold the record adds its tab count, and the matching one
			// adds its local index. Example: the first shown configuration has 3 tabs and no
			// match, and the second returns 1, so tab 4 is selected. Configurations that are not
			// shown add nothing. If nothing matches, the selection does not change.
			int nivelDoRegistroAtual = UtilEdicao.getNivelDoRegistroConsiderandoApenasOsRegistrosQuePodemSerExibidos(getMetadadosRegistroExibido());
			List<Registro> registrosAscendentes = getModelRegistro().getRegistrosAscendentes(registro);
			// Element nivel-1 of the ancestor list is the record at this pane's level. If the list
			// is shorter, the record itself is at this level. Example: nivel 2 with ancestors [a0,
			// a1, a2] gives a1.
			Registro registroNoNivelAtual = registrosAscendentes.size() > (nivelDoRegistroAtual - 1) ? registrosAscendentes.get(nivelDoRegistroAtual - 1)
					: registro;
			int indiceAba = 0;
			for (ConfiguracaoAba configuracaoAba : configuracoesAbas) {
				if (configuracaoAba.getMetadadosRegistro().getMetadadosEdicaoRegistro().isExibir()) {
					ICriadorAbas criadorAbas = fabricaObjetos.getInstancia(configuracaoAba.getMetadadosRegistro().getMetadadosEdicaoRegistro()
							.getMetadadosCriadorAbas());
					int indiceAbaVerificada = criadorAbas.getIndiceAba(configuracaoAba, registroNoNivelAtual);
					if (indiceAbaVerificada != -1) {
						indiceAba += indiceAbaVerificada;
						IPainelExibirRegistro painelExibirRegistro = (IPainelExibirRegistro) getComponentAt(indiceAba);
						// The tab is selected before delegating, so the panel that receives the
						// record is the one shown.
						this.setSelectedIndex(indiceAba);
						painelExibirRegistro.exibirRegistro(registro, modoEdicao);
						return;
					} else {
						indiceAba += criadorAbas.getQtdeAbas(configuracaoAba, registroNoNivelAtual);
					}
				}
			}
		} catch (ExcecaoRegistroCorrompido e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		}
	}

	/**
	 * Retorna as propriedades do record exibido
	 * 
	 * @return Mapa com as propriedades (chave e valor) do record exibido ou
	 *         null caso o componente selecionado não exiba um registro.
	 */
	public Map<String, String> getPropriedadesRegistroExibido() {
		// When there are no tabs, the selected component is the notice label, and this returns
		// null.
		if (getSelectedComponent() instanceof IPainelExibirRegistro) {
			return ((IPainelExibirRegistro) getSelectedComponent()).getPropriedadesRegistroExibido();
		}
		return null;
	}

	/**
	 * Valida o registro exibido na aba selecionada.
	 */
	public boolean validarRegistroExibido() {
		return ((IPainelExibirRegistro) getSelectedComponent()).validarRegistroExibido();
	}

	/**
	 * Fecha o painel exibido na aba selecionada.
	 */
	public void fechar() {
		// sem abas, o componente exibido é só o aviso de que não há registros
		if (getSelectedComponent() instanceof IPainelExibirRegistro) {
			((IPainelExibirRegistro) getSelectedComponent()).fechar();
		}
	}
}
