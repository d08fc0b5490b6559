package br.gov.tordetra.vepxml.edicao.fachada;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.comum.util.UtilResources;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.ISelecaoErroListener;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.RelatorioValidacaoListener;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoCamadaPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaCamadaDePersistencia;
import br.gov.tordetra.vepxml.validador.fachada.FachadaValidador;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Date;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JRHyperlinkListener;

/**
 * Static entry points that open a bookkeeping for editing and build the validation report wired
 * back to the editor.
 */
public class FachadaEdicao {
	
	/**
	 * Abre uma escrituração para edição.
	 * 
	 * @param dataDataSourceComValidade A data repassada para a edição da escrituração
	 * 
	 * @param tratadorExcecao Objeto usado na edição pra mostrar as exceções para o usuário
	 * 
	 * @param descritor O descritor da escrituração usado
	 * 
	 * @param nomeEscrituracao O nome da escrituração a ser aberta
	 * 
	 * @param configuracoesCamadaPersistencia Configurações a serem usadas pela camada de persitência
	 *     
	 * @return A escrituração aberta para edição
	 * 
	 * @throws ExcecaoAcessoPersistencia se a persistência não puder ser aberta
	 */
	public static EdicaoEscrituracao abrirEscrituracaoParaEdicao(Date dataDataSourceComValidade,
			ITratadorExcecao tratadorExcecao,
			DescritorEscrituracao descritor,
			String nomeEscrituracao,
			ConfiguracaoCamadaPersistencia configuracoesCamadaPersistencia) 
		throws ExcecaoAcessoPersistencia {
		// Opens the named persistence through the shared persistence facade; it is the same object
		// the returned edit session uses.
		IPersistencia persistencia = FachadaCamadaDePersistencia.getSingleton().abrirPersistencia(
				nomeEscrituracao, 
				descritor,
				configuracoesCamadaPersistencia);
		// The edit session always starts with an empty map for its last argument.
		return new EdicaoEscrituracao(dataDataSourceComValidade, descritor,
				persistencia, tratadorExcecao, Collections.emptyMap());
	}
	
	/**
	 * Retorna um painel contendo o relatório resultado da validação da escrituração e um listener para integrar o relatório com a edição.
	 * 
	 * @param nomePersistencia O nome da persistência.
	 * @param descritorEscrituracao O descritor da escrituração a ser usado.
	 * @param relatorioCabecalho RelatorioCabecalho relatório a ser utilizado como cabeçalho.
	 * @param dataSourceCabecalho JRDataSource dataSource a ser setado no relatório de cabeçalho.
	 * @param modoEdicao Valor boolean que diz se é modo edição ou não.
	 * @param tratadorExcecao o tratador de exceções
	 * @param configuracoesCamadaPersistencia as configurações da camada de persistencia 
	 * @param selecaoErroListener listener repassado ao listener do relatório de validação
	 * @return PainelVisualizarRelatorioResultadoValidacao Painel contendo o relatório.
	 * @throws ExcecaoAcessoPersistencia se a persistência não puder ser acessada
	 */
	@SuppressWarnings("deprecation")
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoIntegradoComEdicao(String nomePersistencia,
			DescritorEscrituracao descritorEscrituracao, ITratadorExcecao tratadorExcecao
			,ConfiguracaoCamadaPersistencia configuracoesCamadaPersistencia			
			,ISelecaoErroListener selecaoErroListener,
			JasperReport relatorioCabecalho, 
			JRDataSource dataSourceCabecalho,
			boolean modoEdicao) throws ExcecaoAcessoPersistencia {
		try {			
			JRHyperlinkListener listener = new RelatorioValidacaoListener(selecaoErroListener, modoEdicao);
			// IoC settings are read from a classpath resource, so a missing file arrives as the
			// FileNotFoundException handled below.
			LeitorConfiguracaoXml leitorConfiguracaoXml = new LeitorConfiguracaoXml(UtilResources.getInputStream("/configuracoes/configuracoes-ioc-edicao.xml"));
			ConfiguracaoFabricaObjetos configFabricaIoc = leitorConfiguracaoXml.getConfiguracaoFabricaObjetos();
			// Registers the caller's exception handler in this factory configuration, so objects
			// the factory builds for the report get that handler for ITratadorExcecao.
			configFabricaIoc.adicionarMapeamentoInterfaceImplementacao(
					ITratadorExcecao.class, tratadorExcecao);
			// The listener is passed to the validator as the report's hyperlink listener and is
			// also set on the panel below, so both hold the same instance.
			PainelVisualizarRelatorioResultadoValidacao painel = 
				FachadaValidador.getRelatorioValidacaoComLink(nomePersistencia, descritorEscrituracao, 
						configuracoesCamadaPersistencia, relatorioCabecalho, dataSourceCabecalho,
						Collections.singletonList(listener), configFabricaIoc);				
			painel.setRelatorioValidacaoListener(listener);
			return painel;
		} catch (FileNotFoundException e) {
			// The configuration file is required, so its absence becomes an unchecked failure and
			// is not added to the declared ExcecaoAcessoPersistencia.
			throw new RuntimeException(e);
		}		
	}
}
