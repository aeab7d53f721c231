/*
 * Plays rounds through the running game in name order, with each job starting on the screen and
 * the saved progress the previous one left. The jobs cover the gate map, the shop, loading, play,
 * the item and pause menus, the result screen and reloading progress. Screens are told apart by
 * state: 3 main menu, 16 gate map, 41 shop, 13 loading, 14 play and 21 result.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.valroto.fishing.Fish;
import com.valroto.fishing.FishingScene;
import com.valroto.fishing.FishingScreen;
import com.valroto.fishing.Fisherman;
import com.valroto.fishing.MapBackground;
import com.valroto.fishing.SaveData;

/**
 * The jobs of a round, played in order from the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoundTest {
	private static SaveData save;
	private static int fire;

	@BeforeClass
	public static void reachTheMainMenu() throws Exception {
		Play.toMenu();
		save = SaveData.getInstance();
		fire = MainCanvas.instance.getKeyCode(Canvas.FIRE);
	}

	private static FishingScene scene() throws Exception {
		// The scene lives in a static field of FishingScreen, so it is read from the class, not
		// from an instance.
		return (FishingScene) Play.get(FishingScreen.class, "scene");
	}

	private static String dialog() {
		return Play.screen().dialogAction.getClass().getSimpleName();
	}

	/** From the main menu through the gate map, the shop and loading into play. */
	private static void startRound() throws Exception {
		// Pressing fire twice goes from the menu to the gate map and then the shop; F1 there
		// starts loading, and the round is in play at state 14.
		Play.press(fire);
		Play.press(fire);
		assertEquals(41, Play.screen().state);
		Play.press(Play.F1);
		Play.waitFor(14);
	}

	/** Runs the clock out with the given score. */
	private static void endRound(int score) throws Exception {
		// Set under the canvas lock so no frame runs between them; lastTick 0 makes the next frame
		// tick the last second, ending the round at the given score.
		synchronized (MainCanvas.instance) {
			Play.set(scene(), "score", new Integer(score));
			Play.set(scene(), "timeLeft", new Integer(1));
			Play.set(scene(), "lastTick", new Long(0));
		}
		Play.waitFor(21);
		Play.paint();
	}

	@Test
	public void job1GateMapStartsTheSavedGateAndRestarts() throws Exception {
		Play.press(fire);
		assertEquals(16, Play.screen().state);
		Play.paint();
		// F2 on the gate map asks to restart, and the second F2 closes the question.
		Play.press(Play.F2);
		assertEquals("ConfirmAction", dialog());
		Play.press(Play.F2);

		save.saveProgress(1, 900);
		Play.screen().setState((byte) 3);
		Play.press(fire);
		Play.press(fire);
		assertEquals("gate 1 unpaid", 16, Play.screen().state);
		assertNull(Play.screen().dialogAction);

		// F2 then F1 confirms the restart: the stats become zeros and the 900 points go into the
		// ranking.
		Play.press(Play.F2);
		Play.press(Play.F1);
		assertEquals(16, Play.screen().state);
		assertArrayEquals(new int[6], save.getStats());
		assertEquals(900, save.getTopScores()[0]);
		// After the restart the saved gate is 0 again, and key 5 moves on to the shop.
		Play.press(Canvas.KEY_NUM5);
		assertEquals(41, Play.screen().state);
		Play.press(Play.F2);
		assertEquals(3, Play.screen().state);
	}

	@Test
	public void job2ShopSellsTheItemsOfReachedGates() throws Exception {
		save.saveProgress(2, 450);
		Play.press(fire);
		Play.press(fire);
		assertEquals(41, Play.screen().state);
		Play.paint();
		Play.press(fire);
		assertEquals("PurchaseSuccessAction", dialog());
		Play.paint();
		Play.press(Play.F1);
		Play.action(Canvas.RIGHT);
		Play.press(fire);
		assertEquals("gate 3 opens item 1", "ItemLockedAction", dialog());
		Play.press(fire);
		Play.press(Canvas.KEY_NUM6);
		Play.press(Canvas.KEY_NUM5);
		assertEquals("PurchaseSuccessAction", dialog());
		Play.press(fire);
		Play.press(fire);
		assertEquals("150 points left", "EmptyAction", dialog());
		Play.press(Play.F1);
		// The stats read gate 2 and 150 points, then one of item 0 and one of item 2 in places 2
		// and 4; the two cost 300 points together.
		assertArrayEquals(new int[] { 2, 150, 1, 0, 1, 0 }, save.getStats());
		Play.press(Canvas.KEY_NUM4);
		Play.action(Canvas.LEFT);
		Play.press(Play.F2);
		assertEquals(3, Play.screen().state);
	}

	@Test
	public void job3LoadingStartsTheSavedLevelWithAMinute() throws Exception {
		Play.press(fire);
		Play.press(fire);
		Play.press(Play.F1);
		assertEquals(13, Play.screen().state);
		Play.paint();
		// Loading passes by itself; the round begins at the saved gate 2 with about a minute, at
		// least 58 seconds left by the time it is read.
		Play.waitFor(14);
		assertEquals(2, Play.getInt(scene(), "level"));
		assertTrue(Play.getInt(scene(), "timeLeft") >= 58);
	}

	@Test
	public void job4PlayMovesReelsHooksAndScores() throws Exception {
		Fisherman fisher = (Fisherman) Play.get(scene(), "fisher");
		Play.action(Canvas.RIGHT);
		// One RIGHT press moves the fisherman from 140 to 147, and key 4 moves him back.
		assertEquals(147, Play.getInt(fisher, "x"));
		Play.press(Canvas.KEY_NUM4);
		assertEquals(140, Play.getInt(fisher, "x"));
		Play.hold(MainCanvas.instance.getKeyCode(Canvas.RIGHT), 1000);
		assertTrue("the map follows", MapBackground.offsetX > 0);

		int time = Play.getInt(scene(), "timeLeft");
		// Pressed directly and not released at once, so the fire bit stays held across frames,
		// which pays out line past its resting length of 5.
		MainCanvas.instance.keyPressed(fire);
		Thread.sleep(300);
		synchronized (MainCanvas.instance) {
			MainCanvas.instance.keyReleased(fire);
			int line = Play.getInt(fisher, "lineLength");
			assertTrue(line > 5);
			// three fish still at the hook's tip
			Vector fish = (Vector) Play.get(scene(), "fishList");
			for (int i = 0; i < 3; i++) {
				Fish still = new Fish(0);
				Play.set(still, "speed", new Integer(0));
				Play.set(still, "posX", new Integer(fisher.getX() + 17 + MapBackground.offsetX));
				Play.set(still, "posY", new Integer(138 - 71 + line + 10));
				fish.insertElementAt(still, 0);
			}
		}
		Thread.sleep(3000);
		// After reeling in, the line is back to 5 and the hook has taken two of the three fish at
		// 50 points each.
		assertEquals(5, Play.getInt(fisher, "lineLength"));
		assertEquals("two hooked, 50 each", 100, scene().getScore());
		assertTrue("the clock runs", Play.getInt(scene(), "timeLeft") < time);
		Play.paint();
	}

	@Test
	public void job5ItemMenuStopsTheRoundAndUsesItems() throws Exception {
		Play.press(Play.F2);
		assertTrue(scene().isItemMenuOpen());
		Play.paint();
		int time = Play.getInt(scene(), "timeLeft");
		Thread.sleep(1200);
		// With the item menu open, the clock does not move for over a second.
		assertEquals(time, Play.getInt(scene(), "timeLeft"));
		Play.action(Canvas.DOWN);
		Play.press(Canvas.KEY_NUM8);
		Play.press(fire);
		assertFalse(scene().isItemMenuOpen());
		// Using item 2 takes its owned count in place 4 to 0 and sets its timer to 30, which then
		// holds the clock.
		assertEquals(0, save.getStats()[4]);
		int[] items = (int[]) Play.get(scene(), "items");
		assertEquals(30, items[2]);
		Thread.sleep(1200);
		assertEquals("item 2 holds the clock", time, Play.getInt(scene(), "timeLeft"));

		Play.press(Play.F2);
		Play.action(Canvas.UP);
		Play.action(Canvas.UP);
		Play.press(fire);
		assertEquals(0, save.getStats()[2]);
		// Item 0 is used the same way: its count in place 2 goes to 0 and its timer to 40.
		assertEquals(40, items[0]);
		Play.press(Play.F2);
		Play.press(Play.F2);
		assertFalse(scene().isItemMenuOpen());
	}

	@Test
	public void job6PauseMenuContinuesSetsSoundHelpsAndLeaves() throws Exception {
		Play.press(Play.F1);
		// F1 pauses play and fire continues; the second F1 opens the pause menu again for its
		// other items.
		assertTrue(Play.screen().isPaused());
		Play.paint();
		Play.press(fire);
		assertFalse(Play.screen().isPaused());
		Play.press(Play.F1);
		Play.action(Canvas.DOWN);
		Play.press(fire);
		assertEquals(7, Play.screen().state);
		Play.press(Play.F2);
		assertEquals(14, Play.screen().state);
		assertTrue(Play.screen().isPaused());
		Play.action(Canvas.DOWN);
		Play.press(Canvas.KEY_NUM5);
		assertEquals(4, Play.screen().state);
		Play.press(Play.F2);
		assertTrue(Play.screen().isPaused());
		Play.press(Canvas.KEY_NUM8);
		Play.press(fire);
		// Leaving the round is asked first; F1 confirms and goes to the main menu.
		assertEquals("ReturnToMenuAction", dialog());
		Play.press(Play.F1);
		assertEquals(3, Play.screen().state);
	}

	@Test
	public void job7ResultEndsTheRound() throws Exception {
		save.saveProgress(0, 0);
		startRound();
		endRound(100);
		// A round from gate 0 that ends at 100 gives result kind 2 and puts 100 second in the
		// ranking, and F1 keeps the result screen.
		assertEquals(2, Play.getInt(Play.screen(), "resultState"));
		assertEquals(100, save.getTopScores()[1]);
		Play.press(Play.F1);
		assertEquals(21, Play.screen().state);
		Play.press(Play.F2);

		save.saveProgress(13, 0);
		startRound();
		endRound(102000);
		assertEquals(1, Play.getInt(Play.screen(), "resultState"));
		assertEquals(102000, save.getTopScores()[0]);
		Play.press(Play.F2);

		startRound();
		endRound(500);
		assertEquals(0, Play.getInt(Play.screen(), "resultState"));
		// Reaching 500 from gate 0 gives result kind 0 and saves gate 1 with 500 points.
		assertArrayEquals(new int[] { 1, 500, 0, 0, 0, 0 }, save.getStats());
		Play.press(Play.F1);
		assertEquals("gate 0 goes on only when paid", 21, Play.screen().state);
		SmsPayment.paid = true;
		Play.press(Play.F1);
		assertEquals(41, Play.screen().state);
	}

	@Test
	public void job8ProgressIsThereWhenTheGameStartsAnew() throws Exception {
		Play.press(fire);
		// Copies, so the values compared later are the ones saved before the reset.
		int[] stats = (int[]) save.getStats().clone();
		int[] ranking = (int[]) save.getTopScores().clone();
		assertArrayEquals(new int[] { 1, 400, 1, 0, 0, 0 }, stats);

		// Clearing the single instance makes getInstance build a new one, which is expected to
		// hold the same stats and ranking.
		Play.set(SaveData.class, "instance", null);
		SaveData again = SaveData.getInstance();
		assertArrayEquals(stats, again.getStats());
		assertArrayEquals(ranking, again.getTopScores());
	}
}
