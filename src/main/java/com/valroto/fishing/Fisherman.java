/*
 * Models the angler: a sprite that moves sideways and a vertical line that grows while the reel
 * key is held and shrinks by itself each tick. Positions are kept in world coordinates and turned
 * into screen ones by subtracting the MapBackground offsets. Each time the line shrinks, reel asks
 * FishingScene.tryCatch to test the hook tip, and caught fish come back through hook into a local
 * list. render draws those fish under the hook and scores one that is pulled up close, while
 * update advances the animation and drops fish in state 3.
 */
package com.valroto.fishing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Tools;

public final class Fisherman {
	private FishingScene scene = null;
	private Vector hooked = null;
	private int x, y;
	private int fisherWidth = 0;
	private int fisherHeight = 0;
	private int pullCount = 0;
	private int frame = 0;
	/**
	 * Row 1 is used while any fish is hooked and row 0 otherwise; each entry picks one of the four
	 * equal-width columns of the sprite sheet.
	 */
	private final int[][] frameMap;

	private byte state;
	private int lineLength;
	private boolean reeling;

	public Fisherman(final FishingScene scene) {
		frameMap = new int[][] { new int[] { 2, 2, 3, 3 },
				new int[] { 0, 0, 1, 1 } };
		lineLength = 0;
		state = 0;
		reeling = false;
		this.scene = scene;
		Image img = Tools.getImage("/firsher.png");
		fisherWidth = img.getWidth() / 4;
		fisherHeight = img.getHeight();
		this.y = 138;
		this.x = 140;
		lineLength = 5;
		this.pullCount = 0;
		this.hooked = new Vector(3);
	}

	public final void reset() {
		this.y = 138;
		this.x = 140;
		lineLength = 5;
		this.pullCount = 0;
		this.hooked.removeAllElements();
	}

	/**
	 * x is clamped to 0..360 - fisherWidth/2 in world coordinates, before any map offset is
	 * applied.
	 */
	public final void moveHorizontal(int move) {
		this.x += move;
		if (this.x < 0) {
			x = 0;
		} else if (x > 360 - fisherWidth / 2) {
			x = 360 - fisherWidth / 2;
		}
	}

	/**
	 * A positive delta lengthens the line and sets reeling, so the next update skips its automatic
	 * retraction. Any other delta first tests for a catch at the current tip and then shortens the
	 * line. The length never drops below 5, and the tip at getY() - 71 + length + 10 never passes
	 * the screen bottom. For example, with height 320 and getY() 138 the cap is 320 - 67 - 10 =
	 * 243.
	 */
	public final void reel(int delta) {
		if (delta > 0) {
			reeling = true;
		} else {
			reeling = false;
			scene.tryCatch(getHookX(), getY() - 71 + this.lineLength + 10);
		}
		this.lineLength += delta;
		if (this.lineLength < 5) {
			this.lineLength = 5;
		}
		if (getY() - 71 + this.lineLength + 10 > GameConfig.getInstance().getScreenHeight()) {
			this.lineLength = GameConfig.getInstance().getScreenHeight() - (getY() - 71) - 10;
		}
	}

	public final int getX() {
		return this.x - MapBackground.offsetX;
	}

	public final void render(Graphics graphics) {
		int bx = getX();
		int by = getY();
		if (hooked.size() > 0) {
			Tools.drawRegion(graphics, Tools.getImage("/firsher.png"), frameMap[1][frame]
					* fisherWidth, 0, fisherWidth, fisherHeight, 0, bx, by,
					Graphics.BOTTOM | Graphics.HCENTER);
		} else {
			Tools.drawRegion(graphics, Tools.getImage("/firsher.png"), frameMap[0][frame]
					* fisherWidth, 0, fisherWidth, fisherHeight, 0, bx, by,
					Graphics.BOTTOM | Graphics.HCENTER);
		}
		int hx = getHookX(), hy = getY() - 71;
		graphics.setColor(0x6a2c16);
		graphics.drawLine(hx, hy, hx, hy + lineLength);
		graphics.setColor(0x915e23);
		hx++;
		graphics.drawLine(hx, hy, hx, hy + lineLength);
		Tools.drawImage(graphics, Tools.getImage("/yugou.png"), hx, hy + lineLength, Graphics.TOP
				| Graphics.HCENTER);

		// only one hooked fish is scored per frame
		boolean canScore = true;
		// Hooked fish hang 20 pixels below the hook tip.
		hy += lineLength + 20;
		for (int i = 0; i < this.hooked.size(); i++) {
			Fish fish = (Fish) this.hooked.elementAt(i);
			fish.drawAt(graphics, hx, hy);
			// A fish in state 1 scores its reward once the line is shorter than 20, and it moves
			// to state 2 so it is not counted again.
			if (canScore && fish.getState() == 1 && this.lineLength < 20) {
				fish.setState((byte)2);
				canScore = false;
				scene.addScore(LevelData.rewards[fish.fishType]);
			}
		}
	}

	private int getY() {
		return this.y - MapBackground.offsetY;
	}

	private int getHookX() {
		return getX() + fisherWidth / 2 - 3;
	}

	/**
	 * The line retracts by 4 unless reel(+) ran since the last update, so holding the key must
	 * call reel every frame.
	 */
	public final void update() {
		frame = (frame + 1) % frameMap[0].length;
		if (!reeling) {
			reel(-4);
		} else {
			reeling = false;
		}

		Fish fish = null;
		for (int i = 0, size = hooked.size(); i < size; i++) {
			fish = (Fish) hooked.elementAt(i);
			if (fish.getState() == 3) {
				hooked.removeElement(fish);
				size--;
				// Removing an element shifts later ones down, so the index and size step back
				// together.
				i--;
			} else {
				fish.update();
			}
		}
	}

	public final void hook(Fish fish) {
		this.hooked.addElement(fish);
	}

	public final int getHookedCount() {
		return this.hooked.size();
	}
}
