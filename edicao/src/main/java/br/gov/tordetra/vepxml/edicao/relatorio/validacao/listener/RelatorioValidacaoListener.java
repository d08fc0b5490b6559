package br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JRPrintHyperlinkParameter;
import net.sf.jasperreports.view.JRHyperlinkListener;

/**
 * Relatorio de validacao a ser gerado, ira conter um link para ir para a tela de edicao que possui o dado com erro.
 * 
 */
public class RelatorioValidacaoListener implements JRHyperlinkListener {

    /**
     * Shown when a link points to a record id that the persistence no longer returns.
     */
    private static String MSG = "O registro não foi encontrado.\n Possivelmente foi excluido.";

    /**
     * Classe que implementara o metodo de selecao do registro com erro.
     */
    private ISelecaoErroListener listenerSelecaoErro;

    /**
     * Referencia para a arvore de edicao que se esta navegando.
     */
    protected ArvoreEdicao arvoreEdicao;

    /**
     * Descritor de escrituracao
     */
    @Inject
    protected DescritorEscrituracao descritor;

    /**
     * Objeto de persistencia para recuperar os dados do banco.
     */
    @Inject
    protected IPersistencia persistencia;

    /**
     * Fabrica de Objetos para injetar as dependencias do Listener
     */
    @Inject
    protected FabricaObjetosVep fabricaObjetos;

    /**
     * Armazena a sessao da aplicacao
     */
    @Inject
    protected SessaoVep sessao;

    /**
     * Indicador de que os atributos ja foram injetados no listener.
     */
    protected boolean atributosInjetadosNoListener = false;

    /**
     * Construtor do Listener
     * 
     * @param arvoreEdicao
     *            referencia para arvore de edicao.
     * @param listenerSelecaoErro
     *            listener para tratar a selecao do no de erro.
     */
    public RelatorioValidacaoListener(ArvoreEdicao arvoreEdicao, ISelecaoErroListener listenerSelecaoErro) {

        this.listenerSelecaoErro = listenerSelecaoErro;
        this.arvoreEdicao = arvoreEdicao;
    }

    /**
     * Configura o listener de selecao de erro, injeta os atributos do listener e configura a sessao
     */
    protected void configurarListenerDeSelecaoErro() {

        // Injection into the selection listener happens once per instance, but the session is
        // handed over again on every click.
        if (!atributosInjetadosNoListener) {
            fabricaObjetos.injetarAtributosDoObjeto(this.listenerSelecaoErro);
            atributosInjetadosNoListener = true;
        }

        this.listenerSelecaoErro.configurarSessao(this.sessao);
    }

    /**
     * Chamado quando o link do Jasper for pressionado, esse metodo repassa a execucao para a classe configurada em
     * ISelecaoErroListener.
     * 
     * @param link
     *            link JRPrintHyperlink
     * @see ISelecaoErroListener
     */
    public void gotoHyperlink(JRPrintHyperlink link) throws JRException {

        try {
            // Configura o Listener
            configurarListenerDeSelecaoErro();

            // The hyperlink reference carries the record type id used to look up the metadata
            // below.
            String idRegistro = link.getHyperlinkReference();

            Long idRegistroNaPersistencia = null;
            Long idRegistroPaiEsperado = null;
            String idCampo = null;
            String idErro = null;
            String msgErro = null;
            String tipoInconsistencia = null;

            List<JRPrintHyperlinkParameter> parametros = link.getHyperlinkParameters().getParameters();
            // Parameters with unknown names are ignored; absent ones stay null.
            for (JRPrintHyperlinkParameter parametro : parametros) {
                if (parametro.getName().equals("ID_CAMPO")) {
                    idCampo = (String) parametro.getValue();

                    // Condiderar apenas o id_campo sem a posicao
                    int indiceDeTerminoDaPosicaoDoCampo = idCampo.indexOf(" - ");
                    // Keeps only the text after the position prefix: "12 - VALOR" becomes "VALOR",
                    // with +3 skipping " - ".
                    if (indiceDeTerminoDaPosicaoDoCampo != -1) {
                        // Evitar considerar IdCampo saindo da coluna ao navegar para a tela.
                        idCampo = idCampo.substring(indiceDeTerminoDaPosicaoDoCampo + 3);
                    }
                } else if (parametro.getName().equals("ID_REGISTRO_PERSISTENCIA")) {
                    // A non-numeric id throws NumberFormatException, which is wrapped below as
                    // JRException.
                    idRegistroNaPersistencia = Long.parseLong((String) parametro.getValue());
                } else if (parametro.getName().equals("ID_ERRO")) {
                    idErro = (String) parametro.getValue();
                } else if (parametro.getName().equals("MENSAGEM")) {
                    msgErro = (String) parametro.getValue();
                } else if (parametro.getName().equals("ID_PAI")) {
                    // Unlike the other parameters, ID_PAI arrives as a Long object, not as text.
                    idRegistroPaiEsperado = (Long) parametro.getValue();
                } else if (parametro.getName().equals("TIPO")) {
                    tipoInconsistencia = (String) parametro.getValue();
                }

            }

            MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(idRegistro);

            // Registro Ausente
            if (idRegistroNaPersistencia == 0) {
                // The record is built unsaved under the expected parent, so the listener can show
                // where the missing record belongs.
                Registro registro = new Registro(idRegistroPaiEsperado, metadadosRegistro);
                listenerSelecaoErro.erroSelecionado(arvoreEdicao, idErro, msgErro, metadadosRegistro, idCampo, registro);
            } else {

                Registro registro = getRegistro(persistencia.getRegistroDAO(), metadadosRegistro, idRegistroNaPersistencia);

                if (registro != null) {
                    // The session values are written before the listener runs so it can read the
                    // field to highlight; they are set only when the record is found.
                    sessao.putObjetoNaSessao(ISelecaoErroListener.EDICAO_VARIAVEL_SESSAO_ID_CAMPO_DESTACAR, idCampo);
                    sessao.putObjetoNaSessao(ISelecaoErroListener.EDICAO_VARIAVEL_SESSAO_MSG_CAMPO_DESTACAR, msgErro);
                    sessao.putObjetoNaSessao(ISelecaoErroListener.EDICAO_VARIAVEL_SESSAO_TIPO_DA_INCONSISTENCIA, tipoInconsistencia);
                    // Executa a Açao
                    listenerSelecaoErro.erroSelecionado(arvoreEdicao, idErro, msgErro, metadadosRegistro, idCampo, registro);
                } else {
                    // When no record is found, only a warning is shown and the selection listener
                    // is not called.
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG);
                }
            }
        } catch (NumberFormatException e) {
            // Every checked failure becomes JRException, the only checked type this JasperReports
            // callback may throw.
            throw new JRException(e);
        } catch (ExcecaoRegistroCorrompido e) {
            throw new JRException(e);
        } catch (ExcecaoAcessoPersistencia e) {
            throw new JRException(e);
        }
    }

    /**
     * Recupera um registro pelo DAO da persistencia
     * 
     * @param dao
     *            DAO
     * @param metadadosRegistro
     *            metadados do registro
     * @param idRegistroNaPersistencia
     *            id do registro
     * @return registro
     * @throws ExcecaoRegistroCorrompido
     *             registro corrompido
     * @throws ExcecaoAcessoPersistencia
     *             erro de persistencia
     */
    protected Registro getRegistro(IRegistroDAO dao, MetadadosRegistro metadadosRegistro, Long idRegistroNaPersistencia) throws ExcecaoRegistroCorrompido,
            ExcecaoAcessoPersistencia {

        // Matches on the structural ID field; a null result means no record has that id.
        FiltroCampoValorComparador filtro = new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID.getNomeCampo(), String
                .valueOf(idRegistroNaPersistencia), EnumComparadores.IGUAL);

        return dao.selecionarRegistro(metadadosRegistro, Collections.singletonList(filtro));
    }
}
