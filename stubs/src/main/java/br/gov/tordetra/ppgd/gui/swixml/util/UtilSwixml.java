/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): montagem de telas Swixml a partir de XML. */
package br.gov.tordetra.ppgd.gui.swixml.util;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.configuracao.ConfiguradorSwixml;

import java.awt.Container;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdom.Attribute;
import org.jdom.input.DOMBuilder;
import org.swixml.Converter;
import org.swixml.ConverterLibrary;
import org.swixml.Factory;
import org.swixml.SwingEngine;
import org.swixml.converters.PrimitiveConverter;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.util.LogPPGD;

/**
 * Monta telas Swixml a partir de documentos W3C e cria os elementos desses documentos.
 * <p>
 * Vocabulário dos elementos de campo (marcação de {@link EnumComponentesSwixml}):
 * <code>id</code>, <code>name</code> e <code>nomeCampo</code> (o id do campo VEP),
 * <code>nomeCampoCurto</code>, <code>dica</code>, <code>obrigatorio</code>,
 * <code>habilitado</code>, <code>conteudo</code>, <code>tamanho</code>,
 * <code>parteInteira</code>, <code>casasDecimais</code>, <code>tituloCodigo</code>,
 * <code>tituloDescricao</code>, mais as chaves de "outros" (valores separados por vírgula).
 * Atributos de valor nulo não são escritos.
 */
public final class UtilSwixml {

	private static final String TAG_ARVORE = "arvoreregistro";

	private static final String TAG_NODO = "nodoregistro";

	/** Atributo (informativo) de um nó com a classe do listener de seleção associado. */
	private static final String ATRIBUTO_CLASSE_ACTION = "classeAction";

	private static final String PREFIXO_ID_TEMPORARIO = "__utilswixml_nodos_";

	private UtilSwixml() {
	}

	// ---------------------------------------------------------------- montagem

	/**
	 * Monta o componente descrito pelo documento com a engine dada (onde depois se
	 * acham os componentes pelo id).
	 * <p>
	 * O Swixml só aninha componentes AWT: os elementos cuja marcação instancia um nó
	 * de árvore ({@link TreeNode}, como <code>nodoregistro</code>) são retirados antes
	 * da renderização, criados aqui (atributos aplicados pelos setters, com os
	 * conversores do Swixml) e pendurados na raiz do modelo da árvore que os contém,
	 * mantendo o aninhamento. A árvore recebe um listener de seleção de cada classe
	 * indicada nos nós (atributo <code>classeAction</code>) que ela ainda não tem; com
	 * mais de uma classe, a seleção de um nó só vai ao listener da classe do nó (e aos
	 * listeners de outras classes).
	 *
	 * @return o componente raiz
	 */
	public static Container montarComponente(Document documento, SwingEngine sw) {
		try {
			org.jdom.Document jdom = new DOMBuilder().build(documento);
			List<NodosPendentes> pendentes = new ArrayList<NodosPendentes>();
			separarNodos(jdom.getRootElement(), sw, pendentes);
			Container raiz = sw.render(jdom);
			for (NodosPendentes pendente : pendentes) {
				Object pai = sw.getIdMap().get(pendente.idPai);
				if (pendente.idTemporario) {
					sw.forget(pendente.idPai);
				}
				if (!(pai instanceof JTree)) {
					throw new IllegalArgumentException("Nós de árvore só podem estar dentro de uma árvore: " + pai);
				}
				pendurarNodos((JTree) pai, pendente.nodos, sw);
			}
			return raiz;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Erro ao montar o componente Swixml: " + e.getMessage(), e);
		}
	}

	/**
	 * @return o campo de edição com o id dado na última montagem da engine, ou
	 *         <code>null</code>. O id do elemento é o próprio id do campo, seja qual for
	 *         o tipo de componente.
	 */
	public static JEditCampo obterComponent(SwingEngine sw, String codigoComponente, String idCampo) {
		Object componente = idCampo != null ? sw.getIdMap().get(idCampo) : null;
		return componente instanceof JEditCampo ? (JEditCampo) componente : null;
	}

	private static boolean isNodo(String tag, SwingEngine sw) {
		Factory fabrica = sw.getTaglib().getFactory(tag.toLowerCase());
		return fabrica != null && TreeNode.class.isAssignableFrom(fabrica.getTemplate());
	}

	@SuppressWarnings("unchecked")
	private static void separarNodos(org.jdom.Element elemento, SwingEngine sw, List<NodosPendentes> pendentes) {
		NodosPendentes pendente = null;
		for (org.jdom.Element filho : new ArrayList<org.jdom.Element>(elemento.getChildren())) {
			if (isNodo(filho.getName(), sw)) {
				if (pendente == null) {
					pendente = new NodosPendentes();
					pendente.idPai = elemento.getAttributeValue("id");
					if (pendente.idPai == null) {
						pendente.idPai = PREFIXO_ID_TEMPORARIO + pendentes.size();
						pendente.idTemporario = true;
						elemento.setAttribute("id", pendente.idPai);
					}
					pendentes.add(pendente);
				}
				pendente.nodos.add((org.jdom.Element) filho.detach());
			} else {
				separarNodos(filho, sw, pendentes);
			}
		}
	}

	private static void pendurarNodos(JTree arvore, List<org.jdom.Element> nodos, SwingEngine sw) throws Exception {
		DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) arvore.getModel().getRoot();
		Map<TreeNode, String> classesAction = new LinkedHashMap<TreeNode, String>();
		for (org.jdom.Element nodo : nodos) {
			raiz.add(criarNodo(nodo, sw, classesAction));
		}
		Set<String> classesArvore = new HashSet<String>();
		for (TreeSelectionListener listener : arvore.getTreeSelectionListeners()) {
			classesArvore.add(listener.getClass().getName());
		}
		Converter conversor = new ConfiguradorSwixml.ConversorConstrutor();
		for (String classe : new LinkedHashSet<String>(classesAction.values())) {
			if (classesArvore.add(classe)) {
				Constructor<?> construtor = (Constructor<?>) conversor.convert(Constructor.class,
						new Attribute(ATRIBUTO_CLASSE_ACTION, classe), sw.getLocalizer());
				arvore.addTreeSelectionListener((TreeSelectionListener) construtor.newInstance(arvore));
			}
		}
		if (new HashSet<String>(classesAction.values()).size() > 1) {
			despacharSelecaoPorNo(arvore, classesAction);
		}
		// o modelo da árvore não emite eventos: a interface é refeita e a raiz expandida
		arvore.updateUI();
		arvore.expandPath(new TreePath(raiz));
	}

	/**
	 * Troca o repasse de eventos de seleção da árvore (do modelo de seleção para os seus
	 * listeners) por um que só entrega a seleção de um nó ao listener da classe do nó,
	 * além dos listeners de classes que nenhum nó indica.
	 */
	private static void despacharSelecaoPorNo(final JTree arvore, final Map<TreeNode, String> classesAction) {
		DefaultTreeSelectionModel modelo = (DefaultTreeSelectionModel) arvore.getSelectionModel();
		for (TreeSelectionListener repasse : modelo.getTreeSelectionListeners()) {
			if (repasse.getClass().getEnclosingClass() == JTree.class) {
				modelo.removeTreeSelectionListener(repasse);
			}
		}
		modelo.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e) {
				String classeNo = classesAction.get(arvore.getLastSelectedPathComponent());
				TreeSelectionEvent evento = (TreeSelectionEvent) e.cloneWithSource(arvore);
				TreeSelectionListener[] listeners = arvore.getTreeSelectionListeners();
				for (int i = listeners.length - 1; i >= 0; i--) {
					String classe = listeners[i].getClass().getName();
					if (classeNo == null || classeNo.equals(classe) || !classesAction.containsValue(classe)) {
						listeners[i].valueChanged(evento);
					}
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static MutableTreeNode criarNodo(org.jdom.Element elemento, SwingEngine sw, Map<TreeNode, String> classesAction)
			throws Exception {
		Factory fabrica = sw.getTaglib().getFactory(elemento.getName().toLowerCase());
		MutableTreeNode nodo = (MutableTreeNode) fabrica.newInstance();
		for (Attribute atributo : (List<Attribute>) elemento.getAttributes()) {
			if (ATRIBUTO_CLASSE_ACTION.equals(atributo.getName())) {
				classesAction.put(nodo, atributo.getValue());
			}
			Method setter = "id".equals(atributo.getName()) ? null : fabrica.guessSetter(atributo.getName());
			if (setter == null) {
				continue;
			}
			Class<?> tipo = setter.getParameterTypes()[0];
			Converter conversor = ConverterLibrary.getInstance().getConverter(tipo);
			Object valor;
			if (conversor != null) {
				valor = conversor.convert(tipo, atributo, sw.getLocalizer());
			} else if (tipo.isPrimitive()) {
				valor = PrimitiveConverter.conv(tipo, atributo, sw.getLocalizer());
			} else {
				valor = atributo.getValue();
			}
			try {
				setter.invoke(nodo, valor);
			} catch (InvocationTargetException e) {
				throw new IllegalArgumentException("Atributo '" + atributo.getName() + "=" + atributo.getValue()
						+ "' inválido no nó <" + elemento.getName() + ">", e.getCause());
			}
		}
		for (org.jdom.Element filho : (List<org.jdom.Element>) elemento.getChildren()) {
			if (isNodo(filho.getName(), sw)) {
				nodo.insert(criarNodo(filho, sw, classesAction), nodo.getChildCount());
			}
		}
		return nodo;
	}

	/** Nós de árvore retirados de um mesmo elemento pai. */
	private static class NodosPendentes {

		String idPai;

		boolean idTemporario;

		final List<org.jdom.Element> nodos = new ArrayList<org.jdom.Element>();
	}

	// ---------------------------------------------------------------- elementos do painel

	/**
	 * Cria (sem inserir) um <code>&lt;gridbagconstraints&gt;</code> de referência, a ser
	 * usado pelos demais com <code>use="id"</code>.
	 */
	public static Element obterElementoGridBagConstraint(Document documento, String id, String insets, String gridx,
			String gridy, String gridwidth, String gridheight, String weightx, String weighty, String fill, String anchor) {
		Element elemento = documento.createElement("gridbagconstraints");
		atributo(elemento, "id", id);
		atributo(elemento, "insets", insets);
		atributo(elemento, "gridx", gridx);
		atributo(elemento, "gridy", gridy);
		atributo(elemento, "gridwidth", gridwidth);
		atributo(elemento, "gridheight", gridheight);
		atributo(elemento, "weightx", weightx);
		atributo(elemento, "weighty", weighty);
		atributo(elemento, "fill", fill);
		atributo(elemento, "anchor", anchor);
		return elemento;
	}

	/**
	 * Cria (sem inserir) um <code>&lt;gridbagconstraints use="idReferencia"&gt;</code>
	 * com os atributos dados.
	 *
	 * @param atributos pares "nome=valor" separados por ";" (pode ser nulo)
	 */
	public static Element obterElementoGridBagUse(Document documento, String idReferencia, String atributos) {
		Element elemento = documento.createElement("gridbagconstraints");
		atributo(elemento, "use", idReferencia);
		if (atributos != null) {
			for (String par : atributos.split(";")) {
				int igual = par.indexOf('=');
				if (igual > 0) {
					elemento.setAttribute(par.substring(0, igual).trim(), par.substring(igual + 1).trim());
				}
			}
		}
		return elemento;
	}

	/**
	 * Cria (sem inserir) um <code>&lt;label&gt;</code>. O rótulo não recebe
	 * <code>id</code> (o id do campo fica para o campo); seu <code>name</code> é
	 * "lbl_" + id.
	 *
	 * @param id id do campo ou rótulo a que o texto pertence
	 * @param labelFor id do componente associado
	 * @param texto texto do rótulo
	 * @param dica dica (pode ser nula)
	 */
	public static Element obterElementoLabel(Document documento, String id, String labelFor, String texto, String dica) {
		Element elemento = documento.createElement("label");
		atributo(elemento, "name", id != null ? "lbl_" + id : null);
		atributo(elemento, "labelfor", labelFor);
		atributo(elemento, "text", texto);
		atributo(elemento, "tooltiptext", dica);
		return elemento;
	}

	/**
	 * Cria (sem inserir) o elemento de um campo de edição.
	 *
	 * @param id id do campo VEP (vira <code>id</code>, <code>name</code> e <code>nomeCampo</code>)
	 * @param nomeCampoCurto nome curto do campo (pode ser nulo)
	 * @param dica dica do editor (pode ser nula)
	 * @param obrigatorio se o preenchimento é obrigatório
	 * @param conteudo conteúdo inicial (nulo ou vazio: nenhum)
	 * @param tag marcação do componente
	 * @param tamanho número máximo de caracteres ("0": sem limite)
	 * @param habilitado se o campo é editável
	 */
	public static Element obterElementoEditCampo(Document documento, String id, String nomeCampoCurto, String dica,
			boolean obrigatorio, String conteudo, String tag, String tamanho, boolean habilitado) {
		return obterElementoEditCampo(documento, id, nomeCampoCurto, dica, obrigatorio, conteudo, tag, tamanho, habilitado, null);
	}

	/**
	 * Como {@link #obterElementoEditCampo(Document, String, String, String, boolean, String, String, String, boolean)},
	 * acrescentando cada entrada de <code>outros</code> como atributo.
	 */
	public static Element obterElementoEditCampo(Document documento, String id, String nomeCampoCurto, String dica,
			boolean obrigatorio, String conteudo, String tag, String tamanho, boolean habilitado, Map<String, String[]> outros) {
		Element elemento = criarElementoCampo(documento, tag, id, nomeCampoCurto, dica, obrigatorio, conteudo, habilitado);
		atributo(elemento, "tamanho", tamanho);
		return acrescentarOutros(elemento, outros);
	}

	/**
	 * Cria (sem inserir) o elemento de um campo inteiro.
	 *
	 * @param parteInteira número máximo de algarismos
	 */
	public static Element obterElementoEditCampoInteiro(Document documento, String id, String tag, String nomeCampoCurto,
			String dica, boolean obrigatorio, String conteudo, int parteInteira, boolean habilitado) {
		Element elemento = criarElementoCampo(documento, tag, id, nomeCampoCurto, dica, obrigatorio, conteudo, habilitado);
		elemento.setAttribute("parteInteira", String.valueOf(parteInteira));
		return elemento;
	}

	/**
	 * Cria (sem inserir) o elemento de um campo decimal.
	 *
	 * @param parteInteira número máximo de algarismos da parte inteira
	 * @param casasDecimais número de casas decimais
	 */
	public static Element obterElementoEditCampoDecimal(String tag, Document documento, String id, String nomeCampoCurto,
			String dica, boolean obrigatorio, String conteudo, int parteInteira, int casasDecimais, boolean habilitado,
			Map<String, String[]> outros) {
		Element elemento = criarElementoCampo(documento, tag, id, nomeCampoCurto, dica, obrigatorio, conteudo, habilitado);
		elemento.setAttribute("parteInteira", String.valueOf(parteInteira));
		elemento.setAttribute("casasDecimais", String.valueOf(casasDecimais));
		return acrescentarOutros(elemento, outros);
	}

	/**
	 * Cria (sem inserir) o elemento de uma lista de códigos
	 * ({@link EnumComponentesSwixml#COMBO_EDIT_CODIGO}).
	 *
	 * @param tituloCodigo dica do código (pode ser nula)
	 * @param tituloDescricao dica da lista (pode ser nula)
	 */
	public static Element obterElementoComboEditCodigo(Document documento, String id, String nomeCampoCurto, String dica,
			String tituloCodigo, String tituloDescricao, boolean obrigatorio, String conteudo, boolean habilitado,
			Map<String, String[]> outros) {
		return obterElementoComboEditColecao(documento, EnumComponentesSwixml.COMBO_EDIT_CODIGO.getTag(), id, nomeCampoCurto,
				dica, tituloCodigo, tituloDescricao, obrigatorio, conteudo, habilitado, outros);
	}

	/**
	 * Cria (sem inserir) o elemento de um campo de coleção com a marcação dada.
	 *
	 * @param tituloCodigo dica do código (pode ser nula)
	 * @param tituloDescricao dica da lista (pode ser nula)
	 */
	public static Element obterElementoComboEditColecao(Document documento, String tag, String id, String nomeCampoCurto,
			String dica, String tituloCodigo, String tituloDescricao, boolean obrigatorio, String conteudo, boolean habilitado) {
		return obterElementoComboEditColecao(documento, tag, id, nomeCampoCurto, dica, tituloCodigo, tituloDescricao,
				obrigatorio, conteudo, habilitado, null);
	}

	/**
	 * Como {@link #obterElementoComboEditColecao(Document, String, String, String, String, String, String, boolean, String, boolean)},
	 * acrescentando cada entrada de <code>outros</code> como atributo.
	 */
	public static Element obterElementoComboEditColecao(Document documento, String tag, String id, String nomeCampoCurto,
			String dica, String tituloCodigo, String tituloDescricao, boolean obrigatorio, String conteudo, boolean habilitado,
			Map<String, String[]> outros) {
		Element elemento = criarElementoCampo(documento, tag, id, nomeCampoCurto, dica, obrigatorio, conteudo, habilitado);
		atributo(elemento, "tituloCodigo", tituloCodigo);
		atributo(elemento, "tituloDescricao", tituloDescricao);
		return acrescentarOutros(elemento, outros);
	}

	private static Element criarElementoCampo(Document documento, String tag, String id, String nomeCampoCurto, String dica,
			boolean obrigatorio, String conteudo, boolean habilitado) {
		Element elemento = documento.createElement(tag);
		atributo(elemento, "id", id);
		atributo(elemento, "name", id);
		atributo(elemento, "nomeCampo", id);
		atributo(elemento, "nomeCampoCurto", nomeCampoCurto);
		atributo(elemento, "dica", dica);
		elemento.setAttribute("obrigatorio", String.valueOf(obrigatorio));
		if (conteudo != null && conteudo.length() > 0) {
			elemento.setAttribute("conteudo", conteudo);
		}
		elemento.setAttribute("habilitado", String.valueOf(habilitado));
		return elemento;
	}

	/** Escreve cada entrada (valores unidos por vírgula); não troca <code>id</code> nem <code>nomeCampo</code>. */
	private static Element acrescentarOutros(Element elemento, Map<String, String[]> outros) {
		if (outros != null) {
			for (Map.Entry<String, String[]> outro : outros.entrySet()) {
				String chave = outro.getKey();
				if (chave == null || outro.getValue() == null || "id".equals(chave) || "nomeCampo".equals(chave)) {
					continue;
				}
				try {
					elemento.setAttribute(chave, String.join(",", outro.getValue()));
				} catch (DOMException e) {
					LogPPGD.erro("Atributo 'outros' ignorado no campo " + elemento.getAttribute("id") + ": " + chave);
				}
			}
		}
		return elemento;
	}

	// ---------------------------------------------------------------- elementos da árvore

	/**
	 * Cria (sem inserir) um <code>&lt;nodoregistro&gt;</code>.
	 *
	 * @param registro registro(s) do nó ("C100" ou "id=C100;id=C170")
	 * @param label texto do nó
	 * @param actionHabilitado se o nó tem ação associada
	 * @param classeAction classe do listener de seleção do nó (informativa; ver {@link #montarComponente})
	 * @param iconeExpandido recurso do ícone expandido, sem "/" inicial
	 * @param iconeContraido recurso do ícone contraído, sem "/" inicial
	 */
	public static Element criaNodoDaArvore(Document documento, String registro, String label, boolean actionHabilitado,
			Class<?> classeAction, String iconeExpandido, String iconeContraido) {
		Element elemento = documento.createElement(TAG_NODO);
		atributo(elemento, "registro", registro);
		atributo(elemento, "label", label);
		elemento.setAttribute("actionHabilitado", String.valueOf(actionHabilitado));
		atributo(elemento, ATRIBUTO_CLASSE_ACTION, classeAction != null ? classeAction.getName() : null);
		atributo(elemento, "iconeExpandido", iconeExpandido);
		atributo(elemento, "iconeContraido", iconeContraido);
		return elemento;
	}

	/**
	 * Como {@link #criaNodoDaArvore(Document, String, String, boolean, Class, String, String)}, com as
	 * propriedades do nó.
	 *
	 * @param outros propriedades: texto "k=v;k=v" ou mapa (valores em lista são unidos por vírgula); pode ser nulo
	 * @param idCriadorNos id do criador de nós (informativo)
	 */
	public static Element criaNodoDaArvore(Document documento, String registro, String label, boolean actionHabilitado,
			Class<?> classeAction, String iconeExpandido, String iconeContraido, Object outros, String idCriadorNos) {
		Element elemento = criaNodoDaArvore(documento, registro, label, actionHabilitado, classeAction, iconeExpandido, iconeContraido);
		atributo(elemento, "outros", textoOutros(outros));
		atributo(elemento, "idCriadorNos", idCriadorNos);
		return elemento;
	}

	/**
	 * Cria (sem inserir) o <code>&lt;arvoreregistro&gt;</code> raiz de uma árvore.
	 * <code>name</code> recebe o id da árvore. Os ícones dos nós e as propriedades
	 * ficam registrados na árvore (propriedades do cliente).
	 *
	 * @param classeRenderizador classe do renderizador (construtor que recebe a árvore), ou nula
	 * @param classeSelectionListener classe do listener de seleção (construtor que recebe a árvore), ou nula
	 * @param outros propriedades: texto "k=v;k=v" ou mapa; pode ser nulo
	 */
	public static Element criaNodoRaizDaArvore(Document documento, String id, String label, boolean habilitado,
			Class<?> classeRenderizador, Class<?> classeSelectionListener, String iconeExpandidoRaiz,
			String iconeContraidoRaiz, String iconeExpandido, String iconeContraido, Object outros) {
		Element elemento = documento.createElement(TAG_ARVORE);
		atributo(elemento, "id", id);
		atributo(elemento, "name", id);
		atributo(elemento, "labelRaiz", label);
		elemento.setAttribute("actionHabilitado", String.valueOf(habilitado));
		atributo(elemento, "cellRenderer", classeRenderizador != null ? classeRenderizador.getName() : null);
		atributo(elemento, "treeSelectionListener", classeSelectionListener != null ? classeSelectionListener.getName() : null);
		atributo(elemento, "iconeExpandidoRaiz", iconeExpandidoRaiz);
		atributo(elemento, "iconeContraidoRaiz", iconeContraidoRaiz);
		atributo(elemento, "iconeExpandido", iconeExpandido);
		atributo(elemento, "iconeContraido", iconeContraido);
		atributo(elemento, "outros", textoOutros(outros));
		return elemento;
	}

	private static String textoOutros(Object outros) {
		if (!(outros instanceof Map)) {
			return outros != null && outros.toString().length() > 0 ? outros.toString() : null;
		}
		StringBuilder texto = new StringBuilder();
		for (Map.Entry<?, ?> outro : ((Map<?, ?>) outros).entrySet()) {
			Object valor = outro.getValue();
			texto.append(texto.length() > 0 ? ";" : "").append(outro.getKey()).append('=')
					.append(valor instanceof String[] ? String.join(",", (String[]) valor) : valor);
		}
		return texto.length() > 0 ? texto.toString() : null;
	}

	// ---------------------------------------------------------------- diversos

	/**
	 * Quebra o texto de uma dica em linhas de até <code>palavrasPorLinha</code>
	 * palavras (HTML). Texto com até esse número de palavras, ou já em HTML, volta
	 * como está.
	 */
	public static String quebrarTooltip(String texto, int palavrasPorLinha) {
		if (texto == null || texto.regionMatches(true, 0, "<html>", 0, 6)) {
			return texto;
		}
		String[] palavras = texto.trim().split("\\s+");
		if (palavras.length <= palavrasPorLinha || palavrasPorLinha <= 0) {
			return texto;
		}
		StringBuilder html = new StringBuilder("<html>");
		for (int i = 0; i < palavras.length; i++) {
			if (i > 0) {
				html.append(i % palavrasPorLinha == 0 ? "<br>" : " ");
			}
			html.append(palavras[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		return html.append("</html>").toString();
	}

	private static void atributo(Element elemento, String nome, String valor) {
		if (valor != null) {
			elemento.setAttribute(nome, valor);
		}
	}
}
