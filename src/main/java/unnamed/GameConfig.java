/*
 * Keeps the game's settings on one lazily made shared instance, filled in at start and read by the
 * screens, the canvas loop and the tools. The music player sits in a static field of its own, so
 * getSound works before any instance exists.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * The game's settings, set by the MIDlet at start and read by the screens.
 */
public final class GameConfig {
	/**
	 * Made on the first getInstance call and reused after that, so every caller reads the values
	 * set on the same object.
	 */
	private static GameConfig instance = null;
	private static MusicPlayer sound = new MusicPlayer();

	private MIDlet midlet;
	private int screenWidth, screenHeight;
	private int frameDelay, splashDelay, initialPage;
	private boolean fullScreen, vibrationEnabled, debug;
	private String recordName, helpText, aboutText, moreGamesUrl;
	private Hashtable imageCache;

	public static GameConfig getInstance() {
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}

	public static MusicPlayer getSound() {
		return sound;
	}

	/**
	 * Only flips the player's flag: music already playing goes on until the next play or stop
	 * call, and play does nothing while the flag is off.
	 */
	public void setSoundEnabled(boolean enabled) {
		sound.setEnabled(enabled);
	}

	public MIDlet getMidlet() {
		return midlet;
	}

	public void setMidlet(MIDlet midlet) {
		this.midlet = midlet;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * BaseScreen copies width and height into its own fields when it is built, so these must be
	 * set before any screen exists.
	 */
	public void setScreenWidth(int width) {
		screenWidth = width;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int height) {
		screenHeight = height;
	}

	/**
	 * Halves by shifting, rounding down: a width of 240 gives 120, and 175 gives 87.
	 */
	public int getCenterX() {
		return screenWidth >> 1;
	}

	public int getCenterY() {
		return screenHeight >> 1;
	}

	public Font getFont() {
		return Tools.font;
	}

	/**
	 * MainCanvas subtracts each frame's own time from this: at 50 with 30 ms of work, the loop
	 * sleeps 20.
	 */
	public int getFrameDelay() {
		return frameDelay;
	}

	public void setFrameDelay(int delay) {
		frameDelay = delay;
	}

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String name) {
		recordName = name;
	}

	public String getHelpText() {
		return helpText;
	}

	public void setHelpText(String text) {
		helpText = text;
	}

	public String getAboutText() {
		return aboutText;
	}

	public void setAboutText(String text) {
		aboutText = text;
	}

	public String getMoreGamesUrl() {
		return moreGamesUrl;
	}

	public void setMoreGamesUrl(String url) {
		moreGamesUrl = url;
	}

	public void setFullScreen(boolean full) {
		fullScreen = full;
	}

	public void setVibrationEnabled(boolean enabled) {
		vibrationEnabled = enabled;
	}

	public void setSplashDelay(int delay) {
		splashDelay = delay;
	}

	public void setDebug(boolean on) {
		debug = on;
	}

	public void setInitialPage(int page) {
		initialPage = page;
	}

	public void setImageCache(Hashtable cache) {
		imageCache = cache;
	}
}
