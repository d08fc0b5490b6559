package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.ConfiguradorDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoNoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoDescritorEscrituracaoMalFormado;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Descritor da escrituração: os blocos, registros e campos do leiaute, com os metadados da edição e o configurador.
 * É lido uma vez de um arquivo XML por {@link #ler(InputStream)} e entregue aos módulos.
 */
public class DescritorEscrituracao
{

	private final ConfiguradorDescritor configurador;

	private final List<MetadadosBloco> listaMetadadosBloco = new ArrayList<MetadadosBloco>();

	private final Map<String, MetadadosRegistro> registros = new HashMap<String, MetadadosRegistro>();

	private final List<String> listaIdRegistros = new ArrayList<String>();

	private final MetadadosEdicaoDescritor metadadosEdicaoDescritor;

	/**
	 * Lê o descritor de um arquivo XML neste formato (atributos omitidos assumem o padrão indicado em cada classe de
	 * metadados; listas separadas por vírgulas):
	 *
	 * <pre>
	 * &lt;descritor&gt;
	 *   &lt;configurador inserirRegistroFilhoComUmClick="false"&gt;
	 *     &lt;mensagem id="" texto="... {0} ..."/&gt;
	 *     &lt;dataSource id="" classe=""&gt;&lt;parametro nome="" valor=""/&gt;&lt;/dataSource&gt;
	 *     &lt;criadorNoDefault classe=""/&gt;  &lt;criadorNos id="" classe=""/&gt;
	 *   &lt;/configurador&gt;
	 *   &lt;bloco id="0" rotulo=""&gt;&lt;edicao exibir="true"/&gt;&lt;/bloco&gt;
	 *   &lt;registro id="0000" rotulo="" descricao="" bloco="0" ocorrencia="UM_POR_ARQUIVO" obrigatoriedade="OBRIGATORIO" chave=""&gt;
	 *     &lt;campo id="REG" rotulo="" descricao="" tipo="CARACTER" tamanho="4" casasDecimais="0" tamanhoFixo="true" obrigatoriedade="OBRIGATORIO"&gt;
	 *       &lt;valorValido dataSource="" tamanhoMaiorCodigo=""&gt;&lt;valor codigo="" descricao=""/&gt;&lt;/valorValido&gt;
	 *       &lt;validador classe="" tipo="VALIDADOR_CAMPO" outrosCampos="" habilitadoNaEdicao="true"/&gt;
	 *       &lt;outro id="" valores=""/&gt;
	 *       &lt;edicao componente="1" x="0" y="0" largura="1" exibir="true" habilitado="true" pesquisar="true"/&gt;
	 *     &lt;/campo&gt;
	 *     &lt;rotulo id="" conteudo="" fonte="" x="" y="" largura=""/&gt;  &lt;outro id="insets" valores="2,2,2,2"/&gt;
	 *     &lt;validador classe="" campoMsg="" outrosCampos=""/&gt;  &lt;obrigatoriedade classe=""/&gt;
	 *     &lt;gravadorSessao classe=""/&gt;  &lt;modificadorObrigatoriedade classe=""/&gt;  &lt;observadorLeitura classe=""/&gt;
	 *     &lt;edicao exibir="true" posicao="" exibirRegistroUnicoSemTabela="false" exibirRegistrosFilhos="false" ...&gt;
	 *       &lt;criadorAbas classe=""/&gt;
	 *       &lt;painelBotoes exibir="true" incluir="true" excluir="true" pesquisar="true"&gt;
	 *         &lt;botao id="" classe="" icone="" texto="" tooltip="" insets="0,0,0,0" x="" y=""&gt;&lt;action classe=""/&gt;&lt;/botao&gt;
	 *       &lt;/painelBotoes&gt;
	 *       &lt;painelRegistro salvar="true" cancelar="true"&gt;&lt;botao .../&gt;&lt;/painelRegistro&gt;
	 *       &lt;observadorRegistro classe=""/&gt;  &lt;observadorCampo classe="" campoObservado="" camposObservadores=""/&gt;
	 *       &lt;pesquisa camposExibidos=""/&gt;
	 *     &lt;/edicao&gt;
	 *     &lt;registro id="0001"&gt; ... (filho: nível 2, herda o bloco do pai) &lt;/registro&gt;
	 *     &lt;registro id="C001" bloco="C"&gt; ... (filho de primeiro nível no bloco C) &lt;/registro&gt;
	 *   &lt;/registro&gt;
	 *   &lt;edicao&gt;
	 *     &lt;arvore id="" label="" action="" iconeExpandido="" iconeContraido="" renderizador="" criadorNos=""&gt;
	 *       &lt;no registro="id=C100;id=C170" label="" outros="k=v;k=v"&gt;&lt;no .../&gt;&lt;/no&gt;
	 *     &lt;/arvore&gt;
	 *   &lt;/edicao&gt;
	 * &lt;/descritor&gt;
	 * </pre>
	 *
	 * Os registros aninhados dão o pai, os filhos e o nível. Um registro pertence ao bloco do atributo
	 * <code>bloco</code> ou, sem ele, ao do pai; é de primeiro nível no bloco quando o pai é de outro bloco ou não
	 * existe.
	 *
	 * @param entrada o arquivo do descritor
	 * @return o descritor lido
	 * @throws ExcecaoDescritorEscrituracaoMalFormado se o XML for inválido, faltar um atributo obrigatório ou houver
	 *             referência a registro, campo, bloco ou id desconhecido
	 */
	public static DescritorEscrituracao ler(InputStream entrada)
	{
		if (entrada == null)
		{
			throw new ExcecaoDescritorEscrituracaoMalFormado("Descritor da escrituração não encontrado.");
		}
		try
		{
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			DocumentBuilder construtor = fabrica.newDocumentBuilder();
			construtor.setErrorHandler(new DefaultHandler());
			Element raiz = construtor.parse(entrada).getDocumentElement();
			if (!raiz.getNodeName().equals("descritor"))
			{
				throw UtilLeituraDescritor.erro(raiz, "o elemento raiz deve ser <descritor>");
			}
			return new DescritorEscrituracao(raiz);
		}
		catch (ParserConfigurationException | SAXException | IOException e)
		{
			throw new ExcecaoDescritorEscrituracaoMalFormado("Descritor da escrituração mal formado: " + e.getMessage(), e);
		}
	}

	private DescritorEscrituracao(Element raiz)
	{
		configurador = new ConfiguradorDescritor(UtilLeituraDescritor.filho(raiz, "configurador"));
		Map<String, MetadadosBloco> blocos = new LinkedHashMap<String, MetadadosBloco>();
		for (Element bloco : UtilLeituraDescritor.filhos(raiz, "bloco"))
		{
			MetadadosBloco metadadosBloco = new MetadadosBloco(bloco);
			if (blocos.put(metadadosBloco.getId(), metadadosBloco) != null)
			{
				throw UtilLeituraDescritor.erro(bloco, "bloco repetido");
			}
			listaMetadadosBloco.add(metadadosBloco);
		}
		List<MetadadosRegistro> lidos = new ArrayList<MetadadosRegistro>();
		for (Element registro : UtilLeituraDescritor.filhos(raiz, "registro"))
		{
			new MetadadosRegistro(registro, null, blocos, lidos);
		}
		for (MetadadosRegistro registro : lidos)
		{
			if (registros.put(registro.getId(), registro) != null)
			{
				throw UtilLeituraDescritor.erro(raiz, "registro repetido: " + registro.getId());
			}
			listaIdRegistros.add(registro.getId());
			for (MetadadosCampo campo : registro.getMetadadosCampos())
			{
				if (campo.getMetadadosValorValido() != null && campo.getMetadadosValorValido().isUsaDataSource())
				{
					verificarObjetoDeclarado(campo.getMetadadosValorValido().getDataSource(), "campo " + campo.getId() + " do registro " + registro.getId());
				}
			}
		}
		metadadosEdicaoDescritor = new MetadadosEdicaoDescritor(UtilLeituraDescritor.filho(raiz, "edicao"));
		for (MetadadosEdicaoArvore arvore : metadadosEdicaoDescritor.getMetadadosEdicaoArvore())
		{
			verificarNo(arvore, arvore, true);
		}
	}

	/**
	 * Verifica, recursivamente, os registros, a action e o criador de nós citados por um nó de árvore.
	 */
	private void verificarNo(MetadadosEdicaoNoArvore no, MetadadosEdicaoArvore arvore, boolean raiz)
	{
		String local = "árvore " + arvore.getId() + ", nó " + no.getLabel();
		if (no.getIdCriadorNos() != null)
		{
			verificarObjetoDeclarado(no.getIdCriadorNos(), local);
		}
		if (!raiz)
		{
			if (no.getAction() == null && arvore.getAction() == null)
			{
				throw new ExcecaoDescritorEscrituracaoMalFormado("Descritor da escrituração mal formado: " + local + ": sem action");
			}
			for (String idRegistro : (no.getRegistro() == null ? "" : no.getRegistro()).replace("id=", "").split(";"))
			{
				if (getMetadadosRegistro(idRegistro) == null)
				{
					throw new ExcecaoDescritorEscrituracaoMalFormado("Descritor da escrituração mal formado: " + local + ": registro desconhecido '"
							+ idRegistro + "'");
				}
			}
		}
		for (MetadadosEdicaoNoArvore filho : no.getNosEdicaoArvore())
		{
			verificarNo(filho, arvore, false);
		}
	}

	private void verificarObjetoDeclarado(String id, String local)
	{
		if (configurador.getObjetoDeclarado(id) == null)
		{
			throw new ExcecaoDescritorEscrituracaoMalFormado("Descritor da escrituração mal formado: " + local + ": id não declarado no configurador '" + id
					+ "'");
		}
	}

	/**
	 * @return o registro com o id, ou <code>null</code> quando não existe
	 */
	public MetadadosRegistro getMetadadosRegistro(String idRegistro)
	{
		return registros.get(idRegistro);
	}

	/**
	 * @return os blocos, na ordem do arquivo
	 */
	public List<MetadadosBloco> getListaMetadadosBloco()
	{
		return listaMetadadosBloco;
	}

	/**
	 * @return o bloco com o id, ou <code>null</code> quando não existe
	 */
	public MetadadosBloco getMetadadosBloco(String idBloco)
	{
		for (MetadadosBloco bloco : listaMetadadosBloco)
		{
			if (bloco.getId().equals(idBloco))
			{
				return bloco;
			}
		}
		return null;
	}

	/**
	 * @return os ids de todos os registros, de todos os níveis, na ordem do arquivo
	 */
	public List<String> getListaIdRegistros()
	{
		return listaIdRegistros;
	}

	public ConfiguradorDescritor getConfigurador()
	{
		return configurador;
	}

	public MetadadosEdicaoDescritor getMetadadosEdicaoDescritor()
	{
		return metadadosEdicaoDescritor;
	}
}
