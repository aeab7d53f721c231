package unnamed;

/**
 * The handset family, which sets the soft key codes.
 */
public final class Platform {
	private static int mode;

	public static void setMode(int family) {
		mode = family;
	}

	/**
	 * Family 1 sends -6 for the left soft key and -7 for the right one.
	 */
	static boolean isSoftKey(int keyCode, boolean left) {
		return mode == 1 && keyCode == (left ? -6 : -7);
	}
}
