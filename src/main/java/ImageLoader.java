/*
 * Loads an image from the application's resources, printing a running attempt number for each
 * load, and returns null if it fails.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
	private static int loadCount;

	public static final Image loadImage(String path) {
		try {
			loadCount++;
			Image img = Image.createImage(path);
			System.out.println(loadCount + "." + path + "\t loaded");
			return img;
		} catch (IOException e) {
			System.out.println(loadCount + "." + path + "\t load failed");
			return null;
		}
    }
}
