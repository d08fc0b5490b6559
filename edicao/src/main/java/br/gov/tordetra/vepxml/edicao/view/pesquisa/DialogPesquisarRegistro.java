/*
 * Application-modal dialog that hosts a PainelPesquisarRegistro. Every constructor argument except
 * the parent window is passed through to that panel. The panel's footer cancel button is wired to
 * dispose the dialog, and the dialog is sized 800 by 600 and centred on its parent.
 */
package br.gov.tordetra.vepxml.edicao.view.pesquisa;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public class DialogPesquisarRegistro extends JDialog {

    protected PainelPesquisarRegistro painelPesquisarRegistro;

    public DialogPesquisarRegistro(final Window janelaPai, final MetadadosRegistro metadadosRegistro,
            final Long idRegistroPai, final List<FiltroCampoValorComparador> filtro, FabricaObjetosVep fabricaObjetos,
            IPersistencia persistenciaEscrituracao, boolean modoEdicao, Map<String, String> dadosRegistro) {
        // APPLICATION_MODAL blocks input to every other window of the application while the dialog
        // is visible, and setVisible(true) does not return to its caller until the dialog closes.
        super(janelaPai, Dialog.ModalityType.APPLICATION_MODAL);
        painelPesquisarRegistro = new PainelPesquisarRegistro(metadadosRegistro, idRegistroPai, filtro,
                fabricaObjetos, persistenciaEscrituracao, modoEdicao, dadosRegistro);
        // The panel must exist before initialize runs, because initialize reaches into its footer
        // and installs it as the content pane.
        initialize();
    }

    protected void initialize() {
        painelPesquisarRegistro.getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        setTitle("Pesquisar Registros");
        setContentPane(painelPesquisarRegistro);
        setSize(800, 600);
        // Placed after setSize so that the centring uses the final 800 by 600 size.
        setLocationRelativeTo(getParent());
    }

}
