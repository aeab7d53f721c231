/*
 * Shows a message banner over the tiled background. The banner image is centred on the screen, and
 * a ListMenu lays the text out inside it with a 10-pixel inset. Below the banner, draw shows
 * either a red prompt near the bottom (state 1) or two icon buttons in the bottom corners (state
 * 0). showMessage stores the state and wraps the text into an area 20 pixels narrower and 30
 * pixels shorter than the banner image; draw then renders whatever was last set.
 */
package com.valroto.fishing;

import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.Tools;
import unnamed.ListMenu;

public final class BannerScreen {
	private int state = 0;

	private ListMenu dialogText = new ListMenu();

	public final void draw(Graphics graphics) {
		LevelData.drawBackground(graphics);

		// The top edge sits half the banner's height above the centre line, so the image is
		// vertically centred: with centerY 160 and a 100-pixel-tall banner, posY is 110.
		int posY = GameConfig.getInstance().getCenterY()
				- (Tools.getImage("/banner.png").getHeight() >> 1);
		Tools.drawImage(graphics, Tools.getImage("/banner.png"), GameConfig.getInstance().getCenterX(), posY,
				Graphics.HCENTER | Graphics.TOP);
		// draw sets the colour to white on every frame, so this colour, not the one set in
		// showMessage, is what shows.
		dialogText.setTextColor(0xffffff);
		dialogText
				.setPosition((GameConfig.getInstance().getScreenWidth() - Tools.getImage("/banner.png").getWidth()) / 2 + (10),
						posY + (10));
		dialogText.draw(graphics);

		// Button centres sit half a bt.png height above the bottom edge and half its width in from
		// the side; drawIconButton centres on these points, so each button touches its corner.
		int determinePosY = GameConfig.getInstance().getScreenHeight()
				- (Tools.getImage("/bt.png").getHeight() >> 1);
		int determinePosX = Tools.getImage("/bt.png").getWidth() >> 1;

		// Any state other than 0 or 1 draws neither the prompt nor the buttons.
		if (state == 1) {
			graphics.setColor(0xff0000);
			graphics.drawString("按确定继续", GameConfig.getInstance().getCenterX(), GameConfig
					.getInstance().getScreenHeight() - 20, Graphics.HCENTER | Graphics.BOTTOM);

		} else if (state == 0) {
			ButtonRenderer.drawIconButton(graphics, (byte) 0, determinePosX,
					determinePosY);
			ButtonRenderer.drawIconButton(graphics, (byte) 1, GameConfig
					.getInstance().getScreenWidth()
					- determinePosX, determinePosY);
		}
	}

	public final void showMessage(byte type, String text) {
		state = type;

		dialogText.setText(text, GameConfig.getInstance().getFont(), 0, 0, Tools.getImage(
				"/banner.png").getWidth() - 20, Tools.getImage(
				"/banner.png").getHeight() - 30, 0);

		dialogText.setLineGap(2);
		dialogText.setTextColor(0);
	}
}
