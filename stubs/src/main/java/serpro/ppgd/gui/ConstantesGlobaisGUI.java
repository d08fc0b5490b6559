/* Stand-in da biblioteca PPGD da Serpro (serpro.ppgd): constantes visuais. */
package serpro.ppgd.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Constantes visuais compartilhadas. Os ícones são desenhados em memória (14x14).
 */
public final class ConstantesGlobaisGUI {

	/** Ícone de erro: círculo vermelho com "x". */
	public static final Icon ICO_ERRO = criarIcone(true);

	/** Ícone de atenção: triângulo amarelo com "!". */
	public static final Icon ICO_ATENCAO = criarIcone(false);

	private ConstantesGlobaisGUI() {
	}

	private static Icon criarIcone(boolean erro) {
		BufferedImage imagem = new BufferedImage(14, 14, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = imagem.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (erro) {
			g.setColor(new Color(204, 0, 0));
			g.fillOval(0, 0, 13, 13);
			g.setColor(Color.WHITE);
			g.setStroke(new BasicStroke(2f));
			g.drawLine(4, 4, 9, 9);
			g.drawLine(9, 4, 4, 9);
		} else {
			Polygon triangulo = new Polygon(new int[] { 7, 13, 0 }, new int[] { 0, 13, 13 }, 3);
			g.setColor(new Color(240, 190, 0));
			g.fillPolygon(triangulo);
			g.setColor(Color.DARK_GRAY);
			g.drawPolygon(triangulo);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 10));
			g.drawString("!", 5, 12);
		}
		g.dispose();
		return new ImageIcon(imagem);
	}
}
