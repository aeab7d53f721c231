/*
 * Keeps a fixed-size pool of bubbles. initBubbles fills the pool, reusing the Vector if it already
 * exists. drawBubbles draws each bubble and swaps any expired one for a freshly spawned bubble, so
 * the pool size stays at the requested count.
 */
package com.valroto.fishing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.Tools;

public final class BubbleManager {
	private Vector bubbles;
	private int spawnCounter = 0;

	private int bubbleCount = 0;
	
	public final void initBubbles(int count) {
		bubbleCount = count;
		if (bubbles == null) {
			bubbles = new Vector(bubbleCount);
		} else {
			bubbles.removeAllElements();
		}
		for (int i = 0; i < bubbleCount; i++) {
			bubbles.addElement(createBubble());
		}
	}

	private Bubble createBubble() {
		// spawnCounter wraps at 100, and its parity gives the alternating type 0/1 passed to each
		// new bubble.
		if (spawnCounter == 100) {
			spawnCounter = 0;
		}
		// Bubbles spawn 30 pixels in from the sides and between 150 and 10 pixels above the
		// bottom. They drift -2..2 pixels sideways and rise 2..10 pixels per frame.
		return new Bubble(this, (++spawnCounter) % 2, Tools.random(30, GameConfig.getInstance().getScreenWidth() - 30),
				 Tools.random(GameConfig.getInstance().getScreenHeight() - 150, GameConfig.getInstance().getScreenHeight() - 10), Tools.random(-2, 2),
				 Tools.random(-10, -2));
	}

	public final void drawBubbles(Graphics graphics) {
		int count = bubbles.size();
		for (int i = 0; i < count; i++) {
			Bubble bubble = (Bubble) bubbles.elementAt(i);
			bubble.draw(graphics);
			
			// Removal shifts later bubbles down, so i-- revisits this slot. The replacement lands
			// at the end and is still drawn in this pass: with three bubbles, if index 0 expires,
			// the pass draws the old 1, the old 2 and then the new one.
			if (bubble.isExpired()) {
				bubbles.removeElement(bubble);
				i--;
				bubbles.addElement(createBubble());
			}
		}
	}

}
