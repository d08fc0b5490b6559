/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): painel de dicas (mensagens de validação). */
package serpro.ppgd.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Painel que exibe o ícone da severidade, um título e a mensagem quebrada em linhas.
 * Usado dentro de uma janela de pop-up.
 */
public class PainelDicas extends JPanel {

	private final Window dono;

	private final JLabel lblTitulo = new JLabel();

	private final JLabel lblMensagem = new JLabel();

	public PainelDicas() {
		this(null);
	}

	/**
	 * @param dono janela que contém o painel; {@link #mostrarPainelDicas} a posiciona e um clique no painel a fecha
	 */
	public PainelDicas(Window dono) {
		super(new BorderLayout(6, 4));
		this.dono = dono;
		setBackground(new Color(255, 255, 225));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(4, 6, 4, 6)));
		lblTitulo.setFont(lblTitulo.getFont().deriveFont(Font.BOLD));
		lblMensagem.setVerticalAlignment(JLabel.TOP);
		add(lblTitulo, BorderLayout.NORTH);
		add(lblMensagem, BorderLayout.CENTER);
		if (dono != null) {
			// a janela da dica fecha com um clique sobre ela
			addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
					dono.dispose();
				}
			});
		}
	}

	/**
	 * Monta a dica e ajusta o próprio tamanho ao conteúdo.
	 *
	 * @param severidade 0 ok, 1 atenção, 2 advertência, 3 erro (define o ícone)
	 * @param titulo título (omitido se vazio)
	 * @param mensagem texto da dica
	 * @param x posição horizontal na tela (aplicada à janela dona, se houver)
	 * @param y posição vertical na tela (aplicada à janela dona, se houver)
	 * @param larguraMax número máximo de caracteres por linha
	 */
	public void mostrarPainelDicas(int severidade, String titulo, String mensagem, int x, int y, int larguraMax) {
		lblTitulo.setText(titulo);
		lblTitulo.setVisible(titulo != null && titulo.length() > 0);
		lblMensagem.setIcon(severidade >= 3 ? ConstantesGlobaisGUI.ICO_ERRO
				: (severidade > 0 ? ConstantesGlobaisGUI.ICO_ATENCAO : null));
		lblMensagem.setText(quebrarEmHtml(mensagem != null ? mensagem : "", Math.max(larguraMax, 10)));
		setSize(getPreferredSize());
		if (dono != null) {
			dono.setLocation(x, y);
		}
	}

	private static String quebrarEmHtml(String texto, int larguraMax) {
		if (texto.regionMatches(true, 0, "<html>", 0, 6)) {
			return texto;
		}
		StringBuilder html = new StringBuilder("<html>");
		int tamanhoLinha = 0;
		for (String palavra : texto.split("\\s+")) {
			if (tamanhoLinha > 0 && tamanhoLinha + 1 + palavra.length() > larguraMax) {
				html.append("<br>");
				tamanhoLinha = 0;
			} else if (tamanhoLinha > 0) {
				html.append(' ');
				tamanhoLinha++;
			}
			html.append(palavra.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			tamanhoLinha += palavra.length();
		}
		return html.append("</html>").toString();
	}
}
