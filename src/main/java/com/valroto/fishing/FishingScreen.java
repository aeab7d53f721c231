/*
 * Runs a fishing game's screens as a state machine keyed by a byte. setState switches state and
 * prepares what each screen needs, handleKey acts on a key for the current state, update advances
 * loading and play, and drawScreen renders the current state. Play itself is passed to the shared
 * FishingScene, which gets keys, updates and render calls in state 14; there the paused flag turns
 * the screen into a four-row pause menu. Startup runs 95 → 96 → 7 → 3 (main menu), and a game goes
 * 16 (gate map) → 41 (shop) → 13 (loading) → 14. SaveData supplies the open gate, points, item
 * counts and top scores, and an SMS payment check guards leaving some gates.
 */
package com.valroto.fishing;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseScreen;
import unnamed.GameConfig;
import unnamed.ListMenu;
import unnamed.MainCanvas;
import unnamed.SmsPayment;
import unnamed.Tools;

/**
 * 整合了菜单导航、商店逻辑以及各场景的绘制。
 */
public final class FishingScreen extends BaseScreen {

    // --- 资源常量 ---
    private static final String res_commbg = "/commbg.png";
    private static final String res_menuw_bg = "/menuwbg.png";
    private static final String res_menu_f = "/menuf.png";          // 菜单标题文字
    private static final String res_pausew = "/pausew.png";          // 暂停菜单文字
    private static final String res_gate1 = "/gate1.png";          // 激活池塘
    private static final String res_gate0 = "/gate0.png";          // 封锁池塘

    /**
     * Static, so each new FishingScreen replaces the scene for the whole class; handleKey, update
     * and drawScreen all reach play through it.
     */
    private static FishingScene scene = null;
    // --- 菜单项常量 ---
    private static final int MENU_START_GAME = 0;
    private static final int MENU_RANKING = 1;
    private static final int MENU_SETTINGS = 2;
    private static final int MENU_HELP = 3;
    private static final int MENU_RULES = 4;
    private static final int MENU_EXIT = 5;
    private static final int MENU_MORE = 6;

    /**
     * Menu ids in display order. menuIndex indexes this array, and the id found there picks both
     * the action in handleKey and the row drawMenuItem takes from menuf.png.
     */
    private int[] menuItems = { MENU_START_GAME, MENU_RANKING, MENU_SETTINGS, MENU_HELP, MENU_RULES, MENU_EXIT };
    private int menuIndex = 0;

    // --- 暂停菜单 ---
    private static final int PAG_ITEM_CONTINUE = 0;
    private static final int PAG_ITEM_SOUND = 1;
    private static final int PAG_ITEM_HELP = 2;
    private static final int PAG_ITEM_EXIT = 3;
    /**
     * Each id also picks its row in pausew.png, while its position in this array picks its place
     * on screen.
     */
    private int[] pauseItems = { PAG_ITEM_CONTINUE, PAG_ITEM_SOUND, PAG_ITEM_HELP, PAG_ITEM_EXIT };
    private int pauseIndex = 0;

    // --- 界面元素 ---
    private int tick = 0;
    /**
     * getStats()[0] is read as the highest open gate, [1] as the points shown in the shop, and [2
     * + n] as the count of shop item n.
     */
    public SaveData saveData = SaveData.getInstance();
    /**
     * Moved by the keys tested with 0x1010 and 0x2040 in states 15 and 17, and always kept in
     * 0..2.
     */
    private int selectedSlot = 0;//记录排行榜光标
    private ListMenu leftPanel = null;
    private ListMenu rightPanel = null;


    /**
     * Loading percentage for state 13: reset to 0 by setState(13), raised by 10 per update, and
     * held at 100 when play begins.
     */
    private int loadProgress = 0;
    /**
     * Copied from the first stats entry whenever state 16 or 41 is entered. It places the gate
     * marker, decides the payment checks and locks shop items.
     */
    private int currentGate = 0;
    /**
     * Stays -1 until showNextStory increments it, so the first text shown is index 0. It also
     * names the /jq<n>.png picture drawn in state 101.
     */
    private int storyIndex = -1;
    private int resultState = -1; // 结算界面类型，对应 /over.png 的帧

    public BubbleManager bubbles = new BubbleManager();

    /**
     * Frame counters for the splash (95) and logo (96) states. They count in drawScreen and reset
     * to 0 once past 20, so each image stays for 21 drawn frames.
     */
    private int splashTicks = 0;
    private int logoTicks = 0;
    /**
     * Set only by a successful SMS request in verifyPayment; once true, verifyPayment returns
     * without asking again.
     */
    private boolean unlocked = false;
    /**
     * Selected shop item, 0..3, matching the four columns of sdj.png and the four rows of
     * djname.png.
     */
    private int shopIndex = 0;
    private int auxCounter = 0;

    public FishingScreen() {
        // Ten bubbles are created before anything is drawn; the main menu and every header draw
        // them.
        bubbles.initBubbles(10);
        // The scene needs this screen, so it is created after the bubbles and before the first
        // state is set.
        scene = new FishingScene(this);
        this.setButtonRenderer(new ButtonRenderer());
        // 启动画面
        this.setState((byte) 0x5f);
    }

    /**
     * Asks for the SMS payment while unlocked is false. On success it marks the game unlocked and
     * goes straight to the shop, state 41; on failure the state is unchanged. Once unlocked is
     * true, the method does nothing and the caller stays on its screen.
     */
    private void verifyPayment() {
        if (!unlocked) {
            if (SmsPayment.request(GameMidlet.getInstance(), GameMidlet.getCanvas(), "只需支付4元，即可激活游戏", "196", "42", "20", "01", 40)) {
                unlocked = true;
                this.setState((byte) 0x29);
            } else {
                unlocked = false;
            }
        }
    }

    @Override
    public final boolean handlePauseKey(int keyCode) {
        //处理暂停按键事件
        if (this.state == 14 && !isPaused()) {
            if (Tools.isKey(keyCode, 32116)) {
                scene.handleKey(keyCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Handles one key for the current state. Each case moves a cursor, calls setState or hands the
     * key to the scene; cases 2, 38, 41 and 101 return right after changing state.
     */
    public final void handleKey(int keyCode) {
        //分场景处理按键事件
        switch (this.state) {
            case 2:
                // Any nonzero key code leaves the cover for the story screen, state 101.
                if (keyCode != 0) {
                    setState((byte) 0x65);
                    return;
                }
                break;
            case 3:
            {
                int decrement = 5140;
                int increment = 10560;
                if (Tools.isKey(keyCode, decrement)) {
                    // The length is added before the modulo so the index never goes negative: with
                    // six items, index 0 steps back to 5.
                    menuIndex = (menuIndex - 1 + menuItems.length) % menuItems.length;
                } else if (Tools.isKey(keyCode, increment)) {
                    menuIndex = (menuIndex + 1) % menuItems.length;
                } else if (Tools.isKey(keyCode, 0xC020 | 0x4000)) {
                    switch (menuItems[menuIndex]) {
                        case MENU_START_GAME:
                            setState((byte) 0x10);
                            break;
                        case MENU_RANKING:
                            setState((byte) 0xF);
                            break;
                        case MENU_SETTINGS:
                            setState((byte) 0x7);
                            break;
                        case MENU_HELP:
                            setState((byte) 0x4);
                            break;
                        case MENU_RULES:
                            setState((byte) 0x5);
                            break;
                        case MENU_EXIT:
                            showConfirm(new ExitAction(this), "t", "确定退出？");
                            break;
                        case MENU_MORE:
                            openUrl(engine.getMoreGamesUrl(), false);
                            break;
                    }
                }
            }
            break;
            case 4:
                // When help was opened from the pause menu, state is set to 14 directly rather
                // than through setState, because setState(14) clears the pause flag. The pause
                // menu therefore shows again.
                if (Tools.isKey(keyCode, 0x10000)) {
                    if (isPaused()) {
                        this.state = 14;
                    } else {
                        setState((byte) 0x3);
                    }
                }
                // Scrolling uses leftPanel, which is built when state 3 is first entered.
                if (Tools.isKey(keyCode, 0x0404)) {
                    leftPanel.scrollUp();
                } else if (Tools.isKey(keyCode, 0x0900)) {
                    leftPanel.scrollDown();
                }
                break;
            case 5:
                // rightPanel is likewise built when state 3 is first entered.
                if (Tools.isKey(keyCode, 0x0404)) {
                    rightPanel.scrollUp();
                } else if (Tools.isKey(keyCode, 0x0900)) {
                    rightPanel.scrollDown();
                } else if (Tools.isKey(keyCode, 0x10000)) {
                    setState((byte) 0x3);
                }
                break;
            //设置
            case 7:
                // 0x8000 turns sound on and loops /bg.mid, and 0x10000 turns it off. Either way
                // the screen returns to 14 when paused, else to the main menu.
                if (Tools.isKey(keyCode, 0x8000)) {
                    GameConfig.getSound().setEnabled(true);
                    GameConfig.getSound().play("/bg.mid", -1);
                    if (isPaused()) {
                        this.state = 14;
                    } else {
                        setState((byte) 0x3);
                    }
                } else if (Tools.isKey(keyCode, 0x10000)) {
                    GameConfig.getSound().setEnabled(false);
                    GameConfig.getSound().stop();
                    if (isPaused()) {
                        this.state = 14;
                    } else {
                        setState((byte) 0x3);
                    }
                }
                break;
            case 14:
                // In state 14 the paused flag chooses between the pause menu and live play.
                if (isPaused()) {
                    if (Tools.isKey(keyCode, 0x0900)) {
                        // One key moves to the next row and wraps from 3 to 0; the other moves
                        // back and wraps from 0 to 3.
                        pauseIndex = (pauseIndex == pauseItems.length - 1) ? 0 : pauseIndex + 1;
                    } else if (Tools.isKey(keyCode, 0x0404)) {
                        pauseIndex = (pauseIndex == 0) ? pauseItems.length - 1 : pauseIndex - 1;
                    } else if (Tools.isKey(keyCode, 0x4020)) {
                        switch (pauseItems[pauseIndex]) {
                            case PAG_ITEM_CONTINUE:
                                // Continue only clears the pause flag; the state stays 14.
                                setPaused(false);
                                break;
                            case PAG_ITEM_SOUND:
                                // Sound and help are entered with the pause flag still set, and
                                // that flag is how states 7 and 4 know to return to 14.
                                setState((byte) 0x7);
                                break;
                            case PAG_ITEM_HELP:
                                setState((byte) 0x4);
                                break;
                            case PAG_ITEM_EXIT:
                                showConfirm(new ReturnToMenuAction(this), "t", "确定要返回主菜单吗？");
                                break;
                        }
                    }
                } else if (Tools.isKey(keyCode, 0x8000)) {
                    // 0x8000 during play opens the pause menu; every other key goes to the scene.
                    setPaused(true);
                } else {
                    // 游戏中按键交给场景处理
                    scene.handleKey(keyCode);
                }
                break;
            case 15:
            case 17:
                if (Tools.isKey(keyCode, 0x1010)) {
                    // Adding 2 modulo 3 is one step back: slot 0 goes to 2, and slot 2 to 1.
                    selectedSlot = (selectedSlot + 2) % 3;
                } else if (Tools.isKey(keyCode, 0x2040)) {
                    selectedSlot = (selectedSlot + 1) % 3;
                } else if (Tools.isKey(keyCode, 0x0404)) {
                    // storyView is the view that setState(4) creates and that showNextStory fills.
                    storyView.scrollUp();
                } else if (Tools.isKey(keyCode, 0x0900)) {
                    storyView.scrollDown();
                } else if (Tools.isKey(keyCode, 0x10000)) {
                    this.setState((byte) 0x3);
                }
                break;
            case 16:
                if (Tools.isKey(keyCode, 0xC020 | 0x4000)) {
                    // Gate 1 goes through verifyPayment, which opens the shop itself on success.
                    // Any other gate sets the scene's level and then opens the shop.
                    if (currentGate == 1) {
                        verifyPayment();
                    } else {
                        scene.setLevel(currentGate);
                        this.setState((byte) 0x29);
                    }
                } else if (Tools.isKey(keyCode, 0x10000)) {
                    // ConfirmAction receives the answer to the restart question.
                    showConfirm(new ConfirmAction(this), "", "你确定要重新开始游戏？");
                }
                break;
            case 18:
                // State 18 takes no keys; entering it has already called GameMidlet.quit.
                return;
            case 21:
                if (Tools.isKey(keyCode, 0x8000)) {
                    // Only result 0 acts on 0x8000: at gate 0 it goes through verifyPayment, and
                    // at other gates to the shop. Every result goes back to the menu on 0x10000.
                    if (resultState == 0) {
                        if (currentGate == 0) {
                            verifyPayment();
                        } else {
                            this.setState((byte) 0x29);
                        }
                    }
                } else if (Tools.isKey(keyCode, 0x10000)) {
                    this.setState((byte) 0x3);
                }
                break;
            case 38:
                if (Tools.isKey(keyCode, 0x8000)) {
                    setState((byte) 0x2);
                    return;
                }
                break;
            case 41:
                if (Tools.isKey(keyCode, 0x8000)) {
                    // 0x8000 in the shop starts loading, state 13, which leads into play.
                    setState((byte) 0xD);
                    return;
                }
                if (Tools.isKey(keyCode, 0x10000)) {
                    setState((byte) 0x3);
                    return;
                }
                if (Tools.isKey(keyCode, 0x1010)) {
                    // Adding 3 modulo 4 is one step back: item 0 goes to 3.
                    shopIndex = (shopIndex + 3) % 4;
                    return;
                }
                if (Tools.isKey(keyCode, 0x2040)) {
                    shopIndex = (shopIndex + 1) % 4;
                    return;
                }
                if (Tools.isKey(keyCode, 0x4020)) {
                    // An item stays locked while currentGate is below its fishCounts entry, the
                    // same test drawShop uses to draw the lock. buyBait's result picks the success
                    // or failure message.
                    if (currentGate < LevelData.fishCounts[shopIndex]) {
                        showMessage(new ItemLockedAction(this), "", "该商品尚未开启，您需要更高关卡");
                        return;
                    }
                    if (saveData.buyBait(shopIndex)) {
                        showMessage(new PurchaseSuccessAction(this), "", "购买成功");
                        return;
                    }
                    showMessage(new EmptyAction(this), "", "购买失败");
                }
                break;
            case 101:
                if (Tools.isKey(keyCode, 0x8000)) {
                    // Each 0x8000 shows the next story text; after the last one, showNextStory
                    // returns to the main menu.
                    showNextStory();
                    return;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Draws only the current state. States 95 and 96 also advance their timers here, so the splash
     * and logo change state from drawing, not from update.
     */
    public final void drawScreen(Graphics AbstractG) {
        AbstractG.setFont(engine.getFont());
        switch (this.state) {
            case 2: {
                Tools.drawImage(AbstractG, Tools.getImage("/cover.png"), 0, 0, 0);
                // The prompt is drawn only when Tools.random(0, 3) is above zero, so it flickers
                // on random frames.
                if (Tools.random(0, 3) > 0) {
                    AbstractG.setFont(Tools.font);
                    AbstractG.setColor(0xff0000);
                    AbstractG.drawString("按任意键继续", engine.getCenterX(), 250, 33);
                }
            }
            break;

            case 3: {
                Tools.drawImage(AbstractG, Tools.getImage("/cover.png"), 0, 0, 0);

                bubbles.drawBubbles(AbstractG);

                // The menu bar sits 30 pixels above the bottom, centred; the label and the arrows
                // are drawn at the same point.
                int menuWY = height - 30;
                int menuWX = engine.getCenterX();
                Tools.drawImage(AbstractG, Tools.getImage(res_menuw_bg), menuWX, menuWY, 3);

                drawMenuItem(AbstractG, menuItems[menuIndex], menuWX, menuWY);
                drawArrows(AbstractG, menuWX, menuWY, 100);
            }
            break;

            case 4:
                drawHeader(AbstractG);

                leftPanel.draw(AbstractG);
                // Each arrow shows only while the text can scroll that way. States 4 and 5 put the
                // two arrows on opposite sides of the centre.
                if (leftPanel.canScrollDown()) {
                    Tools.drawImage(AbstractG, Tools.getImage("/xx.png"), (width >> 1) + 10, height - 2, 33);
                }
                if (leftPanel.canScrollUp()) {
                    Tools.drawImage(AbstractG, Tools.getImage("/ss.png"), (width >> 1) - 10, height - 2, 33);
                }
                drawSoftKeys(AbstractG, (byte) -1, (byte) 1);
                break;
            case 5:
                drawHeader(AbstractG);

                rightPanel.draw(AbstractG);
                if (rightPanel.canScrollDown()) {
                    Tools.drawImage(AbstractG, Tools.getImage("/xx.png"), (width >> 1) - 10, height - 2, 33);
                }
                if (rightPanel.canScrollUp()) {
                    Tools.drawImage(AbstractG, Tools.getImage("/ss.png"), (width >> 1) + 10, height - 2, 33);
                }
                drawSoftKeys(AbstractG, (byte) -1, (byte) 1);
                break;
            case 7://音效
            {
                drawHeader(AbstractG);
                Tools.drawImage(AbstractG, Tools.getImage("/sound.png"), width >> 1, 100, 0x11);
                drawSoftKeys(AbstractG, (byte) 0x03, (byte) 0x04);
            }
            break;
            //数据加载页面
            case 13: {
                AbstractG.setColor(0);
                AbstractG.fillRect(0, 0, width, height);

                // draw loading progress
                Tools.drawImage(AbstractG, Tools.getImage(res_commbg), 0, 0, 0);
                Image loadcover;
                int loadCoverW = (loadcover = Tools.getImage("/process.png")).getWidth();
                // (width - imageWidth) / 2 centres the frame; the bar below is centred the same
                // way at the same y.
                int loadCoverX = (width - loadCoverW) / 2;
                Tools.drawImage(AbstractG, loadcover, loadCoverX, 100, 0);

                Image bar1;
                int bar1W = (bar1 = Tools.getImage("/process1.png")).getWidth();
                int bar1X = (width - bar1W) / 2;
                // Only the left part of the bar image is drawn, loadProgress * (bar1W - 2) / 100
                // pixels wide: a 202-pixel bar at 50 shows 100 pixels. Integer division rounds
                // down.
                Tools.drawRegion(AbstractG, bar1, 0, 0, (loadProgress * (bar1W - 2) / 100), bar1.getHeight(), 0, bar1X, 100, 0 /*TOP|LEFT*/);

                AbstractG.setColor(0xff0000);
                AbstractG.setFont(GameConfig.getInstance().getFont());
                String text = new StringBuffer(String.valueOf(loadProgress)).append("% 载入中。。。").toString();
                AbstractG.drawString(text, width >> 1, 90, 0x21);
            }
            break;
            case 14:
                renderPause(AbstractG);
                break;
            //排行榜
            case 15:
                drawRanking(AbstractG);
                break;
            case 16:
                this.drawGateMap(AbstractG);
                break;
            case 17:
                drawHeader(AbstractG);
                drawSoftKeys(AbstractG, (byte) -1, (byte) 1);
                break;
            //结算界面
            case 21: {
                // renderPause draws the scene or the pause menu first; the level background,
                // banner, frame and score are then drawn over it.
                renderPause(AbstractG);

                LevelData.drawBackground(AbstractG);

                int centerX = width >> 1;
                Tools.drawImage(AbstractG, Tools.getImage("/banner.png"), centerX, 150, 3);

                Image overImg = Tools.getImage("/over.png");
                int overW = overImg.getWidth();
                // over.png holds three frames stacked, and resultState picks one: result 2 starts
                // at y = 2 * overH.
                int overH = overImg.getHeight() / 3;
                Tools.drawRegion(AbstractG, overImg, 0, overH * resultState, overW, overH, 0, centerX, 150, 3);
                //score
                Tools.drawImage(AbstractG, Tools.getImage("/jifen.png"), centerX - 5, 170, 24);
                Tools.drawNumber(AbstractG, Tools.getImage("/gatenum.png"), true, scene.getScore(), centerX, 170, 0);

                // Result 0 gets its own left soft key; results 1 and 2 share one.
                if (resultState == 0) {
                    drawSoftKeys(AbstractG, (byte) 0x06, (byte) 0x1);
                } else if (resultState == 1) {
                    drawSoftKeys(AbstractG, (byte) 0xff, (byte) 0x1);
                } else if (resultState == 2) {
                    drawSoftKeys(AbstractG, (byte) 0xff, (byte) 0x1);
                }
            }
            break;
            case 39:
                drawContinue(AbstractG);
                break;
            case 41:
                this.drawShop(AbstractG);
                break;
            case 95: {
                Tools.drawImage(AbstractG, Tools.getImage("/splogo.png"), 0, 0, 0);
                // Because of the pre-increment, the check first passes on the 21st draw, which
                // moves to 96.
                if (++splashTicks > 20) {
                    splashTicks = 0;
                    setState((byte) 0x60);
                }
            }
            break;
            case 96: {
                Tools.clearScreen(AbstractG, 0xFFFFFF);
                Tools.drawImage(AbstractG, Tools.getImage("/logo1.png"), width >> 1, height >> 1, 3);
                if (++logoTicks > 20) {
                    logoTicks = 0;
                    // After the logo, startup opens the sound settings; their keys then lead to
                    // the main menu.
                    setState((byte) 0x7);
                }
            }
            break;
            case 101: {
                Tools.clearScreen(AbstractG, 0);
                // The picture name comes from storyIndex, so the third text shows /jq2.png.
                Tools.drawImage(AbstractG, Tools.getImage(new StringBuffer("/jq").append(storyIndex).append(".png").toString()),
                        engine.getCenterX(), 10, 17);
                storyView.draw(AbstractG);
                drawSoftKeys(AbstractG, (byte) 6, (byte) -1);
            }
            break;
            default:
                break;
        }
    }

    private void drawContinue(Graphics AbstractG) {
        Tools.drawBackground(AbstractG, "/gatebg.png");

        Image iCon;
        // contin.png is split into a 2×2 grid. The right cell of the top row is drawn at y 100
        // with the focus mark half a cell left of centre, and the left cell of the bottom row at y
        // 130.
        int iConWidth = (iCon = Tools.getImage("/contin.png")).getWidth() / 2;
        int iConHeight = iCon.getHeight() / 2;

        int posX = engine.getCenterX();
        for (int i = 0; i < 2; i++) {
            if (0 == i) {
                Tools.drawRegion(AbstractG, iCon, iConWidth, 0, iConWidth, iConHeight, 0, posX, 100, 0x11);

                Tools.drawImage(AbstractG, Tools.getImage("/fouce.png"), posX - iConWidth / 2, 100, 0x18);
            } else {
                Tools.drawRegion(AbstractG, iCon, 0, iConHeight, iConWidth, iConHeight, 0, posX, 130, 0x11);
            }
        }
        drawSoftKeys(AbstractG, (byte) 0x0, (byte) 0x1);
    }

    private void drawGateMap(Graphics AbstractG) {
        Tools.drawImage(AbstractG, Tools.getImage("/gatebg.png"), 0, 0, 0);
        //<title>
        Tools.drawImage(AbstractG, Tools.getImage("/gatetitle.png"), engine.getScreenWidth() >> 1, 10, 0x11);

        // Gates with an index above this value get the closed image gate0 and the rest gate1;
        // spawnPoints gives each gate's position.
        int unlockedGate = saveData.getStats()[0];

        for (int i = 0; i < LevelData.spawnPoints.length; ++i) {
            Image gateImage = (i > unlockedGate) ? Tools.getImage(res_gate0) : Tools.getImage(res_gate1);

            Tools.drawImage(AbstractG, gateImage, LevelData.spawnPoints[i][0], LevelData.spawnPoints[i][1], 0x03);
        }

        // 当前关卡的闪烁标记
        Image marker;
        int markerImageWidth = (marker = Tools.getImage("/gate3.png")).getWidth();
        int markerWidth = markerImageWidth / 2;
        int markerHeight = marker.getHeight();

        // currentGate must be a valid index into spawnPoints.
        int markerX = LevelData.spawnPoints[currentGate][0];
        int markerY = LevelData.spawnPoints[currentGate][1];
        // gate3.png holds two frames side by side, and the frame is chosen by Tools.random(0, 1)
        // on each draw.
        int clipX = markerWidth * Tools.random(0, 1);
        int clipY = 0;
        Tools.drawRegion(AbstractG, marker, clipX, clipY, markerWidth, markerHeight, 0, markerX, markerY, 0x03);

        drawSoftKeys(AbstractG, (byte) 0x06, (byte) 0x0B);

    }

    private void renderPause(Graphics g) {
        // When paused, four rows are drawn at y 60, 110, 160 and 210 with arrows on the selected
        // row. Otherwise the live scene and its soft keys are drawn.
        if (isPaused()) {
            //bg
            Tools.drawImage(g, Tools.getImage(res_commbg), 0, 0, 0);

            int dialogX = width >> 1;
            int itemY = 60;

            for (int i = 0; i < pauseItems.length; ++i) {
                int iconIndex = pauseItems[i];
                boolean selected = (i == pauseIndex);
                if (selected) {
                    Image pauseW;
                    int pauseWWidth = (pauseW = Tools.getImage(res_pausew)).getWidth();
                    // pausew.png is split into four equal rows, and each row is chosen by its item
                    // id.
                    int rowHeight = pauseW.getHeight() / 4;
                    Tools.drawImage(g, Tools.getImage(res_menuw_bg), dialogX, itemY, 3);
                    Tools.drawRegion(g, pauseW, 0, iconIndex * rowHeight, pauseWWidth, rowHeight, 0, dialogX, itemY, 3);

                    drawArrows(g, dialogX, itemY, 100);
                } else {
                    Image pauseW;
                    int pauseWWidth = (pauseW = Tools.getImage(res_pausew)).getWidth();
                    int rowHeight = pauseW.getHeight() / 4;
                    Tools.drawImage(g, Tools.getImage(res_menuw_bg), dialogX, itemY, 3);
                    Tools.drawRegion(g, pauseW, 0, iconIndex * rowHeight, pauseWWidth, rowHeight, 0, dialogX, itemY, 3);
                }
                itemY += 50;
            }
        } else {
            scene.render(g);

            drawSoftKeys(g, (byte) 0x02, (byte) 0x08);

            // The item menu and its soft keys are drawn after the scene, so they cover the play
            // soft keys.
            if (scene.isItemMenuOpen()) {
                scene.renderItems(g);

                drawSoftKeys(g, (byte) 0xff, (byte) 0x1);
            }
        }


    }

    private void drawShop(Graphics g) {

        drawHeader(g);

        Tools.drawImage(g, Tools.getImage("/shopt.png"), engine.getCenterX(), 15, 3);//title
        // The panel leaves 5 pixels at each side and 50 at the top and bottom.
        int panelWidth = width - 5 - 5, panelHeight = height - 50 - 50;
        g.setColor(0x4355A5);
        g.fillRect(5, 50, panelWidth, panelHeight);
        g.setColor(0x02C2B2);
        g.drawRect(5, 50, panelWidth, panelHeight);

        int pointsX = width >> 1;
        int pointsY = 80;
        Tools.drawImage(g, Tools.getImage("/jifen.png"), pointsX - 10, pointsY, 40);
        Tools.drawNumber(g, Tools.getImage("/addnum.png"), true, saveData.getStats()[1], pointsX, pointsY, 36);

        //shop
        Image itemImage;

        // sdj.png holds four item icons side by side. The columns start at x 36 and step by 56:
        // 36, 92, 148, 204.
        int itemWidth = (itemImage = Tools.getImage("/sdj.png")).getWidth() / 4;
        int itemHeight = itemImage.getHeight();
        int drawX = 36;
        for (int i = 0; i < 4; i++) {
            Tools.drawRegion(g, itemImage, itemWidth * i, 0, itemWidth, itemHeight, 0, drawX, 102, 0x11);

            Tools.drawNumber(g, Tools.getImage("/num0.png"), false, LevelData.itemCosts[i], drawX, 164, 0x21);

            // 未开启的商品加锁
            if (currentGate < LevelData.fishCounts[i]) {
                Tools.drawImage(g, Tools.getImage("/weikaiq.png"), drawX, 104, 0x11);
            }
            if (i == shopIndex) {
                Tools.drawImage(g, Tools.getImage("/sxk.png"), drawX, 103, 0x11);
            }

            drawX += 56;
        }

        Image nameImage;
        int nameWidth = (nameImage = Tools.getImage("/djname.png")).getWidth();
        int nameHeight = nameImage.getHeight() / 4;
        // djname.png holds four stacked names, and the count beside the name is stats[2 +
        // shopIndex].
        Tools.drawRegion(g, nameImage, 0, shopIndex * nameHeight, nameWidth, nameHeight, 0, 150, 230, 40);
        Tools.drawNumber(g, Tools.getImage("/num.png"), false, saveData.getStats()[2 + shopIndex], 130, 230, 0x21);

        //tips
        g.setColor(0x5CFFF1);
        g.drawString(LevelData.hints[shopIndex], width >> 1, 235, 0x11);

        g.setColor(0xff0000);
        g.drawString("中键购买", width >> 1, height, 0x21);

        drawSoftKeys(g, (byte) 0x0A, (byte) 0x1);

    }

    private void drawRanking(Graphics g) {

        drawHeader(g);

        int dialogX = engine.getCenterX();

        Image rankbg = Tools.getImage("/rankbg.png");
        // The box's top is set half its height above the screen centre, which centres it
        // vertically.
        int dialogY = engine.getCenterY() - rankbg.getHeight() / 2;

        Tools.drawImage(g, rankbg, dialogX, dialogY, 17);

        // Rows start 53 pixels below the box top and step by 25, with rank 1..9 at x 62 and the
        // score at x 154.
        int pny = 53 + dialogY;
        int[] topScores = saveData.getTopScores();
        // Nine rows are drawn, so getTopScores must return at least nine entries.
        int rowCount = 9, i;
        for (i = 0; i < rowCount; i++) {
            Tools.drawNumber(g, Tools.getImage("/numh.png"), false, i + 1, 62, pny, 0x21);
            Tools.drawNumber(g, Tools.getImage("/gatenum.png"), true, topScores[i], 154, pny, 0x21);

            pny += 25;
        }

        drawSoftKeys(g, (byte) 0xff, (byte) 0x01);

    }

    /**
     * menujt.png holds the left and right arrows side by side, drawn 50 pixels either side of
     * posX. A jitter of -1..1 moves them in mirrored directions so they pulse.
     */
    private static void drawArrows(Graphics g, int posX, int posY, int d_i) {

        Image arrow;
        int jitter = Tools.random(-1, 1);
        int arrowW = (arrow = Tools.getImage("/menujt.png")).getWidth() >> 1;
        Tools.drawRegion(g, arrow, 0, 0, arrowW, arrow.getHeight(), 0, posX - 50 + jitter, posY, 3);
        Tools.drawRegion(g, arrow, arrowW, 0, arrowW, arrow.getHeight(), 0, posX + 50 - jitter, posY, 3);
    }

    private static void drawMenuItem(Graphics g, int itemIndex, int posX, int posY) {
        Image item;
        // menuf.png holds 11 stacked rows, and itemIndex picks one.
        int itemHeight = (item = Tools.getImage(res_menu_f)).getHeight() / 11;
        Tools.drawRegion(g, item, 0, itemHeight * itemIndex, item.getWidth(), itemHeight, 0, posX, posY, 3);
    }

    private void drawHeader(Graphics g) {
        Tools.drawImage(g, Tools.getImage(res_commbg), 0, 0, 0);
        int headerItem = -1;
        // States 4, 5, 15 and 17 get menuf.png rows 3, 4, 1 and 3 as a title at y 15; other states
        // get background and bubbles only.
        switch (state) {
            case 4:
                headerItem = 3;
                break;
            case 5:
                headerItem = 4;
                break;
            case 15:
                headerItem = 1;
                break;
            case 17:
                headerItem = 3;
                break;
            default:
                break;
        }
        bubbles.drawBubbles(g);
        if (headerItem != -1) {
            Tools.drawImage(g, Tools.getImage(res_menuw_bg), engine.getCenterX(), 15, 3);
            drawMenuItem(g, headerItem, engine.getCenterX(), 15);
        }

    }

    /**
     * Calls System.gc, stores the state, then does the entry work for the states that need it;
     * other states only change the value.
     */
    public final void setState(byte newState) {
        System.gc();
        this.state = newState;
        switch (this.state) {
            case 3: {
                // Both panels are built on the first entry to the menu and kept, so their text is
                // set once.
                if (leftPanel == null) {
                    leftPanel = new ListMenu();
                    leftPanel.setText(engine.getHelpText(), engine.getFont(), 20, 40, width - 40, height - 70, 1);

                    leftPanel.setTextColor(0xFFFFFF);
                    leftPanel.setAlignment(0);
                }
                if (rightPanel == null) {
                    rightPanel = new ListMenu();
                    rightPanel.setText(engine.getAboutText(), engine.getFont(), 20, 40, width - 40, height - 70, 3);

                    rightPanel.setTextColor(0xFFFFFF);
                    rightPanel.setAlignment(2);
                }

                // Entering the main menu always clears the pause flag.
                setPaused(false);
            }
            break;
            case 4:
                if (storyView == null) {
                    storyView = new ListMenu();
                }
                // 回到文本顶部
                while (leftPanel.canScrollUp()) {
                    leftPanel.scrollUp();
                }
                break;
            case 5:
                // 回到文本顶部
                while (rightPanel.canScrollUp()) {
                    rightPanel.scrollUp();
                }
                break;
            case 13:
                loadProgress = 0;
                break;
            case 14: {
                // 预加载暂停界面资源
                Tools.getImage(res_commbg);
                Tools.getImage("/pause.png");

                setPaused(false);
            }
            break;
            case 16:
            case 41:
                // Gate map and shop both read the gate fresh from save data on entry.
                this.currentGate = saveData.getStats()[0];
                break;
            case 18:
                GameMidlet.quit();
                break;
            case 39:
                break;
            case 101:
                // Setting -1 first makes showNextStory show text 0.
                storyIndex = -1;
                showNextStory();
                break;
            default:
                break;
        }
    }

    public final void update() {

        // Only loading and play have per-tick work; the other states move on keys or in
        // drawScreen.
        switch (this.state) {
            case 13: {

                scene.handleEvent(loadProgress);

                // handleEvent is called with 0, 10, …, 100, eleven calls in all. Play starts only
                // after the call with 100; setState(13) resets the count to 0.
                if (loadProgress >= 100) {
                    loadProgress = 100;
                    this.setState((byte) 0xE);
                    return;
                } else {
                    loadProgress += 10;
                }
            }
            break;

            case 14: {
                if (!isPaused()) {
                    // While paused the scene is not advanced.
                    scene.update();
                }
            }
            break;
            default:
                break;
        }

    }

    private void showNextStory() {
        storyIndex++;
        // Past the last story text, storyIndex is held at the last entry and the game returns to
        // the main menu. Entering 101 sets it to -1, so the first call shows text 0.
        if (storyIndex >= LevelData.storyTexts.length) {
            storyIndex = LevelData.storyTexts.length - 1;
            this.setState((byte) 0x03);
            return;
        }
        Image iCon = Tools.getImage("/jq0.png");

        // Layout uses the height of jq0.png for every picture. The text starts 25 below it and 15
        // in from each side: height 320 and a 55-pixel picture give top 80 and height 220.
        int storyWidth = width - 30;
        int storyHeight = height - iCon.getHeight() - 25 - 20;
        int contentSX = 15;
        int contentSY = iCon.getHeight() + 25;

        storyView.setText(LevelData.storyTexts[storyIndex], engine.getFont(), contentSX, contentSY, storyWidth, storyHeight, 0);

        storyView.setPageMode((byte) 1);
        storyView.setTextColor(0xFFFFFF);
        storyView.setAlignment(0);
    }

    public final boolean isDone() {
        // Always false, so the screen never reports itself finished.
        return false;
    }

    public final void setMusicEnabled(boolean flag) {
        // Plays or stops the music only; unlike state 7, it leaves GameConfig's enabled flag as it
        // is.
        if (flag) {
            GameConfig.getSound().play("/bg.mid", -1);
        } else {
            GameConfig.getSound().stop();
        }
    }

    public final void setResultState(int newResultState) {
        // In state 21 this value picks the over.png frame, the soft keys and whether 0x8000 acts;
        // drawing expects 0..2.
        this.resultState = newResultState;
    }

    private void openUrl(String url, boolean close) {
        // If platformRequest throws ConnectionNotFoundException, the midlet is destroyed and
        // MainCanvas.exit is called.
        try {
            GameConfig.getInstance().getMidlet().platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            engine.getMidlet().notifyDestroyed();
            MainCanvas.exit();
        }
    }

}
