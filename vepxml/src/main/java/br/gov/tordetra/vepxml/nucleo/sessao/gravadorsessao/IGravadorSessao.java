package br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Grava na sessão dados do registro lido ou editado; declarado no descritor, por registro.
 */
public interface IGravadorSessao extends IObjetoConfigurador
{

	/**
	 * Called for records both read and edited, always after parametrizar has run.
	 */
	void gravarDadosNaSessao(Registro registro);
}
