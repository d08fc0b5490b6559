/*
 * Snapshot of one change of the current record in DadosRegistroModel: the kind of change, the
 * record before and after, and the count and one-based position at that moment. The nested enum
 * also maps method names to event kinds.
 */
package br.gov.tordetra.vepxml.edicao.model;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.EventObject;

public class DadosRegistroModelEvent extends EventObject
{

	/**
	 * Holds the record that was current before the change, as passed in by setRegistroAtual.
	 */
	private Registro registroAtual;

	/**
	 * The record now current; null after the last record is deleted or when navigation finds none.
	 */
	private Registro registroNovo;

	private long quantidadeRegistros;

	private long indiceRegistro;

	private EnumEventosDadosRegistroModel evento;

	public DadosRegistroModelEvent(EnumEventosDadosRegistroModel evento, DadosRegistroModel source, Registro registroAtual, Registro registroNovo, long quantidadeRegistros, long indiceRegistro)
	{
		super(source);
		this.registroAtual = registroAtual;
		this.registroNovo = registroNovo;
		this.quantidadeRegistros = quantidadeRegistros;
		this.indiceRegistro = indiceRegistro;
		this.evento = evento;
	}

	public Registro getRegistroAtual()
	{
		return registroAtual;
	}

	public Registro getRegistroNovo()
	{
		return registroNovo;
	}

	public long getQuantidadeRegistros()
	{
		return quantidadeRegistros;
	}

	public long getIndiceRegistro()
	{
		return indiceRegistro;
	}

	public EnumEventosDadosRegistroModel getEvento()
	{
		return evento;
	}

	public enum EnumEventosDadosRegistroModel
	{
		INCLUIR, EXCLUIR, ATUALIZAR, NAVEGAR_PROXIMO, NAVEGAR_ANTERIOR, NAVEGAR_PRIMEIRO, NAVEGAR_ULTIMO, NAVEGAR_INDICE, NAO_DEFINIDO;
		/**
		 * Names not listed give NAO_DEFINIDO; a null name throws NullPointerException from the
		 * first equals call.
		 */
		public static EnumEventosDadosRegistroModel obterEvento(String nomeMetodo)
		{
			if (nomeMetodo.equals("getPrimeiroRegistro"))
				return NAVEGAR_PRIMEIRO;
			if (nomeMetodo.equals("getUltimoRegistro"))
				return NAVEGAR_ULTIMO;
			if (nomeMetodo.equals("getProximoRegistro"))
				return NAVEGAR_PROXIMO;
			if (nomeMetodo.equals("getRegistroNaPosicao"))
				return NAVEGAR_INDICE;
			if (nomeMetodo.equals("incluirRegistro"))
				return INCLUIR;
			if (nomeMetodo.equals("getRegistroAnterior"))
				return NAVEGAR_ANTERIOR;
			if (nomeMetodo.equals("excluirRegistroSelecionado"))
				return EXCLUIR;
			return NAO_DEFINIDO;
		}
	};
}
