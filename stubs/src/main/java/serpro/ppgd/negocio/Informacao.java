/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): informação (valor de um campo) com observadores e validadores. */
package serpro.ppgd.negocio;

import java.util.ArrayList;
import java.util.List;

/**
 * Valor de um campo. O conteúdo é guardado no formato da entidade VEP (datas
 * ddMMyyyy, decimais com vírgula e sem separador de milhar); o {@link Formato}
 * converte a entrada (bruta ou formatada) para esse conteúdo e o conteúdo para
 * exibição.
 * <p>
 * Alterações são notificadas aos {@link Observador observadores} ativos: o conteúdo
 * com o nome do campo como propriedade (só quando muda), e os estados
 * "habilitado" e "ReadOnly".
 */
public class Informacao {

	private static final String PROPRIEDADE_HABILITADO = "habilitado";

	private static final String PROPRIEDADE_READ_ONLY = "ReadOnly";

	/**
	 * Conversão entre o texto digitado/exibido e o conteúdo.
	 */
	public interface Formato {

		/** @return o conteúdo correspondente à entrada (bruta ou formatada), nunca nulo */
		String normalizar(String entrada);

		/** @return o texto exibido para o conteúdo */
		String formatar(String conteudo);

		/** @return mensagem de erro de formato do conteúdo não vazio, ou <code>null</code> */
		String validar(String conteudo);
	}

	private static final Formato FORMATO_LIVRE = new Formato() {

		public String normalizar(String entrada) {
			return entrada;
		}

		public String formatar(String conteudo) {
			return conteudo;
		}

		public String validar(String conteudo) {
			return null;
		}
	};

	private String nomeCampo;

	private String nomeCampoCurto;

	private String conteudo = "";

	private String conteudoAntigo = "";

	private boolean habilitado = true;

	private boolean readOnly;

	private boolean obrigatoria;

	private boolean validarNaoPreencher;

	private Formato formato = FORMATO_LIVRE;

	private final Observadores observadores = new Observadores(this);

	private final List<ValidadorDefault> validadores = new ArrayList<ValidadorDefault>();

	private RetornosValidacoes ultimosRetornos = new RetornosValidacoes();

	/** @return o nome do campo (o id do campo VEP) */
	public String getNomeCampo() {
		return nomeCampo;
	}

	public void setNomeCampo(String nomeCampo) {
		this.nomeCampo = nomeCampo;
	}

	/** @return o nome curto; se não houver, o nome do campo; nunca nulo */
	public String getNomeCampoCurto() {
		if (nomeCampoCurto != null) {
			return nomeCampoCurto;
		}
		return nomeCampo != null ? nomeCampo : "";
	}

	public void setNomeCampoCurto(String nomeCampoCurto) {
		this.nomeCampoCurto = nomeCampoCurto;
	}

	public void setFormato(Formato formato) {
		this.formato = formato != null ? formato : FORMATO_LIVRE;
	}

	/** @return o conteúdo no formato da entidade; "" quando vazio */
	public String asString() {
		return conteudo;
	}

	/** @return o conteúdo como é exibido */
	public String getConteudoFormatado() {
		String formatado = formato.formatar(conteudo);
		return formatado != null ? formatado : "";
	}

	/** @return o conteúdo anterior à última alteração */
	public String getConteudoAntigo() {
		return conteudoAntigo;
	}

	public boolean isVazio() {
		return conteudo.trim().length() == 0;
	}

	/**
	 * Altera o conteúdo. Aceita o valor bruto ou formatado; se o conteúdo resultante
	 * for diferente do atual, notifica os observadores com o nome do campo como
	 * propriedade, o conteúdo antigo e o novo.
	 */
	public void setConteudo(String valor) {
		String novo = formato.normalizar(valor != null ? valor : "");
		if (novo == null) {
			novo = "";
		}
		if (novo.equals(conteudo)) {
			return;
		}
		String antigo = conteudo;
		conteudoAntigo = antigo;
		conteudo = novo;
		observadores.firePropertyChange(nomeCampo != null ? nomeCampo : "conteudo", antigo, novo);
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		if (this.habilitado != habilitado) {
			this.habilitado = habilitado;
			observadores.firePropertyChange(PROPRIEDADE_HABILITADO, Boolean.valueOf(!habilitado), Boolean.valueOf(habilitado));
		}
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		if (this.readOnly != readOnly) {
			this.readOnly = readOnly;
			observadores.firePropertyChange(PROPRIEDADE_READ_ONLY, Boolean.valueOf(!readOnly), Boolean.valueOf(readOnly));
		}
	}

	/** Torna o preenchimento obrigatório (erro quando vazio). */
	public void setObrigatoria(boolean obrigatoria) {
		this.obrigatoria = obrigatoria;
	}

	/** Ativa a regra inversa: erro quando preenchido. */
	public void setValidarNaoPreencher(boolean validarNaoPreencher) {
		this.validarNaoPreencher = validarNaoPreencher;
	}

	public void addObservador(Observador observador) {
		observadores.add(observador);
	}

	public Observadores getObservadores() {
		return observadores;
	}

	/** Associa o validador a esta informação e o inclui no fim da lista. */
	public void addValidador(ValidadorDefault validador) {
		validador.setInformacao(this);
		validadores.add(validador);
	}

	/**
	 * Roda as regras próprias (não preencher, obrigatoriedade, formato) e os
	 * validadores, nessa ordem.
	 *
	 * @return os resultados, guardados como os da última validação
	 */
	public RetornosValidacoes validar() {
		RetornosValidacoes retornos = new RetornosValidacoes();
		if (validarNaoPreencher && !isVazio()) {
			retornos.add(new RetornoValidacao((byte) 3, "Este campo não deve ser preenchido."));
		}
		if (obrigatoria && isVazio()) {
			retornos.add(new RetornoValidacao((byte) 3, "O preenchimento deste campo é obrigatório."));
		}
		if (!isVazio()) {
			String erroFormato = formato.validar(conteudo);
			if (erroFormato != null) {
				retornos.add(new RetornoValidacao((byte) 3, erroFormato));
			}
		}
		for (ValidadorDefault validador : new ArrayList<ValidadorDefault>(validadores)) {
			retornos.add(validador.validar());
		}
		ultimosRetornos = retornos;
		return retornos;
	}

	/** @return o retorno mais severo da última validação; severidade 0 se ok ou ainda não validada */
	public RetornoValidacao getPrimeiroRetornoValidacaoMaisSevero() {
		return ultimosRetornos.getPrimeiroRetornoValidacaoMaisSevero();
	}
}
