/*
 * Carries the record metadata, record properties and edit mode that a tab creator reads to build
 * its tabs. All three are fixed at construction, and ControleCriacaoAbas sorts configurations by
 * the metadata's editing position.
 */
package br.gov.tordetra.vepxml.edicao.controller.abas;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.Map;

public class ConfiguracaoAba {

	/*
	 * atributos utilizados para montar os componentes swing implicados(ou não)
	 * na criação das abas.
	 */

	protected MetadadosRegistro metadadosRegistro;
	/**
	 * Passed on by CriadorAbaPorRegistro to the title generator and to the panel it builds.
	 */
	protected Map<String, String> propriedadesRegistro;
	/**
	 * When false, CriadorAbaPorRegistro returns no tab for a record type that has no records.
	 */
	protected boolean modoEdicao;

	public ConfiguracaoAba(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro, boolean modoEdicao) {
		this.metadadosRegistro = metadadosRegistro;
		this.propriedadesRegistro = propriedadesRegistro;
		this.modoEdicao = modoEdicao;
	}

	public MetadadosRegistro getMetadadosRegistro() {
		return metadadosRegistro;
	}

	public Map<String, String> getPropriedadesRegistro() {
		return propriedadesRegistro;
	}

	public boolean isModoEdicao() {
		return modoEdicao;
	}

	@Override
	public String toString() {
		return "ConfiguracaoAba [metadadosRegistro=" + metadadosRegistro + ", "
				+ "propriedadesRegistro=" + propriedadesRegistro + ", "
				+ "modoEdicao=" + modoEdicao + "]";
	}

}
