/*
 * Draws the scrolling lake map and moves the camera. The public static offsetX and offsetY are the
 * camera position shared with Fish, which subtracts them to get screen coordinates. Each draw
 * renders the map at the current offsets, then shifts offsetX toward the hook's x by at most 15
 * pixels. It then clamps both offsets to a 360-pixel world, so the new camera position takes
 * effect on the next frame. The map image alternates between its left and right halves every five
 * draws.
 */
package com.valroto.fishing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameConfig;
import unnamed.Tools;

public final class MapBackground {
	/**
	 * These values are read once, when the class loads, so GameConfig must already hold the screen
	 * size.
	 */
	private static int screenWidth = GameConfig.getInstance().getScreenWidth();
	private static int screenHeight = GameConfig.getInstance().getScreenHeight();
	private String imagePath = "";
	private int viewportWidth = GameConfig.getInstance().getScreenWidth();
	// 地图滚动的左右界限
	private int scrollLeftLimit = screenWidth >> 1;
	private int scrollRightLimit = screenWidth >> 1;
	
	public static int offsetX = 0;
	public static int offsetY = 40;
	
	private int mapIndex = 0;
	private Fisherman hook = null;
	
	public MapBackground(Fisherman hook) {
		this.hook = hook;
		mapIndex = 1;
		// mapIndex is 1, so the path resolves to /map1.png.
		imagePath = "/map" + mapIndex % 2 + ".png";
	}

	private int frameCounter = 0;
	
	public final void draw(Graphics graphics) {
        // The counter wraps after 1000. (frameCounter / 5) % 2 picks the left half for draws 0–4
        // and the right half for draws 5–9, and so on.
        frameCounter++;
        if (frameCounter > 1000) {
        	frameCounter = 0;
        }
		Image image = Tools.getImage(imagePath);
		int x = offsetX % image.getWidth();
		int y = offsetY % image.getHeight();
        
		Tools.drawRegion(graphics, image, image.getWidth() / 2 * ((frameCounter / 5) % 2), 0, 
				image.getWidth() / 2, image.getHeight(), Sprite.TRANS_NONE, -x, -y, 
				0);
        // Further copies of the image start one image width to the right of the first, until the
        // viewport width is covered.
        int goal = image.getWidth() + (-x);

        for (int i = goal; i < viewportWidth; i += image.getWidth()) {
        	Tools.drawImage(graphics, image, i, -y, 0);
        }
        
        int deltaPixel;
        // Scrolling is limited to 15 pixels per frame: a hook 30 pixels past the limit moves the
        // camera 15 now and 15 on the next frame.
        if (hook.getX() > scrollLeftLimit) {
        	if ((deltaPixel = hook.getX() - scrollLeftLimit) != 0) {
        		int step = (deltaPixel > 15) ? 15 : deltaPixel;
        		offsetX += step;
        	}
        }
        if (hook.getX() < scrollRightLimit) {
        	if ((deltaPixel = scrollRightLimit - hook.getX()) != 0) {
        		int step = (deltaPixel > 15) ? 15 : deltaPixel;
        		offsetX -= step;
        	}
        }
        
        // With a 240×320 screen, offsetX is kept in 0..120 and offsetY in 0..40, so the starting
        // offsetY of 40 is already the maximum.
        if (offsetX < 0) {
        	offsetX = 0;
        }
        if (offsetX > 360 - screenWidth) {
        	offsetX = 360 - screenWidth;
        }
        if (offsetY < 0) {
        	offsetY = 0;
        }
        if (offsetY > 360 - screenHeight) {
        	offsetY = 360 - screenHeight;
        }
	}
}
