package br.gov.tordetra.vepxml.validador.resultado.relatorio.swing;

import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerPanel;
import net.sf.jasperreports.view.JRHyperlinkListener;

/**
 * Visualizador do relatório de validação: um {@link JRViewer} cujos links chamam os listeners informados.
 */
public class PainelVisualizarRelatorioResultadoValidacao extends JRViewer
{

	private static final long serialVersionUID = 1L;

	/** Painel das páginas, criado pelo construtor do JRViewer (por isso sem inicializador). */
	private JRViewerPanel painelPaginas;

	public PainelVisualizarRelatorioResultadoValidacao(JasperPrint relatorio, List<JRHyperlinkListener> listeners)
	{
		super(relatorio);
		for (JRHyperlinkListener listener : listeners)
		{
			painelPaginas.addHyperlinkListener(listener);
		}
	}

	@Override
	protected JRViewerPanel createViewerPanel()
	{
		painelPaginas = super.createViewerPanel();
		return painelPaginas;
	}

	public JasperPrint getJasperPrint()
	{
		return viewerContext.getJasperPrint();
	}

	/**
	 * @return os listeners dos links (o próprio painel das páginas e os informados)
	 */
	public JRHyperlinkListener[] getHyperlinkListeners()
	{
		return painelPaginas.getHyperlinkListeners();
	}
}
