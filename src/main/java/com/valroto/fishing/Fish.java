/*
 * Models one fish swimming in a 360-pixel-wide world. The constructor sets the frame size, hit
 * box, starting side and speed. update moves the fish, turns it at either edge with a new random
 * speed and depth, bounces vertical movers between y 180 and 330, and steps the animation. Drawing
 * converts world coordinates to screen coordinates by subtracting the MapBackground offsets.
 * States 0 and 1 swim; state 2 plays the catch animation with a rising reward number and then
 * switches to state 3, which draws nothing.
 */
package com.valroto.fishing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Tools;

public final class Fish {
	protected int fishType = 0;

	private int frameIndex = 0;
	private byte state = 0;

	private int[] bounds = null; // 碰撞范围：x, y, 宽, 高
	private int posX = 0;
	private int posY = 0;
	private int speed = 0;
	private int verticalSpeed = 0; // 鱼的y轴移动速度
	private int frameHeight = 0;
	private int frameWidth = 0;

	/**
	 * Rows are indexed by state. Row 2 shows each of the three clear.png cells twice. Row 3 has
	 * one entry, so frameIndex stays 0 in state 3.
	 */
	private static int[][] frameSequences = { { 0, 0, 1, 1 }, { 2, 2, 3, 3 },
			{ 0, 0, 1, 1, 2, 2 }, { 0 } };

	private boolean movingRight = false;
	
	private static int instanceCount = 0;

	public Fish(int type) {
		fishType = type;
		bounds = new int[4];
		Image image = loadImage();
		// Each fish image is a strip four frames wide.
		frameWidth = image.getWidth() >> 2;
		frameHeight = image.getHeight();
		
		// 大鱼图片未分帧
		if (fishType == 3) {
			// Type 3 uses the full frame height for its hit box; other types use half the height,
			// still centred on the fish.
			bounds[2] = frameWidth;
			bounds[3] = frameHeight;
		} else {
			bounds[2] = frameWidth;
			bounds[3] = frameHeight >> 1;
			verticalSpeed = 0;
		}

		if (fishType == 4 || fishType == 5) {
			verticalSpeed = Tools.random(1, 3);
		}
		// Successive fish alternate: every second one gets the flag set, starts at x 360 and moves
		// toward smaller x; the others start at 0.
		instanceCount++;
		movingRight = instanceCount % 2 == 0;
		posY = randomY();
		if (movingRight) {
			posX = 360;
		} else {
			posX = 0;
		}
        // Integer division gives types 0–1 speed 2, types 2–3 speed 3 and types 4–5 speed 4. After
        // the first turn the speed is random in 2..5.
        this.speed = (fishType + 4) / 2;
	}
		
	private static int randomY() {
		return Tools.random(180, 330);
	}

	private Image loadImage() {
		return Tools.getImage("/fish/f" + fishType + ".png");
	}

	/**
	 * 绘制鱼
	 */
	public final void draw(Graphics graphics) {
		drawAt(graphics, screenX(), screenY());
	}

	/**
	 * 在指定处绘制鱼
	 * @param graphics
	 * @param x
	 * @param y
	 */
	public final void drawAt(Graphics graphics, int x, int y) {
		if (state == 0 || state == 1) { // 游动中的鱼
			Image image = loadImage();
			Tools.drawRegion(graphics, image, frameWidth * frameSequences[state][frameIndex], 0,
					frameWidth, frameHeight, movingRight?Sprite.TRANS_NONE:Sprite.TRANS_MIRROR, x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else if (state == 2) { // 在湖中消失的被钓上来的鱼
			Image image = Tools.getImage("/fish/clear.png");
			int fishWidth = image.getWidth() / 3;
			int fishHeight = image.getHeight();
			Tools.drawRegion(graphics, image, fishWidth * frameSequences[state][frameIndex], 0, fishWidth, fishHeight,
					Sprite.TRANS_NONE, x, y, Graphics.HCENTER | Graphics.VCENTER);
			// The reward number rises 2 pixels above the fish with each animation step.
			Tools.drawNumber(graphics, Tools.getImage("/addnum.png"), true, -LevelData.rewards[fishType], x, y - (frameIndex << 1), Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	/**
	 * 更新鱼的运动帧率
	 * 
	 */
	public final void update() {
		if (movingRight) {
			posX -= speed;
			// The fish turns only once its centre is half a frame past the edge, meaning the
			// sprite is fully off the world. Its position is snapped back to that point.
			if (posX < -frameWidth / 2) {
				posX = -frameWidth / 2;
				movingRight = false;
				speed = Tools.random(2, 5);
				posY = randomY();
			}
		} else {
			posX += speed;
			if (posX > 360 + frameWidth / 2) {
				posX = 360 + frameWidth / 2;
				movingRight = true;		
				speed = Tools.random(2, 5);
				posY = randomY();
			}
		}
		
		// Vertical movers reflect at the depth limits: posY 329 with speed 3 gives 332, which is
		// clamped to 330 and reverses the direction.
		if (verticalSpeed > 0) {
			posY += verticalSpeed;
			if (posY > 330) {
				posY = 330;
				verticalSpeed = -verticalSpeed;
			}
		} else if (verticalSpeed < 0) {
			posY += verticalSpeed;
			if (posY < 180) {
				posY = 180;
				verticalSpeed = -verticalSpeed;
			}
		}
		
		// This check runs before the frame advances. After the last catch frame (index 5) has
		// shown, setState(3) resets the index to 0, and the modulo by row 3's length keeps it
		// there.
		if (state == 2 && frameIndex == frameSequences[state].length - 1) {
			setState((byte) 3);
		}
		
		// 循环推进动画帧
		frameIndex = (frameIndex + 1) % frameSequences[state].length;
	}

	// 相对于屏幕的x坐标
	private int screenX() {
		return posX - MapBackground.offsetX;
	}

	private int screenY() {
		return posY - MapBackground.offsetY;
	}

	public final byte getState() {
		return state;
	}

	public final void setState(byte newState) {
		state = newState;
		frameIndex = 0;
	}

	public final int[] getBounds() {
		// The box is recomputed in screen coordinates around the fish's centre on each call: a
		// centre at x 100 with a box width of 40 gives a left edge of 80.
		bounds[0] = screenX() - bounds[2] / 2;
		bounds[1] = screenY() - bounds[3] / 2;
		return bounds;
	}

}
