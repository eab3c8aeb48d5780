import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One screen of the game. ScreenManager shows one at a time: load when it is shown, release when
 * it is left, paint once a frame, and the keys while it is current.
 */
public abstract class Screen {

    private Image image;

    public abstract void load();

    public abstract void release();

    public abstract void paint(Graphics g);

    public abstract void keyPressed(int keyCode);

    /**
     * What a BackgroundTask runs for its target: the screen's load.
     */
    public void process() {
        load();
    }

    /**
     * Paints the screen into its own 128x160 image and returns it, the snapshot a TransitionEffect
     * reveals.
     */
    public Image getImage() {
        // Made once and repainted on every call, so each call returns the same Image.
        if (image == null) {
            image = Image.createImage(128, 160);
        }
        Graphics g = image.getGraphics();
        // The clip is reset in case an earlier paint through this Graphics narrowed it.
        g.setClip(0, 0, 128, 160);
        paint(g);
        return image;
    }
}
