import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's only Displayable. It paints the current screen into a 128x160 buffer every 60 ms,
 * or, while a transition runs, the effect revealing the new screen over the old one's last frame.
 */
public final class ScreenManager extends Canvas implements Runnable {

    private static Screen current;
    private static final TransitionEffect effect = new TransitionEffect();

    private final Image buffer = Image.createImage(128, 160);
    private final Graphics bufferGraphics = buffer.getGraphics();

    public ScreenManager(Screen first, Screen unused) {
        setFullScreenMode(true);
        // The first screen is loaded with nothing released and no transition.
        setScreen(first, false, true, false);
        // Started after current is set, so the loop never paints a null screen.
        new Thread(this).start();
    }

    public void run() {
        while (true) {
            // This only requests a paint. paint itself runs on the display's event thread.
            repaint();
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected void paint(Graphics g) {
        // While a snapshot exists the effect owns the buffer and the screen isn't painted.
        if (effect.hasSnapshot()) {
            effect.draw(bufferGraphics);
        } else {
            bufferGraphics.setClip(0, 0, 128, 160);
            current.paint(bufferGraphics);
        }
        // Black fills whatever the 128x160 buffer leaves uncovered on a larger display.
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected void keyPressed(int keyCode) {
        current.keyPressed(keyCode);
    }

    /**
     * Switches at once: the current screen is released first, then the new one loaded, since
     * screens may share images.
     */
    public static void setScreen(Screen screen, boolean unused, boolean load, boolean release) {
        if (release && current != null) {
            current.release();
        }
        if (load) {
            screen.load();
        }
        current = screen;
    }

    /**
     * Switches as setScreen does, then reveals the new screen over the old one's last frame.
     */
    public static void show(Screen screen, boolean unused, boolean load, boolean release) {
        setScreen(screen, unused, load, release);
        // Started after the switch, so the effect reveals the screen that is now current.
        effect.start(screen);
    }

    /**
     * Tests wait on this before pressing keys into a new screen.
     */
    public static boolean isReady() {
        return !effect.hasSnapshot();
    }
}
