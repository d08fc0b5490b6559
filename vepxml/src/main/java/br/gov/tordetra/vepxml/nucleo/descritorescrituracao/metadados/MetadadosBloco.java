package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.UtilLeituraDescritor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Bloco da escrituração: <code>&lt;bloco id="C" rotulo=""&gt;&lt;edicao exibir="true"/&gt;&lt;/bloco&gt;</code>.
 * Os seus registros são os que o indicam no atributo <code>bloco</code> (ou o herdam do pai).
 */
public class MetadadosBloco
{

	private final String id;

	private final String rotulo;

	private final MetadadosEdicaoBloco metadadosEdicao;

	private final List<MetadadosRegistro> metadadosRegistros = new ArrayList<MetadadosRegistro>();

	public MetadadosBloco(Element elemento)
	{
		id = UtilLeituraDescritor.obrigatorio(elemento, "id");
		rotulo = UtilLeituraDescritor.texto(elemento, "rotulo", "Bloco " + id);
		metadadosEdicao = new MetadadosEdicaoBloco(UtilLeituraDescritor.filho(elemento, "edicao"));
	}

	public String getId()
	{
		return id;
	}

	public String getRotulo()
	{
		return rotulo;
	}

	public MetadadosEdicaoBloco getMetadadosEdicao()
	{
		return metadadosEdicao;
	}

	/**
	 * @return os registros de primeiro nível do bloco (os que não têm pai no mesmo bloco), na ordem do arquivo
	 */
	public List<MetadadosRegistro> getMetadadosRegistros()
	{
		return metadadosRegistros;
	}
}
