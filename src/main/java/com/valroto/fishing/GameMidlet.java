/*
 * Application entry point. The constructor fills the shared GameConfig with screen size, timing,
 * texts and the image cache before any screen exists. startApp builds the single MainCanvas with a
 * FishingScreen on its first call; later calls only make the canvas current again. pauseApp
 * forwards pausing to the canvas. quit reaches the running instance through the static field set
 * in the constructor.
 */
package com.valroto.fishing;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.BannerHost;
import unnamed.GameConfig;
import unnamed.Tools;
import unnamed.MainCanvas;
import unnamed.Platform;

public class GameMidlet extends MIDlet {

	private static GameMidlet instance = null;
	private static MainCanvas canvas;
	private GameConfig config = null;
	
	public GameMidlet() {
		Platform.setMode(1);
		// The static instance must be set first, because quit and getInstance depend on it.
		instance = this;
		config = GameConfig.getInstance();
		config.setMidlet(this);
		// These dimensions are what MapBackground reads into its static fields when that class
		// loads, so they must be set before the map is used.
		config.setScreenWidth(240);
		config.setScreenHeight(320);
		config.setFullScreen(false);
		config.setSoundEnabled(false);
		config.setFrameDelay(100);
		config.setVibrationEnabled(false);
		config.setSplashDelay(200);
		config.setDebug(false);
		config.setRecordName("axiaomaodiaoyuidfas");
		String infoText = "游戏规则：\n游戏中把鱼钩对准鱼拉起鱼钩就可以钓起来了。记住，越往后的关卡，难度越大，加油吧！ 。\n" +
				"游戏操作：\n2键或向上键：上\n8键或向下键：下\n6键或向右键：右\n4键或向左键：左\n5键/中键：选择/收放鱼钩\n" +
				"左软键：菜单/确定 \n右软键：返回";
		config.setHelpText(infoText);
		infoText = "客服邮箱：\nsupport@studio.example \n版本：V1.0\n开发商：示例游戏工作室";
		config.setAboutText(infoText);
		config.setMoreGamesUrl("http://g.10086.cn/gamecms/go/jpgd?cpId=CP_ID&contentId=CONTENT_ID");
		config.setInitialPage(0);
		config.setImageCache(Tools.imageCache);
		// BannerScreen builds its ListMenu as a field, so the banner is ready to use as soon as it
		// is registered here.
		BannerHost.setBanner(new BannerScreen());
	}

	protected void pauseApp() {
		if (canvas != null) {
			canvas.setPaused(true);
		}
	}

	public void startApp() {
		// The canvas is static and created only once, so resuming after a pause reuses the
		// existing canvas and screen.
		if (canvas == null) {
			canvas = new MainCanvas(this);
			MainCanvas.setScreen(new FishingScreen());
			canvas.start();
		}
		// A failure to show the canvas is printed and otherwise ignored.
		try {
			Display.getDisplay(this).setCurrent(canvas);
		} catch (Exception e) {
			System.out.println("Exception " + e);
		}
	}

	public static void quit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	public void destroyApp(boolean unconditional) {

	}
	
	public static GameMidlet getInstance() {
		return instance;
	}
	
	public static Displayable getCanvas() {
		return canvas;
	}
}
