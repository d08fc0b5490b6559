/*
 * Exercises the hierarchical mode's fixed Blocos tree. abrirParticipantes stores four 0150
 * records, P1 to P4, and selects their node. The helpers move between records with the
 * PainelNavegacao buttons or by typing a position, and return the "n/total name" text the panel
 * shows. The tests check three things: leaving an edited record by a button, another node or
 * another tree writes the change; a position outside 1 to 4 is refused; and a record shown from
 * outside lands at its position. Each test sets tela and closes it itself.
 */
package br.gov.tordetra.vepxml.exemplo;

import static org.junit.Assert.assertEquals;

import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modohierarquico.PainelEditarDadosModoHierarquico;
import br.gov.tordetra.vepxml.edicao.view.painel.modohierarquico.PainelNavegacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A árvore fixa dos blocos no modo hierárquico, com a navegação pelos registros do nó selecionado.
 */
public class ArvoreBlocosModoHierarquicoTest
{

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private TelaExemplo tela;

	/**
	 * Filled by abrirParticipantes in insertion order, so index i holds Participante i+1.
	 */
	private List<Registro> participantes = new ArrayList<Registro>();

	@Test
	public void navegaPelosRegistrosDoNoEGravaOAlteradoAoSairDele() throws Exception
	{
		abrirParticipantes();
		assertEquals("1/4 Participante 1", exibido());
		assertEquals("2/4 Participante 2", navegar(PainelNavegacao.REGISTRO_PROXIMO));
		assertEquals("4/4 Participante 4", navegar(PainelNavegacao.REGISTRO_ULTIMO));
		assertEquals("3/4 Participante 3", navegar(PainelNavegacao.REGISTRO_ANTERIOR));
		assertEquals("1/4 Participante 1", navegar(PainelNavegacao.REGISTRO_PRIMEIRO));
		// irPara takes the 1-based position typed into the number field.
		assertEquals("3/4 Participante 3", irPara("3"));

		// sair do registro pela navegação grava a alteração
		digitarNome("Fornecedor 3");
		// Moving forward and then back shows "Fornecedor 3", so the edit was written when record 3
		// was left.
		assertEquals("4/4 Participante 4", navegar(PainelNavegacao.REGISTRO_PROXIMO));
		assertEquals("3/4 Fornecedor 3", navegar(PainelNavegacao.REGISTRO_ANTERIOR));

		// sair do registro por outro nó da árvore também
		assertEquals("2/4 Participante 2", irPara("2"));
		digitarNome("Fornecedor 2");
		// Leaving the node and coming back rebuilds the panel, so record 2 can only show the new
		// name if it was saved when the node changed.
		tela.selecionarNo("Blocos", "Abertura do Bloco 0");
		tela.selecionarNo("Blocos", "Participantes");
		assertEquals("2/4 Fornecedor 2", irPara("2"));

		tela.fecharJanela();
		// Reopening the same example from the same folder still shows both names, so they reached
		// persistence and were not held only in the panel.
		tela = TelaExemplo.abrirTela("hierarquico", pasta.getRoot(), true);
		tela.selecionarNo("Blocos", "Participantes");
		assertEquals("2/4 Fornecedor 2", irPara("2"));
		assertEquals("3/4 Fornecedor 3", navegar(PainelNavegacao.REGISTRO_PROXIMO));
		tela.fecharJanela();
	}

	@Test
	public void noDeOutraArvoreFechaOPainelEGravaOAlterado() throws Exception
	{
		abrirParticipantes();
		assertEquals("2/4 Participante 2", irPara("2"));
		digitarNome("Fornecedor 2");
		tela.selecionarNo("Escrituração", "Participantes");
		// Read straight from the DAO with the second participant's metadata and id, after a node
		// of the other tree was selected.
		Registro gravado = tela.edicao.getPersistencia().getRegistroDAO().selecionarRegistro(participantes.get(1).getMetadadosRegistro(),
				participantes.get(1).getId());
		assertEquals("Fornecedor 2", gravado.getCampo("NOME").getValor());
		tela.fecharJanela();
	}

	@Test
	public void recusaNumeroForaDaContagemENaoGravaRegistroInvalido() throws Exception
	{
		abrirParticipantes();
		// There are only four records. The refusal opens a modal message, so the action is posted
		// with depois and answered with OK next.
		TelaExemplo.depois(() -> {
			numeroRegistro().setText("5");
			numeroRegistro().postActionEvent();
		});
		assertEquals("Registro Inexistente", TelaExemplo.responderMensagem("OK"));
		assertEquals("Participante 1", TelaExemplo.naTela(() -> campoNome().getText()));
		// Record 1 is given an empty name. Navigation still moves, and coming back shows
		// Participante 1, so the invalid change was not written.
		digitarNome("");
		assertEquals("2/4 Participante 2", navegar(PainelNavegacao.REGISTRO_PROXIMO));
		assertEquals("1/4 Participante 1", navegar(PainelNavegacao.REGISTRO_ANTERIOR));
		// o registro pedido de fora (o link do relatório de validação) é exibido na sua posição
		TelaExemplo.naTela(() -> {
			// exibirRegistro shows the third participant directly. The counter must read 3/4, and
			// the ascendant list must start at the 0000 record.
			painel().exibirRegistro(participantes.get(2), true);
			return null;
		});
		assertEquals("3/4 Participante 3", exibido());
		assertEquals("0000", painel().getRegistrosAscendentes().get(0).getMetadadosRegistro().getId());
		tela.fecharJanela();
	}

	/**
	 * Abre o exemplo, grava quatro participantes pela persistência e seleciona o nó deles na árvore fixa.
	 */
	private void abrirParticipantes() throws Exception
	{
		tela = TelaExemplo.abrirTela("hierarquico", pasta.getRoot(), true);
		for (int i = 1; i <= 4; i++)
		{
			Registro participante = new Registro(1, tela.descritor.getMetadadosRegistro("0150"), true);
			participante.getCampo("COD_PART").setValor("P" + i);
			participante.getCampo("NOME").setValor("Participante " + i);
			tela.edicao.getPersistencia().getRegistroDAO().inserir(participante);
			participantes.add(participante);
		}
		tela.selecionarNo("Blocos", "Participantes");
	}

	private PainelEditarDadosModoHierarquico painel()
	{
		// The navigated panel must be the hierarchical editor here; any other panel makes the cast
		// throw ClassCastException.
		return (PainelEditarDadosModoHierarquico) tela.painelNavegado.getPnlRegistro();
	}

	/**
	 * @return "número/quantidade nome" como a tela mostra
	 */
	private String exibido() throws Exception
	{
		// Joins the number field, the first JLabel in the same parent and the name, for example
		// "1" + "/4" + " " + "Participante 1".
		return TelaExemplo.naTela(() -> numeroRegistro().getText()
				+ TelaExemplo.componentes(numeroRegistro().getParent(), JLabel.class).get(0).getText() + " " + campoNome().getText());
	}

	private JTextField campoNome()
	{
		PainelRegistro painelRegistro = TelaExemplo.componentes(painel(), PainelRegistro.class).get(0);
		return (JTextField) painelRegistro.obterCampoDaTela("NOME").getComponenteEditor();
	}

	private String navegar(final String comando) throws Exception
	{
		TelaExemplo.naTela(() -> {
			// Clicks every button whose action command equals the constant. If none matches,
			// nothing is clicked and the same text comes back.
			for (AbstractButton botao : TelaExemplo.componentes(painel(), AbstractButton.class))
			{
				if (comando.equals(botao.getActionCommand()))
				{
					botao.doClick();
				}
			}
			return null;
		});
		return exibido();
	}

	private String irPara(final String numero) throws Exception
	{
		// postActionEvent fires the field's action as Enter would, which triggers the jump.
		TelaExemplo.naTela(() -> {
			numeroRegistro().setText(numero);
			numeroRegistro().postActionEvent();
			return null;
		});
		return exibido();
	}

	private JTextField numeroRegistro()
	{
		return TelaExemplo.componentes(painel(), PainelNavegacao.class).get(0).getTxtNumRegistro();
	}

	/**
	 * Digita o nome e confirma com Enter, como o usuário.
	 */
	private void digitarNome(final String nome) throws Exception
	{
		TelaExemplo.naTela(() -> {
			campoNome().setText(nome);
			campoNome().postActionEvent();
			return null;
		});
	}
}
