/*
 * Draws a button: the bt.png background is centred on the given point, and one icon cut from
 * bu.png is centred on top of it. An icon index of -1 draws nothing.
 */
package com.valroto.fishing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Tools;

public final class ButtonRenderer {
	public static void drawIconButton(Graphics graphics, byte iconIndex,
			int posX, int posY) {
		Image iconImage = Tools.getImage("/bu.png");
		int iconWidth = iconImage.getWidth();
		// bu.png is a vertical strip of 12 equal-height icons, so icon n starts at row n *
		// iconHeight.
		int iconHeight = iconImage.getHeight() / 12;

		if (iconIndex != -1) {
			Tools.drawImage(graphics, Tools.getImage("/bt.png"), posX, posY, Graphics.HCENTER
					| Graphics.VCENTER);
			Tools.drawRegion(graphics, Tools.getImage("/bu.png"), 0, iconHeight * iconIndex, iconWidth,
					iconHeight, Sprite.TRANS_NONE, posX, posY, Graphics.HCENTER
							| Graphics.VCENTER);
		}
	}
}
