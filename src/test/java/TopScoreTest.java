/*
 * Checks the ranked high-score table held in GameScreen.highScores and its copy in record 1 of the
 * "UraniumInc" store. finishWith saves scores the way the end of a game does, and store overwrites
 * the record directly. A new GameScreen shows what is read back at the next start.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class TopScoreTest {

    /** Saves a finished game's score as finishLevel does. */
    private static void finishWith(int score) {
        UraniumIncMIDlet.instance.highScore = new HighScore();
        UraniumIncMIDlet.instance.highScore.score = score;
        UraniumIncMIDlet.instance.highScore.save();
    }

    private static void store(String data) throws Exception {
        RecordStore store = RecordStore.openRecordStore("UraniumInc", true);
        store.setRecord(1, data.getBytes(), 0, data.length());
        store.closeRecordStore();
    }

    @Test
    public void scoresTakeTheirRankAndTheLowestDropsOff() throws Exception {
        Phone.start();
        int[] scores = UraniumIncMIDlet.game.highScores;
        // The array is the live table, so clearing it stops earlier runs from skewing the ranking,
        // and the later asserts read it after the saves.
        java.util.Arrays.fill(scores, 0);
        for (int score : new int[] { 40, 90, 40, 10, 60, 20 }) {
            finishWith(score);
        }
        // Six scores go into five slots: 10 is the lowest and drops off, and both 40s are kept.
        assertArrayEquals(new int[] { 90, 60, 40, 40, 20 }, scores);
        // 5 is below the lowest kept score of 20, so the table stays the same.
        finishWith(5);
        assertArrayEquals(new int[] { 90, 60, 40, 40, 20 }, scores);
        RecordStore store = RecordStore.openRecordStore("UraniumInc", false);
        assertEquals("A@90/B*60~C^40(D)40!E#20%&$+", new String(store.getRecord(1)));
        store.closeRecordStore();
    }

    @Test
    public void topScoreOpensFromTheMenuAndGoesBack() throws Exception {
        Phone.openMenuItem(3, 24);
        Phone.press(53);
        Phone.waitThroughSplash(2);
        assertEquals(3, UraniumIncMIDlet.game.selectedIndex);
    }

    @Test
    public void savedScoresAreReadAtTheNextStartAndABrokenOneIsIgnored() throws Exception {
        Phone.start();
        java.util.Arrays.fill(UraniumIncMIDlet.game.highScores, 0);
        finishWith(70);
        // Only the 70 was saved after the clear, so the new screen reads it into the first slot.
        assertArrayEquals(new int[] { 70, 0, 0, 0, 0 }, new GameScreen().highScores);
        store("no layout");
        // A record without the expected layout leaves every slot at zero instead of failing.
        assertArrayEquals(new int[5], new GameScreen().highScores);
    }
}
