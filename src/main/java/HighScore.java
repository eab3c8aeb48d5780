import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The saved top scores, kept as one string in record 1 of the phone's record store, and the
 * global-submit screen that shows over the game.
 */
public final class HighScore extends Form {

    private static final String STORE = "UraniumInc";

    /** The saved string, "" when nothing is saved. */
    static String data = "";

    int score;

    public HighScore() {
        super("Submit Score");
    }

    public static void load() {
        // Cleared first, so a failed open leaves "" rather than an earlier string.
        data = "";
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() > 0) {
                // Only record 1 is read. RMS record ids start at 1.
                data = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ranks score among the game's five best, highest first (the lowest drops off; the names stay
     * by rank), and writes them back in the layout GameScreen reads.
     */
    public void save() {
        int[] scores = UraniumIncMIDlet.game.highScores;
        String[] names = UraniumIncMIDlet.game.highScoreNames;
        int rank = 0;
        // Ties keep the older score ahead, because the new one ranks after every score at or above
        // it.
        while (rank < scores.length && scores[rank] >= score) {
            rank++;
        }
        // Lower than all five: nothing changes and nothing is written.
        if (rank == scores.length) {
            return;
        }
        // Shifting from the bottom up drops the last score. The names are not moved.
        for (int i = scores.length - 1; i > rank; i--) {
            scores[i] = scores[i - 1];
        }
        scores[rank] = score;
        // Indexes 0 to 4 of both arrays, so each needs at least five entries.
        data = names[0] + "@" + scores[0] + "/" + names[1] + "*" + scores[1] + "~" + names[2] + "^"
                + scores[2] + "(" + names[3] + ")" + scores[3] + "!" + names[4] + "#" + scores[4]
                + "%" + UraniumIncMIDlet.savedDataA + "&" + UraniumIncMIDlet.savedDataB + "$"
                + UraniumIncMIDlet.savedDataC + "+";
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            byte[] bytes = data.getBytes();
            // Everything lives in one record, overwritten when present and added when the store is
            // empty.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bytes, 0, bytes.length);
            } else {
                store.addRecord(bytes, 0, bytes.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public void back() {
        UraniumIncMIDlet.display.setCurrent(UraniumIncMIDlet.screenManager);
    }
}
