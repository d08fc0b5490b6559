package br.gov.tordetra.vepxml.persistencia.h2;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Iterador sobre os IDs de uma consulta (lidos ao criar, em ordem de ID). Os registros são lidos por páginas de
 * <code>tamanhoPagina</code> e cada chamada devolve uma cópia nova. Posições a partir de 0 (ver
 * {@link IIteradorRegistroScrollable}).
 */
class IteradorRegistroScrollableH2 implements IIteradorRegistroScrollable
{

	private final PersistenciaH2 persistencia;

	private final MetadadosRegistro metadadosRegistro;

	private final int tamanhoPagina;

	/** IDs do resultado; <code>null</code> depois de fechar. */
	private List<Long> ids;

	private int posicao = -1;

	private final Map<Long, Registro> pagina = new HashMap<Long, Registro>();

	private long versaoPagina = -1;

	IteradorRegistroScrollableH2(PersistenciaH2 persistencia, MetadadosRegistro metadadosRegistro, List<Long> ids,
			long tamanhoPagina)
	{
		this.persistencia = persistencia;
		this.metadadosRegistro = metadadosRegistro;
		this.ids = ids;
		this.tamanhoPagina = (int) Math.max(1, Math.min(tamanhoPagina, 1000));
	}

	@Override
	public long getQuantidade()
	{
		return ids == null ? 0 : ids.size();
	}

	@Override
	public boolean isFechado()
	{
		return ids == null;
	}

	@Override
	public void fechar()
	{
		ids = null;
		pagina.clear();
	}

	@Override
	public Registro indice(long posicaoDesejada) throws ExcecaoAcessoPersistencia
	{
		if (posicaoDesejada < 0 || posicaoDesejada >= getIds().size())
		{
			return null;
		}
		posicao = (int) posicaoDesejada;
		return ler();
	}

	@Override
	public Registro primeiro() throws ExcecaoAcessoPersistencia
	{
		return indice(0);
	}

	@Override
	public Registro ultimo() throws ExcecaoAcessoPersistencia
	{
		return indice(getIds().size() - 1L);
	}

	@Override
	public Registro anterior() throws ExcecaoAcessoPersistencia
	{
		if (posicao >= 0)
		{
			posicao--;
		}
		return posicao >= 0 ? ler() : null;
	}

	@Override
	public boolean hasNext()
	{
		return ids != null && posicao + 1 < ids.size();
	}

	/**
	 * @throws ExcecaoVEPNaoChecada com a causa, se a leitura falhar
	 */
	@Override
	public Object next()
	{
		try
		{
			if (posicao < getIds().size())
			{
				posicao++;
			}
			return posicao < ids.size() ? ler() : null;
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			throw new ExcecaoVEPNaoChecada(e);
		}
	}

	@Override
	public void adicionarRegistro(Registro registro) throws ExcecaoAcessoPersistencia
	{
		List<Long> lista = getIds();
		persistencia.inserir(registro);
		lista.add(registro.getId());
		// o registro incluído passa a ser o atual, como o model o exibe
		posicao = lista.size() - 1;
	}

	@Override
	public void atualizarRegistro(Registro registro) throws ExcecaoAcessoPersistencia
	{
		persistencia.atualizar(registro);
	}

	@Override
	public void removerRegistro(Registro registro) throws ExcecaoAcessoPersistencia
	{
		int i = getIds().indexOf(registro.getId());
		persistencia.remover(registro);
		if (i >= 0)
		{
			ids.remove(i);
			if (i <= posicao)
			{
				posicao--;
			}
		}
	}

	private List<Long> getIds() throws ExcecaoAcessoPersistencia
	{
		if (ids == null)
		{
			throw new ExcecaoAcessoPersistencia("O iterador de registros " + metadadosRegistro.getId() + " está fechado.");
		}
		return ids;
	}

	/**
	 * @return uma cópia do registro da posição atual (lendo a sua página se preciso), ou <code>null</code> se ele não
	 *         existe mais
	 */
	private Registro ler() throws ExcecaoAcessoPersistencia
	{
		Long id = ids.get(posicao);
		if (versaoPagina != persistencia.getVersao() || !pagina.containsKey(id))
		{
			pagina.clear();
			versaoPagina = persistencia.getVersao();
			int inicio = posicao / tamanhoPagina * tamanhoPagina;
			pagina.putAll(persistencia.selecionarPorIds(metadadosRegistro,
					ids.subList(inicio, Math.min(inicio + tamanhoPagina, ids.size()))));
		}
		Registro lido = pagina.get(id);
		if (lido == null)
		{
			return null;
		}
		Registro copia = new Registro(lido.getIdPai(), metadadosRegistro, false);
		copia.setId(lido.getId());
		for (int i = 0; i < copia.getCampos().size(); i++)
		{
			copia.getCampos().get(i).setValor(lido.getCampos().get(i).getValor());
		}
		return copia;
	}
}
