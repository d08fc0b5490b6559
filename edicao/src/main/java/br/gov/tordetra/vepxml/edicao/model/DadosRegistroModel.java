/*
 * Keeps a navigable view over the records of one record type, optionally limited to one parent's
 * children and to a filter, and notifies registered listeners whenever the current record changes.
 * A scrollable iterator from the persistence layer is opened lazily and reopened after being
 * closed; navigation, inclusion, deletion and updates all go through it. The model tracks its own
 * one-based position and record count next to that iterator.
 */
package br.gov.tordetra.vepxml.edicao.model;

import br.gov.tordetra.vepxml.edicao.controller.listener.model.IDadosRegistroModelListener;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModelEvent.EnumEventosDadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.List;

public class DadosRegistroModel
{

	protected IIteradorRegistroScrollable scroll;

	/**
	 * One-based position of the current record; the iterator is read at indice - 1. It stays 0
	 * until the first navigation.
	 */
	protected long indice = 0;

	/**
	 * Zero means no parent restriction; any other value selects only that parent's children.
	 */
	protected long idRegistroPai;

	protected Registro registroAtual;

	protected MetadadosRegistro metadadosRegistro;

	protected List<IDadosRegistroModelListener> listeners = new ArrayList<IDadosRegistroModelListener>();

	/**
	 * Count loaded when the iterator opens, then adjusted locally on inclusion and deletion; it is
	 * the count that events carry.
	 */
	protected long quantidadeRegistros;

	protected IPersistencia persistenciaEscrituracao;

	protected List<FiltroCampoValorComparador> filtro;

	/**
	 * Stores the arguments only; the iterator is not opened until the first call that needs it.
	 */
	public DadosRegistroModel(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro, Long idRegistroPai, List<FiltroCampoValorComparador> filtro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
	{
		this.persistenciaEscrituracao = persistenciaEscrituracao;
		this.filtro = filtro;
		this.metadadosRegistro = metadadosRegistro;
		this.idRegistroPai = idRegistroPai;

	}

	protected void abrirScroll() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
	{
		if (idRegistroPai != 0)
			scroll = persistenciaEscrituracao.getRegistroDAO().selecionarRegistrosFilhosScrollable(metadadosRegistro, idRegistroPai, filtro, 100L);
		else
			scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro, filtro, 100L);

		quantidadeRegistros = scroll.getQuantidade();
	}

	public List<FiltroCampoValorComparador> getFiltro()
	{
		return filtro;
	}

	public IPersistencia getPersistenciaEscrituracao()
	{
		return persistenciaEscrituracao;
	}

	/**
	 * Opens the iterator on first use and again whenever it is found closed, for example after
	 * fechar.
	 */
	protected IIteradorRegistroScrollable getScroll() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		if (scroll == null || scroll.isFechado())
			abrirScroll();
		return scroll;
	}

	public void adicionarListener(IDadosRegistroModelListener listener)
	{
		listeners.add(listener);
	}

	public List<IDadosRegistroModelListener> getListeners()
	{
		return listeners;
	}

	/**
	 * Listeners run in the order they were added; an exception from one propagates and the rest
	 * are not notified.
	 */
	protected void dispararEvento(DadosRegistroModelEvent evento) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
	{
		for (IDadosRegistroModelListener listener : listeners)
		{
			listener.dadosRegistroChanged(evento);
		}

	}

	public long getIndiceRegistroSelecionado()
	{
		return indice;
	}

	/**
	 * Asks the iterator on every call, opening it if needed, instead of using the locally adjusted
	 * field.
	 */
	public long getQuantidadeRegistros() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		return getScroll().getQuantidade();
	}

	/**
	 * Example: position 3 reads iterator index 2, makes it current and fires NAVEGAR_INDICE with
	 * indice already set to 3.
	 */
	public Registro getRegistroNaPosicao(long indice) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		this.indice = indice;
		setRegistroAtual(getScroll().indice(indice - 1), EnumEventosDadosRegistroModel.NAVEGAR_INDICE);
		return getRegistroAtual();
	}

	public Registro getRegistroOriginal() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		return getScroll().indice(indice - 1);
	}

	public Registro getRegistroSemDispararListeners(long indice) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		return getScroll().indice(indice);
	}

	public Registro getProximoRegistro() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
	{
		// The position moves forward before the fetch, with no upper bound check, so the event
		// already carries the new position.
		indice++;
		setRegistroAtual((Registro) getScroll().next(), EnumEventosDadosRegistroModel.NAVEGAR_PROXIMO);
		return getRegistroAtual();
	}

	public Registro getPrimeiroRegistro() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		Registro registro = getScroll().primeiro();
		// When the iterator yields no record, the position keeps its old value and the event
		// carries a null record.
		if (registro != null)
			indice = 1;
		setRegistroAtual(registro, EnumEventosDadosRegistroModel.NAVEGAR_PRIMEIRO);
		return getRegistroAtual();
	}

	public Registro getUltimoRegistro() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		indice = getQuantidadeRegistros();
		setRegistroAtual(getScroll().ultimo(), EnumEventosDadosRegistroModel.NAVEGAR_ULTIMO);
		return getRegistroAtual();
	}

	public Registro getRegistroAnterior() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		// The position never drops below 1, but the iterator is still asked for its previous
		// record.
		if (indice > 1)
			indice--;
		setRegistroAtual(getScroll().anterior(), EnumEventosDadosRegistroModel.NAVEGAR_ANTERIOR);
		return getRegistroAtual();
	}

	public Registro getRegistroAtual()
	{
		return registroAtual;
	}

	public Registro incluirRegistro() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
	{
		// Example: with 4 records, the new one makes the count 5 and sets the position to 5, the
		// last slot.
		Registro registro = new Registro(idRegistroPai, metadadosRegistro);
		getScroll().adicionarRegistro(registro);
		registro.setAlterado(false);
		quantidadeRegistros++;
		indice = quantidadeRegistros;
		setRegistroAtual(registro, EnumEventosDadosRegistroModel.INCLUIR);
		return registro;
	}

	public void incluirRegistro(Registro registro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
	{

		if (idRegistroPai != 0)
			registro.setIdPai(idRegistroPai);
		getScroll().adicionarRegistro(registro);
		registro.setAlterado(false);
		quantidadeRegistros++;
		indice = quantidadeRegistros;
		setRegistroAtual(registro, EnumEventosDadosRegistroModel.INCLUIR);
	}

	public void atualizarRegistro(Registro registro) throws ExcecaoAcessoPersistencia
	{
		getScroll().atualizarRegistro(registro);
		registro.setAlterado(false);
	}

	public void excluirRegistro(Registro registro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
	{
		// Only persisted records are removed from storage; the count and position still drop for a
		// record that was never saved.
		if (registro != null && registro.isPersistido())
			getScroll().removerRegistro(registro);
		if (quantidadeRegistros > 0)
		{
			quantidadeRegistros--;
			indice--;
		}
		// Example: deleting position 3 of 3 leaves 2 records, and position 2 is reloaded; deleting
		// position 1 of 3 gives position 0, so the first record loads; deleting the only record
		// fires EXCLUIR with null. The first two cases fire navigation events, not EXCLUIR.
		if (indice > 0)
			getRegistroNaPosicao(indice);
		else if (quantidadeRegistros > 0)
			getPrimeiroRegistro();
		else
			setRegistroAtual(null, EnumEventosDadosRegistroModel.EXCLUIR);
	}

	/**
	 * Callers update indice and quantidadeRegistros before calling, because the event copies both
	 * at this moment along with the previous and new record.
	 */
	protected void setRegistroAtual(Registro registro, EnumEventosDadosRegistroModel evento) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
	{

		Registro registroAntigo = registroAtual;
		registroAtual = registro;
		dispararEvento(new DadosRegistroModelEvent(evento, this, registroAntigo, registro, quantidadeRegistros, indice));
	}

	public void persistir(Registro registro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
	{

		// Unsaved records are added and saved ones updated, as decided by isPersistido; null is
		// ignored.
		if (registro != null)
		{
			if (!registro.isPersistido())
				getScroll().adicionarRegistro(registro);
			else
				getScroll().atualizarRegistro(registro);
			registro.setAlterado(false);
		}
	}

	public void excluirTodosRegistros() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		Registro registro = getScroll().primeiro();
		while (registro != null)
		{
			getScroll().removerRegistro(registro);
			registro = (Registro) getScroll().next();
		}

	}

	/**
	 * The position comes from a storage query that uses the model's filter, not from the iterator.
	 */
	public long getIndiceRegistro(Registro registro) throws ExcecaoAcessoPersistencia
	{
		return persistenciaEscrituracao.getRegistroDAO().selecionarPosicaoRegistro(registro.getMetadadosRegistro(), registro.getId(), registro.getIdPai(), filtro);

	}

	public long getIdRegistroPai()
	{
		return idRegistroPai;
	}

	public boolean existeRegistroFilho(Registro registro) throws ExcecaoAcessoPersistencia
	{
		boolean existeRegistroFilho = false;

		// Stops at the first child record type that has a child; a type with no child types gives
		// false.
		for (MetadadosRegistro metadadosRegistro : registro.getMetadadosRegistro().getMetadadosRegistros())
		{
			existeRegistroFilho = existeRegistroFilho(metadadosRegistro, registro.getId());
			if (existeRegistroFilho)
				break;
		}
		return existeRegistroFilho;
	}

	public boolean existeRegistroFilho(MetadadosRegistro metadadosRegistro, Long idRegistroPai) throws ExcecaoAcessoPersistencia
	{
		// Builds its own filter on the parent id field, ignoring the model's filter, and counts
		// directly in storage.
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		filtro.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getNomeCampo(), String.valueOf(idRegistroPai), EnumComparadores.IGUAL));
		return persistenciaEscrituracao.getRegistroDAO().selecionarQuantidadeRegistros(metadadosRegistro, filtro) > 0;
	}

	public void fechar() throws ExcecaoAcessoPersistencia
	{
		if (scroll != null)
			scroll.fechar();
	}

	public List<Registro> getRegistrosAscendentes(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		List<Registro> registros = persistenciaEscrituracao.getRegistroDAO().selecionarRegistrosAscendentes(registro);
		// The same list from storage is handed to UtilEdicao and then returned, so any pruning it
		// does shows in the result.
		UtilEdicao.manterNaListaDeRegistrosApenasOsRegistrosExibiveis(registros);
		return registros;
	}

	public void refresh() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
	{
		// Reopening reloads the count, while indice and registroAtual keep their values.
		fechar();
		abrirScroll();
	}

}
