package br.gov.tordetra.vepxml.edicao.view.painel.modohierarquico;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.listener.model.IDadosRegistroModelListener;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroModoHierarquicoPersisteAlteracoes;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModelEvent;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Painel do modo hierárquico: exibe os registros de um tipo de registro um de cada vez, com a barra de navegação
 * (primeiro, anterior, próximo, último, ir para um número e a quantidade) sobre o {@link DadosRegistroModel} e os
 * campos do registro num {@link PainelRegistro}. O registro alterado é gravado ao sair dele ou ao fechar o painel
 * ({@link ObservadorRegistroModoHierarquicoPersisteAlteracoes}).
 */
public class PainelEditarDadosModoHierarquico extends JPanel implements IDadosRegistroModelListener, IPainelExibirRegistro, ActionListener {

	/**
	 * The navigation bar and the record panel share one DadosRegistroModel, and every navigation
	 * arrives back through dadosRegistroChanged.
	 */
	private static final long serialVersionUID = 1L;

	protected MetadadosRegistro metadadosRegistro;

	protected boolean modoEdicao;

	protected FabricaObjetosVep fabricaObjetos;

	protected DadosRegistroModel model;

	protected PainelNavegacao painelNavegacao;

	protected PainelRegistro painelRegistro;

	/**
	 * Monta o painel sobre todos os registros do tipo informado e exibe o primeiro.
	 *
	 * @param propriedades propriedades do nó da árvore para o registro
	 */
	public PainelEditarDadosModoHierarquico(MetadadosRegistro metadadosRegistro, Map<String, String> propriedades, boolean modoEdicao,
			DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos) {
		super(new BorderLayout());
		this.metadadosRegistro = metadadosRegistro;
		this.modoEdicao = modoEdicao;
		this.fabricaObjetos = fabricaObjetos;
		try {
			// The model is created with parent id 0L and no filter.
			model = new DadosRegistroModel(fabricaObjetos.getInstancia(IPersistencia.class), metadadosRegistro, 0L, null);
			// The listener is registered, and both panels built, before getPrimeiroRegistro(). The
			// first navigation event fills the bar and the panel through dadosRegistroChanged,
			// which uses both.
			model.adicionarListener(this);
			painelNavegacao = new PainelNavegacao(false, this);
			painelRegistro = new PainelRegistro(metadadosRegistro, modoEdicao, descritor, fabricaObjetos, model, propriedades);
			painelRegistro.adicionarObservadorEdicaoRegistro(
					fabricaObjetos.getInstancia(ObservadorRegistroModoHierarquicoPersisteAlteracoes.class, new Object[] { this }));
			add(painelNavegacao, BorderLayout.NORTH);
			add(painelRegistro, BorderLayout.CENTER);
			model.getPrimeiroRegistro();
		} catch (ExcecaoAcessoPersistencia e) {
			tratarExcecao(e);
		} catch (ExcecaoRegistroCorrompido e) {
			tratarExcecao(e);
		}
	}

	/**
	 * Atualiza a barra de navegação e exibe o registro navegado; o registro que deixa de ser exibido recebe a
	 * validação da tela antes que os observadores o gravem.
	 */
	public void dadosRegistroChanged(DadosRegistroModelEvent evt)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		painelNavegacao.setQuantidadeRegistros(evt.getQuantidadeRegistros());
		painelNavegacao.setIndiceRegistroExibido(evt.getIndiceRegistro());
		if (evt.getRegistroNovo() != null) {
			// The outgoing record's validity is stored on it before it is replaced, so the
			// observers that save it see the result.
			if (getRegistroExibido() != null) {
				getRegistroExibido().setRegistroValido(painelRegistro.validarRegistroExibido());
			}
			painelRegistro.exibirRegistro(evt.getRegistroNovo(), modoEdicao);
		}
	}

	/**
	 * Trata os comandos da barra de navegação. O número digitado vai de 1 à quantidade de registros.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			String comando = e.getActionCommand();
			if (PainelNavegacao.REGISTRO_PRIMEIRO.equals(comando)) {
				model.getPrimeiroRegistro();
			} else if (PainelNavegacao.REGISTRO_ANTERIOR.equals(comando)) {
				model.getRegistroAnterior();
			} else if (PainelNavegacao.REGISTRO_PROXIMO.equals(comando)) {
				model.getProximoRegistro();
			} else if (PainelNavegacao.REGISTRO_ULTIMO.equals(comando)) {
				model.getUltimoRegistro();
			} else if (PainelNavegacao.REGISTRO_INDICE.equals(comando)) {
				int indice = painelNavegacao.getIndiceRegistroDigitado();
				// Typed positions are 1-based. Zero, negative or past-the-end values only show an
				// error.
				if (indice > 0 && indice <= model.getQuantidadeRegistros()) {
					model.getRegistroNaPosicao(indice);
				} else {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro("Registro Inexistente");
				}
			}
		} catch (ExcecaoAcessoPersistencia excecao) {
			tratarExcecao(excecao);
		} catch (ExcecaoRegistroCorrompido excecao) {
			tratarExcecao(excecao);
		}
	}

	public MetadadosRegistro getMetadadosRegistroExibido() {
		return metadadosRegistro;
	}

	public DadosRegistroModel getModelRegistro() {
		return model;
	}

	public Registro getRegistroExibido() {
		return painelRegistro.getRegistroExibido();
	}

	public boolean isModoEdicao() {
		return modoEdicao;
	}

	/**
	 * Navega até o registro informado; um registro que não está na persistência é só exibido.
	 */
	public void exibirRegistro(Registro registro, boolean modoEdicao) {
		try {
			long posicao = model.getPersistenciaEscrituracao().getRegistroDAO().selecionarPosicaoRegistro(metadadosRegistro,
					registro.getId(), model.getIdRegistroPai(), model.getFiltro());
			// The DAO position is 0-based and negative when absent, while the model is 1-based.
			// Example: DAO position 0 loads model position 1.
			if (posicao >= 0) {
				model.getRegistroNaPosicao(posicao + 1);
			} else {
				painelRegistro.exibirRegistro(registro, modoEdicao);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			tratarExcecao(e);
		} catch (ExcecaoRegistroCorrompido e) {
			tratarExcecao(e);
		}
	}

	public List<Registro> getRegistrosAscendentes() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		return model.getRegistrosAscendentes(getRegistroExibido());
	}

	@Override
	public Map<String, String> getPropriedadesRegistroExibido() {
		return painelRegistro.getPropriedadesRegistroExibido();
	}

	@Override
	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	@Override
	public boolean validarRegistroExibido() {
		return painelRegistro.validarRegistroExibido();
	}

	@Override
	public void fechar() {
		// The record panel is closed before the model, so its observers run while the model is
		// still open.
		painelRegistro.fechar();
		try {
			model.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			tratarExcecao(e);
		}
	}

	protected void tratarExcecao(Exception e) {
		fabricaObjetos.getInstancia(ITratadorExcecao.class).tratarExcecao(e);
	}

}
