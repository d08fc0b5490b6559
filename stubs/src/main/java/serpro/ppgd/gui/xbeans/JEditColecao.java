/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): componente de edição de um campo com lista de opções. */
package serpro.ppgd.gui.xbeans;

import javax.swing.JPanel;

/**
 * Campo cujo valor é escolhido numa coleção de opções. O editor fica dentro de
 * {@link #pnlColecao}, que é filho direto do componente (o editor está dois níveis
 * abaixo dele). O construtor chama {@link #buildComponente()}.
 */
public abstract class JEditColecao extends JEditCampo {

	/** Painel interno que contém o editor e a lista. */
	protected JPanel pnlColecao;

	protected JEditColecao() {
		super();
		buildComponente();
	}

	/**
	 * Cria os componentes internos; chamado pelo construtor desta classe. A
	 * implementação põe o editor em {@link #pnlColecao} e chama
	 * {@link #instalarEditor(javax.swing.JComponent, javax.swing.JComponent)}.
	 * Acréscimos das subclasses podem ser adicionados com <code>add(Component)</code>.
	 */
	protected abstract void buildComponente();
}
