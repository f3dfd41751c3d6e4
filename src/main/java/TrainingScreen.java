/*
 * Runs a card counting drill as a state machine that moves one step per frame. Each paint call
 * first draws the cached band images, then, unless the overlay menu is open, advances the current
 * mode by one sub-step; handleKey changes mode, step and settings between frames. Mode 0 builds
 * the system picker and the card-count and speed page piece by piece, mode 1 deals cards and then
 * asks for the running count, and mode 2 shows the verdict and level. Each band is drawn once into
 * an OffscreenBuffer and kept as an Image until a redraw flag or pending-page flag asks for it
 * again.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Card counting practice screen.
 *
 * mode 0: counting system selection and practice settings;
 * mode 1: cards are dealt one by one and the player enters the running count;
 * mode 2: result screen.
 */
public final class TrainingScreen {

    // Default number of cards and default speed level.
    private static final int DEF_TOTAL = 5;
    /**
     * Default speed level. handleKey keeps roundCount within 1 to 5 and cardTotal within 1 to 20,
     * so both defaults lie inside those ranges.
     */
    private static final int DEF_ROUNDS = 1;

    // Directional key codes.
    private static final int UP_KEY = -1;
    /**
     * These are matched alongside the Canvas number keys 2, 8, 4 and 6, so either the directional
     * codes or the keypad digits move menus, scroll text and change values.
     */
    private static final int DOWN_KEY = -2;
    private static final int LEFT_KEY = -3;
    private static final int RIGHT_ARROW_KEY = -4;

    /**
     * Screen Graphics handed in by the caller. paint draws the cached images onto it, and the menu
     * and mode 1 steps 11 to 14 then draw straight onto it.
     */
    private Graphics graphics;
    private GameCanvas game;
    /**
     * Copied from GameState once in the constructor; every buffer size and centring sum in this
     * class uses these copies.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Holds 0, 1 or 2 as in the class comment. Together with step it picks what paint builds next
     * and how handleKey reads a key. It is public, so the caller can see which screen is live.
     */
    public int mode;

    // Sub step inside the current mode.
    private int step;

    /**
     * Supplies the dealt cards and the count the guess is checked against. Its countingSystem is
     * copied from cardSet when mode 0 reaches step 8, and the deck is reset when full and on retry
     * or return.
     */
    private Deck deck;
    /**
     * Reused for several sprite sheets: the arrows stamped into the mode 0 bar, the card glyphs of
     * the grids, and the glyph of the dealt card that paint shows in mode 1 steps 3 to 5.
     * Whichever code sets it last decides what paint draws.
     */
    private Sprite arrowSprite;
    /**
     * Second shared sprite: first the five label frames of the grids, then the left and right
     * arrows beside the guessed count in mode 1 steps 11 and 12.
     */
    private Sprite labelSprite;
    /**
     * Built lazily from a sheet split into four equal frames stacked vertically, so soundFrame
     * must stay between 0 and 3.
     */
    private Sprite soundSprite;

    /**
     * Set by the select key on the system picker and on return from the result screen. Mode 0 step
     * 5 builds the settings title image only while it is true, then clears it.
     */
    private boolean startRequested;
    /**
     * Dirty flags for the upper card grid, the middle title bar and the lower panel. Each builder
     * skips its work while its flag is false and clears the flag after rendering.
     */
    private boolean redrawCards;
    private boolean redrawBar;
    private boolean redrawPanel;

    /**
     * Cached layers, drawn by paint in this order: topImage covers the whole screen with title and
     * soft key labels, bgImage the upper band, barImage the middle band and panelImage the lower
     * band.
     */
    private Image topImage;
    private Image bgImage;
    private Image barImage;
    private Image panelImage;
    private Image cardImage;
    private Image charactersImage;
    /**
     * Scratch buffer for whichever layer is being built. Each builder replaces it and keeps the
     * Image it produced in one of the layer fields.
     */
    private OffscreenBuffer offscreen;

    // Frames a dealt card has been held in the middle of the screen.
    private int holdCounter;
    /**
     * Despite the name, this holds how many frames the dealt card waits at the centre. Mode 1 step
     * 3 sets it from roundCount before step 5 compares holdCounter with it, so the constructor's
     * value is never the one read there.
     */
    private int fps;
    /**
     * Selected counting system, 0 to 3. handleKey wraps it around at both ends, and the title
     * switches choose their text by it.
     */
    private int cardSet;
    /**
     * Card position relative to the upper band. paint adds GameState.upperBandY when drawing, so
     * these stay in band coordinates.
     */
    private int cardX;
    private int cardY;
    /**
     * Scroll position shared by the strategy text, the in-practice instructions and the menu
     * tutorial. Each renderer passes it through game.font.clampScroll, so handleKey may push it
     * past either end without harm to the layout.
     */
    private int scrollOffset;
    // Horizontal distance a card moves per frame.
    private int cardStep;
    /**
     * Glyph frame size used as the card's box for centring and for motion. -1 means not yet
     * measured; step 5 fills both from the first sprite it builds.
     */
    private int cardWidth;
    private int cardHeight;
    /**
     * Height of bar-middle.png, measured in mode 0 step 1 and reused to centre every later
     * middle-band title. Mode 0 passes step 1 before practice can start.
     */
    private int barHeight;
    /**
     * The player's answer. It starts at 100, is set to 0 at mode 1 step 8, and is then held within
     * -28 to 28 by the left and right keys.
     */
    private int guessValue;
    /**
     * Number of cards dealt in this round so far; dealing ends when it equals cardTotal.
     */
    private int roundIndex;
    /**
     * Number of cards to count, 1 to 20. roundCount is the speed level, 1 to 5, and sets how long
     * each card is held.
     */
    private int cardTotal;
    private int roundCount;
    /**
     * Menu art, loaded the first time the menu opens and dropped in release.
     */
    private Image tvImage;
    private Image menuHighlight;
    /**
     * During dealing, toggled by the key matched by KeyCodes.leftKey. In mode 1 before step 7,
     * paint shows panelImage only while this is true.
     */
    private boolean blinkOn;
    /**
     * Open state of the overlay menu. While it is true, paint stops advancing the state machine,
     * so dealing pauses, and handleKey sends keys to the menu instead.
     */
    boolean inMenu;
    private boolean showTutorial;
    /**
     * True while the exit confirmation is up. It freezes menuIndex, which stays on the exit row.
     */
    private boolean confirming;
    private int menuIndex;
    private SoundPlayer soundPlayer;
    /**
     * Frame of soundSprite and value passed to setSoundLevel; the menu toggles it between 0 and 3.
     */
    private int soundFrame;
    private String leftLabel;
    private String rightLabel;
    /**
     * Baseline of the soft key labels, recomputed each time a bottom bar is drawn.
     */
    private int labelY;
    /**
     * Makes mode 0 step 0 rebuild the picker's full-screen image; it is cleared once that image is
     * made.
     */
    private boolean showIntro;
    /**
     * One flag per build page. Pages 1 to 3 are the picker's bar, grid and text panel; pages 5 to
     * 7 are the settings title, bar and value panel. A step builds its page only while its flag is
     * set.
     */
    private boolean pendingPage1;
    private boolean pendingPage2;
    private boolean pendingPage3;
    /**
     * Static, so it is shared by every instance and keeps the value the last instance gave it. The
     * constructor resets both page-group flags.
     */
    private static boolean strategyPagesPending = true;
    private boolean pendingPage5;
    private boolean pendingPage6;
    private boolean pendingPage7;
    private static boolean settingsPagesPending = false;
    /**
     * Static level reached, 1 to 5. It survives new instances and is reset to 1 only when practice
     * starts with a different cardSet than the previous start.
     */
    private static int level = 1;
    /**
     * Static cardSet of the last started practice, compared when the settings page is confirmed.
     */
    private static int lastCardSet = 0;
    /**
     * Time of the previous menu key press, used with tapCount to rearm the sound toggle.
     */
    private long lastKeyTime;
    private long keyTimeNow;
    /**
     * False right after sound is switched on from the menu, so a second select does not toggle it
     * straight back. It is rearmed after a pause or enough presses.
     */
    private boolean soundToggleReady;
    /**
     * Static count of menu key presses while the toggle is disarmed.
     */
    private static int tapCount = 0;


    /**
     * Builds the screen in mode 0 step 0 with default settings. Images and sprites are loaded
     * later by paint, so no artwork is read here.
     */
    public TrainingScreen(Graphics graphics, GameCanvas game) {
        this.mode = 0;
        this.step = 0;
        this.deck = new Deck();
        this.arrowSprite = null;
        this.labelSprite = null;
        this.soundSprite = null;
        this.startRequested = false;
        this.redrawCards = false;
        this.redrawBar = false;
        this.redrawPanel = false;
        this.topImage = null;
        this.bgImage = null;
        this.barImage = null;
        this.panelImage = null;
        this.cardImage = null;
        this.charactersImage = null;
        this.offscreen = null;
        this.cardSet = 0;
        this.cardX = 105;
        this.cardY = 43;
        this.scrollOffset = 0;
        this.cardWidth = -1;    // measured from the card sprite on first use
        this.cardHeight = -1;
        // 100 lies outside the -28 to 28 range the guess uses; step 8 sets it to 0 before a guess
        // is taken.
        this.guessValue = 100;
        this.roundIndex = 0;
        this.cardTotal = DEF_TOTAL;
        this.roundCount = DEF_ROUNDS;
        this.tvImage = null;
        this.menuHighlight = null;
        this.blinkOn = false;
        this.inMenu = false;
        this.showTutorial = false;
        this.confirming = false;
        this.menuIndex = 0;
        this.showIntro = true;
        this.pendingPage1 = true;
        this.pendingPage2 = true;
        this.pendingPage3 = true;
        this.pendingPage5 = true;
        this.pendingPage6 = true;
        this.pendingPage7 = true;
        this.soundToggleReady = true;

        this.graphics = graphics;
        this.game = game;
        this.screenWidth = GameState.width;
        this.screenHeight = GameState.height;
        // Provisional value; mode 1 step 3 replaces it from roundCount before it is read.
        this.fps = 5 * game.fps;

        this.soundPlayer = new SoundPlayer();
        // The player is only given a source here; release frees it.
        this.soundPlayer.setSource("/sound/projector.wav", 0);

        showIntro = true;
        pendingPage1 = true;
        pendingPage2 = true;
        pendingPage3 = true;
        // The page-group flags are static, so they must be reset here or a new screen would
        // inherit a half-built state from an earlier one.
        strategyPagesPending = true;
        pendingPage5 = true;
        pendingPage6 = true;
        pendingPage7 = true;
        settingsPagesPending = false;
    }

    /**
     * Sets the menu's sound sprite frame and mutes for any option of 0 or less. The value doubles
     * as a Sprite frame, so it must be 0 to 3 or the menu's setFrame call throws.
     */
    public final void setSoundOption(int option) {
        this.soundFrame = option;
        this.game.isMute = option <= 0;
    }

    /**
     * Draws the cached layers, then advances the active mode by one sub-step or draws the menu
     * overlay. The layers are drawn before the step runs, so an image a step builds appears on the
     * next call. Steps 12 and 14 of mode 1 draw straight onto graphics every call instead of
     * caching.
     */
    public final void paint() {

        if (topImage != null) {
            graphics.drawImage(topImage, 0, 0, 0);
        }

        if (bgImage != null) {
            graphics.drawImage(bgImage, 0, GameState.upperBandY, 0);
        }

        // Centres the card image on the cardWidth by cardHeight glyph box at cardX, cardY.
        // Example: a box 20 wide and an image 30 wide give an x offset of -5.
        if (cardImage != null && mode == 1) {
            graphics.drawImage(cardImage, cardX + ((cardWidth - cardImage.getWidth()) / 2), cardY + ((cardHeight - cardImage.getHeight()) / 2) + GameState.upperBandY, 20);
        }

        // The dealt card's glyph sits on the card only in steps 3 to 5, the dealing phase; the
        // guessing steps show the card without it.
        if (arrowSprite != null && mode == 1 && step > 2 && step < 6) {
            arrowSprite.setPosition(cardX, cardY + GameState.upperBandY);
            arrowSprite.paint(graphics);
        }
        if (barImage != null) {
            graphics.drawImage(barImage, 0, GameState.middleBandY, 0);
        }

        // characters.png sits on top of the middle band, with its bottom edge on middleBandY.
        if (charactersImage != null && mode == 1) {
            graphics.drawImage(charactersImage, (screenWidth - charactersImage.getWidth()) / 2, GameState.middleBandY - charactersImage.getHeight(), 20);
        }

        // In mode 1 before step 7 the lower panel is the cheat sheet, shown only while blinkOn is
        // set. In other modes, and once the guess phase starts, the panel is drawn whenever it
        // exists.
        if ((blinkOn || mode != 1 || step >= 7) && panelImage != null) {
            graphics.drawImage(panelImage, 0, GameState.lowerBandY, 0);
        }


        // The menu freezes the state machine: no build step or dealing move runs while it is open.
        if (!inMenu) {

            switch (mode) {
                case 0:
                    // Picker pages 1 to 3 are built one per call in steps 1 to 3. Each case jumps
                    // straight to step 4 when no later page is pending, so a key that marks only
                    // some pages rebuilds just those.
                    if (strategyPagesPending) {
                        switch (step) {
                            case 0:
                                // Only the first pass, or a return from the result screen,
                                // rebuilds the full-screen title image. That pass also marks all
                                // three pages pending and all layers dirty, so the whole picker is
                                // redrawn.
                                if (showIntro) {
                                    cardSet = 0;
                                    scrollOffset = 0;
                                    topImage = null;
                                    redrawCards = true;
                                    redrawBar = true;
                                    redrawPanel = true;

                                    pendingPage1 = true;
                                    pendingPage2 = true;
                                    pendingPage3 = true;
                                    offscreen = new OffscreenBuffer(screenWidth, screenHeight);

                                    offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                                    offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                                    offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                                    offscreen.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                                    offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, screenHeight - GameState.bottomBarHeight);
                                    // game.titleFont and game.font are shared renderers that draw
                                    // into whichever Graphics setGraphics gives them; release
                                    // points them back at the screen.
                                    game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                                    game.titleFont.setText(LocalizedStrings.selectStrategyTitle);
                                    game.titleFont.setPosition(screenWidth - game.titleFont.getTextWidth() - GameState.margin, 0);
                                    game.titleFont.render();

                                    game.font.setGraphics(offscreen.getImage().getGraphics());
                                    // Mirrored layouts swap which side each soft key label is
                                    // drawn on.
                                    if (game.isMirrored()) {
                                        leftLabel = LocalizedStrings.backButton;
                                        rightLabel = LocalizedStrings.selectButton;
                                    } else {
                                        leftLabel = LocalizedStrings.selectButton;
                                        rightLabel = LocalizedStrings.backButton;
                                    }

                                    // Centres the label row in the bottom bar and adds 2 pixels.
                                    // Example: height 320, bar 24 and text 14 give 296 + 5 + 2 =
                                    // 303.
                                    labelY = screenHeight - GameState.bottomBarHeight + (GameState.bottomBarHeight - game.font.getTextHeight()) / 2 + 2;
                                    game.font.drawAt(leftLabel, GameState.margin, labelY);
                                    game.font.setText(rightLabel);
                                    game.font.setPosition(screenWidth - game.font.getTextWidth() - GameState.margin, labelY);
                                    game.font.render();

                                    topImage = offscreen.getImage();
                                    showIntro = false;
                                }

                                // Advance first, then stop if any later page still needs building;
                                // otherwise skip straight to the idle step 4.
                                step++;
                                if (pendingPage1 || pendingPage2 || pendingPage3) {
                                    break;
                                }

                                strategyPagesPending = false;
                                step = 4;
                                break;

                            case 1:
                                if (pendingPage1) {
                                    // redrawBar guards the costly render; the page flag is cleared
                                    // either way so the sequence moves on.
                                    if (redrawBar) {
                                        offscreen = null;
                                        barImage = null;
                                        // The buffer is the size of the middle band, so positions
                                        // here are band-relative and paint adds middleBandY.
                                        offscreen = new OffscreenBuffer(screenWidth, GameState.middleBandHeight);

                                        offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, 0);

                                        Image barMiddle = ImageLoader.loadImage("/training/bar-middle.png");
                                        offscreen.drawImage(barMiddle, GameState.contentX, 0);

                                        // barHeight is taken from this image and reused by every
                                        // later middle-band title.
                                        barHeight = barMiddle.getHeight();

                                        Image arrows = ImageLoader.loadImage("/training/arrows.png");

                                        // arrows.png is cut into square frames arrowWidth wide.
                                        // Frame 2 goes at the left end of the bar and frame 3 at
                                        // the mirrored spot on the right: screenWidth minus
                                        // contentX, arrowInset and one arrow width.
                                        arrowSprite = new Sprite(arrows, GameState.arrowWidth, GameState.arrowWidth);
                                        arrowSprite.setFrame(2);
                                        arrowSprite.setPosition(GameState.contentX + GameState.arrowInset, GameState.arrowInset);
                                        arrowSprite.paint(offscreen.getImage().getGraphics());

                                        arrowSprite.setFrame(3);
                                        arrowSprite.setPosition(screenWidth - (GameState.contentX + GameState.arrowInset + GameState.arrowWidth), GameState.arrowInset);
                                        arrowSprite.paint(offscreen.getImage().getGraphics());
                                        // The sprite was only needed to stamp the arrows into the
                                        // bar image, so the field is freed for the grid glyphs.
                                        arrowSprite = null;

                                        game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                                        // A cardSet outside 0 to 3 would keep whatever text the
                                        // font held last; handleKey wraps cardSet so that does not
                                        // happen.
                                        switch (cardSet) {
                                            case 0:
                                                game.titleFont.setText(LocalizedStrings.hiLoMode);
                                                break;
                                            case 1:
                                                game.titleFont.setText(LocalizedStrings.koMode);
                                                break;
                                            case 2:
                                                game.titleFont.setText(LocalizedStrings.hiOpt1Mode);
                                                break;
                                            case 3:
                                                game.titleFont.setText(LocalizedStrings.hiOpt2Mode);
                                                break;
                                        }

                                        // Centres the title in the bar both ways and adds 2
                                        // pixels. Example: width 240, text width 100, bar 24 and
                                        // text height 14 give x 70, y 7.
                                        game.titleFont.setPosition((screenWidth - game.titleFont.getTextWidth()) / 2, (barHeight - game.titleFont.getTextHeight()) / 2 + 2);
                                        game.titleFont.render();

                                        barImage = offscreen.getImage();
                                        redrawBar = false;
                                    }
                                    pendingPage1 = false;
                                }

                                step++;
                                if (pendingPage2 || pendingPage3) {
                                    break;
                                }

                                strategyPagesPending = false;
                                step = 4;
                                break;

                            case 2:
                                if (pendingPage2) {
                                    drawCardGrid();
                                    pendingPage2 = false;
                                }

                                step++;
                                if (pendingPage3) {
                                    break;
                                }

                                strategyPagesPending = false;
                                step = 4;
                                break;

                            case 3:
                                if (pendingPage3) {
                                    if (redrawPanel) {
                                        offscreen = null;
                                        panelImage = null;
                                        // Lower band height, excluding the bottom bar. bar-middle
                                        // is drawn one middle-band height above the top, so only a
                                        // part taller than that band would show here.
                                        offscreen = new OffscreenBuffer(screenWidth, screenHeight - GameState.lowerBandY - GameState.bottomBarHeight);

                                        offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, 0);
                                        offscreen.drawImageFromPath("/training/bar-middle.png", GameState.contentX, -GameState.middleBandHeight);

                                        game.font.setGraphics(offscreen.getImage().getGraphics());
                                        // The text box is inset by margin on every side, hence the
                                        // doubled margin subtracted from width and height.
                                        game.font.drawWrapped(LocalizedStrings.strategyInstructions, GameState.margin, GameState.margin, screenWidth - (GameState.margin << 1), offscreen.getHeight() - (GameState.margin << 1));
                                        // Clamping after layout lets handleKey add or subtract
                                        // scroll steps freely.
                                        scrollOffset = game.font.clampScroll(scrollOffset);
                                        game.font.render();

                                        panelImage = offscreen.getImage();
                                        redrawPanel = false;
                                    }
                                    pendingPage3 = false;
                                }

                                // Last picker page: it always ends on step 4 with the group flag
                                // cleared.
                                step++;
                                strategyPagesPending = false;
                                break;
                        }
                    }

                    // Pages of the practice settings screen.
                    if (settingsPagesPending) {
                        // Settings pages 5 to 7 follow the same one-page-per-call pattern once the
                        // select key on step 4 sets this group pending.
                        switch (step) {
                            case 5:
                                if (pendingPage5) {
                                    // The full-screen settings title is rebuilt only on entry from
                                    // the picker, not on every change of a value.
                                    if (startRequested) {
                                        topImage = null;
                                        offscreen = null;
                                        offscreen = new OffscreenBuffer(screenWidth, screenHeight);

                                        offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                                        offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                                        offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                                        offscreen.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                                        offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, screenHeight - GameState.bottomBarHeight);

                                        game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                                        switch (cardSet) {
                                            case 0:
                                                game.titleFont.setText(LocalizedStrings.practiceHiLoButton);
                                                break;
                                            case 1:
                                                game.titleFont.setText(LocalizedStrings.practiceKoButton);
                                                break;
                                            case 2:
                                                game.titleFont.setText(LocalizedStrings.practiceHiOpt1Button);
                                                break;
                                            case 3:
                                                game.titleFont.setText(LocalizedStrings.practiceHiOpt2Button);
                                                break;
                                        }

                                        game.titleFont.setPosition(screenWidth - game.titleFont.getTextWidth() - GameState.margin, 0);
                                        game.titleFont.render();

                                        game.font.setGraphics(offscreen.getImage().getGraphics());
                                        if (game.isMirrored()) {
                                            leftLabel = LocalizedStrings.backButton;
                                            rightLabel = LocalizedStrings.continueButton;
                                        } else {
                                            leftLabel = LocalizedStrings.continueButton;
                                            rightLabel = LocalizedStrings.backButton;
                                        }

                                        labelY = screenHeight - GameState.bottomBarHeight + (GameState.bottomBarHeight - game.font.getTextHeight()) / 2 + 2;
                                        game.font.drawAt(leftLabel, GameState.margin, labelY);
                                        game.font.setText(rightLabel);
                                        game.font.setPosition(screenWidth - game.font.getTextWidth() - GameState.margin, labelY);
                                        game.font.render();

                                        topImage = offscreen.getImage();
                                        startRequested = false;
                                        // Start on the card-count row.
                                        menuIndex = 0;
                                    }
                                    pendingPage5 = false;
                                }

                                step++;
                                // The group stays pending until page 7 is done; after that, step
                                // rests at 7 waiting for keys.
                                if (pendingPage6 || pendingPage7) {
                                    break;
                                }

                                settingsPagesPending = false;
                                break;
                            case 6:
                                if (pendingPage6) {
                                    if (redrawBar) {
                                        offscreen = null;
                                        barImage = null;
                                        offscreen = new OffscreenBuffer(screenWidth, GameState.middleBandHeight);
                                        offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, 0);
                                        // The same title bar as the picker's, minus the arrows.
                                        offscreen.drawImageFromPath("/training/bar-middle.png", GameState.contentX, 0);

                                        game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                                        switch (cardSet) {
                                            case 0:
                                                game.titleFont.setText(LocalizedStrings.hiLoMode);
                                                break;
                                            case 1:
                                                game.titleFont.setText(LocalizedStrings.koMode);
                                                break;
                                            case 2:
                                                game.titleFont.setText(LocalizedStrings.hiOpt1Mode);
                                                break;
                                            case 3:
                                                game.titleFont.setText(LocalizedStrings.hiOpt2Mode);
                                                break;
                                        }

                                        game.titleFont.setPosition((screenWidth - game.titleFont.getTextWidth()) / 2, (barHeight - game.titleFont.getTextHeight()) / 2 + 2);
                                        game.titleFont.render();

                                        barImage = offscreen.getImage();
                                        redrawBar = false;
                                    }
                                    pendingPage6 = false;
                                }

                                step++;
                                if (pendingPage7) {
                                    break;
                                }

                                settingsPagesPending = false;
                                break;
                            case 7:
                                if (pendingPage7) {
                                    if (redrawPanel) {
                                        panelImage = null;
                                        offscreen = null;
                                        offscreen = new OffscreenBuffer(screenWidth, screenHeight - GameState.lowerBandY - GameState.bottomBarHeight);

                                        offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, 0);
                                        offscreen.drawImageFromPath("/training/bar-middle.png", GameState.contentX, -GameState.middleBandHeight);

                                        Image barNumber = ImageLoader.loadImage("/training/bar-number.png");
                                        // Centres barNumber in the right half of the screen.
                                        // Example: width 240 and an image 80 wide give 120 + 20 =
                                        // 140.
                                        int barX = ((screenWidth / 2) + (((screenWidth / 2) - barNumber.getWidth()) / 2));
                                        // Splits the panel into three equal gaps around two text
                                        // rows. Example: height 100 and text 14 give (100 - 28) /
                                        // 3 = 24, so the rows start at 24 and 62.
                                        int barSpacing = (offscreen.getHeight() - (game.font.getTextHeight() << 1)) / 3;
                                        // Offset that centres barNumber on a text row.
                                        int barNumberY = (game.font.getTextHeight() - barNumber.getHeight()) / 2;

                                        // The highlight follows menuIndex: row 0 is card count and
                                        // row 1 is speed, spaced barSpacing plus one text height
                                        // apart.
                                        offscreen.drawImage(barNumber, barX, (barSpacing + barNumberY) + (menuIndex * (barSpacing + game.font.getTextHeight())) + ((game.font.getTextHeight() - barNumber.getHeight()) / 2) + 2);

                                        Image arrows = ImageLoader.loadImage("/training/arrows.png");
                                        arrowSprite = new Sprite(arrows, GameState.arrowWidth, GameState.arrowWidth);
                                        arrowSprite.setFrame(2);
                                        arrowSprite.setPosition(barX + GameState.margin, (barSpacing + barNumberY) + (menuIndex * (barSpacing + game.font.getTextHeight())) - 1);

                                        // The left arrow is hidden at the lower bound, 1 card or
                                        // speed 1, which handleKey enforces.
                                        if (menuIndex == 0) {
                                            if (cardTotal != 1) {
                                                arrowSprite.paint(offscreen.getImage().getGraphics());
                                            }
                                        } else if (menuIndex == 1 && roundCount != 1) {
                                            arrowSprite.paint(offscreen.getImage().getGraphics());
                                        }

                                        arrowSprite.setFrame(3);
                                        arrowSprite.setPosition((barX + barNumber.getWidth() - GameState.margin) - GameState.arrowWidth, (barSpacing + barNumberY) + (menuIndex * (barSpacing + game.font.getTextHeight())) - 1);

                                        // The right arrow is hidden at the upper bound, 20 cards
                                        // or speed 5.
                                        if (menuIndex == 0) {
                                            if (cardTotal != 20) {
                                                arrowSprite.paint(offscreen.getImage().getGraphics());
                                            }
                                        } else if (menuIndex == 1 && roundCount != 5) {
                                            arrowSprite.paint(offscreen.getImage().getGraphics());
                                        }

                                        game.font.setGraphics(offscreen.getImage().getGraphics());
                                        game.font.drawAt(LocalizedStrings.cardsToCountLabel, GameState.margin, barSpacing);
                                        game.font.render();
                                        game.font.drawAt(LocalizedStrings.speedLabel, GameState.margin, barSpacing + (barSpacing + game.font.getTextHeight()));
                                        game.font.render();

                                        game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                                        // Values are drawn just right of the left arrow, 6 pixels
                                        // in.
                                        game.titleFont.drawAt(cardTotal + "", (barX + GameState.margin + GameState.arrowWidth) + 6, barSpacing + barNumberY + 1);
                                        game.titleFont.render();

                                        game.titleFont.drawAt(roundCount + "", (barX + GameState.margin + GameState.arrowWidth) + 6, (barSpacing + barNumberY) + (barSpacing + game.font.getTextHeight()) + 1);
                                        game.titleFont.render();

                                        panelImage = offscreen.getImage();
                                        redrawPanel = false;
                                    }
                                    pendingPage7 = false;
                                }

                                // step is not advanced here; it stays at 7 so handleKey can edit
                                // the values.
                                settingsPagesPending = false;
                                break;
                        }
                    }

                    // Steps 4 and 8 are resting states rather than build pages; they are checked
                    // after any page work done in this call.
                    switch (step) {
                        case 4:
                            // Step 4 is the idle picker.
                            GameCanvas.practiceRunning = false;
                            break;
                        case 8:
                            // Step 8, set by select on the settings page, starts practice: the
                            // counting system goes to the deck, and mode 1 begins at step 0 with
                            // no cards dealt.
                            menuIndex = 0;
                            panelImage = null;

                            deck.countingSystem = (byte) cardSet;

                            mode = 1;
                            step = 0;
                            roundIndex = 0;

                            GameCanvas.practiceRunning = true;
                            break;
                    }
                    break;
                case 1:
                    runSetupStep();
                    break;
                case 2:
                    switch (step) {
                        case 0:
                            // offscreen here is the full-screen buffer left by mode 1 step 13, the
                            // only route into mode 2; its resources are freed before a new buffer
                            // is made.
                            offscreen.dispose();
                            topImage = null;
                            panelImage = null;
                            bgImage = null;
                            barImage = null;
                            offscreen = new OffscreenBuffer(screenWidth, screenHeight);
                            offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                            offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                            offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                            offscreen.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                            offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, screenHeight - GameState.bottomBarHeight);

                            game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                            switch (cardSet) {
                                case 0:
                                    game.titleFont.setText(LocalizedStrings.practiceHiLoButton);
                                    break;
                                case 1:
                                    game.titleFont.setText(LocalizedStrings.practiceKoButton);
                                    break;
                                case 2:
                                    game.titleFont.setText(LocalizedStrings.practiceHiOpt1Button);
                                    break;
                                case 3:
                                    game.titleFont.setText(LocalizedStrings.practiceHiOpt2Button);
                                    break;
                            }

                            game.titleFont.setPosition(screenWidth - game.titleFont.getTextWidth() - GameState.margin, 0);
                            game.titleFont.render();

                            game.font.setGraphics(offscreen.getImage().getGraphics());

                            Image characters = ImageLoader.loadImage("/training/characters.png");
                            offscreen.drawImage(characters, (screenWidth - characters.getWidth()) / 2, GameState.middleBandY - characters.getHeight());

                            Image barMiddle = ImageLoader.loadImage("/training/bar-middle.png");
                            offscreen.drawImage(barMiddle, GameState.contentX, GameState.middleBandY);

                            final int barHeight = barMiddle.getHeight();
                            // The verdict is worked out again from guessValue and the deck's
                            // count, with the same test as mode 1 step 13.
                            if (guessValue == deck.getCount()) {
                                game.titleFont.setText(LocalizedStrings.correctMessage);
                                game.titleFont.setPosition((screenWidth - game.titleFont.getTextWidth()) / 2, GameState.middleBandY + (barHeight - game.titleFont.getTextHeight()) / 2 + 2);
                                game.titleFont.render();
                            } else {
                                game.titleFont.setText(LocalizedStrings.wrongMessage);
                                game.titleFont.setPosition((screenWidth - game.titleFont.getTextWidth()) / 2, GameState.middleBandY + (barHeight - game.titleFont.getTextHeight()) / 2 + 2);
                                game.titleFont.render();
                            }

                            // level holds the latest rank earned. It changes only on a correct
                            // answer, so after a wrong answer the earlier rank is shown.
                            switch (level) {
                                case 1:
                                    game.font.setText(LocalizedStrings.beginnerLevelLabel);
                                    break;
                                case 2:
                                    game.font.setText(LocalizedStrings.noviceLevelLabel);
                                    break;
                                case 3:
                                    game.font.setText(LocalizedStrings.intermediateLevelLabel);
                                    break;
                                case 4:
                                    game.font.setText(LocalizedStrings.professionalLevelLabel);
                                    break;
                                case 5:
                                    game.font.setText(LocalizedStrings.expertLevelLabel);
                                    break;
                            }

                            // Places text lines at a quarter, half and three quarters of the lower
                            // area, each centred on its line by minus half the text height.
                            // Example: area 100 and text 14 give barIncrement 25 and offset -7, so
                            // lines at lowerBandY + 18, 43 and 68.
                            final int offset = -(game.font.getTextHeight() / 2);
                            int barIncrement = ((screenHeight - GameState.lowerBandY - GameState.bottomBarHeight) / 4);
                            game.font.setPosition((screenWidth - game.font.getTextWidth()) / 2, GameState.lowerBandY + offset + barIncrement);
                            game.font.render();

                            // Each level below 5 shows two lines about the next rank; level 5
                            // shows a single message.
                            switch (level) {
                                case 1:
                                    game.font.setText(LocalizedStrings.novicePromotionLine1);
                                    game.font.setPosition((screenWidth - game.font.getTextWidth()) / 2, GameState.lowerBandY + offset + (barIncrement << 1));
                                    game.font.render();
                                    game.font.setText(LocalizedStrings.novicePromotionLine2);
                                    game.font.setPosition((screenWidth - game.font.getTextWidth()) / 2, GameState.lowerBandY + offset + (barIncrement * 3));
                                    game.font.render();
                                    break;
                                case 2:
                                    game.font.setText(LocalizedStrings.intermediatePromotionLine1);
                                    game.font.setPosition((screenWidth - game.font.getTextWidth()) / 2, GameState.lowerBandY + offset + (barIncrement << 1));
                                    game.font.render();
                                    game.font.setText(LocalizedStrings.intermediatePromotionLine2);
                                    game.font.setPosition((screenWidth - game.font.getTextWidth()) / 2, GameState.lowerBandY + offset + (barIncrement * 3));
                                    game.font.render();
                                    break;
                                case 3:
                                    game.font.setText(LocalizedStrings.professionalPromotionLine1);
                                    game.font.setPosition((screenWidth - game.font.getTextWidth()) / 2, GameState.lowerBandY + offset + (barIncrement << 1));
                                    game.font.render();
                                    game.font.setText(LocalizedStrings.professionalPromotionLine2);
                                    game.font.setPosition((screenWidth - game.font.getTextWidth()) / 2, GameState.lowerBandY + offset + (barIncrement * 3));
                                    game.font.render();
                                    break;
                                case 4:
                                    game.font.setText(LocalizedStrings.expertPromotionLine1);
                                    game.font.setPosition((screenWidth - game.font.getTextWidth()) / 2, GameState.lowerBandY + offset + (barIncrement << 1));
                                    game.font.render();
                                    game.font.setText(LocalizedStrings.expertPromotionLine2);
                                    game.font.setPosition((screenWidth - game.font.getTextWidth()) / 2, GameState.lowerBandY + offset + (barIncrement * 3));
                                    game.font.render();
                                    break;

                                case 5:
                                    game.font.setText(LocalizedStrings.maxLevelMessage);
                                    game.font.setPosition((screenWidth - game.font.getTextWidth()) / 2, GameState.lowerBandY + offset + (barIncrement << 1));
                                    game.font.render();
                                    break;
                            }

                            // The left label continues and the right one retries, swapped when
                            // mirrored; handleKey at step 1 reads the keys in that order.
                            if (game.isMirrored()) {
                                leftLabel = LocalizedStrings.tryAgainButton;
                                rightLabel = LocalizedStrings.continueButton;
                            } else {
                                leftLabel = LocalizedStrings.continueButton;
                                rightLabel = LocalizedStrings.tryAgainButton;
                            }

                            labelY = screenHeight - GameState.bottomBarHeight + (GameState.bottomBarHeight - game.font.getTextHeight()) / 2 + 2;
                            game.font.drawAt(leftLabel, GameState.margin, labelY);
                            game.font.setText(rightLabel);
                            game.font.setPosition(screenWidth - game.font.getTextWidth() - GameState.margin, labelY);
                            game.font.render();

                            topImage = offscreen.getImage();
                            // Step 1 builds nothing; the screen rests until a key arrives.
                            step++;
                            break;
                    }
                    break;
            }
        }

        // The overlay menu is drawn on top of the frozen screen.
        if (inMenu) {
            try {
                // Menu art loads on first use; a failed load is swallowed here.
                if (tvImage == null) {
                    tvImage = Image.createImage("/tvScreen.png");
                }
                if (menuHighlight == null) {
                    menuHighlight = Image.createImage("/training/bar-S.png");
                }
                if (soundSprite == null) {
                    final Image soundImage = Image.createImage("/Option/opt-sound.png");
                    // opt-sound.png holds four frames one above the other, hence the height
                    // divided by 4.
                    soundSprite = new Sprite(soundImage, soundImage.getWidth(), soundImage.getHeight() / 4);
                }
            } catch (IOException e) {
            }
            graphics.setColor(40, 60, 90);
            // Scan lines: every other line, every line inside the soft key bar.
            int i = 0;
            while (i <= screenHeight) {
                // Above the bottom bar, lines go on every second row; inside the bar each pass
                // steps back one row first, so every row is filled. Example: height 320 and bar 20
                // give rows 0, 2 up to 300, then 301, 302 up to 319.
                if (i > screenHeight - GameState.bottomBarHeight) {
                    i--;
                }
                graphics.drawLine(0, i, screenWidth, i);
                i += 2;
            }

            // The TV frame is centred horizontally at the top of the upper band; the tutorial and
            // menu rows are laid out inside it.
            int tvX = (screenWidth - tvImage.getWidth()) / 2;
            int tvY = GameState.upperBandY;
            graphics.drawImage(tvImage, tvX, tvY, 20);

            if (showTutorial) {
                game.font.setGraphics(graphics);
                // The text box starts two margins in from the TV's left edge and four margins
                // down, and is four margins narrower and shorter than the TV.
                game.font.drawWrapped(LocalizedStrings.practiceInstructions, tvX + (GameState.margin << 1), tvY + (GameState.margin << 2), tvImage.getWidth() - (GameState.margin << 2), tvImage.getHeight() - (GameState.margin << 2));
                scrollOffset = game.font.clampScroll(scrollOffset);
                game.font.render();

                if (game.isMirrored()) {
                    leftLabel = LocalizedStrings.backButton;
                    rightLabel = LocalizedStrings.blankText;
                } else {
                    leftLabel = LocalizedStrings.blankText;
                    rightLabel = LocalizedStrings.backButton;
                }

                labelY = screenHeight - GameState.bottomBarHeight + (GameState.bottomBarHeight - game.font.getTextHeight()) / 2 + 2;
                game.font.drawAt(leftLabel, GameState.margin, labelY);
                game.font.setText(rightLabel);
                game.font.setPosition(screenWidth - game.font.getTextWidth() - GameState.margin, labelY);
                game.font.render();
                // The tutorial replaces the menu rows entirely and offers only back.
                return;
            }
            int spacing;
            // Splits the TV's free height into six gaps around a title and four text rows, floored
            // at 0. Example: 200 high, title 20 and text 14 give (200 - 20 - 56) / 6 = 20.
            if ((spacing = (tvImage.getHeight() - game.titleFont.getTextHeight() - (game.font.getTextHeight() << 2)) / 6) < 0) {
                spacing = 0;
            }

            int rowY = 0;
            if (!confirming) {
                // The highlight bar follows menuIndex 0 to 3, moving one text row plus spacing per
                // entry: help, sound, main menu, exit.
                graphics.drawImage(menuHighlight, (GameState.width - menuHighlight.getWidth()) / 2, tvY + spacing + game.titleFont.getTextHeight() + (spacing + game.font.getTextHeight()) * menuIndex + game.font.getTextHeight() / 2 + 7, 20);
                rowY = tvY + spacing;

                game.titleFont.setGraphics(graphics);
                game.titleFont.setText(LocalizedStrings.menuLabel);
                game.titleFont.setPosition((game.width - game.titleFont.getTextWidth()) / 2, rowY);
                game.titleFont.render();
                rowY += game.titleFont.getTextHeight() + spacing;

                game.font.setGraphics(graphics);
                game.font.setText(LocalizedStrings.helpButton);
                game.font.setPosition((game.width - game.font.getTextWidth()) / 2, rowY);
                game.font.render();
                rowY += game.font.getTextHeight() + spacing;

                game.font.setText(LocalizedStrings.soundButton);
                // The sound row is not centred. The label starts a third of the way into the spare
                // width plus one text height, and the sprite sits halfway across what is left.
                final int textX = tvX + (tvImage.getWidth() - (game.font.getTextWidth() << 1)) / 3 + game.font.getTextHeight();
                game.font.setPosition(textX, rowY);
                final int soundX = textX + (screenWidth - (textX + game.font.getTextWidth() + tvX)) / 2;
                soundSprite.setPosition(soundX, rowY);
                // soundFrame picks the on or off look and must be 0 to 3.
                soundSprite.setFrame(soundFrame);
                soundSprite.paint(graphics);
                game.font.render();
                rowY += game.font.getTextHeight() + spacing;

                game.font.setText(LocalizedStrings.mainMenuLabel);
                game.font.setPosition((game.width - game.font.getTextWidth()) / 2, rowY);
                game.font.render();
                rowY += game.font.getTextHeight() + spacing;

                game.font.setText(LocalizedStrings.exitGameButton);
                game.font.setPosition((game.width - game.font.getTextWidth()) / 2, rowY);
                game.font.render();

                if (game.isMirrored()) {
                    leftLabel = LocalizedStrings.backButton;
                    rightLabel = LocalizedStrings.selectButton;
                } else {
                    leftLabel = LocalizedStrings.selectButton;
                    rightLabel = LocalizedStrings.backButton;
                }
                labelY = screenHeight - GameState.bottomBarHeight + (GameState.bottomBarHeight - game.font.getTextHeight()) / 2 + 2;
                game.font.drawAt(leftLabel, GameState.margin, labelY);
                game.font.setText(rightLabel);
                game.font.setPosition(screenWidth - game.font.getTextWidth() - GameState.margin, labelY);
                game.font.render();
                return;
            }
            // While confirming, only the prompt and the yes and no labels are drawn.
            game.font.setText(LocalizedStrings.confirmExitPrompt);
            game.font.setPosition((game.width - game.font.getTextWidth()) / 2, (screenWidth >> 1) - 22);
            game.font.render();

            if (game.isMirrored()) {
                leftLabel = LocalizedStrings.noButton;
                rightLabel = LocalizedStrings.yesButton;
            } else {
                leftLabel = LocalizedStrings.yesButton;
                rightLabel = LocalizedStrings.noButton;
            }

            labelY = screenHeight - GameState.bottomBarHeight + (GameState.bottomBarHeight - game.font.getTextHeight()) / 2 + 2;
            game.font.drawAt(leftLabel, GameState.margin, labelY);
            game.font.setText(rightLabel);
            game.font.setPosition(screenWidth - game.font.getTextWidth() - GameState.margin, labelY);
            game.font.render();
        }
    }

    /**
     * Renders the picker's upper band and caches it as bgImage: cards of the chosen system laid
     * out in rows, a glyph on each card, and labels at the right. It runs only while redrawCards
     * is set and leaves arrowSprite and labelSprite holding the glyph and label sheets.
     */
    private void drawCardGrid() {
        int rowGap;
        if (redrawCards) {
            offscreen = null;
            bgImage = null;
            offscreen = new OffscreenBuffer(screenWidth, GameState.upperBandHeight);
            offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, 0);
            Image barS = ImageLoader.loadImage("/training/bar-S.png");
            // The grid starts where a centred bar-S starts, so the rows of cards line up over the
            // stripes.
            int gridX = (screenWidth - barS.getWidth()) / 2;

            Image cards;
            Image num1;
            // cardSet 3 gets four rows from the cards2 sheet; the other systems get three rows
            // from cards1.
            if (cardSet == 3) {
                cards = ImageLoader.loadImage("/training/cards2.png");

                // Five equal gaps around and between four rows, with negative room floored at 0.
                // Example: band 120 and card 24 give (120 - 96) / 5 = 4.
                rowGap = (GameState.upperBandHeight - (cards.getHeight() << 2)) / 5;
                if (rowGap < 0) {
                    rowGap = 0;
                }
                for (int row = 0; row < 4; row++) {
                    // Each stripe is drawn halfway down its row, so the cards cover its upper
                    // half.
                    offscreen.drawImage(barS, gridX, rowGap + row * (rowGap + cards.getHeight()) + cards.getHeight() / 2);
                }

                Image font1 = ImageLoader.loadImage("/training/font1-S2.png");
                Image font2 = ImageLoader.loadImage("/training/font2-S2.png");

                // font1 is split into 5 by 3 glyph frames, 15 in all; font2 is a single column of
                // 5 label frames.
                arrowSprite = new Sprite(font1, font1.getWidth() / 5, font1.getHeight() / 3);
                labelSprite = new Sprite(font2, font2.getWidth(), font2.getHeight() / 5);
            } else {
                cards = ImageLoader.loadImage("/training/cards1.png");

                rowGap = (GameState.upperBandHeight - cards.getHeight() * 3) / 4;
                if (rowGap < 0) {
                    rowGap = 0;
                }
                for (int row = 0; row < 3; row++) {
                    offscreen.drawImage(barS, gridX, rowGap + row * (rowGap + cards.getHeight()) + cards.getHeight() / 2);
                }

                num1 = ImageLoader.loadImage("/training/font1-S1.png");
                Image num2 = ImageLoader.loadImage("/training/font2-S1.png");

                arrowSprite = new Sprite(num1, num1.getWidth() / 5, num1.getHeight() / 3);
                labelSprite = new Sprite(num2, num2.getWidth(), num2.getHeight() / 5);
            }

            // The systems differ only in how many cards each row holds and in which glyph frames
            // they show, listed per case below.
            switch (cardSet) {
                case 0:
                    // Cards are one pixel apart.
                    int hiLoPitch = cards.getWidth() + 1;
                    rowGap = (GameState.upperBandHeight - cards.getHeight() * 3) / 4;
                    // Offsets that centre a glyph frame on a card.
                    int hiLoGlyphX = (cards.getWidth() - arrowSprite.getWidth()) / 2;
                    int hiLoGlyphY = (cards.getHeight() - arrowSprite.getHeight()) / 2;

                    // Row 0: five cards with glyph frames 1 to 5.
                    for (int col = 0; col < 5; col++) {
                        offscreen.drawImage(cards, gridX + col * hiLoPitch, rowGap);

                        arrowSprite.setFrame(col + 1);
                        arrowSprite.setPosition(gridX + hiLoGlyphX + col * hiLoPitch, rowGap + hiLoGlyphY);

                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    // Row 1: three cards with frames 6 to 8.
                    for (int col = 0; col < 3; col++) {
                        offscreen.drawImage(cards, gridX + col * hiLoPitch, rowGap + (rowGap + cards.getHeight()));

                        arrowSprite.setFrame(col + 6);
                        arrowSprite.setPosition(gridX + hiLoGlyphX + col * hiLoPitch, rowGap + hiLoGlyphY + (rowGap + cards.getHeight()));
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    // Row 2 sits two row pitches down: + binds tighter than <<, so this is rowGap
                    // + 2 * (rowGap + card height). It holds four cards with frames 9 to 12, then
                    // one with frame 0.
                    for (int col = 0; col < 5; col++) {
                        offscreen.drawImage(cards, gridX + col * hiLoPitch, rowGap + (rowGap + cards.getHeight() << 1));
                        if (col != 4) {
                            arrowSprite.setFrame(col + 9);
                        } else {
                            arrowSprite.setFrame(0);
                        }

                        arrowSprite.setPosition(gridX + hiLoGlyphX + col * hiLoPitch, rowGap + hiLoGlyphY + (rowGap + cards.getHeight() << 1));
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    // Right column of labels: frame 3 on rows 0 and 2 and frame 2 on row 1. A
                    // second column, one label width further left, gets frame 0 on row 0 and frame
                    // 1 on row 2.
                    labelSprite.setFrame(3);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiLoGlyphY);
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    labelSprite.setFrame(2);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiLoGlyphY + (rowGap + cards.getHeight()));
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    labelSprite.setFrame(3);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiLoGlyphY + (rowGap + cards.getHeight() << 1));
                    labelSprite.paint(offscreen.getImage().getGraphics());

                    labelSprite.setFrame(0);
                    labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + hiLoGlyphY);
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    labelSprite.setFrame(1);
                    labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + hiLoGlyphY + (rowGap + cards.getHeight() << 1));
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    break;

                // Same layout as case 0, but with six cards on row 0 (frames 1 to 6) and two on
                // row 1 (frames 7 and 8).
                case 1:
                    int koPitch = cards.getWidth() + 1;
                    rowGap = (GameState.upperBandHeight - cards.getHeight() * 3) / 4;
                    int koGlyphX = (cards.getWidth() - arrowSprite.getWidth()) / 2;
                    int koGlyphY = (cards.getHeight() - arrowSprite.getHeight()) / 2;

                    for (int col = 0; col < 6; col++) {
                        offscreen.drawImage(cards, gridX + col * koPitch, rowGap);

                        arrowSprite.setFrame(col + 1);
                        arrowSprite.setPosition(gridX + koGlyphX + col * koPitch, rowGap + koGlyphY);
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    for (int col = 0; col < 2; col++) {
                        offscreen.drawImage(cards, gridX + col * koPitch, rowGap + (rowGap + cards.getHeight()));

                        arrowSprite.setFrame(col + 7);
                        arrowSprite.setPosition(gridX + koGlyphX + col * koPitch, rowGap + koGlyphY + (rowGap + cards.getHeight()));
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    for (int col = 0; col < 5; col++) {
                        offscreen.drawImage(cards, gridX + col * koPitch, rowGap + (rowGap + cards.getHeight() << 1));
                        if (col != 4) {
                            arrowSprite.setFrame(col + 9);
                        } else {
                            arrowSprite.setFrame(0);
                        }

                        arrowSprite.setPosition(gridX + koGlyphX + col * koPitch, rowGap + koGlyphY + (rowGap + cards.getHeight() << 1));
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    labelSprite.setFrame(3);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + koGlyphY);
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    labelSprite.setFrame(2);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + koGlyphY + (rowGap + cards.getHeight()));
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    labelSprite.setFrame(3);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + koGlyphY + (rowGap + cards.getHeight() << 1));
                    labelSprite.paint(offscreen.getImage().getGraphics());

                    labelSprite.setFrame(0);
                    labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + koGlyphY);
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    labelSprite.setFrame(1);
                    labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + koGlyphY + (rowGap + cards.getHeight() << 1));
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    break;

                // Row 0 holds frames 2 to 6, row 1 frames 0, 1, 7 and 8, and row 2 frames 9 to 12;
                // the labels match case 0.
                case 2:
                    int hiOpt1Pitch = cards.getWidth() + 1;
                    rowGap = (GameState.upperBandHeight - cards.getHeight() * 3) / 4;
                    int hiOpt1GlyphX = (cards.getWidth() - arrowSprite.getWidth()) / 2;
                    int hiOpt1GlyphY = (cards.getHeight() - arrowSprite.getHeight()) / 2;

                    for (int col = 0; col < 5; col++) {
                        offscreen.drawImage(cards, gridX + col * hiOpt1Pitch, rowGap);

                        arrowSprite.setFrame(col + 2);
                        arrowSprite.setPosition(gridX + hiOpt1GlyphX + col * hiOpt1Pitch, rowGap + hiOpt1GlyphY);
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    for (int col = 0; col < 4; col++) {
                        offscreen.drawImage(cards, gridX + col * hiOpt1Pitch, rowGap + (rowGap + cards.getHeight()));
                        if (col < 2) {
                            arrowSprite.setFrame(col);
                        } else {
                            arrowSprite.setFrame(col + 5);
                        }

                        arrowSprite.setPosition(gridX + hiOpt1GlyphX + col * hiOpt1Pitch, rowGap + hiOpt1GlyphY + (rowGap + cards.getHeight()));
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    for (int col = 0; col < 4; col++) {
                        offscreen.drawImage(cards, gridX + col * hiOpt1Pitch, rowGap + (rowGap + cards.getHeight() << 1));
                        arrowSprite.setFrame(col + 9);
                        arrowSprite.setPosition(gridX + hiOpt1GlyphX + col * hiOpt1Pitch, rowGap + hiOpt1GlyphY + (rowGap + cards.getHeight() << 1));
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    labelSprite.setFrame(3);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiOpt1GlyphY);
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    labelSprite.setFrame(2);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiOpt1GlyphY + (rowGap + cards.getHeight()));
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    labelSprite.setFrame(3);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiOpt1GlyphY + (rowGap + cards.getHeight() << 1));
                    labelSprite.paint(offscreen.getImage().getGraphics());

                    labelSprite.setFrame(0);
                    labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + hiOpt1GlyphY);
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    labelSprite.setFrame(1);
                    labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + hiOpt1GlyphY + (rowGap + cards.getHeight() << 1));
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    break;

                // Four rows: frames 3 and 4; then 1, 2, 5 and 6; then 7, 8 and 0; then 9 to 12.
                // rowGap again uses the four-row formula.
                case 3:
                    int hiOpt2Pitch = cards.getWidth() + 1;
                    rowGap = (GameState.upperBandHeight - (cards.getHeight() << 2)) / 5;
                    int hiOpt2GlyphX = (cards.getWidth() - arrowSprite.getWidth()) / 2;
                    int hiOpt2GlyphY = (cards.getHeight() - arrowSprite.getHeight()) / 2;

                    for (int col = 0; col < 2; col++) {
                        offscreen.drawImage(cards, gridX + col * hiOpt2Pitch, rowGap);
                        arrowSprite.setFrame(col + 3);
                        arrowSprite.setPosition(gridX + hiOpt2GlyphX + col * hiOpt2Pitch, rowGap + hiOpt2GlyphY);
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    for (int col = 0; col < 4; col++) {
                        offscreen.drawImage(cards, gridX + col * hiOpt2Pitch, rowGap + (rowGap + cards.getHeight()));

                        if (col < 2) {
                            arrowSprite.setFrame(col + 1);
                        } else {
                            arrowSprite.setFrame(col + 3);
                        }

                        arrowSprite.setPosition(gridX + hiOpt2GlyphX + col * hiOpt2Pitch, rowGap + hiOpt2GlyphY + (rowGap + cards.getHeight()));
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    for (int col = 0; col < 3; col++) {
                        offscreen.drawImage(cards, gridX + col * hiOpt2Pitch, rowGap + (rowGap + cards.getHeight() << 1));
                        if (col < 2) {
                            arrowSprite.setFrame(col + 7);
                        } else {
                            arrowSprite.setFrame(0);
                        }

                        arrowSprite.setPosition(gridX + hiOpt2GlyphX + col * hiOpt2Pitch, rowGap + hiOpt2GlyphY + (rowGap + cards.getHeight() << 1));
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    for (int col = 0; col < 4; col++) {
                        // Row 3 is three full pitches down.
                        offscreen.drawImage(cards, gridX + col * hiOpt2Pitch, rowGap + (rowGap + cards.getHeight()) * 3);
                        arrowSprite.setFrame(col + 9);

                        arrowSprite.setPosition(gridX + hiOpt2GlyphX + col * hiOpt2Pitch, rowGap + hiOpt2GlyphY + (rowGap + cards.getHeight()) * 3);
                        arrowSprite.paint(offscreen.getImage().getGraphics());
                    }

                    // Right column: frames 4, 3, 2 and 4 on rows 0 to 3. The second column gets
                    // frame 0 on row 0 and frame 1 on row 3.
                    labelSprite.setFrame(4);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiOpt2GlyphY);
                    labelSprite.paint(offscreen.getImage().getGraphics());

                    labelSprite.setFrame(3);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiOpt2GlyphY + (rowGap + cards.getHeight()));
                    labelSprite.paint(offscreen.getImage().getGraphics());

                    labelSprite.setFrame(2);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiOpt2GlyphY + (rowGap + cards.getHeight() << 1));
                    labelSprite.paint(offscreen.getImage().getGraphics());

                    labelSprite.setFrame(4);
                    labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiOpt2GlyphY + (rowGap + cards.getHeight()) * 3);
                    labelSprite.paint(offscreen.getImage().getGraphics());

                    labelSprite.setFrame(0);
                    labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + hiOpt2GlyphY);
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    labelSprite.setFrame(0);
                    labelSprite.setPosition(178, 43);

                    labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + hiOpt2GlyphY + (rowGap + cards.getHeight()));
                    labelSprite.setFrame(1);
                    labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + hiOpt2GlyphY + (rowGap + cards.getHeight()) * 3);
                    labelSprite.paint(offscreen.getImage().getGraphics());
                    break;
            }

            // The finished grid becomes the upper-band layer.
            bgImage = offscreen.getImage();
            redrawCards = false;
        }
    }

    /**
     * Advances mode 1 by one sub-step per paint. Steps 0 to 2 build the dealing layers, 3 and 5
     * deal and move one card, 6 to 12 switch to the guess and read it, 13 scores it and 14 slides
     * the last card away. Steps 12 and 14 repeat until handleKey moves on, and step 4 is not set
     * in this mode.
     */
    private void runSetupStep() {
        switch (step) {
            // Step 0: the upper band becomes a plain background, and topImage becomes the full
            // dealing screen with title and soft keys.
            case 0:
                bgImage = null;
                panelImage = null;
                offscreen = null;
                offscreen = new OffscreenBuffer(screenWidth, GameState.upperBandHeight);
                offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, 0);
                bgImage = offscreen.getImage();

                if (charactersImage == null) {
                    charactersImage = ImageLoader.loadImage("/training/characters.png");
                }

                arrowSprite = null;
                labelSprite = null;
                topImage = null;
                offscreen = null;
                // Each round starts with the cheat sheet hidden.
                blinkOn = false;
                offscreen = new OffscreenBuffer(screenWidth, screenHeight);
                offscreen.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, screenHeight - GameState.bottomBarHeight);
                offscreen.drawImageFromPath("/training/bar-middle.png", GameState.contentX, GameState.middleBandY);

                game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                switch (cardSet) {
                    case 0:
                        game.titleFont.setText(LocalizedStrings.practiceHiLoButton);
                        break;
                    case 1:
                        game.titleFont.setText(LocalizedStrings.practiceKoButton);
                        break;
                    case 2:
                        game.titleFont.setText(LocalizedStrings.practiceHiOpt1Button);
                        break;
                    case 3:
                        game.titleFont.setText(LocalizedStrings.practiceHiOpt2Button);
                        break;
                }

                game.titleFont.setPosition(screenWidth - game.titleFont.getTextWidth() - GameState.margin, 0);
                game.titleFont.render();

                game.font.setGraphics(offscreen.getImage().getGraphics());
                // Labels for the cheat-sheet toggle and the menu key.
                if (game.isMirrored()) {
                    leftLabel = LocalizedStrings.menuTertiaryButton;
                    rightLabel = LocalizedStrings.showCheatsButton;
                } else {
                    leftLabel = LocalizedStrings.showCheatsButton;
                    rightLabel = LocalizedStrings.menuTertiaryButton;
                }

                labelY = screenHeight - GameState.bottomBarHeight + (GameState.bottomBarHeight - game.font.getTextHeight()) / 2 + 2;
                game.font.drawAt(leftLabel, GameState.margin, labelY);
                game.font.setText(rightLabel);
                game.font.setPosition(screenWidth - game.font.getTextWidth() - GameState.margin, labelY);
                game.font.render();

                topImage = offscreen.getImage();
                offscreen = null;
                step++;
                return;

            // Step 1 runs before every card and redraws the middle band with roundIndex + 1,
            // slashSeparator and cardTotal. Example: the third card of ten shows 3, the separator,
            // then 10.
            case 1:
                barImage = null;
                offscreen = null;
                offscreen = new OffscreenBuffer(screenWidth, GameState.middleBandHeight);
                offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, 0);
                offscreen.drawImageFromPath("/training/bar-middle.png", GameState.contentX, 0);

                game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                game.titleFont.setText((roundIndex + 1) + LocalizedStrings.slashSeparator + cardTotal);
                game.titleFont.setPosition((screenWidth - game.titleFont.getTextWidth()) / 2, (barHeight - game.titleFont.getTextHeight()) / 2 + 2);
                game.titleFont.render();

                barImage = offscreen.getImage();

                // The cheat sheet is built once per practice, so later cards skip step 2.
                if (panelImage == null) {
                    step++;
                    return;
                }

                step = 3;
                return;
            // Step 2 builds the cheat sheet: a grid like drawCardGrid's, ending with its own soft
            // key bar.
            case 2:
                int rowGap;
                if (panelImage == null) {
                    int panelHeight = screenHeight - GameState.lowerBandY - GameState.bottomBarHeight;
                    offscreen = null;
                    // The buffer is taller than the lower band by the bottom bar, so when paint
                    // shows it, its bar with hideCheatsButton covers the one in topImage.
                    offscreen = new OffscreenBuffer(screenWidth, panelHeight + GameState.bottomBarHeight);
                    offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, 0);
                    offscreen.drawImageFromPath("/training/bar-middle.png", GameState.contentX, -GameState.middleBandHeight);

                    // cards2 is used whatever cardSet is, while drawCardGrid picks cards1 for
                    // systems 0 to 2.
                    Image cards2 = ImageLoader.loadImage("/training/cards2.png");
                    Image barS = ImageLoader.loadImage("/training/bar-S.png");
                    int barX = (screenWidth - barS.getWidth()) / 2;

                    if (cardSet == 3) {
                        rowGap = (panelHeight - (cards2.getHeight() << 2)) / 5;
                        if (rowGap < 0) {
                            rowGap = 0;
                        }
                        for (int row = 0; row < 4; row++) {
                            offscreen.drawImage(barS, barX, rowGap + row * (rowGap + cards2.getHeight()) + cards2.getHeight() / 2);
                        }
                    } else {
                        rowGap = (panelHeight - cards2.getHeight() * 3) / 4;
                        if (rowGap < 0) {
                            rowGap = 0;
                        }
                        for (int row = 0; row < 3; row++) {
                            offscreen.drawImage(barS, barX, rowGap + row * (rowGap + cards2.getHeight()) + cards2.getHeight() / 2);
                        }
                    }

                    if (arrowSprite != null) {
                        arrowSprite = null;
                    }
                    Image font1 = ImageLoader.loadImage("/training/font1-S2.png");
                    arrowSprite = new Sprite(font1, font1.getWidth() / 5, font1.getHeight() / 3);

                    if (labelSprite != null) {
                        labelSprite = null;
                    }
                    Image font2 = ImageLoader.loadImage("/training/font2-S2.png");
                    labelSprite = new Sprite(font2, font2.getWidth(), font2.getHeight() / 5);

                    int cardPitch = cards2.getWidth() + 1;
                    // The three-row gap is set again for systems 0 to 2; case 3 below computes its
                    // own four-row gap.
                    rowGap = (panelHeight - cards2.getHeight() * 3) / 4;
                    int glyphX = (cards2.getWidth() - arrowSprite.getWidth()) / 2;
                    int glyphY = (cards2.getHeight() - arrowSprite.getHeight()) / 2;

                    // Glyph frames and labels per system match drawCardGrid's.
                    switch (cardSet) {
                        case 0:
                            for (int col = 0; col < 5; col++) {
                                offscreen.drawImage(cards2, barX + col * cardPitch, rowGap);
                                arrowSprite.setFrame(col + 1);
                                arrowSprite.setPosition(barX + glyphX + col * cardPitch, rowGap + glyphY);
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            for (int col = 0; col < 3; col++) {
                                offscreen.drawImage(cards2, barX + col * cardPitch, rowGap + (rowGap + cards2.getHeight()));
                                arrowSprite.setFrame(col + 6);
                                arrowSprite.setPosition(barX + glyphX + col * cardPitch, rowGap + glyphY + (rowGap + cards2.getHeight()));
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            for (int col = 0; col < 5; col++) {
                                offscreen.drawImage(cards2, barX + col * cardPitch, rowGap + (rowGap + cards2.getHeight() << 1));
                                if (col != 4) {
                                    arrowSprite.setFrame(col + 9);
                                } else {
                                    arrowSprite.setFrame(0);
                                }

                                arrowSprite.setPosition(barX + glyphX + col * cardPitch, rowGap + glyphY + (rowGap + cards2.getHeight() << 1));
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            labelSprite.setFrame(3);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + glyphY);
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(2);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + glyphY + (rowGap + cards2.getHeight()));
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(3);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + glyphY + (rowGap + cards2.getHeight() << 1));
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(0);
                            labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + glyphY);
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(1);
                            labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + glyphY + (rowGap + cards2.getHeight() << 1));
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            break;

                        case 1:
                            for (int col = 0; col < 6; col++) {
                                offscreen.drawImage(cards2, barX + col * cardPitch, rowGap);
                                arrowSprite.setFrame(col + 1);
                                arrowSprite.setPosition(barX + glyphX + col * cardPitch, rowGap + glyphY);
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            for (int col = 0; col < 2; col++) {
                                offscreen.drawImage(cards2, barX + col * cardPitch, rowGap + (rowGap + cards2.getHeight()));

                                arrowSprite.setFrame(col + 7);
                                arrowSprite.setPosition(barX + glyphX + col * cardPitch, rowGap + glyphY + (rowGap + cards2.getHeight()));
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            for (int col = 0; col < 5; col++) {
                                offscreen.drawImage(cards2, barX + col * cardPitch, rowGap + (rowGap + cards2.getHeight() << 1));
                                if (col != 4) {
                                    arrowSprite.setFrame(col + 9);
                                } else {
                                    arrowSprite.setFrame(0);
                                }

                                arrowSprite.setPosition(barX + glyphX + col * cardPitch, rowGap + glyphY + (rowGap + cards2.getHeight() << 1));
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            labelSprite.setFrame(3);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + glyphY);
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(2);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + glyphY + (rowGap + cards2.getHeight()));
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(3);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + glyphY + (rowGap + cards2.getHeight() << 1));
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(0);
                            labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + glyphY);
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(1);
                            labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + glyphY + (rowGap + cards2.getHeight() << 1));
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            break;

                        case 2:
                            for (int col = 0; col < 5; col++) {
                                offscreen.drawImage(cards2, barX + col * cardPitch, rowGap);
                                arrowSprite.setFrame(col + 2);
                                arrowSprite.setPosition(barX + glyphX + col * cardPitch, rowGap + glyphY);
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            for (int col = 0; col < 4; col++) {
                                offscreen.drawImage(cards2, barX + col * cardPitch, rowGap + (rowGap + cards2.getHeight()));
                                if (col < 2) {
                                    arrowSprite.setFrame(col);
                                } else {
                                    arrowSprite.setFrame(col + 5);
                                }

                                arrowSprite.setPosition(barX + glyphX + col * cardPitch, rowGap + glyphY + (rowGap + cards2.getHeight()));
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            for (int col = 0; col < 4; col++) {
                                offscreen.drawImage(cards2, barX + col * cardPitch, rowGap + (rowGap + cards2.getHeight() << 1));

                                arrowSprite.setFrame(col + 9);
                                arrowSprite.setPosition(barX + glyphX + col * cardPitch, rowGap + glyphY + (rowGap + cards2.getHeight() << 1));
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            labelSprite.setFrame(3);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + glyphY);
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(2);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + glyphY + (rowGap + cards2.getHeight()));
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(3);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + glyphY + (rowGap + cards2.getHeight() << 1));
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(0);
                            labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + glyphY);
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            labelSprite.setFrame(1);
                            labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + glyphY + (rowGap + cards2.getHeight() << 1));
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            break;

                        case 3:
                            int hiOpt2Pitch = cards2.getWidth() + 1;
                            rowGap = (panelHeight - (cards2.getHeight() << 2)) / 5;
                            int hiOpt2GlyphX = (cards2.getWidth() - arrowSprite.getWidth()) / 2;
                            int hiOpt2GlyphY = (cards2.getHeight() - arrowSprite.getHeight()) / 2;

                            for (int col = 0; col < 2; col++) {
                                offscreen.drawImage(cards2, barX + col * hiOpt2Pitch, rowGap);

                                arrowSprite.setFrame(col + 3);
                                arrowSprite.setPosition(barX + hiOpt2GlyphX + col * hiOpt2Pitch, rowGap + hiOpt2GlyphY);
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            for (int col = 0; col < 4; col++) {
                                offscreen.drawImage(cards2, barX + col * hiOpt2Pitch, rowGap + (rowGap + cards2.getHeight()));
                                if (col < 2) {
                                    arrowSprite.setFrame(col + 1);
                                } else {
                                    arrowSprite.setFrame(col + 3);
                                }

                                arrowSprite.setPosition(barX + hiOpt2GlyphX + col * hiOpt2Pitch, rowGap + hiOpt2GlyphY + (rowGap + cards2.getHeight()));
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            for (int col = 0; col < 3; col++) {
                                offscreen.drawImage(cards2, barX + col * hiOpt2Pitch, rowGap + (rowGap + cards2.getHeight() << 1));

                                if (col < 2) {
                                    arrowSprite.setFrame(col + 7);
                                } else {
                                    arrowSprite.setFrame(0);
                                }

                                arrowSprite.setPosition(barX + hiOpt2GlyphX + col * hiOpt2Pitch, rowGap + hiOpt2GlyphY + (rowGap + cards2.getHeight() << 1));
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            for (int col = 0; col < 4; col++) {
                                offscreen.drawImage(cards2, barX + col * hiOpt2Pitch, rowGap + (rowGap + cards2.getHeight()) * 3);

                                arrowSprite.setFrame(col + 9);
                                arrowSprite.setPosition(barX + hiOpt2GlyphX + col * hiOpt2Pitch, rowGap + hiOpt2GlyphY + (rowGap + cards2.getHeight()) * 3);
                                arrowSprite.paint(offscreen.getImage().getGraphics());
                            }

                            labelSprite.setFrame(4);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiOpt2GlyphY);
                            labelSprite.paint(offscreen.getImage().getGraphics());

                            labelSprite.setFrame(3);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiOpt2GlyphY + (rowGap + cards2.getHeight()));
                            labelSprite.paint(offscreen.getImage().getGraphics());

                            labelSprite.setFrame(2);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiOpt2GlyphY + (rowGap + cards2.getHeight() << 1));
                            labelSprite.paint(offscreen.getImage().getGraphics());

                            labelSprite.setFrame(4);
                            labelSprite.setPosition(screenWidth - GameState.margin - labelSprite.getWidth(), rowGap + hiOpt2GlyphY + (rowGap + cards2.getHeight()) * 3);
                            labelSprite.paint(offscreen.getImage().getGraphics());

                            labelSprite.setFrame(0);
                            labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + hiOpt2GlyphY);
                            labelSprite.paint(offscreen.getImage().getGraphics());

                            labelSprite.setFrame(1);
                            labelSprite.setPosition(screenWidth - GameState.margin - (labelSprite.getWidth() << 1), rowGap + hiOpt2GlyphY + (rowGap + cards2.getHeight()) * 3);
                            labelSprite.paint(offscreen.getImage().getGraphics());
                            break;
                    }

                    // The sheets are dropped so step 5 can load the dealt-card glyph sheet into
                    // arrowSprite.
                    arrowSprite = null;
                    labelSprite = null;

                    game.font.setGraphics(offscreen.getImage().getGraphics());
                    offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, panelHeight);

                    if (game.isMirrored()) {
                        leftLabel = LocalizedStrings.menuTertiaryButton;
                        rightLabel = LocalizedStrings.hideCheatsButton;
                    } else {
                        leftLabel = LocalizedStrings.hideCheatsButton;
                        rightLabel = LocalizedStrings.menuTertiaryButton;
                    }

                    // labelY is relative to this buffer, whose bar starts at panelHeight.
                    labelY = panelHeight + (GameState.bottomBarHeight - game.font.getTextHeight()) / 2 + 2;
                    game.font.drawAt(leftLabel, GameState.margin, labelY);
                    game.font.setText(rightLabel);
                    game.font.setPosition(screenWidth - game.font.getTextWidth() - GameState.margin, labelY);
                    game.font.render();

                    panelImage = offscreen.getImage();
                }

                step++;
                return;

            // Step 3 deals: it draws a card and resets the deck once isFull reports true, places
            // the card off the right edge a third of the way down the upper band, and sets the
            // hold time.
            case 3:
                deck.drawAny();
                if (deck.isFull()) {
                    deck.reset();
                }

                cardX = screenWidth;
                cardY = GameState.upperBandHeight / 3;
                if (cardImage != null) {
                    cardImage = null;
                }

                cardImage = ImageLoader.loadImage("/training/card-white.png");
                // Frames the card stays centred: speed 1 holds it for 30, each level 6 fewer, down
                // to 6 at speed 5.
                switch (roundCount) {
                    case 1:
                        fps = 30;
                        break;
                    case 2:
                        fps = 24;
                        break;
                    case 3:
                        fps = 18;
                        break;
                    case 4:
                        fps = 12;
                        break;
                    case 5:
                        fps = 6;
                        break;
                }

                holdCounter = 0;
                arrowSprite = null;
                // Goes straight to 5; step 4 is skipped.
                step = 5;
                return;

            case 5:
                // Called on every frame of step 5.
                game.setFps(10);
                if (arrowSprite == null) {
                    Image fontS1 = ImageLoader.loadImage("/training/font1-S1.png");
                    arrowSprite = new Sprite(fontS1, fontS1.getWidth() / 5, fontS1.getHeight() / 3);
                }

                // The card box is measured once, from the first glyph frame.
                if (cardWidth == -1) {
                    cardWidth = arrowSprite.getWidth();
                }
                if (cardHeight == -1) {
                    cardHeight = arrowSprite.getHeight();
                }

                // Integer division by 4 makes four consecutive card values share one glyph.
                arrowSprite.setFrame(deck.getLastCard() / 4);
                // Two steps from screenWidth land the card on screenWidth - 2 * cardStep, about
                // centred. Example: width 240 and box 20 give (240 - 110) / 2 = 65, so the card
                // moves 240, 175, 110 and waits there.
                cardStep = (screenWidth - (screenWidth - cardWidth) / 2) / 2;
                // Moves while not at the hold spot and not fully past the left edge. The card
                // starts at screenWidth and moves in equal steps, so it lands on the hold spot
                // exactly.
                if (cardX != screenWidth - (cardStep << 1) && cardX > -cardImage.getWidth()) {
                    cardX -= cardStep;
                    return;
                } else if (cardX == screenWidth - (cardStep << 1)) {
                    holdCounter++;
                    if (holdCounter == fps) {
                        cardX -= cardStep;
                        return;
                    }
                } else {
                    // Off the left edge: the next card goes through step 1, or step 6 follows once
                    // all cardTotal cards are out. Example with width 240, step 65 and an image 30
                    // wide: 110, 45, -20, -85, then here.
                    holdCounter = 0;
                    step = 1;
                    roundIndex++;

                    if (roundIndex == cardTotal) {
                        step = 6;
                        // The cheat sheet is dropped so step 9 can draw the instructions panel.
                        panelImage = null;
                        arrowSprite = null;
                        return;
                    }
                    return;
                }
                break;
            // Step 6 switches to the question: a new topImage with submit and menu labels, and a
            // middle bar asking for the count.
            case 6:
                topImage = null;
                offscreen = null;
                offscreen = new OffscreenBuffer(screenWidth, screenHeight);

                offscreen.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, GameState.upperBandY);
                offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, GameState.middleBandY);
                offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, screenHeight - GameState.bottomBarHeight);

                game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                switch (cardSet) {
                    case 0:
                        game.titleFont.setText(LocalizedStrings.practiceHiLoButton);
                        break;
                    case 1:
                        game.titleFont.setText(LocalizedStrings.practiceKoButton);
                        break;
                    case 2:
                        game.titleFont.setText(LocalizedStrings.practiceHiOpt1Button);
                        break;
                    case 3:
                        game.titleFont.setText(LocalizedStrings.practiceHiOpt2Button);
                        break;
                }

                game.titleFont.setPosition(screenWidth - game.titleFont.getTextWidth() - GameState.margin, 0);
                game.titleFont.render();
                game.font.setGraphics(offscreen.getImage().getGraphics());

                if (game.isMirrored()) {
                    leftLabel = LocalizedStrings.menuTertiaryButton;
                    rightLabel = LocalizedStrings.submitButton;
                } else {
                    leftLabel = LocalizedStrings.submitButton;
                    rightLabel = LocalizedStrings.menuTertiaryButton;
                }

                labelY = screenHeight - GameState.bottomBarHeight + (GameState.bottomBarHeight - game.font.getTextHeight()) / 2 + 2;
                game.font.drawAt(leftLabel, GameState.margin, labelY);
                game.font.setText(rightLabel);
                game.font.setPosition(screenWidth - game.font.getTextWidth() - GameState.margin, labelY);

                game.font.render();
                topImage = offscreen.getImage();

                barImage = null;
                offscreen = null;
                offscreen = new OffscreenBuffer(screenWidth, GameState.middleBandHeight);
                offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, 0);
                offscreen.drawImageFromPath("/training/bar-middle.png", GameState.contentX, 0);
                game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                game.titleFont.setText(LocalizedStrings.countQuestion);
                game.titleFont.setPosition((screenWidth - game.titleFont.getTextWidth()) / 2, (barHeight - game.titleFont.getTextHeight()) / 2 + 2);
                game.titleFont.render();
                barImage = offscreen.getImage();
                step++;
                return;

            // Step 7 parks the card at the right edge and marks the upper band and panel for
            // rebuild.
            case 7:
                cardX = screenWidth;
                redrawCards = true;
                redrawPanel = true;
                cardImage = null;
                step++;
                return;

            // Step 8 starts the guess at 0.
            case 8:
                guessValue = 0;
                step++;
                return;

            // Step 9 renders the scrollable instructions; handleKey in step 12 returns here when
            // the text is scrolled.
            case 9:
                if (redrawPanel) {
                    panelImage = null;
                    offscreen = null;
                    int panelHeight = screenHeight - GameState.lowerBandY - GameState.bottomBarHeight;
                    offscreen = new OffscreenBuffer(screenWidth, panelHeight);

                    offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, 0);
                    offscreen.drawImageFromPath("/training/bar-middle.png", GameState.contentX, -GameState.middleBandHeight);

                    game.font.setGraphics(offscreen.getImage().getGraphics());
                    game.font.drawWrapped(LocalizedStrings.practiceInstructions, GameState.margin, GameState.margin, screenWidth - (GameState.margin << 1), panelHeight - (GameState.margin << 1));
                    scrollOffset = game.font.clampScroll(scrollOffset);
                    game.font.render();

                    panelImage = offscreen.getImage();
                    redrawPanel = false;
                }

                step++;
                return;
            // Step 10 repaints the upper band and slides the black card in by cardStep per call
            // until it reaches the centre spot from step 5 or has left the screen.
            case 10:
                bgImage = null;
                offscreen = null;
                offscreen = new OffscreenBuffer(screenWidth, GameState.upperBandHeight);

                offscreen.drawImageFromPath("/training/practice-bg_01.png", 0, 0);
                bgImage = offscreen.getImage();

                if (cardImage == null) {
                    cardImage = ImageLoader.loadImage("/training/card-black.png");
                }

                // From screenWidth this takes two calls; once the card is centred, later visits
                // after a guess change pass straight through.
                if (cardX == screenWidth - (cardStep << 1) || cardX <= -cardImage.getWidth()) {
                    step++;
                    return;
                }

                cardX -= cardStep;
                return;

            // Step 11 loads arrows.png into labelSprite and draws left and right arrows beside the
            // card straight onto the screen. The left arrow is hidden at -28 and the right at 28,
            // the limits of the guess.
            case 11:
                labelSprite = null;
                Image arrowsS = ImageLoader.loadImage("/training/arrows.png");
                labelSprite = new Sprite(arrowsS, GameState.arrowWidth, GameState.arrowWidth);

                labelSprite.setFrame(2);
                // The left arrow sits one margin plus 5 pixels left of the card, centred
                // vertically on the glyph box.
                labelSprite.setPosition((((cardX - labelSprite.getWidth()) - GameState.margin) - 5), cardY + (cardImage.getHeight() - cardHeight) / 2 + (cardHeight - labelSprite.getHeight()) / 2 + 2);

                if (guessValue != -28) {
                    labelSprite.paint(graphics);
                }

                labelSprite.setFrame(3);
                labelSprite.setPosition(cardX + cardWidth + GameState.margin + 7, cardY + (cardImage.getHeight() - cardHeight) / 2 + (cardHeight - labelSprite.getHeight()) / 2 + 2);
                if (guessValue != 28) {
                    labelSprite.paint(graphics);
                }
                // bgImage is the plain band from step 10; the arrows are not cached.
                bgImage = offscreen.getImage();
                step++;
                return;
            // Step 12 redraws the arrows and the guess, centred over the card, on every call, and
            // waits here for handleKey.
            case 12:
                labelSprite.setFrame(2);
                labelSprite.setPosition((((cardX - labelSprite.getWidth()) - GameState.margin) - 5), cardY + (cardImage.getHeight() - cardHeight) / 2 + (cardHeight - labelSprite.getHeight()) / 2 + 2);
                if (guessValue != -28) {
                    labelSprite.paint(graphics);
                }

                labelSprite.setFrame(3);
                labelSprite.setPosition(cardX + cardWidth + GameState.margin + 7, cardY + (cardImage.getHeight() - cardHeight) / 2 + (cardHeight - labelSprite.getHeight()) / 2 + 2);
                if (guessValue != 28) {
                    labelSprite.paint(graphics);
                }

                // current guess of the running count
                game.titleFont.setGraphics(graphics);
                game.titleFont.setText(String.valueOf(guessValue));
                game.titleFont.setPosition((screenWidth - game.titleFont.getTextWidth()) / 2, cardY + GameState.upperBandY);
                game.titleFont.render();
                return;
            // Step 13 scores the guess against deck.getCount(). A correct answer clears the panel
            // and earns a level; a wrong one shows the right count in the panel.
            case 13:
                labelSprite = null;
                game.titleFont.setGraphics(graphics);
                game.titleFont.setText(String.valueOf(guessValue));
                game.titleFont.setPosition((screenWidth - game.titleFont.getTextWidth()) / 2, cardY + GameState.upperBandY);
                game.titleFont.render();

                barImage = null;
                offscreen = null;
                offscreen = new OffscreenBuffer(screenWidth, GameState.middleBandHeight);
                offscreen.drawImageFromPath("/training/practice-bg_02.png", 0, 0);
                offscreen.drawImageFromPath("/training/bar-middle.png", GameState.contentX, 0);

                game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                if (guessValue == deck.getCount()) {
                    game.titleFont.setText(LocalizedStrings.correctMessage);
                    game.titleFont.setPosition((screenWidth - game.titleFont.getTextWidth()) / 2, (barHeight - game.titleFont.getTextHeight()) / 2 + 2);
                    game.titleFont.render();

                    barImage = offscreen.getImage();
                    panelImage = null;

                    // level reached depends on the number of cards and the speed
                    if (cardTotal == 20 && roundCount == 5) {
                        level = 5;
                    } else {
                        // Example: 16 cards at speed 4 give level 4; 12 cards at speed 5 give 3,
                        // since 12 is not over 15; 20 cards at speed 5 is the only way to reach 5.
                        if (cardTotal > 15 && roundCount > 3) {
                            level = 4;
                        } else {
                            if (cardTotal > 11 && roundCount > 2) {
                                level = 3;
                            } else {
                                if (cardTotal > 7 && roundCount > 1) {
                                    level = 2;
                                } else {
                                    level = 1;
                                }
                            }
                        }
                    }
                } else {
                    // A wrong answer keeps the level and puts correctAnswerPrefix followed by the
                    // deck's count, centred, into a fresh lower panel.
                    game.titleFont.setText(LocalizedStrings.wrongMessage);
                    game.titleFont.setPosition((screenWidth - game.titleFont.getTextWidth()) / 2, (barHeight - game.titleFont.getTextHeight()) / 2 + 2);
                    game.titleFont.render();

                    barImage = offscreen.getImage();

                    int panelHeight = screenHeight - GameState.lowerBandY - GameState.bottomBarHeight;
                    panelImage = null;
                    offscreen = null;
                    offscreen = new OffscreenBuffer(screenWidth, panelHeight);

                    offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, 0);
                    offscreen.drawImageFromPath("/training/bar-middle.png", GameState.contentX, -GameState.middleBandHeight);

                    game.font.setGraphics(offscreen.getImage().getGraphics());
                    game.font.setText(LocalizedStrings.correctAnswerPrefix + deck.getCount());
                    game.font.setPosition((screenWidth - game.font.getTextWidth()) / 2, (panelHeight - game.font.getTextHeight()) / 2);
                    game.font.render();
                    panelImage = offscreen.getImage();
                }

                // The full-screen image skips the upper-band background, since bgImage is drawn
                // over that band, and offers only continue.
                topImage = null;
                offscreen = null;
                offscreen = new OffscreenBuffer(screenWidth, screenHeight);

                offscreen.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
                offscreen.drawImageFromPath("/training/practice-bg_03.png", 0, GameState.lowerBandY);
                offscreen.drawImageFromPath("/training/bar-middle.png", GameState.contentX, GameState.middleBandY);
                offscreen.drawImageFromPath("/ScreenShot/basic2.png", 0, screenHeight - GameState.bottomBarHeight);

                game.titleFont.setGraphics(offscreen.getImage().getGraphics());
                switch (cardSet) {
                    case 0:
                        game.titleFont.setText(LocalizedStrings.practiceHiLoButton);
                        break;
                    case 1:
                        game.titleFont.setText(LocalizedStrings.practiceKoButton);
                        break;
                    case 2:
                        game.titleFont.setText(LocalizedStrings.practiceHiOpt1Button);
                        break;
                    case 3:
                        game.titleFont.setText(LocalizedStrings.practiceHiOpt2Button);
                        break;
                }
                game.titleFont.setPosition(screenWidth - game.titleFont.getTextWidth() - GameState.margin, 0);
                game.titleFont.render();
                game.font.setGraphics(offscreen.getImage().getGraphics());

                if (game.isMirrored()) {
                    leftLabel = LocalizedStrings.blankText;
                    rightLabel = LocalizedStrings.continueButton;
                } else {
                    leftLabel = LocalizedStrings.continueButton;
                    rightLabel = LocalizedStrings.blankText;
                }

                labelY = screenHeight - GameState.bottomBarHeight + (GameState.bottomBarHeight - game.font.getTextHeight()) / 2 + 2;
                game.font.drawAt(leftLabel, GameState.margin, labelY);
                game.font.setText(rightLabel);
                game.font.setPosition(screenWidth - game.font.getTextWidth() - GameState.margin, labelY);
                game.font.render();
                topImage = offscreen.getImage();

                // Hold values are reset; step 14 does not read them.
                fps = 20;
                holdCounter = 0;
                step++;
                return;
            // Step 14 slides the card left by cardStep until it is fully off screen and redraws
            // the guess on each call. It repeats until the select key leads to mode 2.
            case 14:
                arrowSprite = null;
                if (cardX > -cardImage.getWidth()) {
                    cardX -= cardStep;
                }
                game.titleFont.setGraphics(graphics);
                game.titleFont.setText(String.valueOf(guessValue));
                // The number's x uses cardX twice plus the centring offset, so it moves left by
                // two steps per call.
                game.titleFont.setPosition(cardX + cardX + (cardImage.getWidth() - cardWidth) / 2, cardY + GameState.upperBandY);
                game.titleFont.render();
                return;
        }
    }

    /**
     * Routes a key by state: the menu first, then the tutorial inside it, then the active mode and
     * step. It only changes fields and flags; paint does the drawing on its next call.
     */
    protected final void handleKey(int key) {
        if (inMenu && !showTutorial) {
            // Timing for the sound-toggle guard; every menu key counts.
            keyTimeNow = System.currentTimeMillis();
            // sound toggling is allowed again after a pause or several presses
            if (!soundToggleReady) {
                tapCount++;
                // The toggle is rearmed when more than 1000 ms pass between presses, or on the
                // sixth press while disarmed.
                if (keyTimeNow - lastKeyTime > 1000L || tapCount > 5) {
                    soundToggleReady = true;
                    tapCount = 0;
                }
            }
            lastKeyTime = keyTimeNow;
            if (key == UP_KEY || key == Canvas.KEY_NUM2) {
                // Up does nothing while confirming; otherwise the decrement is clamped at row 0.
                if (confirming || --menuIndex >= 0) {
                    return;
                }
                menuIndex = 0;
                return;
            } else if (key == DOWN_KEY || key == Canvas.KEY_NUM8) {
                // Down likewise stops at row 3, the exit row.
                if (confirming || ++menuIndex <= 3) {
                    return;
                }
                menuIndex = 3;
                return;
            } else if (key == KeyCodes.selectKey || key == Canvas.KEY_NUM5 || key == KeyCodes.leftKey) {
                switch (menuIndex) {
                    case 0:
                        scrollOffset = 0;
                        showTutorial = true;
                        return;
                    case 1:
                        // Switching sound on plays the select music and disarms the toggle,
                        // because soundToggleReady takes the new mute state; switching it off
                        // leaves the toggle armed. Example: after unmuting, a select within a
                        // second is ignored unless it is the sixth press since.
                        if (soundToggleReady) {
                            game.isMute = !game.isMute;
                            soundFrame = game.isMute ? 0 : 3;
                            soundSprite.setFrame(soundFrame);
                            game.setSoundLevel(soundFrame);
                            if (!game.isMute) {
                                game.playSelectMusic();
                            }
                            soundToggleReady = game.isMute;
                            return;
                        }
                        break;
                    case 2:
                        game.goToMainMenu();
                        return;
                    // Exit takes two selects: the first shows the confirmation and the second
                    // calls releaseResources.
                    case 3:
                        if (confirming) {
                            game.releaseResources();
                            return;
                        }
                        confirming = true;
                        break;
                }
                return;
            } else if (key == KeyCodes.rightKey) {
                if (confirming) {
                    confirming = false;
                    return;
                }
                menuIndex = 0;
                inMenu = false;
            }
            return;
        }
        // In the tutorial only scrolling and back work; paint clamps scrollOffset on the next
        // draw.
        if (inMenu && showTutorial) {
            if (key == UP_KEY || key == Canvas.KEY_NUM2) {
                scrollOffset -= game.font.getScrollStep();
                return;
            } else if (key == DOWN_KEY || key == Canvas.KEY_NUM8) {
                scrollOffset += game.font.getScrollStep();
                return;
            } else if (key == KeyCodes.rightKey) {
                showTutorial = false;
                return;
            }
        } else {
            // Outside the menu, keys act according to mode and step.
            switch (mode) {
                case 0:
                    switch (step) {
                        // At step 3 the text panel is being rebuilt; scrolling here marks it for
                        // another rebuild.
                        case 3:
                            if (key == UP_KEY || key == Canvas.KEY_NUM2) {
                                scrollOffset -= game.font.getScrollStep();
                                redrawPanel = true;
                                step = 3;
                                strategyPagesPending = true;
                                pendingPage3 = true;
                                break;
                            } else if (key == DOWN_KEY || key == Canvas.KEY_NUM8) {
                                scrollOffset += game.font.getScrollStep();
                                redrawPanel = true;
                                step = 3;
                                strategyPagesPending = true;
                                pendingPage3 = true;
                                break;
                            }
                            break;
                        // Step 4, the idle picker. Up and down scroll the text and send paint back
                        // to page 3 alone; left and right change the system and rebuild bar and
                        // grid; select opens the settings pages; the right key leaves for the main
                        // menu.
                        case 4:
                            if (key == UP_KEY || key == Canvas.KEY_NUM2) {
                                scrollOffset -= game.font.getScrollStep();
                                redrawPanel = true;
                                step = 3;
                                strategyPagesPending = true;
                                pendingPage3 = true;
                            } else if (key == DOWN_KEY || key == Canvas.KEY_NUM8) {
                                scrollOffset += game.font.getScrollStep();
                                redrawPanel = true;
                                step = 3;
                                strategyPagesPending = true;
                                pendingPage3 = true;
                            } else if (key == LEFT_KEY || key == Canvas.KEY_NUM4) {
                                cardSet--;
                                redrawCards = true;
                                redrawBar = true;
                                step = 1;
                                strategyPagesPending = true;
                                pendingPage1 = true;
                                pendingPage2 = true;
                            } else if (key == RIGHT_ARROW_KEY || key == Canvas.KEY_NUM6) {
                                cardSet++;
                                redrawCards = true;
                                redrawBar = true;
                                step = 1;
                                strategyPagesPending = true;
                                pendingPage1 = true;
                                pendingPage2 = true;
                            } else if (key == KeyCodes.selectKey || key == Canvas.KEY_NUM5 || key == KeyCodes.leftKey) {
                                startRequested = true;
                                redrawCards = true;
                                redrawBar = true;
                                redrawPanel = true;
                                step++;
                                strategyPagesPending = true;
                                pendingPage2 = true;
                                settingsPagesPending = true;
                                pendingPage5 = true;
                                pendingPage6 = true;
                                pendingPage7 = true;
                                return;
                            } else if (key == KeyCodes.rightKey) {
                                game.goToMainMenu();
                            }

                            // Wraps cardSet: left from 0 gives 3, and right from 3 gives 0.
                            if (cardSet < 0) {
                                cardSet = 3;
                            }
                            if (cardSet > 3) {
                                cardSet = 0;
                                return;
                            }
                            return;
                        // Step 7, the settings page. Up and down pick the row, left and right
                        // change its value within range, select starts practice through step 8,
                        // and the right key goes back to the picker at step 0.
                        case 7:
                            if (key == UP_KEY || key == Canvas.KEY_NUM2) {
                                menuIndex--;
                                if (menuIndex < 0) {
                                    menuIndex = 0;
                                }
                            } else if (key == DOWN_KEY || key == Canvas.KEY_NUM8) {
                                menuIndex++;
                                if (menuIndex > 1) {
                                    menuIndex = 1;
                                }
                            } else if (key == LEFT_KEY || key == Canvas.KEY_NUM4) {
                                switch (menuIndex) {
                                    case 0:
                                        cardTotal--;
                                        if (cardTotal < 1) {
                                            cardTotal = 1;
                                        }
                                        break;
                                    case 1:
                                        roundCount--;
                                        if (roundCount < 1) {
                                            roundCount = 1;
                                        }
                                        break;
                                }
                            } else if (key == RIGHT_ARROW_KEY || key == Canvas.KEY_NUM6) {
                                switch (menuIndex) {
                                    case 0:
                                        cardTotal++;
                                        if (cardTotal > 20) {
                                            cardTotal = 20;
                                        }
                                        break;
                                    case 1:
                                        roundCount++;
                                        if (roundCount > 5) {
                                            roundCount = 5;
                                        }
                                        break;
                                }
                            } else if (key == KeyCodes.selectKey || key == Canvas.KEY_NUM5 || key == KeyCodes.leftKey) {
                                step++;
                                // Starting with a different system than the last one started
                                // resets the stored level to 1.
                                if (lastCardSet != cardSet) {
                                    lastCardSet = cardSet;
                                    level = 1;
                                }
                            } else if (key == KeyCodes.rightKey) {
                                strategyPagesPending = true;
                                pendingPage1 = true;
                                pendingPage2 = true;
                                pendingPage3 = true;
                                redrawCards = true;
                                redrawBar = true;
                                step = 0;
                            }
                            // Any key on this page redraws the value panel, so the arrows,
                            // highlight and numbers stay current.
                            redrawPanel = true;
                            settingsPagesPending = true;
                            pendingPage7 = true;
                            return;
                        default:
                            return;
                    }
                    return;
                case 1:
                    switch (step) {
                        // During dealing, the key matched by KeyCodes.leftKey toggles the cheat
                        // sheet and the right one opens the menu; other dealing steps ignore keys.
                        case 1:
                        case 3:
                        case 5:
                            if (key == KeyCodes.leftKey) {
                                if (blinkOn) {
                                    blinkOn = false;
                                    return;
                                }
                                blinkOn = true;
                                return;
                            } else if (key == KeyCodes.rightKey) {
                                inMenu = true;
                                menuIndex = 0;
                                return;
                            }
                            return;
                        case 12:
                            // The star key flips the guess's sign, except at 0, and sends paint
                            // back to step 11 to redraw the arrows.
                            if (key == Canvas.KEY_STAR) {
                                if (guessValue < 100 && guessValue != 0) {
                                    guessValue = -guessValue;
                                }
                                step = 11;
                                return;
                            } else if (key == UP_KEY || key == Canvas.KEY_NUM2) {
                                scrollOffset -= game.font.getScrollStep();
                                step = 9;
                                redrawPanel = true;
                                return;
                            } else if (key == DOWN_KEY || key == Canvas.KEY_NUM8) {
                                scrollOffset += game.font.getScrollStep();
                                step = 9;
                                redrawPanel = true;
                                return;
                            } else if (key == LEFT_KEY || key == Canvas.KEY_NUM4) {
                                guessValue--;
                                if (guessValue < -28) {
                                    guessValue = -28;
                                }
                                step = 10;
                                redrawCards = true;
                                return;
                            } else if (key == RIGHT_ARROW_KEY || key == Canvas.KEY_NUM6) {
                                guessValue++;
                                if (guessValue > 28) {
                                    guessValue = 28;
                                }
                                step = 10;
                                redrawCards = true;
                                return;
                            } else if (key == KeyCodes.rightKey) {
                                inMenu = true;
                                menuIndex = 0;
                                return;
                            } else if (key == KeyCodes.selectKey || key == Canvas.KEY_NUM5 || key == KeyCodes.leftKey) {
                                step++;
                                return;
                            }
                            return;
                        case 14:
                            // Continue from the last card goes to the result screen; the dealing
                            // images are dropped first.
                            if (key == KeyCodes.selectKey || key == Canvas.KEY_NUM5 || key == KeyCodes.leftKey) {
                                arrowSprite = null;
                                charactersImage = null;
                                cardImage = null;
                                mode = 2;
                                step = 0;
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                case 2:
                    switch (step) {
                        case 1:
                            // Continue: back to the picker with a fresh deck and its title image
                            // rebuilt.
                            if (key == KeyCodes.selectKey || key == Canvas.KEY_NUM5 || key == KeyCodes.leftKey) {
                                arrowSprite = null;
                                step = 0;
                                mode = 0;
                                deck.reset();
                                strategyPagesPending = true;
                                showIntro = true;
                                pendingPage3 = true;
                                pendingPage1 = true;
                                pendingPage2 = true;
                                startRequested = true;
                                return;
                            } else if (key == KeyCodes.rightKey) {
                                step = 0;
                                mode = 1;
                                roundIndex = 0;
                                deck.reset();
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Drops every cached image and sprite, frees the sound player and the third music track, and
     * points both fonts back at the screen Graphics.
     */
    public final void release() {
        arrowSprite = null;
        labelSprite = null;
        soundSprite = null;
        topImage = null;
        bgImage = null;
        barImage = null;
        panelImage = null;
        cardImage = null;
        charactersImage = null;
        offscreen = null;

        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }

        // Index 2 of game.musicTracks is released and emptied here as well.
        if (game.musicTracks[2] != null) {
            game.musicTracks[2].release();
            game.musicTracks[2] = null;
        }
        if (tvImage != null) {
            tvImage = null;
        }
        if (menuHighlight != null) {
            menuHighlight = null;
        }
        // System.gc only requests a collection.
        System.gc();

        game.titleFont.setGraphics(graphics);
        game.font.setGraphics(graphics);
    }
}
