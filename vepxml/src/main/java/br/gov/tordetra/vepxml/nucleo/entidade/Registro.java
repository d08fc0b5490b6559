package br.gov.tordetra.vepxml.nucleo.entidade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Processo: Um registro da escrituração: um {@link Campo} por metadados de campo, na ordem do descritor.
 * <br>O identificador ({@link #getId()}) é o da tabela do registro na persistência e vale <code>null</code> enquanto o
 * registro não for gravado; o identificador do pai é o identificador do registro pai na tabela do pai (0 para os registros
 * raiz).
 */
public class Registro
{

	/** Identificador do campo que guarda o código do registro. */
	private static final String ID_CAMPO_REG = "REG";

	private final MetadadosRegistro metadadosRegistro;

	private final List<Campo> campos;

	private Long id;

	private long idPai;

	private boolean alterado;

	private boolean registroValido = true;

	/**
	 * Cria um registro novo, com os valores iniciais (ver {@link #Registro(long, MetadadosRegistro, boolean)}).
	 */
	public Registro(long idPai, MetadadosRegistro metadadosRegistro)
	{
		this(idPai, metadadosRegistro, true);
	}

	/**
	 * Cria um registro não persistido com um campo por metadados de campo, todos com valor "".
	 *
	 * @param idPai identificador do registro pai (0 se não houver)
	 * @param metadadosRegistro metadados do registro
	 * @param inicializarValores se verdadeiro, o campo "REG" (se existir) recebe o código do registro; falso quando os
	 *            valores vão ser lidos da persistência
	 */
	public Registro(long idPai, MetadadosRegistro metadadosRegistro, boolean inicializarValores)
	{
		this.idPai = idPai;
		this.metadadosRegistro = metadadosRegistro;
		List<Campo> lista = new ArrayList<Campo>();
		for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos())
		{
			Campo campo = new Campo(metadadosCampo);
			if (inicializarValores && ID_CAMPO_REG.equals(metadadosCampo.getId()))
			{
				campo.setValor(metadadosRegistro.getId());
			}
			lista.add(campo);
		}
		this.campos = Collections.unmodifiableList(lista);
	}

	/**
	 * @return o identificador na persistência, ou <code>null</code> se o registro não foi gravado
	 */
	public Long getId()
	{
		return id;
	}

	/**
	 * Usado pela persistência ao gravar, ler ou excluir o registro.
	 */
	public void setId(Long id)
	{
		this.id = id;
	}

	public long getIdPai()
	{
		return idPai;
	}

	public void setIdPai(long idPai)
	{
		this.idPai = idPai;
	}

	public MetadadosRegistro getMetadadosRegistro()
	{
		return metadadosRegistro;
	}

	/**
	 * @return os campos, na ordem do descritor (lista não modificável)
	 */
	public List<Campo> getCampos()
	{
		return campos;
	}

	/**
	 * @return o campo de identificador <code>idCampo</code>, ou <code>null</code> se não existir
	 */
	public Campo getCampo(String idCampo)
	{
		for (Campo campo : campos)
		{
			if (campo.getID().equals(idCampo))
			{
				return campo;
			}
		}
		return null;
	}

	/**
	 * @return verdadeiro se o registro tem linha na persistência (atualizar em vez de incluir)
	 */
	public boolean isPersistido()
	{
		return id != null;
	}

	public boolean isAlterado()
	{
		return alterado;
	}

	public void setAlterado(boolean alterado)
	{
		this.alterado = alterado;
	}

	public boolean isRegistroValido()
	{
		return registroValido;
	}

	public void setRegistroValido(boolean registroValido)
	{
		this.registroValido = registroValido;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(metadadosRegistro.getId()).append(" [ID=").append(id).append(", ID_PAI=")
				.append(idPai).append(']');
		for (Campo campo : campos)
		{
			sb.append(' ').append(campo.getID()).append('=').append(campo.getValor());
		}
		return sb.toString();
	}
}
