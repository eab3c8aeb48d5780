/*
 * Checks that choosing the last main-menu item ends the MIDlet: MicroEmulator stops reporting it
 * as current, and the game's music player ends CLOSED.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitFromTheMainMenuDestroysTheMIDletAndClosesThePlayer() throws Exception {
        Phone.toMainMenu();
        // Pressing -1 from item 0 wraps the selection to item 6.
        Phone.press(-1);
        assertEquals(6, UraniumIncMIDlet.game.selectedIndex);
        Phone.press(-5);
        Phone.waitFor("the MIDlet to be destroyed",
                () -> MIDletBridge.getCurrentMIDlet() != UraniumIncMIDlet.instance);
        assertEquals(Player.CLOSED, UraniumIncMIDlet.game.player.getState());
    }
}
