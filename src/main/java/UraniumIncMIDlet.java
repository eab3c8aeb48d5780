/*
 * Builds the game's shared objects at startup and exposes them as statics that the screens reach
 * through UraniumIncMIDlet: the display, the transition, menu and play screens, the text font and
 * three saved-data strings. The constructor sets instance before creating anything, so objects
 * built afterwards can use it, and it ends by showing the screen manager.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class UraniumIncMIDlet extends MIDlet implements GameScreenListener {
    
    public static UraniumIncMIDlet instance;
    public static Display display;
    public static ScreenManager screenManager;
    public static GameScreen game;
    public static GameScreen2 playScreen;
    public static SplashScreen transition;
    public HighScore highScore;
    public AppState appState;
	public static String savedDataA="",savedDataB="",savedDataC="";
	static FontLoader font;

    /**
     * Three colour pairs passed to FontLoader. GameScreen picks among them with font.setColor(0),
     * (1) and (2).
     */
    private static final int[][] fontColors = {
        {0xEBEB0C, 0},
        {0, 0},
        {0xFFFFFF, 0}
    };

    
    public UraniumIncMIDlet() {
        instance = this;
        display = Display.getDisplay(this);
        

        UiUtils.init();

        new BitmapFont(this);

        // Load the text font with its colour table
        try {
            // If loading fails, the exception is only logged and font stays null.
            font = FontLoader.load("/text_N60.fnt", fontColors);
        } catch (Exception e) {
            System.out.println("Exception while loading font images...");
        }

        transition = new SplashScreen();

        game = new GameScreen();

        playScreen = new GameScreen2();
        screenManager = new ScreenManager(game, null);

        highScore = new HighScore();
	display.setCurrent(screenManager);
	
    }

    /**
     * Closes each media player that was created; any of them may be null.
     */
    protected void destroyApp(boolean unconditional) {
        if (game.player != null) {
            game.player.close();
        }
        if (playScreen.bgMusicPlayer != null) {
            playScreen.bgMusicPlayer.close();
        }
        if (playScreen.correctSoundPlayer != null) {
            playScreen.correctSoundPlayer.close();
        }
        if (playScreen.angrySoundPlayer != null) {
            playScreen.angrySoundPlayer.close();
        }
    }

    protected void pauseApp() {}

    protected void startApp() {}
    
}
