package br.gov.tordetra.vepxml.exemplo;

import static org.junit.Assert.assertEquals;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreRegistrosSelectionListener;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelCadastro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDados;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelNavegacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Nó da árvore do descritor cuja action é o {@link ArvoreRegistrosSelectionListener}: entrega ao hospedeiro o painel
 * retrátil {@link PainelEditarDados} do registro, que inclui registros e grava o registro alterado quando o usuário sai dele.
 */
public class PainelEditarDadosTest
{

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void noComOListenerAbreOPainelRetratilEGravaORegistroAoSairDele() throws Exception
	{
		final TelaExemplo tela = TelaExemplo.abrirTela("retratil", pasta.getRoot(), true);
		IRegistroDAO dao = tela.edicao.getPersistencia().getRegistroDAO();
		// Inserted before the panel opens, so this participant is the first record shown and takes
		// ID 1; the record included later therefore gets ID 2.
		Registro participante = new Registro(1, tela.descritor.getMetadadosRegistro("0150"), true);
		participante.getCampo("COD_PART").setValor("P1");
		participante.getCampo("NOME").setValor("Participante P1");
		dao.inserir(participante);
		// a cópia do descritor de exemplo com o listener como action do nó Participantes
		String xml = new String(Exemplo.class.getResourceAsStream("/descritor/descritor-exemplo.xml").readAllBytes(), StandardCharsets.UTF_8);
		// The action is added by text replacement on the label. If the label text in the resource
		// changes, nothing is replaced, the node keeps its own action, and the cast to
		// PainelEditarDados below fails.
		final DescritorEscrituracao copia = DescritorEscrituracao.ler(new ByteArrayInputStream(xml.replace("label=\"Participantes\"",
				"label=\"Participantes\" action=\"" + ArvoreRegistrosSelectionListener.class.getName() + "\"").getBytes(StandardCharsets.UTF_8)));

		final PainelEditarDados painel = TelaExemplo.naTela(() -> {
			ArvoreEdicao arvore = tela.edicao.getArvoreEdicao(FabricaArvoreDefinidaNoDescritor.gerarArvore(copia, tela.edicao.getFabricaObjetos()).get(0),
					tela, true);
			// Index 1 assumes Participantes is the second child of the root in the descriptor.
			DefaultMutableTreeNode participantes = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) arvore.getModel().getRoot()).getChildAt(1);
			arvore.setSelectionPath(new TreePath(participantes.getPath()));
			return (PainelEditarDados) tela.painelNavegado.getPnlRegistro();
		});
		assertEquals("[-] Registro 0150 - Participantes", ((TitledBorder) painel.getBorder()).getTitle());
		assertEquals("Participante P1", TelaExemplo.naTela(() -> campo(painel, "NOME").getText()));
		// desligar e religar o modo de edição remonta os campos sem acumular os observadores dos campos descartados
		int observadores = painel.getListaObservadoresRegistros().size();
		// Both calls run in one Swing task, so the panel is rebuilt before the observer count is
		// compared.
		TelaExemplo.naTela(() -> {
			painel.setModoEdicao(false);
			painel.setModoEdicao(true);
			return null;
		});
		assertEquals(observadores, painel.getListaObservadoresRegistros().size());

		// inclui um registro, digita os campos e sai dele pelo botão anterior: o registro novo é gravado
		clicar(painel, PainelCadastro.INCLUIR_REGISTRO);
		TelaExemplo.naTela(() -> {
			digitar(painel, "COD_PART", "P2");
			digitar(painel, "NOME", "Fornecedor P2");
			return null;
		});
		// Leaving the included record is what writes it; no explicit save happens before the DAO
		// read below.
		clicar(painel, PainelNavegacao.REGISTRO_ANTERIOR);
		assertEquals("Participante P1", TelaExemplo.naTela(() -> campo(painel, "NOME").getText()));
		assertEquals("Fornecedor P2", dao.selecionarRegistro(tela.descritor.getMetadadosRegistro("0150"), 2).getCampo("NOME").getValor());
		tela.fecharJanela();
	}

	private static JTextField campo(PainelEditarDados painel, String idCampo)
	{
		return (JTextField) painel.obterCampoDaTela(idCampo).getComponenteEditor();
	}

	/**
	 * Digita o valor e confirma com Enter, como o usuário.
	 */
	private static void digitar(PainelEditarDados painel, String idCampo, String valor)
	{
		campo(painel, idCampo).setText(valor);
		// Fires the field's action listeners as Enter would. Setting the text alone does not fire
		// them.
		campo(painel, idCampo).postActionEvent();
	}

	private static void clicar(final PainelEditarDados painel, final String comando) throws Exception
	{
		TelaExemplo.naTela(() -> {
			for (AbstractButton botao : TelaExemplo.componentes(painel, AbstractButton.class))
			{
				if (comando.equals(botao.getActionCommand()))
				{
					// Every button with the command is clicked, not only the first.
					botao.doClick();
				}
			}
			return null;
		});
	}
}
