package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Campo de um registro:
 * <code>&lt;campo id="" rotulo="" descricao="" tipo="CARACTER" tamanho="0" casasDecimais="0" tamanhoFixo="false"
 * obrigatoriedade="FACULTATIVO"&gt;</code> com os filhos opcionais valorValido, validador, outro e edicao.
 * Sem o atributo <code>componente</code> na edição, o componente segue o tipo: lista de valores → COMBO_EDIT_CODIGO
 * (ou COMBO_EDIT_COLECAO com dataSource), DATA → DATA, NUMERICO → INTEIRO ou DECIMAL (com casas decimais),
 * NUMERICO_COM_SINAL → DECIMAL_COM_SINAL, CARACTER → TEXTO.
 */
public class MetadadosCampo
{

	private final String id;

	private final String rotulo;

	private final String descricao;

	private final EnumTipoCampo tipo;

	private final int tamanho;

	private final int casasDecimais;

	private final boolean tamanhoFixo;

	private final EnumTipoObrigatoriedadeCampo obrigatoriedade;

	private final MetadadosValorValido metadadosValorValido;

	private final List<MetadadosValidador> metadadosValidadores = new ArrayList<MetadadosValidador>();

	private final Map<String, String[]> outros;

	private final MetadadosEdicaoCampo metadadosEdicao;

	/**
	 * @param elemento o elemento <code>campo</code>
	 * @param ordem posição do campo no registro (linha padrão no painel)
	 */
	public MetadadosCampo(Element elemento, int ordem)
	{
		id = UtilLeituraDescritor.obrigatorio(elemento, "id");
		rotulo = UtilLeituraDescritor.texto(elemento, "rotulo", id);
		descricao = UtilLeituraDescritor.texto(elemento, "descricao", rotulo);
		tipo = UtilLeituraDescritor.enumeracao(elemento, "tipo", EnumTipoCampo.class, EnumTipoCampo.CARACTER);
		tamanho = UtilLeituraDescritor.inteiro(elemento, "tamanho", 0);
		casasDecimais = UtilLeituraDescritor.inteiro(elemento, "casasDecimais", 0);
		tamanhoFixo = UtilLeituraDescritor.logico(elemento, "tamanhoFixo", false);
		obrigatoriedade = UtilLeituraDescritor.enumeracao(elemento, "obrigatoriedade", EnumTipoObrigatoriedadeCampo.class,
				EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		Element valorValido = UtilLeituraDescritor.filho(elemento, "valorValido");
		metadadosValorValido = valorValido == null ? null : new MetadadosValorValido(valorValido);
		for (Element validador : UtilLeituraDescritor.filhos(elemento, "validador"))
		{
			metadadosValidadores.add(new MetadadosValidador(validador, EnumTipoValidador.VALIDADOR_CAMPO));
		}
		outros = UtilLeituraDescritor.outros(elemento);
		metadadosEdicao = new MetadadosEdicaoCampo(UtilLeituraDescritor.filho(elemento, "edicao"), getComponentePadrao(), ordem);
	}

	private int getComponentePadrao()
	{
		if (metadadosValorValido != null)
		{
			return metadadosValorValido.isUsaDataSource() ? 14 : 13;
		}
		switch (tipo)
		{
			case DATA:
				return 3;
			case NUMERICO:
				return casasDecimais > 0 ? 6 : 4;
			case NUMERICO_COM_SINAL:
				return 7;
			default:
				return 1;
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

	public EnumTipoCampo getTipo()
	{
		return tipo;
	}

	/**
	 * @return o tamanho máximo, ou 0 quando não informado
	 */
	public int getTamanho()
	{
		return tamanho;
	}

	public int getCasasDecimais()
	{
		return casasDecimais;
	}

	public boolean isTamanhoFixo()
	{
		return tamanhoFixo;
	}

	public EnumTipoObrigatoriedadeCampo getObrigatoriedade()
	{
		return obrigatoriedade;
	}

	/**
	 * @return os valores válidos, ou <code>null</code> quando o campo não tem lista de valores
	 */
	public MetadadosValorValido getMetadadosValorValido()
	{
		return metadadosValorValido;
	}

	public List<MetadadosValidador> getMetadadosValidadores()
	{
		return metadadosValidadores;
	}

	/**
	 * @return as informações adicionais (<code>&lt;outro id="" valores=""/&gt;</code>), ou <code>null</code>
	 */
	public Map<String, String[]> getOutros()
	{
		return outros;
	}

	public MetadadosEdicaoCampo getMetadadosEdicao()
	{
		return metadadosEdicao;
	}

	@Override
	public String toString()
	{
		return rotulo;
	}
}
