/*
 * Saves the record shown in the panel, in edit mode only, after a chain of checks; each failed
 * check shows an error and stops. Fields are validated unless the metadata allows saving invalid
 * fields, and a duplicate key under the same parent is looked up unless duplicates are allowed.
 * Fields marked required for import must not be blank. Observers are then notified around a model
 * update for a persisted record or an inclusion for a new one, and fecharJanela finishes the save.
 * The shortcut is Alt+S in the focused window.
 */
package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Action que salva o registro exibido atualmente.
 * 
 */
public class ActionBotaoSalvar extends ActionAbstrata {
	public void actionPerformed(ActionEvent e) {
		try {
			if (painelExibirRegistro.isModoEdicao()) {
				DadosRegistroModel model = painelExibirRegistro.getModelRegistro();
				Registro registro = painelExibirRegistro.getRegistroExibido();
				// With isGravarCampoInvalido true, the panel's validation is skipped entirely.
				if (painelExibirRegistro.getMetadadosRegistroExibido().getMetadadosEdicaoRegistro().isGravarCampoInvalido() == false) {
					boolean registroValido = painelExibirRegistro.validarRegistroExibido();
					if (registroValido == false) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro("O registro cont\u00E9m erros e n\u00E3o poder\u00E1 ser salvo.");
						return;
					}
				}

				// valida se o registro ja existe
				if (painelExibirRegistro.getMetadadosRegistroExibido().getMetadadosEdicaoRegistro().isGravarRegistroExistente() == false) {
					String[] camposChave = painelExibirRegistro.getMetadadosRegistroExibido().getChave();
					// A null or empty key list skips the duplicate lookup.
					if (camposChave != null && camposChave.length > 0) {
						List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
						FiltroCampoValorComparador filtro;
						for (String chave : camposChave) {
							// One equality filter is built per key field, so each key name must
							// name a field of the record.
							filtro = new FiltroCampoValorComparador(chave,
							/* campo valor */
							registro.getCampo(chave).getValor(),
							/* comparador */
							EnumComparadores.IGUAL);
							filtros.add(filtro);
						}
						long idRegistroPai = model.getIdRegistroPai();
						// A parent id of 0 is searched as 1. For example, getIdRegistroPai()
						// returning 0 yields the filter ID_PAI = "1", while any other id is used
						// as is.
						idRegistroPai = (idRegistroPai == 0 ? 1 : idRegistroPai);
						filtros.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getNomeCampo(), String.valueOf(idRegistroPai),
								EnumComparadores.IGUAL));
						Registro registroIgual = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
								painelExibirRegistro.getMetadadosRegistroExibido(), filtros);
						if (registroIgual != null) {
							// A match with the same id is the record being saved again, so only a
							// different id counts as a duplicate.
							if (registroIgual.getId().equals(registro.getId()) == false) {
								ExibirMensagem.obterUnicaInstancia()
										.exibirMensagemErro("O registro n\u00E3o poder\u00E1 ser salvo, pois ele j\u00E1 existe.");
								return;
							}
						}
					}
				}

				// validar se campos obrigatorios foram preenchidos
				List<Campo> campos = registro.getCampos();
				for (Campo campo : campos) {
					Map<String, String[]> outrasInformacoesCampo = campo.getMetadadosCampo().getOutros();
					if (outrasInformacoesCampo == null) {
						continue;
					}
					// Only the first array element is read. Boolean.parseBoolean treats anything
					// but "true", ignoring case, as false.
					String[] strobrigatorioImportacao = outrasInformacoesCampo.get("obrigatorioimportacao");
					if (strobrigatorioImportacao != null && strobrigatorioImportacao.length > 0) {
						boolean obrigatorioImportacao = Boolean.parseBoolean(strobrigatorioImportacao[0]);
						// Tambem verificar vazio
						if (obrigatorioImportacao) {
							String valor = campo.getValor();
							boolean campoVazio = false;
							if (valor == null) {
								campoVazio = true;
							}
							else {
								// A value of blanks only counts as empty; for example, "  " trims
								// to "".
								if (valor.trim().equals("")) {
									campoVazio = true;
								}
							}
							// The check stops at the first empty required field and names it by
							// its label.
							if (campoVazio) {
								ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
										"O registro n\u00E3o poder\u00E1 ser salvo, pois o campo \""
												+ campo.getMetadadosCampo().getRotulo() + "\" deve ser preenchido.");
								return;
							}
						}
					}
				}

				List<IObservadorRegistro> observadoresRegistro = UtilEdicao.getObservadoresEdicaoRegistro(registro, fabricaObjetos);

				// A persisted record takes the update path; otherwise the record is included as
				// new.
				if (registro.isPersistido()) {
					/* chama pre alteracao do registro */
					for (IObservadorRegistro observadorRegistro : observadoresRegistro) {
						try {
							observadorRegistro.notificarPreAlteracao(registro);
						}
						catch (ExcecaoVEPNaoChecada ex) {
							// An ExcecaoVEPNaoChecada from any pre-alteration observer aborts
							// quietly. No message is shown, later observers are skipped and
							// nothing is saved.
							return;
						}
					}

					if (painelExibirRegistro.getMetadadosRegistroExibido().getMetadadosEdicaoRegistro().isExibirRegistroUnicoSemTabela() == true) {
						// On single-record screens, a session value of false aborts after the
						// pre-alteration notices, while null or true lets the update go ahead.
						Boolean confirmadaAlteracaoEstrutura = (Boolean) sessao.getObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA");
						if (confirmadaAlteracaoEstrutura != null && confirmadaAlteracaoEstrutura == false) {
							return;
						}
					}

					model.atualizarRegistro(registro);
					/* chama apos alteracao do registro */
					for (IObservadorRegistro observadorRegistro : observadoresRegistro) {
						observadorRegistro.notificarAlteracaoRegistro(registro);
					}
				}
				else {
					/* chama pre inclusao do registro */
					for (IObservadorRegistro observadorRegistro : observadoresRegistro) {
						observadorRegistro.notificarPreInclusaoRegistro(registro);
					}
					model.incluirRegistro(registro);
					/* chama apos inclusao do registro */
					for (IObservadorRegistro observadorRegistro : observadoresRegistro) {
						observadorRegistro.notificarInclusaoRegistro(registro);
					}
				}
				// Reached only after a successful update or inclusion and its notices.
				fecharJanela(e);
			}
		}
		catch (ExcecaoRegistroCorrompido e1) {
			tratadorExcecao.tratarExcecao(e1);
		}
		catch (ExcecaoAcessoPersistencia e1) {
			tratadorExcecao.tratarExcecao(e1);
		}

	}

	/**
	 * Single-record screens show a success message and keep their window open. Otherwise the panel
	 * is closed and disposed directly if it is itself a Window; if not, its ancestor window is
	 * disposed unless that is the platform's main window.
	 */
	protected void fecharJanela(ActionEvent e) {
		if (painelExibirRegistro.getMetadadosRegistroExibido().getMetadadosEdicaoRegistro().isExibirRegistroUnicoSemTabela() == true) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Dados gravados com sucesso.");
		}
		else {
			painelExibirRegistro.fechar();
			if (painelExibirRegistro instanceof Window) {
				((Window) painelExibirRegistro).dispose();
			}
			else {
				Window w = SwingUtilities.getWindowAncestor((Component) painelExibirRegistro);
				if (w != PlataformaPPGD.getPlataforma().getJanelaPrincipal()) {
					w.dispose();
				}
			}
		}
	}

	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);
		configTeclaAtalho.setCondicao(JComponent.WHEN_IN_FOCUSED_WINDOW);
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK));
		configTeclaAtalho.setNomeAcao("SALVAR_REGISTRO");
		configTeclaAtalho.setDicaTeclaAtalho("ALT+S");
		return configTeclaAtalho;
	}
}
