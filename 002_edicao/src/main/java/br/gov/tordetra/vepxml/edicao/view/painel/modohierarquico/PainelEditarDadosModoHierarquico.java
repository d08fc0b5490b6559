package br.gov.tordetra.vepxml.edicao.view.painel.modohierarquico;

import br.gov.tordetra.vepxml.edicao.controller.listener.model.IDadosRegistroModelListener;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModelEvent;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class PainelEditarDadosModoHierarquico extends JPanel implements IDadosRegistroModelListener, IPainelExibirRegistro {

	public PainelEditarDadosModoHierarquico(String string) {
		super();
	}

	public void dadosRegistroChanged(DadosRegistroModelEvent evt)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
	}

	public MetadadosRegistro getMetadadosRegistroExibido() {
		return null;
	}

	public DadosRegistroModel getModelRegistro() {
		return null;
	}

	public Registro getRegistroExibido() {
		return null;
	}

	public boolean isModoEdicao() {
		return false;
	}

	public void exibirRegistro(Registro registro, boolean modoEdicao) {
	}

	public List<Registro> getRegistrosAscendentes() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		return null;
	}

	@Override
	public Map<String, String> getPropriedadesRegistroExibido() {
		return null;
	}

	@Override
	public FabricaObjetosVep getFabricaObjetos() {
		return null;
	}

	@Override
	public boolean validarRegistroExibido() {
		return false;
	}

	@Override
	public void fechar() {
		
	}

}
