package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Registro da escrituração:
 * <code>&lt;registro id="" rotulo="" descricao="" bloco="" ocorrencia="MUITOS_POR_PAI" obrigatoriedade="FACULTATIVO"
 * chave="A,B"&gt;</code>, com os filhos campo, registro (os registros filhos), edicao, rotulo, validador,
 * obrigatoriedade (a classe de FACULTATIVO_COM_CLASSE), gravadorSessao, modificadorObrigatoriedade,
 * observadorLeitura e outro. O bloco é herdado do registro pai quando não informado.
 */
public class MetadadosRegistro
{

	private final String id;

	private final String rotulo;

	private final String descricao;

	private final MetadadosRegistro metadadosRegistroPai;

	private final MetadadosBloco bloco;

	private final int nivel;

	private final EnumTipoOcorrencia tipoOcorrencia;

	private final EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade;

	private final String[] chave;

	private final Map<String, String[]> outros;

	private final List<MetadadosCampo> metadadosCampos = new ArrayList<MetadadosCampo>();

	private final List<MetadadosRegistro> metadadosRegistros = new ArrayList<MetadadosRegistro>();

	private final List<MetadadosRotulo> metadadosRotulos = new ArrayList<MetadadosRotulo>();

	private final List<MetadadosValidador> validadores = new ArrayList<MetadadosValidador>();

	private final MetadadosObjetoConfigurador metadadoObrigatoriedade;

	private final List<MetadadosGravadorSessao> metadadosGravadorSessao = new ArrayList<MetadadosGravadorSessao>();

	private final List<MetadadosModificadorObrigatoriedade> metadadosModificadorObrigatoriedade = new ArrayList<MetadadosModificadorObrigatoriedade>();

	private final List<MetadadosObservadorLeituraRegistro> metadadosObservadorLeituraRegistro = new ArrayList<MetadadosObservadorLeituraRegistro>();

	private final MetadadosEdicaoRegistro metadadosEdicaoRegistro;

	/**
	 * Lê o registro e, recursivamente, os seus filhos.
	 *
	 * @param elemento o elemento <code>registro</code>
	 * @param pai o registro pai, ou <code>null</code> para um registro raiz
	 * @param blocos os blocos do descritor por id; o registro entra no seu bloco quando é de primeiro nível nele
	 * @param lidos recebe este registro e os seus descendentes, na ordem do arquivo
	 */
	public MetadadosRegistro(Element elemento, MetadadosRegistro pai, Map<String, MetadadosBloco> blocos, List<MetadadosRegistro> lidos)
	{
		id = UtilLeituraDescritor.obrigatorio(elemento, "id");
		rotulo = UtilLeituraDescritor.texto(elemento, "rotulo", id);
		descricao = UtilLeituraDescritor.texto(elemento, "descricao", rotulo);
		metadadosRegistroPai = pai;
		nivel = pai == null ? 1 : pai.nivel + 1;
		String idBloco = UtilLeituraDescritor.texto(elemento, "bloco", pai == null ? null : pai.bloco.getId());
		bloco = blocos.get(idBloco);
		if (bloco == null)
		{
			throw UtilLeituraDescritor.erro(elemento, idBloco == null ? "registro raiz sem o atributo bloco" : "bloco desconhecido: " + idBloco);
		}
		if (pai == null || pai.bloco != bloco)
		{
			bloco.getMetadadosRegistros().add(this);
		}
		tipoOcorrencia = UtilLeituraDescritor.enumeracao(elemento, "ocorrencia", EnumTipoOcorrencia.class, EnumTipoOcorrencia.MUITOS_POR_PAI);
		tipoObrigatoriedade = UtilLeituraDescritor.enumeracao(elemento, "obrigatoriedade", EnumTipoObrigatoriedadeRegistro.class,
				EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		chave = UtilLeituraDescritor.lista(elemento, "chave");
		outros = UtilLeituraDescritor.outros(elemento);
		Set<String> rotulos = new HashSet<String>();
		for (Element campo : UtilLeituraDescritor.filhos(elemento, "campo"))
		{
			MetadadosCampo metadadosCampo = new MetadadosCampo(campo, metadadosCampos.size());
			if (getMetadadosCampo(metadadosCampo.getId()) != null || !rotulos.add(metadadosCampo.getRotulo()))
			{
				throw UtilLeituraDescritor.erro(campo, "id ou rótulo repetido no registro " + id);
			}
			metadadosCampos.add(metadadosCampo);
		}
		for (Element rotuloLivre : UtilLeituraDescritor.filhos(elemento, "rotulo"))
		{
			metadadosRotulos.add(new MetadadosRotulo(rotuloLivre));
		}
		for (Element validador : UtilLeituraDescritor.filhos(elemento, "validador"))
		{
			validadores.add(new MetadadosValidador(validador, EnumTipoValidador.VALIDADOR_APOS_LEITURA_REGISTRO));
		}
		Element obrigatoriedade = UtilLeituraDescritor.filho(elemento, "obrigatoriedade");
		metadadoObrigatoriedade = obrigatoriedade == null ? null : new MetadadosObjetoConfigurador(obrigatoriedade);
		if (metadadoObrigatoriedade == null && tipoObrigatoriedade == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE)
		{
			throw UtilLeituraDescritor.erro(elemento, "FACULTATIVO_COM_CLASSE sem o elemento <obrigatoriedade classe=\"\"/>");
		}
		for (Element gravador : UtilLeituraDescritor.filhos(elemento, "gravadorSessao"))
		{
			metadadosGravadorSessao.add(new MetadadosGravadorSessao(gravador));
		}
		for (Element modificador : UtilLeituraDescritor.filhos(elemento, "modificadorObrigatoriedade"))
		{
			metadadosModificadorObrigatoriedade.add(new MetadadosModificadorObrigatoriedade(modificador));
		}
		for (Element observador : UtilLeituraDescritor.filhos(elemento, "observadorLeitura"))
		{
			metadadosObservadorLeituraRegistro.add(new MetadadosObservadorLeituraRegistro(observador));
		}
		metadadosEdicaoRegistro = new MetadadosEdicaoRegistro(UtilLeituraDescritor.filho(elemento, "edicao"), lidos.size());
		verificarCampos(elemento);
		lidos.add(this);
		for (Element filho : UtilLeituraDescritor.filhos(elemento, "registro"))
		{
			metadadosRegistros.add(new MetadadosRegistro(filho, this, blocos, lidos));
		}
	}

	/**
	 * Verifica se os campos citados pela chave, validadores, observadores e pesquisa existem no registro.
	 */
	private void verificarCampos(Element elemento)
	{
		List<String> citados = new ArrayList<String>();
		List<MetadadosValidador> todosValidadores = new ArrayList<MetadadosValidador>(validadores);
		for (MetadadosCampo campo : metadadosCampos)
		{
			todosValidadores.addAll(campo.getMetadadosValidadores());
		}
		for (MetadadosValidador validador : todosValidadores)
		{
			citados.add(validador.getCampoMsg());
			citados.addAll(List.of(validador.getOutrosCamposEnvolvidosValidacao()));
		}
		for (MetadadosObservadorCampoEdicaoVep observador : metadadosEdicaoRegistro.getMetadadosObservadoresCampoEdicao())
		{
			citados.add(observador.getCampoObservado());
			citados.addAll(List.of(observador.getCamposObservadores() == null ? new String[0] : observador.getCamposObservadores()));
		}
		if (chave != null)
		{
			citados.addAll(List.of(chave));
		}
		if (metadadosEdicaoRegistro.getMetadadosPesquisa() != null)
		{
			citados.addAll(List.of(metadadosEdicaoRegistro.getMetadadosPesquisa().getCamposExibidos()));
		}
		for (String idCampo : citados)
		{
			if (idCampo != null && getMetadadosCampo(idCampo) == null)
			{
				throw UtilLeituraDescritor.erro(elemento, "campo desconhecido: " + idCampo);
			}
		}
	}

	public String getId()
	{
		return id;
	}

	public String getRotulo()
	{
		return rotulo;
	}

	public String getDescricao()
	{
		return descricao;
	}

	/**
	 * @return 1 para um registro raiz, mais 1 a cada ascendente
	 */
	public int getNivel()
	{
		return nivel;
	}

	/**
	 * @return o registro pai, ou <code>null</code> para um registro raiz
	 */
	public MetadadosRegistro getMetadadosRegistroPai()
	{
		return metadadosRegistroPai;
	}

	/**
	 * @return os registros filhos, na ordem do arquivo (lista vazia quando não há)
	 */
	public List<MetadadosRegistro> getMetadadosRegistros()
	{
		return metadadosRegistros;
	}

	/**
	 * @return os campos, na ordem do arquivo; o mesmo que {@link #getMetadadosCampos()}
	 */
	public List<MetadadosCampo> getCampos()
	{
		return metadadosCampos;
	}

	public List<MetadadosCampo> getMetadadosCampos()
	{
		return metadadosCampos;
	}

	/**
	 * @return o campo com o id, ou <code>null</code> quando não existe
	 */
	public MetadadosCampo getMetadadosCampo(String idCampo)
	{
		for (MetadadosCampo campo : metadadosCampos)
		{
			if (campo.getId().equals(idCampo))
			{
				return campo;
			}
		}
		return null;
	}

	public List<MetadadosRotulo> getMetadadosRotulos()
	{
		return metadadosRotulos;
	}

	/**
	 * @return as informações adicionais (ex.: insets, somenteleitura), ou <code>null</code>
	 */
	public Map<String, String[]> getOutros()
	{
		return outros;
	}

	public EnumTipoObrigatoriedadeRegistro getTipoObrigatoriedade()
	{
		return tipoObrigatoriedade;
	}

	public EnumTipoOcorrencia getTipoOcorrencia()
	{
		return tipoOcorrencia;
	}

	/**
	 * @return os ids dos campos que identificam o registro entre os irmãos, ou <code>null</code>
	 */
	public String[] getChave()
	{
		return chave;
	}

	/**
	 * @return os validadores do registro do tipo informado (lista vazia quando não há)
	 */
	public List<MetadadosValidador> getValidadores(EnumTipoValidador tipo)
	{
		List<MetadadosValidador> doTipo = new ArrayList<MetadadosValidador>();
		for (MetadadosValidador validador : validadores)
		{
			if (validador.getTipoValidador() == tipo)
			{
				doTipo.add(validador);
			}
		}
		return doTipo;
	}

	/**
	 * @return a classe de obrigatoriedade (registro FACULTATIVO_COM_CLASSE), ou <code>null</code>
	 */
	public MetadadosObjetoConfigurador getMetadadoObrigatoriedade()
	{
		return metadadoObrigatoriedade;
	}

	public List<MetadadosModificadorObrigatoriedade> getMetadadosModificadorObrigatoriedade()
	{
		return metadadosModificadorObrigatoriedade;
	}

	public List<MetadadosGravadorSessao> getMetadadosGravadorSessao()
	{
		return metadadosGravadorSessao;
	}

	public List<MetadadosObservadorLeituraRegistro> getMetadadosObservadorLeituraRegistro()
	{
		return metadadosObservadorLeituraRegistro;
	}

	public MetadadosEdicaoRegistro getMetadadosEdicaoRegistro()
	{
		return metadadosEdicaoRegistro;
	}

	@Override
	public String toString()
	{
		return descricao;
	}
}
