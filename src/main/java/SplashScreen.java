/*
 * Draws a centred splash image on white and, once ScreenManager reports ready, switches to
 * nextScreen, first resetting flags on the game or play screen it targets.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 *  splash screen
 *
 */
public final class SplashScreen extends Screen implements GameScreenListener {
	
	private Image splash = null;
	Screen nextScreen;

    public final void load() {
    	splash = ImageLoader.loadImage("/intro.png");
    }
    
    public final void paint(Graphics g) {
    	g.setColor(0xffffff);		
		g.fillRect(0, 0, 128, 160);
		g.drawImage(splash, 64, 80, Graphics.VCENTER | Graphics.HCENTER);
    	
    	// Readiness is checked on each paint, so the switch happens on the first frame after
    	// loading finishes.
    	if (ScreenManager.isReady()) {
			if (nextScreen instanceof GameScreen) {
				UraniumIncMIDlet.game.transitionPending = false;
				UraniumIncMIDlet.game.screenState = UraniumIncMIDlet.game.nextScreen;
				// A scoreRank of 999 makes both the selection and the rank reset to 0.
				if (UraniumIncMIDlet.game.scoreRank == 999) {
					UraniumIncMIDlet.game.selectedIndex = 0;
					UraniumIncMIDlet.game.scoreRank = 0;
				}
			}
			if (nextScreen instanceof GameScreen2) {
				UraniumIncMIDlet.playScreen.levelAdvanced = false;
			}
			ScreenManager.setScreen(nextScreen, false, true, true);
		}
    }

    public final void release() {
    	splash = null;
    }
    
    public final void keyPressed(int keyCode) {
    }
}
