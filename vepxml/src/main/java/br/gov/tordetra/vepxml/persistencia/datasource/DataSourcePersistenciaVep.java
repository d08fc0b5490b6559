package br.gov.tordetra.vepxml.persistencia.datasource;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Processo: Fonte de opções lida de uma tabela de registro da mesma escrituração.
 * <br>Parâmetros (via {@link #parametrizar(Map)}): <code>registro</code> (código do registro),
 * <code>campoCodigo</code> e <code>campoDescricao</code> (ids dos campos do código e da descrição).
 */
public class DataSourcePersistenciaVep implements IDataSource
{

	@Inject
	private IPersistencia persistencia;

	@Inject
	private DescritorEscrituracao descritor;

	private String idRegistro;

	private String campoCodigo;

	private String campoDescricao;

	private final List<FiltroCampoValorComparador> filtrosCondicao = new ArrayList<FiltroCampoValorComparador>();

	private String textoFiltro;

	/** Todos os itens lidos; <code>null</code> até a primeira consulta e depois de fechar. */
	private List<String[]> todos;

	/** Itens que passam no filtro de texto. */
	private List<String[]> itens;

	@Override
	public void parametrizar(Map<String, Object> parametros)
	{
		idRegistro = (String) parametros.get("registro");
		campoCodigo = (String) parametros.get("campoCodigo");
		campoDescricao = (String) parametros.get("campoDescricao");
		todos = null;
	}

	public MetadadosRegistro getMetadadosRegistro()
	{
		return descritor.getMetadadosRegistro(idRegistro);
	}

	/**
	 * @return as condições que os registros da fonte atendem (lista vazia: todos os registros do tipo)
	 */
	public List<FiltroCampoValorComparador> getFiltrosCondicao()
	{
		return filtrosCondicao;
	}

	public String getCampoCodigo()
	{
		return campoCodigo;
	}

	@Override
	public boolean implementaFiltro()
	{
		return true;
	}

	@Override
	public long getQtdeItens() throws ExcecaoAcessoPersistencia
	{
		return getItens().size();
	}

	@Override
	public String[] getItem(long indice) throws ExcecaoAcessoPersistencia
	{
		return getItens().get((int) indice);
	}

	@Override
	public void filtrar(String texto)
	{
		textoFiltro = texto == null || texto.trim().isEmpty() ? null : texto.trim().toLowerCase(Locale.ROOT);
		itens = null;
	}

	@Override
	public void fechar()
	{
		todos = null;
		itens = null;
	}

	private List<String[]> getItens() throws ExcecaoAcessoPersistencia
	{
		if (todos == null)
		{
			List<String[]> lidos = new ArrayList<String[]>();
			IIteradorRegistroScrollable scroll = persistencia.getRegistroDAO().selecionarScrollable(getMetadadosRegistro(),
					filtrosCondicao);
			for (Registro registro = scroll.primeiro(); registro != null; registro = (Registro) scroll.next())
			{
				lidos.add(new String[] { registro.getCampo(campoCodigo).getValor(),
						campoDescricao == null ? "" : registro.getCampo(campoDescricao).getValor() });
			}
			scroll.fechar();
			todos = lidos;
			itens = null;
		}
		if (itens == null)
		{
			itens = new ArrayList<String[]>();
			for (String[] item : todos)
			{
				if (textoFiltro == null || item[0].toLowerCase(Locale.ROOT).contains(textoFiltro)
						|| item[1].toLowerCase(Locale.ROOT).contains(textoFiltro))
				{
					itens.add(item);
				}
			}
		}
		return itens;
	}
}
