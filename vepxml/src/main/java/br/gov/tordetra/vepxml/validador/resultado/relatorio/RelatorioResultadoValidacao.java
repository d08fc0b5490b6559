package br.gov.tordetra.vepxml.validador.resultado.relatorio;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Processo: Preenche o relatório de validação (o recurso <code>/relatorio/relatorio-validacao.jrxml</code>, compilado
 * no primeiro uso) com uma linha por inconsistência e, quando há, o cabeçalho.
 */
public final class RelatorioResultadoValidacao
{

	/**
	 * Compiled once and shared by every call; only getDesenho reads or writes it.
	 */
	private static JasperReport desenho;

	private RelatorioResultadoValidacao()
	{
	}

	/**
	 * @param inconsistencias as inconsistências localizadas (ver {@link Inconsistencia#localizar})
	 * @param desenhoCabecalho o desenho do cabeçalho, ou <code>null</code>
	 * @param dadosCabecalho os dados do cabeçalho, ou <code>null</code>
	 * @return o relatório preenchido
	 */
	public static JasperPrint preencher(List<Inconsistencia> inconsistencias, JasperReport desenhoCabecalho, IDataSourceRelatorio dadosCabecalho)
	{
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("DESENHO_CABECALHO", desenhoCabecalho);
		// The header subreport always gets a data source, an empty one when there is no header
		// data.
		parametros.put("DADOS_CABECALHO", dadosCabecalho == null ? new JREmptyDataSource() : new JRMapCollectionDataSource(dadosCabecalho.getDados()));
		try
		{
			// Each inconsistency becomes one report row, with fields read from its bean
			// properties.
			return JasperFillManager.fillReport(getDesenho(), parametros, new JRBeanCollectionDataSource(inconsistencias));
		}
		catch (JRException e)
		{
			// Wrapped unchecked so callers need not declare JRException.
			throw new ExcecaoVEPNaoChecada("Erro ao gerar o relatório de validação.", e);
		}
	}

	/**
	 * Synchronized so concurrent first calls compile the design only once and see the stored
	 * value.
	 */
	private static synchronized JasperReport getDesenho() throws JRException
	{
		if (desenho == null)
		{
			try (InputStream jrxml = RelatorioResultadoValidacao.class.getResourceAsStream("/relatorio/relatorio-validacao.jrxml"))
			{
				desenho = JasperCompileManager.compileReport(jrxml);
			}
			catch (IOException e)
			{
				// An error closing the resource is reported as JRException, like compile errors.
				throw new JRException(e);
			}
		}
		return desenho;
	}
}
