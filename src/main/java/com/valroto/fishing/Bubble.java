/*
 * Models one rising bubble. Each draw renders the current frame of the three-frame paopao.png
 * strip at the bubble's position, then advances the frame count and moves the bubble by its
 * velocity. BubbleManager calls isExpired right after draw to decide when to replace it.
 */
package com.valroto.fishing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameConfig;
import unnamed.Tools;

final class Bubble {
	private int posX = 0;
	private int posY = 0;
	private int speedX = 0;
	private int speedY = 0;
	private int frame = 0;
	
	Bubble(BubbleManager manager, int type, int initialX, int initialY, int velocityX, int velocityY) {
		posX = initialX;
		posY = initialY;
		speedX = velocityX;
		speedY = velocityY;
	}

	final void draw(Graphics graphics) {
		Image image = Tools.getImage("/paopao.png");
		int frameWidth = image.getWidth() / 3;
		int frameHeight = image.getHeight();
		
		// frame / 7 selects the strip cell: draws 0–6 use cell 0, 7–13 cell 1 and 14–19 cell 2.
		// The bubble expires at frame 20, so the index stays within the three cells.
		Tools.drawRegion(graphics, image, frameWidth * (frame / 7), 0, frameWidth, frameHeight, Sprite.TRANS_NONE, posX, posY, Graphics.HCENTER | Graphics.VCENTER);
		frame++;
		posX += speedX;
		posY += speedY;
	}

	final boolean isExpired() {
		// The bubble ends after 20 draws, on a random roll, or once it is more than 20 pixels past
		// the left, right or bottom edge.
		if (frame >= 20 || Tools.random(0, 15) == 1 || posX < -20
				|| posX > GameConfig.getInstance().getScreenWidth() + 20 || posY > GameConfig.getInstance().getScreenHeight() + 20) {
			return true;
		}
		return false;
	}
}
