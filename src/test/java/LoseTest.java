/*
 * Lets level 1 run untouched and follows the score. Red on the green light is a mistake and leaves
 * the score at 0, green on its light adds 50, and blue on the spent light takes 20. When the clock
 * runs out, the stats show a zero bonus; # opens the pause menu, -5 returns to the stats, and *
 * goes to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Level 1 left to itself: every junction points down, so each box ends on the green light.
 */
public class LoseTest {

    private GameScreen2 playScreen;

    private int field(String name) throws Exception {
        return Phone.getInt(playScreen, name);
    }

    private boolean statsShown() throws Exception {
        return (Boolean) Phone.get(GameScreen2.class, playScreen, "statsShown");
    }

    @Test
    public void wrongLightsCostTwentyAndTheClockRunningOutEndsTheGame() throws Exception {
        playScreen = Phone.startGame();
        Phone.waitFor("red on the green light", () -> field("mistakeCount") == 1);
        assertEquals(0, playScreen.score);
        // Slot 0 holds red (value 21), put back at row 0 after its mistake, then reactivated.
        Box red = ((Box[]) Phone.get(GameScreen2.class, playScreen, "boxes"))[0];
        assertEquals(21, red.value);
        assertEquals(0, red.row);
        Phone.waitFor("red to come back", () -> red.active);
        Phone.waitFor("green on its light", () -> field("successCount") == 1);
        assertEquals(50, playScreen.score);
        Phone.waitFor("blue on the spent light", () -> field("mistakeCount") == 2);
        assertEquals(30, playScreen.score);
        // The clock starts at 120, so this wait allows 120 s instead of the default 30.
        Phone.waitFor("the clock to run out", 120, () -> field("timeLeft") == 0);
        // The stats come some time after timeLeft reaches 0, so they are not shown yet.
        assertFalse(statsShown());
        Phone.waitFor("the stats", () -> statsShown());
        assertEquals(0, field("levelBonus"));
        Phone.press(35);
        Phone.waitFor("the pause menu", () -> Phone.current() == UraniumIncMIDlet.game
                && UraniumIncMIDlet.game.screenState == 4);
        Phone.press(-5);
        Phone.waitFor("the stats again", () -> Phone.current() == playScreen);
        Phone.press(42);
        Phone.waitFor("the main menu", () -> Phone.current() == UraniumIncMIDlet.game
                && UraniumIncMIDlet.game.screenState == 2);
    }
}
