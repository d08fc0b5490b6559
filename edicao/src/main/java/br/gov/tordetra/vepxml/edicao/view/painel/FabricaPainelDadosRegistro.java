package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilSwixml;
import br.gov.tordetra.vepxml.edicao.view.ComponenteCustomizado;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRotulo;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.GridBagConstraints;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Fábrica responsável pela montagem do painel de dados do registro.
 *  
 */
public class FabricaPainelDadosRegistro {

	/** Caminho do arquivo base do painel de dados */
	public static final String XML_PAINEL_BASE = "/painel/painel-base.xml";

	/** elemento gridbag raiz da tela montada */
	private static Element gridBagRaiz;
	

	/**
	 * Método principal responsável pela criação dos componentes a serem exibidos no
	 * painel de dados 
	 * 
	 * @param metadadosRegistro - metadados que definem a estrutura do registro a ser montado
	 * e como este deve ser exibido
	 * @param edicao - identifica se o registro será exibido para edição ou o modo de visualização
	 * @param componentesCustomizados - componentes customizados para representação do registro
	 * @return <code>Document</code> - retorna o xml correspondente ao registro 
	 */
	public static Document obterTela(MetadadosRegistro metadadosRegistro,
			boolean edicao,
			Map<Integer, ComponenteCustomizado> componentesCustomizados,
			FabricaObjetosVep fabricaObjetos) {
		// Default insets. They are replaced only by an "insets" outro with exactly four values:
		// {5,0,5,0} gives "5,0,5,0". Any other count keeps the default.
		String insets = "2,2,2,2";
		boolean registroSomenteLeitura = false;

		Document tela;
		try {
			// The base layout is read from the classpath on every call. Parse failures surface
			// unchecked.
			tela = LerXML.obterUnicaInstancia().getDOM(
					FabricaPainelDadosRegistro.class.getResourceAsStream(XML_PAINEL_BASE), true);
		} catch (ExcecaoXMLMalFormado e) {
			throw new RuntimeException(e);
		} catch (ExcecaoManipulacaoXML e) {
			throw new RuntimeException(e);
		}

		if ( metadadosRegistro.getOutros() != null && !metadadosRegistro.getOutros().isEmpty() ){
			if (metadadosRegistro.getOutros().containsKey("insets")){
				String[] valores = metadadosRegistro.getOutros().get("insets");
				if (valores.length == 4)
					insets = valores[0] + "," + valores[1] + "," + valores[2]
							+ "," + valores[3];
			}
			
			if (metadadosRegistro.getOutros().containsKey("somenteleitura")){
				String[] valores = metadadosRegistro.getOutros().get("somenteleitura");
				// Only the first value counts. Boolean.parseBoolean returns true only for "true",
				// in any case.
				registroSomenteLeitura = Boolean.parseBoolean(valores[0]);
			}
		}
		
		// Every gridbag use below refers to this constraint by its name "gb1".
		gridBagRaiz = UtilSwixml.obterElementoGridBagConstraint(tela,
				"gb1", insets, "0", "0", "1", "1", "0", "0", String.valueOf(GridBagConstraints.NONE), String.valueOf(GridBagConstraints.WEST));
		tela.getDocumentElement().appendChild(gridBagRaiz);

		List<MetadadosCampo> listaCampos = metadadosRegistro.getMetadadosCampos();
		for (MetadadosCampo campo : listaCampos) {

			MetadadosEdicaoCampo metadadosEdicao = campo.getMetadadosEdicao();
			
			// Hidden fields get neither a label nor an editor.
			if (!metadadosEdicao.isExibir())
				continue;
			
			// This changes the field's metadata object itself, so the field stays disabled after
			// this call.
			if (registroSomenteLeitura)
				metadadosEdicao.setHabilitado(false);

			// The componente value must parse as an integer, or NumberFormatException is thrown.
			IConfiguradorComponenteSwixml tipoComponente =  EnumComponentesSwixml.getComponenteSwixml(Integer.parseInt(metadadosEdicao.getComponente()));
			
			inserirComponenteNoXmlDeDefinicaoDeTela(metadadosRegistro,
					tela, campo, metadadosEdicao, tipoComponente, edicao, 
					componentesCustomizados, fabricaObjetos);
		}

		for (MetadadosRotulo metadadosRotulo : metadadosRegistro.getMetadadosRotulos()) {
			
			// Each logical column x takes grid columns 2x for the label and 2x+1 for the editor.
			// Rótulos start at 2x like field labels and span their largura.
			Element gridBagLabel = UtilSwixml
					.obterElementoGridBagUse(tela, "gb1","weightx=1.0D;fill=" + GridBagConstraints.HORIZONTAL + ";gridwidth=" + metadadosRotulo.getLargura() + ";gridx=" + metadadosRotulo.getX() * 2 + ";gridy=" + metadadosRotulo.getY());
			
			Element label = UtilSwixml.obterElementoLabel(tela,
					metadadosRotulo.getId(), metadadosRotulo.getId(),
					metadadosRotulo.getConteudo(), null);

			if (metadadosRotulo.getFonte() != null)
				label.setAttribute("font", metadadosRotulo.getFonte());
			
			label.appendChild(gridBagLabel);
			tela.getDocumentElement().appendChild(label);
		}
		return tela;
	}
	
	
	/**
	 * Insere no xml da tela o rótulo e o componente de edição do campo.
	 * 
	 * @param metadadosRegistro - metadados que definem a estrutura do registro a ser montado
	 * e como este deve ser exibido
	 * @param tela - xml correspondente ao registro
	 * @param campo - metadados campo equivalente à estrutura do campo do registro
	 * @param metadadosEdicao - metadadosEdicao do campo
	 * @param tipoComponente - tipo do componente swixml do campo
	 * @param edicao - indica que será exibido para edição OU o modo de visualização
	 * @param componentesCustomizados - componentes customizados para representação do registro 
	 * @see FabricaPainelDadosRegistro#obterTela
	 */
	public static void inserirComponenteNoXmlDeDefinicaoDeTela(
			MetadadosRegistro metadadosRegistro, Document tela,
			MetadadosCampo campo, MetadadosEdicaoCampo metadadosEdicao,
			IConfiguradorComponenteSwixml tipoComponente, boolean edicao,
			Map<Integer, ComponenteCustomizado> componentesCustomizados, FabricaObjetosVep fabricaObjetos) {
		String constraintsAdicionais;
		// campos memo têm o rótulo alinhado ao topo
		constraintsAdicionais = "gridx=" + metadadosEdicao.getX() * 2 + ";gridy=" + metadadosEdicao.getY();
		if (tipoComponente.equals(EnumComponentesSwixml.MEMO))
			constraintsAdicionais += ";anchor=" + GridBagConstraints.FIRST_LINE_START;
		Element gridBagLabel = UtilSwixml.obterElementoGridBagUse(tela,
				"gb1", constraintsAdicionais);
		Element gridBagEdit = UtilSwixml.obterElementoGridBagUse(tela,
				"gb1", "weightx=1.0D;fill=" + GridBagConstraints.HORIZONTAL + ";gridwidth=" + metadadosEdicao.getLargura() + ";gridx=" + (metadadosEdicao.getX() * 2 + 1) + ";gridy=" + metadadosEdicao.getY());

		Element label = UtilSwixml.obterElementoLabel(tela, campo.getId(),
				campo.getId(), campo.getRotulo(), campo.getDescricao());

		// Only OBRIGATORIO marks the field required.
		boolean obrigatorio = (campo.getObrigatoriedade() == EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		// Read after the possible read-only override in obterTela.
		boolean habilitadoParaEdicao = campo.getMetadadosEdicao().isHabilitado();
		
		Element edit = obterCampo(tela, metadadosRegistro, campo, tipoComponente, obrigatorio, habilitadoParaEdicao, componentesCustomizados, fabricaObjetos);

		label.appendChild(gridBagLabel);
		edit.appendChild(gridBagEdit);

		// The label is appended before the editor for each field.
		tela.getDocumentElement().appendChild(label);
		tela.getDocumentElement().appendChild(edit);
	}



	/**
	 * Obtém o elemento xml do componente de edição do campo conforme o seu tipo.
	 * 
	 * @param metadadosRegistro - metadados que definem a estrutura do registro a ser montado
	 * e como este deve ser exibido
	 * @param tela - xml correspondente ao registro
	 * @param metadadosCampo - metadados campo equivalente à estrutura do campo do registro
	 * @param tipoComponente - tipo do componente swixml do campo
	 * @param campoObrigatorio - indica se o preenchimento do campo é obrigatório
	 * @param isEditavel - indica se o campo está habilitado para edição
	 * @param componentesCustomizados - componentes customizados para representação do registro 
	 * @param fabricaObjetos - fábrica de objetos da aplicação
	 * @return Element - componente referente ao campo do registro
	 */
	public static Element obterCampo(
			Document tela,
			MetadadosRegistro metadadosRegistro,
			MetadadosCampo metadadosCampo,
			IConfiguradorComponenteSwixml tipoComponente,
			boolean campoObrigatorio, boolean isEditavel,
			Map<Integer, ComponenteCustomizado> componentesCustomizados,
			FabricaObjetosVep fabricaObjetos) {

		// Combo types are built the same way whether or not the field is editable. Editability is
		// passed through.
		if (tipoComponente == EnumComponentesSwixml.COMBO_EDIT_CODIGO) {
			return UtilSwixml.obterElementoComboEditCodigo(
					tela,
					metadadosCampo.getId(),
					null,
					null,
					null,
					null,
					campoObrigatorio,
					null,
					isEditavel,
					getOutros(metadadosCampo.getMetadadosEdicao()));

		}

		else if (tipoComponente == EnumComponentesSwixml.COMBO_EDIT_COLECAO) {
			// Without edit metadata, the collection combo gets no outros.
			if (metadadosCampo.getMetadadosEdicao() == null)
				return UtilSwixml.obterElementoComboEditColecao(tela,
						EnumComponentesSwixml.COMBO_EDIT_COLECAO.getTag(),
						metadadosCampo.getId(), null, null, null, null,
						campoObrigatorio, null, isEditavel);
			else
				return UtilSwixml.obterElementoComboEditColecao(
						tela,
						EnumComponentesSwixml.COMBO_EDIT_COLECAO.getTag(),
						metadadosCampo.getId(),
						null,
						null,
						null,
						null,
						campoObrigatorio,
						null,
						isEditavel,
						getOutros(metadadosCampo.getMetadadosEdicao()));
		}

		else if (isEditavel) {
			int parteInteira;
			if ((tipoComponente == EnumComponentesSwixml.INTEIRO)
					|| (tipoComponente == EnumComponentesSwixml.INTEIRO_SEM_FORMATADOR)) {
				// A size of zero or less falls back to TAMANHO_DEFAULT_CAMPO_NUMERICO as the
				// integer digit count.
				parteInteira = (metadadosCampo.getTamanho() > 0 ?  metadadosCampo.getTamanho(): EnumTipoCampo.TAMANHO_DEFAULT_CAMPO_NUMERICO);

				return UtilSwixml.obterElementoEditCampoInteiro(
						tela,
						metadadosCampo.getId(),
						tipoComponente.getTag(),
						null,
						null,
						campoObrigatorio, 
						"", 
						parteInteira,
						isEditavel);

			} else if ((tipoComponente == EnumComponentesSwixml.DECIMAL)
					|| (tipoComponente == EnumComponentesSwixml.PORCENTAGEM)
					|| (tipoComponente == EnumComponentesSwixml.MOEDA)
					|| (tipoComponente == EnumComponentesSwixml.DECIMAL_COM_SINAL)
					|| (tipoComponente == EnumComponentesSwixml.DECIMAL_SEM_WINDOW)
					|| (tipoComponente == EnumComponentesSwixml.DECIMAL_COM_SINAL_SEM_WINDOW)
					|| (tipoComponente == EnumComponentesSwixml.DECIMAL_SEM_WINDOW_FIXO)) {
				parteInteira = (metadadosCampo.getTamanho() > 0 ? metadadosCampo.getTamanho() : EnumTipoCampo.TAMANHO_DEFAULT_CAMPO_NUMERICO);
				return UtilSwixml.obterElementoEditCampoDecimal(
								tipoComponente.getTag(),
								tela, 
								metadadosCampo.getId(), 
								null, 
								null, 
								campoObrigatorio, 
								"", 
								parteInteira, 
								metadadosCampo.getCasasDecimais(), 
								isEditavel,
								getOutros(metadadosCampo.getMetadadosEdicao()));

			} else // tipo texto
			    if (tipoComponente == EnumComponentesSwixml.TEXTO) {
					// A text field with size zero or less gets 255 characters. Other editable
					// types pass the size as it is.
					int tamanhoCampo = (metadadosCampo.getTamanho() > 0 ? metadadosCampo
							.getTamanho() : 255);
					return UtilSwixml.obterElementoEditCampo(tela,
							metadadosCampo.getId(), null, null,
							campoObrigatorio, "", tipoComponente.getTag(),
							String.valueOf(tamanhoCampo), isEditavel);
				} else
					if (metadadosCampo.getMetadadosEdicao() != null)
						return UtilSwixml.obterElementoEditCampo(tela,
								metadadosCampo.getId(), null, null,
								campoObrigatorio, "", tipoComponente.getTag(),
								String.valueOf(metadadosCampo.getTamanho()),
								isEditavel, getOutros(metadadosCampo.getMetadadosEdicao()));
					else
						return UtilSwixml.obterElementoEditCampo(tela,
								metadadosCampo.getId(), null, null,
								campoObrigatorio, "", tipoComponente.getTag(),
								String.valueOf(metadadosCampo.getTamanho()),
								isEditavel);
		} else {
			// Any non-editable, non-combo field becomes a plain edit field with its component tag
			// and no outros.
			return UtilSwixml.obterElementoEditCampo(tela,
					metadadosCampo.getId(), null, null, campoObrigatorio, "",
					tipoComponente.getTag(),
					String.valueOf(metadadosCampo.getTamanho()), isEditavel);
		}

	}
	
	
	/**
	 * Returns null when there are no outros. Otherwise returns a map sorted by id, where a
	 * repeated id keeps its last values.
	 */
	private static Map<String, String[]> getOutros(MetadadosEdicaoCampo metadadosEdicao) {
		if(metadadosEdicao.getOutros() == null) return null;
		
		Map<String, String[]> outros = new TreeMap<String, String[]>();
		Iterator<RegistroOutro> iterador = metadadosEdicao.getOutros().iterator(); 
		while(iterador.hasNext()) {
		  RegistroOutro outro = iterador.next();
		  outros.put(outro.getId(), outro.getValores());
		}
		return outros;
	}
	
}
