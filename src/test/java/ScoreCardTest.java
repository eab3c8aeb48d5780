/*
 * Opens the global scorecard with * from the high-score screen (menu item 4, state 5), with the
 * JVM's HTTP proxy settings pointed at a local port. In one case, a score server run as a separate
 * java process from stubs/ serves seven entries, which the screen lists and draws in their bands.
 * In the other, a port with no listener leaves the list empty and sets the state back to 2, and #
 * still returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;

/**
 * The global scorecard, fetched through the JVM's proxy from the stand-in score server.
 */
public class ScoreCardTest {

    private static int freePort() throws Exception {
        // Binding port 0 lets the OS pick a free port; closing the socket frees it for the server,
        // or leaves it with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void useProxyPort(int port) {
        // With these properties set, the MIDlet's HTTP fetch goes to the given local port,
        // whatever host its URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static int entryCount(Screen card) throws Exception {
        return Phone.getInt(card, "entryCount");
    }

    /** The white (text) pixels of the name column from y down 16 rows. */
    private static int whitePixels(Screen card, int y) {
        int[] area = new int[32 * 16];
        // Reads a 32x16 block at x 14, y, with a scanlength of 32.
        card.getImage().getRGB(area, 0, 32, 14, y, 32, 16);
        int white = 0;
        for (int rgb : area) {
            white += (rgb & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
        }
        return white;
    }

    @Before
    public void toTheScorecard() throws Exception {
        Phone.openMenuItem(4, 5);
    }

    private static Screen openScorecard() throws Exception {
        Phone.press(42);
        Phone.waitFor("the scorecard", () -> Phone.current() instanceof ScoreCardScreen);
        return Phone.current();
    }

    private static void back() throws Exception {
        Phone.press(35);
        Phone.waitFor("the main menu", () -> Phone.current() == UraniumIncMIDlet.game
                && UraniumIncMIDlet.game.screenState == 2);
    }

    @Test
    public void fetchesTheBestEntriesAndDrawsThemInTheirBands() throws Exception {
        int port = freePort();
        // Starts the server with this JVM's own java launcher, running the source file directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/ScoreServer.java", String.valueOf(port),
                "stubs/scores.txt").inheritIO().start();
        try {
            // Polls until a connection succeeds, so the scorecard fetches only once the server is
            // listening.
            Phone.waitFor("the score server", () -> {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    return true;
                } catch (java.io.IOException e) {
                    return false;
                }
            });
            useProxyPort(port);
            Screen card = openScorecard();
            // Seven entries arrive as NAME-SCORE strings, from CARLA-1280 first to GUS-150 last.
            Phone.waitFor("the entries", () -> entryCount(card) == 7);
            String[] entries = (String[]) Phone.get(ScoreCardScreen.class, card, "entries");
            assertEquals("CARLA-1280", entries[0]);
            assertEquals("GUS-150", entries[6]);
            // The first name stands in the first band, y 71 to 89, not over the title above it.
            assertTrue(whitePixels(card, 72) > 0);
            assertEquals(0, whitePixels(card, 22));
            back();
        } finally {
            // Destroying the server in finally stops it even when an assertion fails.
            server.destroy();
        }
    }

    @Test
    public void aFailedFetchListsNothingAndBackStillReturns() throws Exception {
        // A just-freed port has no listener, so the fetch fails.
        useProxyPort(freePort());
        Screen card = openScorecard();
        // On a failed fetch the game's state goes back to 2 while the scorecard stays current,
        // which is why back() still works.
        Phone.waitFor("the fetch to fail", () -> UraniumIncMIDlet.game.screenState == 2);
        assertEquals(0, entryCount(card));
        back();
    }
}
