/*
 * Runs one fishing round. It owns the Fisherman, the background and the free fish, ticks them,
 * counts down a 60-second timer and spends active item time once per second. Fisherman calls back
 * into tryCatch, and scoring goes through addScore. addScore compares the score with the level's
 * threshold and moves the canvas to its result state. Key input either steers the angler or, while
 * the item menu is open, picks and activates stored items. While the menu is open, update does
 * nothing.
 */
package com.valroto.fishing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Tools;

public final class FishingScene {
	private int level = 0, score = 0;
	private FishingScreen canvas;
	private Fisherman fisher;
	private Vector fishList;
	private int width, height;
	private int maxCatch;
	/**
	 * Seconds left for each active item. Slot 0 or 1 raises maxCatch, slot 2 freezes the timer and
	 * slot 3 turns on boosting.
	 */
	private int[] items;
	private int timeLeft = 0;
	private boolean boosting;
	private long lastTick = 0;
	private long now = 0;

	private MapBackground background;

	public FishingScene(FishingScreen canvas) {
		width = GameConfig.getInstance().getScreenWidth();
		height = GameConfig.getInstance().getScreenHeight();
		maxCatch = 1;
		items = new int[4];
		boosting = false;
		background = null;
		fishList = null;
		fisher = null;
		this.canvas = canvas;
		fisher = new Fisherman(this);
		background = new MapBackground(fisher);
		fishList = new Vector(5);

	}

	public final void render(Graphics graphics) {
		if (background != null) {
			background.draw(graphics);
		}
		canvas.bubbles.drawBubbles(graphics);
		Tools.drawImage(graphics, Tools.getImage("/des.png"), 40, 8,
				Graphics.VCENTER | Graphics.RIGHT);
		Tools.drawNumber(graphics, Tools.getImage("/numfs.png"), false,
				LevelData.scoreThresholds[level], 45, 8, 6);
		Tools.drawImage(graphics, Tools.getImage("/score.png"), width - 80 - 5, 8,
				Graphics.VCENTER | Graphics.RIGHT);
		Tools.drawNumber(graphics, Tools.getImage("/numfs.png"), false, score,
				width - 80, 8, Graphics.VCENTER | Graphics.LEFT);

		fisher.render(graphics);
		for (int i = 0, size = fishList.size(); i < size; i++) {
			Fish fish = (Fish) fishList.elementAt(i);
			fish.draw(graphics);
		}
		Tools.drawImage(graphics, Tools.getImage("/timebg.png"), width >> 1,
				height + 1, Graphics.BOTTOM | Graphics.HCENTER);
		{
			// time.png holds two stacked halves. The upper half is drawn at full width, and the
			// lower half is cut to the fraction of time left plus a 7-pixel cap. For example, an
			// image 114 wide gives imgWidth 100, so at 30 seconds 57 pixels are shown.
			int barX = (width - Tools.getImage("/time.png").getWidth()) / 2;
			int imgHalf = Tools.getImage("/time.png").getHeight() / 2;
			int imgWidth = Tools.getImage("/time.png").getWidth() - 7 * 2;
			Tools.drawRegion(graphics, Tools.getImage("/time.png"), 0, 0, Tools
					.getImage("/time.png").getWidth(), imgHalf, 0, barX, height
					- imgHalf, 0);
			if (timeLeft < 0) {
				timeLeft = 0;
			}
			if (timeLeft > 60) {
				timeLeft = 60;
			}
			Tools.drawRegion(graphics, Tools.getImage("/time.png"), 0, imgHalf,
					(imgWidth * timeLeft) / 60 + 7, imgHalf, 0, barX, height
							- imgHalf, 0);
		}
		int itemHeight = Tools.getImage("/daoju1.png").getHeight();
		int itemWidth = Tools.getImage("/daoju1.png").getWidth() / 4;
		int count = 0;
		for (int i = 0; i < 4; i++) {
			if (items[i] != 0) {
				count++;
			}
		}
		// bound starts at the centre of the first slot in a centred row. For example, width 240,
		// two active items and itemWidth 30 give (240 - 72)/2 + 18 = 102, and the next slot is at
		// 138.
		int bound = (width - count * (itemWidth + 6)) / 2 + (itemWidth + 6) / 2;
		int by = height - Tools.getImage("/bt.png").getHeight();
		for (int i = 0; i < 4; i++) {
			if (items[i] == 0)
				continue;
			Tools.drawRegion(graphics, Tools.getImage("/daoju1.png"), i * itemWidth, 0,
					itemWidth, itemHeight, 0, bound, by, Graphics.BOTTOM
							| Graphics.HCENTER);
			Tools.drawNumber(graphics, Tools.getImage("/num0.png"), false, items[i],
					bound + itemWidth / 2, by, Graphics.BOTTOM
							| Graphics.RIGHT);
			bound += itemWidth + 6;
		}
	}

	/**
	 * Event 10 reloads level and score from the saved stats and clears the fish; 60 restarts the
	 * timer, 20 clears items and 90 zeroes the score. 30 and 70 do nothing.
	 */
	public final void handleEvent(int eventId) {
		switch (eventId) {
		case 90:
			score = 0;
			break;
		case 20:
			items = new int[4];
			break;
		case 10:
			fisher.reset();
			int[] stats = canvas.saveData.getStats();
			level = stats[0];
			score = stats[1];
			boosting = false;
			if (fishList != null) {
				fishList.removeAllElements();
			}
			break;
		case 30:
			break;
		case 70:
			break;
		case 60:
			timeLeft = 60;
			break;
		}
	}

	private int selected = 0;

	private boolean itemMenuOpen;

	/**
	 * Draws a column of four stored items near the right edge, with counts taken from stats[2..5].
	 * by starts at the centre of the first of four rows of h + 2 placed above the bottom bar.
	 */
	public final void renderItems(Graphics g) {
		LevelData.drawBackground(g);
		int[] itemCount = canvas.saveData.getStats();
		Image img = Tools.getImage("/daoju.png");
		int w = img.getWidth() / 4;
		int h = img.getHeight();
		int bx = width - Tools.getImage("/bt.png").getWidth() / 2, by = height
				- ((h + 2) << 2) - Tools.getImage("/bt.png").getHeight() + h / 2;
		for (int i = 0; i < 4; i++) {
			Tools.drawRegion(g, img, w * i, 0, w, h, 0, bx, by,
					Graphics.HCENTER | Graphics.VCENTER);
			Tools.drawNumber(g, Tools.getImage("/num0.png"), false, itemCount[i + 2],
					bx + w / 2 - 2, by + h / 2 - 2, Graphics.BOTTOM
							| Graphics.RIGHT);
			if (selected == i) {
				Tools.drawImage(g, Tools.getImage("/xuankuang.png"), bx, by,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			by += h + 2;
		}
	}

	public final void handleKey(int event) {
		// 65536 toggles the item menu; 16416 uses the selected item or reels the line
		if (itemMenuOpen) {
			if (Tools.isKey(event, 65536)) {
				itemMenuOpen = false;
			} else if (Tools.isKey(event, 2304)) {
				selected = (selected + 1) % 4;
			} else if (Tools.isKey(event, 1028)) {
				// Adding 3 modulo 4 steps back one slot with wrap-around, so 0 goes to 3.
				selected = (selected + 3) % 4;
			} else if (Tools.isKey(event, 16416)) {
				boolean consumed = false;
				switch (selected) {
				case 0:
				case 1:
					// Slots 0 and 1 share the catch limit, so either one can start only when
					// neither is active. Slots 2 and 3 can start only when that same slot is idle.
					// A successful consumeBait lowers the saved count; then the slot gets its time
					// from LevelData.timeLimits and the menu closes.
					if (items[0] == 0 && items[1] == 0) {
						consumed = canvas.saveData.consumeBait(selected);
						if (!consumed)
							break;
						items[selected] += LevelData.timeLimits[selected];
						itemMenuOpen = false;
					}
					break;
				case 2:
				case 3:
					if (items[selected] == 0) {
						consumed = canvas.saveData.consumeBait(selected);
						if (!consumed)
							break;
						items[selected] += LevelData.timeLimits[selected];
						itemMenuOpen = false;
					}
				}
			}
			// While the menu is open, keys never reach movement or reeling.
			return;
		}
		if (Tools.isKey(event, 65536)) {
			itemMenuOpen = true;
		} else if (Tools.isKey(event, 4112)) {
			if (boosting) {
				fisher.moveHorizontal(-7 * 2);
			} else {
				fisher.moveHorizontal(-7);
			}
		} else if (Tools.isKey(event, 8256)) {
			if (boosting) {
				fisher.moveHorizontal(7 * 2);
			} else {
				fisher.moveHorizontal(7);
			}
		} else if (Tools.isKey(event, 16416)) {
			if (boosting) {
				fisher.reel(8 * 2 - 1);
			} else {
				fisher.reel(8);
			}
		}
	}

	public final void update() {
		if (itemMenuOpen)
			return;
		// With the boost item, the fisherman ticks twice, so its animation and line retraction run
		// at double speed.
		if (boosting) {
			fisher.update();
		}
		fisher.update();
		// At most one fish spawns per tick until there are 5 + level of them. The type range's
		// upper bound is 3 + level capped at 6, so level 4 asks for random(1, 6).
		if (fishList.size() < 5 + level) {
			int max = 3 + level;
			if (max > 6) {
				max = 6;
			}
			Fish fish = new Fish(Tools.random(level / 3, max));
			fishList.addElement(fish);
		}
		for (int i = 0, size = fishList.size(); i < size; i++) {
			Fish fish = (Fish) fishList.elementAt(i);
			fish.update();
		}
		now = System.currentTimeMillis();
		// lastTick starts at 0, so the first update already counts a second. When the timer hits
		// zero and addScore(0) reports that the target was not reached, the round ends with result
		// 2.
		if (now - lastTick > 1000) {
			if (items[2] == 0) {
				if (--timeLeft == 0) {
					if (this.addScore(0)) {
						canvas.saveData.addTopScore(score);
						canvas.setResultState(2);
						canvas.setState((byte) 21);
					}
					return;
				}
			}
			lastTick = now;
			for (int i = 0; i < 4; i++) {
				if (items[i] == 0)
					continue;
				items[i]--;
			}
			if (items[3] > 0) {
				boosting = true;
			} else {
				boosting = false;
			}
		}
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	/**
	 * maxCatch counts fish already hooked: 4 with slot 0, 5 with slot 1 and 2 otherwise. Every
	 * free fish whose bounds contain the point moves to the fisherman in state 1 until that limit
	 * is reached.
	 */
	public final void tryCatch(int x, int y) {
		if (items[0] > 0) {
			maxCatch = 4;
		} else if (items[1] > 0) {
			maxCatch = 5;
		} else {
			maxCatch = 2;
		}
		for (int i = 0, size = fishList.size(); i < size; i++) {
			if (fisher.getHookedCount() >= maxCatch)
				break;
			Fish fish = (Fish) fishList.elementAt(i);
			if (Tools.contains(fish.getBounds(), x, y)) {
				fish.setState((byte) 1);
				fisher.hook(fish);
				fishList.removeElement(fish);
				size--;
				i--;
			}
		}
	}

	/**
	 * Returns true while the score is below the level threshold. On reaching it, the last level
	 * records a top score with result 1. Any other level saves level + 1 with the current score
	 * and uses result 0. Both cases switch the canvas to state 21.
	 */
	public final boolean addScore(int add) {
		score += add;
		if (score >= LevelData.scoreThresholds[level]) {
			if (level == LevelData.spawnPoints.length - 1) {
				canvas.saveData.addTopScore(score);
				canvas.setResultState(1);
				canvas.setState((byte) 21);
			} else {
				canvas.saveData.saveProgress(level + 1, score);
				canvas.setResultState(0);
				canvas.setState((byte) 21);
			}
			return false;
		}
		return true;
	}

	public final boolean isItemMenuOpen() {
		return itemMenuOpen;
	}

	public final int getScore() {
		return score;
	}
}
