/*
 * For levels 1 to 4, checks that resetLevel fills the boxes array with exactly as many boxes as
 * remainingBoxes counts, setting level directly and reading the private fields by reflection.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelRulesTest {

    @Test
    public void everyLevelsBoxTotalIsTheBoxesItSpawns() throws Exception {
        Phone.start();
        GameScreen2 playScreen = UraniumIncMIDlet.playScreen;
        for (int level = 1; level <= 4; level++) {
            playScreen.level = level;
            playScreen.resetLevel();
            int spawned = 0;
            for (Object box : (Object[]) Phone.get(GameScreen2.class, playScreen, "boxes")) {
                spawned += box == null ? 0 : 1;
            }
            assertEquals("level " + level, spawned, Phone.getInt(playScreen, "remainingBoxes"));
        }
    }
}
