/*
 * Turns navigation-button commands into calls on the panel's DadosRegistroModel: first, previous,
 * next, last, jump to a typed position, or search through a dialog. The navigation methods ignore
 * the records the model returns. Checked exceptions are rewrapped in RuntimeException rather than
 * sent to a handler. The search path builds a DialogSelecionarRegistro with the injected
 * persistence and converts the chosen record's zero-based query index into the model's one-based
 * position.
 */
package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilSwing;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDados;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelNavegacao;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.DialogSelecionarRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ActionBotoesNavegacao implements ActionListener {

    /**
     * Injected by Guice; used only by pesquisar to build the search dialog.
     */
    @Inject
    protected IPersistencia persistencia;
    private PainelEditarDados painel;

    public ActionBotoesNavegacao(PainelEditarDados painel) {
        this.painel = painel;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getActionCommand().equals(PainelNavegacao.REGISTRO_PRIMEIRO)) {
                primeiroRegistro();
            } else if (e.getActionCommand().equals(PainelNavegacao.REGISTRO_ANTERIOR)) {
                registroAterior();
            } else if (e.getActionCommand().equals(PainelNavegacao.REGISTRO_PROXIMO)) {
                proximoRegistro();
            } else if (e.getActionCommand().equals(PainelNavegacao.REGISTRO_ULTIMO)) {
                ultimoRegistro();
            } else if (e.getActionCommand().equals(PainelNavegacao.REGISTRO_INDICE)) {
                indiceRegistro();
            } else if (e.getActionCommand().equals(PainelNavegacao.REGISTRO_PESQUISAR)) {
                pesquisar();
            }
        } catch (Exception e1) {
            // Any failure leaves the listener as an unchecked exception on the event thread.
            throw new RuntimeException(e1);
        }
    }

    private void indiceRegistro() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        // Positions are one-based, so the accepted range is 1 to the record count inclusive; with
        // 5 records, 0 and 6 are rejected and 5 loads the last record.
        if (painel.getIndiceNavegacao() <= painel.getModel().getQuantidadeRegistros() && painel.getIndiceNavegacao() > 0) {
            painel.getModel().getRegistroNaPosicao(painel.getIndiceNavegacao());
        } else {

            // An out-of-range position only shows an error; the model is not called.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro("Registro Inexistente");
        }
    }

    private void primeiroRegistro() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        painel.getModel().getPrimeiroRegistro();
    }

    private void registroAterior() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        painel.getModel().getRegistroAnterior();
    }

    private void proximoRegistro() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
        painel.getModel().getProximoRegistro();
    }

    private void ultimoRegistro() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        painel.getModel().getUltimoRegistro();
    }

    private void pesquisar() {
        try {
            Component janelaPai = UtilSwing.getJanelaDoComponente(painel);

            DialogSelecionarRegistro dialogSelecionarRegistro;
            // The dialog has constructors for a JDialog or a JFrame owner; any window that is not
            // a JDialog is cast to JFrame.
            if (janelaPai instanceof JDialog) {
                dialogSelecionarRegistro = new DialogSelecionarRegistro((JDialog) janelaPai, true, persistencia, painel.getFabricaObjetos(), painel.getModel().getRegistroAtual(),
                        painel.getMetadadosRegistro(), "Pesquisar Registro", "Selecione o registro que deseja exibir.");
            } else {
                dialogSelecionarRegistro = new DialogSelecionarRegistro((JFrame) janelaPai, true, persistencia, painel.getFabricaObjetos(), painel.getModel().getRegistroAtual(),
                        painel.getMetadadosRegistro(), "Pesquisar Registro", "Selecione o registro que deseja exibir.");
            }

            // Reading the selection right after this call relies on setVisible returning only once
            // the dialog is closed.
            dialogSelecionarRegistro.setVisible(true);

            Registro registroSelecionado = dialogSelecionarRegistro.getRegistroSelecionado();

            // A null selection leaves the current record unchanged.
            if (registroSelecionado != null) {
                // For example, the first row of the query, index 0, is requested below as model
                // position 1.
                long indiceRegistro = painel.getModel().getIndiceRegistro(registroSelecionado);

                // a posição na consulta começa em 0; a do model, em 1
                painel.getModel().getRegistroNaPosicao(indiceRegistro + 1);
            }

        } catch (ExcecaoRegistroCorrompido e) {
            // Both checked exceptions are rewrapped the same way as in actionPerformed.
            throw new RuntimeException(e);
        } catch (ExcecaoAcessoPersistencia e) {
            throw new RuntimeException(e);
        }
    }
}
