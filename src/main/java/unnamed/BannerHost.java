package unnamed;

import com.valroto.fishing.BannerScreen;

/**
 * Holds the dialog that the screens open.
 */
public final class BannerHost {
	static BannerScreen banner;

	public static void setBanner(BannerScreen screen) {
		banner = screen;
	}
}
