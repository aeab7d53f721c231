package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the game in a headless MicroEmulator, as the emulator starts it, and plays it through
 * MainCanvas's keys.
 */
final class Play {
	static final int F1 = -6, F2 = -7;

	/** Starts GameMidlet and waits for the sound screen. */
	static void start() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
				"com.valroto.fishing.GameMidlet" });
		waitFor(7);
	}

	/** Starts the game and goes on from the sound screen to the main menu, music off. */
	static void toMenu() throws Exception {
		start();
		press(F2);
		waitFor(3);
	}

	static BaseScreen screen() {
		return MainCanvas.screen;
	}

	/** Presses and releases a key between two frames. */
	static void press(int keyCode) {
		synchronized (MainCanvas.instance) {
			MainCanvas.instance.keyPressed(keyCode);
			MainCanvas.instance.keyReleased(keyCode);
		}
	}

	/** Holds a key down for some frames. */
	static void hold(int keyCode, int millis) throws Exception {
		MainCanvas.instance.keyPressed(keyCode);
		Thread.sleep(millis);
		MainCanvas.instance.keyReleased(keyCode);
	}

	/** Presses the key that the device gives a game action. */
	static void action(int gameAction) {
		press(MainCanvas.instance.getKeyCode(gameAction));
	}

	static void waitFor(int state) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (MainCanvas.screen == null || MainCanvas.screen.state != state) {
			if (System.currentTimeMillis() > end) {
				fail("state " + state + " not reached" + (MainCanvas.screen == null ? "" : ", at " + screen().state));
			}
			Thread.sleep(10);
		}
	}

	/** Paints a frame as MainCanvas does, so a drawing fault fails the test. */
	static void paint() {
		synchronized (MainCanvas.instance) {
			MainCanvas.instance.paint(Image.createImage(240, 320).getGraphics());
		}
	}

	static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner instanceof Class ? null : owner);
	}

	static int getInt(Object owner, String name) throws Exception {
		return ((Integer) get(owner, name)).intValue();
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner instanceof Class ? null : owner, value);
	}

	private static Field field(Object owner, String name) throws Exception {
		Class type = owner instanceof Class ? (Class) owner : owner.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
