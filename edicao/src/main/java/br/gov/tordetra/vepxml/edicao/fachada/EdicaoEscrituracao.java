package br.gov.tordetra.vepxml.edicao.fachada;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.comum.xml.EnumEncoding;
import br.gov.tordetra.comum.xml.EscreverXML;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilSwixml;
import br.gov.tordetra.vepxml.edicao.configuracao.ConfiguradorVepEdicao;
import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.ComponenteCustomizado;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvore;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.MemoriaNavegacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesPersistenciaDataSource;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesPersistenciaDataSources;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeSelectionListener;

import org.swixml.SwingEngine;
import org.w3c.dom.Document;

/**
 * Classe utilitária para auxilio na criação dos componentes necessários durante o processos
 * de edição
 */
public class EdicaoEscrituracao
{
    // nome do objeto que armazena na sessão os componentes customizados
    public static final String MAP_OBJETOS_CUSTOMIZADOS = "map_objetos_customizados";

    /** escrituração */
    protected DescritorEscrituracao descritor;

    /** persistência aberta para acesso aos dados */
    protected IPersistencia persistencia;

    /** Fábrica de objetos injeção de dependências */
    protected FabricaObjetosVep fabricaObjetos;

    /** engine */
    protected SwingEngine sw;

    /** Tratador exceções */
    protected ITratadorExcecao tratadorExcecao;

    /** sessão */
    protected SessaoVep sessao;

    /** atributos para ser recuperado pela Fábrica do Swixml */
    protected Map<Integer, ComponenteCustomizado> componentesCustomizadosEdicao;

    /**
     * Construtor da classe
     *
     * @param dataDataSourceComValidade
     * @param descritor
     * @param persistencia
     * @param tratadorExcecao
     * @param componentesEdicaoCustomizados
     */
    public EdicaoEscrituracao(Date dataDataSourceComValidade, DescritorEscrituracao descritor, IPersistencia persistencia, ITratadorExcecao tratadorExcecao,
        Map<Integer, ComponenteCustomizado> componentesEdicaoCustomizados)
    {
        // The default factory configuration is read as a classpath resource. The leading slash
        // resolves it from the classpath root, not from this class's package.
        this(dataDataSourceComValidade, descritor, persistencia, tratadorExcecao, "/configuracoes/configuracoes-ioc-edicao.xml", componentesEdicaoCustomizados);
    }

    /**
     * Construtor da classe
     *
     * @param dataDataSourceComValidade
     * @param descritor
     * @param persistencia
     * @param tratadorExcecao
     * @param caminhoConfiguracaoFabricaObjetos caminho para o arquivo de configuração da fábrica de objetos
     * @param componentesEdicaoCustomizados
     */
    public EdicaoEscrituracao(Date dataDataSourceComValidade, DescritorEscrituracao descritor, IPersistencia persistencia, ITratadorExcecao tratadorExcecao,
        String caminhoConfiguracaoFabricaObjetos, Map<Integer, ComponenteCustomizado> componentesEdicaoCustomizados)
    {
        // Ler a configuração da fábrica
        LeitorConfiguracaoXml leitorConfiguracaoXml =
            new LeitorConfiguracaoXml(EdicaoEscrituracao.class.getResourceAsStream(caminhoConfiguracaoFabricaObjetos));

        ConfiguracaoFabricaObjetos configFabricaObjetos = leitorConfiguracaoXml.getConfiguracaoFabricaObjetos();
        initialize(dataDataSourceComValidade, descritor, persistencia, tratadorExcecao, configFabricaObjetos, componentesEdicaoCustomizados);
    }

    /**
     * Construtor da classe
     *
     * @param dataDataSourceComValidade
     * @param descritor
     * @param persistencia
     * @param tratadorExcecao
     * @param configFabricaObjetos
     * @param componentesEdicaoCustomizados
     */
    public EdicaoEscrituracao(Date dataDataSourceComValidade, DescritorEscrituracao descritor, IPersistencia persistencia, ITratadorExcecao tratadorExcecao,
        ConfiguracaoFabricaObjetos configFabricaObjetos, Map<Integer, ComponenteCustomizado> componentesEdicaoCustomizados)
    {
        initialize(dataDataSourceComValidade, descritor, persistencia, tratadorExcecao, configFabricaObjetos, componentesEdicaoCustomizados);
    }

    /**
     * Método para configurar a Fábrica
     *
     * @param dataDataSourceComValidade
     * @param descritor
     * @param persistencia
     * @param tratadorExcecao
     * @param configFabricaObjetos
     * @param componentesEdicaoCustomizados
     */
    protected void initialize(Date dataDataSourceComValidade, DescritorEscrituracao descritor, IPersistencia persistencia, ITratadorExcecao tratadorExcecao,
        ConfiguracaoFabricaObjetos configFabricaObjetos, Map<Integer, ComponenteCustomizado> componentesEdicaoCustomizados)
    {
        // This must be set before carregarComponentesCustomizados, which iterates over this field.
        // A null map throws NullPointerException there. The field holds the caller's map itself.
        this.componentesCustomizadosEdicao = componentesEdicaoCustomizados;

        // criar a sessão e adicionar as informações relevantes
        sessao = new SessaoVep();
        sessao.putObjetoNaSessao(MAP_OBJETOS_CUSTOMIZADOS, componentesCustomizadosEdicao);
        // The data source date is kept in the session under this fixed key.
        sessao.putObjetoNaSessao("DT_DATA_SOURCE", dataDataSourceComValidade);

        // adicionar os mapeamentos necessários
        configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
        // All mappings must be added before the factory is built below. Objects it injects receive
        // exactly these persistence, session and handler instances.
        configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
        configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(ITratadorExcecao.class, tratadorExcecao);

        // criar a fábrica com a configuração completa
        fabricaObjetos = new FabricaObjetosVep(descritor, configFabricaObjetos);

        // carregar os componentes customizados
        carregarComponentesCustomizados();

        // salvar os atributos
        this.descritor = descritor;
        // These fields are assigned only after the factory and Swixml engine are built. If either
        // step throws, the fields stay unset.
        this.persistencia = persistencia;
        this.tratadorExcecao = tratadorExcecao;
    }

    /**
     * Método para carregar os componentes customizados
     */
    protected void carregarComponentesCustomizados()
    {
        // criar uma engine do swixml já com os componentes simples carregados
        sw = ConfiguradorVepEdicao.configurarComponentesSwixml();

        // atualizar a engine com os componentes adicionais
        for (Integer idComponente : componentesCustomizadosEdicao.keySet())
        {
            // Custom components are registered on top of the built-in ones, so their tags are
            // recognized when the tree XML is built. Each instance has its own engine.
            ComponenteCustomizado c = componentesCustomizadosEdicao.get(idComponente);
            sw.getTaglib().registerTag(c.getTag(), c.getClasseComponente());
        }
    }

    /**
     * Método para obter o {@link Document} referente ao XML gerado da escrituração informada pelo usuário
     *
     * @return
     */
    public Document getArvoreEdicaoSwixml()
    {
        // The document is regenerated from descritor on every call.
        return FabricaArvore.gerarArvore(descritor);
    }

    /**
     * Criar a árvore de edição baseada na fábrica de objetos provida. Este método exige que a persistência
     * tenha sido gerada a partir de uma escrituração [vazia ou não]
     *
     * @return
     * @throws ExcecaoRegistroCorrompido carregamento de registro de um conjunto de dados
     * @throws ExcecaoAcessoPersistencia erro de acesso aos dados
     */
    public ArvoreEdicao getArvoreEdicao(INavegacaoArvoreListener navegacaoArvoreListener, boolean modoEdicao)
        throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
    {
        Document domArvore = getArvoreEdicaoSwixml();
        // This overload writes the generated document to standard output in ISO-8859-1 on every
        // call, before building the tree.
        EscreverXML.obterUnicaInstancia().escreverXmlNaSaidaPadrao(domArvore, EnumEncoding.ISO_8859_1);
        // The root of the generated document must build an ArvoreEdicao, otherwise the cast throws
        // ClassCastException.
        ArvoreEdicao arvore = (ArvoreEdicao) UtilSwixml.montarComponente(domArvore, sw);

        // The tree and its selection listeners are built by the Swixml engine, so their injected
        // fields are filled here. Listeners added after this point are not injected.
        fabricaObjetos.injetarAtributosDoObjeto(arvore);

        TreeSelectionListener[] listeners = arvore.getListeners(TreeSelectionListener.class);
        for (TreeSelectionListener listener : listeners)
        {
            fabricaObjetos.injetarAtributosDoObjeto(listener);
        }

        // configurar o listener de navegação e o modo de edição na árvore
        arvore.setNavegacaoArvoreListener(navegacaoArvoreListener);
        arvore.setModoEdicao(modoEdicao);
        return arvore;
    }

    /**
     * Método para montar a árvore de edição
     *
     * @param navegacaoArvoreListener
     * @param modoEdicao
     * @return
     * @throws ExcecaoRegistroCorrompido registro corrompido no BD
     * @throws ExcecaoAcessoPersistencia erro no acesso aos dados
     */
    public ArvoreEdicao getArvoreEdicao(Document domArvore, INavegacaoArvoreListener navegacaoArvoreListener,
        boolean modoEdicao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
    {
        // Same steps as the other overload, but with a document from the caller and no output
        // dump. Keep the injection steps of both in step.
        ArvoreEdicao arvore = (ArvoreEdicao) UtilSwixml.montarComponente(domArvore, sw);

        fabricaObjetos.injetarAtributosDoObjeto(arvore);

        TreeSelectionListener[] listeners = arvore.getListeners(TreeSelectionListener.class);
        for (TreeSelectionListener listener : listeners)
        {
            fabricaObjetos.injetarAtributosDoObjeto(listener);
        }

        // configurar o listener de navegação e o modo de edição na árvore
        arvore.setNavegacaoArvoreListener(navegacaoArvoreListener);
        arvore.setModoEdicao(modoEdicao);
        return arvore;
    }

    /**
     * Getter
     *
     * @return
     */
    public SessaoVep getSessao()
    {
        return sessao;
    }

    /**
     * Acessar a persistência
     *
     * @return
     */
    public IPersistencia getPersistencia()
    {
        return persistencia;
    }

    /**
     * Obter a escrituração
     *
     * @return
     */
    public DescritorEscrituracao getDescritor()
    {
        return descritor;
    }

    /**
     * Obter a fábrica de objetos
     *
     * @return
     */
    public FabricaObjetosVep getFabricaObjetos()
    {
        return fabricaObjetos;
    }

    /**
     * Método para auxiliar na liberação de recursos
     *
     * @throws ExcecaoAcessoPersistencia
     */
    public void fechar()
        throws ExcecaoAcessoPersistencia
    {
        // persistencia may be null, but descritor is assumed to be set.
        if (persistencia != null)
        {
            // If closing persistence throws, navigation memory is not cleared and no data source
            // is closed.
            persistencia.fecharPersistencia();
        }
        // The navigation memory is cleared through a static call, not per instance.
        MemoriaNavegacao.limpar();
        // fechar os DataSources configurados, se existirem
        if (descritor.getConfigurador().getConfiguracoesPersistencia().getConfiguracoesDataSources() != null)
        {
            ConfiguracoesPersistenciaDataSources configsDataSources = descritor.getConfigurador().getConfiguracoesPersistencia()
                .getConfiguracoesDataSources();
            List<ConfiguracoesPersistenciaDataSource> dataSources = configsDataSources.getConfiguracoesDataSource();
            for (ConfiguracoesPersistenciaDataSource ds : dataSources)
            {
                // Every configured data source id must map in the factory to an IDataSource, or
                // the cast fails. If one fechar throws, the remaining sources stay open.
                IDataSource dataSource = (IDataSource) fabricaObjetos.getInstanciaPorId(ds.getId());
                dataSource.fechar();
            }
        }
    }
}
