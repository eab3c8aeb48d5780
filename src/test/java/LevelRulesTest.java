import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelRulesTest {

    @Test
    public void everyLevelsBoxTotalIsTheBoxesItSpawns() throws Exception {
        Phone.start();
        GameScreen2 storage = UraniumIncMIDlet.storage;
        for (int level = 1; level <= 4; level++) {
            storage.level = level;
            storage.resetLevel();
            int spawned = 0;
            for (Object box : (Object[]) Phone.get(GameScreen2.class, storage, "boxes")) {
                spawned += box == null ? 0 : 1;
            }
            assertEquals("level " + level, spawned, Phone.getInt(storage, "remainingBoxes"));
        }
    }
}
