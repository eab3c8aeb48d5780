import javax.microedition.lcdui.Image;

public interface GameScreenListener {
    /**
     * This is built once, on first use of the interface, so images load when the first
     * implementing class is initialised.
     */
    Image fontWhite = ImageLoader.loadImage("/text/font_white.png");

    
    // Loads the remaining font images and creates the menu font
    BitmapFont fontMenu = createFontMenu();

    
    /**
     * The red and black images are loaded only for their side effect. Their return values are
     * dropped.
     */
    static BitmapFont createFontMenu() {
        ImageLoader.loadImage("/text/font_red.png");
        ImageLoader.loadImage("/text/font_black.png");
        return new BitmapFont(UraniumIncMIDlet.instance);
    }
}
