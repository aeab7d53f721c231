/*
 * Starts the game, asserts the current screen's state is 7, then paints once without throwing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void theGameShowsTheLogosThenTheSoundScreen() throws Exception {
		Play.start();
		assertEquals(7, Play.screen().state);
		Play.paint();
	}
}
