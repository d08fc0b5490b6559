package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Observa cada registro lido; declarado no descritor, por registro.
 */
public interface IObservadorLeituraRegistro extends IObjetoConfigurador
{

	/**
	 * Called only after parametrizar has given the observer its declared parameters.
	 */
	void registroLido(Registro registro);
}
