package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing and input helpers shared by the screens.
 */
public final class Tools {
	/** Images loaded so far, by path. */
	public static Hashtable imageCache = new Hashtable();
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private static Random random = new Random();

	/**
	 * Loads an image once and keeps it in the cache.
	 */
	public static Image getImage(String path) {
		Image image = (Image) imageCache.get(path);
		if (image == null) {
			try {
				image = Image.createImage(path);
			} catch (IOException e) {
				throw new RuntimeException("no image " + path);
			}
			imageCache.put(path, image);
		}
		return image;
	}

	public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
		g.drawImage(image, x, y, anchor);
	}

	public static void drawRegion(Graphics g, Image image, int sx, int sy, int w, int h, int transform, int x, int y,
			int anchor) {
		g.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
	}

	public static void drawBackground(Graphics g, String path) {
		g.drawImage(getImage(path), 0, 0, 0);
	}

	public static void clearScreen(Graphics g, int colour) {
		g.setColor(colour);
		g.fillRect(0, 0, GameConfig.getInstance().getScreenWidth(), GameConfig.getInstance().getScreenHeight());
	}

	/**
	 * Draws value with glyphs cut from strip: ten digits side by side, then the sign when signed.
	 */
	public static void drawNumber(Graphics g, Image strip, boolean signed, int value, int x, int y, int anchor) {
		String digits = String.valueOf(Math.abs(value));
		boolean sign = signed && value < 0;
		int w = strip.getWidth() / (signed ? 11 : 10);
		int h = strip.getHeight();
		int total = (digits.length() + (sign ? 1 : 0)) * w;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= total / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= total;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		if (sign) {
			g.drawRegion(strip, 10 * w, 0, w, h, 0, x, y, 0);
			x += w;
		}
		for (int i = 0; i < digits.length(); i++) {
			g.drawRegion(strip, (digits.charAt(i) - '0') * w, 0, w, h, 0, x + i * w, y, 0);
		}
	}

	/**
	 * A random number from min to max, both included.
	 */
	public static int random(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static boolean isKey(int key, int mask) {
		return (key & mask) != 0;
	}

	/**
	 * Whether the point lies in the box {x, y, width, height}.
	 */
	public static boolean contains(int[] box, int px, int py) {
		return px >= box[0] && px < box[0] + box[2] && py >= box[1] && py < box[1] + box[3];
	}
}
