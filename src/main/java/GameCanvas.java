/*
 * Drives the whole game on one full-screen canvas as a state machine of numbered screens: language
 * and sound prompts, logos, intro, main menu, travel choice, casino map, table choice, casino
 * play, end scene, training, high scores, settings, help, about and an extra text page. A thread
 * started by the constructor runs the current screen's per-tick logic, sleeps 1000 / fps
 * milliseconds and repaints, while keyPressed and paint each switch on the same state value. Most
 * screen changes call unloadScreenImages, which drops the current screen's images while state
 * still names it, and then preLoadImg(n), which loads or bakes the next screen's images and sets
 * state as its last step. The loading and inputReady flags drop keys until the new screen has been
 * painted once. Fields such as selection, counter, scrollOffset and pageText are reused with a
 * different meaning on each screen, and names, scores and options persist through three SaveStore
 * record stores.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Being its own Runnable, the canvas is the body of the game-loop thread, so the loop, the key
 * handler and paint all work on the fields below; loading and inputReady keep key handling out of
 * screens that are still loading.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Owning MIDlet; used to read the MIDlet-Version property and to exit the application.
     */
    TwentyOne midlet;
    /**
     * Current screen number; -1 until the first paint opens the language or sound prompt. Only
     * preLoadImg assigns it, as its last step, so run, paint and keyPressed still see the previous
     * number while a load is in progress.
     */
    private int state = -1;
    /**
     * Screen size used for all layout; on the first paint the clip size is replaced by the values
     * GameState derives from the logical size.
     */
    public int width, height;
    /**
     * Logical design size passed to GameState.init: 240 wide and 320 plus Config.canvasVariance
     * high.
     */
    private int logicalW, logicalH;
    /**
     * Ticks left on the logo screens; set to fps * 6 (120 at 20 fps) on the first paint and
     * counted down by run, which starts the intro when it reaches zero.
     */
    private int logoTimer;
    /**
     * Cursor shared by every screen: menu entry (0 to 6, or 0 to 7 with the extra page), travel
     * choice (0 training, 1 casino), casino (0 to 3), table (0 to 4), help page (0 to 3), settings
     * row or language. On the end screen it picks the ending (0 best, 1 busted, 2 escape), and on
     * the intro -1 marks the second page.
     */
    private int selection;
    /**
     * Casino (0 to 3) confirmed on the map; indexes alarmLevels and is passed to Casino when a
     * table is entered.
     */
    private int selectedCasino = -1;
    /**
     * Casino played last, -1 before any; entering the same casino again while its alarm reaches 5
     * ends the run with the busted scene.
     */
    private int lastCasino = -1;
    /**
     * Alarm level per casino, kept between 0 and 5 by enterTable and shown as the frame of
     * alarmSprite on the map.
     */
    private int alarmLevels[] = new int[]{0, 0, 0, 0};
    /**
     * Bankroll carried between tables. -1 means no round since the last return to the menu:
     * enterTable then starts it at 1000 and recordScore skips ranking.
     */
    private int chips = -1;
    /**
     * Top five bankrolls, best first, loaded from and saved to moneyStore; highScoreNames is kept
     * in the same order.
     */
    private int scores[] = new int[]{0, 0, 0, 0, 0};
    /**
     * Rank of the score just inserted by recordScore, where the name field is drawn, or -1 when
     * nothing was placed.
     */
    private int insertPos = -1;
    /**
     * Persisted settings: [0] sound level, [1] 1 for mirrored soft keys and 0 otherwise.
     */
    private int[] options = new int[]{0, 0};
    /**
     * Players at the chosen table, 1 to 5, passed to Casino.startRound.
     */
    private int tablePlayers;
    /**
     * Sound level used for music volume (times 34) and as the soundSprite frame; apart from
     * loading it from options[0], the code here only sets 0 (muted) or 3.
     */
    private int soundLevel;
    /**
     * Tick counter reused by screens: intro frame timing (0 to 8), airplane step on the travel
     * screen (0 to 5) and elapsed ticks on the end screen.
     */
    private int counter;
    /**
     * Intro animation frame: 1 to 8 selects start_0N.png, and -1 means the animation is over and
     * only the title logo remains.
     */
    private int animStep;
    /**
     * Which of the three end-scene images (0 to 2) is used; initEndScene makes it non-negative
     * before it picks a file.
     */
    private int endVariant;
    /**
     * Text scroll position; key handlers move it by the font's scroll step without bounds, and
     * paint clamps it through clampScroll.
     */
    private int scrollOffset;
    /**
     * Height of bar-middle.png, cached when a menu-type screen loads and reused to place the alarm
     * row and the casino name on the map.
     */
    private int barHeight;
    /**
     * Size of tvScreen.png, read while baking the high score, help, about and extra page images;
     * tvHeight also bounds the wrapped text on those pages.
     */
    private int tvWidth;
    private int tvHeight;
    /**
     * True until the first paint has run the one-time setup, which needs a Graphics and the real
     * screen to size everything.
     */
    private boolean firstPaint;
    /**
     * True while the player types a name for a new high score; sends keys to nameField and selects
     * the OK / clear labels.
     */
    private boolean enteringName = false;
    /**
     * Set while preLoadImg, loadAnimations or initEndScene loads images; keyPressed ignores keys
     * while it is set.
     */
    private boolean loading = false;
    /**
     * Cleared by preLoadImg and set again by paint once a frame is drawn while nothing is loading,
     * so a key is only handled after the new screen has been shown.
     */
    private boolean inputReady = false;
    /**
     * Paint skips all screen drawing while false: it starts false until the first paint's setup,
     * and hideNotify and releaseResources clear it.
     */
    private boolean drawEnabled = false;
    /**
     * Swaps the roles of the two soft keys (KeyCodes.leftKey and rightKey) and of the labels drawn
     * above them; saved as options[1].
     */
    public boolean mirrored = false;
    /**
     * Mute flag; the play methods start nothing while it is set.
     */
    public boolean isMute = false;
    /**
     * Set by the first select on the exit entry. A second select exits, the right soft key clears
     * it, and the menu arrows and left/right moves are suspended meanwhile.
     */
    private boolean confirmingExit = false;
    /**
     * Off-screen frame used when Config.useDoubleBuffer is set; gc then draws into it and paint
     * copies it to the screen.
     */
    private Image bufferImage = null;
    private Sprite bufferSprite = null;
    /**
     * Graphics that every screen, the fonts, Casino and TrainingScreen draw into: the first
     * paint's Graphics, or the bufferImage Graphics with double buffering.
     */
    public static Graphics gc = null;
    private Image logoImage;
    private Image sonyLogoImage;
    private Image titleLogo;
    private Image gluLogoImage;
    private Image menuBackground;
    private Image barMiddle;
    private Image screenImg;
    private Image tvScreen;
    private Image topBar;
    private Image bottomBar;
    private Image backdrop;
    private Image placeImage;
    /**
     * Map screen images: index 0 is the baked background with title and labels, and 4 to 7 are the
     * highlighted casinos drawn over it.
     */
    private Image[] cityImages = new Image[8];
    private Image table;
    /**
     * The three stacked background bands drawn at upperBandY, middleBandY and lowerBandY.
     */
    private Image[] practiceBackgrounds = new Image[3];
    /**
     * End-scene picture; for the escape ending it becomes the frame sheet of endSprite and is
     * released once the sprite exists.
     */
    private Image endImage;
    private Sprite endSprite;
    private Sprite airplaneSprite;
    private Sprite soundSprite;
    private Sprite alarmSprite;
    private Image startAnim;
    private Sprite arrowSprite;
    private Sprite playersSprite;
    /**
     * Scratch surface used only while preLoadImg bakes a screen image; set back to null when the
     * bake is done.
     */
    private OffscreenBuffer offscreen = null;
    /**
     * Names matching scores by rank; unnamed rows start as the localized placeholder.
     */
    private String highScoreNames[] = new String[]{LocalizedStrings.unknownValue, LocalizedStrings.unknownValue, LocalizedStrings.unknownValue, LocalizedStrings.unknownValue, LocalizedStrings.unknownValue};
    /**
     * Text currently shown by the scrolling text area of the active screen.
     */
    private String pageText;
    /**
     * Record stores for names, scores and options, created on the first paint.
     */
    private SaveStore nameStore;
    private SaveStore moneyStore;
    private SaveStore optionStore;
    /**
     * Loop flags: threadRun ends the run loop when false, and threadPaused skips the tick and
     * repaint while keeping the loop alive.
     */
    private boolean threadRun = false;
    private boolean threadPaused = true;
    /**
     * Target ticks per second; run sleeps 1000 / fps ms, or 10 ms when it is 0. Screens set 20 for
     * menus, 5 for name input, 2 on entering a table and 1 when finishRound opens the end scene.
     */
    int fps = 0;
    private Casino casino;
    private TextFont introFont;
    TextFont titleFont;
    TextFont font;
    /**
     * Practice scene; state 7 hands keys and painting to it.
     */
    private TrainingScreen training;
    /**
     * High score name entry created by recordScore when a score is placed; whether it exists also
     * switches the key handling of the score screen.
     */
    private Widget nameField;
    /**
     * Music players: [0] menu, [1] city map and table choice, [2] settings sample; created on
     * demand and dropped by the stop methods.
     */
    SoundPlayer[] musicTracks = new SoundPlayer[3];
    private Random random = new Random();
    /**
     * Set by hideNotify; while set, paint shows only the paused prompt and every key except the
     * resume keys is ignored.
     */
    private static boolean resumePending = false;
    /**
     * MIDlet-Version property read on the first paint, "1.0.0" when absent or empty; shown on the
     * about page.
     */
    private static String appVersion = null;
    /**
     * Time of the previous loop pass, used both for the 10 ms pacing and to spot long gaps.
     */
    private static long lastRun;
    /**
     * Gap in ms between loop passes beyond which run treats the device as suspended; a value of 0
     * or less turns the check off.
     */
    private static long pauseTime = Config.idleThreshold;
    /**
     * Time of the last accepted key; presses less than 100 ms after it are dropped.
     */
    private long lastKeyTime;
    private long keyTimeNow;
    /**
     * Language chosen on the settings or language screen, 0 to 2, passed to
     * LocalizedStrings.setLanguage.
     */
    private static int languageIndex = 0;
    /**
     * Time of the previous key on the settings screen, used to unblock the sound toggle after a
     * one-second pause.
     */
    private long lastOptionKeyTime;
    private long optionKeyTimeNow;
    /**
     * Set false after sound is switched on from settings, so a quick second press cannot switch it
     * straight off; see the settings key handling.
     */
    private boolean soundToggleReady = true;
    /**
     * Keys pressed on the settings screen while the sound toggle is blocked; more than five
     * unblock it.
     */
    private static int blockedPresses = 0;
    /**
     * Read by hideNotify before pausing the training; cleared whenever a menu-type screen (2, 14
     * or 15) paints.
     */
    public static boolean practiceRunning = false;

    // constructors and loaders

    public GameCanvas(TwentyOne game) {
        // Starts the game loop at once. State stays -1, so the thread only repaints at 20 fps
        // until the first paint sets everything up.
        midlet = game;
        firstPaint = true;

        // Full screen so the clip of the first paint covers the whole display.
        setFullScreenMode(true);
        threadRun = true;
        threadPaused = false;
        // Seeds lastRun so the first loop pass does not see a large gap and trigger the suspend
        // check.
        lastRun = System.currentTimeMillis();
        new Thread(this).start();
    }

    /**
     * Enters screen state: loads the images it needs, skipping any already held, and for the
     * text-page screens bakes the static parts (bands, bars, title, TV frame, soft-key labels)
     * into a single screenImg so paint only copies it. A screen without a case here just gets
     * state set. An IOException becomes a RuntimeException.
     */
    private void preLoadImg(int state) {
        loading = true;
        // inputReady stays false until paint has drawn the new screen.
        inputReady = false;

        try {
            switch (state) {
                case 0: {
                    if (logoImage == null) {
                        logoImage = Image.createImage("/logo.png");
                    }
                    if (sonyLogoImage == null) {
                        sonyLogoImage = Image.createImage("/sonylogo.png");
                    }
                    if (gluLogoImage == null) {
                        gluLogoImage = Image.createImage("/glu.png");
                    }
                    break;
                }
                case 1: {
                    // Intro frame N comes from start_0N.png; animStep 0 or below means the
                    // animation is over.
                    if (startAnim == null && animStep > 0) {
                        startAnim = Image.createImage("/start_0" + animStep + ".png");
                    }
                    if (titleLogo == null) {
                        titleLogo = Image.createImage("/logo2.png");
                    }
                    break;
                }
                // Main menu, language prompt and sound prompt share the same bar layout and
                // images.
                case 2:
                case 14:
                case 15: {
                    if (topBar == null) {
                        topBar = Image.createImage("/ScreenShot/basic.png");
                    }
                    if (bottomBar == null) {
                        bottomBar = Image.createImage("/ScreenShot/basic2.png");
                    }
                    if (menuBackground == null) {
                        menuBackground = Image.createImage("/Menu/title.png");
                    }
                    if (barMiddle == null) {
                        barMiddle = Image.createImage("/training/bar-middle.png");
                    }
                    // Cached for the map screen, which places its alarm row below the bar.
                    barHeight = barMiddle.getHeight();
                    if (arrowSprite == null) {
                        Image tempImg = Image.createImage("/training/arrows.png");
                        // arrows.png is a 2 by 2 sheet, so the sprite has four frames numbered row
                        // by row; frames 2 and 3 are drawn as the left and right arrows.
                        arrowSprite = new Sprite(tempImg, tempImg.getWidth() / 2, tempImg.getHeight() / 2);
                    }
                    // Only the main menu starts the menu music; the language and sound prompts
                    // stay silent.
                    if (state == 2) {
                        playMenuMusic();
                    }
                    break;
                }
                case 3: {
                    if (topBar == null) {
                        topBar = Image.createImage("/ScreenShot/basic.png");
                    }
                    if (bottomBar == null) {
                        bottomBar = Image.createImage("/ScreenShot/basic2.png");
                    }
                    if (backdrop == null) {
                        backdrop = Image.createImage("/ScreenShot/bg.png");
                    }
                    // selection still holds the travel choice from the main menu: 0 loads the
                    // training place, 1 the travel place plus the airplane, which starts three
                    // quarters across at the top of the content area.
                    if (placeImage == null) {
                        if (selection == 0) {
                            placeImage = Image.createImage("/ScreenShot/train-place.png");
                        } else if (selection == 1) {
                            placeImage = Image.createImage("/ScreenShot/travelplace.png");
                            Image tempImg = Image.createImage("/ScreenShot/airplane.png");
                            // Frame size equals the image size, so the airplane is a single-frame
                            // sprite.
                            airplaneSprite = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight());
                            airplaneSprite.setPosition(width * 3 / 4, GameState.contentY);
                        }
                    }
                    break;
                }
                case 4: {
                    if (barMiddle == null) {
                        barMiddle = Image.createImage("/training/bar-middle.png");
                    }
                    // barX is set once from the bar width; barY moves to the middle band here, and
                    // the alarm label baked below relies on that position.
                    if (GameState.barX == -1) {
                        GameState.setBarX(barMiddle.getWidth());
                    }
                    GameState.setBarY(GameState.middleBandY);
                    // The static map screen is baked once into cityImages[0]: top bar, three
                    // bands, bottom bar, map, right-aligned title, alarm label and soft-key
                    // labels. The fonts are pointed at the bake surface and back at gc afterwards;
                    // without the restore, later text would be drawn into the baked image.
                    if (cityImages[0] == null) {
                        offscreen = null;
                        offscreen = new OffscreenBuffer(width, height);
                        offscreen.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                        offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                        offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                        offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                        offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, height - GameState.bottomBarHeight);
                        offscreen.drawImageFromPath("/CitySite/mapBg.png", GameState.contentX, GameState.contentY);
                        titleFont.setGraphics(offscreen.getImage().getGraphics());
                        titleFont.setText(LocalizedStrings.selectCasinoTitle);
                        // Right-aligned: x = width - text width - margin. With width 240, text 100
                        // and margin 4 the title starts at 136.
                        titleFont.setPosition(width - titleFont.getTextWidth() - GameState.margin, 0);
                        titleFont.render();
                        font.setGraphics(offscreen.getImage().getGraphics());
                        font.setText(LocalizedStrings.alarmLevelLabel);
                        font.drawAt(LocalizedStrings.alarmLevelLabel, GameState.margin, GameState.barY + barHeight + GameState.margin);
                        font.render();
                        String leftLabel;
                        String rightLabel;
                        // Labels follow the mirrored setting so OK sits over the key that confirms
                        // after the soft-key swap in keyPressed.
                        if (mirrored) {
                            leftLabel = LocalizedStrings.exitButton;
                            rightLabel = LocalizedStrings.okButton;
                        } else {
                            leftLabel = LocalizedStrings.okButton;
                            rightLabel = LocalizedStrings.exitButton;
                        }
                        // Centres the label text vertically in the bottom bar, two pixels lower:
                        // bar 24 and text 12 give (24 - 12) / 2 + 2 = 8.
                        int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                        font.drawAt(leftLabel, GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                        font.setText(rightLabel);
                        font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                        font.render();
                        // The bake surface itself is kept as the map background.
                        cityImages[0] = offscreen.getImage();
                        offscreen = null;
                        titleFont.setGraphics(gc);
                        font.setGraphics(gc);
                    }
                    if (cityImages[4] == null) {
                        cityImages[4] = Image.createImage("/CitySite/casino1.png");
                    }
                    if (cityImages[5] == null) {
                        cityImages[5] = Image.createImage("/CitySite/casino2.png");
                    }
                    if (cityImages[6] == null) {
                        cityImages[6] = Image.createImage("/CitySite/casino3.png");
                    }
                    if (cityImages[7] == null) {
                        cityImages[7] = Image.createImage("/CitySite/casino4.png");
                    }
                    if (alarmSprite == null) {
                        Image tempImg = Image.createImage("/CitySite/alarm.png");
                        // alarm.png holds five frames stacked vertically; the frame shown is the
                        // casino's alarm level.
                        alarmSprite = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight() / 5);
                    }
                    if (arrowSprite == null) {
                        Image tempImg = Image.createImage("/training/arrows.png");
                        arrowSprite = new Sprite(tempImg, tempImg.getWidth() / 2, tempImg.getHeight() / 2);
                    }
                    break;
                }
                case 6: {
                    if (topBar == null) {
                        topBar = Image.createImage("/ScreenShot/basic.png");
                    }
                    if (bottomBar == null) {
                        bottomBar = Image.createImage("/ScreenShot/basic2.png");
                    }
                    if (backdrop == null) {
                        backdrop = Image.createImage("/ScreenShot/bg.png");
                    }
                    break;
                }
                case 8: {
                    // High score screen baked once into screenImg. The row at insertPos gets a red
                    // band instead of a name so the live name field can be painted on it; the
                    // other rows show stored names, and every row shows its score.
                    if (screenImg == null) {
                        offscreen = null;
                        offscreen = new OffscreenBuffer(width, height);
                        offscreen.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                        offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                        offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                        offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                        offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, height - GameState.bottomBarHeight);
                        titleFont.setGraphics(offscreen.getImage().getGraphics());
                        titleFont.setText(LocalizedStrings.blackListLabel);
                        titleFont.setPosition(width - titleFont.getTextWidth() - GameState.margin, 0);
                        titleFont.render();
                        Image tempImg = Image.createImage("/tvScreen.png");

                        tvWidth = tempImg.getWidth();
                        tvHeight = tempImg.getHeight();

                        // tvX is fixed once from the TV frame width; tvY is reset to the content
                        // top on every bake because the settings screen moves it.
                        if (GameState.tvX == -1) {
                            GameState.setTvX(tvWidth);
                        }
                        GameState.setTvY(GameState.contentY);

                        offscreen.drawImage(tempImg, GameState.tvX, GameState.tvY);

                        // Vertical gap that spreads five text rows over the TV height with six
                        // equal gaps: TV 200 and text 16 give (200 - 80) / 6 = 20, so row i starts
                        // at tvY + 20 + i * 36. A negative gap is clamped to 0.
                        int rows = (tvHeight - font.getTextHeight() * 5) / 6;
                        if (rows < 0) {
                            rows = 0;
                        }
                        font.setGraphics(offscreen.getImage().getGraphics());
                        for (int i = 0; i < 5; i++) {
                            if (i != insertPos) {
                                font.drawAt(highScoreNames[i], GameState.tvX + font.getTextHeight(), GameState.tvY + rows + i * (font.getTextHeight() + rows));
                            } else {
                                // highlight the row where the new name gets typed
                                offscreen.setColor(0xff0000);
                                // The band runs a pixel past both screen edges and starts half a
                                // gap above the row's text line.
                                offscreen.fillRect(-1, GameState.tvY + rows / 2 + i * (font.getTextHeight() + rows), width + 2, font.getTextHeight());
                            }
                            // Measures twelve W characters to get a fixed name-column width, so
                            // every score starts at the same x whatever the name.
                            font.setText("WWWWWWWWWWWW");
                            font.drawAt("$ " + scores[i], GameState.tvX + rows + font.getTextWidth(), GameState.tvY + rows + i * (font.getTextHeight() + rows));
                        }

                        String leftLabel;
                        String rightLabel;
                        // Labels are baked with the entry mode current at bake time; paint covers
                        // them with the back label once the name has been entered.
                        if (enteringName) {
                            if (mirrored) {
                                leftLabel = LocalizedStrings.clearButton;
                                rightLabel = LocalizedStrings.okButton;
                            } else {
                                leftLabel = LocalizedStrings.okButton;
                                rightLabel = LocalizedStrings.clearButton;
                            }
                        } else if (mirrored) {
                            leftLabel = LocalizedStrings.backButton;
                            rightLabel = LocalizedStrings.blankText;
                        } else {
                            leftLabel = LocalizedStrings.blankText;
                            rightLabel = LocalizedStrings.backButton;
                        }
                        int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                        font.drawAt(leftLabel, GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                        font.setText(rightLabel);
                        font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                        font.render();

                        screenImg = offscreen.getImage();
                        offscreen = null;
                        font.setGraphics(gc);
                        titleFont.setGraphics(gc);
                    }
                    // bottomBar is held apart from the baked image so paint can redraw the bar and
                    // its labels after name entry.
                    if (bottomBar == null) {
                        bottomBar = Image.createImage("/ScreenShot/basic2.png");
                    }
                    break;
                }
                case 9: {
                    if (topBar == null) {
                        topBar = Image.createImage("/ScreenShot/basic.png");
                    }
                    if (bottomBar == null) {
                        bottomBar = Image.createImage("/ScreenShot/basic2.png");
                    }
                    if (practiceBackgrounds[0] == null) {
                        practiceBackgrounds[0] = Image.createImage("/training/practice-bg_01.png");
                    }
                    if (practiceBackgrounds[1] == null) {
                        practiceBackgrounds[1] = Image.createImage("/training/practice-bg_02.png");
                    }
                    if (practiceBackgrounds[2] == null) {
                        practiceBackgrounds[2] = Image.createImage("/training/practice-bg_03.png");
                    }
                    if (tvScreen == null) {
                        tvScreen = Image.createImage("/tvScreen.png");
                    }
                    if (soundSprite == null) {
                        Image tempImg = Image.createImage("/Option/opt-sound.png");
                        // opt-sound.png holds four frames stacked vertically, one per sound level
                        // 0 to 3.
                        soundSprite = new Sprite(tempImg, tempImg.getWidth(), tempImg.getHeight() / 4);
                    }
                    if (arrowSprite == null) {
                        Image tempImg = Image.createImage("/training/arrows.png");
                        arrowSprite = new Sprite(tempImg, tempImg.getWidth() / 2, tempImg.getHeight() / 2);
                    }
                    break;
                }
                case 10: {
                    if (topBar == null) {
                        topBar = Image.createImage("/ScreenShot/basic.png");
                    }
                    if (bottomBar == null) {
                        bottomBar = Image.createImage("/ScreenShot/basic2.png");
                    }
                    if (practiceBackgrounds[0] == null) {
                        practiceBackgrounds[0] = Image.createImage("/training/practice-bg_01.png");
                    }
                    if (practiceBackgrounds[1] == null) {
                        practiceBackgrounds[1] = Image.createImage("/training/practice-bg_02.png");
                    }
                    if (practiceBackgrounds[2] == null) {
                        practiceBackgrounds[2] = Image.createImage("/training/practice-bg_03.png");
                    }
                    if (barMiddle == null) {
                        barMiddle = Image.createImage("/training/bar-middle.png");
                    }
                    if (table == null) {
                        table = Image.createImage("/Casino/tablething.png");
                    }
                    if (playersSprite == null) {
                        Image handImg = Image.createImage("/Casino/tablepeople.png");
                        // tablepeople.png is five frames side by side, one per seat.
                        playersSprite = new Sprite(handImg, handImg.getWidth() / 5, handImg.getHeight());
                    }
                    if (arrowSprite == null) {
                        Image tempImg = Image.createImage("/training/arrows.png");
                        arrowSprite = new Sprite(tempImg, tempImg.getWidth() / 2, tempImg.getHeight() / 2);
                    }
                    break;
                }
                case 11: {
                    // Help screen baked once. Its two arrows are drawn into the image and the
                    // arrow sprite is then dropped, while the page title and text are drawn live
                    // by paint.
                    if (screenImg == null) {
                        offscreen = null;
                        offscreen = new OffscreenBuffer(width, height);
                        offscreen.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                        offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                        offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                        offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                        offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, height - GameState.bottomBarHeight);
                        titleFont.setGraphics(offscreen.getImage().getGraphics());
                        titleFont.setText(LocalizedStrings.helpLabel);
                        titleFont.setPosition(width - titleFont.getTextWidth() - GameState.margin, 0);
                        titleFont.render();
                        Image tempImg = Image.createImage("/tvScreen.png");

                        tvWidth = tempImg.getWidth();
                        tvHeight = tempImg.getHeight();

                        if (GameState.tvX == -1) {
                            GameState.setTvX(tvWidth);
                        }
                        GameState.setTvY(GameState.contentY);

                        offscreen.drawImage(tempImg, GameState.tvX, GameState.tvY);

                        if (arrowSprite == null) {
                            Image arrowImg = Image.createImage("/training/arrows.png");
                            arrowSprite = new Sprite(arrowImg, arrowImg.getWidth() / 2, arrowImg.getHeight() / 2);
                        }
                        // arrowWidth is taken once from the sprite and reused for right-aligned
                        // arrows on every screen.
                        if (GameState.arrowWidth == -1) {
                            GameState.setArrowWidth(arrowSprite.getWidth());
                        }

                        // arrow left textbox
                        arrowSprite.setFrame(2);
                        // Left arrow at tvX + arrowInset; the right one mirrors it from the right
                        // edge at width - (tvX + arrowInset + arrowWidth).
                        arrowSprite.setPosition(GameState.tvX + GameState.arrowInset,
                                GameState.tvY + GameState.arrowInset);
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                        // arrow right textbox
                        arrowSprite.setFrame(3);
                        arrowSprite.setPosition(width - (GameState.tvX + GameState.arrowInset + GameState.arrowWidth),
                                GameState.tvY + GameState.arrowInset);
                        arrowSprite.paint(offscreen.getImage().getGraphics());

                        // The arrows now live in screenImg, so the sprite is released.
                        arrowSprite = null;

                        String leftLabel;
                        String rightLabel;
                        font.setGraphics(offscreen.getImage().getGraphics());
                        if (mirrored) {
                            leftLabel = LocalizedStrings.backButton;
                            rightLabel = LocalizedStrings.blankText;
                        } else {
                            leftLabel = LocalizedStrings.blankText;
                            rightLabel = LocalizedStrings.backButton;

                        }

                        int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                        font.drawAt(leftLabel, GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                        font.setText(rightLabel);
                        font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                        font.render();

                        screenImg = offscreen.getImage();
                        offscreen = null;
                        font.setGraphics(gc);
                        titleFont.setGraphics(gc);
                    }
                    break;
                }
                // About page: same baked layout as help but without arrows; the credits text is
                // wrapped live by the caller after this returns.
                case 12: {
                    if (screenImg == null) {
                        offscreen = null;
                        offscreen = new OffscreenBuffer(width, height);
                        offscreen.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                        offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                        offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                        offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                        offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, height - GameState.bottomBarHeight);
                        titleFont.setGraphics(offscreen.getImage().getGraphics());
                        titleFont.setText(LocalizedStrings.aboutTitle);
                        titleFont.setPosition(width - titleFont.getTextWidth() - GameState.margin, 0);
                        titleFont.render();
                        Image tempImg = Image.createImage("/tvScreen.png");

                        tvWidth = tempImg.getWidth();
                        tvHeight = tempImg.getHeight();

                        if (GameState.tvX == -1) {
                            GameState.setTvX(tvWidth);
                        }
                        GameState.setTvY(GameState.contentY);

                        offscreen.drawImage(tempImg, GameState.tvX, GameState.tvY);

                        String leftLabel;
                        String rightLabel;
                        font.setGraphics(offscreen.getImage().getGraphics());
                        if (mirrored) {
                            leftLabel = LocalizedStrings.backButton;
                            rightLabel = LocalizedStrings.blankText;
                        } else {
                            leftLabel = LocalizedStrings.blankText;
                            rightLabel = LocalizedStrings.backButton;

                        }
                        int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                        font.drawAt(leftLabel, GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                        font.setText(rightLabel);
                        font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                        font.render();

                        screenImg = offscreen.getImage();
                        offscreen = null;
                        font.setGraphics(gc);
                        titleFont.setGraphics(gc);
                    }
                    break;
                }
                // Extra page reached from the menu when Config.wapMenu is not empty; same layout,
                // titled with that string.
                case 99: {
                    if (screenImg == null) {
                        offscreen = null;
                        offscreen = new OffscreenBuffer(width, height);
                        offscreen.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                        offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                        offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                        offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                        offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, height - GameState.bottomBarHeight);
                        titleFont.setGraphics(offscreen.getImage().getGraphics());
                        titleFont.setText(Config.wapMenu);
                        titleFont.setPosition(width - titleFont.getTextWidth() - GameState.margin, 0);
                        titleFont.render();
                        Image tempImg = Image.createImage("/tvScreen.png");

                        tvWidth = tempImg.getWidth();
                        tvHeight = tempImg.getHeight();

                        if (GameState.tvX == -1) {
                            GameState.setTvX(tvWidth);
                        }
                        GameState.setTvY(GameState.contentY);

                        offscreen.drawImage(tempImg, GameState.tvX, GameState.tvY);

                        String leftLabel;
                        String rightLabel;
                        font.setGraphics(offscreen.getImage().getGraphics());
                        if (mirrored) {
                            leftLabel = LocalizedStrings.backButton;
                            rightLabel = LocalizedStrings.blankText;
                        } else {
                            leftLabel = LocalizedStrings.blankText;
                            rightLabel = LocalizedStrings.backButton;

                        }
                        int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                        font.drawAt(leftLabel, GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                        font.setText(rightLabel);
                        font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                        font.render();

                        screenImg = offscreen.getImage();
                        offscreen = null;
                        font.setGraphics(gc);
                        titleFont.setGraphics(gc);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (IOException e) {
            // Any missing resource aborts with a RuntimeException rather than leaving a
            // half-loaded screen.
            throw new RuntimeException("GameCanvas::preLoadImg() failed");
        }
        // Runs on every screen change while the sound sprite is held, resetting its position and
        // its frame to soundLevel.
        if (soundSprite != null) {
            soundSprite.setPosition(150, 170);
            soundSprite.setFrame(soundLevel);
        }
        loading = false;
        // Assigned last, so the state-specific code in run and paint only switches over once the
        // images exist.
        this.state = state;
    }

    /**
     * Advances image-based animations. On the intro it loads the frame chosen by animStep after
     * unloadScreenImages dropped the previous one; on the escape ending it builds endSprite on the
     * first call and steps it one frame per later call, stopping on the last frame.
     */
    private void loadAnimations() {
        loading = true;
        try {
            switch (state) {
                case 1: {
                    // When animStep has become -1 only the title logo reloads.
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
                    if (selection == 2) {
                        // Variant 0 is cut into five frames and variants 1 and 2 into four, each
                        // frame being the full width and a fifth or a quarter of the height.
                        switch (endVariant) {
                            case 0:
                                if (endSprite == null) {
                                    endSprite = new Sprite(endImage, endImage.getWidth(), endImage.getHeight() / 5);
                                    endSprite.setFrame(0);
                                    endSprite.setPosition(GameState.contentX, GameState.contentY);
                                    // The sheet now lives in the sprite; paint draws the sprite
                                    // from here on.
                                    endImage = null;
                                } else {
                                    // Stops on the last frame: with five frames it advances while
                                    // the frame is 0 to 3 and then holds frame 4.
                                    if ((endSprite.getFrame() + 1) != endSprite.getRawFrameCount()) {
                                        endSprite.nextFrame();
                                    }
                                }
                                break;
                            case 1:
                                if (endSprite == null) {
                                    endSprite = new Sprite(endImage, endImage.getWidth(), endImage.getHeight() / 4);
                                    endSprite.setFrame(0);
                                    endSprite.setPosition(GameState.contentX, GameState.contentY);
                                    endImage = null;
                                } else {
                                    if ((endSprite.getFrame() + 1) != endSprite.getRawFrameCount()) {
                                        endSprite.nextFrame();
                                    }
                                }
                                break;
                            case 2:
                                if (endSprite == null) {
                                    endSprite = new Sprite(endImage, endImage.getWidth(), endImage.getHeight() / 4);
                                    endSprite.setFrame(0);
                                    endSprite.setPosition(GameState.contentX, GameState.contentY);
                                    endImage = null;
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
        } catch (IOException e) {
            throw new RuntimeException("GameCanvas::loadAnimations() failed");
        }

        loading = false;
    }

    /**
     * Drops the images held by the screen in state, so it has to run before preLoadImg changes
     * state. Leaving the casino also copies its chips into chips before the Casino is released,
     * and leaving the main menu releases introFont.
     */
    private void unloadScreenImages() {
        // *** MEMORY RESET ***
        switch (state) {
            case 0:
                if (logoImage != null) {
                    logoImage = null;
                }
                if (sonyLogoImage != null) {
                    sonyLogoImage = null;
                }
                if (gluLogoImage != null) {
                    gluLogoImage = null;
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
                if (topBar != null) {
                    topBar = null;
                }
                if (bottomBar != null) {
                    bottomBar = null;
                }
                if (menuBackground != null) {
                    menuBackground = null;
                }
                if (barMiddle != null) {
                    barMiddle = null;
                }
                if (arrowSprite != null) {
                    arrowSprite = null;
                }
                // introFont is created only on the first paint, so this release is final.
                if (introFont != null) {
                    introFont.release();
                    introFont = null;
                }
                break;
            case 3:
                if (topBar != null) {
                    topBar = null;
                }
                if (bottomBar != null) {
                    bottomBar = null;
                }
                if (backdrop != null) {
                    backdrop = null;
                }
                if (placeImage != null) {
                    placeImage = null;
                }
                if (airplaneSprite != null) {
                    airplaneSprite = null;
                }
                break;
            case 4:
                for (int i = 0; i < 8; i++) {
                    if (cityImages[i] != null) {
                        cityImages[i] = null;
                    }
                }
                if (barMiddle != null) {
                    barMiddle = null;
                }
                if (alarmSprite != null) {
                    alarmSprite = null;
                }
                if (arrowSprite != null) {
                    arrowSprite = null;
                }
                break;
            // Keeps the bankroll before the Casino is released, so the next table or the end scene
            // uses it.
            case 5:
                if (casino != null) {
                    chips = casino.getChips();
                    casino.release();
                    casino = null;
                }
                break;
            case 6:
                if (topBar != null) {
                    topBar = null;
                }
                if (bottomBar != null) {
                    bottomBar = null;
                }
                if (backdrop != null) {
                    backdrop = null;
                }
                if (endImage != null) {
                    endImage = null;
                }
                if (endSprite != null) {
                    endSprite = null;
                }
                break;
            case 8:
                if (topBar != null) {
                    topBar = null;
                }
                if (bottomBar != null) {
                    bottomBar = null;
                }
                for (int i = 0; i < 3; i++) {
                    if (practiceBackgrounds[i] != null) {
                        practiceBackgrounds[i] = null;
                    }
                }
                if (screenImg != null) {
                    screenImg = null;
                }
                break;
            case 9:
                if (topBar != null) {
                    topBar = null;
                }
                if (bottomBar != null) {
                    bottomBar = null;
                }
                for (int i = 0; i < 3; i++) {
                    if (practiceBackgrounds[i] != null) {
                        practiceBackgrounds[i] = null;
                    }
                }
                if (tvScreen != null) {
                    tvScreen = null;
                }
                if (soundSprite != null) {
                    soundSprite = null;
                }
                break;
            case 10:
                if (topBar != null) {
                    topBar = null;
                }
                if (bottomBar != null) {
                    bottomBar = null;
                }
                for (int i = 0; i < 3; i++) {
                    if (practiceBackgrounds[i] != null) {
                        practiceBackgrounds[i] = null;
                    }
                }
                if (table != null) {
                    table = null;
                }
                if (barMiddle != null) {
                    barMiddle = null;
                }
                if (playersSprite != null) {
                    playersSprite = null;
                }
                if (arrowSprite != null) {
                    arrowSprite = null;
                }
                break;
            case 11:
                if (screenImg != null) {
                    screenImg = null;
                }
                if (arrowSprite != null) {
                    arrowSprite = null;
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
        // Hint to collect the images just dropped before the next screen loads.
        System.gc();
    }

    /**
     * Writes all three stores: names to records 1 to 5 in rank order, then the score array and the
     * options array.
     */
    private void saveAllData() {
        // 1. save high score names
        for (int i = 0; i < highScoreNames.length; i++) {
            nameStore.writeString(highScoreNames[i], i + 1);
        }
        // 2. save money records
        moneyStore.saveArray(scores);
        // 3. save option selection
        optionStore.saveArray(options);
    }

    /* read the ranking and option data from the record stores */
    private void loadAllData() {
        // Reads names from records 1 to n of nameStore, scores from moneyStore and options from
        // optionStore, then applies the options: options[0] becomes soundLevel and options[1] == 1
        // turns mirroring on.
        int nameCount = 5;
        for (int i = 0; i < nameCount; i++) {
            // 1. about high score names
            String names[] = new String[nameStore.getRecordCount()];
            for (int j = 0; j < names.length; j++) {
                names[j] = nameStore.readRecord(j + 1);
            }
            highScoreNames = names;
        }
        // 2. about money records
        scores = moneyStore.loadArray();

        // 3. about option selection
        options = optionStore.loadArray();
        soundLevel = options[0];
        if (options[1] == 1) {
            mirrored = true;
        } else {
            mirrored = false;
        }
    }

    // scene managing

    /* enter casino */
    public final void enterCasino() {
        // Map screen: the cursor starts on the first casino, the map loads and the city music
        // starts, which keeps playing through the table choice.
        unloadScreenImages();

        selection = 0;

        preLoadImg(4);
        playCityMusic();
    }

    /* enter lobby */
    public final void enterLobby() {
        // Table choice for selectedCasino; the cursor starts on one player.
        unloadScreenImages();

        selection = 0;

        preLoadImg(10);
    }

    /**
     * Starts play at selectedCasino: releases any previous Casino, updates the alarms, and either
     * ends the run with the busted scene or creates a Casino with the carried bankroll.
     */
    private void enterTable() {
        unloadScreenImages();

        if (casino != null) {

            chips = casino.getChips();
            casino.release();
            casino = null;
        }

        // The chosen casino's alarm rises by one up to 5, and every other casino cools down by one
        // to no less than 0. Choosing casino 0 five times in a row from all zeros takes it through
        // 1, 2, 3, 4, 5.
        for (int i = 0; i < 4; i++) {
            if (i == selectedCasino) {
                alarmLevels[i]++;
                if (alarmLevels[i] > 5) {
                    alarmLevels[i]--;
                }
            } else {
                alarmLevels[i]--;
                if (alarmLevels[i] < 0) {
                    alarmLevels[i] = 0;
                }
            }
        }
        // choosing the same casino too often ends the game with the busted scene
        if (lastCasino == selectedCasino && alarmLevels[selectedCasino] == 5) {
            // On the busted path the level drops back to 4, selection 1 picks the busted ending
            // and lastCasino stays unchanged.
            alarmLevels[selectedCasino]--;
            selection = 1;
            initEndScene();
            preLoadImg(6);
            return;
        }
        // Only a table actually played counts as the last casino.
        lastCasino = selectedCasino;
        casino = new Casino(this, gc, selectedCasino);
        // The round is started with the chosen player count, then the carried bankroll is applied.
        casino.startRound(tablePlayers);

        // First table since the menu: start with 1000 chips, the amount finishRound later compares
        // against.
        if (chips == -1) {
            chips = 1000;
        }
        casino.setChips(chips);
        // Table play ticks twice per second.
        this.fps = 2;

        casino.setSoundState(soundLevel);

        selection = 0;
        preLoadImg(5);
    }

    /**
     * Ranks the carried bankroll into the top five and opens the score screen. Walking from the
     * last rank up, each score not above chips moves down one place and chips takes its slot; the
     * walk stops at the first higher score. Scores 5000, 3000, 2000, 1500, 1000 with chips 2500
     * become 5000, 3000, 2500, 2000, 1500 with insertPos 2. Equal scores are passed, so a tie
     * ranks above the older entry.
     */
    private void recordScore() {
        unloadScreenImages();
        int placed = 0;
        if (chips != -1) {
            for (int rank = scores.length - 1; rank >= 0; rank--) {
                if (chips < scores[rank]) {
                    break;
                }
                // The last entry has nowhere to move and falls off the list.
                if (rank != scores.length - 1) {
                    scores[rank + 1] = scores[rank];
                    highScoreNames[rank + 1] = highScoreNames[rank];
                }
                scores[rank] = chips;
                placed = 1;
                insertPos = rank;
            }
            // A placed score opens a hidden InputField and starts entry; paint moves it onto the
            // insertPos row.
            if (placed == 1) {
                enteringName = true;
                nameField = new InputField(this, gc, "name", 0, 0, 2, 100, 8);
                nameField.setPosition(0, 0);
                nameField.setText("");
                nameField.setVisible(false);
                nameField.begin();
            } else {
                // Nothing placed: clear the entry state and any old field.
                insertPos = -1;
                enteringName = false;
                if (nameField != null) {
                    nameField.finish();
                    nameField = null;
                }
            }
        }
        else {
            insertPos = -1;
        }
        // The hint text only shows when a name field exists.
        if (nameField != null) {
            scrollOffset = 0;
            pageText = LocalizedStrings.highScoreHint;
        }
        // Placeholder names saved in any of the listed languages are replaced by the current
        // language's placeholder, so unnamed rows follow a language change.
        for (int i = 0; i < 5; i++) {
            if (highScoreNames[i].equals("Unknown") || highScoreNames[i].equals("Inconnu") || highScoreNames[i].equals("Unbekannt") || highScoreNames[i].equals("Sconosciuto") || highScoreNames[i].equals("Desconocido") || highScoreNames[i].equals("Desconhecido")) {
                highScoreNames[i] = LocalizedStrings.unknownValue;
            }
        }
        preLoadImg(8);
    }

    /**
     * Ends the application: stops the loop, stops the music of the current screen, drops every
     * image, releases fonts, scene objects and music players, then asks the MIDlet to exit.
     */
    public final void releaseResources() {
        // *** release everything and exit ***
        threadPaused = true;
        threadRun = false;
        // Which track is stopped depends on the screen: the menu track for states 2 and 7, the
        // city track for 4 and 10.
        if (state == 2 || state == 7) {
            stopMenuMusic();
        } else if (state == 4 || state == 10) {
            stopCityMusic();
        }
        drawEnabled = false;
        if (bufferImage != null) bufferImage = null;
        if (bufferSprite != null) bufferSprite = null;
        if (gc != null) gc = null;
        if (logoImage != null) logoImage = null;
        if (sonyLogoImage != null) sonyLogoImage = null;
        if (titleLogo != null) titleLogo = null;
        if (menuBackground != null) menuBackground = null;
        if (barMiddle != null) barMiddle = null;
        if (screenImg != null) screenImg = null;
        if (tvScreen != null) tvScreen = null;
        if (topBar != null) topBar = null;
        if (bottomBar != null) bottomBar = null;
        if (backdrop != null) backdrop = null;
        if (practiceBackgrounds[0] != null) practiceBackgrounds[0] = null;
        if (practiceBackgrounds[1] != null) practiceBackgrounds[1] = null;
        if (practiceBackgrounds[2] != null) practiceBackgrounds[2] = null;
        if (table != null) table = null;
        if (playersSprite != null) playersSprite = null;
        if (startAnim != null) startAnim = null;
        if (placeImage != null) placeImage = null;
        if (endImage != null) endImage = null;
        if (airplaneSprite != null) airplaneSprite = null;
        if (soundSprite != null) soundSprite = null;
        if (alarmSprite != null) alarmSprite = null;
        if (endSprite != null) endSprite = null;
        if (arrowSprite != null) arrowSprite = null;
        for (int i = 0; i < cityImages.length; i++) {
            cityImages[i] = null;
        }
        if (casino != null) {
            casino.release();
            casino = null;
        }
        if (training != null) {
            training.release();
            training = null;
        }
        if (introFont != null) {
            introFont.release();
            introFont = null;
        }
        if (titleFont != null) {
            titleFont.release();
            titleFont = null;
        }
        if (font != null) {
            font.release();
            font = null;
        }
        if (nameField != null) {
            nameField = null;
        }
        // Any player still held, such as the settings sample, is released here.
        for (int i = 0; i < musicTracks.length; i++) {
            if (musicTracks[i] != null) {
                musicTracks[i].release();
                musicTracks[i] = null;
            }
        }
        // Exit is requested last, after everything above has been released.
        midlet.exit();
    }

    /**
     * Sets the loop rate; run sleeps 1000 / fps ms after each tick, or 10 ms when it is 0.
     */
    public final void setFps(int fps) {
        this.fps = fps;
    }

    /**
     * Game loop: each pass waits until at least 10 ms have passed since the previous one, treats a
     * gap longer than pauseTime as a suspend, and when not paused runs the current screen's tick,
     * sleeps for the frame time and repaints synchronously.
     */
    public final void run() {
        while (threadRun) {
            // The busy wait below keeps at least 10 ms between passes even while paused; elapsed
            // is the real time since the last pass.
            long timeNow;
            long elapsed;
            while ((elapsed = (timeNow = System.currentTimeMillis()) - lastRun) < 10) ;
            lastRun = timeNow;
            // a long gap between frames means the device was suspended
            if (pauseTime > 0 && elapsed > pauseTime) {
                // hideNotify followed by showNotify leaves resumePending set, so the game comes
                // back on the paused prompt with the loop stopped until the player resumes; with
                // Config.ignoreNotify both calls do nothing.
                hideNotify();
                showNotify();
            }
            if (!threadPaused) {
                try {
                    switch (this.state) {
                        case 0:
                            // logo screens
                            fps = 20;
                            // The 120 ticks set on the first paint last about six seconds at 20
                            // fps; at zero the intro starts on frame 1 with the intro text wrapped
                            // below the title logo.
                            if (--logoTimer == 0) {
                                unloadScreenImages();
                                counter = 0;
                                animStep = 1;
                                selection = 0;
                                preLoadImg(1);
                                scrollOffset = 0;
                                pageText = LocalizedStrings.introText;
                                // The text area starts two pixels under the title logo and ends
                                // above the bottom bar.
                                introFont.drawWrapped(pageText, GameState.margin, GameState.contentY + titleLogo.getHeight() + 2, width - 2 * GameState.margin, height - GameState.contentY - titleLogo.getHeight() - 2 - GameState.bottomBarHeight);
                            }
                            break;
                        case 1:
                            // intro animation
                            this.fps = 20;
                            introFont.tick();
                            if (animStep > 0) {
                                // Every 8 ticks (about 0.4 s at 20 fps) the previous frame image
                                // is dropped and the next loaded; after frame 8 animStep becomes
                                // -1 and the last loadAnimations reloads only the title logo.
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
                            if (selection == 1) {
                                // The airplane moves in five equal steps from three quarters
                                // across at the content top towards width / 8. Multiplying by 1000
                                // before dividing by 5 limits integer rounding: with width 240 the
                                // x range is 180 to 30, and counter 2 gives 180 + (-150 * 1000 / 5
                                // * 2) / 1000 = 120.
                                int startX = width * 3 / 4;
                                int startY = GameState.contentY;
                                int endX = width / 8;
                                int endY = 0;
                                if (placeImage != null) {
                                    endY = GameState.contentX + placeImage.getWidth() / 2;
                                }
                                if (airplaneSprite != null) {
                                    airplaneSprite.setPosition(startX + (endX - startX) * 1000 / 5 * counter / 1000, startY + (endY - startY) * 1000 / 5 * counter / 1000);
                                }
                                // counter is used before it is advanced and is held at 5, so the
                                // plane stays at its end point.
                                if (++counter > 5) {
                                    counter = 5;
                                }
                            }
                            break;
                        case 5:
                            // play in casino
                            if (casino != null) {
                                casino.update();
                            }
                            break;
                        case 6:
                            // end scene
                            switch (selection) {
                                // Only the escape ending animates; at the 1 fps set by finishRound
                                // it shows one new frame per second.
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
                            if (nameField != null) {
                                nameField.tick();
                            }
                            break;
                        default:
                            fps = 20;
                            break;
                    }
                    // fps 0 would divide by zero, so it falls back to a 10 ms sleep.
                    if (this.fps != 0) {
                        Thread.sleep(1000 / this.fps);
                    } else {
                        Thread.sleep(10);
                    }
                } catch (Exception e) {
                    // An exception from a screen's tick or from the sleep, such as an interrupt,
                    // ends the thread.
                    return;
                }
                try {
                    // serviceRepaints waits for paint to finish, so this thread never starts the
                    // next tick while a frame is still being drawn.
                    repaint();
                    serviceRepaints();
                } catch (Exception e) {
                    throw new RuntimeException("GameCanvas::run() failed (4)");
                }
            } // end if()
        } // end while()
    } // end run()

    // overwritten event handlers

    /* key event handler */
    public final void keyPressed(int keyCode) {
        // Presses less than 100 ms after the last accepted one are dropped as repeats.
        keyTimeNow = System.currentTimeMillis();
        if (keyTimeNow - lastKeyTime < 100) {
            return;
        }
        lastKeyTime = keyTimeNow;

        int key = keyCode;

        // With mirroring the two soft keys swap roles, and every handler below tests the swapped
        // key.
        if (mirrored) {
            if (key == KeyCodes.leftKey) {
                key = KeyCodes.rightKey;
            } else if (key == KeyCodes.rightKey) {
                key = KeyCodes.leftKey;
            }
        }
        // On the paused prompt only the right soft key, 5 or select resume; titleFont is pointed
        // back at gc because paint aimed it at the screen Graphics for the prompt.
        if (resumePending) {
            if (key == KeyCodes.rightKey || key == KEY_NUM5 || key == KeyCodes.selectKey) {
                resumePending = false;
                titleFont.setGraphics(gc);
                resumeMusic();
            }
            return;
        }

        // Keys are ignored while a screen loads and until it has been painted once.
        if (!loading && inputReady) {
            switch (state) {
                // Intro: 2 and code -1 scroll back, 8 and -2 forward, and the right soft key goes
                // to the menu. Select, 5 or left first calls skip while the text is unfinished,
                // then shows the quote page (selection -1), then opens the menu.
                case 1: {
                    // intro text
                    if (key == KEY_NUM2 || key == -1) {
                        scrollOffset -= introFont.getScrollStep();
                    } else if (key == KEY_NUM8 || key == -2) {
                        scrollOffset += introFont.getScrollStep();
                    } else if (key == KeyCodes.rightKey) {
                        selection = 0;
                        unloadScreenImages();
                        preLoadImg(2);
                    } else if (key == KeyCodes.selectKey || key == KEY_NUM5 || key == KeyCodes.leftKey) {
                        if (!introFont.isFinished()) {
                            introFont.skip();
                        } else {
                            if (selection != -1) {
                                selection = -1;
                                scrollOffset = 0;
                                pageText = LocalizedStrings.vegasQuote;
                                introFont.drawWrapped(pageText, GameState.margin, GameState.contentY + titleLogo.getHeight() + 2, width - 2 * GameState.margin, height - GameState.contentY - titleLogo.getHeight() - 2 - GameState.bottomBarHeight);
                            } else {
                                selection = 0;
                                unloadScreenImages();
                                preLoadImg(2);
                            }
                        }
                    }
                    break;
                }
                // Main menu with seven entries, or eight when Config.wapMenu is non-empty, which
                // puts the extra page at 6 and moves exit to 7. Left and right wrap around, so
                // left from 0 lands on 7 or 6.
                case 2: {
                    // main menu
                    if (key == -3 || key == KEY_NUM4) {
                        if (!confirmingExit) {
                            if (--selection < 0) {
                                if (!Config.wapMenu.equals("")) {
                                    selection = 7;
                                } else {
                                    selection = 6;
                                }
                            }
                        }
                    } else if (key == -4 || key == KEY_NUM6) {
                        if (!confirmingExit) {
                            if (!Config.wapMenu.equals("")) {
                                if (++selection >= 8) {
                                    selection = 0;
                                }
                            } else if (++selection >= 7) {
                                selection = 0;
                            }
                        }
                    } else if (key == KeyCodes.selectKey || key == KEY_NUM5 || key == KeyCodes.leftKey) {

                        // Leaving the menu drops its images and music, except on the exit entry,
                        // where the menu stays on screen for the confirmation.
                        if (!Config.wapMenu.equals("")) {
                            if (selection != 7) {
                                unloadScreenImages();
                                stopMenuMusic();
                            }
                        } else if (selection != 6) {
                            unloadScreenImages();
                            stopMenuMusic();
                        }
                        switch (selection) {
                            case 0:
                            case 1: {
                                // Travel screen: the cursor value 0 or 1 is kept and read by
                                // preLoadImg(3) to pick training or travel.
                                counter = 0;
                                scrollOffset = 0;
                                if (selection == 0) {
                                    pageText = LocalizedStrings.classRoomTagline;
                                } else if (selection == 1) {
                                    pageText = LocalizedStrings.showTimeTagline;
                                }
                                preLoadImg(3);
                                break;
                            }
                            case 2: {
                                // chips is -1 whenever the menu is shown, so from here recordScore
                                // only lists the scores.
                                recordScore();
                                break;
                            }
                            case 3: {
                                selection = 0;
                                preLoadImg(9);
                                break;
                            }
                            case 4: {
                                selection = 0;
                                scrollOffset = 0;
                                // preLoadImg(11) runs first because it sets tvX, tvY and tvHeight,
                                // from which the wrap area below is computed.
                                preLoadImg(11);
                                pageText = LocalizedStrings.introText;
                                font.drawWrapped(pageText, GameState.tvX + font.getTextHeight(), GameState.tvY + GameState.arrowInset + titleFont.getTextHeight(), width - 2 * (GameState.tvX + font.getTextHeight()), tvHeight - GameState.arrowInset - 2 * titleFont.getTextHeight());
                                break;
                            }
                            case 5: {
                                selection = 0;
                                scrollOffset = 0;
                                preLoadImg(12);
                                // Credits page: title text, the version from the MIDlet property,
                                // then the credits text.
                                pageText = LocalizedStrings.appTitle + appVersion + LocalizedStrings.creditsText;
                                font.drawWrapped(pageText, GameState.tvX + font.getTextHeight(), GameState.tvY + GameState.arrowInset + titleFont.getTextHeight(), width - 2 * (GameState.tvX + font.getTextHeight()), tvHeight - GameState.arrowInset - 2 * titleFont.getTextHeight());
                                break;
                            }
                            case 6: {
                                if (!Config.wapMenu.equals("")) {
                                    // With Config.wapPush the URL is requested from the platform
                                    // and the game exits. Otherwise preLoadImg(99) bakes the extra
                                    // page and preLoadImg(12) leaves state at 12, keeping that
                                    // image because screenImg is already set.
                                    if (Config.wapPush) {
                                        openUrl(Config.upsellUrl);
                                        releaseResources();
                                    } else {
                                        selection = 0;
                                        scrollOffset = 0;
                                        preLoadImg(99);
                                        preLoadImg(12);
                                        pageText = Config.wapText;
                                        font.drawWrapped(pageText, GameState.tvX + font.getTextHeight(), GameState.tvY + GameState.arrowInset + titleFont.getTextHeight(), width - 2 * (GameState.tvX + font.getTextHeight()), tvHeight - GameState.arrowInset - 2 * titleFont.getTextHeight());
                                    }
                                } else {
                                    // Exit needs two selects: the first only switches the bar to
                                    // the confirmation prompt.
                                    if (confirmingExit) {
                                        releaseResources();
                                    } else {
                                        confirmingExit = true;
                                    }
                                }
                                break;
                            }
                            case 7: {
                                if (confirmingExit) {
                                    releaseResources();
                                } else {
                                    confirmingExit = true;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    } else if (key == KeyCodes.rightKey) {
                        if (confirmingExit) {
                            confirmingExit = false;
                        }
                    }
                    break;
                }
                // Travel description: select, 5 or left starts training (selection 0) in state 7
                // at 20 fps or opens the casino map (selection 1); the right soft key returns to
                // the menu.
                case 3: {
                    // place description
                    if (key == KEY_NUM2 || key == -1) {
                        scrollOffset -= font.getScrollStep();
                    } else if (key == KEY_NUM8 || key == -2) {
                        scrollOffset += font.getScrollStep();
                    } else if (key == KeyCodes.selectKey || key == KEY_NUM5 || key == KeyCodes.leftKey) {
                        unloadScreenImages();
                        scrollOffset = 0;
                        if (selection == 0) {
                            unloadScreenImages();
                            if (training != null) {
                                training.release();
                                training = null;
                            }
                            // Any old training scene is released first so only one exists.
                            training = new TrainingScreen(gc, this);
                            this.fps = 20;
                            training.setSoundOption(soundLevel);
                            preLoadImg(7);
                        } else if (selection == 1) {
                            enterCasino();
                        }
                    } else if (key == KeyCodes.rightKey) {
                        goToMainMenu();
                    }
                    break;
                }
                // Casino map: left and right cycle the four casinos and select opens the table
                // choice for it. The right soft key leaves straight to the menu before any round,
                // otherwise to the end scene judged on the carried chips.
                case 4: {
                    // choose a casino
                    if (key == -1 || key == KEY_NUM2) {
                        scrollOffset -= font.getScrollStep();
                    } else if (key == -2 || key == KEY_NUM8) {
                        scrollOffset += font.getScrollStep();
                    } else if (key == -3 || key == KEY_NUM4) {
                        if (--selection < 0) {
                            selection = 3;
                        }
                    } else if (key == -4 || key == KEY_NUM6) {
                        if (++selection >= 4) {
                            selection = 0;
                        }
                    } else if (key == KeyCodes.selectKey || key == KEY_NUM5 || key == KeyCodes.leftKey) {
                        selectedCasino = selection;
                        enterLobby();
                    } else if (key == KeyCodes.rightKey) {
                        stopCityMusic();
                        if (chips == -1) {
                            goToMainMenu();
                        } else {
                            finishRound(chips);
                        }
                    }
                    break;
                }
                // Every key goes to the Casino during play; enterTable creates it before state 5
                // is set.
                case 5:
                    // play in casino
                    casino.handleKey(key);
                    break;
                // End scene: select, 5 or the right soft key ranks the bankroll and opens the high
                // score screen.
                case 6: {
                    // end scene
                    if (key == KEY_NUM2 || key == -1) {
                        scrollOffset -= font.getScrollStep();
                    } else if (key == KEY_NUM8 || key == -2) {
                        scrollOffset += font.getScrollStep();
                    } else if (key == KeyCodes.selectKey || key == KEY_NUM5 || key == KeyCodes.rightKey) {
                        selection = 0;
                        unloadScreenImages();
                        this.fps = 20;
                        recordScore();
                    }
                    break;
                }
                case 7:
                    // in training screen
                    if (training != null) training.handleKey(key);
                    break;
                // High scores. With a name field, codes -1 and -2 always scroll but 2 and 8 only
                // scroll when not typing, since while typing each key is also passed to the field.
                // Select or left confirms the name and saves all stores; the right soft key leaves
                // only once the name is done.
                case 8: {
                    // high scores, name input
                    if (nameField != null) {
                        if (key == -1 || key == KEY_NUM2) {
                            if (key == -1) {
                                scrollOffset -= font.getScrollStep();
                            } else if (!enteringName && key == KEY_NUM2) {
                                scrollOffset -= font.getScrollStep();
                            }
                        } else if (key == -2 || key == KEY_NUM8) {
                            if (key == -2) {
                                scrollOffset += font.getScrollStep();
                            } else if (!enteringName && key == KEY_NUM8) {
                                scrollOffset += font.getScrollStep();
                            }
                        } else if (key == KeyCodes.selectKey || key == KeyCodes.leftKey) {
                            if (enteringName) {
                                enteringName = false;
                                nameField.finish();
                                // An empty entry is stored as the localized placeholder so the row
                                // never shows blank.
                                if (nameField.getText().toString().equals("")) {
                                    nameField.setText(LocalizedStrings.unknownValue);
                                }
                                // The new name replaces the name recordScore left at insertPos,
                                // which belongs to the entry shifted down.
                                highScoreNames[insertPos] = nameField.getText().toString();
                                saveAllData();
                            }
                        } else if (key == KeyCodes.rightKey) {
                            if (!enteringName) {
                                if (nameField != null) {
                                    nameField = null;
                                }
                                goToMainMenu();
                            }
                        }
                        // Checked after the branches above, so the key that confirms the name is
                        // not passed to the field.
                        if (enteringName) {
                            nameField.keyPressed(key);
                        }
                    } else {
                        // No new entry: the list only scrolls and the right soft key returns to
                        // the menu.
                        if (key == -1 || key == KEY_NUM2) {
                            if (key == -1) {
                                scrollOffset -= font.getScrollStep();
                            } else if (!enteringName && key == KEY_NUM2) {
                                scrollOffset -= font.getScrollStep();
                            }
                        } else if (key == -2 || key == KEY_NUM8) {
                            if (key == -2) {
                                scrollOffset += font.getScrollStep();
                            } else if (!enteringName && key == KEY_NUM8) {
                                scrollOffset += font.getScrollStep();
                            }
                        } else if (key == KeyCodes.rightKey) {
                            goToMainMenu();
                        }
                    }
                    break;
                }
                // Settings. Up and down move the row, clamped to 0 to 2 with the language row in
                // multi-locale builds and 0 to 1 otherwise; left and right change the value:
                // handedness toggles, language cycles 0 to 2, sound toggles between 0 and 3. The
                // right soft key saves the options and returns.
                case 9: {
                    // settings
                    optionKeyTimeNow = System.currentTimeMillis();
                    // After sound was switched on the toggle is blocked; it unblocks when more
                    // than a second has passed since the previous key on this screen or after more
                    // than five blocked presses.
                    if (!soundToggleReady) {
                        blockedPresses++;
                        if (optionKeyTimeNow - lastOptionKeyTime > 1000 || blockedPresses > 5) {
                            soundToggleReady = true;
                            blockedPresses = 0;
                        }
                    }
                    // Updated on every key, so steady pressing keeps the gap under a second and
                    // only the press count can unblock the toggle.
                    lastOptionKeyTime = optionKeyTimeNow;
                    if (key == -1 || key == KEY_NUM2) {
                        if (--selection < 0) {
                            selection = 0;
                        }
                    } else if (key == -2 || key == KEY_NUM8) {
                        if (Config.locale.equals("multi")) {
                            if (++selection >= 3) {
                                selection = 2;
                            }
                        } else {
                            if (++selection >= 2) {
                                selection = 1;
                            }
                        }
                    } else if (key == -3 || key == KEY_NUM4) {
                        if (Config.locale.equals("multi")) {
                            switch (selection) {
                                case 0:
                                    toggleMirrored();
                                    break;
                                case 1:
                                    // Language wraps within 0 to 2; paint applies it through
                                    // LocalizedStrings.setLanguage.
                                    if (--languageIndex < 0) {
                                        languageIndex = 2;
                                    }
                                    break;
                                case 2:
                                    if (soundToggleReady) {
                                        isMute = !isMute;
                                        // Muting stops the sample and unmuting plays it;
                                        // soundToggleReady becomes isMute, so only unmuting blocks
                                        // the next toggle.
                                        soundLevel = isMute ? 0 : 3;
                                        if (soundSprite != null) soundSprite.setFrame(soundLevel);
                                        setSoundLevel(soundLevel);
                                        if (!isMute) {
                                            playSelectMusic();
                                        } else {
                                            stopSelectMusic();
                                        }
                                        soundToggleReady = isMute;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (selection) {
                                case 0:
                                    toggleMirrored();
                                    break;
                                case 1:
                                    if (soundToggleReady) {
                                        isMute = !isMute;
                                        soundLevel = isMute ? 0 : 3;
                                        if (soundSprite != null) soundSprite.setFrame(soundLevel);
                                        setSoundLevel(soundLevel);
                                        if (!isMute) {
                                            playSelectMusic();
                                        } else {
                                            stopSelectMusic();
                                        }
                                        soundToggleReady = isMute;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (key == -4 || key == KEY_NUM6) {
                        if (Config.locale.equals("multi")) {
                            switch (selection) {
                                case 0:
                                    toggleMirrored();
                                    break;
                                case 1:
                                    if (++languageIndex > 2) {
                                        languageIndex = 0;
                                    }
                                    break;
                                case 2:
                                    if (soundToggleReady) {
                                        isMute = !isMute;
                                        soundLevel = isMute ? 0 : 3;
                                        if (soundSprite != null) soundSprite.setFrame(soundLevel);
                                        setSoundLevel(soundLevel);
                                        if (!isMute) {
                                            playSelectMusic();
                                        }
                                        soundToggleReady = isMute;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (selection) {
                                case 0:
                                    toggleMirrored();
                                    break;
                                case 1:
                                    if (soundToggleReady) {
                                        isMute = !isMute;
                                        soundLevel = isMute ? 0 : 3;
                                        if (soundSprite != null) soundSprite.setFrame(soundLevel);
                                        setSoundLevel(soundLevel);
                                        if (!isMute) {
                                            playSelectMusic();
                                        }
                                        soundToggleReady = isMute;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (key == KeyCodes.rightKey) {
                        stopSelectMusic();
                        // Options reach the store only when leaving this screen, not on each
                        // change.
                        options[0] = soundLevel;
                        if (mirrored) {
                            options[1] = 1;
                        } else {
                            options[1] = 0;
                        }
                        optionStore.saveArray(options);
                        goToMainMenu();
                    }
                    break;
                }
                // Table choice: left and right cycle 1 to 5 players. Select stores selection + 1
                // in tablePlayers, stops the city music and starts play; the right soft key
                // returns to the menu.
                case 10: {
                    // choose a table
                    if (key == -3 || key == KEY_NUM4) {
                        if (--selection < 0) {
                            selection = 4;
                        }
                    } else if (key == -4 || key == KEY_NUM6) {
                        if (++selection >= 5) {
                            selection = 0;
                        }
                    } else if (key == KeyCodes.selectKey || key == KEY_NUM5 || key == KeyCodes.leftKey) {
                        tablePlayers = selection + 1;
                        unloadScreenImages();
                        stopCityMusic();
                        enterTable();
                    } else if (key == KeyCodes.rightKey) {
                        stopCityMusic();
                        goToMainMenu();
                    }
                    break;
                }
                // Help: left and right cycle four pages with wrap-around, resetting the scroll and
                // wrapping the new text in the TV area; 2 and 8 scroll, and the right soft key
                // returns.
                case 11: {
                    // help pages
                    if (key == KEY_NUM2 || key == -1) {
                        scrollOffset -= font.getScrollStep();
                    } else if (key == KEY_NUM4 || key == -3) {
                        if (--selection < 0) {
                            selection = 3;
                        }
                        scrollOffset = 0;
                        switch (selection) {
                            case 0:
                                pageText = LocalizedStrings.introText;
                                break;
                            case 1:
                                pageText = LocalizedStrings.controlsText;
                                break;
                            case 2:
                                pageText = LocalizedStrings.practiceText;
                                break;
                            case 3:
                                pageText = LocalizedStrings.showTimeText;
                                break;
                            default:
                                break;
                        }
                        // Wrap area: one text height inside the TV frame on both sides, starting
                        // below the page title and ending above the frame's bottom.
                        font.drawWrapped(pageText, GameState.tvX + font.getTextHeight(), GameState.tvY + GameState.arrowInset + titleFont.getTextHeight(), width - 2 * (GameState.tvX + font.getTextHeight()), tvHeight - GameState.arrowInset - 2 * titleFont.getTextHeight());
                    } else if (key == KEY_NUM6 || key == -4) {
                        if (++selection > 3) {
                            selection = 0;
                        }
                        scrollOffset = 0;
                        switch (selection) {
                            case 0:
                                pageText = LocalizedStrings.introText;
                                break;
                            case 1:
                                pageText = LocalizedStrings.controlsText;
                                break;
                            case 2:
                                pageText = LocalizedStrings.practiceText;
                                break;
                            case 3:
                                pageText = LocalizedStrings.showTimeText;
                                break;
                            default:
                                break;
                        }
                        font.drawWrapped(pageText, GameState.tvX + font.getTextHeight(), GameState.tvY + GameState.arrowInset + titleFont.getTextHeight(), width - 2 * (GameState.tvX + font.getTextHeight()), tvHeight - GameState.arrowInset - 2 * titleFont.getTextHeight());
                    } else if (key == KEY_NUM8 || key == -2) {
                        scrollOffset += font.getScrollStep();
                    } else if (key == KeyCodes.rightKey) {
                        goToMainMenu();
                    }
                    break;
                }
                case 12: {
                    // about
                    if (key == KEY_NUM2 || key == -1) {
                        scrollOffset -= font.getScrollStep();
                    } else if (key == KEY_NUM8 || key == -2) {
                        scrollOffset += font.getScrollStep();
                    } else if (key == KeyCodes.rightKey) {
                        goToMainMenu();
                    }
                    break;
                }
                // Language prompt: left and right cycle three languages, and select applies the
                // language and opens the sound prompt.
                case 14: {
                    // language selection
                    if (key == -3 || key == KEY_NUM4) {
                        if (--selection < 0) {
                            selection = 2;
                        }
                    } else if (key == -4 || key == KEY_NUM6) {
                        if (++selection > 2) {
                            selection = 0;
                        }
                    } else if (key == KeyCodes.selectKey || key == KEY_NUM5 || key == KeyCodes.leftKey) {
                        languageIndex = selection;
                        LocalizedStrings.setLanguage(languageIndex);
                        preLoadImg(15);
                    }
                    break;
                }
                // Sound prompt: select, 5 or left turns sound on at level 3 and the right soft key
                // mutes; either way the logo screens follow.
                case 15: {
                    // sound option
                    if (key == KeyCodes.selectKey || key == KEY_NUM5 || key == KeyCodes.leftKey) {
                        isMute = false;
                        soundLevel = 3;
                        preLoadImg(0);
                    } else if (key == KeyCodes.rightKey) {
                        isMute = true;
                        soundLevel = 0;
                        preLoadImg(0);
                    }
                    break;
                }
                // Extra page: 2 and code -1 scroll back and the right soft key returns.
                case 99: {
                    // wap menu
                    if (key == KEY_NUM2 || key == -1) {
                        scrollOffset -= font.getScrollStep();
                    } else if (key != KEY_NUM8 && key != -2 && key == KeyCodes.rightKey) {
                        goToMainMenu();
                    }
                    break;
                }
                default:
                    break;
            }// end switch( state )
        }
    } // end keyPressed( int )

    /**
     * Every key release resets the name field while one exists.
     */
    public final void keyReleased(int keyCode) {
        if (nameField != null) nameField.reset();
    }

    /* main draw routine */
    public final void paint(Graphics g) {
        // Without double buffering the first paint's Graphics is kept in gc and used for all later
        // drawing.
        if (firstPaint && !Config.useDoubleBuffer && gc == null) {
            gc = g;
        }
        // we initiate the system here where we read different values from the config
        // and setting class as well as create the store.
        if (firstPaint) {
            width = g.getClipWidth();
            height = g.getClipHeight();

            // Layout is computed for a 240 by 320 logical screen, taller by Config.canvasVariance,
            // and GameState supplies the width and height used from here on.
            logicalW = 240;
            logicalH = 320;

            logicalH += Config.canvasVariance;

            GameState.init(logicalW, logicalH);
            GameState.setState(2);
            width = GameState.width;
            height = GameState.height;

            // Heights of the top bar, the three bands and the bottom bar in screen order, from
            // which GameState places the bands.
            int[] heights = {0, 0, 0, 0, 0};
            heights[0] = ImageLoader.loadImage("/ScreenShot/basic.png").getHeight();
            heights[1] = ImageLoader.loadImage("/training/practice-bg_01.png").getHeight();
            heights[2] = ImageLoader.loadImage("/training/practice-bg_02.png").getHeight();
            heights[3] = ImageLoader.loadImage("/training/practice-bg_03.png").getHeight();
            heights[4] = ImageLoader.loadImage("/ScreenShot/basic2.png").getHeight();
            GameState.setBandHeights(heights);

            fps = 20;
            // turn on the threads
            threadRun = true;
            threadPaused = false;
            drawEnabled = true;

            // Six seconds of logo ticks at 20 fps.
            logoTimer = fps * 6;
            if (Config.locale.equals("multi")) {
                selection = 0;
            } else {
                selection = 125;
            }
            // Defaults before the stores load: three players at a table and sound level 3.
            tablePlayers = 3;
            soundLevel = 3;
            // initEndScene draws this again and makes it non-negative before any ending uses it.
            endVariant = random.nextInt() % 3;

            // for double buffer
            if (Config.useDoubleBuffer) {
                // Double buffering: all drawing goes into bufferImage through gc, and the frame is
                // copied to the screen at the end of paint. bufferSprite is prepared with a
                // quarter-turn rotation and centred in the logical area.
                bufferImage = Image.createImage(width, height);
                gc = bufferImage.getGraphics();
                bufferSprite = new Sprite(bufferImage);
                bufferSprite.setTransform(Sprite.TRANS_ROT90);
                bufferSprite.setRefPixelPosition(0, 319);
                // Centring offset is half the difference between the logical size and the rotated
                // sprite; a 240 by 320 buffer rotates to 320 by 240, giving offsets -40 and 40
                // when the logical size is 240 by 320.
                int offsetX = (logicalW - bufferSprite.getWidth()) / 2;
                int offsetY = (logicalH - bufferSprite.getHeight()) / 2;
                bufferSprite.setPosition(offsetX, offsetY);
            }

            // First screen: the language prompt in multi-locale builds, otherwise the sound
            // prompt.
            if (Config.locale.equals("multi")) {
                preLoadImg(14);
            } else {
                preLoadImg(15);
            }

            nameStore = new SaveStore("name", 12);
            moneyStore = new SaveStore("money", 5);
            optionStore = new SaveStore("option", 2);
            // Five money records mark an existing save; otherwise the defaults are written to
            // create the records.
            if (moneyStore.getRecordCount() != 5) {
                saveAllData();
            } else {
                loadAllData();
            }
            // The fonts take gc when constructed, so they are created only now; introFont and font
            // use englishW.png and titleFont uses englishB.png.
            introFont = new TextFont(width, height, gc);
            introFont.loadFont("/font/englishW.png", GameState.rowSpacing);

            titleFont = new TextFont(width, height, gc);
            titleFont.loadFont("/font/englishB.png", GameState.blackFontSpacing);

            font = new TextFont(width, height, gc);
            font.loadFont("/font/englishW.png", GameState.rowSpacing);

            // Starts the loop flags; no music plays yet because state is the language or sound
            // prompt.
            resumeMusic();

            // Falls back to 1.0.0 when the version property is missing or empty.
            if ((appVersion = midlet.getAppProperty("MIDlet-Version")) == null || appVersion.equals("")) {
                appVersion = "1.0.0";
            }
            appVersion.trim();
            firstPaint = false;
        }
        // resume prompt after the application was hidden
        if (resumePending) {
            // The paused prompt is drawn straight to g, black with two centred lines, and nothing
            // else is painted until it is dismissed.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, width, height);
            g.setColor(255, 255, 255);
            titleFont.setGraphics(g);

            titleFont.setText(LocalizedStrings.pausedLabel);
            titleFont.setPosition((width / 2) - (titleFont.getTextWidth() / 2), height / 2 - 20);
            titleFont.render();

            titleFont.setText(LocalizedStrings.continuePrompt);
            titleFont.setPosition((width / 2) - (titleFont.getTextWidth() / 2), height / 2 + 15);
            titleFont.render();

            return;
        }

        if (drawEnabled) {

            switch (state) {
                case 0: {
                    // logo screens
                    gc.setClip(0, 0, width, height);
                    gc.setColor(0xffffff);
                    gc.fillRect(0, 0, width, height);
                    // Counting down from 120, the last branch's image shows first (ticks 120 to
                    // 80), the middle branch's next (79 to 40) and logoImage last (39 to 1). The
                    // shift binds after the subtraction, so x = (width - image width) / 2: 240 and
                    // 100 give 70. Anchor 20 is TOP | LEFT.
                    if (logoTimer < fps << 1 && logoImage != null) {
                        gc.drawImage(logoImage, width - logoImage.getWidth() >> 1, height - logoImage.getHeight() >> 1, 20);
                    } else if (logoTimer < fps << 2 && logoTimer >= fps << 1 && gluLogoImage != null) {
                        gc.drawImage(gluLogoImage, width - gluLogoImage.getWidth() >> 1, height - gluLogoImage.getHeight() >> 1, 20);
                    } else if (sonyLogoImage != null) {
                        gc.drawImage(sonyLogoImage, width - sonyLogoImage.getWidth() >> 1, height - sonyLogoImage.getHeight() >> 1, 20);
                    }
                    break;
                }
                case 1: {
                    // intro animation
                    gc.setColor(0, 0, 0);
                    gc.fillRect(0, 0, width, height);
                    // Once the animation is over (animStep 0 or less) the title logo is shown;
                    // frames are centred using the title logo's width.
                    if (animStep <= 0) {
                        gc.drawImage(titleLogo, (width - titleLogo.getWidth()) / 2, GameState.contentY, 20);
                    } else {
                        if (startAnim != null && titleLogo != null) {
                            gc.drawImage(startAnim, (width - titleLogo.getWidth()) / 2, GameState.contentY, 20);
                        }
                    }
                    // draw the help text
                    scrollOffset = introFont.clampScroll(scrollOffset);
                    introFont.beginDraw();
                    String leftLabel;
                    String rightLabel;
                    if (mirrored) {
                        leftLabel = LocalizedStrings.skipButton;
                        rightLabel = LocalizedStrings.continueButton;
                    } else {
                        leftLabel = LocalizedStrings.continueButton;
                        rightLabel = LocalizedStrings.skipButton;
                    }
                    // Soft-key labels sit in the bottom bar: the left one at the margin, the right
                    // one ending a margin from the right edge.
                    int barTop = height - GameState.bottomBarHeight;
                    int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(leftLabel, GameState.margin, barTop + labelOffset);
                    font.setText(rightLabel);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, barTop + labelOffset);
                    font.render();
                    break;
                }
                case 2:
                case 14:
                case 15: {
                    // main menu, language selection, sound prompt
                    if (state == 15) selection = 0;
                    // Any menu-type screen clears the practice flag.
                    practiceRunning = false;
                    if (menuBackground != null) {
                        gc.drawImage(menuBackground, 0, GameState.upperBandY, 20);
                    }

                    // barY is shared through GameState and moved by other screens, so it is set
                    // again every frame here: bottom bar height plus two title rows above the
                    // bottom edge.
                    if (GameState.barX == -1) {
                        GameState.setBarX(barMiddle.getWidth());
                    }
                    GameState.setBarY(height - (GameState.bottomBarHeight + 2 * titleFont.getTextHeight()));

                    gc.drawImage(barMiddle, GameState.barX, GameState.barY, 20);

                    // Arrows are hidden during exit confirmation and on the sound prompt.
                    if (!confirmingExit && state != 15) {

                        if (GameState.arrowWidth == -1) {
                            GameState.setArrowWidth(arrowSprite.getWidth());
                        }
                        if (GameState.arrowInset == -1) {
                            // The inset centres the arrow vertically in the bar: bar 30 and arrow
                            // 14 give (30 - 14) / 2 = 8, and the same inset is kept from the bar's
                            // sides.
                            GameState.setArrowInset((barMiddle.getHeight() - arrowSprite.getHeight()) / 2);
                        }
                        arrowSprite.setFrame(2);
                        arrowSprite.setPosition(GameState.barX + GameState.arrowInset,
                                GameState.barY + GameState.arrowInset);
                        arrowSprite.paint(gc);

                        arrowSprite.setFrame(3);
                        // The right arrow mirrors the left one, ending barX + inset from the right
                        // edge.
                        arrowSprite.setPosition(width - (GameState.barX + GameState.arrowInset + GameState.arrowWidth),
                                GameState.barY + GameState.arrowInset);
                        arrowSprite.paint(gc);
                    }
                    // selected entry on the bar
                    if (state == 14) {
                        switch (selection) {
                            case 0:
                                titleFont.setText(LocalizedStrings.englishLanguageName);
                                break;
                            case 1:
                                titleFont.setText(LocalizedStrings.spanishLanguageName);
                                break;
                            case 2:
                                titleFont.setText(LocalizedStrings.portugueseLanguageName);
                                break;
                            default:
                                break;
                        }
                    } else if (state == 15) {
                        titleFont.setText(LocalizedStrings.soundPrompt);
                    }
                    else if (!Config.wapMenu.equals("")) {
                        // Same entry numbering as the key handler: with the extra page exit is
                        // entry 7, otherwise 6, and the exit entry shows the confirmation prompt
                        // while one is pending.
                        switch (selection) {
                            case 0:
                                titleFont.setText(LocalizedStrings.classRoomTitle);
                                break;
                            case 1:
                                titleFont.setText(LocalizedStrings.showTimeTitle);
                                break;
                            case 2:
                                titleFont.setText(LocalizedStrings.blackListTitle);
                                break;
                            case 3:
                                titleFont.setText(LocalizedStrings.gameOptionTitle);
                                break;
                            case 4:
                                titleFont.setText(LocalizedStrings.helpTitle);
                                break;
                            case 5:
                                titleFont.setText(LocalizedStrings.aboutTitle);
                                break;
                            case 6:
                                titleFont.setText(Config.wapMenu);
                                break;
                            case 7:
                                if (confirmingExit) {
                                    titleFont.setText(LocalizedStrings.confirmExitPrompt);
                                } else {
                                    titleFont.setText(LocalizedStrings.exitGameTitle);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    else {
                        switch (selection) {
                            case 0:
                                titleFont.setText(LocalizedStrings.classRoomTitle);
                                break;
                            case 1:
                                titleFont.setText(LocalizedStrings.showTimeTitle);
                                break;
                            case 2:
                                titleFont.setText(LocalizedStrings.blackListTitle);
                                break;
                            case 3:
                                titleFont.setText(LocalizedStrings.gameOptionTitle);
                                break;
                            case 4:
                                titleFont.setText(LocalizedStrings.helpTitle);
                                break;
                            case 5:
                                titleFont.setText(LocalizedStrings.aboutTitle);
                                break;
                            case 6:
                                if (confirmingExit) {
                                    titleFont.setText(LocalizedStrings.confirmExitPrompt);
                                } else {
                                    titleFont.setText(LocalizedStrings.exitGameTitle);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Entry text is centred in the bar, two pixels below the true vertical centre.
                    titleFont.setPosition((width - titleFont.getTextWidth()) / 2, GameState.barY + (barMiddle.getHeight() - titleFont.getTextHeight()) / 2 + 2);
                    titleFont.render();

                    // The top and bottom bars are drawn after the background and the bar, so they
                    // lie over anything reaching the screen edges.
                    gc.drawImage(topBar, 0, 0, 20);
                    gc.drawImage(bottomBar, 0, height - GameState.bottomBarHeight, 20);

                    String leftLabel;
                    String rightLabel;
                    // Confirmation shows yes and no; the language prompt has only OK, the sound
                    // prompt yes and no, the menu only select, each placed on the side that
                    // confirms under the mirrored setting.
                    if (confirmingExit) {
                        if (mirrored) {
                            leftLabel = LocalizedStrings.noButton;
                            rightLabel = LocalizedStrings.yesButton;
                        } else {
                            leftLabel = LocalizedStrings.yesButton;
                            rightLabel = LocalizedStrings.noButton;
                        }
                    } else {
                        if (mirrored) {
                            if (state == 14) {
                                leftLabel = LocalizedStrings.blankText;
                                rightLabel = "OK";
                            }
                            else if (state == 15) {
                                leftLabel = LocalizedStrings.noButton;
                                rightLabel = LocalizedStrings.yesButton;
                            }
                            else {
                                leftLabel = " ";
                                rightLabel = LocalizedStrings.selectButton;
                            }
                        } else {
                            if (state == 14) {
                                leftLabel = "OK";
                                rightLabel = LocalizedStrings.blankText;
                            }
                            else if (state == 15) {
                                leftLabel = LocalizedStrings.yesButton;
                                rightLabel = LocalizedStrings.noButton;
                            }
                            else {
                                leftLabel = LocalizedStrings.selectButton;
                                rightLabel = " ";
                            }
                        }
                    }
                    int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(leftLabel, GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                    font.setText(rightLabel);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                    font.render();
                    break;
                }
                // Travel screen: backdrop, bars, the place picture, the airplane in travel mode
                // and the scrolling description.
                case 3: {
                    // choose where to travel
                    gc.drawImage(backdrop, 0, GameState.upperBandY, 20);
                    gc.drawImage(topBar, 0, 0, 20);
                    gc.drawImage(bottomBar, 0, height - GameState.bottomBarHeight, 20);
                    // Anchor 36 is BOTTOM | LEFT, so this copy of the bottom bar ends exactly at
                    // the screen's bottom edge.
                    gc.drawImage(bottomBar, 0, height, 36);
                    gc.drawImage(placeImage, GameState.contentX, GameState.contentY, 20);
                    // The airplane only exists when the travel place was chosen.
                    if (selection == 1) {
                        airplaneSprite.paint(gc);
                    }
                    drawStatusText(pageText);

                    String leftLabel;
                    String rightLabel;
                    if (mirrored) {
                        leftLabel = LocalizedStrings.backButton;
                        rightLabel = LocalizedStrings.continueButton;
                    } else {
                        leftLabel = LocalizedStrings.continueButton;
                        rightLabel = LocalizedStrings.backButton;
                    }
                    int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(leftLabel, GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                    font.setText(rightLabel);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                    font.render();
                    break;
                }
                // Casino map: the baked background, the highlighted casino at its spot, the bar
                // with arrows and casino name, the warning text and the alarm meter for the casino
                // under the cursor.
                case 4: {
                    // casino selection
                    int casinoSpots[][] = {{GameState.casino1X, GameState.casino1Y}, {GameState.casino2X, GameState.casino2Y},
                                    {GameState.casino3X, GameState.casino3Y}, {GameState.casino4X, GameState.casino4Y}};
                    String casinoNames[] = {LocalizedStrings.hiLoMode, LocalizedStrings.koMode, LocalizedStrings.hiOpt1Mode, LocalizedStrings.hiOpt2Mode};

                    // background + casino + bar
                    gc.drawImage(cityImages[0], 0, 0, 20);
                    // Casino images sit at indexes 4 to 7, hence selection + 4.
                    gc.drawImage(cityImages[selection + 4], casinoSpots[selection][0], casinoSpots[selection][1], 20);
                    gc.drawImage(barMiddle, GameState.barX, GameState.barY, 20);

                    if (GameState.arrowWidth == -1) {
                        GameState.setArrowWidth(arrowSprite.getWidth());
                    }
                    if (GameState.arrowInset == -1) {
                        GameState.setArrowInset((barMiddle.getHeight() - arrowSprite.getHeight()) / 2);
                    }

                    arrowSprite.setFrame(2); // left arrow
                    arrowSprite.setPosition(GameState.barX + GameState.arrowInset,
                                                GameState.barY + GameState.arrowInset);
                    arrowSprite.paint(gc);
                    arrowSprite.setFrame(3); // right arrow
                    arrowSprite.setPosition(width - (GameState.barX + GameState.arrowInset + GameState.arrowWidth),
                                                GameState.barY + GameState.arrowInset);
                    arrowSprite.paint(gc);

                    titleFont.setText(casinoNames[selection]);
                    titleFont.setPosition((width - titleFont.getTextWidth()) / 2, GameState.barY + (barHeight - titleFont.getTextHeight()) / 2 + 2);
                    titleFont.render();

                    // The warning text starts one text row below the baked alarm label and runs
                    // down to the bottom bar.
                    font.drawWrapped(LocalizedStrings.alarmWarning, GameState.margin, GameState.barY + barMiddle.getHeight() + GameState.margin + font.getTextHeight(), width - 2 * GameState.margin, height - (GameState.barY + barMiddle.getHeight() + GameState.margin + GameState.bottomBarHeight));
                    scrollOffset = font.clampScroll(scrollOffset);
                    font.render();
                    // setText only measures the label, so the alarm sprite starts right after the
                    // baked label text.
                    font.setText(LocalizedStrings.alarmLevelLabel);

                    alarmSprite.setFrame(alarmLevels[selection]);
                    alarmSprite.setPosition(GameState.margin + font.getTextWidth(), GameState.barY + barHeight + GameState.margin + 2);
                    alarmSprite.paint(gc);
                    break;
                }
                case 5:
                    // in casino
                    if (casino != null) {
                        casino.paint();
                    }
                    break;
                // End scene: the still picture for the best and busted endings; the escape ending
                // shows its sprite, or a black box the size of one frame until loadAnimations has
                // built it.
                case 6: {
                    // end scene
                    gc.drawImage(backdrop, 0, GameState.upperBandY, 20);
                    gc.drawImage(topBar, 0, 0, 20);
                    gc.drawImage(bottomBar, 0, height - GameState.bottomBarHeight, 20);
                    if (selection != 2) {
                        gc.drawImage(endImage, GameState.contentX, GameState.contentY, 20);
                    } else {
                        if (endSprite != null) {
                            endSprite.paint(gc);
                        } else {
                            gc.setColor(0, 0, 0);
                            // A frame is a fifth of the sheet height for variant 0 and a quarter
                            // otherwise, as in loadAnimations.
                            if (endVariant == 0) {
                                gc.fillRect(GameState.contentX, GameState.contentY, endImage.getWidth(), endImage.getHeight() / 5);
                            } else {
                                gc.fillRect(GameState.contentX, GameState.contentY, endImage.getWidth(), endImage.getHeight() / 4);
                            }
                        }
                    }
                    drawStatusText(pageText);

                    String leftLabel;
                    String rightLabel;
                    if (mirrored) {
                        leftLabel = LocalizedStrings.continueButton;
                        rightLabel = LocalizedStrings.blankText;
                    } else {
                        leftLabel = LocalizedStrings.blankText;
                        rightLabel = LocalizedStrings.continueButton;
                    }
                    int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(leftLabel, GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                    font.setText(rightLabel);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                    font.render();
                    break;
                }
                case 7:
                    // training
                    if (training != null) training.paint();
                    break;
                case 8: {
                    // high scores, name input
                    gc.drawImage(screenImg, 0, 0, 20);

                    // The name field is drawn on the red row at insertPos, using the same row
                    // formula as the bake.
                    if (nameField != null) {

                        int rows = (tvHeight - font.getTextHeight() * 5) / 6;
                        nameField.setPosition(GameState.tvX + font.getTextHeight(), GameState.tvY + rows + insertPos * (font.getTextHeight() + rows));
                        nameField.paint(enteringName);
                        // After entry the baked OK and clear labels are covered by a fresh bottom
                        // bar with the back label.
                        if (!enteringName) {
                            gc.drawImage(bottomBar, 0, height - GameState.bottomBarHeight, 20);
                            String leftLabel;
                            String rightLabel;
                            if (mirrored) {
                                leftLabel = LocalizedStrings.backButton;
                                rightLabel = LocalizedStrings.blankText;
                            } else {
                                leftLabel = LocalizedStrings.blankText;
                                rightLabel = LocalizedStrings.backButton;
                            }
                            int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                            font.drawAt(leftLabel, GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                            font.setText(rightLabel);
                            font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                            font.render();
                        }
                        drawStatusText(pageText);
                    }
                    break;
                }
                // Settings: bands, bars, a vertically centred TV frame, the header, rows for
                // handedness, language (multi-locale only) and sound, and arrows around the
                // selected row's value.
                case 9: {
                    // settings
                    gc.drawImage(practiceBackgrounds[0], 0, GameState.upperBandY, 20);
                    gc.drawImage(practiceBackgrounds[1], 0, GameState.middleBandY, 20);
                    gc.drawImage(practiceBackgrounds[2], 0, GameState.lowerBandY, 20);

                    gc.drawImage(topBar, 0, 0, 20);
                    gc.drawImage(bottomBar, 0, height - GameState.bottomBarHeight, 20);

                    if (GameState.tvX == -1) {
                        GameState.setTvX(tvScreen.getWidth());
                    }
                    // tvY is centred here, unlike the baked pages, which put it at the content
                    // top.
                    GameState.setTvY((height - tvScreen.getHeight()) >> 1);
                    // background
                    gc.drawImage(tvScreen, GameState.tvX, GameState.tvY, 20);

                    // Row gap is the TV height minus three title rows, split four ways; the
                    // multi-locale layout adds 6. For TV 160 and title 20: (160 - 60) / 4 = 25, or
                    // 31 in multi-locale.
                    int rowGap;
                    if (Config.locale.equals("multi")) {
                        rowGap = (tvScreen.getHeight() - 3 * titleFont.getTextHeight()) >> 2;
                        rowGap += 6;
                    } else {
                        rowGap = (tvScreen.getHeight() - 3 * titleFont.getTextHeight()) / 4;
                    }

                    if (rowGap < 0) rowGap = 0;
                    // starting positions
                    int xStart = GameState.tvX + font.getTextHeight();
                    int yStart = GameState.tvY + rowGap;
                    int valueX;

                    titleFont.setText(LocalizedStrings.gameOptionHeader);
                    titleFont.setPosition((width - titleFont.getTextWidth()) >> 1, yStart);
                    titleFont.render();

                    // Header height plus one gap down to the first row, 10 pixels less in
                    // multi-locale.
                    if (Config.locale.equals("multi")) {
                        yStart += (titleFont.getTextHeight() + rowGap - 10);
                    } else {
                        yStart += (titleFont.getTextHeight() + rowGap);
                    }

                    font.drawAt(LocalizedStrings.controlLabel, xStart, yStart);

                    if (Config.locale.equals("multi")) {
                        font.drawAt(LocalizedStrings.languageLabel, xStart, yStart + rowGap - 3);
                    }

                    // The sound row is one text height and one gap below the first row in both
                    // layouts.
                    font.drawAt(LocalizedStrings.soundLabel, xStart, yStart + font.getTextHeight() + rowGap);

                    if (Config.locale.equals("multi")) {
                        valueX = (width >> 1) + 10;
                    } else {
                        valueX = xStart + (width - (xStart + font.getTextWidth() + GameState.tvX)) / 2;
                    }

                    if (mirrored) {
                        font.drawAt(LocalizedStrings.leftHandLabel, valueX, yStart);
                    } else {
                        font.drawAt(LocalizedStrings.rightHandLabel, valueX, yStart);
                    }

                    soundSprite.setPosition(valueX, yStart + font.getTextHeight() + rowGap);
                    // display sound bar
                    soundSprite.paint(gc);

                    if (GameState.arrowWidth == -1) {
                        GameState.setArrowWidth(arrowSprite.getWidth());
                    }

                    // Arrows bracket the selected row's value: multi-locale rows step by rowGap -
                    // 4 from 4 pixels above the first row, the others by text height plus rowGap,
                    // which matches the sound row's offset.
                    if (Config.locale.equals("multi")) {
                        arrowSprite.setFrame(3);
                        arrowSprite.setPosition(valueX + 55, yStart - 4 + selection * (rowGap - 4));
                        arrowSprite.paint(gc);
                        arrowSprite.setFrame(2);
                        arrowSprite.setPosition(valueX - GameState.arrowWidth, yStart - 4 + selection * (rowGap - 4));
                        arrowSprite.paint(gc);
                        switch (languageIndex) {
                            case 0:
                                font.drawAt(LocalizedStrings.englishLanguageName, valueX, yStart + rowGap - 3);
                                break;
                            case 1:
                                font.drawAt(LocalizedStrings.spanishLanguageName, valueX, yStart + rowGap - 3);
                                break;
                            case 2:
                                font.drawAt(LocalizedStrings.portugueseLanguageName, valueX, yStart + rowGap - 3);
                                break;
                            default:
                                break;
                        }
                        // Applies the chosen language on every frame, so labels change as soon as
                        // the cursor value does.
                        LocalizedStrings.setLanguage(languageIndex);
                    } else {
                        arrowSprite.setFrame(3);
                        arrowSprite.setPosition(valueX + font.getTextWidth(), yStart - 2 + selection * (font.getTextHeight() + rowGap));
                        arrowSprite.paint(gc);
                        arrowSprite.setFrame(2);
                        arrowSprite.setPosition(valueX - GameState.arrowWidth, yStart - 2 + selection * (font.getTextHeight() + rowGap));
                        arrowSprite.paint(gc);
                    }

                    String leftLabel;
                    String rightLabel;
                    if (mirrored) {
                        leftLabel = LocalizedStrings.backButton;
                        rightLabel = LocalizedStrings.blankText;
                    } else {
                        leftLabel = LocalizedStrings.blankText;
                        rightLabel = LocalizedStrings.backButton;
                    }
                    int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(leftLabel, GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                    font.setText(rightLabel);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                    font.render();
                    break;
                }
                // Table choice: seated players for the chosen count, the table over them, the bar
                // with arrows and player count, then the bars with title and labels.
                case 10: {
                    // table selection
                    if (GameState.barX == -1) {
                        GameState.setBarX(barMiddle.getWidth());
                    }
                    // The bar sits one bar height below the middle band, and the table rests
                    // directly on it.
                    GameState.setBarY(GameState.middleBandY + barMiddle.getHeight());

                    int tableY = GameState.barY - table.getHeight();
                    // Player frames end three quarters down the table image; they are drawn before
                    // the table, so the table covers their lower part.
                    int playersY = tableY + table.getHeight() * 3 / 4 - playersSprite.getHeight();
                    // Seat fill order: with selection 2 the frames 0, 2 and 4 are drawn, each at
                    // its GameState.seatX.
                    int seatOrder[] = new int[]{0, 2, 4, 3, 1};

                    gc.drawImage(practiceBackgrounds[0], 0, GameState.upperBandY, 20);
                    gc.drawImage(practiceBackgrounds[1], 0, GameState.middleBandY, 20);
                    gc.drawImage(practiceBackgrounds[2], 0, GameState.lowerBandY, 20);
                    for (int seat = 0; seat <= selection; seat++) {
                        playersSprite.setFrame(seatOrder[seat]);
                        playersSprite.setPosition(GameState.seatX[seatOrder[seat]], playersY);
                        playersSprite.paint(gc);
                    }

                    gc.drawImage(table, (width - table.getWidth()) / 2, tableY, 20);
                    gc.drawImage(barMiddle, GameState.barX, GameState.barY, 20);

                    if (GameState.arrowWidth == -1) {
                        GameState.setArrowWidth(arrowSprite.getWidth());
                    }
                    if (GameState.arrowInset == -1) {
                        GameState.setArrowInset((barMiddle.getHeight() - arrowSprite.getHeight()) / 2);
                    }
                    arrowSprite.setFrame(2);
                    arrowSprite.setPosition(GameState.barX + GameState.arrowInset,
                                GameState.barY + GameState.arrowInset);
                    arrowSprite.paint(gc);

                    arrowSprite.setFrame(3);
                    arrowSprite.setPosition(width - (GameState.barX + GameState.arrowInset + GameState.arrowWidth),
                                            GameState.barY + GameState.arrowInset);
                    arrowSprite.paint(gc);

                    // The bar text counts from 1: selection 0 shows 1 followed by the player
                    // label.
                    titleFont.setText((selection + 1) + LocalizedStrings.playerTableLabel);
                    titleFont.setPosition((width - titleFont.getTextWidth()) / 2, GameState.barY + (barMiddle.getHeight() - titleFont.getTextHeight()) / 2 + 2);
                    titleFont.render();

                    gc.drawImage(topBar, 0, 0, 20);

                    gc.drawImage(bottomBar, 0, height - GameState.bottomBarHeight, 20);

                    // top status line
                    titleFont.setText(LocalizedStrings.chooseTableTitle);
                    titleFont.setPosition(width - titleFont.getTextWidth() - GameState.margin, 0);
                    titleFont.render();

                    String leftLabel;
                    String rightLabel;
                    if (mirrored) {
                        leftLabel = LocalizedStrings.exitButton;
                        rightLabel = LocalizedStrings.selectButton;
                    } else {
                        leftLabel = LocalizedStrings.selectButton;
                        rightLabel = LocalizedStrings.exitButton;
                    }
                    int labelOffset = (GameState.bottomBarHeight - font.getTextHeight()) / 2 + 2;
                    font.drawAt(leftLabel, GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                    font.setText(rightLabel);
                    font.setPosition(width - font.getTextWidth() - GameState.margin, height - GameState.bottomBarHeight + labelOffset);
                    font.render();
                    break;
                }
                // Help: the baked screen, the page title centred at the top of the TV frame, and
                // the wrapped page text.
                case 11:
                    // help pages
                    gc.drawImage(screenImg, 0, 0, 20);
                    switch (selection) {
                        case 0:
                            titleFont.setText(LocalizedStrings.introductionLabel);
                            break;
                        case 1:
                            titleFont.setText(LocalizedStrings.controlHeader);
                            break;
                        case 2:
                            titleFont.setText(LocalizedStrings.classRoomHeader);
                            break;
                        case 3:
                            titleFont.setText(LocalizedStrings.showTimeHeader);
                            break;
                        default:
                            break;
                    }
                    titleFont.setPosition((width - titleFont.getTextWidth()) / 2, GameState.tvY + GameState.arrowInset);
                    titleFont.render();

                    // clampScroll runs before rendering, so the key handlers can move scrollOffset
                    // without bounds.
                    scrollOffset = font.clampScroll(scrollOffset);
                    font.render();
                    break;
                case 12:
                    // about
                    gc.drawImage(screenImg, 0, 0, 20);

                    scrollOffset = font.clampScroll(scrollOffset);
                    font.render();
                    break;
                case 99:
                    // wap menu
                    gc.drawImage(screenImg, 0, 0, 20);

                    scrollOffset = font.clampScroll(scrollOffset);
                    font.render();
                    break;
                default:
                    break;
            }// end switch( state )
            // With double buffering the finished frame is copied to the screen in one call.
            if (Config.useDoubleBuffer) {
                g.drawImage(bufferImage, 0, 0, 20);
            }

            // once a screen is fully loaded and drawn, unlock the input
            if (!loading) {
                inputReady = true;
            }
        }
    } // end paint()

    /* platform request */
    private static void openUrl(String url) {
        // Asks the platform to open the URL; a failure becomes a RuntimeException.
        try {
            TwentyOne.instance.platformRequest(url);
        } catch (Exception e) {
            throw new RuntimeException("GameCanvas::openUrl() failed");
        }
    }

    /* go to main menu, releasing any running casino or training scene */
    public final void goToMainMenu() {
        // Ends any running training or casino without keeping its chips, drops the current
        // screen's images and shows the menu, which restarts its music.
        if (training != null) {
            training.release();
            training = null;
        }
        if (casino != null) {
            casino.release();
            casino = null;
        }
        selection = 0;
        // Back to no bankroll, so the next table starts at 1000 and the score list opens read-only
        // from the menu.
        chips = -1;
        unloadScreenImages();
        preLoadImg(2);
    }

    /**
     * Chooses the end picture for selection (0 best, 1 busted, 2 escape) at a random variant and
     * sets its message; the scroll and the tick counter restart.
     */
    private void initEndScene() {
        // The remainder can be -2 to 2 and negatives are flipped, so -5 % 3 = -2 becomes 2.
        endVariant = random.nextInt() % 3;
        if (endVariant <= 0) {
            endVariant = -endVariant;
        }
        pageText = LocalizedStrings.blankText;

        try {
            // Keys stay blocked while the picture loads; a missing file aborts with a
            // RuntimeException.
            loading = true;
            // determine which end screen
            if (selection == 0) {
                endImage = Image.createImage("/ScreenShot/endbest" + endVariant + ".png");
                pageText = LocalizedStrings.victoryMessage;
            } else if (selection == 1) {
                endImage = Image.createImage("/ScreenShot/endbusted" + endVariant + ".png");
                pageText = LocalizedStrings.bannedMessage;
            } else if (selection == 2) {
                endImage = Image.createImage("/ScreenShot/endescape" + endVariant + ".png");
                pageText = LocalizedStrings.escapeMessage;
            }
            loading = false;
        } catch (IOException e) {
            throw new RuntimeException("GameCanvas::initEndScene() failed");
        }
        scrollOffset = 0;
        counter = 0;
    }

    /**
     * Wraps text into the area from eight pixels under statusTextY down to the bottom bar, clamps
     * the scroll to it and draws it.
     */
    private void drawStatusText(String text) {
        font.drawWrapped(text, GameState.margin, GameState.statusTextY + 8, width - 2 * GameState.margin, height - GameState.statusTextY - GameState.bottomBarHeight - 8);
        scrollOffset = font.clampScroll(scrollOffset);
        font.render();
    }

    /**
     * Ends a casino run: at most the 1000 starting chips picks the escape ending and more picks
     * the best ending. The chips are stored only while a Casino is still open, and the end scene
     * runs at 1 fps so the escape animation steps once per second.
     */
    public final void finishRound(int cnt) {
        if (cnt <= 1000) {
            selection = 2;
        } else if (cnt > 1000) {
            selection = 0;
        }
        if (casino != null) {
            chips = cnt;
            casino.release();
            casino = null;
        }
        unloadScreenImages();
        initEndScene();
        fps = 1;
        preLoadImg(6);
    }

    private void toggleMirrored() {
        if (mirrored) {
            mirrored = false;
        } else {
            mirrored = true;
        }
    }

    public final boolean isMirrored() {
        return mirrored;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // sound management methods

    private void playMenuMusic() {
        // Starts or restarts the menu track at volume soundLevel * 34 (102 at level 3), reusing an
        // existing player; does nothing when muted, and any exception from the player is ignored.
        try {
            // if muted exit before doing anything
            if (isMute) return;

            // if there's a player already, reset volume and start it
            if (musicTracks[0] != null) {
                musicTracks[0].volume = soundLevel * 34;
                musicTracks[0].play();
                return;
            }

            // no player has been assigned
            musicTracks[0] = new SoundPlayer();
            musicTracks[0].setSource("/sound/menubg.mid", -1);
            musicTracks[0].volume = soundLevel * 34;
            musicTracks[0].play();

        } catch (Exception err) { }
    }

    /**
     * Same for the city track, creating its player on first use; exceptions here are not caught.
     */
    public final void playCityMusic() {
        if (!isMute) {
            if (musicTracks[1] == null) {
                musicTracks[1] = new SoundPlayer();
                musicTracks[1].setSource("/sound/citybg.mid", -1);
            }
            musicTracks[1].volume = soundLevel * 34;
            musicTracks[1].play();
        }
    }

    /**
     * Plays the settings sample, creating its player on first use; it is kept until
     * stopSelectMusic or releaseResources.
     */
    public final void playSelectMusic() {
        if (!isMute) {
            if (musicTracks[2] == null) {
                musicTracks[2] = new SoundPlayer();
                musicTracks[2].setSource("/sound/selecting_answer.mid", 0);
            }
            musicTracks[2].volume = soundLevel * 34;
            musicTracks[2].play();
        }
    }

    /**
     * Passes the level to an open casino or training scene before storing it.
     */
    public final void setSoundLevel(int level) {
        if (casino != null) casino.setSoundState(level);
        if (training != null) training.setSoundOption(level);
        soundLevel = level;
    }

    /**
     * Clears and drops the menu player, so the next play builds a new one.
     */
    private void stopMenuMusic() {
        if (musicTracks[0] != null) {
            musicTracks[0].clear();
            musicTracks[0] = null;
        }
    }

    private void stopCityMusic() {
        if (musicTracks[1] != null) {
            musicTracks[1].clear();
            musicTracks[1] = null;
        }
    }

    private void stopSelectMusic() {
        if (musicTracks[2] != null) {
            musicTracks[2].clear();
            musicTracks[2] = null;
        }
    }

    /**
     * Restarts the loop and the screen's music, but only once the paused prompt has been
     * dismissed; while resumePending is set nothing changes.
     */
    private void resumeMusic() {
        if (resumePending) return;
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
        // Unless Config.ignoreNotify is set: stops drawing and the loop, marks the game for the
        // paused prompt, stops the menu, city or sample music as the screen requires, and sends
        // the right soft key code to a casino round with no exit prompt open or to a practice
        // session running outside its menu and not in mode 2.
        if (!Config.ignoreNotify) {
            drawEnabled = false;
            resumePending = true;
            threadPaused = true;
            if (state == 2) {
                stopMenuMusic();
            }
            if (state == 4 || state == 10) {
                stopCityMusic();
            }
            stopSelectMusic();
            // if the player is busy playing, we pause the game
            if (casino != null && state == 5 && !casino.exitPrompt) {
                casino.handleKey(KeyCodes.rightKey);
            }
            if (training != null && state == 7 && !training.inMenu && practiceRunning && training.mode != 2) {
                training.handleKey(KeyCodes.rightKey);
            }
        } // end if( !Config.ignoreNotify )
    } // end hideNotify()

    /**
     * Drawing resumes, but resumeMusic does nothing while resumePending is set, so the loop and
     * the music wait for a resume key on the paused prompt.
     */
    protected final void showNotify() {
        if (!Config.ignoreNotify) {
            drawEnabled = true;

            resumeMusic();

        } // end if( !Config.ignoreNotify )
    } // end showNotify()

} // end GameCanvas
