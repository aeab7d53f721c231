/*
 * Checks the rules of text boxes, the score ranking and key mapping against the game as started in
 * the headless emulator, with each test standing alone.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valroto.fishing.SaveData;

public class MenuRulesTest {
	private static Font font;

	@BeforeClass
	public static void startTheGame() throws Exception {
		// Starting the game creates MainCanvas.instance, which the key test needs.
		Play.start();
		font = Tools.font;
	}

	/**
	 * In line mode this equals the number of lines minus the rows the box shows.
	 */
	private static int stepsDown(ListMenu box) {
		int steps = 0;
		while (box.canScrollDown()) {
			box.scrollDown();
			steps++;
		}
		return steps;
	}

	@Test
	public void textWrapsAtNewlinesAndAtTheWidth() {
		ListMenu box = new ListMenu();
		// The blank between two newlines is a line of its own: four lines and one row give three
		// steps.
		box.setText("ab\ncd\n\nef", font, 0, 0, 1000, font.getHeight(), 0);
		assertEquals("four lines, one shown", 3, stepsDown(box));

		// Each line holds two glyphs, so five glyphs make three lines and, with one row, two
		// steps.
		box.setText("一二三四五", font, 0, 0, 2 * font.charWidth('一'), font.getHeight(), 0);
		assertEquals("two characters a line", 2, stepsDown(box));
	}

	@Test
	public void scrollingStopsAtBothEndsByLineOrByPage() {
		ListMenu box = new ListMenu();
		// A height of three rows with a gap of 2 shows three lines, so ten lines need seven steps.
		box.setText("0\n1\n2\n3\n4\n5\n6\n7\n8\n9", font, 0, 0, 100, 3 * (font.getHeight() + 2), 2);
		assertEquals("ten lines, three shown", 7, stepsDown(box));
		box.scrollDown();
		assertFalse(box.canScrollDown());

		box.setText("0\n1\n2\n3\n4\n5\n6\n7\n8\n9", font, 0, 0, 100, 3 * (font.getHeight() + 2), 2);
		box.setPageMode((byte) 1);
		// first goes 0, 3, 6, 9 and stops, since 9 + 3 passes 10; going up, it goes 9, 6, 3, 0.
		assertEquals("a page of three at a time", 3, stepsDown(box));
		int steps = 0;
		while (box.canScrollUp()) {
			box.scrollUp();
			steps++;
		}
		assertEquals(3, steps);
		box.scrollUp();
		assertFalse(box.canScrollUp());
	}

	@Test
	public void theRankingKeepsTheNineBestScoresBestFirst() {
		SaveData save = SaveData.getInstance();
		save.saveProgress(3, 700);
		int[] scores = { 300, 500, 100, 900, 200, 1200, 50, 800, 400, 1000, 600, 700 };
		for (int i = 0; i < scores.length; i++) {
			save.addTopScore(scores[i]);
		}
		int[] best = new int[9];
		System.arraycopy(save.getTopScores(), 0, best, 0, 9);
		assertArrayEquals(new int[] { 1200, 1000, 900, 800, 700, 600, 500, 400, 300 }, best);
		assertArrayEquals("a finished run clears level, points and items", new int[6], save.getStats());
	}

	@Test
	public void keyCodesBecomeTheGamesKeyBits() {
		MainCanvas canvas = MainCanvas.instance;
		for (int i = 0; i <= 9; i++) {
			assertEquals(1 << i, canvas.keyBit(Canvas.KEY_NUM0 + i));
		}
		int[] actions = { Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE };
		for (int i = 0; i < actions.length; i++) {
			assertEquals(1 << (10 + i), canvas.keyBit(canvas.getKeyCode(actions[i])));
		}
		// -6 and -7 map to the soft keys only while Platform's family is 1.
		assertEquals(1 << 15, canvas.keyBit(Play.F1));
		assertEquals(1 << 16, canvas.keyBit(Play.F2));
	}
}
