package br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

/**
 * Esta classe sera executada quando o usuario clicar no link do detalhamento do erro. Serve para qualquer tipo de
 * projeto, pois os componentes temos interface e sao acessiveis por referencias.<br>
 * <br>
 * 
 * Metodos executados em ordem para estabelecer a classe Padrao:<br>
 * <br>
 * 1. configurarSessao<br>
 * 2. erroSelecionado
 * 
 */

public interface ISelecaoErroListener {

    /**
     * Variavel de Sessao compartilhada com a Classe SelecaoErroRelatorioValidacaoListenerDefault. Contendo o Id do
     * campo do erro.
     */
    public static final String EDICAO_VARIAVEL_SESSAO_ID_CAMPO_DESTACAR = "ID_CAMPO_DESTACAR";

    /**
     * Variavel de Sessao compartilhada com a Classe SelecaoErroRelatorioValidacaoListenerDefault. Contendo a mensagem
     * de validacao.
     */
    public static final String EDICAO_VARIAVEL_SESSAO_MSG_CAMPO_DESTACAR = "MSG_CAMPO_DESTACAR";

    /**
     * Variavel de Sessao compartilhada com a Classe SelecaoErroRelatorioValidacaoListenerDefault. Contendo o ID do tipo
     * de inconsistencia.
     */
    public static final String EDICAO_VARIAVEL_SESSAO_TIPO_DA_INCONSISTENCIA = "MSG_TIPO_INCONSISTENCIA";

    /**
     * Este método sera executado primeiro.
     * 
     * @param sessao
     */
    public void configurarSessao(SessaoVep sessao);

    /**
     * Esta metodo sera executando apos o configurarSessao
     * 
     * @param arvore
     *            referencia da arvore
     * @param idErro
     *            id do erro
     * @param mensagem
     *            msg do erro
     * @param metadadosRegistro
     *            metadados do nó da arvore, com seus respectivos campos, informações de validacao, entre outros
     * @param idCampo
     *            campo que deve ser destacado
     * @param registro
     *            registro escolhido
     */
    public void erroSelecionado(ArvoreEdicao arvore, String idErro, String mensagem, MetadadosRegistro metadadosRegistro, String idCampo,
            Registro registro);
}
