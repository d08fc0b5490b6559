package br.gov.tordetra.vepxml.edicao.geradortitulo;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.Map;

/**
 * Each method receives the record metadata and its properties map; the implementation shown
 * accepts a null map.
 */
public interface IGeradorTitulo
{

	/**
	 * Titulo que vai nas abas da acao navegar
	 */
	String getTitulo(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro);

	/**
	 * O texto das abas da situacaoJanela dos formularios de extração, edição e tabelas.
	 */
	String getTextoAjuda(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro);

	/**
	 * Texto que vai nas abas da ação da árvore
	 */
	String getTituloAba(MetadadosRegistro metadadosRegistro, Map<String, String> propriedadesRegistro);
}
