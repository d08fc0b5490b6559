/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): lista de códigos (COMBO_EDIT_CODIGO). */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Campo de coleção em que o código só é escolhido na lista ("código - descrição"):
 * o campo do código fica oculto e o editor é a própria lista.
 */
public class JEditComboCodigoSwixml extends JEditColecaoTabularSwixml {

	public JEditComboCodigoSwixml() {
		super();
	}

	@Override
	protected boolean isExibirCodigo() {
		return false;
	}
}
