/*
 * Shows a global high-score table fetched over HTTP. The constructor starts a thread that checks
 * state every 60 ms. Each time state is set to 1, the thread downloads the response once and
 * parses it into entries and entryCount. From then on it keeps increasing state, so the fetch is
 * not repeated. paint draws the rows from those fields, and keyPressed closes the connection and
 * returns to the game screen.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class ScoreCardScreen extends Screen implements Runnable {
	private Thread thread;
	private GameScreen game;
	int state;

	private HttpConnection connection;
	private String response;
	private String[] entries;
	private int entryCount;

	ScoreCardScreen(GameScreen game) {
		this.game = game;
		state = 0;
		thread = new Thread(this);
		thread.start();
	}

	// The entry count follows the '{'; entries before it are separated by "~~".
	private void parseResponse() {
		try {
			// Example: for "A,1-50~~B-30~~{2" the digits after '{' give 2, and two "~~" separators
			// are counted, so count stays 2.
			int count = Integer.parseInt(response.substring(response
					.indexOf('{') + 1, response.length()));
			int available = 0;
			for (int p = response.indexOf("~~"); p != -1; p = response.indexOf("~~", p + 2))
				available++;
			// Clamping keeps count between zero and the number of separators, so the array is
			// never filled past the entries that exist.
			if (count < 0)
				count = 0;
			if (count > available)
				count = available;
			String[] parsed = new String[count];
			int index = 0;
			// Each pass cuts the text before the first "~~" into the next slot and drops it from
			// response; "{2" is left over at the end.
			while (count > 0 && response.indexOf("~~") != -1) {
				parsed[index] = response.substring(0, response.indexOf("~~"));
				response = response.substring(response.indexOf("~~") + 2);
				if (index < count - 1)
					index = index + 1;
			}
			// The fields are set only after a full parse, so a malformed response throws and keeps
			// the previous table.
			entries = parsed;
			entryCount = count;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void run() {
		while (true) {
			if (state == 1) {
				InputStream in = null;
				try {
					response = "";
					connection = (HttpConnection) Connector
							.open("http://www.scores.example/backend/globalhighscore1.asp?game=UraniumInc&series=N60&top=10");
					in = connection.openInputStream();
					connection.getType();
					connection.getLength();
					connection.getResponseCode();
					int ch;
					// Each byte is appended as one char, so non-ASCII text is not decoded.
					while ((ch = in.read()) != -1) {
						response += (char) ch;
					}
					parseResponse();
				} catch (Exception e) {
					// If the fetch fails, the game's screenState is set to 2 and the display is
					// cleared.
					game.screenState = 2;
					UraniumIncMIDlet.display.setCurrent(null);
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
					if (connection != null) {
						try {
							connection.close();
						} catch (Exception e) {
						}
					}
				}
			}
			// Moving state past 1 stops the fetch from running again on the next pass.
			if (state > 0)
				state++;
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final void load() {
		game.loadImages();
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, 128, 160);
		g.drawImage(this.game.backgroundImage, 0, 0, Graphics.LEFT
				| Graphics.TOP);

		g.setColor(0xFFFFFF);
		g.drawRect(6, 52, 114, 109);

		g.setColor(0x000000);
		g.fillRect(7, 53, 113, 18);

		g.setColor(0x3E3E3E);
		for (int i = 0; i < 3; i++)
			g.fillRect(7, 86 + (i << 1) * 18 - 15, 113, 18);
		g.setColor(0x2A2A2A);
		for (int i = 0; i < 2; i++)
			g.fillRect(7, 104 + (i << 1) * 18 - 15, 113, 18);

		UraniumIncMIDlet.font.drawString(g, "Name", 11, 56, Graphics.TOP | Graphics.LEFT);
		UraniumIncMIDlet.font.drawString(g, "Score", 70, 56, Graphics.TOP
				| Graphics.LEFT);

		g.setColor(0xffffff);
		g.drawLine(49, 52, 49, 160);

		UraniumIncMIDlet.font.drawString(g, "GLOBAL SCORECARD", 64, 37,
				Graphics.TOP | Graphics.HCENTER);

		String[] shown = entries;
		int shownCount = shown == null ? 0 : Math.min(entryCount, shown.length);
		for (int i = 0; i < shownCount; i++) {
			// Only five rows fit; row 0 is drawn at y = 90 - 15 = 75, in the first band.
			if (i < 5) {
				if (shown[i] == null)
					continue;
				if (shown[i].indexOf(",") != -1) {
					// The name is the text before the first comma, or else before the first dash.
					UraniumIncMIDlet.font.drawString(g, shown[i].substring(0, shown[i].indexOf(",")), 14, 90 + i * 18 - 15, Graphics.TOP | Graphics.LEFT);
				} else {
					int dash = shown[i].indexOf("-");
					UraniumIncMIDlet.font.drawString(g, shown[i].substring(0, dash != -1 ? dash : shown[i].length()), 14, 90 + i * 18 - 15, Graphics.TOP | Graphics.LEFT);
				}
				// The score is the text after the first dash, or the whole entry if it has no
				// dash. "B-30" shows "B" and "30".
				UraniumIncMIDlet.font.drawString(g, shown[i].substring(shown[i].indexOf("-") + 1), 113,90 + i * 18 - 15, Graphics.TOP | Graphics.LEFT);
			}
		}

		g.setColor(0x000000);
		g.fillRect(0, 145, 128, 15);
		UraniumIncMIDlet.font.drawString(g, "BACK(#)", 123, 155, Graphics.BOTTOM | Graphics.RIGHT);
	}

	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -7:
		case -5:
		// Each of these four keys closes any open connection and switches back to the game screen
		// with screenState 2.
		case Canvas.KEY_POUND:
		case Canvas.KEY_NUM5:
			try {
				if (connection != null)
					connection.close();
				System.gc();
				game.screenState = 2;
				ScreenManager.setScreen(UraniumIncMIDlet.game, false, true, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		// These codes are ignored, and the back keys fall through to this break.
		case -1:
			break;
		case -2:
			break;
		}
	}

	public final void release() {
		game.unloadImages();
	}
}
