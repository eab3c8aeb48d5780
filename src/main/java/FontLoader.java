import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The text font: a phone Font named by a .fnt resource (one line, "face style size"), drawn in
 * one row of a colour table, {text colour, shadow colour}.
 */
public final class FontLoader {

    private final Font font;
    private final int[][] colors;
    private int[] color;

    private FontLoader(Font font, int[][] colors) {
        this.font = font;
        this.colors = colors;
        // Row 0 is used until setColor picks another.
        this.color = colors[0];
    }

    public static FontLoader load(String path, int[][] colors) throws IOException {
        InputStream in = FontLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path + " not found");
        }
        StringBuffer line = new StringBuffer();
        int ch;
        // Only the first line counts. Each byte becomes one char, so the file must be single-byte
        // text.
        while ((ch = in.read()) != -1 && ch != '\n') {
            line.append((char) ch);
        }
        in.close();
        String text = line.toString().trim();
        // With fewer than two spaces indexOf gives -1, and the substring or parseInt below throws.
        int first = text.indexOf(' ');
        int second = text.indexOf(' ', first + 1);
        // For example "0 1 8" gives face 0, style 1, size 8.
        int face = Integer.parseInt(text.substring(0, first));
        int style = Integer.parseInt(text.substring(first + 1, second).trim());
        int size = Integer.parseInt(text.substring(second + 1).trim());
        return new FontLoader(Font.getFont(face, style, size), colors);
    }

    public void setColor(int row) {
        // row must index colors, or this throws ArrayIndexOutOfBoundsException.
        color = colors[row];
    }

    public void setStyle(int row) {
        setColor(row);
    }

    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    /**
     * Draws s over its shadow, one pixel down and right, and leaves the Graphics' colour as it
     * was. Graphics.drawString refuses VCENTER, so that anchor is placed here.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if ((anchor & Graphics.VCENTER) != 0) {
            // Half the font height up, then drawn from the top, puts the text's middle on y.
            y -= font.getHeight() / 2;
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
        }
        int previous = g.getColor();
        g.setFont(font);
        // Shadow first, so the text drawn after covers it.
        g.setColor(color[1]);
        g.drawString(s, x + 1, y + 1, anchor);
        g.setColor(color[0]);
        g.drawString(s, x, y, anchor);
        g.setColor(previous);
    }
}
