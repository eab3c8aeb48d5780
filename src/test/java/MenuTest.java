import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

/**
 * The main menu's screens, each entered and left as a player does. The prompt is answered NO.
 */
public class MenuTest {

    private GameScreen game;

    @Before
    public void atMainMenu() throws Exception {
        Phone.toMainMenu();
        game = UraniumIncMIDlet.game;
        // Seven items at most: a dead key handler fails the test instead of hanging it.
        for (int i = 0; i < 7 && game.selectedIndex != 0; i++) {
            Phone.press(-1);
        }
    }

    private int page() throws Exception {
        return Phone.getInt(game, "pageNumber");
    }

    private String soundItem() throws Exception {
        // Index 2 of the main menu is the sound item.
        return ((String[]) Phone.get(GameScreen.class, game, "mainMenuItems"))[2];
    }

    /** The colour of one pixel of the menu as it paints now. */
    private int pixel(int x, int y) {
        int[] rgb = new int[1];
        // getImage repaints the menu first, so the pixel shows its current state.
        game.getImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void soundNoThenToggleAndVolumeSteps() throws Exception {
        // The start-up prompt was answered NO, so sound starts off.
        assertFalse(UraniumIncMIDlet.playScreen.soundEnabled);
        // Two downs reach the sound item, and select turns it on.
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertEquals("Sound On", soundItem());
        assertEquals(Player.STARTED, game.player.getState());
        // 52 is the 4 key and lowers the volume. 54, the 6 key, raises it.
        Phone.press(52);
        Phone.press(52);
        Phone.press(52);
        assertEquals(2, Phone.getInt(game, "volumeLevel"));
        // The "on" bar starts at x 99 and shows 5 px a step: two steps end at x 108.
        int on = pixel(100, 70);
        assertEquals(on, pixel(108, 70));
        assertFalse(on == pixel(109, 70));
        // Six raises from 2 stop at 5, so the level is capped there.
        for (int i = 0; i < 6; i++) {
            Phone.press(54);
        }
        assertEquals(5, Phone.getInt(game, "volumeLevel"));
        // A player that failed to be created stays null: the steps still move the bar.
        Player made = game.player;
        game.player = null;
        try {
            // With no player the volume keys must not throw. One step down and one up leave 5.
            Phone.press(52);
            Phone.press(54);
        } finally {
            game.player = made;
        }
        assertEquals(5, Phone.getInt(game, "volumeLevel"));
        // Turning sound off leaves the player prefetched rather than closed.
        Phone.press(-5);
        assertEquals("Sound Off", soundItem());
        assertEquals(Player.PREFETCHED, game.player.getState());
        assertFalse(UraniumIncMIDlet.playScreen.soundEnabled);
    }

    @Test
    public void instructionsPageBySixAndGoBack() throws Exception {
        // Item 1 opens the instructions, state 22.
        Phone.openMenuItem(1, 22);
        Phone.waitFor("page 1", () -> page() == 1);
        // -2 pages forward and -1 pages back.
        Phone.press(-2);
        Phone.waitFor("page 2", () -> page() == 2);
        // 15 lines are three pages: further presses stay on the last one.
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        Phone.waitFor("page 3", () -> page() == 3);
        Phone.press(-1);
        Phone.waitFor("page 2 again", () -> page() == 2);
        // # leaves through the splash to the main menu.
        Phone.press(35);
        Phone.waitThroughSplash(2);
    }

    @Test
    public void aboutPagesByFiveAndGoesBack() throws Exception {
        Phone.openMenuItem(5, 26);
        Phone.waitFor("page 1", () -> page() == 1);
        // Back on the first page stays there.
        Phone.press(-1);
        Phone.waitFor("page 1 kept", () -> page() == 1);
        for (int i = 0; i < 4; i++) {
            Phone.press(-2);
        }
        // 11 lines are three pages of five.
        Phone.waitFor("page 3", () -> page() == 3);
        // The 5 key leaves. The selection stays on the item that was opened.
        Phone.press(53);
        Phone.waitThroughSplash(2);
        assertEquals(5, game.selectedIndex);
    }

    @Test
    public void everyTransitionTypeEndsAfterSeventeenFrames() throws Exception {
        final Screen screen = new Screen() {
            public void load() {
            }

            public void release() {
            }

            public void paint(Graphics g) {
                g.setColor(0xFF0000);
                g.fillRect(0, 0, 128, 160);
            }

            public void keyPressed(int keyCode) {
            }
        };
        Graphics g = Image.createImage(128, 160).getGraphics();
        TransitionEffect effect = new TransitionEffect();
        // The type is set by reflection after start, so each of the 15 types runs from a fresh
        // snapshot.
        for (int type = 0; type < 15; type++) {
            effect.start(screen);
            java.lang.reflect.Field field = TransitionEffect.class.getDeclaredField("type");
            field.setAccessible(true);
            field.setInt(effect, type);
            int frames = 0;
            // The cap of 100 makes an effect that never ends fail the test instead of hanging it.
            while (effect.hasSnapshot() && frames < 100) {
                effect.draw(g);
                frames++;
            }
            assertEquals("type " + type, 17, frames);
        }
    }
}
