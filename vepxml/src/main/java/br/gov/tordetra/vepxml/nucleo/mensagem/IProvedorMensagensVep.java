package br.gov.tordetra.vepxml.nucleo.mensagem;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

/**
 * Provedor das mensagens declaradas no configurador do descritor da escrituração.
 */
public interface IProvedorMensagensVep extends IProvedorMensagem
{
}
