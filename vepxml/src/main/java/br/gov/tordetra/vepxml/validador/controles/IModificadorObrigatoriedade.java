package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.IObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Altera a obrigatoriedade guardada pelo {@link IGerenteObrigatoriedade} conforme os valores do registro lido;
 * declarado no descritor, por registro.
 */
public interface IModificadorObrigatoriedade extends IObjetoConfigurador
{

	void registroLido(Registro registro);
}
