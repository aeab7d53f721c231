/*
 * Plays the menus in the running game as one ordered story: each job starts where the last one
 * left the screen and the menu cursor, so the name order fixed by NAME_ASCENDING matters. The last
 * job ends the MIDlet, so nothing may run after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.valroto.fishing.GameMidlet;
import com.valroto.fishing.SaveData;

/**
 * The menu jobs, played in order from the sound screen; the last one ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	@BeforeClass
	public static void reachTheSoundScreen() throws Exception {
		Play.start();
		// more lines than the help box holds, set before the menu builds it
		GameConfig.getInstance().setHelpText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n15\n16\n17\n18\n19\n20");
	}

	/**
	 * F2 is expected to lead back to the main menu, state 3, from each screen these jobs open.
	 */
	private static void back() throws Exception {
		Play.press(Play.F2);
		assertEquals(3, Play.screen().state);
	}

	@Test
	public void job1SoundScreenTurnsTheMusicOnOrOff() throws Exception {
		MusicPlayer sound = GameConfig.getSound();
		// F1 on the sound screen turns the music on and starts a player before the menu appears.
		Play.press(Play.F1);
		assertEquals(3, Play.screen().state);
		assertTrue(sound.enabled);
		assertNotNull(sound.player);
		Play.paint();

		Play.action(Canvas.DOWN);
		Play.action(Canvas.DOWN);
		// Two steps down from the first item reach settings, which is the sound screen again.
		Play.action(Canvas.FIRE);
		assertEquals(7, Play.screen().state);
		back();
		// Leaving with F2 turns the music off, and the player is closed and dropped.
		assertFalse(sound.enabled);
		assertNull(sound.player);
	}

	@Test
	public void job2MainMenuStepsThroughItsSixItemsAndOpensEach() throws Exception {
		// from settings back to start game, then wrapping back to exit
		Play.press(Canvas.KEY_NUM2);
		Play.press(Canvas.KEY_NUM4);
		Play.action(Canvas.UP);
		Play.action(Canvas.FIRE);
		assertNotNull("exit asked", Play.screen().dialogAction);
		// F2 on the exit question closes it without ending, leaving the menu in place.
		Play.press(Play.F2);
		Play.press(Canvas.KEY_NUM6);
		Play.press(Canvas.KEY_NUM5);
		assertEquals("wrapped on to start game", 16, Play.screen().state);
		Play.paint();
		Play.screen().setState((byte) 3);

		Play.press(Canvas.KEY_NUM8);
		Play.press(Play.F1);
		// F1 selects like fire: from this item it opens the ranking, state 15.
		assertEquals(15, Play.screen().state);
		back();
		Play.action(Canvas.RIGHT);
		Play.action(Canvas.FIRE);
		assertEquals(7, Play.screen().state);
		back();
		Play.action(Canvas.DOWN);
		Play.press(Canvas.KEY_NUM5);
		assertEquals(4, Play.screen().state);
		back();
		Play.action(Canvas.LEFT);
		Play.press(Canvas.KEY_NUM8);
		Play.press(Canvas.KEY_NUM8);
		Play.action(Canvas.FIRE);
		assertEquals(5, Play.screen().state);
		Play.paint();
		back();
	}

	@Test
	public void job3HelpScrollsALineAtATimeAndAboutGoesBack() throws Exception {
		Play.action(Canvas.UP);
		Play.action(Canvas.FIRE);
		assertEquals(4, Play.screen().state);
		ListMenu help = (ListMenu) Play.get(Play.screen(), "leftPanel");
		assertFalse(help.canScrollUp());
		assertTrue(help.canScrollDown());
		// One press of 8 scrolls the twenty-line help by one line, and one UP undoes it.
		Play.press(Canvas.KEY_NUM8);
		assertTrue(help.canScrollUp());
		Play.paint();
		Play.action(Canvas.UP);
		assertFalse("one line down, one line up", help.canScrollUp());
		back();

		Play.action(Canvas.DOWN);
		Play.action(Canvas.FIRE);
		assertEquals(5, Play.screen().state);
		ListMenu about = (ListMenu) Play.get(Play.screen(), "rightPanel");
		// The about text is expected to fit its box, with nothing below to scroll to.
		assertFalse(about.canScrollDown());
		Play.paint();
		back();
	}

	@Test
	public void job4RankingShowsTheBestScoresAndGoesBack() throws Exception {
		// Gives the ranking at least one score to draw.
		SaveData.getInstance().addTopScore(300);
		Play.action(Canvas.UP);
		Play.action(Canvas.UP);
		Play.action(Canvas.UP);
		Play.action(Canvas.FIRE);
		assertEquals(15, Play.screen().state);
		Play.action(Canvas.UP);
		Play.action(Canvas.DOWN);
		Play.paint();
		back();
	}

	@Test
	public void job5ExitAsksThenEndsTheMIDlet() throws Exception {
		Play.action(Canvas.DOWN);
		Play.action(Canvas.DOWN);
		Play.action(Canvas.DOWN);
		Play.action(Canvas.DOWN);
		Play.action(Canvas.FIRE);
		assertNotNull(Play.screen().dialogAction);
		Play.paint();
		Play.press(Play.F2);
		assertNull(Play.screen().dialogAction);
		assertEquals(3, Play.screen().state);
		// FIRE on the same item asks again, since closing the question left the cursor on exit.
		Play.action(Canvas.FIRE);
		assertNotNull("still on exit", Play.screen().dialogAction);

		GameMidlet game = GameMidlet.getInstance();
		assertSame(game, MIDletBridge.getCurrentMIDlet());
		// F1 performs the exit action, after which the emulator no longer holds this MIDlet as
		// current.
		Play.press(Play.F1);
		assertFalse(MIDletBridge.getCurrentMIDlet() == game);
	}
}
