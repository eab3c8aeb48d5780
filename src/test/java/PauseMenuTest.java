/*
 * Walks the pause menu's items on one running game. Item 0 resumes with frameCounter kept, item 1
 * restarts at level 1 through the splash, and item 2 returns to the main menu with item 0
 * selected. Opened with # from the stats, item 1 also starts a new game. Item 3 destroys the
 * MIDlet and closes the music player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseMenuTest {

    private static void openPauseMenu() throws Exception {
        openPauseMenu(42);
    }

    /** `*` in play, `#` on the stats. */
    private static void openPauseMenu(int key) throws Exception {
        Phone.press(key);
        // isReady also waits for the transition effect to drop its snapshot, so the menu is fully
        // revealed before the next keys.
        Phone.waitFor("the pause menu", () -> Phone.current() == UraniumIncMIDlet.game
                && UraniumIncMIDlet.game.screenState == 4 && ScreenManager.isReady());
    }

    private static void choose(int item) throws Exception {
        // Steps with -2 until the wanted item is selected, then -5 chooses it.
        while (UraniumIncMIDlet.game.selectedIndex != item) {
            Phone.press(-2);
        }
        Phone.press(-5);
    }

    @Test
    public void continueNewGameMainMenuAndExit() throws Exception {
        GameScreen2 playScreen = Phone.startGame();
        Phone.waitFor("some play", () -> playScreen.frameCounter > 150);
        openPauseMenu();
        // Taken while paused, so the next wait proves play went on past the pause.
        int frame = playScreen.frameCounter;
        choose(0);
        Phone.waitFor("the game again", () -> Phone.current() == playScreen);
        Phone.waitFor("play to go on", () -> playScreen.frameCounter > frame);
        assertTrue(playScreen.frameCounter > 150);

        openPauseMenu();
        choose(1);
        Phone.waitThroughSplash(98);
        Phone.waitFor("a new game", () -> Phone.current() == playScreen);
        // A new game restarts frameCounter, so it is back below the 150 reached earlier.
        assertTrue(playScreen.frameCounter < 150);
        assertEquals(1, playScreen.level);

        Phone.waitFor("the pan to end", () -> (Boolean) Phone.get(GameScreen2.class, playScreen,
                "boardReady"));
        openPauseMenu();
        choose(2);
        Phone.waitThroughSplash(2);
        assertEquals(0, UraniumIncMIDlet.game.selectedIndex);

        Phone.startGame();
        Field timeLeft = GameScreen2.class.getDeclaredField("timeLeft");
        timeLeft.setAccessible(true);
        // A clock at 1 runs out almost at once, bringing up the stats.
        timeLeft.setInt(playScreen, 1);
        Phone.waitFor("the stats", () -> (Boolean) Phone.get(GameScreen2.class, playScreen,
                "statsShown"));
        openPauseMenu(35);
        choose(1);
        Phone.waitThroughSplash(98);
        Phone.waitFor("a new game", () -> Phone.current() == playScreen);
        // The clock was 0 on the stats; dropping below 120 shows the new game's clock has started
        // and ticked.
        Phone.waitFor("the new game's clock", () -> timeLeft.getInt(playScreen) < 120);

        openPauseMenu();
        choose(3);
        Phone.waitFor("the MIDlet to be destroyed",
                () -> MIDletBridge.getCurrentMIDlet() != UraniumIncMIDlet.instance);
        assertEquals(Player.CLOSED, UraniumIncMIDlet.game.player.getState());
    }
}
