/*
 * Holds static game tables. The four item arrays (fish counts, time limits, hint texts, costs)
 * share one index per shop item. rewards is indexed by fish type, which is how Fish shows its
 * catch value. scoreThresholds and spawnPoints both have fourteen entries. The static block builds
 * per-level tables that are not kept. drawBackground tiles the menu background image down the
 * screen.
 */
package com.valroto.fishing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Tools;

public final class LevelData {
    public static final int[] fishCounts = { 1, 3, 2, 4 };
    public static final int[] timeLimits = { 40, 50, 30, 40 };
    /**
     * The hints describe the item effects in order: hook four fish at once, hook six fish at once,
     * extra game time, and faster line pulling.
     */
    public static final String[] hints = { "一定时间内可同时勾住四条鱼", "一定时间内可同时勾住六条鱼",
			"增加一定的游戏时间", "一定时间内增加拉线速度" };
    public static final int[] itemCosts = { 100, 230, 200, 200 };
    /**
     * Indexed by fish type 0–6; Fish looks up its reward here when it is caught.
     */
    public static final int[] rewards = { 50, 50, 100, 150, 200, 1000, 1500 };
    
    /**
     * Fourteen ascending score levels, from 500 to 102000.
     */
    public static final int[] scoreThresholds = { 500, 1200, 2500, 5500, 11500,
			17500, 24000, 32000, 41000, 51000, 62000, 74000, 87000, 102000 };
    
    public static final String[] storyTexts = { "一年一度的钓鱼大赛开始了，风光秀丽的海岛上汇聚了来自五湖四海的钓鱼爱好者。。。。",
			"其中一位美女选手吸引了大部分人的注意，人们都猜测究竟这位美女选手能否拿到冠军?",
			"你接受了一位钓鱼爱好者的挑战，下面发挥你出色的本领，将他打败吧！~。。。" };
    
    /**
     * Fourteen x, y pairs, matching the number of score thresholds.
     */
    public static final int[][] spawnPoints = { { 63, 276 }, { 94, 263 },
			{ 127, 256 }, { 159, 252 }, { 195, 237 }, { 193, 211 },
			{ 170, 187 }, { 140, 174 }, { 134, 149 }, { 153, 135 },
			{ 180, 128 }, { 196, 111 }, { 170, 91 }, { 152, 78 } };

    static {
        // 各关卡的鱼群配置表，构建后未被保存
        int[][][] fishDefs = {
                { { 0, 3 }, { 1, 3 }, { 2, 3 }, { 3, 3 } },
                { { 1, 4 }, { 2, 4 }, { 3, 4 }, { 4, 4 }, { 5, 4 } },
                { { 1, 5 }, { 2, 5 }, { 3, 5 }, { 4, 5 }, { 5, 5 } },
                { { 2, 6 }, { 3, 6 }, { 4, 6 }, { 5, 6 }, { 6, 6 } },
                { { 0, 7 }, { 2, 7 }, { 3, 7 }, { 4, 7 }, { 5, 7 } },
                { { 2, 8 }, { 3, 8 }, { 4, 8 }, { 5, 8 }, { 6, 8 }, { 7, 8 } },
                { { 0, 9 }, { 2, 9 }, { 4, 9 }, { 5, 9 }, { 6, 9 }, { 7, 9 } },
                { { 0, 10 }, { 1, 10 }, { 2, 10 }, { 3, 10 }, { 6, 10 }, { 8, 10 } },
                { { 1, 11 }, { 2, 11 }, { 4, 11 }, { 5, 11 }, { 6, 11 }, { 8, 11 } },
                { { 0, 12 }, { 2, 12 }, { 5, 12 }, { 6, 12 }, { 7, 12 }, { 8, 12 } },
                { { 4, 14 }, { 5, 14 }, { 6, 14 }, { 7, 14 }, { 8, 14 }, { 9, 14 } } };
        int[] levelConfig = { 6, 6, 7, 7, 8, 8, 9, 9, 9, 10 };
    }
    
	public static void drawBackground(Graphics graphics) {
		Image image = Tools.getImage("/tmbg.png");
		// Tiles start at y 0 and step by the image height until they pass the screen height, so
		// the last tile can overhang the bottom. There is only one column at x 0.
		for (int i = 0; i < GameConfig.getInstance().getScreenHeight(); i += image.getHeight()) {
			Tools.drawImage(graphics, image, 0, i, 0);
		}
	}
}
