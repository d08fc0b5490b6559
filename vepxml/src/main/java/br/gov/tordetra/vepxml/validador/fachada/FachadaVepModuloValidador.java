package br.gov.tordetra.vepxml.validador.fachada;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.RelatorioResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;
import br.gov.tordetra.vepxml.validador.validadores.ValidadorEscrituracao;

import java.util.List;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JRHyperlinkListener;

/**
 * Fachada do módulo de validação.
 */
public final class FachadaVepModuloValidador
{

	private FachadaVepModuloValidador()
	{
	}

	/**
	 * Valida a escrituração gravada (ver {@link ValidadorEscrituracao}) e monta o relatório das inconsistências, cujos
	 * links levam aos registros.
	 *
	 * @param persistencia a escrituração aberta; é ligada na configuração da fábrica
	 * @param listeners tratam os cliques nos links; seus atributos são injetados pela fábrica da validação
	 * @param configuracao configuração da fábrica de objetos (com o tratador de exceção, para os listeners)
	 * @param sessao a sessão, ligada na configuração quando informada
	 * @param desenhoCabecalho o desenho do cabeçalho do relatório, ou <code>null</code>
	 * @param dadosCabecalho os dados do cabeçalho, ou <code>null</code>
	 * @param exibirMensagemResultadoValidacao se verdadeiro, também exibe a quantidade de erros e advertências
	 * @return o visualizador do relatório, com os listeners ligados aos links
	 */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoComLink(IPersistencia persistencia, DescritorEscrituracao descritor,
			List<JRHyperlinkListener> listeners, ConfiguracaoFabricaObjetos configuracao, SessaoVep sessao, JasperReport desenhoCabecalho,
			IDataSourceRelatorio dadosCabecalho, boolean exibirMensagemResultadoValidacao) throws ExcecaoAcessoPersistencia
	{
		configuracao.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
		if (sessao != null)
		{
			configuracao.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
		}
		FabricaObjetosVep fabricaObjetos = new FabricaObjetosVep(descritor, configuracao);
		for (JRHyperlinkListener listener : listeners)
		{
			fabricaObjetos.injetarAtributosDoObjeto(listener);
		}
		List<Inconsistencia> inconsistencias = fabricaObjetos.getInstancia(ValidadorEscrituracao.class).validar();
		if (exibirMensagemResultadoValidacao)
		{
			long erros = inconsistencias.stream().filter(i -> i.getTipo() != EnumTipoInconsistencia.ADVERTENCIA).count();
			if (inconsistencias.isEmpty())
			{
				ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Validação concluída: nenhuma inconsistência encontrada.");
			}
			else
			{
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(String.format("Validação concluída: %d erro(s) e %d advertência(s).", erros,
						inconsistencias.size() - erros));
			}
		}
		return new PainelVisualizarRelatorioResultadoValidacao(RelatorioResultadoValidacao.preencher(inconsistencias, desenhoCabecalho, dadosCabecalho),
				listeners);
	}
}
