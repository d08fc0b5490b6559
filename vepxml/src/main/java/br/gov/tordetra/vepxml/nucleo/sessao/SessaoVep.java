package br.gov.tordetra.vepxml.nucleo.sessao;

import java.util.HashMap;
import java.util.Map;

/**
 * Sessão de uma escrituração aberta: objetos guardados por chave (aceita valores nulos).
 */
public class SessaoVep
{

	private final Map<String, Object> objetos = new HashMap<String, Object>();

	public void putObjetoNaSessao(String chave, Object objeto)
	{
		objetos.put(chave, objeto);
	}

	public Object getObjetoNaSessao(String chave)
	{
		return objetos.get(chave);
	}
}
