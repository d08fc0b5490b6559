package br.gov.tordetra.vepxml.edicao.controller.observador;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorCampo;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.Informacao;

/**
 * Base dos observadores de campo: observa um campo e notifica as alterações aos campos observadores.
 */
public abstract class ObservadorCampoAbstrato extends ObservadorAbstrato implements IObservadorCampo {

	protected JEditCampo campoObservado;

	/**
	 * Resolved lazily by getPainel and then cached.
	 */
	private PainelRegistro painel;

	/**
	 * The getter returns this list itself, so callers can change it.
	 */
	protected List<JEditCampo> camposObservadores = new ArrayList<JEditCampo>();

	protected MetadadosObservadorCampoEdicaoVep metadadosObservador;

	@Inject
	protected SessaoVep sessao;


	@Inject
	protected ITratadorExcecao tratadorExcecao;
	@Inject
	protected FabricaObjetosVep fabricaObjetosVep;

	/**
	 * {@inherited}
	 */
	public JEditCampo getCampoObservado() {
		return campoObservado;
	}

	/**
	 * {@inherited}
	 */
	public List<JEditCampo> getCamposObservadores() {
		return camposObservadores;
	}

	/**
	 * {@inherited}
	 */
	public MetadadosObservadorCampoEdicaoVep getMetadadosObservador(
			final MetadadosObservadorCampoEdicaoVep metadadosObservador) {
		// The parameter is ignored and the stored metadata is returned.
		return this.metadadosObservador;
	}

	/**
	 * {@inherited}
	 */
	public void adicionarObservador(final JEditCampo observador) {
		camposObservadores.add(observador);
	}

	/**
	 * {@inherited}
	 */
	public void setCampoObservado(final JEditCampo campoObservado) {
		this.campoObservado = campoObservado;
		// Registering on the Informacao is what makes notificar fire. The field and its Informacao
		// must be non-null.
		campoObservado.getInformacao().addObservador(this);
	}

	/**
	 * {@inherited}
	 */
	public void setMetadadosObservador(
			final MetadadosObservadorCampoEdicaoVep metadadosObservador) {
		this.metadadosObservador = metadadosObservador;
	}

	/**
	 * {@inherited}
	 */
	public void notificar(final Object observado, final String nomePropriedade,
			final Object antigo, final Object novo) {
		// Se o nome da propriedade for "habilitado" ou "ReadOnly", significa que o evento não foi
		// provocado
		// porque o usuário digitou algo, mas porque algum processo interno alterou tais
		// propriedades
		// do campo. Nesse caso, não queremos chamar os observadores dos registros.
		if (nomePropriedade != null
				&& (nomePropriedade.equals("habilitado") || nomePropriedade.equals("ReadOnly") || nomePropriedade
						.equals("ComboReiniciado")))
			return;

		// Pega campo usando nome fornecido nos dados do serpro e nao o campo na tabela sob o foco do
		// mouse
		final Informacao objetoNegocio = (Informacao) observado;
		final String nomeCampo = objetoNegocio.getNomeCampo();

		// The first notification may be what resolves the panel.
		final Registro registroAtual = getPainel().getRegistroExibido();
		JEditCampo campo = null;
		// With a null name, campo stays null but both notifications are still sent.
		if (nomeCampo != null)
			campo = getPainel().obterCampoDaTela(nomeCampo);
		// Both overloads are always called. novo and antigo must be non-null.
		notificarAlteracao(nomeCampo, novo.toString(), antigo.toString(),
				registroAtual);
		notificarAlteracao(campo, nomeCampo, novo.toString(),
				antigo.toString(), registroAtual);
	}

	protected PainelRegistro getPainel() {
		// Resolved once. Without an observed field, it falls back to the first observer field,
		// which then must exist or get(0) throws.
		if (painel == null)
			if (campoObservado != null) {
				painel = PainelRegistro
						.obterPainelAPartirDoComponente(campoObservado);
			} else {
				painel = PainelRegistro
						.obterPainelAPartirDoComponente(camposObservadores
								.get(0));
			}
		return painel;
	}

	public void parametrizar(final Map<String, Object> parametros) {
	}

}
