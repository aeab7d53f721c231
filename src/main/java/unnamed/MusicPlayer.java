package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's MIDI music while sound is on.
 */
public final class MusicPlayer {
	boolean enabled;
	Player player;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Plays a MIDI resource loopCount times, for ever at -1; does nothing while sound is off.
	 */
	public void play(String resource, int loopCount) {
		if (!enabled) {
			return;
		}
		stop();
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
			player.setLoopCount(loopCount);
			player.start();
		} catch (Exception e) {
			// a handset that cannot play it stays silent
		}
	}

	public void stop() {
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
