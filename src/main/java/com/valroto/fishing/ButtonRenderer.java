package com.valroto.fishing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GraphicsUtil;

public final class ButtonRenderer {
	public static void drawIconButton(Graphics graphics, byte iconIndex,
			int posX, int posY) {
		Image iconImage = GraphicsUtil.loadImage("/bu.png");
		int iconWidth = iconImage.getWidth();
		// bu.png stacks 12 icons vertically, so iconIndex must be 0 to 11.
		int iconHeight = iconImage.getHeight() / 12;

		// An index of -1 draws nothing, not even the button background.
		if (iconIndex != -1) {
			// The background is drawn first so the icon lands on top of it.
			GraphicsUtil.drawImage(graphics, GraphicsUtil.loadImage("/bt.png"), posX, posY, Graphics.HCENTER
					| Graphics.VCENTER);
			GraphicsUtil.drawRegion(graphics, GraphicsUtil.loadImage("/bu.png"), 0, iconHeight * iconIndex, iconWidth,
					iconHeight, Sprite.TRANS_NONE, posX, posY, Graphics.HCENTER
							| Graphics.VCENTER);
		}
	}
}
