/*
 * Plays level 1 into level 2 as four tests in name order, sharing one running MIDlet, each
 * starting where the last ended. They cover the story and pan into level 1, pausing with #,
 * routing boxes by pressing 5 to set the junction under the cursor, and * on the stats banking the
 * time bonus.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Level 1 played as a player plays it, one step a test, in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    private int field(String name) throws Exception {
        return Phone.getInt(UraniumIncMIDlet.playScreen, name);
    }

    private Box box(int slot) throws Exception {
        return ((Box[]) Phone.get(GameScreen2.class, UraniumIncMIDlet.playScreen, "boxes"))[slot];
    }

    private int[][] board() {
        return UraniumIncMIDlet.playScreen.board;
    }

    @Test
    public void a_startGameTellsTheStoryThenShowsLevelOne() throws Exception {
        // Sound on, so each level makes its players.
        Phone.toMainMenu();
        // Item 2 is two -2 presses down from item 0.
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertTrue(UraniumIncMIDlet.playScreen.soundEnabled);
        Phone.openMenuItem(0, 97);
        // The story scrolls upward, so scrollOffset must fall more than 5 below this start value.
        int offset = Phone.getInt(UraniumIncMIDlet.game, "scrollOffset");
        Phone.waitFor("the story to scroll",
                () -> Phone.getInt(UraniumIncMIDlet.game, "scrollOffset") < offset - 5);
        Phone.press(-5);
        Phone.waitFor("the game", () -> Phone.current() == UraniumIncMIDlet.playScreen);
        assertEquals(98, UraniumIncMIDlet.game.screenState);
        assertEquals(1, UraniumIncMIDlet.playScreen.level);
        assertEquals(0, UraniumIncMIDlet.playScreen.score);
        assertEquals(120, field("timeLeft"));
        Phone.waitFor("the title", () -> field("introTimer") == 50);
        Phone.waitFor("the pan to end", () -> (Boolean) Phone.get(GameScreen2.class,
                UraniumIncMIDlet.playScreen, "boardReady"));
        Phone.waitFor("the clock", () -> field("timeLeft") < 120);
    }

    @Test
    public void b_poundPausesAndResumes() throws Exception {
        Phone.press(35);
        assertTrue(UraniumIncMIDlet.playScreen.paused);
        int frame = UraniumIncMIDlet.playScreen.frameCounter;
        int time = field("timeLeft");
        // Half a second paused must leave both the frame count and the clock unchanged.
        Thread.sleep(500);
        assertEquals(frame, UraniumIncMIDlet.playScreen.frameCounter);
        assertEquals(time, field("timeLeft"));
        Phone.press(35);
        assertFalse(UraniumIncMIDlet.playScreen.paused);
        Phone.waitFor("play to go on", () -> UraniumIncMIDlet.playScreen.frameCounter > frame);
    }

    @Test
    public void c_routingEveryBoxToItsLightClearsTheLevel() throws Exception {
        assertEquals(9, field("cursorRow"));
        assertEquals(20, field("cursorColumn"));
        // 5 sets the junction under the cursor: a first press gives 9, and a second press on the
        // same cell gives 10, as at row 9, column 26 below.
        Phone.press(53);
        assertEquals(9, board()[9][20]);
        // 6 moves the cursor to column 26, the boxes' entry column, and the camera scrolls after
        // it.
        Phone.press(54);
        assertEquals(26, field("cursorColumn"));
        // Waits until the camera has moved and settled, with offsetX equal to its target.
        Phone.waitFor("the camera", () -> UraniumIncMIDlet.playScreen.offsetX != 0
                && UraniumIncMIDlet.playScreen.offsetX == field("targetOffsetX"));
        Phone.press(53);
        assertEquals(9, board()[9][26]);
        // The second press waits until red has turned left (negative columnOffset) at the first
        // setting, or its slot has emptied.
        Phone.waitFor("red to turn left", () -> box(0) == null || box(0).columnOffset < 0);
        Phone.press(53);
        assertEquals(10, board()[9][26]);
        // Red's delivery gives 50, clears the last type-1 box and sets plane1Active.
        Phone.waitFor("red on its light", () -> UraniumIncMIDlet.playScreen.score == 50);
        assertEquals(0, field("remainingType1"));
        assertEquals(1, field("plane1Active"));
        // 8 moves the cursor down, from row 9 to row 13.
        Phone.press(56);
        assertEquals(13, field("cursorRow"));
        // The junction at row 13 is set to 11 only once green is below that row or its slot has
        // emptied.
        Phone.waitFor("green past row 13", () -> box(1) == null || box(1).row > 13);
        Phone.press(53);
        assertEquals(11, board()[13][26]);
        Phone.waitFor("every box delivered", () -> field("remainingBoxes") == 0);
        // Three deliveries of 50 make 150, and resultTimer has already begun counting below 50
        // before the stats.
        assertEquals(150, UraniumIncMIDlet.playScreen.score);
        assertTrue(field("resultTimer") < 50);
        Phone.waitFor("the stats", () -> (Boolean) Phone.get(GameScreen2.class,
                UraniumIncMIDlet.playScreen, "statsShown"));
    }

    @Test
    public void d_starOnTheStatsAddsTheBonusAndStartsLevelTwo() throws Exception {
        int bonus = field("levelBonus");
        // The bonus equals 120 minus the clock left; timeLeft 85 would give 35.
        assertEquals(120 - field("timeLeft"), bonus);
        Player music = UraniumIncMIDlet.playScreen.bgMusicPlayer;
        Phone.press(42);
        // * adds the bonus and advances the level at once, before the splash runs.
        assertEquals(150 + bonus, UraniumIncMIDlet.playScreen.score);
        assertEquals(2, UraniumIncMIDlet.playScreen.level);
        Phone.waitFor("the splash", () -> Phone.current() == UraniumIncMIDlet.transition);
        Phone.waitFor("level 2", () -> Phone.current() == UraniumIncMIDlet.playScreen);
        assertEquals(5, field("remainingBoxes"));
        // Level 1's players are closed before level 2 makes its own.
        assertEquals(Player.CLOSED, music.getState());
        // Level 2 makes a new music player rather than reusing level 1's.
        assertNotSame(music, UraniumIncMIDlet.playScreen.bgMusicPlayer);
    }
}
