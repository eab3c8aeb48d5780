import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Plain phone-font text, for the page markers.
 */
public final class UiUtils {

    /** The selected-item yellow of the MIDlet's colour table. */
    public static final int accentColor = 0xEBEB0C;

    private static Font font;

    public static void init() {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Leaves g's font and colour changed. Callers that draw afterwards must set their own.
     */
    public static void drawString(Graphics g, String s, int x, int y, int anchor, int color) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }
}
