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
        Phone.waitFor("the pause menu", () -> Phone.current() == UraniumIncMIDlet.game
                && UraniumIncMIDlet.game.screenState == 4 && ScreenManager.isReady());
    }

    private static void choose(int item) throws Exception {
        while (UraniumIncMIDlet.game.selectedIndex != item) {
            Phone.press(-2);
        }
        Phone.press(-5);
    }

    @Test
    public void continueNewGameMainMenuAndExit() throws Exception {
        GameScreen2 storage = Phone.startGame();
        Phone.waitFor("some play", () -> storage.frameCounter > 150);
        openPauseMenu();
        int frame = storage.frameCounter;
        choose(0);
        Phone.waitFor("the game again", () -> Phone.current() == storage);
        Phone.waitFor("play to go on", () -> storage.frameCounter > frame);
        assertTrue(storage.frameCounter > 150);

        openPauseMenu();
        choose(1);
        Phone.waitThroughSplash(98);
        Phone.waitFor("a new game", () -> Phone.current() == storage);
        assertTrue(storage.frameCounter < 150);
        assertEquals(1, storage.level);

        Phone.waitFor("the pan to end", () -> (Boolean) Phone.get(GameScreen2.class, storage,
                "boardReady"));
        openPauseMenu();
        choose(2);
        Phone.waitThroughSplash(2);
        assertEquals(0, UraniumIncMIDlet.game.selectedIndex);

        Phone.startGame();
        Field timeLeft = GameScreen2.class.getDeclaredField("timeLeft");
        timeLeft.setAccessible(true);
        timeLeft.setInt(storage, 1);
        Phone.waitFor("the stats", () -> (Boolean) Phone.get(GameScreen2.class, storage,
                "statsShown"));
        openPauseMenu(35);
        choose(1);
        Phone.waitThroughSplash(98);
        Phone.waitFor("a new game", () -> Phone.current() == storage);
        Phone.waitFor("the new game's clock", () -> timeLeft.getInt(storage) < 120);

        openPauseMenu();
        choose(3);
        Phone.waitFor("the MIDlet to be destroyed",
                () -> MIDletBridge.getCurrentMIDlet() != UraniumIncMIDlet.instance);
        assertEquals(Player.CLOSED, UraniumIncMIDlet.game.player.getState());
    }
}
