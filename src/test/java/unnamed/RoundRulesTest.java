/*
 * Checks single rules of a round on the running game, reading and setting fields by name through
 * Play: scoring against the gate goal, how many fish a hook holds, the per-second clock and item
 * counters, the shop's checks, fish bounds and map offset limits.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.valroto.fishing.Fish;
import com.valroto.fishing.FishingScene;
import com.valroto.fishing.FishingScreen;
import com.valroto.fishing.Fisherman;
import com.valroto.fishing.MapBackground;
import com.valroto.fishing.SaveData;

public class RoundRulesTest {
	private static FishingScreen screen;
	private static SaveData save;
	private FishingScene scene;

	@BeforeClass
	public static void reachTheMainMenu() throws Exception {
		Play.toMenu();
		screen = (FishingScreen) Play.screen();
		save = SaveData.getInstance();
	}

	/** A scene of the running screen that the game loop does not touch. */
	@Before
	public void newScene() {
		scene = new FishingScene(screen);
	}

	@Test
	public void addScoreGoesOnBelowTheGoalAndEndsTheRoundAtIt() throws Exception {
		// no frame runs until the screen is back on the menu
		synchronized (MainCanvas.instance) {
			// Below the goal, addScore returns true and the menu stays; reaching the goal at 500
			// returns false and opens the result screen, state 21, with result kind 0.
			assertTrue(scene.addScore(100));
			assertEquals(3, screen.state);
			assertFalse(scene.addScore(400));
			assertEquals(21, screen.state);
			assertEquals(0, Play.getInt(screen, "resultState"));
			assertEquals("next gate saved with the score", 1, save.getStats()[0]);
			assertEquals(500, save.getStats()[1]);

			// At level 13, the further 101500 brings the total to 102000, gives the last-gate
			// result kind 1 and tops the ranking.
			scene.setLevel(13);
			assertFalse("the last gate", scene.addScore(101500));
			assertEquals(1, Play.getInt(screen, "resultState"));
			assertEquals(102000, save.getTopScores()[0]);
			screen.setState((byte) 3);
		}
	}

	@Test
	public void theHookHoldsTwoFishOrMoreWithItemZeroOrOne() throws Exception {
		// The scene's own item array, so writing to it changes the next hook: two fish without
		// items, four with item 0 and five with item 1.
		int[] items = (int[]) Play.get(scene, "items");
		assertEquals(2, hooked(items));
		items[0] = 10;
		assertEquals(4, hooked(items));
		items[0] = 0;
		items[1] = 10;
		assertEquals(5, hooked(items));
	}

	/** Puts six fish on one spot and hooks there with a new fisherman. */
	private int hooked(int[] items) throws Exception {
		// A new fisherman starts with nothing hooked, while fishList grows by six on each call, so
		// at least six fish wait at the spot.
		Fisherman fisher = new Fisherman(scene);
		Play.set(scene, "fisher", fisher);
		Vector fish = (Vector) Play.get(scene, "fishList");
		for (int i = 0; i < 6; i++) {
			Fish one = new Fish(0);
			Play.set(one, "posX", new Integer(200));
			Play.set(one, "posY", new Integer(200));
			fish.addElement(one);
		}
		// tryCatch takes screen coordinates, so the map offset is taken off the fish's map
		// position.
		scene.tryCatch(200 - MapBackground.offsetX, 200 - MapBackground.offsetY);
		return fisher.getHookedCount();
	}

	@Test
	public void theClockAndItemsTickEachSecondButItemTwoHoldsTheClock() throws Exception {
		int[] items = { 3, 0, 0, 2 };
		Play.set(scene, "items", items);
		Play.set(scene, "timeLeft", new Integer(10));
		// One update ticks a second: the clock drops from 10 to 9, items 0 and 3 lose one each,
		// and item 3 still being left turns boosting on.
		scene.update();
		assertEquals(9, Play.getInt(scene, "timeLeft"));
		assertArrayEquals(new int[] { 2, 0, 0, 1 }, items);
		assertTrue("item 3 speeds up", ((Boolean) Play.get(scene, "boosting")).booleanValue());

		items[2] = 5;
		// lastTick 0 makes the next update count as a new second; with item 2 set, the clock stays
		// at 9, and item 3 reaching 0 ends boosting.
		Play.set(scene, "lastTick", new Long(0));
		scene.update();
		assertEquals(9, Play.getInt(scene, "timeLeft"));
		assertArrayEquals(new int[] { 1, 0, 4, 0 }, items);
		assertFalse(((Boolean) Play.get(scene, "boosting")).booleanValue());
	}

	@Test
	public void buyingWantsPointsAndUsingWantsAnOwnedItem() {
		save.saveProgress(1, 99);
		// With 99 points, item 0 can't be bought, and with none owned it can't be used; the stats
		// stay as saved.
		assertFalse(save.buyBait(0));
		assertFalse(save.consumeBait(0));
		assertArrayEquals(new int[] { 1, 99, 0, 0, 0, 0 }, save.getStats());
	}

	@Test
	public void fishTurnAtTheEdgesAndKeepTheirBoundsAroundThem() throws Exception {
		Fish fish = new Fish(0);
		Play.set(fish, "movingRight", Boolean.TRUE);
		Play.set(fish, "posX", new Integer(-100));
		fish.update();
		// A fish swimming right at -100 is put back to -20 and turns, with a new depth from 180 to
		// 330; at 400 it stops at 380 and turns right.
		assertEquals(-20, Play.getInt(fish, "posX"));
		assertFalse(((Boolean) Play.get(fish, "movingRight")).booleanValue());
		int y = Play.getInt(fish, "posY");
		assertTrue("a new depth", y >= 180 && y <= 330);
		fish.update();
		assertTrue("swims back", Play.getInt(fish, "posX") > -20);

		Play.set(fish, "posX", new Integer(400));
		fish.update();
		assertEquals(380, Play.getInt(fish, "posX"));
		assertTrue(((Boolean) Play.get(fish, "movingRight")).booleanValue());

		y = Play.getInt(fish, "posY");
		MapBackground.offsetX = 10;
		MapBackground.offsetY = 20;
		// Bounds are centred on the map position less the offset: 380 - 10 - 20 gives 350 and y -
		// 20 - 6 gives y - 26 for a 40 by 12 box; type 3 at 100, 200 is 40 by 24 from 70, 168.
		assertArrayEquals("half the frame high", new int[] { 350, y - 26, 40, 12 }, fish.getBounds());
		Fish big = new Fish(3);
		Play.set(big, "posX", new Integer(100));
		Play.set(big, "posY", new Integer(200));
		assertArrayEquals(new int[] { 70, 168, 40, 24 }, big.getBounds());
	}

	@Test
	public void theMapOffsetsStayOnTheMap() {
		MapBackground map = new MapBackground(new Fisherman(scene));
		MapBackground.offsetX = 1000;
		MapBackground.offsetY = 100;
		map.draw(Image.createImage(240, 320).getGraphics());
		// Drawing on a 240 by 320 frame clamps the offsets to 0 through 120 across and 0 through
		// 40 down.
		assertEquals(120, MapBackground.offsetX);
		assertEquals(40, MapBackground.offsetY);
		MapBackground.offsetX = -50;
		MapBackground.offsetY = -5;
		map.draw(Image.createImage(240, 320).getGraphics());
		assertEquals(0, MapBackground.offsetX);
		assertEquals(0, MapBackground.offsetY);
	}
}
