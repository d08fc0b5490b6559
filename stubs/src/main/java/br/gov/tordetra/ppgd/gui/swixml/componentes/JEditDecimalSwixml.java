/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): campo decimal (DECIMAL). */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import javax.swing.JTextField;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Campo de número decimal. Conteúdo no formato da entidade: vírgula decimal, sem
 * separador de milhar, completado com zeros até {@link #setCasasDecimais(int)
 * casasDecimais} casas (ex.: "1234,50"). Exibição com ponto separador de milhar
 * ("1.234,50"). A digitação é limitada a {@link #setParteInteira(int) parteInteira}
 * algarismos inteiros e às casas decimais; o sinal só é aceito nos tipos com sinal.
 */
public class JEditDecimalSwixml extends JEditCampo implements IComponenteSwixml {

	private final boolean comSinal;

	protected int parteInteira;

	protected int casasDecimais;

	public JEditDecimalSwixml() {
		this(false, null, null);
	}

	/**
	 * @param comSinal se aceita valores negativos
	 * @param prefixo texto fixo antes do editor (ou nulo)
	 * @param sufixo texto fixo depois do editor (ou nulo)
	 */
	protected JEditDecimalSwixml(boolean comSinal, String prefixo, String sufixo) {
		super();
		this.comSinal = comSinal;
		JTextField txt = new JTextField(12);
		txt.setHorizontalAlignment(JTextField.RIGHT);
		instalarEditor(txt, txt);
		if (prefixo != null) {
			adicionarDecoracao(prefixo, true);
		}
		if (sufixo != null) {
			adicionarDecoracao(sufixo, false);
		}
	}

	/** Número máximo de algarismos da parte inteira. */
	public void setParteInteira(int parteInteira) {
		this.parteInteira = parteInteira;
		ajustarColunas();
	}

	/** Número de casas decimais; o conteúdo atual é completado com zeros. */
	public void setCasasDecimais(int casasDecimais) {
		this.casasDecimais = casasDecimais;
		ajustarColunas();
		informacao.setConteudo(informacao.asString());
		exibirConteudo();
	}

	private void ajustarColunas() {
		((JTextField) componenteEditor).setColumns(Math.max(4, Math.min(parteInteira + parteInteira / 3 + casasDecimais + 2, 25)));
	}

	@Override
	protected String normalizar(String entrada) {
		String s = entrada.replaceAll("[.\\s]", "");
		if (s.matches("-?,?")) {
			return "";
		}
		if (!s.matches("-?\\d*(,\\d*)?")) {
			return entrada;
		}
		boolean negativo = s.startsWith("-");
		if (negativo) {
			s = s.substring(1);
		}
		int virgula = s.indexOf(',');
		String inteira = virgula < 0 ? s : s.substring(0, virgula);
		StringBuilder decimais = new StringBuilder(virgula < 0 ? "" : s.substring(virgula + 1));
		while (decimais.length() < casasDecimais) {
			decimais.append('0');
		}
		String valor = (inteira.length() == 0 ? "0" : inteira) + (decimais.length() > 0 ? "," + decimais : "");
		return negativo ? "-" + valor : valor;
	}

	@Override
	protected String formatar(String conteudo) {
		if (!conteudo.matches("-?\\d+(,\\d*)?")) {
			return conteudo;
		}
		boolean negativo = conteudo.startsWith("-");
		String s = negativo ? conteudo.substring(1) : conteudo;
		int virgula = s.indexOf(',');
		String inteira = virgula < 0 ? s : s.substring(0, virgula);
		return (negativo ? "-" : "") + agruparMilhares(inteira) + (virgula < 0 ? "" : s.substring(virgula));
	}

	@Override
	protected String validarFormato(String conteudo) {
		if (!conteudo.matches("-?\\d+(,\\d+)?")) {
			return "Valor numérico inválido.";
		}
		if (!comSinal && conteudo.startsWith("-")) {
			return "Este campo não aceita valores negativos.";
		}
		return null;
	}

	@Override
	protected boolean aceitaTexto(String texto) {
		String padrao = (comSinal ? "-?" : "") + "[0-9.]*" + (casasDecimais > 0 ? "(,[0-9]*)?" : "");
		if (!texto.matches(padrao)) {
			return false;
		}
		int virgula = texto.indexOf(',');
		String inteira = (virgula < 0 ? texto : texto.substring(0, virgula)).replaceAll("[-.]", "");
		return (parteInteira <= 0 || inteira.length() <= parteInteira)
				&& (virgula < 0 || texto.length() - virgula - 1 <= casasDecimais);
	}

	/**
	 * Põe ponto separador de milhar numa sequência de algarismos; devolve a sequência
	 * como está se tiver zero à esquerda ou não for só de algarismos.
	 */
	static String agruparMilhares(String algarismos) {
		if (!algarismos.matches("\\d+") || (algarismos.length() > 1 && algarismos.charAt(0) == '0')) {
			return algarismos;
		}
		StringBuilder agrupado = new StringBuilder(algarismos);
		for (int i = agrupado.length() - 3; i > 0; i -= 3) {
			agrupado.insert(i, '.');
		}
		return agrupado.toString();
	}
}
