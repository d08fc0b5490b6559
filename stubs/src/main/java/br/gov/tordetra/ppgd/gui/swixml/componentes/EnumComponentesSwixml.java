/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): tipos de componente de edição. */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Tipos de componente de edição: o código numérico usado no descritor, a marcação
 * Swixml e a classe registrada para ela por
 * {@link br.gov.tordetra.ppgd.gui.swixml.configuracao.ConfiguradorSwixml}.
 */
public enum EnumComponentesSwixml implements IConfiguradorComponenteSwixml {

	TEXTO(1, "edittexto", JEditAlfaSwixml.class),
	MEMO(2, "editmemo", JEditMemoSwixml.class),
	DATA(3, "editdata", JEditDataSwixml.class),
	INTEIRO(4, "editinteiro", JEditInteiroSwixml.class),
	INTEIRO_SEM_FORMATADOR(5, "editinteirosemformatador", JEditInteiroSemFormatadorSwixml.class),
	DECIMAL(6, "editdecimal", JEditDecimalSwixml.class),
	DECIMAL_COM_SINAL(7, "editdecimalcomsinal", JEditDecimalComSinalSwixml.class),
	DECIMAL_SEM_WINDOW(8, "editdecimalsemwindow", JEditDecimalSemWindowSwixml.class),
	DECIMAL_COM_SINAL_SEM_WINDOW(9, "editdecimalcomsinalsemwindow", JEditDecimalComSinalSemWindowSwixml.class),
	DECIMAL_SEM_WINDOW_FIXO(10, "editdecimalsemwindowfixo", JEditDecimalSemWindowFixoSwixml.class),
	MOEDA(11, "editmoeda", JEditMoedaSwixml.class),
	PORCENTAGEM(12, "editporcentagem", JEditPorcentagemSwixml.class),
	COMBO_EDIT_CODIGO(13, "comboeditcodigo", JEditComboCodigoSwixml.class),
	COMBO_EDIT_COLECAO(14, "comboeditcolecao", JEditColecaoTabularSwixml.class);

	private final int codigo;

	private final String tag;

	private final Class<? extends JEditCampo> classeComponente;

	private EnumComponentesSwixml(int codigo, String tag, Class<? extends JEditCampo> classeComponente) {
		this.codigo = codigo;
		this.tag = tag;
		this.classeComponente = classeComponente;
	}

	/**
	 * @param codigo código numérico do componente (atributo do descritor)
	 * @return o tipo de componente
	 * @throws IllegalArgumentException se o código não corresponde a nenhum tipo
	 */
	public static IConfiguradorComponenteSwixml getComponenteSwixml(int codigo) {
		for (EnumComponentesSwixml componente : values()) {
			if (componente.codigo == codigo) {
				return componente;
			}
		}
		throw new IllegalArgumentException("Código de componente de edição desconhecido: " + codigo);
	}

	public String getTag() {
		return tag;
	}

	/** @return a classe que a marcação instancia por padrão */
	public Class<? extends JEditCampo> getClasseComponente() {
		return classeComponente;
	}
}
