package br.gov.tordetra.vepxml.edicao.controller.abas;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas.SelecaoRegistroListenerCarregaRegistrosFilhos;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import com.google.inject.Inject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;

/**
 * Classe responsável por criar uma aba por registro.
 * 
 * 
 */
public class CriadorAbaPorRegistro extends CriadorAbasAbstrato {

	/**
	 * Supplies the tab title and help text.
	 */
	@Inject
	protected IGeradorTitulo geradorTituloCabecalho;

	// injetando fabricaObjetos para uso na inicialização do componente filhos.
	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	
	/**
	 * 
	 * @param configuracaoAbas - instância de configuração da aba a ser criada.
	 * @param registroPai - registro pai para determinado tipo de registro a ter suas abas filhas criadas. OS TIPOS DE REGISTROS JÁ ESTÂO EM SUAS RESPECTIVAS CLASSES/INSTÂNCIAS DE CONFIGURAÇÃO DE ABAS
	 * @return
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	@Override
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		// Aba.class selects the branch that builds the panels.
		return getAbas(configuracaoAbas, registroPai, Aba.class);
	}

	
	/**
	 * Retorna uma lista de tipo determinado pela classe existente no parâmetro 'tipoRetorno': abas para Aba.class, ou ids dos registros para qualquer outra classe.
	 * 
	 * @param configuracaoAbas
	 * @param registroPai
	 * @param tipoRetorno
	 * @return
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	protected List getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai, Class tipoRetorno) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		// This starts empty. Only filtrarModelo, overridden in subclasses, adds filters.
		List<FiltroCampoValorComparador> parametrosConsulta = new ArrayList<FiltroCampoValorComparador>();

		MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();

		boolean modoEdicao = configuracaoAbas.isModoEdicao();

		// FILTRANDO O MODELO *LOGO ANTES* DA CRIAÇÃO!
		filtrarModelo(configuracaoAbas, parametrosConsulta, registroPai);

		// Without a parent, 0 is passed as the parent id.
		TableModelRegistro modelRegistro = TableModelRegistro.getNovaInstancia(persistencia, metadadosRegistro, registroPai == null ? 0 : registroPai.getId(), parametrosConsulta, fabricaObjetos);

		IGerenteObrigatoriedade gerenteObrigatoriedade = fabricaObjetos.getInstancia(IGerenteObrigatoriedade.class);
		// Obligation is evaluated with an empty map of values.
		EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade = gerenteObrigatoriedade.getObrigatoriedadeRegistro(metadadosRegistro, new HashMap<>());

		// nunca deve existir e não existem registros desse tipo?
		if (tipoObrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR && modelRegistro.getQuantidadeRegistros() <= 0) {
			// A null return means no tab for this type. A NAO_DEVE_EXISTIR type that still has
			// records does get a tab, with the red warning border below.
			return null;
		}

		// não é modo edição e não possui registros a exibir.
		if (modoEdicao == false && modelRegistro.getQuantidadeRegistros() < 1) {
			return null;
		}

		// Only the Aba branch builds a panel and shows the warning message. The other branch
		// returns just the record type id, as used by getIndiceAba and getQtdeAbas.
		if (tipoRetorno == Aba.class) {
			PainelExibirRegistrosTabular painelExibirRegistroTabular = getPainelExibirRegistrosTabular(metadadosRegistro, modelRegistro, modoEdicao, configuracaoAbas);
			
			if (metadadosRegistro.getMetadadosEdicaoRegistro().isExibirRegistrosFilhos()) {
				adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);
			}

			// quando o registro não deve existir, adicionando a borda com título de alerta.
			if (tipoObrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
				painelExibirRegistroTabular.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.RED, 4), "REGISTRO NÃO DEVE EXISTIR."));
				// exibindo mensagem de aviso indicando que o registro não deve existir.
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Os registros do tipo '" + metadadosRegistro.getRotulo() + "' não devem existir para o registro selecionado.");
			}
			
			Aba aba = new Aba(painelExibirRegistroTabular, geradorTituloCabecalho.getTituloAba(metadadosRegistro, configuracaoAbas.getPropriedadesRegistro()), geradorTituloCabecalho.getTextoAjuda(metadadosRegistro,
					configuracaoAbas.getPropriedadesRegistro()));

			List<Aba> abas = new ArrayList<Aba>();
			abas.add(aba);
			
			return abas;
		} else {
			// String(id do registro da aba) - índice fixo 0
			List<String> abas = new ArrayList<String>();
			// The list always holds exactly one id, at index 0.
			abas.add(metadadosRegistro.getId());
			return abas;
		}
	}

	/**
	 * Método responsável por retornar e configurar o painel a ser utilizado
	 * para exibir os registros da aba.
	 * 
	 * @param metadadosRegistro
	 * @param modelRegistro
	 * @param modoEdicao
	 * @param configuracaoAbas
	 * @return
	 */
	protected PainelExibirRegistrosTabular getPainelExibirRegistrosTabular(MetadadosRegistro metadadosRegistro, TableModelRegistro modelRegistro, boolean modoEdicao, ConfiguracaoAba configuracaoAbas) {
		return new PainelExibirRegistrosTabular(metadadosRegistro, modelRegistro, fabricaObjetos, modoEdicao, true, configuracaoAbas.getPropriedadesRegistro());
	}

	@Override
	public int getIndiceAba(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		// Types with no parent metadata search with a null parent, which becomes parent id 0 in
		// the model.
		Registro registroPai = registro.getMetadadosRegistro().getMetadadosRegistroPai() == null ? null : persistencia.getRegistroDAO().selecionarRegistro(registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai());

		List<String> abas = (List<String>) getAbas(configuracaoAbas, registroPai, String.class);

		// Returns 0 when the single tab belongs to this record's type. If no tab exists, or the
		// type differs, it returns -1.
		if (abas != null && abas.size() > 0 && abas.get(0).equals(registro.getMetadadosRegistro().getId())) {
			return 0;
		}

		return -1;
	}

	@Override
	public int getQtdeAbas(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// The result is 0 when no tab would be created, otherwise 1.
		Registro registroPai = persistencia.getRegistroDAO().selecionarRegistro(registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai());

		List<String> abas = (List<String>) getAbas(configuracaoAbas, registroPai, String.class);

		if (abas != null) {
			return abas.size();
		}

		return 0;
	}

	/**
	 * Ponto de extensão para adicionar filtros à consulta do modelo antes da sua criação.
	 * 
	 * @param configuracaoAbas
	 * @param filtroConsulta
	 * @param registroPai
	 */
	protected void filtrarModelo(ConfiguracaoAba configuracaoAbas, List<FiltroCampoValorComparador> filtroConsulta, Registro registroPai) {
	}
	
	/**
	 * Adiciona ao painel o listener que carrega os registros filhos do registro selecionado.
	 * 
	 * @param painelExibirRegistroTabular
	 */
	@Override
	protected void adicionarListenersSelecaoRegistro(PainelExibirRegistrosTabular painelExibirRegistroTabular) {
		// Selecting a row loads the child records of the selected record.
		painelExibirRegistroTabular.getTabelaRegistros().adicionarListenerSelecaoRegistro(new SelecaoRegistroListenerCarregaRegistrosFilhos(painelExibirRegistroTabular, descritor, fabricaObjetos));
	}
}
