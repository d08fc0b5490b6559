package br.gov.tordetra.vepxml.edicao.view.arvore;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoDescritorEscrituracaoMalFormado;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Tree node that holds registro ids, shared outros properties, a label and icons. toString returns
 * the label, so the label is the text the tree shows.
 */
public class NodoRegistro extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 5796551746816801630L;
	private Icon iconeContraido;
	private Icon iconeExpandido;
	private String [] registros;
	private String registrosString;
	private String outrosString;
	private Map<String, String> outros = new TreeMap<String, String>();
	private Map<String, Map<String, String>> propriedadesRegistros = null;
	private String label;
	private boolean actionHabilitado = true;
	private String id = "";
	private String toolTipText;

	/**
	 * @return the actionHabilitado
	 */
	public boolean isActionHabilitado() {
		return actionHabilitado;
	}

	/**
	 * @param actionHabilitado the actionHabilitado to set
	 */
	public void setActionHabilitado(boolean actionHabilitado) {
		this.actionHabilitado = actionHabilitado;
	}

	/**
	 * @return the iconeContraido
	 */
	public Icon getIconeContraido() {
		return iconeContraido;
	}

	/**
	 * @param iconeContraido the iconeContraido to set
	 */
	public void setIconeContraido(String iconeContraido) {
		// The name is resolved from the classpath root by prefixing a slash. Example: "img/a.png"
		// is looked up as "/img/a.png".
		this.iconeContraido = new ImageIcon(getClass().getResource("/" +iconeContraido));
	}

	/**
	 * @return the iconeExpandido
	 */
	public Icon getIconeExpandido() {
		return iconeExpandido;
	}

	/**
	 * @param iconeExpandido the iconeExpandido to set
	 */
	public void setIconeExpandido(String iconeExpandido) {
		this.iconeExpandido = new ImageIcon(getClass().getResource("/" +iconeExpandido));
	}

	public void setRegistro(String dadosRegistro) {
		// Null is ignored and the previous values are kept. Example: "id=R1;id=R2" gives
		// ["R1","R2"], and the raw text is kept for getDadosRegistro.
		if (dadosRegistro != null) {
			registrosString = dadosRegistro;
			registros = dadosRegistro.replace("id=", "").split(";");
		}
	}

	public void setOutros(String outros) {
		outrosString = outros;
		// Set the id first, because it appears only in the malformed-attribute message.
		this.outros = parserOutros(outros, id);
	}

	public static Map<String, String> parserOutros(String outros, String id) {

		Map<String, String> mapOutros = new HashMap<String, String>();

		// StringTokenizer skips empty tokens, so "a=1;;b=2" yields two pairs. "a=" or "a=1=2"
		// throw. A repeated key keeps its last value.
		StringTokenizer tokensOutros = new StringTokenizer(outros, ";");
		String[] arrayOutros = UtilString.converterTokensParaArray(tokensOutros);

		for (int i=0; i< arrayOutros.length; i++){
			StringTokenizer tokensIDValoresOutro = new StringTokenizer(arrayOutros[i], "=");
			String[] arrayIdValores = UtilString.converterTokensParaArray(tokensIDValoresOutro);
			if (arrayIdValores.length != 2) {
				throw new ExcecaoDescritorEscrituracaoMalFormado("Erro na montagem do atributo outrosCampos da tag <registro> com id = '" + id + "'");
			}
			String idOutro = arrayIdValores[0];
			String valorOutro = arrayIdValores[1];

			mapOutros.put(idOutro, valorOutro);

		}

		return mapOutros;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void add(MutableTreeNode node) {
		super.add(node);
	}

	@SuppressWarnings("unchecked")
	public List<NodoRegistro> getNodosFilhos() {
		// children stays null until the first child is added.
		if (children == null) {
			return Collections.emptyList();
		}
		return new ArrayList<NodoRegistro>((List) children);
	}

	@Override
	public String toString() {
		return label;
	}

	public String[] getRegistros() {
		return registros;
	}

	public Map<String, String> getOutros() {
		return outros;
	}

	/**
	 * A partir da tabela de nós, constrói um mapa com os dados de registros, visando facilitar o tratamento para geração do arquivo
	 * Os atributos outros são compartilhados entre todos os registros deste nó
	 * @return Um mapa de mapas, onde o primeiro mapa é um mapa de DADOS do registro e do outros, 
	 * e possui como chave o id (nome do registro), e como valor um mapa de outros campos (ID do outro --> valor do outro)
	 */
	public Map<String, Map<String, String>> getPropriedadesRegistros() {
		// Built once, on first call. setRegistro must come before it, and later setters do not
		// refresh the cache. Every entry shares the same outros map instance.
		if (propriedadesRegistros == null) {
			propriedadesRegistros = new TreeMap<String, Map<String, String>>();
			for (String idRegistro : registros) {
				//o mesmo mapa de outros no nó é repetido para todos os registros dentro do nó
				propriedadesRegistros.put(idRegistro, outros);
			}
		}
		return propriedadesRegistros;
	}

	public String getDadosRegistro() {
		// Never null. Example: "id=R1" plus "tipo=2" gives "id=R1tipo=2". The tree's search and
		// find match against this string.
		return (registrosString != null ? registrosString : "") +
		(outrosString != null ? outrosString : "");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText(String tooltipText) {
		this.toolTipText = tooltipText;
	}

}
