import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet as MicroEmulator runs it, headless, and presses its keys as the phone sends
 * them. One MIDlet per test JVM.
 */
final class Phone {

    interface Condition {
        boolean holds() throws Exception;
    }

    static synchronized void start() throws Exception {
        // Headless runs only once per JVM. Later calls just wait for the screen manager.
        if (UraniumIncMIDlet.instance == null) {
            // With the system class loader, the static fields the tests read are the ones the
            // MIDlet sets.
            Headless.main(new String[] { "--usesystemclassloader", "UraniumIncMIDlet" });
        }
        waitFor("the MIDlet to start", () -> UraniumIncMIDlet.screenManager != null);
    }

    static void press(int keyCode) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        // 150 ms gives the 60 ms frame loop time to act on the key before the next press.
        Thread.sleep(150);
    }

    static void waitFor(String what, Condition condition) throws Exception {
        waitFor(what, 30, condition);
    }

    static void waitFor(String what, int seconds, Condition condition) throws Exception {
        // Done in long milliseconds so a large seconds value can't overflow an int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** The screen ScreenManager shows now. */
    static Screen current() throws Exception {
        // current is a private static, read by reflection with no target.
        return (Screen) get(ScreenManager.class, null, "current");
    }

    /** Waits until the splash's transition has run and the game shows the given state. */
    static void waitThroughSplash(int state) throws Exception {
        waitFor("the splash", () -> current() == UraniumIncMIDlet.transition);
        waitFor("state " + state, () -> current() == UraniumIncMIDlet.game
                && UraniumIncMIDlet.game.screenState == state);
    }

    /** From the intro or any menu screen back to the main menu, with no item moved. */
    static void toMainMenu() throws Exception {
        start();
        // Either the intro is over (state neither 0 nor 11) or state 11 is the screen shown. &&
        // binds tighter than ||.
        waitFor("the menus", () -> UraniumIncMIDlet.game.screenState != 0
                && UraniumIncMIDlet.game.screenState != 11 || current() == UraniumIncMIDlet.game
                && UraniumIncMIDlet.game.screenState == 11);
        if (UraniumIncMIDlet.game.screenState == 11) {
            // # leaves state 11 for state 1, and select in state 1 leads to the main menu.
            press(35);
            waitThroughSplash(1);
        }
        if (UraniumIncMIDlet.game.screenState == 1) {
            press(-5);
            waitThroughSplash(2);
        }
    }

    /** Picks a main-menu item and waits through the splash for the state it opens. */
    static void openMenuItem(int item, int state) throws Exception {
        toMainMenu();
        while (UraniumIncMIDlet.game.selectedIndex != item) {
            press(-2);
        }
        press(-5);
        waitThroughSplash(state);
    }

    /** From the main menu through the story to level 1, until the pan over the map has ended. */
    static GameScreen2 startGame() throws Exception {
        openMenuItem(0, 97);
        // Select skips the rest of the story.
        press(-5);
        GameScreen2 playScreen = UraniumIncMIDlet.playScreen;
        waitFor("the game", () -> current() == playScreen);
        waitFor("the pan to end", () -> ((Boolean) get(GameScreen2.class, playScreen, "boardReady")));
        return playScreen;
    }

    static Object get(Class<?> type, Object target, String name) throws Exception {
        // getDeclaredField finds only fields declared in type itself, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static int getInt(Object target, String name) throws Exception {
        // Uses the runtime class, so the field must be declared there and hold an int.
        return ((Integer) get(target.getClass(), target, name)).intValue();
    }
}
