package br.gov.tordetra.vepxml.edicao.controller.abas;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * Classe singleton responsável por criar as abas indicadas por meio dos
 * criadores de abas.
 * 
 */
public class ControleCriacaoAbas {

	/**
	 * Created lazily by getSingleton on first use.
	 */
	private static ControleCriacaoAbas singleton;

	private ControleCriacaoAbas() {
		super();
	}

	/**
	 * Retorna uma interface para acesso aos métodos públicos desta classe.
	 * 
	 * @return
	 */
	public static ControleCriacaoAbas getSingleton() {

		if (singleton == null) {

			singleton = new ControleCriacaoAbas();
		}

		return singleton;
	}

	/**
	 * Método responsável por iniciar o processo de criação das abas.
	 * 
	 * @param configuracoesAbas
	 *            lista das configurações das abas a serem criadas.
	 * @param registroPai
	 * @param fabricaObjetos
	 * @return
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	public List<Aba> getAbas(List<ConfiguracaoAba> configuracoesAbas, Registro registroPai, FabricaObjetosVep fabricaObjetos) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		// Tabs are built in the order of the configurations' positions. The result never holds
		// null entries and may be empty.
		List<Aba> abas = new ArrayList<Aba>();

		// ordenando da lista das configurações das abas conforme o xml
		Collections.sort(configuracoesAbas, new Comparator<ConfiguracaoAba>() {

			@Override
			public int compare(ConfiguracaoAba config1, ConfiguracaoAba config2) {
				return Integer.compare(config1.getMetadadosRegistro().getMetadadosEdicaoRegistro().getPosicao(), config2.getMetadadosRegistro().getMetadadosEdicaoRegistro().getPosicao());
			}
		});

		for (ConfiguracaoAba configuracaoAba : configuracoesAbas) {
			// Configurations not marked for display, or without a tab creator, produce no tab.
			if (configuracaoAba.getMetadadosRegistro().getMetadadosEdicaoRegistro().isExibir() && configuracaoAba.getMetadadosRegistro().getMetadadosEdicaoRegistro().getMetadadosCriadorAbas() != null) {

				// criador de abas obtido pela fábrica de objetos
				ICriadorAbas criadorAbas = fabricaObjetos.getInstancia(configuracaoAba.getMetadadosRegistro().getMetadadosEdicaoRegistro().getMetadadosCriadorAbas());

				// A creator may return null, which it does when the type should not appear. It may
				// also return null entries. Both are skipped.
				List<Aba> abasCriador = criadorAbas.getAbas(configuracaoAba, registroPai);
				if (abasCriador != null) {
					for (Aba aba : abasCriador) {
						if (aba != null) {
							abas.add(aba);
						}
					}
				}
			}
		}

		return abas;
	}
}
