package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.fishing.ButtonRenderer;

/**
 * A game screen run by MainCanvas, with its pause flag, soft keys and dialog.
 */
public abstract class BaseScreen {
	protected byte state;
	protected GameConfig engine = GameConfig.getInstance();
	protected int width = engine.getScreenWidth(), height = engine.getScreenHeight();
	protected ListMenu storyView = new ListMenu();

	private boolean paused, running;
	private ButtonRenderer buttons;
	/** The open dialog's action, or null while none is open. */
	Action dialogAction;
	private boolean dialogConfirms;

	public abstract void handleKey(int key);

	public abstract void drawScreen(Graphics g);

	public abstract void update();

	public abstract void setState(byte state);

	public abstract boolean isDone();

	public abstract void setMusicEnabled(boolean on);

	/**
	 * Keys that the screen takes before handleKey, and held keys every frame; true when taken.
	 */
	public boolean handlePauseKey(int key) {
		return false;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setButtonRenderer(ButtonRenderer renderer) {
		buttons = renderer;
	}

	/**
	 * Draws icon left in the bottom-left corner and icon right in the bottom-right; -1 draws none.
	 */
	protected void drawSoftKeys(Graphics g, byte left, byte right) {
		Image button = Tools.getImage("/bt.png");
		int x = button.getWidth() >> 1, y = height - (button.getHeight() >> 1);
		buttons.drawIconButton(g, left, x, y);
		buttons.drawIconButton(g, right, width - x, y);
	}

	/**
	 * Asks text: the left soft key or fire performs action, the right soft key closes.
	 */
	protected void showConfirm(Action action, String title, String text) {
		openDialog(action, (byte) 0, text);
	}

	/**
	 * Shows text until the left soft key or fire performs action.
	 */
	protected void showMessage(Action action, String title, String text) {
		openDialog(action, (byte) 1, text);
	}

	private void openDialog(Action action, byte type, String text) {
		BannerHost.banner.showMessage(type, text);
		dialogConfirms = type == 0;
		dialogAction = action;
	}

	/**
	 * Takes a key while a dialog is open.
	 */
	void dialogKey(int key) {
		Action action = dialogAction;
		if (Tools.isKey(key, MainCanvas.LEFT_SOFT | MainCanvas.FIRE_KEY)) {
			dialogAction = null;
			action.perform();
		} else if (dialogConfirms && Tools.isKey(key, MainCanvas.RIGHT_SOFT)) {
			dialogAction = null;
		}
	}
}
