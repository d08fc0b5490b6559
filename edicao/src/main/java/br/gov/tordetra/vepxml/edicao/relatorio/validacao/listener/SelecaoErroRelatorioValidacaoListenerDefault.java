package br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener;

import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Classe para implementar uma funcao de Selecao de Registro a partir de link do Relatorio.
 * 
 */

public class SelecaoErroRelatorioValidacaoListenerDefault implements ISelecaoErroListener {

    /**
     * Armazena a sessao da aplicacao
     */
    @Inject
    protected SessaoVep sessao;

    /**
     * Instancia do Descritor de Escrituracao
     */
    @Inject
    protected DescritorEscrituracao descritor;

    /**
     * Instancia da Persistencia
     */
    @Inject
    protected IPersistencia persistencia;

    /**
     * Fabrica de Objetos para injetar as dependencias do Listener
     */
    @Inject
    protected FabricaObjetosVep fabricaObjetos;

    /**
     * Tratador de Exceção para Exibir as mensagens.
     */
    @Inject
    protected ITratadorExcecao tratadorExcecao;

    public void erroSelecionado(ArvoreEdicao arvore, String idErro, String mensagemErro, MetadadosRegistro metadadosRegistro, String idCampo,
            Registro registro) {

        try {
            // The ancestors are reduced to those that can be shown in the editor.
            List<Registro> registrosAscendentes = persistencia.getRegistroDAO().selecionarRegistrosAscendentes(registro);

            UtilEdicao.manterNaListaDeRegistrosApenasOsRegistrosExibiveis(registrosAscendentes);

            // O nó aberto na arvore sera o do registro selecionado ou, se ele não tiver nó,
            // o do ascendente exibivel mais proximo que tenha
            registrosAscendentes.add(registro);
            // The walk starts at the selected record and moves up. The pattern ".*id.*" matches
            // any tree node whose id contains the type id, and the first node found wins.
            for (int i = registrosAscendentes.size() - 1; i >= 0; i--) {
                String idRegistro = ".*" + registrosAscendentes.get(i).getMetadadosRegistro().getId() + ".*";
                if (arvore.abrirArvoreNoRegistro(idRegistro, true) != null) {
                    break;
                }
            }
            // Shows the record in the panel of the node just navigated to, in edit mode only if
            // the tree is.
            arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado().getPnlRegistro().exibirRegistro(registro, arvore.isModoEdicao());

        } catch (ExcecaoRegistroCorrompido e) {
            // Failures go to the injected handler instead of propagating from the click.
            tratadorExcecao.tratarExcecao(e);
        } catch (ExcecaoAcessoPersistencia e) {
            tratadorExcecao.tratarExcecao(e);
        }

    }

    /**
     * The session injected at creation is the one used; the argument is ignored.
     */
    public void configurarSessao(SessaoVep sessao) {
    }

    protected void exibirPainelRegistroComErro(PainelEditarDadosComCabecalho painel) {
        PlataformaPPGD.getPlataforma().mudaPainelExibido(painel);
    }

}
