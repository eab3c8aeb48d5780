/*
 * Draws text from a glyph sheet image: each character is clipped to one charWidth by charHeight
 * cell, and the sheet is shifted so that the character's glyph lands in that cell.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font drawn from a glyph sheet: 32 cells a row, from the space character.
 */
public final class BitmapFont {

    Image image;
    int charWidth;
    int charHeight;

    public BitmapFont(UraniumIncMIDlet midlet) {
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        // Right anchoring moves the start left by the whole string's width, since every glyph is
        // charWidth wide.
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= s.length() * charWidth;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        for (int i = 0; i < s.length(); i++) {
            // Cells count from the space character: 'A' (65) is cell 33, which is column 1, row 1
            // of the sheet.
            int cell = s.charAt(i) - ' ';
            int cellX = x + i * charWidth;
            g.setClip(cellX, y, charWidth, charHeight);
            g.drawImage(image, cellX - (cell % 32) * charWidth, y - (cell / 32) * charHeight,
                    Graphics.TOP | Graphics.LEFT);
        }
        // Restores the caller's clip, which the per-cell setClip replaced.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
