/*
 * Specialises the record search panel for picking a record: parent id is fixed at 0 and the button
 * panel is always shown. Its properties come from a given display panel or a given map, and the
 * selection is read from the tabular panel built during construction.
 */
package br.gov.tordetra.vepxml.edicao.view.pesquisa.datasource;

import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.PainelPesquisarRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PainelPesquisarDadosCadastrais extends PainelPesquisarRegistro {
	
	private static final long serialVersionUID = 4506253228283797516L;
	
	protected IPainelExibirRegistro painelExibirRegistroDaEscrituracao; 

	public PainelPesquisarDadosCadastrais(MetadadosRegistro metadadosRegistro, 
			FabricaObjetosVep fabricaObjetos, 
			IPersistencia persistenciaEscrituracao, boolean modoEdicao, IPainelExibirRegistro painelExibirRegistroDaEscrituracao){
		// An empty filter list means the filter notice and filter text are not added.
		this(metadadosRegistro, fabricaObjetos, persistenciaEscrituracao, modoEdicao, painelExibirRegistroDaEscrituracao, new ArrayList<FiltroCampoValorComparador>());
	}
	
	public PainelPesquisarDadosCadastrais(MetadadosRegistro metadadosRegistro, 
			FabricaObjetosVep fabricaObjetos, 
			IPersistencia persistenciaEscrituracao, 
			boolean modoEdicao, IPainelExibirRegistro painelExibirRegistroDaEscrituracao, List<FiltroCampoValorComparador> filtros) {
		// The display panel is dereferenced before this constructor body runs, so it must be
		// non-null. The field below is set only after initialize has already run in the super
		// constructor.
		super(metadadosRegistro, Long.valueOf(0), filtros, fabricaObjetos, persistenciaEscrituracao, modoEdicao, painelExibirRegistroDaEscrituracao.getPropriedadesRegistroExibido(), true);
		this.painelExibirRegistroDaEscrituracao = painelExibirRegistroDaEscrituracao;
	}

	public PainelPesquisarDadosCadastrais(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, IPersistencia persistenciaEscrituracao, boolean modoEdicao, Map<String, String> propriedades, List<FiltroCampoValorComparador> filtros) {
		// This path leaves painelExibirRegistroDaEscrituracao unset.
		super(metadadosRegistro, Long.valueOf(0), filtros, fabricaObjetos, persistenciaEscrituracao, modoEdicao, propriedades, true);		
	}
	
	public Registro getRegistroSelecionado() {
		// Returns whatever record the table currently shows as selected.
		return painelExibirRegistrosTabular.getRegistroExibido();
	}
}
