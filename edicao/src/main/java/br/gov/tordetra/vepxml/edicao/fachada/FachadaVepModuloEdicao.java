package br.gov.tordetra.vepxml.edicao.fachada;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.comum.util.UtilResources;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.ISelecaoErroListener;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.RelatorioValidacaoListener;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.ComponenteCustomizado;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JRHyperlinkListener;

/**
 * Fachada do módulo de edição de escriturações do VEPXML
 */
public class FachadaVepModuloEdicao
{
    /**
     * Método para abrir um documento XML usando a configuração de persistência que foi utilizada anteriormente.
     *
     * @param dataDataSourceComValidade
     * @param tratadorExcecao
     * @param descritor
     * @param nomeEscrituracao
     * @param configuracoesCamadaPersistencia
     * @param componentesCustomizados componentes customizados para serem utilizados. O mapa de componentes é
     *            indexado por seus respectivos IDs definidos lá também
     * @return
     * @throws ExcecaoAcessoPersistencia
     */
    public static EdicaoEscrituracao abrirEscrituracaoParaEdicao(Date dataDataSourceComValidade, ITratadorExcecao tratadorExcecao, DescritorEscrituracao descritor,
        String nomeEscrituracao, ConfiguracaoConexaoPersistencia configuracoesCamadaPersistencia,
        Map<Integer, ComponenteCustomizado> componentesCustomizados)
        throws ExcecaoAcessoPersistencia
    {
        // The persistence manager is chosen by the descriptor. If opening fails, the exception
        // propagates and no EdicaoEscrituracao is created.
        IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia(nomeEscrituracao, descritor,
            configuracoesCamadaPersistencia);
        // Builds the edit session without a configuration file path.
        return new EdicaoEscrituracao(dataDataSourceComValidade, descritor, persistencia, tratadorExcecao, componentesCustomizados);
    }

    /**
     * Método para abrir um documento XML usando a configuração de persistência que foi utilizada anteriormente.
     *
     * @param dataDataSourceComValidade
     * @param tratadorExcecao
     * @param descritor
     * @param nomeEscrituracao
     * @param configuracoesCamadaPersistencia
     * @param caminhoArquivoConfiguracao caminho para o arquivo XML com a configuração da fábrica de objetos
     * @param componentesCustomizados componentes customizados para serem utilizados. O mapa de componentes é
     *            indexado por seus respectivos IDs definidos lá também
     * @return
     * @throws ExcecaoAcessoPersistencia
     */
    public static EdicaoEscrituracao abrirEscrituracaoParaEdicao(Date dataDataSourceComValidade, ITratadorExcecao tratadorExcecao, DescritorEscrituracao descritor,
        String nomeEscrituracao, ConfiguracaoConexaoPersistencia configuracoesCamadaPersistencia, String caminhoArquivoConfiguracao,
        Map<Integer, ComponenteCustomizado> componentesCustomizados)
        throws ExcecaoAcessoPersistencia
    {
        // The persistence is opened the same way as in the overload without a configuration path.
        IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia(nomeEscrituracao, descritor,
            configuracoesCamadaPersistencia);
        // Differs from the overload above only in passing the object factory configuration file
        // path on to EdicaoEscrituracao.
        return new EdicaoEscrituracao(dataDataSourceComValidade, descritor, persistencia, tratadorExcecao, caminhoArquivoConfiguracao, componentesCustomizados);
    }

    /**
     * Painel de relatório de validação com links para a tela de edição
     *
     * @param arvoreEdicao árvore relativa ao formulário de edição
     * @param edicao edição que fornece a persistência
     * @param descritorEscrituracao descritor da escrituração
     * @param tratadorExcecao tratador de exceção
     * @param selecaoErroListener listener para ser caso o usuário queira ser informado qual o id do erro selecionado
     * @param sessao objeto de sessão que será usado na fábrica de objetos do módulo de validação
     * @param desenhoCabecalhoRelatorio desenho para para utilizar como cabeçalho do relatório
     * @param dataSourceCabecalhoRelatorio dados para o cabeçalho do relatório
     * @throws ExcecaoAcessoPersistencia um erro de acesso aos dados da escrituração
     * @return
     */
    public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoIntegradoComEdicao(final ArvoreEdicao arvoreEdicao,
        EdicaoEscrituracao edicao, DescritorEscrituracao descritorEscrituracao, ITratadorExcecao tratadorExcecao,
        ISelecaoErroListener selecaoErroListener, SessaoVep sessao, JasperReport desenhoCabecalhoRelatorio,
        IDataSourceRelatorio dataSourceCabecalhoRelatorio)
        throws ExcecaoAcessoPersistencia
    {
        // Loads the edit module's default object factory configuration from the classpath. The
        // stream is handed on to the overload that reads it.
        InputStream is;
        try
        {
            is = UtilResources.getInputStream("/configuracoes/configuracoes-ioc-edicao.xml");
        }
        catch (FileNotFoundException e)
        {
            // A missing configuration resource is rethrown unchecked. It fails at call time rather
            // than through the declared ExcecaoAcessoPersistencia.
            throw new RuntimeException(e);
        }
        return getRelatorioValidacaoIntegradoComEdicao(arvoreEdicao, edicao, descritorEscrituracao, tratadorExcecao, selecaoErroListener,
            sessao, desenhoCabecalhoRelatorio, dataSourceCabecalhoRelatorio, is);

    }

    /**
     * Same as the overload above, but the caller supplies the object factory configuration stream
     * instead of the classpath default.
     */
    public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoIntegradoComEdicao(final ArvoreEdicao arvoreEdicao,
        EdicaoEscrituracao edicao, DescritorEscrituracao descritorEscrituracao, ITratadorExcecao tratadorExcecao,
        ISelecaoErroListener selecaoErroListener, SessaoVep sessao, JasperReport desenhoCabecalhoRelatorio,
        IDataSourceRelatorio dataSourceCabecalhoRelatorio, InputStream configFabricaObjetosEdicao)
        throws ExcecaoAcessoPersistencia
    {
        // The result message of the validation defaults to being shown.
        return getRelatorioValidacaoIntegradoComEdicao(arvoreEdicao, edicao, descritorEscrituracao, tratadorExcecao, selecaoErroListener,
            sessao, desenhoCabecalhoRelatorio, dataSourceCabecalhoRelatorio, configFabricaObjetosEdicao, true);
    }

    public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoIntegradoComEdicao(final ArvoreEdicao arvoreEdicao,
        EdicaoEscrituracao edicao, DescritorEscrituracao descritorEscrituracao, ITratadorExcecao tratadorExcecao,
        ISelecaoErroListener selecaoErroListener, SessaoVep sessao, JasperReport desenhoCabecalhoRelatorio,
        IDataSourceRelatorio dataSourceCabecalhoRelatorio, InputStream configFabricaObjetosEdicao, boolean exibirMensagemResultadoValidacao)
        throws ExcecaoAcessoPersistencia
    {
        // Uses the persistence held by the edit session. The edicao argument must not be null.
        return getRelatorioValidacaoIntegradoComEdicao(arvoreEdicao, edicao.getPersistencia(), descritorEscrituracao, tratadorExcecao, selecaoErroListener,
                sessao, desenhoCabecalhoRelatorio, dataSourceCabecalhoRelatorio, configFabricaObjetosEdicao, exibirMensagemResultadoValidacao);
    }

    /**
     * Core overload. It takes the persistence directly, so it can be used without an
     * EdicaoEscrituracao. Every other overload ends here.
     */
    public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoIntegradoComEdicao(final ArvoreEdicao arvoreEdicao,
        IPersistencia persistencia, DescritorEscrituracao descritorEscrituracao, ITratadorExcecao tratadorExcecao,
        ISelecaoErroListener selecaoErroListener, SessaoVep sessao, JasperReport desenhoCabecalhoRelatorio,
        IDataSourceRelatorio dataSourceCabecalhoRelatorio, InputStream configFabricaObjetosEdicao, boolean exibirMensagemResultadoValidacao)
        throws ExcecaoAcessoPersistencia
    {
        // listener que liga os links do relatório à árvore de edição
        JRHyperlinkListener listener = new RelatorioValidacaoListener(arvoreEdicao, selecaoErroListener);

        // carregar as configurações específicas do formulário de edição
        LeitorConfiguracaoXml leitorConfiguracaoXml = new LeitorConfiguracaoXml(configFabricaObjetosEdicao);
        ConfiguracaoFabricaObjetos configFabricaIoc = leitorConfiguracaoXml.getConfiguracaoFabricaObjetos();
        // Registers an existing instance, not a class, as the implementation of SessaoVep.
        configFabricaIoc.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
        configFabricaIoc.adicionarMapeamentoInterfaceImplementacao(ITratadorExcecao.class, tratadorExcecao);

        // The report gets exactly one hyperlink listener. Clicking a link reaches the edit tree
        // through it.
        PainelVisualizarRelatorioResultadoValidacao painel = FachadaVepModuloValidador.getRelatorioValidacaoComLink(persistencia, descritorEscrituracao,
            Collections.singletonList(listener), configFabricaIoc, sessao, desenhoCabecalhoRelatorio, dataSourceCabecalhoRelatorio, exibirMensagemResultadoValidacao);

        // Returns the panel built by the validator module as is.
        return painel;
    }
}
