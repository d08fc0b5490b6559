/* Stand-in da biblioteca de interface do PPGD (br.gov.tordetra.ppgd): componente de edição Swixml. */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/**
 * Regras de preenchimento que o painel de edição muda em tempo de execução.
 */
public interface IComponenteSwixml {

	/** Ativa (ou desativa) a regra "não deve ser preenchido": erro quando o campo tem conteúdo. */
	void ativarValidadorNaoPreencher(boolean ativar);

	/** Torna o preenchimento obrigatório (erro quando vazio) ou facultativo. */
	void setObrigatorio(boolean obrigatorio);
}
