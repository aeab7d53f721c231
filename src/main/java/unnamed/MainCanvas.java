/*
 * Runs the game on one thread: each frame feeds the held keys to the current screen, updates it,
 * paints it and any open dialog, then sleeps out the rest of the frame delay. Key events become
 * single bits and go to the dialog, the screen's pause keys or its handleKey, in that order. Frame
 * work, painting and key handling all lock the canvas, so they never interleave.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import com.valroto.fishing.GameMidlet;

/**
 * The full-screen canvas: runs the current screen every frame and turns key codes into key bits.
 */
public final class MainCanvas extends Canvas implements Runnable {
	/**
	 * Bits above the ten digit bits, so one int holds any mix: UP is 1024 and RIGHT_SOFT is 65536.
	 */
	static final int UP_KEY = 1 << 10, DOWN_KEY = 1 << 11, LEFT_KEY = 1 << 12, RIGHT_KEY = 1 << 13;
	static final int FIRE_KEY = 1 << 14, LEFT_SOFT = 1 << 15, RIGHT_SOFT = 1 << 16;

	public static MainCanvas instance;
	static BaseScreen screen;

	private boolean running;
	/** Key bits held down. */
	private int held;

	/**
	 * The MIDlet is ended through GameMidlet.
	 */
	public MainCanvas(MIDlet midlet) {
		instance = this;
		setFullScreenMode(true);
	}

	public static void setScreen(BaseScreen current) {
		screen = current;
	}

	public void start() {
		running = true;
		new Thread(this).start();
	}

	public void run() {
		while (running) {
			long frameStart = System.currentTimeMillis();
			synchronized (this) {
				// Held keys reach the screen only while no dialog is open, so movement stops under
				// a dialog.
				if (screen.dialogAction == null) {
					screen.handlePauseKey(held);
				}
				screen.update();
			}
			repaint();
			serviceRepaints();
			// With a delay of 60 and a 45 ms frame, the loop sleeps 15; a frame longer than the
			// delay still sleeps 1.
			long rest = GameConfig.getInstance().getFrameDelay() - (System.currentTimeMillis() - frameStart);
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected synchronized void paint(Graphics g) {
		screen.drawScreen(g);
		if (screen.dialogAction != null) {
			BannerHost.banner.draw(g);
		}
	}

	/**
	 * The game's key bit: digits 0-9 are bits 0-9, then up, down, left, right, fire and the soft keys.
	 */
	int keyBit(int keyCode) {
		// KEY_NUM0 to KEY_NUM9 are consecutive codes, so KEY_NUM7 gives 1 << 7, which is 128.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return 1 << (keyCode - KEY_NUM0);
		}
		if (Platform.isSoftKey(keyCode, true)) {
			return LEFT_SOFT;
		}
		if (Platform.isSoftKey(keyCode, false)) {
			return RIGHT_SOFT;
		}
		switch (getGameAction(keyCode)) {
		case UP:
			return UP_KEY;
		case DOWN:
			return DOWN_KEY;
		case LEFT:
			return LEFT_KEY;
		case RIGHT:
			return RIGHT_KEY;
		case Canvas.FIRE:
			return FIRE_KEY;
		}
		// 0 matches no mask, so such a key changes nothing held and no handler acts on it.
		return 0;
	}

	protected synchronized void keyPressed(int keyCode) {
		int key = keyBit(keyCode);
		held |= key;
		// An open dialog takes every key; otherwise handleKey sees only the keys that
		// handlePauseKey did not take.
		if (screen.dialogAction != null) {
			screen.dialogKey(key);
		} else if (!screen.handlePauseKey(key)) {
			screen.handleKey(key);
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		held &= ~keyBit(keyCode);
	}

	public void setPaused(boolean paused) {
		screen.setPaused(paused);
	}

	protected void hideNotify() {
		screen.setMusicEnabled(false);
	}

	protected void showNotify() {
		screen.setMusicEnabled(true);
	}

	/**
	 * Ends the loop and the MIDlet.
	 */
	public static void exit() {
		instance.running = false;
		GameMidlet.quit();
	}
}
