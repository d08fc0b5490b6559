/*
 * Routes the registration buttons of a record-editing panel to four actions: include a record,
 * include a child record, delete the current record, or show the list of child record types.
 * actionPerformed matches the event's action command against the PainelCadastro constants and
 * passes any exception to the injected handler. Deletion first asks for confirmation, then starts
 * a wait dialog with the identifier "EXCLUIR_REGISTRO" and this object; excluirRegistro carries
 * the matching @Aguarde annotation. Child inclusion opens the child's panel through the shared
 * PainelEditarDados.
 */
package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelCadastro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDados;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ActionBotoesCadastro implements ActionListener {

    /**
     * Filled by Guice field injection, not by the constructor.
     */
    @Inject
    protected ITratadorExcecao tratadorExcecao;
    private PainelEditarDados painel;

    public ActionBotoesCadastro(PainelEditarDados painel) {
        this.painel = painel;
    }

    public void actionPerformed(ActionEvent e) {
        try {

            if (e.getActionCommand().equals(PainelCadastro.INCLUIR_REGISTRO_FILHO)) {
                // For this command the event source must be the JList of child types, and its
                // selected value is the child's metadata; with no selection the null reaches
                // incluirRegistroFilho, and the resulting exception ends in the catch below.
                MetadadosRegistro dadosRegistro = (MetadadosRegistro) ((JList) e.getSource()).getSelectedValue();
                incluirRegistroFilho(dadosRegistro);
            } else if (e.getActionCommand().equals(PainelCadastro.INCLUIR_REGISTRO)) {
                incluirRegistro();
            } else if (e.getActionCommand().equals(PainelCadastro.EXCLUIR_REGISTRO)) {
                excluirRegistroComAguarde();
            } else if (e.getActionCommand().equals(PainelCadastro.EXIBIR_LISTA_REGISTROS)) {
                exibirListaRegistrosFilhos();
            }

        } catch (Exception e1) {
            // Every exception, runtime ones included, goes to the handler instead of reaching
            // Swing.
            tratadorExcecao.tratarExcecao(e1);

        }
    }

    private void exibirListaRegistrosFilhos() {
        // One-click shortcut: when exactly one child type is defined and the configurator allows
        // it, that child is opened directly; a null list, zero or several types, or the flag off
        // all show the list instead.
        if (painel.getMetadadosRegistro().getMetadadosRegistros() != null && painel.getMetadadosRegistro().getMetadadosRegistros().size() == 1
                && painel.getDescritorEscrituracao().getConfigurador().isInserirRegistroFilhoComUmClick()) {
            incluirRegistroFilho(painel.getMetadadosRegistro().getMetadadosRegistros().get(0));
        } else {
            painel.getPainelCadastro().exibirListaRegistrosFilhos();
        }
    }

    private void incluirRegistro() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
        MetadadosRegistro metadadosRegistro = painel.getMetadadosRegistro();
        // The new record takes its parent id from the model and its metadata from the panel.
        Registro registro = new Registro(painel.getModel().getIdRegistroPai(), metadadosRegistro, true);
        painel.getModel().incluirRegistro(registro);
    }

    private void excluirRegistroComAguarde() throws ExcecaoProcessoInterrompido {
        // Only YES_OPTION proceeds; any other answer leaves the record in place.
        if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Deseja excluir o registro?") == JOptionPane.YES_OPTION) {
            Window janelaPai = SwingUtilities.getWindowAncestor(this.painel);
            // "EXCLUIR_REGISTRO" must match the identifier in the @Aguarde annotation on
            // excluirRegistro; renaming one requires renaming the other.
            DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(janelaPai, "EXCLUIR_REGISTRO", this, null);
            janelaAguarde.iniciar();
        }
    }

    @Aguarde(identificador = "EXCLUIR_REGISTRO", tituloAcao = "Excluindo Registro...", tituloJanela = "Excluir Registro")
    public void excluirRegistro() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        // Deletes whatever record the model holds as current when this runs.
        painel.getModel().excluirRegistro(painel.getModel().getRegistroAtual());
    }

    private void incluirRegistroFilho(MetadadosRegistro metadadosRegistro) {
        // Only the metadata's id is passed on to the panel.
        painel.exibirPainelDoRegistroFilho(metadadosRegistro.getId(), true);
    }

}
