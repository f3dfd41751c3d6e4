import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameCanvas extends Canvas implements Runnable {

    TwentyOne midlet;
    private int state = -1;
    public int width, height;
    private int logicalW, logicalH;
    private int skipTimer;
    private int flag;
    private int selectedCasino = -1;
    private int lastCasino = -1;
    private int repeats[] = new int[]{0, 0, 0, 0};
    private int chips = -1;
    private int scores[] = new int[]{0, 0, 0, 0, 0};
    private int insertPos = -1;
    private int[] temp = new int[]{0, 0};
    private int prevBet;
    private int playSound;
    private int counter;
    private int animStep;
    private int joker;
    private int bgTy;
    private int th;
    private int bgTw;
    private int bgTh;
    private boolean firstPaint;
    private boolean flag2 = false;
    private boolean tFlag = false;
    private boolean inputLock = false;
    private boolean drawEnabled = false;
    public boolean reverse = false;
    public boolean isMute = false;
    private boolean flag1 = false;
    private Image bgImg = null;
    private Sprite bgSprite = null;
    public static Graphics gc = null;
    private Image twenty;
    private Image title2;
    private Image titleLogo;
    private Image title3;
    private Image text2;
    private Image betbg;
    private Image screenImg;
    private Image tvScreen;
    private Image high;
    private Image mainMenu;
    private Image mm;
    private Image uparrow;
    private Image[] casinodeal = new Image[8];
    private Image table;
    private Image[] trainbet = new Image[3];
    private Image end2;
    private Sprite endSprite;
    private Sprite highsel;
    private Sprite soundImg;
    private Sprite alarmSprite;
    private Image startAnim;
    private Sprite buttombetsprite;
    private Sprite handsprit;
    private OffscreenBuffer defObj = null;
    private String highScoreTxtAll[] = new String[]{LocalizedStrings.unknownValue, LocalizedStrings.unknownValue, LocalizedStrings.unknownValue, LocalizedStrings.unknownValue, LocalizedStrings.unknownValue};
    private String contextMain;
    private SaveStore sites;
    private SaveStore cfs;
    private SaveStore sea;
    private boolean threadRun = false;
    private boolean threadPaused = true;
    int fps = 0;
    private Casino deal1;
    private TextFont font1;
    TextFont font2;
    TextFont font;
    private TrainingScreen deal2;
    private Widget bioTxt;
    SoundPlayer[] sp = new SoundPlayer[3];
    private Random r = new Random();
    private static boolean justStartedFlag = false;
    private static String appVerTxt = null;
    private static long lastRun;
    private static long pauseTime = Config.idleThreshold;
    private long lastKeyTime;
    private long keyTimeNow;
    private static int languageIndex = 0;
    private long lastKeyTime2;
    private long keyTimeNow2;
    private boolean allowKey = true;
    private static int interval = 0;
    public static boolean useTextbox = false;

    // constructors and loaders

    public GameCanvas(TwentyOne game) {
        midlet = game;
        firstPaint = true;

        setFullScreenMode(true);
        threadRun = true;
        threadPaused = false;
        lastRun = System.currentTimeMillis();
        new Thread(this).start();
    }

    private void preLoadImg(int state) {
        tFlag = true;
        inputLock = false;

        try {
            switch (state) {
                case 0: {
                    if (twenty == null) {
                        twenty = Image.createImage("/logo.png");
                    }
                    if (title2 == null) {
                        title2 = Image.createImage("/sonylogo.png");
                    }
                    if (title3 == null) {
                        title3 = Image.createImage("/glu.png");
                    }
                    break;
                }
                case 1: {
                    if (startAnim == null && animStep > 0) {
                        startAnim = Image.createImage("/start_0" + animStep + ".png");
                    }
                    if (titleLogo == null) {
                        titleLogo = Image.createImage("/logo2.png");
                    }
                    break;
                }
                case 2:
                case 14:
                case 15: {
                    if (high == null) {
                        high = Image.createImage("/ScreenShot/basic.png");
                    }
                    if (mainMenu == null) {
                        mainMenu = Image.createImage("/ScreenShot/basic2.png");
                    }
                    if (text2 == null) {
                        text2 = Image.createImage("/Menu/title.png");
                    }
                    if (betbg == null) {
                        betbg = Image.createImage("/training/bar-middle.png");
                    }
                    betbg.getWidth();
                    th = betbg.getHeight();
                    if (buttombetsprite == null) {
                        Image tempImg = Image.createImage("/training/arrows.png");
                        buttombetsprite = new Sprite(tempImg, tempImg.getWidth() / 2, tempImg.getHeight() / 2);
                    }
                    if (state == 2) {
                        playMenuMusic();
                    }
                    break;
                }
                case 3: {
                    if (high == null) {
                        high = Image.createImage("/ScreenShot/basic.png");
                    }
                    if (mainMenu == null) {
                        mainMenu = Image.createImage("/ScreenShot/basic2.png");
                    }
                    if (mm == null) {
                        mm = Image.createImage("/ScreenShot/bg.png");
                    }
                    if (uparrow == null) {
                        if (flag == 0) {
                            uparrow = Image.createImage("/ScreenShot/train-place.png");
                        } else if (flag == 1) {
                            uparrow = Image.createImage("/ScreenShot/travelplace.png");
                            Image tempImg = Image.createImage("/ScreenShot/airplane.png");
                            highsel = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight());
                            highsel.setPosition(width * 3 / 4, GameState.contentY);
                        }
                    }
                    break;
                }
                case 4: {
                    if (betbg == null) {
                        betbg = Image.createImage("/training/bar-middle.png");
                    }
                    if (GameState.barX == -1) {
                        GameState.setBarX(betbg.getWidth());
                    }
                    GameState.setBarY(GameState.middleBandY);
                    if (casinodeal[0] == null) {
                        defObj = null;
                        defObj = new OffscreenBuffer(width, height);
                        defObj.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                        defObj.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                        defObj.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                        defObj.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                        defObj.drawImageFromPath("/ScreenShot/basic2.png", 0, height - GameState.bottomBarHeight);
                        defObj.drawImageFromPath("/CitySite/mapBg.png", GameState.contentX, GameState.contentY);
                        font2.setGraphics(defObj.getImage().getGraphics());
                        font2.setText(LocalizedStrings.selectCasinoTitle);
                        font2.setPosition(width - font2.getTextWidth() - GameState.margin, 0);
                        font2.render();
                        font.setGraphics(defObj.getImage().getGraphics());
                        font.setText(LocalizedStrings.alarmLevelLabel);
                        font.drawAt(LocalizedStrings.alarmLevelLabel, GameState.margin, GameState.barY + th + GameState.margin);
                        font.render();
                        String temporaryLeft;
                        String temporaryRight;
                        if (reverse) {
                            temporaryLeft = LocalizedStrings.exitButton;
                            temporaryRight = LocalizedStrings.okButton;
                        } else {
                            temporaryLeft = LocalizedStrings.okButton;
                            temporaryRight = LocalizedStrings.exitButton;
                        }
                        int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                        font.drawAt(temporaryLeft, GameState.margin, height - GameState.bottomBarHeight + help);
                        font.setText(temporaryRight);
                        font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + help);
                        font.render();
                        casinodeal[0] = defObj.getImage();
                        defObj = null;
                        font2.setGraphics(gc);
                        font.setGraphics(gc);
                    }
                    if (casinodeal[4] == null) {
                        casinodeal[4] = Image.createImage("/CitySite/casino1.png");
                    }
                    if (casinodeal[5] == null) {
                        casinodeal[5] = Image.createImage("/CitySite/casino2.png");
                    }
                    if (casinodeal[6] == null) {
                        casinodeal[6] = Image.createImage("/CitySite/casino3.png");
                    }
                    if (casinodeal[7] == null) {
                        casinodeal[7] = Image.createImage("/CitySite/casino4.png");
                    }
                    if (alarmSprite == null) {
                        Image tempImg = Image.createImage("/CitySite/alarm.png");
                        alarmSprite = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight() / 5);
                    }
                    if (buttombetsprite == null) {
                        Image tempImg = Image.createImage("/training/arrows.png");
                        buttombetsprite = new Sprite(tempImg, tempImg.getWidth() / 2, tempImg.getHeight() / 2);
                    }
                    break;
                }
                case 6: {
                    if (high == null) {
                        high = Image.createImage("/ScreenShot/basic.png");
                    }
                    if (mainMenu == null) {
                        mainMenu = Image.createImage("/ScreenShot/basic2.png");
                    }
                    if (mm == null) {
                        mm = Image.createImage("/ScreenShot/bg.png");
                    }
                    break;
                }
                case 8: {
                    if (screenImg == null) {
                        defObj = null;
                        defObj = new OffscreenBuffer(width, height);
                        defObj.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                        defObj.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                        defObj.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                        defObj.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                        defObj.drawImageFromPath("/ScreenShot/basic2.png", 0, height - GameState.bottomBarHeight);
                        font2.setGraphics(defObj.getImage().getGraphics());
                        font2.setText(LocalizedStrings.blackListLabel);
                        font2.setPosition(width - font2.getTextWidth() - GameState.margin, 0);
                        font2.render();
                        Image tempImg = Image.createImage("/tvScreen.png");

                        bgTw = tempImg.getWidth();
                        bgTh = tempImg.getHeight();

                        if (GameState.tvX == -1) {
                            GameState.setTvX(bgTw);
                        }
                        GameState.setTvY(GameState.contentY);

                        defObj.drawImage(tempImg, GameState.tvX, GameState.tvY);

                        int rows = (bgTh - font.getTextHeight() * 5) / 6;
                        if (rows < 0) {
                            rows = 0;
                        }
                        font.setGraphics(defObj.getImage().getGraphics());
                        for (int enI = 0; enI < 5; enI++) {
                            if (enI != insertPos) {
                                font.drawAt(highScoreTxtAll[enI], GameState.tvX + font.getTextHeight(), GameState.tvY + rows + enI * (font.getTextHeight() + rows));
                            } else {
                                // highlight the row where the new name gets typed
                                defObj.setColor(0xff0000);
                                defObj.fillRect(-1, GameState.tvY + rows / 2 + enI * (font.getTextHeight() + rows), width + 2, font.getTextHeight());
                            }
                            font.setText("WWWWWWWWWWWW");
                            font.drawAt("$ " + scores[enI], GameState.tvX + rows + font.getTextWidth(), GameState.tvY + rows + enI * (font.getTextHeight() + rows));
                        }

                        String temporaryLeft;
                        String temporaryRight;
                        if (flag2) {
                            if (reverse) {
                                temporaryLeft = LocalizedStrings.clearButton;
                                temporaryRight = LocalizedStrings.okButton;
                            } else {
                                temporaryLeft = LocalizedStrings.okButton;
                                temporaryRight = LocalizedStrings.clearButton;
                            }
                        } else if (reverse) {
                            temporaryLeft = LocalizedStrings.backButton;
                            temporaryRight = LocalizedStrings.blankText;
                        } else {
                            temporaryLeft = LocalizedStrings.blankText;
                            temporaryRight = LocalizedStrings.backButton;
                        }
                        int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                        font.drawAt(temporaryLeft, GameState.margin, height - GameState.bottomBarHeight + help);
                        font.setText(temporaryRight);
                        font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + help);
                        font.render();

                        screenImg = defObj.getImage();
                        defObj = null;
                        font.setGraphics(gc);
                        font2.setGraphics(gc);
                    }
                    if (mainMenu == null) {
                        mainMenu = Image.createImage("/ScreenShot/basic2.png");
                    }
                    break;
                }
                case 9: {
                    if (high == null) {
                        high = Image.createImage("/ScreenShot/basic.png");
                    }
                    if (mainMenu == null) {
                        mainMenu = Image.createImage("/ScreenShot/basic2.png");
                    }
                    if (trainbet[0] == null) {
                        trainbet[0] = Image.createImage("/training/practice-bg_01.png");
                    }
                    if (trainbet[1] == null) {
                        trainbet[1] = Image.createImage("/training/practice-bg_02.png");
                    }
                    if (trainbet[2] == null) {
                        trainbet[2] = Image.createImage("/training/practice-bg_03.png");
                    }
                    if (tvScreen == null) {
                        tvScreen = Image.createImage("/tvScreen.png");
                    }
                    if (soundImg == null) {
                        Image tempImg = Image.createImage("/Option/opt-sound.png");
                        soundImg = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight() / 4);
                    }
                    if (buttombetsprite == null) {
                        Image tempImg = Image.createImage("/training/arrows.png");
                        buttombetsprite = new Sprite(tempImg, tempImg.getWidth() / 2, tempImg.getHeight() / 2);
                    }
                    break;
                }
                case 10: {
                    if (high == null) {
                        high = Image.createImage("/ScreenShot/basic.png");
                    }
                    if (mainMenu == null) {
                        mainMenu = Image.createImage("/ScreenShot/basic2.png");
                    }
                    if (trainbet[0] == null) {
                        trainbet[0] = Image.createImage("/training/practice-bg_01.png");
                    }
                    if (trainbet[1] == null) {
                        trainbet[1] = Image.createImage("/training/practice-bg_02.png");
                    }
                    if (trainbet[2] == null) {
                        trainbet[2] = Image.createImage("/training/practice-bg_03.png");
                    }
                    if (betbg == null) {
                        betbg = Image.createImage("/training/bar-middle.png");
                    }
                    if (table == null) {
                        table = Image.createImage("/Casino/tablething.png");
                    }
                    if (handsprit == null) {
                        Image handImg = Image.createImage("/Casino/tablepeople.png");
                        handsprit = new Sprite(handImg, handImg.getWidth() / 5, handImg.getHeight());
                    }
                    if (buttombetsprite == null) {
                        Image tempImg = Image.createImage("/training/arrows.png");
                        buttombetsprite = new Sprite(tempImg, tempImg.getWidth() / 2, tempImg.getHeight() / 2);
                    }
                    break;
                }
                case 11: {
                    if (screenImg == null) {
                        defObj = null;
                        defObj = new OffscreenBuffer(width, height);
                        defObj.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                        defObj.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                        defObj.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                        defObj.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                        defObj.drawImageFromPath("/ScreenShot/basic2.png", 0, height - GameState.bottomBarHeight);
                        font2.setGraphics(defObj.getImage().getGraphics());
                        font2.setText(LocalizedStrings.helpLabel);
                        font2.setPosition(width - font2.getTextWidth() - GameState.margin, 0);
                        font2.render();
                        Image tempImg = Image.createImage("/tvScreen.png");

                        bgTw = tempImg.getWidth();
                        bgTh = tempImg.getHeight();

                        if (GameState.tvX == -1) {
                            GameState.setTvX(bgTw);
                        }
                        GameState.setTvY(GameState.contentY);

                        defObj.drawImage(tempImg, GameState.tvX, GameState.tvY);

                        if (buttombetsprite == null) {
                            Image arrowImg = Image.createImage("/training/arrows.png");
                            buttombetsprite = new Sprite(arrowImg, arrowImg.getWidth() / 2, arrowImg.getHeight() / 2);
                        }
                        if (GameState.arrowWidth == -1) {
                            GameState.setArrowWidth(buttombetsprite.getWidth());
                        }

                        // arrow left textbox
                        buttombetsprite.setFrame(2);
                        buttombetsprite.setPosition(GameState.tvX + GameState.arrowInset,
                                GameState.tvY + GameState.arrowInset);
                        buttombetsprite.paint(defObj.getImage().getGraphics());
                        // arrow right textbox
                        buttombetsprite.setFrame(3);
                        buttombetsprite.setPosition(width - (GameState.tvX + GameState.arrowInset + GameState.arrowWidth),
                                GameState.tvY + GameState.arrowInset);
                        buttombetsprite.paint(defObj.getImage().getGraphics());

                        buttombetsprite = null;

                        String temporaryLeft;
                        String temporaryRight;
                        font.setGraphics(defObj.getImage().getGraphics());
                        if (reverse) {
                            temporaryLeft = LocalizedStrings.backButton;
                            temporaryRight = LocalizedStrings.blankText;
                        } else {
                            temporaryLeft = LocalizedStrings.blankText;
                            temporaryRight = LocalizedStrings.backButton;

                        }

                        int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                        font.drawAt(temporaryLeft, GameState.margin, height - GameState.bottomBarHeight + help);
                        font.setText(temporaryRight);
                        font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + help);
                        font.render();

                        screenImg = defObj.getImage();
                        defObj = null;
                        font.setGraphics(gc);
                        font2.setGraphics(gc);
                    }
                    break;
                }
                case 12: {
                    if (screenImg == null) {
                        defObj = null;
                        defObj = new OffscreenBuffer(width, height);
                        defObj.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                        defObj.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                        defObj.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                        defObj.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                        defObj.drawImageFromPath("/ScreenShot/basic2.png", 0, height - GameState.bottomBarHeight);
                        font2.setGraphics(defObj.getImage().getGraphics());
                        font2.setText(LocalizedStrings.aboutTitle);
                        font2.setPosition(width - font2.getTextWidth() - GameState.margin, 0);
                        font2.render();
                        Image tempImg = Image.createImage("/tvScreen.png");

                        bgTw = tempImg.getWidth();
                        bgTh = tempImg.getHeight();

                        if (GameState.tvX == -1) {
                            GameState.setTvX(bgTw);
                        }
                        GameState.setTvY(GameState.contentY);

                        defObj.drawImage(tempImg, GameState.tvX, GameState.tvY);

                        String temporaryLeft;
                        String temporaryRight;
                        font.setGraphics(defObj.getImage().getGraphics());
                        if (reverse) {
                            temporaryLeft = LocalizedStrings.backButton;
                            temporaryRight = LocalizedStrings.blankText;
                        } else {
                            temporaryLeft = LocalizedStrings.blankText;
                            temporaryRight = LocalizedStrings.backButton;

                        }
                        int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                        font.drawAt(temporaryLeft, GameState.margin, height - GameState.bottomBarHeight + help);
                        font.setText(temporaryRight);
                        font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + help);
                        font.render();

                        screenImg = defObj.getImage();
                        defObj = null;
                        font.setGraphics(gc);
                        font2.setGraphics(gc);
                    }
                    break;
                }
                case 99: {
                    if (screenImg == null) {
                        defObj = null;
                        defObj = new OffscreenBuffer(width, height);
                        defObj.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                        defObj.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                        defObj.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                        defObj.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                        defObj.drawImageFromPath("/ScreenShot/basic2.png", 0, height - GameState.bottomBarHeight);
                        font2.setGraphics(defObj.getImage().getGraphics());
                        font2.setText(Config.wapMenu);
                        font2.setPosition(width - font2.getTextWidth() - GameState.margin, 0);
                        font2.render();
                        Image tempImg = Image.createImage("/tvScreen.png");

                        bgTw = tempImg.getWidth();
                        bgTh = tempImg.getHeight();

                        if (GameState.tvX == -1) {
                            GameState.setTvX(bgTw);
                        }
                        GameState.setTvY(GameState.contentY);

                        defObj.drawImage(tempImg, GameState.tvX, GameState.tvY);

                        String temporaryLeft;
                        String temporaryRight;
                        font.setGraphics(defObj.getImage().getGraphics());
                        if (reverse) {
                            temporaryLeft = LocalizedStrings.backButton;
                            temporaryRight = LocalizedStrings.blankText;
                        } else {
                            temporaryLeft = LocalizedStrings.blankText;
                            temporaryRight = LocalizedStrings.backButton;

                        }
                        int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                        font.drawAt(temporaryLeft, GameState.margin, height - GameState.bottomBarHeight + help);
                        font.setText(temporaryRight);
                        font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + help);
                        font.render();

                        screenImg = defObj.getImage();
                        defObj = null;
                        font.setGraphics(gc);
                        font2.setGraphics(gc);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (IOException iO) {
            throw new RuntimeException("GameCanvas::preLoadImg() failed");
        }
        if (soundImg != null) {
            soundImg.setPosition(150, 170);
            soundImg.setFrame(playSound);
        }
        tFlag = false;
        this.state = state;
    }

    private void loadAnimations() {
        tFlag = true;
        try {
            switch (state) {
                case 1: {
                    if (startAnim == null && animStep > 0) {
                        startAnim = Image.createImage("/start_0" + animStep + ".png");
                    }
                    if (titleLogo == null) {
                        titleLogo = Image.createImage("/logo2.png");
                    }
                    break;
                }
                case 6: {
                    // play the end scene animation
                    if (flag == 2) {
                        switch (joker) {
                            case 0:
                                if (endSprite == null) {
                                    endSprite = new Sprite(end2, end2.getWidth(), end2.getHeight() / 5);
                                    endSprite.setFrame(0);
                                    endSprite.setPosition(GameState.contentX, GameState.contentY);
                                    end2 = null;
                                } else {
                                    if ((endSprite.getFrame() + 1) != endSprite.getRawFrameCount()) {
                                        endSprite.nextFrame();
                                    }
                                }
                                break;
                            case 1:
                                if (endSprite == null) {
                                    endSprite = new Sprite(end2, end2.getWidth(), end2.getHeight() / 4);
                                    endSprite.setFrame(0);
                                    endSprite.setPosition(GameState.contentX, GameState.contentY);
                                    end2 = null;
                                } else {
                                    if ((endSprite.getFrame() + 1) != endSprite.getRawFrameCount()) {
                                        endSprite.nextFrame();
                                    }
                                }
                                break;
                            case 2:
                                if (endSprite == null) {
                                    endSprite = new Sprite(end2, end2.getWidth(), end2.getHeight() / 4);
                                    endSprite.setFrame(0);
                                    endSprite.setPosition(GameState.contentX, GameState.contentY);
                                    end2 = null;
                                } else {
                                    if ((endSprite.getFrame() + 1) != endSprite.getRawFrameCount()) {
                                        endSprite.nextFrame();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (IOException iO) {
            throw new RuntimeException("GameCanvas::loadAnimations() failed");
        }

        tFlag = false;
    }

    private void unloadScreenImages() {
        // *** MEMORY RESET ***
        switch (state) {
            case 0:
                if (twenty != null) {
                    twenty = null;
                }
                if (title2 != null) {
                    title2 = null;
                }
                if (title3 != null) {
                    title3 = null;
                }
                break;
            case 1:
                if (startAnim != null) {
                    startAnim = null;
                }
                if (titleLogo != null) {
                    titleLogo = null;
                }
                break;
            case 2:
                if (high != null) {
                    high = null;
                }
                if (mainMenu != null) {
                    mainMenu = null;
                }
                if (text2 != null) {
                    text2 = null;
                }
                if (betbg != null) {
                    betbg = null;
                }
                if (buttombetsprite != null) {
                    buttombetsprite = null;
                }
                if (font1 != null) {
                    font1.release();
                    font1 = null;
                }
                break;
            case 3:
                if (high != null) {
                    high = null;
                }
                if (mainMenu != null) {
                    mainMenu = null;
                }
                if (mm != null) {
                    mm = null;
                }
                if (uparrow != null) {
                    uparrow = null;
                }
                if (highsel != null) {
                    highsel = null;
                }
                break;
            case 4:
                for (int enI = 0; enI < 8; enI++) {
                    if (casinodeal[enI] != null) {
                        casinodeal[enI] = null;
                    }
                }
                if (betbg != null) {
                    betbg = null;
                }
                if (alarmSprite != null) {
                    alarmSprite = null;
                }
                if (buttombetsprite != null) {
                    buttombetsprite = null;
                }
                break;
            case 5:
                if (deal1 != null) {
                    chips = deal1.getChips();
                    deal1.release();
                    deal1 = null;
                }
                break;
            case 6:
                if (high != null) {
                    high = null;
                }
                if (mainMenu != null) {
                    mainMenu = null;
                }
                if (mm != null) {
                    mm = null;
                }
                if (end2 != null) {
                    end2 = null;
                }
                if (endSprite != null) {
                    endSprite = null;
                }
                break;
            case 8:
                if (high != null) {
                    high = null;
                }
                if (mainMenu != null) {
                    mainMenu = null;
                }
                for (int enI = 0; enI < 3; enI++) {
                    if (trainbet[enI] != null) {
                        trainbet[enI] = null;
                    }
                }
                if (screenImg != null) {
                    screenImg = null;
                }
                break;
            case 9:
                if (high != null) {
                    high = null;
                }
                if (mainMenu != null) {
                    mainMenu = null;
                }
                for (int enI = 0; enI < 3; enI++) {
                    if (trainbet[enI] != null) {
                        trainbet[enI] = null;
                    }
                }
                if (tvScreen != null) {
                    tvScreen = null;
                }
                if (soundImg != null) {
                    soundImg = null;
                }
                break;
            case 10:
                if (high != null) {
                    high = null;
                }
                if (mainMenu != null) {
                    mainMenu = null;
                }
                for (int enI = 0; enI < 3; enI++) {
                    if (trainbet[enI] != null) {
                        trainbet[enI] = null;
                    }
                }
                if (table != null) {
                    table = null;
                }
                if (betbg != null) {
                    betbg = null;
                }
                if (handsprit != null) {
                    handsprit = null;
                }
                if (buttombetsprite != null) {
                    buttombetsprite = null;
                }
                break;
            case 11:
                if (screenImg != null) {
                    screenImg = null;
                }
                if (buttombetsprite != null) {
                    buttombetsprite = null;
                }
                break;
            case 12:
            case 99:
                if (screenImg != null) {
                    screenImg = null;
                }
                break;
            default:
                break;
        }
        System.gc();
    }

    private void saveAllData() {
        // 1. save high score names
        SaveStore tmpContainer = sites;
        String[] gAR = highScoreTxtAll;
        for (int enI = 0; enI < gAR.length; enI++) {
            tmpContainer.writeString(gAR[enI], enI + 1);
        }
        // 2. save money records
        cfs.saveArray(scores);
        // 3. save option selection
        sea.saveArray(temp);
    }

    /* read the ranking and option data from the record stores */
    private void loadAllData() {
        int nameCount = 5;
        for (int enI = 0; enI < nameCount; enI++) {
            // 1. about high score names
            SaveStore inContainer = sites;
            String tmp[] = new String[inContainer.getRecordCount()];
            for (int enJ = 0; enJ < tmp.length; enJ++) {
                tmp[enJ] = inContainer.readRecord(enJ + 1);
            }
            highScoreTxtAll = tmp;
        }
        // 2. about money records
        scores = cfs.loadArray();

        // 3. about option selection
        temp = sea.loadArray();
        playSound = temp[0];
        if (temp[1] == 1) {
            reverse = true;
        } else {
            reverse = false;
        }
    }

    // scene managing

    /* enter casino */
    public final void enterCasino() {
        unloadScreenImages();

        flag = 0;

        preLoadImg(4);
        playCityMusic();
    }

    /* enter lobby */
    public final void enterLobby() {
        unloadScreenImages();

        flag = 0;

        preLoadImg(10);
    }

    private void placeBet() {
        unloadScreenImages();

        if (deal1 != null) {

            chips = deal1.getChips();
            deal1.release();
            deal1 = null;
        }

        for (int i = 0; i < 4; i++) {
            if (i == selectedCasino) {
                repeats[i]++;
                if (repeats[i] > 5) {
                    repeats[i]--;
                }
            } else {
                repeats[i]--;
                if (repeats[i] < 0) {
                    repeats[i] = 0;
                }
            }
        }
        // choosing the same casino too often ends the game with the busted scene
        if (lastCasino == selectedCasino && repeats[selectedCasino] == 5) {
            repeats[selectedCasino]--;
            flag = 1;
            initEndScene2();
            preLoadImg(6);
            return;
        }
        lastCasino = selectedCasino;
        deal1 = new Casino(this, gc, selectedCasino);
        deal1.startRound(prevBet);

        if (chips == -1) {
            chips = 1000;
        }
        deal1.setChips(chips);
        this.fps = 2;

        deal1.setSoundState(playSound);

        flag = 0;
        preLoadImg(5);
    }

    private void recordScore() {
        unloadScreenImages();
        int flags = 0;
        if (chips != -1) {
            int epoch = 0;
            VALIDATION:
            for (epoch = scores.length - 1; epoch >= 0; epoch--) {
                if (chips < scores[epoch]) {
                    break VALIDATION;
                }
                if (epoch != scores.length - 1) {
                    scores[epoch + 1] = scores[epoch];
                    highScoreTxtAll[epoch + 1] = highScoreTxtAll[epoch];
                }
                scores[epoch] = chips;
                flags = 1;
                insertPos = epoch;
            }
            if (flags == 1) {
                flag2 = true;
                bioTxt = new InputField(this, gc, "name", 0, 0, 2, 100, 8);
                bioTxt.setPosition(0, 0);
                bioTxt.setText("");
                bioTxt.setVisible(false);
                bioTxt.begin();
            } else {
                insertPos = -1;
                flag2 = false;
                if (bioTxt != null) {
                    bioTxt.finish();
                    bioTxt = null;
                }
            }
        }
        else {
            insertPos = -1;
        }
        if (bioTxt != null) {
            bgTy = 0;
            contextMain = LocalizedStrings.highScoreHint;
        }
        for (int enI = 0; enI < 5; enI++) {
            if (highScoreTxtAll[enI].equals("Unknown") || highScoreTxtAll[enI].equals("Inconnu") || highScoreTxtAll[enI].equals("Unbekannt") || highScoreTxtAll[enI].equals("Sconosciuto") || highScoreTxtAll[enI].equals("Desconocido") || highScoreTxtAll[enI].equals("Desconhecido")) {
                highScoreTxtAll[enI] = LocalizedStrings.unknownValue;
            }
        }
        preLoadImg(8);
    }

    public final void releaseResources() {
        // *** release everything and exit ***
        threadPaused = true;
        threadRun = false;
        if (state == 2 || state == 7) {
            stopMenuMusic();
        } else if (state == 4 || state == 10) {
            stopCityMusic();
        }
        drawEnabled = false;
        if (bgImg != null) bgImg = null;
        if (bgSprite != null) bgSprite = null;
        if (gc != null) gc = null;
        if (twenty != null) twenty = null;
        if (title2 != null) title2 = null;
        if (titleLogo != null) titleLogo = null;
        if (text2 != null) text2 = null;
        if (betbg != null) betbg = null;
        if (screenImg != null) screenImg = null;
        if (tvScreen != null) tvScreen = null;
        if (high != null) high = null;
        if (mainMenu != null) mainMenu = null;
        if (mm != null) mm = null;
        if (trainbet[0] != null) trainbet[0] = null;
        if (trainbet[1] != null) trainbet[1] = null;
        if (trainbet[2] != null) trainbet[2] = null;
        if (table != null) table = null;
        if (handsprit != null) handsprit = null;
        if (startAnim != null) startAnim = null;
        if (uparrow != null) uparrow = null;
        if (end2 != null) end2 = null;
        if (highsel != null) highsel = null;
        if (soundImg != null) soundImg = null;
        if (alarmSprite != null) alarmSprite = null;
        if (endSprite != null) endSprite = null;
        if (buttombetsprite != null) buttombetsprite = null;
        for (int enI = 0; enI < casinodeal.length; enI++) {
            casinodeal[enI] = null;
        }
        if (deal1 != null) {
            deal1.release();
            deal1 = null;
        }
        if (deal2 != null) {
            deal2.release();
            deal2 = null;
        }
        if (font1 != null) {
            font1.release();
            font1 = null;
        }
        if (font2 != null) {
            font2.release();
            font2 = null;
        }
        if (font != null) {
            font.release();
            font = null;
        }
        if (bioTxt != null) {
            Widget tmp = bioTxt;
            bioTxt = null;
        }
        for (int enI = 0; enI < sp.length; enI++) {
            if (sp[enI] != null) {
                sp[enI].release();
                sp[enI] = null;
            }
        }
        midlet.exit();
    }

    public final void setFps(int fpsm) {
        this.fps = fpsm;
    }

    public final void run() {
        while (threadRun) {
            long timeNow;
            long elapsed;
            while ((elapsed = (timeNow = System.currentTimeMillis()) - lastRun) < 10) ;
            lastRun = timeNow;
            // a long gap between frames means the device was suspended
            if (pauseTime > 0 && elapsed > pauseTime) {
                hideNotify();
                showNotify();
            }
            if (!threadPaused) {
                try {
                    switch (this.state) {
                        case 0:
                            // logo screens
                            fps = 20;
                            if (--skipTimer == 0) {
                                unloadScreenImages();
                                counter = 0;
                                animStep = 1;
                                flag = 0;
                                preLoadImg(1);
                                bgTy = 0;
                                contextMain = LocalizedStrings.introText;
                                font1.drawWrapped(contextMain, GameState.margin, GameState.contentY + titleLogo.getHeight() + 2, width - 2 * GameState.margin, height - GameState.contentY - titleLogo.getHeight() - 2 - GameState.bottomBarHeight);
                            }
                            break;
                        case 1:
                            // intro animation
                            this.fps = 20;
                            font1.tick();
                            if (animStep > 0) {
                                if (++counter == 8) {
                                    unloadScreenImages();
                                    counter = 0;
                                    if (++animStep > 8) {
                                        animStep = -1;
                                    }
                                    loadAnimations();
                                }
                            }
                            break;
                        case 3:
                            // choose travelling place
                            if (flag == 1) {
                                int temp = width * 3 / 4;
                                int start = GameState.contentY;
                                int end = width / 8;
                                int end2 = 0;
                                if (uparrow != null) {
                                    end2 = GameState.contentX + uparrow.getWidth() / 2;
                                }
                                if (highsel != null) {
                                    highsel.setPosition(temp + (end - temp) * 1000 / 5 * counter / 1000, start + (end2 - start) * 1000 / 5 * counter / 1000);
                                }
                                if (++counter > 5) {
                                    counter = 5;
                                }
                            }
                            break;
                        case 5:
                            // play in casino
                            if (deal1 != null) {
                                deal1.update();
                            }
                            break;
                        case 6:
                            // end scene
                            switch (flag) {
                                case 2:
                                    loadAnimations();
                                    break;
                                default:
                                    break;
                            }
                            counter++;
                            break;
                        case 7:
                            // training module has its own threads
                            break;
                        case 8:
                            // name input
                            fps = 5;
                            if (bioTxt != null) {
                                bioTxt.tick();
                            }
                            break;
                        default:
                            fps = 20;
                            break;
                    }
                    if (this.fps != 0) {
                        Thread.sleep(1000 / this.fps);
                    } else {
                        Thread.sleep(10);
                    }
                } catch (Exception eA) {
                    return;
                }
                try {
                    repaint();
                    serviceRepaints();
                } catch (Exception eA) {
                    throw new RuntimeException("GameCanvas::run() failed (4)");
                }
            } // end if()
        } // end while()
    } // end run()

    // overwritten event handlers

    /* key event handler */
    public final void keyPressed(int keyA) {
        keyTimeNow = System.currentTimeMillis();
        if (keyTimeNow - lastKeyTime < 100) {
            return;
        }
        lastKeyTime = keyTimeNow;

        int key1 = keyA;

        if (reverse) {
            if (key1 == KeyCodes.leftKey) {
                key1 = KeyCodes.rightKey;
            } else if (key1 == KeyCodes.rightKey) {
                key1 = KeyCodes.leftKey;
            }
        }
        if (justStartedFlag) {
            if (key1 == KeyCodes.rightKey || key1 == 53 || key1 == KeyCodes.selectKey) {
                justStartedFlag = false;
                font2.setGraphics(gc);
                resumeMusic();
            }
            return;
        }

        if (!tFlag && inputLock) {
            switch (state) {
                case 1: {
                    // intro text
                    if (key1 == 50 || key1 == -1) {
                        bgTy -= font1.getScrollStep();
                    } else if (key1 == 56 || key1 == -2) {
                        bgTy += font1.getScrollStep();
                    } else if (key1 == KeyCodes.rightKey) {
                        flag = 0;
                        unloadScreenImages();
                        preLoadImg(2);
                    } else if (key1 == KeyCodes.selectKey || key1 == 53 || key1 == KeyCodes.leftKey) {
                        if (!font1.isFinished()) {
                            font1.skip();
                        } else {
                            if (flag != -1) {
                                flag = -1;
                                bgTy = 0;
                                contextMain = LocalizedStrings.vegasQuote;
                                font1.drawWrapped(contextMain, GameState.margin, GameState.contentY + titleLogo.getHeight() + 2, width - 2 * GameState.margin, height - GameState.contentY - titleLogo.getHeight() - 2 - GameState.bottomBarHeight);
                            } else {
                                flag = 0;
                                unloadScreenImages();
                                preLoadImg(2);
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    // main menu
                    if (key1 == -3 || key1 == 52) {
                        if (!flag1) {
                            if (--flag < 0) {
                                if (!Config.wapMenu.equals("")) {
                                    flag = 7;
                                } else {
                                    flag = 6;
                                }
                            }
                        }
                    } else if (key1 == -4 || key1 == 54) {
                        if (!flag1) {
                            if (!Config.wapMenu.equals("")) {
                                if (++flag >= 8) {
                                    flag = 0;
                                }
                            } else if (++flag >= 7) {
                                flag = 0;
                            }
                        }
                    } else if (key1 == KeyCodes.selectKey || key1 == 53 || key1 == KeyCodes.leftKey) {

                        if (!Config.wapMenu.equals("")) {
                            if (flag != 7) {
                                unloadScreenImages();
                                stopMenuMusic();
                            }
                        } else if (flag != 6) {
                            unloadScreenImages();
                            stopMenuMusic();
                        }
                        switch (flag) {
                            case 0:
                            case 1: {
                                counter = 0;
                                bgTy = 0;
                                if (flag == 0) {
                                    contextMain = LocalizedStrings.classRoomTagline;
                                } else if (flag == 1) {
                                    contextMain = LocalizedStrings.showTimeTagline;
                                }
                                preLoadImg(3);
                                break;
                            }
                            case 2: {
                                recordScore();
                                break;
                            }
                            case 3: {
                                flag = 0;
                                preLoadImg(9);
                                break;
                            }
                            case 4: {
                                flag = 0;
                                bgTy = 0;
                                preLoadImg(11);
                                contextMain = LocalizedStrings.introText;
                                font.drawWrapped(contextMain, GameState.tvX + font.getTextHeight(), GameState.tvY + GameState.arrowInset + font2.getTextHeight(), width - 2 * (GameState.tvX + font.getTextHeight()), bgTh - GameState.arrowInset - 2 * font2.getTextHeight());
                                break;
                            }
                            case 5: {
                                flag = 0;
                                bgTy = 0;
                                preLoadImg(12);
                                contextMain = LocalizedStrings.appTitle + appVerTxt + LocalizedStrings.creditsText;
                                font.drawWrapped(contextMain, GameState.tvX + font.getTextHeight(), GameState.tvY + GameState.arrowInset + font2.getTextHeight(), width - 2 * (GameState.tvX + font.getTextHeight()), bgTh - GameState.arrowInset - 2 * font2.getTextHeight());
                                break;
                            }
                            case 6: {
                                if (!Config.wapMenu.equals("")) {
                                    if (Config.wapPush) {
                                        openUrl(Config.upsellUrl);
                                        releaseResources();
                                    } else {
                                        flag = 0;
                                        bgTy = 0;
                                        preLoadImg(99);
                                        preLoadImg(12);
                                        contextMain = Config.wapText;
                                        font.drawWrapped(contextMain, GameState.tvX + font.getTextHeight(), GameState.tvY + GameState.arrowInset + font2.getTextHeight(), width - 2 * (GameState.tvX + font.getTextHeight()), bgTh - GameState.arrowInset - 2 * font2.getTextHeight());
                                    }
                                } else {
                                    if (flag1) {
                                        releaseResources();
                                    } else {
                                        flag1 = true;
                                    }
                                }
                                break;
                            }
                            case 7: {
                                if (flag1) {
                                    releaseResources();
                                } else {
                                    flag1 = true;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    } else if (key1 == KeyCodes.rightKey) {
                        if (flag1) {
                            flag1 = false;
                        }
                    }
                    break;
                }
                case 3: {
                    // place description
                    if (key1 == 50 || key1 == -1) {
                        bgTy -= font.getScrollStep();
                    } else if (key1 == 56 || key1 == -2) {
                        bgTy += font.getScrollStep();
                    } else if (key1 == KeyCodes.selectKey || key1 == 53 || key1 == KeyCodes.leftKey) {
                        unloadScreenImages();
                        bgTy = 0;
                        if (flag == 0) {
                            unloadScreenImages();
                            if (deal2 != null) {
                                deal2.release();
                                deal2 = null;
                            }
                            deal2 = new TrainingScreen(gc, this);
                            this.fps = 20;
                            deal2.setSoundOption(playSound);
                            preLoadImg(7);
                        } else if (flag == 1) {
                            enterCasino();
                        }
                    } else if (key1 == KeyCodes.rightKey) {
                        goToMainMenu();
                    }
                    break;
                }
                case 4: {
                    // choose a casino
                    if (key1 == -1 || key1 == 50) {
                        bgTy -= font.getScrollStep();
                    } else if (key1 == -2 || key1 == 56) {
                        bgTy += font.getScrollStep();
                    } else if (key1 == -3 || key1 == 52) {
                        if (--flag < 0) {
                            flag = 3;
                        }
                    } else if (key1 == -4 || key1 == 54) {
                        if (++flag >= 4) {
                            flag = 0;
                        }
                    } else if (key1 == KeyCodes.selectKey || key1 == 53 || key1 == KeyCodes.leftKey) {
                        selectedCasino = flag;
                        enterLobby();
                    } else if (key1 == KeyCodes.rightKey) {
                        stopCityMusic();
                        if (chips == -1) {
                            goToMainMenu();
                        } else {
                            finishRound(chips);
                        }
                    }
                    break;
                }
                case 5:
                    // play in casino
                    deal1.handleKey(key1);
                    break;
                case 6: {
                    // end scene
                    if (key1 == 50 || key1 == -1) {
                        bgTy -= font.getScrollStep();
                    } else if (key1 == 56 || key1 == -2) {
                        bgTy += font.getScrollStep();
                    } else if (key1 == KeyCodes.selectKey || key1 == 53 || key1 == KeyCodes.rightKey) {
                        flag = 0;
                        unloadScreenImages();
                        this.fps = 20;
                        recordScore();
                    }
                    break;
                }
                case 7:
                    // in training screen
                    if (deal2 != null) deal2.handleKey(key1);
                    break;
                case 8: {
                    // high scores, name input
                    if (bioTxt != null) {
                        if (key1 == -1 || key1 == 50) {
                            if (key1 == -1) {
                                bgTy -= font.getScrollStep();
                            } else if (!flag2 && key1 == 50) {
                                bgTy -= font.getScrollStep();
                            }
                        } else if (key1 == -2 || key1 == 56) {
                            if (key1 == -2) {
                                bgTy += font.getScrollStep();
                            } else if (!flag2 && key1 == 56) {
                                bgTy += font.getScrollStep();
                            }
                        } else if (key1 == KeyCodes.selectKey || key1 == KeyCodes.leftKey) {
                            if (flag2) {
                                flag2 = false;
                                bioTxt.finish();
                                if (bioTxt.getText().toString().equals("")) {
                                    bioTxt.setText(LocalizedStrings.unknownValue);
                                }
                                highScoreTxtAll[insertPos] = bioTxt.getText().toString();
                                saveAllData();
                            }
                        } else if (key1 == KeyCodes.rightKey) {
                            if (!flag2) {
                                if (bioTxt != null) {
                                    Widget tmp = bioTxt;
                                    bioTxt = null;
                                }
                                goToMainMenu();
                            }
                        }
                        if (flag2) {
                            bioTxt.keyPressed(key1);
                        }
                    } else {
                        if (key1 == -1 || key1 == 50) {
                            if (key1 == -1) {
                                bgTy -= font.getScrollStep();
                            } else if (!flag2 && key1 == 50) {
                                bgTy -= font.getScrollStep();
                            }
                        } else if (key1 == -2 || key1 == 56) {
                            if (key1 == -2) {
                                bgTy += font.getScrollStep();
                            } else if (!flag2 && key1 == 56) {
                                bgTy += font.getScrollStep();
                            }
                        } else if (key1 == KeyCodes.rightKey) {
                            goToMainMenu();
                        }
                    }
                    break;
                }
                case 9: {
                    // settings
                    keyTimeNow2 = System.currentTimeMillis();
                    if (!allowKey) {
                        interval++;
                        if (keyTimeNow2 - lastKeyTime2 > 1000 || interval > 5) {
                            allowKey = true;
                            interval = 0;
                        }
                    }
                    lastKeyTime2 = keyTimeNow2;
                    if (key1 == -1 || key1 == 50) {
                        if (--flag < 0) {
                            flag = 0;
                        }
                    } else if (key1 == -2 || key1 == 56) {
                        if (Config.locale.equals("multi")) {
                            if (++flag >= 3) {
                                flag = 2;
                            }
                        } else {
                            if (++flag >= 2) {
                                flag = 1;
                            }
                        }
                    } else if (key1 == -3 || key1 == 52) {
                        if (Config.locale.equals("multi")) {
                            switch (flag) {
                                case 0:
                                    toggleMirrored();
                                    break;
                                case 1:
                                    if (--languageIndex < 0) {
                                        languageIndex = 2;
                                    }
                                    break;
                                case 2:
                                    if (allowKey) {
                                        isMute = !isMute;
                                        playSound = isMute ? 0 : 3;
                                        if (soundImg != null) soundImg.setFrame(playSound);
                                        setDifficulty(playSound);
                                        if (!isMute) {
                                            playSelectMusic();
                                        } else {
                                            stopSelectMusic();
                                        }
                                        allowKey = isMute;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (flag) {
                                case 0:
                                    toggleMirrored();
                                    break;
                                case 1:
                                    if (allowKey) {
                                        isMute = !isMute;
                                        playSound = isMute ? 0 : 3;
                                        if (soundImg != null) soundImg.setFrame(playSound);
                                        setDifficulty(playSound);
                                        if (!isMute) {
                                            playSelectMusic();
                                        } else {
                                            stopSelectMusic();
                                        }
                                        allowKey = isMute;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (key1 == -4 || key1 == 54) {
                        if (Config.locale.equals("multi")) {
                            switch (flag) {
                                case 0:
                                    toggleMirrored();
                                    break;
                                case 1:
                                    if (++languageIndex > 2) {
                                        languageIndex = 0;
                                    }
                                    break;
                                case 2:
                                    if (allowKey) {
                                        isMute = !isMute;
                                        playSound = isMute ? 0 : 3;
                                        if (soundImg != null) soundImg.setFrame(playSound);
                                        setDifficulty(playSound);
                                        if (!isMute) {
                                            playSelectMusic();
                                        }
                                        allowKey = isMute;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (flag) {
                                case 0:
                                    toggleMirrored();
                                    break;
                                case 1:
                                    if (allowKey) {
                                        isMute = !isMute;
                                        playSound = isMute ? 0 : 3;
                                        if (soundImg != null) soundImg.setFrame(playSound);
                                        setDifficulty(playSound);
                                        if (!isMute) {
                                            playSelectMusic();
                                        }
                                        allowKey = isMute;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (key1 == KeyCodes.rightKey) {
                        stopSelectMusic();
                        temp[0] = playSound;
                        if (reverse) {
                            temp[1] = 1;
                        } else {
                            temp[1] = 0;
                        }
                        sea.saveArray(temp);
                        goToMainMenu();
                    }
                    break;
                }
                case 10: {
                    // choose a table
                    if (key1 == -3 || key1 == 52) {
                        if (--flag < 0) {
                            flag = 4;
                        }
                    } else if (key1 == -4 || key1 == 54) {
                        if (++flag >= 5) {
                            flag = 0;
                        }
                    } else if (key1 == KeyCodes.selectKey || key1 == 53 || key1 == KeyCodes.leftKey) {
                        prevBet = flag + 1;
                        unloadScreenImages();
                        stopCityMusic();
                        placeBet();
                    } else if (key1 == KeyCodes.rightKey) {
                        stopCityMusic();
                        goToMainMenu();
                    }
                    break;
                }
                case 11: {
                    // help pages
                    if (key1 == 50 || key1 == -1) {
                        bgTy -= font.getScrollStep();
                    } else if (key1 == 52 || key1 == -3) {
                        if (--flag < 0) {
                            flag = 3;
                        }
                        bgTy = 0;
                        switch (flag) {
                            case 0:
                                contextMain = LocalizedStrings.introText;
                                break;
                            case 1:
                                contextMain = LocalizedStrings.controlsText;
                                break;
                            case 2:
                                contextMain = LocalizedStrings.practiceText;
                                break;
                            case 3:
                                contextMain = LocalizedStrings.showTimeText;
                                break;
                            default:
                                break;
                        }
                        font.drawWrapped(contextMain, GameState.tvX + font.getTextHeight(), GameState.tvY + GameState.arrowInset + font2.getTextHeight(), width - 2 * (GameState.tvX + font.getTextHeight()), bgTh - GameState.arrowInset - 2 * font2.getTextHeight());
                    } else if (key1 == 54 || key1 == -4) {
                        if (++flag > 3) {
                            flag = 0;
                        }
                        bgTy = 0;
                        switch (flag) {
                            case 0:
                                contextMain = LocalizedStrings.introText;
                                break;
                            case 1:
                                contextMain = LocalizedStrings.controlsText;
                                break;
                            case 2:
                                contextMain = LocalizedStrings.practiceText;
                                break;
                            case 3:
                                contextMain = LocalizedStrings.showTimeText;
                                break;
                            default:
                                break;
                        }
                        font.drawWrapped(contextMain, GameState.tvX + font.getTextHeight(), GameState.tvY + GameState.arrowInset + font2.getTextHeight(), width - 2 * (GameState.tvX + font.getTextHeight()), bgTh - GameState.arrowInset - 2 * font2.getTextHeight());
                    } else if (key1 == 56 || key1 == -2) {
                        bgTy += font.getScrollStep();
                    } else if (key1 == KeyCodes.rightKey) {
                        goToMainMenu();
                    }
                    break;
                }
                case 12: {
                    // about
                    if (key1 == 50 || key1 == -1) {
                        bgTy -= font.getScrollStep();
                    } else if (key1 == 56 || key1 == -2) {
                        bgTy += font.getScrollStep();
                    } else if (key1 == KeyCodes.rightKey) {
                        goToMainMenu();
                    }
                    break;
                }
                case 14: {
                    // language selection
                    if (key1 == -3 || key1 == 52) {
                        if (--flag < 0) {
                            flag = 2;
                        }
                    } else if (key1 == -4 || key1 == 54) {
                        if (++flag > 2) {
                            flag = 0;
                        }
                    } else if (key1 == KeyCodes.selectKey || key1 == 53 || key1 == KeyCodes.leftKey) {
                        languageIndex = flag;
                        LocalizedStrings.setLanguage(languageIndex);
                        preLoadImg(15);
                    }
                    break;
                }
                case 15: {
                    // sound option
                    if (key1 == KeyCodes.selectKey || key1 == 53 || key1 == KeyCodes.leftKey) {
                        isMute = false;
                        playSound = 3;
                        preLoadImg(0);
                    } else if (key1 == KeyCodes.rightKey) {
                        isMute = true;
                        playSound = 0;
                        preLoadImg(0);
                    }
                    break;
                }
                case 99: {
                    // wap menu
                    if (key1 == 50 || key1 == -1) {
                        bgTy -= font.getScrollStep();
                    } else if (key1 != 56 && key1 != -2 && key1 == KeyCodes.rightKey) {
                        goToMainMenu();
                    }
                    break;
                }
                default:
                    break;
            }// end switch( state )
        }
    } // end keyPressed( int )

    public final void keyReleased(int keyCode) {
        if (bioTxt != null) bioTxt.reset();
    }

    /* main draw routine */
    public final void paint(Graphics summon) {
        if (firstPaint && !Config.useDoubleBuffer && gc == null) {
            gc = summon;
        }
        // we initiate the system here where we read different values from the config
        // and setting class as well as create the store.
        if (firstPaint) {
            width = summon.getClipWidth();
            height = summon.getClipHeight();

            logicalW = 240;
            logicalH = 320;

            logicalH += Config.canvasVariance;

            GameState.init(logicalW, logicalH);
            GameState.setState(2);
            width = GameState.width;
            height = GameState.height;

            int[] array = {0, 0, 0, 0, 0};
            array[0] = ImageLoader.loadImage("/ScreenShot/basic.png").getHeight();
            array[1] = ImageLoader.loadImage("/training/practice-bg_01.png").getHeight();
            array[2] = ImageLoader.loadImage("/training/practice-bg_02.png").getHeight();
            array[3] = ImageLoader.loadImage("/training/practice-bg_03.png").getHeight();
            array[4] = ImageLoader.loadImage("/ScreenShot/basic2.png").getHeight();
            GameState.setBandHeights(array);

            fps = 20;
            // turn on the threads
            threadRun = true;
            threadPaused = false;
            drawEnabled = true;

            skipTimer = fps * 6;
            if (Config.locale.equals("multi")) {
                flag = 0;
            } else {
                flag = 125;
            }
            prevBet = 3;
            playSound = 3;
            joker = r.nextInt() % 3;

            // for double buffer
            if (Config.useDoubleBuffer) {
                bgImg = Image.createImage(width, height);
                gc = bgImg.getGraphics();
                bgSprite = new Sprite(bgImg);
                bgSprite.setTransform(Sprite.TRANS_ROT90);
                bgSprite.setRefPixelPosition(0, 319);
                int x_offset = (logicalW - bgSprite.getWidth()) / 2;
                int y_offset = (logicalH - bgSprite.getHeight()) / 2;
                bgSprite.setPosition(x_offset, y_offset);
            }

            if (Config.locale.equals("multi")) {
                preLoadImg(14);
            } else {
                preLoadImg(15);
            }

            sites = new SaveStore("name", 12);
            cfs = new SaveStore("money", 5);
            sea = new SaveStore("option", 2);
            if (cfs.getRecordCount() != 5) {
                saveAllData();
            } else {
                loadAllData();
            }
            font1 = new TextFont(width, height, gc);
            font1.loadFont("/font/englishW.png", GameState.rowSpacing);

            font2 = new TextFont(width, height, gc);
            font2.loadFont("/font/englishB.png", GameState.blackFontSpacing);

            font = new TextFont(width, height, gc);
            font.loadFont("/font/englishW.png", GameState.rowSpacing);

            resumeMusic();

            if ((appVerTxt = midlet.getAppProperty("MIDlet-Version")) == null || appVerTxt.equals("")) {
                appVerTxt = "1.0.0";
            }
            appVerTxt.trim();
            firstPaint = false;
        }
        // resume prompt after the application was hidden
        if (justStartedFlag) {
            summon.setColor(0, 0, 0);
            summon.fillRect(0, 0, width, height);
            summon.setColor(255, 255, 255);
            font2.setGraphics(summon);

            font2.setText(LocalizedStrings.pausedLabel);
            font2.setPosition((width / 2) - (font2.getTextWidth() / 2), height / 2 - 20);
            font2.render();

            font2.setText(LocalizedStrings.continuePrompt);
            font2.setPosition((width / 2) - (font2.getTextWidth() / 2), height / 2 + 15);
            font2.render();

            return;
        }

        if (drawEnabled) {

            switch (state) {
                case 0: {
                    // logo screens
                    gc.setClip(0, 0, width, height);
                    gc.setColor(0xffffff);
                    gc.fillRect(0, 0, width, height);
                    if (skipTimer < fps << 1 && twenty != null) {
                        gc.drawImage(twenty, width - twenty.getWidth() >> 1, height - twenty.getHeight() >> 1, 20);
                    } else if (skipTimer < fps << 2 && skipTimer >= fps << 1 && title3 != null) {
                        gc.drawImage(title3, width - title3.getWidth() >> 1, height - title3.getHeight() >> 1, 20);
                    } else if (title2 != null) {
                        gc.drawImage(title2, width - title2.getWidth() >> 1, height - title2.getHeight() >> 1, 20);
                    }
                    break;
                }
                case 1: {
                    // intro animation
                    gc.setColor(0, 0, 0);
                    gc.fillRect(0, 0, width, height);
                    if (animStep <= 0) {
                        gc.drawImage(titleLogo, (width - titleLogo.getWidth()) / 2, GameState.contentY, 20);
                    } else {
                        if (startAnim != null && titleLogo != null) {
                            gc.drawImage(startAnim, (width - titleLogo.getWidth()) / 2, GameState.contentY, 20);
                        }
                    }
                    // draw the help text
                    bgTy = font1.clampScroll(bgTy);
                    font1.beginDraw();
                    String temporaryLeft;
                    String temporaryRight;
                    if (reverse) {
                        temporaryLeft = LocalizedStrings.skipButton;
                        temporaryRight = LocalizedStrings.continueButton;
                    } else {
                        temporaryLeft = LocalizedStrings.continueButton;
                        temporaryRight = LocalizedStrings.skipButton;
                    }
                    int top_line = height - GameState.bottomBarHeight;
                    int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(temporaryLeft, GameState.margin, top_line + help);
                    font.setText(temporaryRight);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, top_line + help);
                    font.render();
                    break;
                }
                case 2:
                case 14:
                case 15: {
                    // main menu, language selection, sound prompt
                    if (state == 15) flag = 0;
                    useTextbox = false;
                    if (text2 != null) {
                        gc.drawImage(text2, 0, GameState.upperBandY, 20);
                    }

                    if (GameState.barX == -1) {
                        GameState.setBarX(betbg.getWidth());
                    }
                    GameState.setBarY(height - (GameState.bottomBarHeight + 2 * font2.getTextHeight()));

                    gc.drawImage(betbg, GameState.barX, GameState.barY, 20);

                    if (!flag1 && state != 15) {

                        if (GameState.arrowWidth == -1) {
                            GameState.setArrowWidth(buttombetsprite.getWidth());
                        }
                        if (GameState.arrowInset == -1) {
                            GameState.setArrowInset((betbg.getHeight() - buttombetsprite.getHeight()) / 2);
                        }
                        buttombetsprite.setFrame(2);
                        buttombetsprite.setPosition(GameState.barX + GameState.arrowInset,
                                GameState.barY + GameState.arrowInset);
                        buttombetsprite.paint(gc);

                        buttombetsprite.setFrame(3);
                        buttombetsprite.setPosition(width - (GameState.barX + GameState.arrowInset + GameState.arrowWidth),
                                GameState.barY + GameState.arrowInset);
                        buttombetsprite.paint(gc);
                    }
                    // selected entry on the bar
                    if (state == 14) {
                        switch (flag) {
                            case 0:
                                font2.setText(LocalizedStrings.englishLanguageName);
                                break;
                            case 1:
                                font2.setText(LocalizedStrings.spanishLanguageName);
                                break;
                            case 2:
                                font2.setText(LocalizedStrings.portugueseLanguageName);
                                break;
                            default:
                                break;
                        }
                    } else if (state == 15) {
                        font2.setText(LocalizedStrings.soundPrompt);
                    }
                    else if (!Config.wapMenu.equals("")) {
                        switch (flag) {
                            case 0:
                                font2.setText(LocalizedStrings.classRoomTitle);
                                break;
                            case 1:
                                font2.setText(LocalizedStrings.showTimeTitle);
                                break;
                            case 2:
                                font2.setText(LocalizedStrings.blackListTitle);
                                break;
                            case 3:
                                font2.setText(LocalizedStrings.gameOptionTitle);
                                break;
                            case 4:
                                font2.setText(LocalizedStrings.helpTitle);
                                break;
                            case 5:
                                font2.setText(LocalizedStrings.aboutTitle);
                                break;
                            case 6:
                                font2.setText(Config.wapMenu);
                                break;
                            case 7:
                                if (flag1) {
                                    font2.setText(LocalizedStrings.confirmExitPrompt);
                                } else {
                                    font2.setText(LocalizedStrings.exitGameTitle);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    else {
                        switch (flag) {
                            case 0:
                                font2.setText(LocalizedStrings.classRoomTitle);
                                break;
                            case 1:
                                font2.setText(LocalizedStrings.showTimeTitle);
                                break;
                            case 2:
                                font2.setText(LocalizedStrings.blackListTitle);
                                break;
                            case 3:
                                font2.setText(LocalizedStrings.gameOptionTitle);
                                break;
                            case 4:
                                font2.setText(LocalizedStrings.helpTitle);
                                break;
                            case 5:
                                font2.setText(LocalizedStrings.aboutTitle);
                                break;
                            case 6:
                                if (flag1) {
                                    font2.setText(LocalizedStrings.confirmExitPrompt);
                                } else {
                                    font2.setText(LocalizedStrings.exitGameTitle);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    font2.setPosition((width - font2.getTextWidth()) / 2, GameState.barY + (betbg.getHeight() - font2.getTextHeight()) / 2 + 2);
                    font2.render();

                    gc.drawImage(high, 0, 0, 20);
                    gc.drawImage(mainMenu, 0, height - GameState.bottomBarHeight, 20);

                    String temporaryLeft;
                    String temporaryRight;
                    if (flag1) {
                        if (reverse) {
                            temporaryLeft = LocalizedStrings.noButton;
                            temporaryRight = LocalizedStrings.yesButton;
                        } else {
                            temporaryLeft = LocalizedStrings.yesButton;
                            temporaryRight = LocalizedStrings.noButton;
                        }
                    } else {
                        if (reverse) {
                            if (state == 14) {
                                temporaryLeft = LocalizedStrings.blankText;
                                temporaryRight = "OK";
                            }
                            else if (state == 15) {
                                temporaryLeft = LocalizedStrings.noButton;
                                temporaryRight = LocalizedStrings.yesButton;
                            }
                            else {
                                temporaryLeft = " ";
                                temporaryRight = LocalizedStrings.selectButton;
                            }
                        } else {
                            if (state == 14) {
                                temporaryLeft = "OK";
                                temporaryRight = LocalizedStrings.blankText;
                            }
                            else if (state == 15) {
                                temporaryLeft = LocalizedStrings.yesButton;
                                temporaryRight = LocalizedStrings.noButton;
                            }
                            else {
                                temporaryLeft = LocalizedStrings.selectButton;
                                temporaryRight = " ";
                            }
                        }
                    }
                    int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(temporaryLeft, GameState.margin, height - GameState.bottomBarHeight + help);
                    font.setText(temporaryRight);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + help);
                    font.render();
                    break;
                }
                case 3: {
                    // choose where to travel
                    gc.drawImage(mm, 0, GameState.upperBandY, 20);
                    gc.drawImage(high, 0, 0, 20);
                    gc.drawImage(mainMenu, 0, height - GameState.bottomBarHeight, 20);
                    gc.drawImage(mainMenu, 0, height, 36);
                    gc.drawImage(uparrow, GameState.contentX, GameState.contentY, 20);
                    if (flag == 1) {
                        highsel.paint(gc);
                    }
                    drawStatusText(contextMain);

                    String temporaryLeft;
                    String temporaryRight;
                    if (reverse) {
                        temporaryLeft = LocalizedStrings.backButton;
                        temporaryRight = LocalizedStrings.continueButton;
                    } else {
                        temporaryLeft = LocalizedStrings.continueButton;
                        temporaryRight = LocalizedStrings.backButton;
                    }
                    int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(temporaryLeft, GameState.margin, height - GameState.bottomBarHeight + help);
                    font.setText(temporaryRight);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + help);
                    font.render();
                    break;
                }
                case 4: {
                    // casino selection
                    int cord[][] = {{GameState.casino1X, GameState.casino1Y}, {GameState.casino2X, GameState.casino2Y},
                                    {GameState.casino3X, GameState.casino3Y}, {GameState.casino4X, GameState.casino4Y}};
                    String back[] = {LocalizedStrings.hiLoMode, LocalizedStrings.koMode, LocalizedStrings.hiOpt1Mode, LocalizedStrings.hiOpt2Mode};

                    // background + casino + bar
                    gc.drawImage(casinodeal[0], 0, 0, 20);
                    gc.drawImage(casinodeal[flag + 4], cord[flag][0], cord[flag][1], 20);
                    gc.drawImage(betbg, GameState.barX, GameState.barY, 20);

                    if (GameState.arrowWidth == -1) {
                        GameState.setArrowWidth(buttombetsprite.getWidth());
                    }
                    if (GameState.arrowInset == -1) {
                        GameState.setArrowInset((betbg.getHeight() - buttombetsprite.getHeight()) / 2);
                    }

                    buttombetsprite.setFrame(2); // left arrow
                    buttombetsprite.setPosition(GameState.barX + GameState.arrowInset,
                                                GameState.barY + GameState.arrowInset);
                    buttombetsprite.paint(gc);
                    buttombetsprite.setFrame(3); // right arrow
                    buttombetsprite.setPosition(width - (GameState.barX + GameState.arrowInset + GameState.arrowWidth),
                                                GameState.barY + GameState.arrowInset);
                    buttombetsprite.paint(gc);

                    font2.setText(back[flag]);
                    font2.setPosition((width - font2.getTextWidth()) / 2, GameState.barY + (th - font2.getTextHeight()) / 2 + 2);
                    font2.render();

                    font.drawWrapped(LocalizedStrings.alarmWarning, GameState.margin, GameState.barY + betbg.getHeight() + GameState.margin + font.getTextHeight(), width - 2 * GameState.margin, height - (GameState.barY + betbg.getHeight() + GameState.margin + GameState.bottomBarHeight));
                    bgTy = font.clampScroll(bgTy);
                    font.render();
                    font.setText(LocalizedStrings.alarmLevelLabel);

                    alarmSprite.setFrame(repeats[flag]);
                    alarmSprite.setPosition(GameState.margin + font.getTextWidth(), GameState.barY + th + GameState.margin + 2);
                    alarmSprite.paint(gc);
                    break;
                }
                case 5:
                    // in casino
                    if (deal1 != null) {
                        deal1.paint();
                    }
                    break;
                case 6: {
                    // end scene
                    gc.drawImage(mm, 0, GameState.upperBandY, 20);
                    gc.drawImage(high, 0, 0, 20);
                    gc.drawImage(mainMenu, 0, height - GameState.bottomBarHeight, 20);
                    if (flag != 2) {
                        gc.drawImage(end2, GameState.contentX, GameState.contentY, 20);
                    } else {
                        if (endSprite != null) {
                            endSprite.paint(gc);
                        } else {
                            gc.setColor(0, 0, 0);
                            if (joker == 0) {
                                gc.fillRect(GameState.contentX, GameState.contentY, end2.getWidth(), end2.getHeight() / 5);
                            } else {
                                gc.fillRect(GameState.contentX, GameState.contentY, end2.getWidth(), end2.getHeight() / 4);
                            }
                        }
                    }
                    drawStatusText(contextMain);

                    String temporaryLeft;
                    String temporaryRight;
                    if (reverse) {
                        temporaryLeft = LocalizedStrings.continueButton;
                        temporaryRight = LocalizedStrings.blankText;
                    } else {
                        temporaryLeft = LocalizedStrings.blankText;
                        temporaryRight = LocalizedStrings.continueButton;
                    }
                    int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(temporaryLeft, GameState.margin, height - GameState.bottomBarHeight + help);
                    font.setText(temporaryRight);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + help);
                    font.render();
                    break;
                }
                case 7:
                    // training
                    if (deal2 != null) deal2.paint();
                    break;
                case 8: {
                    // high scores, name input
                    gc.drawImage(screenImg, 0, 0, 20);

                    if (bioTxt != null) {

                        int rows = (bgTh - font.getTextHeight() * 5) / 6;
                        bioTxt.setPosition(GameState.tvX + font.getTextHeight(), GameState.tvY + rows + insertPos * (font.getTextHeight() + rows));
                        bioTxt.paint(flag2);
                        if (!flag2) {
                            gc.drawImage(mainMenu, 0, height - GameState.bottomBarHeight, 20);
                            String temporaryLeft;
                            String temporaryRight;
                            if (reverse) {
                                temporaryLeft = LocalizedStrings.backButton;
                                temporaryRight = LocalizedStrings.blankText;
                            } else {
                                temporaryLeft = LocalizedStrings.blankText;
                                temporaryRight = LocalizedStrings.backButton;
                            }
                            int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                            font.drawAt(temporaryLeft, GameState.margin, height - GameState.bottomBarHeight + help);
                            font.setText(temporaryRight);
                            font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + help);
                            font.render();
                        }
                        drawStatusText(contextMain);
                    }
                    break;
                }
                case 9: {
                    // settings
                    gc.drawImage(trainbet[0], 0, GameState.upperBandY, 20);
                    gc.drawImage(trainbet[1], 0, GameState.middleBandY, 20);
                    gc.drawImage(trainbet[2], 0, GameState.lowerBandY, 20);

                    gc.drawImage(high, 0, 0, 20);
                    gc.drawImage(mainMenu, 0, height - GameState.bottomBarHeight, 20);

                    if (GameState.tvX == -1) {
                        GameState.setTvX(tvScreen.getWidth());
                    }
                    GameState.setTvY((height - tvScreen.getHeight()) >> 1);
                    // background
                    gc.drawImage(tvScreen, GameState.tvX, GameState.tvY, 20);

                    int dynheight;
                    if (Config.locale.equals("multi")) {
                        dynheight = (tvScreen.getHeight() - 3 * font2.getTextHeight()) >> 2;
                        dynheight += 6;
                    } else {
                        dynheight = (tvScreen.getHeight() - 3 * font2.getTextHeight()) / 4;
                    }

                    if (dynheight < 0) dynheight = 0;
                    // starting positions
                    int xStart = GameState.tvX + font.getTextHeight();
                    int yStart = GameState.tvY + dynheight;
                    int xinterval;

                    font2.setText(LocalizedStrings.gameOptionHeader);
                    font2.setPosition((width - font2.getTextWidth()) >> 1, yStart);
                    font2.render();

                    if (Config.locale.equals("multi")) {
                        yStart += (font2.getTextHeight() + dynheight - 10);
                    } else {
                        yStart += (font2.getTextHeight() + dynheight);
                    }

                    font.drawAt(LocalizedStrings.controlLabel, xStart, yStart);

                    if (Config.locale.equals("multi")) {
                        font.drawAt(LocalizedStrings.languageLabel, xStart, yStart + dynheight - 3);
                    }

                    font.drawAt(LocalizedStrings.soundLabel, xStart, yStart + font.getTextHeight() + dynheight);

                    if (Config.locale.equals("multi")) {
                        xinterval = (width >> 1) + 10;
                    } else {
                        xinterval = xStart + (width - (xStart + font.getTextWidth() + GameState.tvX)) / 2;
                    }

                    if (reverse) {
                        font.drawAt(LocalizedStrings.leftHandLabel, xinterval, yStart);
                    } else {
                        font.drawAt(LocalizedStrings.rightHandLabel, xinterval, yStart);
                    }

                    soundImg.setPosition(xinterval, yStart + font.getTextHeight() + dynheight);
                    // display sound bar
                    soundImg.paint(gc);

                    if (GameState.arrowWidth == -1) {
                        GameState.setArrowWidth(buttombetsprite.getWidth());
                    }

                    if (Config.locale.equals("multi")) {
                        buttombetsprite.setFrame(3);
                        buttombetsprite.setPosition(xinterval + 55, yStart - 4 + flag * (dynheight - 4));
                        buttombetsprite.paint(gc);
                        buttombetsprite.setFrame(2);
                        buttombetsprite.setPosition(xinterval - GameState.arrowWidth, yStart - 4 + flag * (dynheight - 4));
                        buttombetsprite.paint(gc);
                        switch (languageIndex) {
                            case 0:
                                font.drawAt(LocalizedStrings.englishLanguageName, xinterval, yStart + dynheight - 3);
                                break;
                            case 1:
                                font.drawAt(LocalizedStrings.spanishLanguageName, xinterval, yStart + dynheight - 3);
                                break;
                            case 2:
                                font.drawAt(LocalizedStrings.portugueseLanguageName, xinterval, yStart + dynheight - 3);
                                break;
                            default:
                                break;
                        }
                        LocalizedStrings.setLanguage(languageIndex);
                    } else {
                        buttombetsprite.setFrame(3);
                        buttombetsprite.setPosition(xinterval + font.getTextWidth(), yStart - 2 + flag * (font.getTextHeight() + dynheight));
                        buttombetsprite.paint(gc);
                        buttombetsprite.setFrame(2);
                        buttombetsprite.setPosition(xinterval - GameState.arrowWidth, yStart - 2 + flag * (font.getTextHeight() + dynheight));
                        buttombetsprite.paint(gc);
                    }

                    String temporaryLeft;
                    String temporaryRight;
                    if (reverse) {
                        temporaryLeft = LocalizedStrings.backButton;
                        temporaryRight = LocalizedStrings.blankText;
                    } else {
                        temporaryLeft = LocalizedStrings.blankText;
                        temporaryRight = LocalizedStrings.backButton;
                    }
                    int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(temporaryLeft, GameState.margin, height - GameState.bottomBarHeight + help);
                    font.setText(temporaryRight);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + help);
                    font.render();
                    break;
                }
                case 10: {
                    // table selection
                    if (GameState.barX == -1) {
                        GameState.setBarX(betbg.getWidth());
                    }
                    GameState.setBarY(GameState.middleBandY + betbg.getHeight());

                    int dim2 = GameState.barY - table.getHeight();
                    int userPic = dim2 + table.getHeight() * 3 / 4 - handsprit.getHeight();
                    int dim3[] = new int[]{0, 2, 4, 3, 1};

                    gc.drawImage(trainbet[0], 0, GameState.upperBandY, 20);
                    gc.drawImage(trainbet[1], 0, GameState.middleBandY, 20);
                    gc.drawImage(trainbet[2], 0, GameState.lowerBandY, 20);
                    for (int aI = 0; aI <= flag; aI++) {
                        handsprit.setFrame(dim3[aI]);
                        handsprit.setPosition(GameState.seatX[dim3[aI]], userPic);
                        handsprit.paint(gc);
                    }

                    gc.drawImage(table, (width - table.getWidth()) / 2, dim2, 20);
                    gc.drawImage(betbg, GameState.barX, GameState.barY, 20);

                    if (GameState.arrowWidth == -1) {
                        GameState.setArrowWidth(buttombetsprite.getWidth());
                    }
                    if (GameState.arrowInset == -1) {
                        GameState.setArrowInset((betbg.getHeight() - buttombetsprite.getHeight()) / 2);
                    }
                    buttombetsprite.setFrame(2);
                    buttombetsprite.setPosition(GameState.barX + GameState.arrowInset,
                                GameState.barY + GameState.arrowInset);
                    buttombetsprite.paint(gc);

                    buttombetsprite.setFrame(3);
                    buttombetsprite.setPosition(width - (GameState.barX + GameState.arrowInset + GameState.arrowWidth),
                                            GameState.barY + GameState.arrowInset);
                    buttombetsprite.paint(gc);

                    font2.setText((flag + 1) + LocalizedStrings.playerTableLabel);
                    font2.setPosition((width - font2.getTextWidth()) / 2, GameState.barY + (betbg.getHeight() - font2.getTextHeight()) / 2 + 2);
                    font2.render();

                    gc.drawImage(high, 0, 0, 20);

                    gc.drawImage(mainMenu, 0, height - GameState.bottomBarHeight, 20);

                    // top status line
                    font2.setText(LocalizedStrings.chooseTableTitle);
                    font2.setPosition(width - font2.getTextWidth() - GameState.margin, 0);
                    font2.render();

                    String temporaryLeft;
                    String temporaryRight;
                    if (reverse) {
                        temporaryLeft = LocalizedStrings.exitButton;
                        temporaryRight = LocalizedStrings.selectButton;
                    } else {
                        temporaryLeft = LocalizedStrings.selectButton;
                        temporaryRight = LocalizedStrings.exitButton;
                    }
                    int help = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(temporaryLeft, GameState.margin, height - GameState.bottomBarHeight + help);
                    font.setText(temporaryRight);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + help);
                    font.render();
                    break;
                }
                case 11:
                    // help pages
                    gc.drawImage(screenImg, 0, 0, 20);
                    switch (flag) {
                        case 0:
                            font2.setText(LocalizedStrings.introductionLabel);
                            break;
                        case 1:
                            font2.setText(LocalizedStrings.controlHeader);
                            break;
                        case 2:
                            font2.setText(LocalizedStrings.classRoomHeader);
                            break;
                        case 3:
                            font2.setText(LocalizedStrings.showTimeHeader);
                            break;
                        default:
                            break;
                    }
                    font2.setPosition((width - font2.getTextWidth()) / 2, GameState.tvY + GameState.arrowInset);
                    font2.render();

                    bgTy = font.clampScroll(bgTy);
                    font.render();
                    break;
                case 12:
                    // about
                    gc.drawImage(screenImg, 0, 0, 20);

                    bgTy = font.clampScroll(bgTy);
                    font.render();
                    break;
                case 99:
                    // wap menu
                    gc.drawImage(screenImg, 0, 0, 20);

                    bgTy = font.clampScroll(bgTy);
                    font.render();
                    break;
                default:
                    break;
            }// end switch( state )
            if (Config.useDoubleBuffer) {
                summon.drawImage(bgImg, 0, 0, 20);
            }

            // once a screen is fully loaded and drawn, unlock the input
            if (!tFlag) {
                inputLock = true;
            }
        }
    } // end paint()

    /* platform request */
    private static void openUrl(String url) {
        try {
            TwentyOne.instance.platformRequest(url);
        } catch (Exception eA) {
            throw new RuntimeException("GameCanvas::openUrl() failed");
        }
    }

    /* go to main menu, releasing any running casino or training scene */
    public final void goToMainMenu() {
        if (deal2 != null) {
            deal2.release();
            deal2 = null;
        }
        if (deal1 != null) {
            deal1.release();
            deal1 = null;
        }
        flag = 0;
        chips = -1;
        unloadScreenImages();
        preLoadImg(2);
    }

    private void initEndScene2() {
        joker = r.nextInt() % 3;
        if (joker <= 0) {
            joker = -joker;
        }
        contextMain = LocalizedStrings.blankText;

        try {
            tFlag = true;
            // determine which end screen
            if (flag == 0) {
                end2 = Image.createImage("/ScreenShot/endbest" + joker + ".png");
                contextMain = LocalizedStrings.victoryMessage;
            } else if (flag == 1) {
                end2 = Image.createImage("/ScreenShot/endbusted" + joker + ".png");
                contextMain = LocalizedStrings.bannedMessage;
            } else if (flag == 2) {
                end2 = Image.createImage("/ScreenShot/endescape" + joker + ".png");
                contextMain = LocalizedStrings.escapeMessage;
            }
            tFlag = false;
        } catch (IOException iO) {
            throw new RuntimeException("GameCanvas::initEndScene() failed");
        }
        bgTy = 0;
        counter = 0;
    }

    private void drawStatusText(String text) {
        font.drawWrapped(text, GameState.margin, GameState.statusTextY + 8, width - 2 * GameState.margin, height - GameState.statusTextY - GameState.bottomBarHeight - 8);
        bgTy = font.clampScroll(bgTy);
        font.render();
    }

    public final void finishRound(int cnt) {
        if (cnt <= 1000) {
            flag = 2;
        } else if (cnt > 1000) {
            flag = 0;
        }
        if (deal1 != null) {
            chips = cnt;
            deal1.release();
            deal1 = null;
        }
        unloadScreenImages();
        initEndScene2();
        fps = 1;
        preLoadImg(6);
    }

    private void toggleMirrored() {
        if (reverse) {
            reverse = false;
        } else {
            reverse = true;
        }
    }

    public final boolean isMirrored() {
        return reverse;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // sound management methods

    private void playMenuMusic() {
        try {
            // if muted exit before doing anything
            if (isMute) return;

            // if there's a player already, reset volume and start it
            if (sp[0] != null) {
                sp[0].volume = playSound * 34;
                sp[0].play();
                return;
            }

            // no player has been assigned
            sp[0] = new SoundPlayer();
            sp[0].setSource("/sound/menubg.mid", -1);
            sp[0].volume = playSound * 34;
            sp[0].play();

        } catch (Exception err) { }
    }

    public final void playCityMusic() {
        if (!isMute) {
            if (sp[1] == null) {
                sp[1] = new SoundPlayer();
                sp[1].setSource("/sound/citybg.mid", -1);
            }
            sp[1].volume = playSound * 34;
            sp[1].play();
        }
    }

    public final void playSelectMusic() {
        if (!isMute) {
            if (sp[2] == null) {
                sp[2] = new SoundPlayer();
                sp[2].setSource("/sound/selecting_answer.mid", 0);
            }
            sp[2].volume = playSound * 34;
            sp[2].play();
        }
    }

    public final void setDifficulty(int difficulty) {
        if (deal1 != null) deal1.setSoundState(difficulty);
        if (deal2 != null) deal2.setSoundOption(difficulty);
        playSound = difficulty;
    }

    private void stopMenuMusic() {
        if (sp[0] != null) {
            sp[0].clear();
            sp[0] = null;
        }
    }

    private void stopCityMusic() {
        if (sp[1] != null) {
            sp[1].clear();
            sp[1] = null;
        }
    }

    private void stopSelectMusic() {
        if (sp[2] != null) {
            sp[2].clear();
            sp[2] = null;
        }
    }

    private void resumeMusic() {
        if (justStartedFlag) return;
        threadRun = true;
        threadPaused = false;
        if (state == 2) {
            playMenuMusic();
        }
        else if (state == 4 || state == 10) {
            playCityMusic();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // visibility handling

    protected final void hideNotify() {
        if (!Config.ignoreNotify) {
            drawEnabled = false;
            justStartedFlag = true;
            threadPaused = true;
            if (state == 2) {
                stopMenuMusic();
            }
            if (state == 4 || state == 10) {
                stopCityMusic();
            }
            stopSelectMusic();
            // if the player is busy playing, we pause the game
            if (deal1 != null && state == 5 && !deal1.exitPrompt) {
                deal1.handleKey(KeyCodes.rightKey);
            }
            if (deal2 != null && state == 7 && !deal2.inMenu && useTextbox && deal2.mode != 2) {
                deal2.handleKey(KeyCodes.rightKey);
            }
        } // end if( !Config.ignoreNotify )
    } // end hideNotify()

    protected final void showNotify() {
        if (!Config.ignoreNotify) {
            drawEnabled = true;

            resumeMusic();

        } // end if( !Config.ignoreNotify )
    } // end showNotify()

} // end GameCanvas
