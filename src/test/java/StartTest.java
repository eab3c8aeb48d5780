/*
 * Runs one game launch from the start to the main menu. It waits for the display to show the
 * screen manager, for the loading bar to pass 10 and for the state the test treats as the sound
 * prompt. It then answers with a key, checks that sound is on and the player has started, and
 * presses a second key through to a seven-item menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsThroughSoundPromptAndIntroToTheMainMenu() throws Exception {
        Phone.start();
        Phone.waitFor("the game's canvas",
                () -> UraniumIncMIDlet.display.getCurrent() == UraniumIncMIDlet.screenManager);
        GameScreen game = UraniumIncMIDlet.game;
        Phone.waitFor("the loading bar", () -> Phone.getInt(game, "loadProgress") > 10);
        Phone.waitFor("the sound prompt", () -> game.screenState == 11);
        Phone.press(42);
        Phone.waitThroughSplash(1);
        assertTrue(UraniumIncMIDlet.playScreen.soundEnabled);
        // Sound was answered with the first key press, so the music player must already be
        // playing.
        assertEquals(Player.STARTED, game.player.getState());
        Phone.press(-5);
        Phone.waitThroughSplash(2);
        assertEquals(7, ((String[]) Phone.get(GameScreen.class, game, "mainMenuItems")).length);
    }
}
