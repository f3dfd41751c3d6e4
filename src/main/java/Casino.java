/*
 * Runs one blackjack table screen: the constructor builds a static table picture once, and then
 * the game loop calls update() each tick, handleKey() for each key press and paint() for each
 * frame, all three sharing the state held in the fields. startRound() clears six hands, where seat
 * 0 is the dealer and seats 1 to 5 are players. update() then deals one card flight at a time
 * through dealCard(), rotates the active seat, lets the dealer draw, and walks dealStep through
 * the chip, win and lose displays before raising the result banner. From that banner handleKey()
 * can place a wager on seat 1, which first plays a random cut-scene from loadBetAnimation() and
 * starts the next round only when the cut-scene ends. KeyCodes.rightKey opens a two-page overlay
 * menu with a help page, and the round is frozen while it is open.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds every image it draws until release() drops them; the game is expected to call update()
 * before paint() each tick.
 */
public final class Casino {
  private GameCanvas game;
  private Graphics graphics;
  private Image tableBackground;
  private Sprite cardSprite;
  private Image cardBack;
  private Sprite arrowSprite;
  private Image background;
  private Image bannerMiddle;
  private Image tvScreen;
  private Image menuHighlight;
  private Sprite soundSprite;
  private Sprite chipSprite;
  private Image lightingImage;
  private Sprite loseSprite;
  /**
   * Cut-scene layers painted in index order: 0 is the backdrop and 1 to 3 are moving layers; a
   * null entry means the layer is not drawn.
   */
  private Image[] animImages;
  /**
   * Used only while the constructor composes the static table image, and set back to null right
   * after.
   */
  private OffscreenBuffer canvasBuffer;
  private HandScorer handScorer;
  private Deck cardDeck;
  private SoundPlayer[] winEffects;
  private Random random;
  private Sprite[] winSprites;
  private int cardWidth;
  private int cardHeight;
  private int shufflerWidth;
  private int shufflerHeight;
  private int animHeight;
  private int animWidth;
  private int bannerY;
  private int tableImageHeight;
  private long lastInputTime;
  private long currentTime;
  /**
   * False right after sound is switched on; while false, the sound row ignores select until
   * handleKey sees a slow or repeated press.
   */
  private boolean inputReady;
  private boolean roundActive;
  /**
   * True between rounds, while the bet-mode banner is shown and handleKey waits for left, right or
   * select.
   */
  private boolean showingResult;
  /**
   * True while the overlay menu is up; update() then moves neither the cut-scene nor the round.
   */
  public boolean exitPrompt;
  /**
   * Set when a dealt card lands and cleared by paint(), so update() waits for at least one repaint
   * before its next round step.
   */
  private boolean cardLanded;
  /**
   * Chip sprite frame for each player seat (index is seat minus 1); starts at 4 and moves one
   * frame per payout step, and a negative value hides the chip.
   */
  private int[] seatBets;
  private boolean dealing;
  private boolean animating;
  private boolean showingWin;
  private boolean showingLose;
  private boolean autoMode;
  /**
   * Per-layer x,y of the cut-scene, moved each tick by update() according to animVariant and
   * animStep; y is measured from the top of the cut-scene band.
   */
  private int[][] animOffsets;
  /**
   * True while seat 1 waits for hit or stand in manual play; update() makes no round progress
   * while it is set.
   */
  private boolean awaitingChoice;
  private boolean scrolling;
  /**
   * Selects the overlay page together with scrolling: menuOpen shows the second page, scrolling
   * shows the help text, and neither shows the first page.
   */
  private boolean menuOpen;
  /**
   * Six hands of up to five card frame numbers, with -1 for an empty slot; index 0 is the dealer
   * and slots fill from the front.
   */
  private int[][] hands;
  /**
   * Final total per seat, written when a seat stands or busts and when the dealer stops; stays 0
   * until then.
   */
  private int[] handTotals;
  private int playerCount;
  /**
   * Seat whose turn it is in update(); 0 means the dealer.
   */
  private int activeSeat;
  /**
   * Static, so it is shared by all instances; counts presses while inputReady is false.
   */
  private static int tapCount;
  private int soundState;
  /**
   * Position in the post-deal script: 0-4 chip steps, 5 payout, 6 branch, 7-12 win frames, 13 end
   * of round, 14-21 lose display; paint() also reads it.
   */
  private int dealStep;
  private int scrollOffset;
  /**
   * Deck count sampled when a wager is committed and passed to the deck for seat 1's first two
   * cards; cleared when the deck is reset.
   */
  private int betCount;
  /**
   * 0 stakes three quarters of the bankroll, 1 stakes a quarter, 2 plays the round without a
   * wager.
   */
  private int betMode;
  private int cardsLeft;
  private int chips;
  private int bet;
  private int menuIndex;
  private int animFrame;
  /**
   * Always 0 to 2 after the random pick; chooses the cut-scene set, the win sprite and the lose
   * sprite frame.
   */
  private int animVariant;
  /**
   * Tick counter shared by the cut-scene (0-18), the card flight in dealCard (0-5) and the win
   * sprite frames; each user resets it to 0 when finished, and dealStep 6 reads a nonzero value as
   * a won wager.
   */
  private int animStep;
  /**
   * Screen x,y of the card currently in flight, read by paint() while dealing is true.
   */
  private int[] dealtCardPosition;
  /**
   * Top-left of each seat's first card, indexed by seat.
   */
  private int[][] seatPositions;
  private boolean[] seatDone;

  /**
   * Loads every image the table uses and pre-renders the fixed scenery into tableBackground;
   * tableIndex picks the table art and becomes the deck's counting system. Any failure inside the
   * try block is rethrown as a RuntimeException.
   */
  public Casino(GameCanvas game, Graphics graphics, int tableIndex) {
    this.inputReady = true;
    this.tableBackground = null;
    this.cardSprite = null;
    this.cardBack = null;
    this.background = null;
    this.arrowSprite = null;
    this.bannerMiddle = null;
    this.tvScreen = null;
    this.soundSprite = null;
    this.menuHighlight = null;
    this.chipSprite = null;
    this.lightingImage = null;
    this.loseSprite = null;
    this.animImages = new Image[4];
    this.canvasBuffer = null;
    this.handScorer = new HandScorer();
    this.cardDeck = new Deck();
    this.winEffects = new SoundPlayer[3];
    this.winSprites = new Sprite[3];
    this.random = new Random();
    this.hands = new int[6][5];
    this.handTotals = new int[6];
    this.dealtCardPosition = new int[2];
    this.seatBets = new int[5];
    this.seatDone = new boolean[6];
    this.animOffsets = new int[4][2];
    this.game = game;
    // With double buffering the Graphics passed in is used; otherwise the canvas-wide
    // GameCanvas.gc is used.
    if (Config.useDoubleBuffer) {
      this.graphics = graphics;
    }
    else if (GameCanvas.gc != null) {
      this.graphics = GameCanvas.gc;
    }
    int screenWidth = GameState.width;
    int screenHeight = GameState.height;
    // Fixed layers are drawn once into an offscreen buffer, so paint() needs only one blit for the
    // whole table each frame.
    this.canvasBuffer = new OffscreenBuffer(screenWidth, screenHeight);
    this.canvasBuffer.setColor(0);
    this.canvasBuffer.fillRect(0, 0, screenWidth, screenHeight);
    Image tableImage = ImageLoader.loadImage("/Casino/table" + (tableIndex + 1) + ".png");
    this.tableImageHeight = tableImage.getHeight();
    this.canvasBuffer.drawImage(tableImage, 0, GameState.topBarHeight);
    Image blackImage = ImageLoader.loadImage("/Casino/table-black.png");
    // Puts the black strip's top half its height above the table's bottom edge, so it overlaps the
    // table art; the y is stored in GameState and read back on the next line.
    GameState.setTableBlackY(GameState.topBarHeight + this.tableImageHeight - blackImage.getHeight() / 2);
    this.canvasBuffer.drawImage(blackImage, 0, GameState.tableBlackY);
    Image table21Image = ImageLoader.loadImage("/Casino/table21.png");
    int tableX = (screenWidth - table21Image.getWidth()) / 2;
    // Centres table21 vertically between upperBandY and the black strip. Example: band at 40,
    // strip at 200 and image 60 high give y = 40 + (160 - 60) / 2 = 90.
    int tableY = GameState.upperBandY + (GameState.tableBlackY - GameState.upperBandY - table21Image.getHeight()) / 2;
    this.canvasBuffer.drawImage(table21Image, tableX, tableY);
    Image shufflerImage = ImageLoader.loadImage("/Casino/shuffling-machine.png");
    this.shufflerWidth = shufflerImage.getWidth();
    this.shufflerHeight = shufflerImage.getHeight();
    // Shuffler is right-aligned inside the margin at half the top bar height; dealCard starts
    // every flight from its centre.
    GameState.setShufflerPosition(screenWidth - this.shufflerWidth - GameState.margin, GameState.topBarHeight / 2);
    this.canvasBuffer.drawImage(shufflerImage, GameState.shufflerX, GameState.shufflerY);
    this.canvasBuffer.drawImageFromPath("/ScreenShot/basic.png", 0, 0);
    this.canvasBuffer.drawImageFromPath("/ScreenShot/basic2.png", 0, GameState.height - GameState.bottomBarHeight);
    this.tableBackground = this.canvasBuffer.getImage();
    this.canvasBuffer = null;
    try {
      this.cardBack = Image.createImage("/Casino/cards-b.png");
      Image cardFrontImage = Image.createImage("/Casino/cards-f.png");
      // The front sheet is 4 frames wide and 13 high, so the Sprite has 52 frames numbered row by
      // row; hands hold these frame numbers.
      this.cardWidth = cardFrontImage.getWidth() / 4;
      this.cardHeight = cardFrontImage.getHeight() / 13;
      this.cardSprite = new Sprite(cardFrontImage, this.cardWidth, this.cardHeight);
      GameState.setHint(2, this.cardSprite.getHeight());
      this.background = Image.createImage("/ScreenShot/bg.png");
      Image arrowImage = Image.createImage("/training/arrows.png");
      // The arrow sheet is a 2 by 2 grid: frames 0 and 1 are pointers and frames 2 and 3 are the
      // banner arrows.
      this.arrowSprite = new Sprite(arrowImage, arrowImage.getWidth() / 2, arrowImage.getHeight() / 2);
      this.bannerMiddle = Image.createImage("/training/bar-middle.png");
      this.tvScreen = Image.createImage("/tvScreen.png");
      this.menuHighlight = Image.createImage("/training/bar-S.png");
      if (this.soundSprite == null) {
        Image soundImage = Image.createImage("/Option/opt-sound.png");
        // Sound icons are stacked vertically in four frames, selected by soundState (0 when muted,
        // 3 after switching on).
        this.soundSprite = new Sprite(soundImage, soundImage.getWidth(), soundImage.getHeight() / 4);
      }
      Image coinsImage = Image.createImage("/Casino/coins.png");
      // Ten chip frames side by side; seatBets picks the frame for each seat.
      this.chipSprite = new Sprite(coinsImage, coinsImage.getWidth() / 10, coinsImage.getHeight());
      Image win1Image = Image.createImage("/Casino/win1.png");
      this.winSprites[0] = new Sprite(win1Image, win1Image.getWidth() / 3, win1Image.getHeight());
      Image win2Image = Image.createImage("/Casino/win2.png");
      this.winSprites[1] = new Sprite(win2Image, win2Image.getWidth() / 3, win2Image.getHeight());
      Image win3Image = Image.createImage("/Casino/win3.png");
      this.winSprites[2] = new Sprite(win3Image, win3Image.getWidth() / 3, win3Image.getHeight());
      this.lightingImage = Image.createImage("/Casino/lighting.png");
      Image loseImage = Image.createImage("/Casino/lose.png");
      this.loseSprite = new Sprite(loseImage, loseImage.getWidth() / 3, loseImage.getHeight());
      // Centred horizontally, with its bottom edge level with the bottom of the lighting image
      // drawn at middleBandY.
      this.loseSprite.setPosition((screenWidth - this.loseSprite.getWidth()) / 2, GameState.middleBandY + (this.lightingImage.getHeight() - this.loseSprite.getHeight()));
    }
    catch (Exception e) {
      throw new RuntimeException("Casino::Casino() failed");
    }
    // Win sprites' bottoms line up with the lighting image like the lose sprite; in mode 2 their
    // left edge goes to mid-screen, otherwise they are centred (>> binds looser than -, so the
    // whole difference is halved).
    if (GameState.mode == 2) {
      for (int i = 0; i < 3; ++i) {
        if (this.winSprites[i] != null) {
          this.winSprites[i].setPosition(screenWidth / 2, GameState.middleBandY + (this.lightingImage.getHeight() - this.winSprites[i].getHeight()));
        }
      }
    }
    else {
      for (int i = 0; i < 3; ++i) {
        this.winSprites[i].setPosition(screenWidth - this.winSprites[i].getWidth() >> 1, GameState.middleBandY + (this.lightingImage.getHeight() - this.winSprites[i].getHeight()));
      }
    }
    // Five equal columns across the width minus one margin. Example: width 240 and margin 4 give
    // 47.
    int seatSpacing = (screenWidth - GameState.margin) / 5;
    // Half of the table height left after two margins, one card and four thirds of a card back; it
    // pads the player rows below the dealer. Example: table 200, margin 4, card and back 48 give
    // (200 - 8 - 48 - 64) / 2 = 40.
    int rowSpacing = (this.tableImageHeight - (GameState.margin << 1) - this.cardSprite.getHeight() - (this.cardBack.getHeight() << 2) / 3) / 2;
    // Seat 0, the dealer, is centred at the top. Players form an arc: seat 1 in the middle column
    // and lowest (four thirds of a card down), seats 2 and 5 beside it a third higher, seats 3 and
    // 4 in the outer columns another third higher. Left to right the columns hold seats 3, 2, 1,
    // 5, 4.
    this.seatPositions = new int[][] { { (screenWidth - this.cardSprite.getWidth()) / 2, GameState.topBarHeight + GameState.margin }, { GameState.margin + (seatSpacing << 1), GameState.topBarHeight + rowSpacing + (this.cardSprite.getHeight() / 3 << 2) }, { GameState.margin + seatSpacing, GameState.topBarHeight + rowSpacing + (this.cardSprite.getHeight() / 3) * 3 }, { GameState.margin, GameState.topBarHeight + rowSpacing + (this.cardSprite.getHeight() / 3 << 1) }, { GameState.margin + (seatSpacing << 2), GameState.topBarHeight + rowSpacing + (this.cardSprite.getHeight() / 3 << 1) }, { GameState.margin + (seatSpacing) * 3, GameState.topBarHeight + rowSpacing + (this.cardSprite.getHeight() / 3) * 3 } };
    // The table index doubles as the deck's counting system.
    this.cardDeck.countingSystem = (byte) tableIndex;
    this.roundActive = false;
    // Bankroll starts at 1000; betMode 2 and autoMode true make the first round run without a
    // wager and without prompts.
    this.chips = 1000;
    this.bet = 0;
    this.betMode = 2;
    this.cardsLeft = 52;
    this.exitPrompt = false;
    this.scrolling = false;
    this.menuOpen = false;
    this.menuIndex = 0;
    this.animFrame = 0;
    this.cardLanded = false;
    this.autoMode = true;
  }

  /**
   * Resets all six hands for a new deal with seats 1 to players in play. Chips and the current
   * stake are left alone; the stake is settled by update() at dealStep 5.
   */
  public final void startRound(int players) {
    this.playerCount = players;
    for (int seat = 0; seat < 6; seat++) {
      for (int card = 0; card < 5; card++) {
        this.hands[seat][card] = -1;
      }
      this.seatDone[seat] = false;
      this.handTotals[seat] = 0;
    }
    this.dealStep = 0;
    // Seat dealt first depends on table size: seat 1 for up to three players, otherwise seat 4,
    // matching the rotation in update().
    if (players <= 3) {
      this.activeSeat = 1;
    }
    else {
      this.activeSeat = 4;
    }
    this.roundActive = true;
    this.showingResult = false;
    this.dealing = false;
    this.animating = false;
    this.showingWin = false;
    this.showingLose = false;
    // Every chip restarts at frame 4, the middle of the ten, so the five payout steps can carry it
    // to 9 or to -1.
    for (int b = 0; b < 5; b++) {
      this.seatBets[b] = 4;
    }
  }

  public final void setSoundState(int state) {
    this.soundState = state;
    // Any state of 0 or below mutes the game.
    if (state <= 0) {
      this.game.isMute = true;
    }
    else {
      this.game.isMute = false;
    }
  }

  public final void setChips(int amount) {
    this.chips = amount;
  }

  public final int getChips() {
    return this.chips;
  }

  /**
   * Advances one tick: first the wager cut-scene if one is playing, then deck bookkeeping, then
   * one step of the round. While seats remain it deals to or stands the active seat and rotates;
   * once all are done it lets the dealer draw and then walks dealStep through the payout and
   * result display. Nothing moves while exitPrompt is set.
   */
  public final void update() {
    if (!this.exitPrompt && this.animating) {
      switch (this.animStep) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
          switch (this.animVariant) {
            case 0:
              // Variant 0 slides the eyes in from the right by a fifth of the width over steps 0-4
              // and the silhouette in from the left. The second line evaluates to (width +
              // width/20) / 5 in integer math; at width 240 that is 252 * 1000 / 5 / 1000 = 50 per
              // step.
              this.animOffsets[1][0] -= GameState.width / 5;
              this.animOffsets[2][0] += (GameState.width + GameState.width / 20) * 1000 / 5 / 1000;
              break;
            case 1:
              // Variant 1 mirrors variant 0, with eyes from the left and silhouette from the
              // right.
              this.animOffsets[1][0] += GameState.width / 5;
              this.animOffsets[2][0] -= (GameState.width + GameState.width / 12) * 1000 / 5 / 1000;
              break;
            case 2:
              // Variant 2 moves the sweep left by width/8 over steps 0-7 and moves guy right and
              // girl left by (width - width/12) / 11 over steps 0-10; at width 240 that is 30 and
              // 20 pixels per step.
              this.animOffsets[1][0] -= GameState.width / 8;
              this.animOffsets[2][0] += (GameState.width - GameState.width / 12) / 11;
              this.animOffsets[3][0] -= (GameState.width - GameState.width / 12) / 11;
            default:
              break;
          }
          break;
        case 5:
        case 6:
        case 7:
          switch (this.animVariant) {
            case 0:
            case 1:
              // Steps 5-7 raise the hand by a third of its height each, lifting it its full height
              // from below the band into view.
              this.animOffsets[3][1] -= this.animImages[3].getHeight() / 3;
              break;
            case 2:
              this.animOffsets[1][0] -= GameState.width / 8;
              this.animOffsets[2][0] += (GameState.width - GameState.width / 12) / 11;
              this.animOffsets[3][0] -= (GameState.width - GameState.width / 12) / 11;
            default:
              break;
          }
          break;
        case 8:
        case 9:
        case 10:
          switch (this.animVariant) {
            case 2:
              this.animOffsets[2][0] += (GameState.width - GameState.width / 12) / 11;
              this.animOffsets[3][0] -= (GameState.width - GameState.width / 12) / 11;
            default:
              break;
          }
          break;
        case 11:
          switch (this.animVariant) {
            case 0:
              // Steps 11 and 12 pull the hand left by a third and then a half of its width, and in
              // variant 0 also down; steps 13-18 leave every layer still.
              this.animOffsets[3][0] -= this.animImages[3].getWidth() / 3;
              this.animOffsets[3][1] += this.animImages[3].getHeight() / 10;
              break;
            case 1:
              this.animOffsets[3][0] -= this.animImages[3].getWidth() / 3;
            default:
              break;
          }
          break;
        case 12:
          switch (this.animVariant) {
            case 0:
              this.animOffsets[3][0] -= this.animImages[3].getWidth() / 2;
              this.animOffsets[3][1] += this.animImages[3].getHeight() / 5;
              break;
            case 1:
              this.animOffsets[3][0] -= this.animImages[3].getWidth() / 2;
              this.animOffsets[3][1] += this.animImages[3].getHeight() / 10;
            default:
              break;
          } // end of switch (this.animVariant)
          break;
        default:
          break;
      } // end of switch (this.animStep)
      this.animStep++;
      // After step 18, that is 19 ticks, the cut-scene ends: its images are dropped and the round
      // the wager was placed for begins, and startRound also clears animating.
      if (this.animStep > 18) {
        this.animStep = 0;
        this.game.setFps(2);
        this.releaseBetAnimation();
        this.startRound(this.playerCount);
      }
    }
    // A full deck is reset, and betCount is cleared with it.
    if (this.cardDeck.isFull()) {
      this.cardDeck.reset();
      this.betCount = 0;
    }
    // Drives the deck counter shown in paint().
    this.cardsLeft = 52 - this.cardDeck.getDealt();
    // The cardLanded check makes every landed card get painted once before the round takes its
    // next step.
    if (!this.exitPrompt && this.roundActive && !this.cardLanded) {
      // Dealer phase, entered only once every player seat has stood or busted.
      if (this.allSeatsDone()) {
        this.handScorer.scoreHand(this.hands[0]);
        this.handTotals[0] = this.handScorer.getTotal();
        // The dealer keeps drawing while below 16 with a free fifth slot; each dealCard call moves
        // or lands the flying card, so this return repeats over several ticks. Example: 10 and 4
        // make 14, so it draws; at 17 it stops.
        if (this.hands[0][4] == -1 && this.handTotals[0] < 16) {
          this.dealCard(0);
          return;
        }
        switch (this.dealStep) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
            // Each of steps 0-4 moves every seat's chip one frame: up for a win, down otherwise.
            // Totals no longer change, so a winner goes from 4 to 9 and a loser from 4 to -1,
            // which hides its chip. All five slots move even past playerCount, but paint() shows
            // only seats in play.
            for (int p = 0; p < 5; p++) {
              this.seatBets[p] += this.compareWithDealer(p + 1);
            }
            this.dealStep++;
            return;
          case 5:
            // A wager exists only when betMode is 0 or 1. A win pays back twice the stake (a 250
            // stake returns 500) and raises animStep to 1, which step 6 reads as the win flag and
            // steps 7-9 use as the frame counter.
            if (this.betMode != 2) {
              if (this.compareWithDealer(1) > 0) {
                if (this.bet > 0) {
                  this.chips += this.bet << 1;
                  this.bet = 0;
                }
                this.animStep++;
              }
              else if (this.compareWithDealer(1) == 0 && this.bet > 0) {
                this.chips += this.bet;
                this.bet = 0;
              }
            } // end of if (this.betMode != 2)
            // nextInt() % 3 lies in -2..2, and negating values of 0 or below folds it into 0..2;
            // this pick chooses which win sprite is shown.
            this.animVariant = (this.random.nextInt() % 3);
            if (this.animVariant <= 0) {
              this.animVariant = (-this.animVariant);
            }
            this.dealStep++;
            return;
          case 6:
            // Branch: a flagged win plays the win sprite (7-9, then 13); any other outcome with a
            // wager plays the lose display from 14; no wager goes straight to 13.
            if (this.animStep != 0) {
              this.dealStep++;
              return;
            }
            if (this.betMode != 2) {
              this.dealStep = 14;
              return;
            }
            this.dealStep = 13;
            return;
          case 7:
          case 8:
          case 9:
            if (this.winSprites[this.animVariant] == null) {
              this.animVariant = 0;
            }
            // animStep runs 1, 2, 3 over steps 7-9, showing frames 0, 1, 2, and wraps to 0 after
            // the third so the next card flight starts from 0; steps 10-12 just hold the last
            // frame.
            this.winSprites[this.animVariant].setFrame(this.animStep - 1);
            this.showingWin = true;
            this.animStep++;
            if (this.animStep > 3) {
              this.animStep = 0;
            }
            this.dealStep++;
            return;
          case 13:
            // End of round: hides the overlays, raises the result banner with betMode back on
            // option 0, and hands control to the game when the bankroll is empty.
            this.showingWin = false;
            this.showingLose = false;
            this.roundActive = false;
            this.showingResult = true;
            this.betMode = 0;
            if (this.chips == 0) {
              this.game.finishRound(0);
            }
            return;
          case 14:
            // Same 0..2 fold, here choosing the lose sprite frame; fps rises to 5 while dealStep
            // 15-19 flash the lighting box in paint().
            this.animVariant = (this.random.nextInt() % 3);
            if (this.animVariant <= 0) {
              this.animVariant = (-this.animVariant);
            }
            this.loseSprite.setFrame(this.animVariant);
            this.showingLose = true;
            this.game.setFps(5);
            this.dealStep++;
            return;
          case 20:
            // Step 20 restores 2 fps and step 21 jumps back to step 13.
            this.game.setFps(2);
            this.dealStep++;
            return;
          case 21:
            this.dealStep = 13;
            return;
          default:
            this.dealStep++;
            return;
        } // end of switch (this.dealStep)
      }
      // A pending hit or stand waits for handleKey.
      if (this.awaitingChoice) {
        return;
      }
      // Automatic path, used for every seat except a wagering seat 1 in manual mode: once a seat
      // has two cards and scoreHand returns false, its total is recorded and it stands; otherwise
      // another card is dealt.
      if (this.autoMode || this.betMode == 2 || this.activeSeat != 1) {
        if (this.hands[this.activeSeat][1] != -1 && !this.handScorer.scoreHand(this.hands[this.activeSeat])) {
          this.handTotals[this.activeSeat] = this.handScorer.getTotal();
          this.seatDone[this.activeSeat] = true;
        }
        else {
          this.dealCard(this.activeSeat);
        }
      }
      else {
        // Manual path for a wagering seat 1: the card asked for by hit is dealt, and the seat ends
        // as soon as it passes 21 or fills its fifth slot.
        this.dealCard(this.activeSeat);
        this.handScorer.scoreHand(this.hands[1]);
        if (this.handScorer.getTotal() > 21 || this.hands[this.activeSeat][4] != -1) {
          this.handTotals[this.activeSeat] = this.handScorer.getTotal();
          this.seatDone[this.activeSeat] = true;
        }
      } // end of if (this.autoMode || this.betMode == 2 || this.activeSeat != 1)
      // A card still in flight keeps the same seat active until it lands.
      if (this.dealing) {
        return;
      }
      // Rotation: a seat is passed over while it has fewer than three cards, which gives the
      // round-robin first deal, or once it is done; with three or more cards and not done it keeps
      // the turn. The loop skips finished seats until it reaches one still playing or all are
      // done.
      do {
        if (this.hands[this.activeSeat][2] == -1 || this.seatDone[this.activeSeat]) {
          // Up to three players: seats 1 to playerCount, then the dealer while it has fewer than
          // two cards, then back to 1.
          if (this.playerCount <= 3) {
            this.activeSeat++;
            if (this.activeSeat > this.playerCount) {
              if (this.hands[0][1] == -1) {
                this.activeSeat = 0;
              }
              else {
                this.activeSeat = 1;
              }
            } // end of if (this.activeSeat > this.playerCount)
          }
          else if (this.hands[0][1] != -1) {
            // More than three players with the dealer's two cards out: seats run 1 to playerCount
            // cyclically, and a turn held by the dealer moves on to 4.
            if (this.activeSeat == 0) {
              this.activeSeat = 4;
            }
            else {
              this.activeSeat++;
              if (this.activeSeat > this.playerCount) {
                this.activeSeat = 1;
              }
            } // end of if (this.activeSeat == 0)
          }
          else {
            // Dealer still short of two cards: 3 + 1 lands on the dealer and 0 + 1 becomes 4.
            // Example with five players: 4, 5, 1, 2, 3, 0, 4 and so on.
            this.activeSeat++;
            if (this.activeSeat == 4) {
              this.activeSeat = 0;
            }
            else if (this.activeSeat == 1) {
              this.activeSeat = 4;
            }
            else if (this.activeSeat > this.playerCount) {
              this.activeSeat = 1;
            } // end of if (this.activeSeat == 1)
          } // end of if (this.hands[0][1] != -1)
        } // end of if ((this.hands[this.activeSeat][2] == -1 || this.seatDone[this.activeSeat]))
      } while (this.seatDone[this.activeSeat] && !this.allSeatsDone());
      // After rotation, a wagering seat 1 in manual mode with at least two cards and 21 or less
      // opens the hit/stand banner with hit selected.
      if (!this.autoMode && this.betMode != 2 && this.activeSeat == 1 && !this.seatDone[this.activeSeat] && this.hands[this.activeSeat][1] != -1) {
        this.handScorer.scoreHand(this.hands[1]);
        if (this.handScorer.getTotal() <= 21) {
          this.awaitingChoice = true;
          this.menuIndex = 0;
          return;
        }
      } // end of if (!this.autoMode && this.betMode != 2 && this.activeSeat == 1)
      return;
    }
  }

  /**
   * Drops every image and sprite reference, releases the music track in slot 2 and the win sound
   * players, and clears the cut-scene layers before asking for garbage collection.
   */
  public final void release() {
    if (this.tableBackground != null) {
      this.tableBackground = null;
    }
    if (this.background != null) {
      this.background = null;
    }
    if (this.cardSprite != null) {
      this.cardSprite = null;
    }
    if (this.cardBack != null) {
      this.cardBack = null;
    }
    if (this.arrowSprite != null) {
      this.arrowSprite = null;
    }
    if (this.bannerMiddle != null) {
      this.bannerMiddle = null;
    }
    if (this.tvScreen != null) {
      this.tvScreen = null;
    }
    if (this.soundSprite != null) {
      this.soundSprite = null;
    }
    if (this.menuHighlight != null) {
      this.menuHighlight = null;
    }
    if (this.chipSprite != null) {
      this.chipSprite = null;
    }
    if (this.lightingImage != null) {
      this.lightingImage = null;
    }
    if (this.loseSprite != null) {
      this.loseSprite = null;
    }
    if (this.game.musicTracks[2] != null) {
      this.game.musicTracks[2].release();
      this.game.musicTracks[2] = null;
    }
    for (int i = 0; i < 3; i++) {
      if (this.winSprites[i] != null) {
        this.winSprites[i] = null;
      }
      if (this.winEffects[i] != null) {
        this.winEffects[i].release();
        this.winEffects[i] = null;
      }
    }
    this.releaseBetAnimation();
    System.gc();
  }

  /**
   * Routes one key press by mode: overlay pages first, each returning early, then the result
   * banner or the cut-scene, then the hit/stand banner.
   */
  public final void handleKey(int key) {
    if (this.exitPrompt) {
      this.currentTime = System.currentTimeMillis();
      // after sound is switched on, toggling again waits for a pause or a few more presses
      if (!this.inputReady) {
        tapCount++;
        if (this.currentTime - this.lastInputTime > 1000L || tapCount > 5) {
          this.inputReady = true;
          tapCount = 0;
        }
      }
      // Updated on every press, so the 1000 ms gap counts from the previous press, not from when
      // sound was switched on.
      this.lastInputTime = this.currentTime;
      // Second overlay page with four rows, 0 to 3.
      if (this.menuOpen) {
        if (key == -1 || key == Canvas.KEY_NUM2) {
          this.menuIndex--;
          if (this.menuIndex < 0) {
            this.menuIndex = 0;
          }
        }
        else if (key == -2 || key == Canvas.KEY_NUM8) {
          // Moving down past the last row returns to the first page at row 0.
          this.menuIndex++;
          if (this.menuIndex > 3) {
            this.menuIndex = 0;
            this.menuOpen = false;
          }
        }
        else if (key == KeyCodes.selectKey || key == Canvas.KEY_NUM5 || key == KeyCodes.leftKey) {
          switch (this.menuIndex) {
            case 0:
              // Row 0 sets the bankroll to -1 before enterCasino().
              this.chips = -1;
              this.game.enterCasino();
              break;
            case 1:
              this.game.enterLobby();
              break;
            case 2:
              // Row 2 flips automatic play; turning it back on also drops a pending hit/stand
              // prompt so update() does not stay waiting.
              if (this.autoMode) {
                this.autoMode = false;
              }
              else {
                this.autoMode = true;
                this.awaitingChoice = false;
              }
              break;
            case 3:
              this.game.finishRound(this.chips);
            default:
              break;
          } // end of switch (this.menuIndex)
        }
        else if (key == KeyCodes.rightKey) {
          // Right key closes the overlay from either page and goes back to 10 fps.
          this.game.setFps(10);
          this.menuIndex = 0;
          this.exitPrompt = false;
        }
        return;
      }
      if (!this.scrolling) {
        // First page rows 0-2: moving up from row 0 wraps onto the second page at its last row,
        // while moving down stops at row 2.
        if (key == -1 || key == Canvas.KEY_NUM2) {
          this.menuIndex--;
          if (this.menuIndex < 0) {
            this.menuIndex = 3;
            this.menuOpen = true;
          }
        }
        else if (key == -2 || key == Canvas.KEY_NUM8) {
          this.menuIndex++;
          if (this.menuIndex > 2) {
            this.menuIndex = 2;
          }
        }
        else if (key == KeyCodes.selectKey || key == Canvas.KEY_NUM5 || key == KeyCodes.leftKey) {
          switch (this.menuIndex) {
            case 0:
              this.scrollOffset = 0;
              this.scrolling = true;
              break;
            case 1:
              // Sound toggle: unmuting sets level 3, plays the select music and clears inputReady,
              // so a quick second press is ignored; muting leaves inputReady true.
              if (this.inputReady) {
                this.game.isMute = !this.game.isMute;
                this.soundState = this.game.isMute ? 0 : 3;
                this.soundSprite.setFrame(this.soundState);
                this.game.setSoundLevel(this.soundState);
                if (!this.game.isMute) {
                  this.game.playSelectMusic();
                }
                this.inputReady = this.game.isMute;
              }
              break;
            case 2:
              this.game.goToMainMenu();
            default:
              break;
          } // end of switch (this.menuIndex)
        }
        else if (key == KeyCodes.rightKey) {
          this.game.setFps(10);
          this.menuIndex = 0;
          this.exitPrompt = false;
        }
        return;
      }
      if (key == -1 || key == Canvas.KEY_NUM2) {
        // Help text scrolls by one text line plus 2 pixels per press; paint() clamps the offset to
        // the text.
        this.scrollOffset -= this.game.font.getTextHeight() + 2;
      }
      else if (key == -2 || key == Canvas.KEY_NUM8) {
        this.scrollOffset += this.game.font.getTextHeight() + 2;
      }
      else if (key == KeyCodes.rightKey) {
        this.scrollOffset = 0;
        this.scrolling = false;
      }
      return;
    }
    // Outside the overlay, the result banner takes input only while no cut-scene plays.
    if (!this.animating) {
      if (this.showingResult) {
        // Left and right cycle betMode through 0, 1 and 2 with wrap-around.
        if (key == -3 || key == Canvas.KEY_NUM4) {
          this.betMode--;
          if (this.betMode < 0) {
            this.betMode = 2;
          }
        }
        else if (key == -4 || key == Canvas.KEY_NUM6) {
          this.betMode++;
          if (this.betMode >= 3) {
            this.betMode = 0;
          }
        }
        else if (key == KeyCodes.selectKey || key == Canvas.KEY_NUM5 || key == KeyCodes.leftKey) {
          // The deck count is sampled when select is pressed, before the mode is looked at.
          this.betCount = this.cardDeck.getCount();
          switch (this.betMode) {
            case 0:
              if (this.chips > 0) {
                if (this.chips < 4) {
                  this.bet = this.chips;
                  this.chips = 0;
                }
                else {
                  // Option 0 stakes three quarters, and the long product keeps chips * 3 from
                  // overflowing. Example: 1000 chips stakes 750 and leaves 250; below 4 chips the
                  // whole bankroll is staked.
                  this.bet = (int) (this.chips * 3L / 4);
                  this.chips -= this.bet;
                }
                // The round itself starts only when the cut-scene finishes in update().
                this.loadBetAnimation();
              }
              else {
                // With no chips left a wager falls back to mode 2 and the round starts without
                // one.
                this.betMode = 2;
                this.startRound(this.playerCount);
              }
              break;
            case 1:
              if (this.chips > 0) {
                if (this.chips < 4) {
                  this.bet = 1;
                  this.chips--;
                }
                else {
                  // Option 1 stakes a quarter, or one chip below 4. Example: 1000 chips stakes
                  // 250, and 3 chips stakes 1.
                  this.bet = this.chips / 4;
                  this.chips -= this.bet;
                }
                this.loadBetAnimation();
              }
              else {
                this.betMode = 2;
                this.startRound(this.playerCount);
              }
              break;
            case 2:
              this.startRound(this.playerCount);
            default:
              break;
          } // end of switch (this.betMode)
        } // end of if (key == KeyCodes.selectKey || key == Canvas.KEY_NUM5 || key == KeyCodes.leftKey)
      } // end of if (this.showingResult)
      // Right key opens the overlay on its second page at row 0 and raises fps to 20; the same
      // happens during a cut-scene.
      if (key == KeyCodes.rightKey) {
        this.game.setFps(20);
        this.exitPrompt = true;
        this.menuOpen = true;
        this.menuIndex = 0;
      }
    }
    else if (key == KeyCodes.rightKey) {
      this.game.setFps(20);
      this.exitPrompt = true;
      this.menuOpen = true;
      this.menuIndex = 0;
    }
    if (this.awaitingChoice) {
      // Left and right toggle between hit (0) and stand (1).
      if (key == -3 || key == Canvas.KEY_NUM4) {
        this.menuIndex--;
        if (this.menuIndex < 0) {
          this.menuIndex = 1;
        }
      }
      else if (key == -4 || key == Canvas.KEY_NUM6) {
        this.menuIndex++;
        if (this.menuIndex > 1) {
          this.menuIndex = 0;
        }
      }
      else if (key == KeyCodes.selectKey || key == Canvas.KEY_NUM5 || key == KeyCodes.leftKey) {
        switch (this.menuIndex) {
          case 0:
            // Hit only starts the card's flight; update() keeps moving it once awaitingChoice is
            // cleared.
            this.dealCard(this.activeSeat);
            break;
          case 1:
            // Stand takes the scorer's last total, which update() left holding seat 1's hand when
            // it opened this prompt, and moves the turn to the next seat number.
            this.handTotals[this.activeSeat] = this.handScorer.getTotal();
            this.seatDone[this.activeSeat] = true;
            this.activeSeat++;
          default:
            break;
        } // end of switch (this.menuIndex)
        this.awaitingChoice = false;
      }
    } // end of if (this.awaitingChoice)
  }

  /**
   * Draws the whole frame from state, back to front: table image, bankroll and stake, hands and
   * chips, the flying card, cut-scene layers, win or lose overlay, deck counter, banners, overlay
   * menu and soft-key labels. It also clears cardLanded, which lets update() continue after a card
   * lands.
   */
  public final void paint() {
    this.graphics.setColor(0, 0, 0);
    this.graphics.fillRect(0, 0, GameState.width, GameState.height);
    // Anchor 20 is Graphics.TOP | Graphics.LEFT, used for every image drawn here.
    this.graphics.drawImage(this.tableBackground, 0, 0, 20);
    this.game.font.drawAt(LocalizedStrings.coinLabel + this.chips, GameState.margin, GameState.topBarHeight + 1);
    // The stake is shown only until the payout steps begin.
    if (!this.showingResult && this.dealStep < 5) {
      if (this.betMode == 0) {
        this.game.font.drawAt(LocalizedStrings.betOpenLabel + this.bet + LocalizedStrings.betCloseLabel, GameState.margin, this.game.font.getTextHeight() + 2 + GameState.topBarHeight);
      }
      else if (this.betMode == 1) {
        this.game.font.drawAt(LocalizedStrings.betOpenLabel + this.bet + LocalizedStrings.betCloseLabel, GameState.margin, this.game.font.getTextHeight() + 2 + GameState.topBarHeight);
      }
    }
    // dealer's hand: the hole card stays face down until every seat is done
    for (int card = 0; card < 5; card++) {
      if (this.hands[0][card] != -1) {
        // Card 0 stays hidden while it is the dealer's only card, and card 1 stays hidden until
        // all players are done; cards fan right by three fifths of a card width.
        if ((card == 0 && this.hands[0][1] == -1) || (card == 1 && !this.allSeatsDone())) {
          this.graphics.drawImage(this.cardBack, this.seatPositions[0][0] + card * this.cardBack.getWidth() * 3 / 5, this.seatPositions[0][1], 20);
        }
        else {
          this.cardSprite.setFrame(this.hands[0][card]);
          this.cardSprite.setPosition(this.seatPositions[0][0] + card * this.cardBack.getWidth() * 3 / 5, this.seatPositions[0][1]);
          this.cardSprite.paint(this.graphics);
        }
      }
    }
    for (int seat = 1; seat < 6; seat++) {
      for (int card = 0; card < 5; card++) {
        // From dealStep 5 on, hands that did not beat the dealer are turned face down; each card
        // sits a third of a card height below the previous one.
        if (this.dealStep > 4 && this.compareWithDealer(seat) <= 0) {
          if (this.hands[seat][card] != -1) {
            this.graphics.drawImage(this.cardBack, this.seatPositions[seat][0], this.seatPositions[seat][1] + card * this.cardBack.getHeight() / 3, 20);
          }
        }
        else if (this.hands[seat][card] != -1) {
          this.cardSprite.setFrame(this.hands[seat][card]);
          this.cardSprite.setPosition(this.seatPositions[seat][0], this.seatPositions[seat][1] + card * this.cardBack.getHeight() / 3);
          this.cardSprite.paint(this.graphics);
        }
      }
      // Chips appear only for seats in play and only while their frame is not negative, so a seat
      // that lost all five payout steps shows none.
      if (seat <= this.playerCount && this.seatBets[seat - 1] >= 0) {
        this.chipSprite.setPosition(this.seatPositions[seat][0] + this.cardWidth + GameState.chipOffsetX, this.seatPositions[seat][1] - GameState.chipOffsetY);
        this.chipSprite.setFrame(this.seatBets[seat - 1]);
        this.chipSprite.paint(this.graphics);
      }
    }
    // Pointer frame 1 marks seat 1 from above.
    this.arrowSprite.setFrame(1);
    this.arrowSprite.setPosition(this.seatPositions[1][0] + (this.cardSprite.getWidth() - this.arrowSprite.getWidth()) / 2, this.seatPositions[1][1] - GameState.margin - this.arrowSprite.getHeight());
    this.arrowSprite.paint(this.graphics);
    if (this.dealing) {
      this.graphics.drawImage(this.cardBack, this.dealtCardPosition[0], this.dealtCardPosition[1], 20);
    }
    // Clearing cardLanded here frees update() for its next step; animFrame cycles 0 to 2 per
    // landed card.
    if (this.cardLanded) {
      this.cardLanded = false;
      if (++this.animFrame > 2) {
        this.animFrame = 0;
      }
    }
    // Cut-scene layers are clipped to a band animHeight tall centred on the screen, and their
    // offsets are measured from that band's top.
    for (int layer = 0; layer < 4; layer++) {
      if (this.animImages[layer] != null) {
        int animTop = (GameState.height - this.animHeight) / 2;
        // The variant 2 sweep is drawn twice, mirrored about animWidth, so the copies move in
        // opposite directions and cross when the offset equals animWidth. Example: width 240 and
        // animWidth 80 start the copies at 160 and -160, and four steps later at 40 and -40.
        if (layer == 1 && this.animVariant == 2) {
          this.graphics.setClip(0, animTop, GameState.width, this.animHeight);
          this.graphics.drawImage(this.animImages[layer], this.animOffsets[layer][0] - this.animWidth, this.animOffsets[layer][1] + animTop, 20);
          this.graphics.drawImage(this.animImages[layer], -1 * this.animOffsets[layer][0] + this.animWidth, this.animOffsets[layer][1] + animTop, 20);
          this.graphics.setClip(0, 0, GameState.width, GameState.height);
        }
        else {
          this.graphics.setClip(0, animTop, GameState.width, this.animHeight);
          this.graphics.drawImage(this.animImages[layer], this.animOffsets[layer][0], this.animOffsets[layer][1] + animTop, 20);
          this.graphics.setClip(0, 0, GameState.width, GameState.height);
        }
      }
    }
    if (this.showingWin) {
      // The background image is clipped to the area between upperBandY and the bottom bar,
      // covering the table.
      this.graphics.setClip(0, GameState.upperBandY, GameState.width, GameState.height - GameState.upperBandY - GameState.bottomBarHeight);
      this.graphics.drawImage(this.background, 0, GameState.topBarHeight, 20);
      this.graphics.setClip(0, 0, GameState.width, GameState.height);
      this.winSprites[this.animVariant].paint(this.graphics);
    }
    if (this.showingLose) {
      this.graphics.setClip(0, GameState.upperBandY, GameState.width, GameState.height - GameState.upperBandY - GameState.bottomBarHeight);
      this.graphics.drawImage(this.background, 0, GameState.topBarHeight, 20);
      this.graphics.setClip(0, 0, GameState.width, GameState.height);
      // A box the size of the lighting image flashes white at dealStep 15 and 18 and shows the
      // lighting image at 16 and 19; at other steps it stays black.
      if (this.dealStep != 18 && this.dealStep != 15) {
        this.graphics.setColor(0, 0, 0);
      }
      else {
        this.graphics.setColor(255, 255, 255);
      }
      this.graphics.fillRect((GameState.width - this.lightingImage.getWidth()) / 2, GameState.middleBandY, this.lightingImage.getWidth(), this.lightingImage.getHeight());
      if (this.dealStep == 19 || this.dealStep == 16) {
        this.graphics.drawImage(this.lightingImage, (GameState.width - this.lightingImage.getWidth()) / 2, GameState.middleBandY, 20);
      }
      // The lose sprite is drawn only when GameState.mode is not 0.
      if (GameState.mode != 0) {
        this.loseSprite.paint(this.graphics);
      }
    }
    // Deck counter is right-aligned in the top bar.
    this.game.titleFont.setText(LocalizedStrings.deckLabel + this.cardsLeft + LocalizedStrings.deckSizeLabel);
    this.game.titleFont.setPosition(GameState.width - this.game.titleFont.getTextWidth() - GameState.margin, 0);
    this.game.titleFont.render();
    if (this.showingResult && !this.exitPrompt) {
      // Result banner sits just above the bottom bar, with arrow frames 2 and 3 at its ends and
      // the current betMode label centred.
      this.bannerY = GameState.height - GameState.bottomBarHeight - this.bannerMiddle.getHeight() - 2;
      this.graphics.drawImage(this.bannerMiddle, GameState.barX, this.bannerY, 20);
      this.arrowSprite.setFrame(2);
      this.arrowSprite.setPosition(GameState.barX + GameState.arrowInset, this.bannerY + GameState.arrowInset);
      this.arrowSprite.paint(this.graphics);
      this.arrowSprite.setFrame(3);
      this.arrowSprite.setPosition(GameState.width - (GameState.barX + GameState.arrowInset + GameState.arrowWidth), this.bannerY + GameState.arrowInset);
      this.arrowSprite.paint(this.graphics);
      switch (this.betMode) {
        case 0:
          this.game.titleFont.setText(LocalizedStrings.hotBetLabel);
          break;
        case 1:
          this.game.titleFont.setText(LocalizedStrings.okayBetLabel);
          break;
        case 2:
          this.game.titleFont.setText(LocalizedStrings.coldStandLabel);
          break;
        default:
          break;
      }
      this.game.titleFont.setPosition((GameState.width - this.game.titleFont.getTextWidth()) / 2, this.bannerY + (this.bannerMiddle.getHeight() - this.game.titleFont.getTextHeight()) / 2 + 2);
      this.game.titleFont.render();
    }
    if (this.awaitingChoice && !this.exitPrompt) {
      // Hit/stand banner uses the same layout, labelled by menuIndex.
      this.bannerY = GameState.height - GameState.bottomBarHeight - this.bannerMiddle.getHeight() - 2;
      this.graphics.drawImage(this.bannerMiddle, GameState.barX, this.bannerY, 20);
      this.arrowSprite.setFrame(2);
      this.arrowSprite.setPosition(GameState.barX + GameState.arrowInset, this.bannerY + GameState.arrowInset);
      this.arrowSprite.paint(this.graphics);
      this.arrowSprite.setFrame(3);
      this.arrowSprite.setPosition(GameState.width - (GameState.barX + GameState.arrowInset + GameState.arrowWidth), this.bannerY + GameState.arrowInset);
      this.arrowSprite.paint(this.graphics);
      switch (this.menuIndex) {
        case 0:
          this.game.titleFont.setText(LocalizedStrings.hitButton);
          break;
        case 1:
          this.game.titleFont.setText(LocalizedStrings.standButton);
          break;
        default:
          break;
      }
      this.game.titleFont.setPosition((GameState.width - this.game.titleFont.getTextWidth()) / 2, this.bannerY + (this.bannerMiddle.getHeight() - this.game.titleFont.getTextHeight()) / 2 + 2);
      this.game.titleFont.render();
    }
    if (this.exitPrompt) {
      this.graphics.setColor(40, 60, 90);
      // Lines on every second row dim the table behind the overlay.
      for (int lineY = 0; lineY <= GameState.height; lineY += 2) {
        this.graphics.drawLine(0, lineY, GameState.width, lineY);
      }
      int screenX = (GameState.width - this.tvScreen.getWidth()) / 2;
      int top = GameState.upperBandY;
      this.graphics.drawImage(this.tvScreen, screenX, top, 20);
      int gap;
      // Splits the screen height left after one title line and four text lines into six gaps,
      // clamped at 0. Example: 160 high, title 20 and text 15 give (160 - 20 - 60) / 6 = 13.
      if ((gap = (this.tvScreen.getHeight() - this.game.titleFont.getTextHeight() - (this.game.font.getTextHeight() << 2)) / 6) < 0) {
        gap = 0;
      }
      if (this.menuOpen) {
        // The highlight bar moves down one row, gap plus text height, per menuIndex.
        this.graphics.drawImage(this.menuHighlight, (GameState.width - this.menuHighlight.getWidth()) / 2, top + gap + this.game.titleFont.getTextHeight() + (gap + this.game.font.getTextHeight()) * this.menuIndex + this.game.font.getTextHeight() / 2 + 7, 20);
        int titleY = top + gap;
        this.game.titleFont.setGraphics(this.graphics);
        this.game.titleFont.setText(LocalizedStrings.menuTertiaryButton);
        this.game.titleFont.setPosition((GameState.width - this.game.titleFont.getTextWidth()) / 2, titleY);
        this.game.titleFont.render();
        this.arrowSprite.setFrame(1);
        this.arrowSprite.setPosition(screenX + 3, GameState.upperBandY + this.tvScreen.getHeight() - this.arrowSprite.getHeight());
        this.arrowSprite.paint(this.graphics);
        int rowY = titleY + (this.game.titleFont.getTextHeight() + gap);
        this.game.font.setText(LocalizedStrings.changeCasinoButton);
        this.game.font.setPosition((GameState.width - this.game.font.getTextWidth()) / 2, rowY);
        this.game.font.render();
        rowY += this.game.font.getTextHeight() + gap;
        this.game.font.setText(LocalizedStrings.changeTableButton);
        this.game.font.setPosition((GameState.width - this.game.font.getTextWidth()) / 2, rowY);
        this.game.font.render();
        rowY += this.game.font.getTextHeight() + gap;
        // The mode row's label follows autoMode.
        if (this.autoMode) {
          this.game.font.setText(LocalizedStrings.cardCountModeButton);
        }
        else {
          this.game.font.setText(LocalizedStrings.blackJackModeButton);
        }
        this.game.font.setPosition((GameState.width - this.game.font.getTextWidth()) / 2, rowY);
        this.game.font.render();
        rowY += this.game.font.getTextHeight() + gap;
        this.game.font.setText(LocalizedStrings.leaveCasinoButton);
        this.game.font.setPosition((GameState.width - this.game.font.getTextWidth()) / 2, rowY);
        this.game.font.render();
        this.game.font.setText(LocalizedStrings.pageTwoLabel);
        this.game.font.setPosition(screenX + this.tvScreen.getWidth() - this.game.font.getTextWidth() - 10, top + this.tvScreen.getHeight() - this.game.font.getTextHeight() - 2);
        this.game.font.render();
      }
      else if (this.scrolling) {
        this.game.font.setGraphics(this.graphics);
        this.game.font.drawWrapped(LocalizedStrings.showTimeText, screenX + (GameState.margin << 1), top + (GameState.margin << 2), this.tvScreen.getWidth() - (GameState.margin << 2), this.tvScreen.getHeight() - (GameState.margin << 2));
        // clampScroll gives back the stored offset limited by the font, so later key presses start
        // from a value inside the text.
        this.scrollOffset = this.game.font.clampScroll(this.scrollOffset);
        this.game.font.render();
      }
      else {
        // First-page highlight uses the same row step as the second page, 1 pixel higher.
        this.graphics.drawImage(this.menuHighlight, (GameState.width - this.menuHighlight.getWidth()) / 2, top + gap + this.game.titleFont.getTextHeight() + (gap + this.game.font.getTextHeight()) * this.menuIndex + this.game.font.getTextHeight() / 2 + 6, 20);
        int titleY = top + gap;
        this.game.titleFont.setGraphics(this.graphics);
        this.game.titleFont.setText(LocalizedStrings.menuSecondaryButton);
        this.game.titleFont.setPosition((GameState.width - this.game.titleFont.getTextWidth()) / 2, titleY);
        this.game.titleFont.render();
        int rowY = titleY + (this.game.titleFont.getTextHeight() + gap);
        this.arrowSprite.setFrame(0);
        this.arrowSprite.setPosition(screenX + 3, rowY);
        this.arrowSprite.paint(this.graphics);
        this.game.font.setGraphics(this.graphics);
        this.game.font.setText(LocalizedStrings.helpSecondaryButton);
        this.game.font.setPosition((GameState.width - this.game.font.getTextWidth()) / 2, rowY);
        this.game.font.render();
        rowY += this.game.font.getTextHeight() + gap;
        this.game.font.setText(LocalizedStrings.soundSecondaryButton);
        // Label and icon share the sound row: the label sits left of centre and the icon to its
        // right, framed by soundState.
        int labelX = screenX + (this.tvScreen.getWidth() - (this.game.font.getTextWidth() << 1)) / 3 + this.game.font.getTextHeight();
        this.game.font.setPosition(labelX, rowY);
        int soundX = labelX + (GameState.width - (labelX + this.game.font.getTextWidth() + screenX)) / 2;
        this.soundSprite.setPosition(soundX, rowY);
        this.soundSprite.setFrame(this.soundState);
        this.soundSprite.paint(this.graphics);
        this.game.font.render();
        rowY += this.game.font.getTextHeight() + gap;
        this.game.font.setText(LocalizedStrings.mainMenuSecondaryButton);
        this.game.font.setPosition((GameState.width - this.game.font.getTextWidth()) / 2, rowY);
        this.game.font.render();
        this.game.font.setText(LocalizedStrings.pageOneLabel);
        this.game.font.setPosition(screenX + this.tvScreen.getWidth() - this.game.font.getTextWidth() - 10, top + this.tvScreen.getHeight() - this.game.font.getTextHeight() - 2);
        this.game.font.render();
      }
    }
    // soft key labels in the bottom bar
    String leftLabel;
    String rightLabel;
    if (this.exitPrompt) {
      if (this.menuOpen) {
        // isMirrored swaps which side each label goes on.
        if (!this.game.isMirrored()) {
          leftLabel = LocalizedStrings.selectButton;
          rightLabel = LocalizedStrings.backButton;
        }
        else {
          leftLabel = LocalizedStrings.backButton;
          rightLabel = LocalizedStrings.selectButton;
        }
      }
      else if (this.scrolling) {
        if (!this.game.isMirrored()) {
          leftLabel = LocalizedStrings.blankText;
          rightLabel = LocalizedStrings.menuLabel;
        }
        else {
          leftLabel = LocalizedStrings.menuLabel;
          rightLabel = LocalizedStrings.blankText;
        }
      }
      else if (!this.game.isMirrored()) {
        leftLabel = LocalizedStrings.selectButton;
        rightLabel = LocalizedStrings.backButton;
      }
      else {
        leftLabel = LocalizedStrings.backButton;
        rightLabel = LocalizedStrings.selectButton;
      }
    }
    else if (this.showingResult || this.awaitingChoice) {
      if (!this.game.isMirrored()) {
        leftLabel = LocalizedStrings.okButton;
        rightLabel = LocalizedStrings.backButton;
      }
      else {
        leftLabel = LocalizedStrings.backButton;
        rightLabel = LocalizedStrings.okButton;
      }
    }
    else if (!this.game.isMirrored()) {
      leftLabel = LocalizedStrings.okButton;
      rightLabel = LocalizedStrings.menuLabel;
    }
    else {
      leftLabel = LocalizedStrings.menuLabel;
      rightLabel = LocalizedStrings.okButton;
    }
    // Labels are centred vertically in the bottom bar, 2 pixels lower.
    int labelY = GameState.height - GameState.bottomBarHeight + (GameState.bottomBarHeight - this.game.font.getTextHeight()) / 2 + 2;
    this.game.font.drawAt(leftLabel, GameState.margin, labelY);
    this.game.font.setText(rightLabel);
    this.game.font.setPosition(GameState.width - this.game.font.getTextWidth() - GameState.margin, labelY);
    this.game.font.render();
  }

  /**
   * True when every seat from 1 to playerCount is done; the dealer is not checked, and with
   * playerCount 0 it is true at once.
   */
  private boolean allSeatsDone() {
    boolean allDone = true;
    for (int s = 1; s <= this.playerCount; s++) {
      if (!this.seatDone[s]) {
        allDone = false;
      }
    }
    return allDone;
  }

  /**
   * Moves a card through a six-call flight and places it in seat's hand on the sixth call; callers
   * keep calling it each tick while dealing is true. The card goes into the first empty slot.
   */
  private void dealCard(int seat) {
    this.dealing = true;
    this.game.setFps(10);
    int cardSlot = 0;
    // Stops at the first -1 or at the last slot, so a full hand keeps targeting slot 4.
    while (cardSlot != this.hands[seat].length - 1 && this.hands[seat][cardSlot] != -1) {
      cardSlot++;
    }
    // Every flight starts with the card centred on the shuffler.
    int deckX = GameState.shufflerX + (this.shufflerWidth - this.cardWidth) / 2;
    int deckY = GameState.shufflerY + (this.shufflerHeight - this.cardHeight) / 2;
    int targetX;
    int targetY;
    // Dealer targets step 12 pixels right per slot and player targets 9 pixels down per slot.
    if (seat == 0) {
      targetX = this.seatPositions[seat][0] + cardSlot * 12;
      targetY = this.seatPositions[seat][1];
    }
    else {
      targetX = this.seatPositions[seat][0];
      targetY = this.seatPositions[seat][1] + cardSlot * 9;
    } // end of if (seat == 0)
    // Linear step of animStep/5 of the way; scaling by 1000 first keeps the fraction. Example:
    // start x 200, target 100 and animStep 2 give 200 + (-100 * 1000 / 5 * 2 / 1000) = 160.
    this.dealtCardPosition[0] = deckX + (targetX - deckX) * 1000 / 5 * this.animStep / 1000;
    this.dealtCardPosition[1] = deckY + (targetY - deckY) * 1000 / 5 * this.animStep / 1000;
    this.animStep++;
    // On the sixth call (animStep 5, card at its target) the flight ends and fps drops back to 2.
    if (this.animStep > 5) {
      this.animStep = 0;
      this.dealing = false;
      this.game.setFps(2);
    }
    if (!this.dealing) {
      this.cardLanded = true;
      // Only a wagering seat 1 gets its first and second cards from the count-aware draws; every
      // other card comes from drawAny().
      if (seat == 1 && this.betMode != 2) {
        if (this.hands[seat][0] == -1) {
          this.hands[seat][cardSlot] = this.cardDeck.drawFor(this.betCount);
        }
        else if (this.hands[seat][1] == -1) {
          this.hands[seat][cardSlot] = this.cardDeck.drawForPlayer(this.betCount);
        }
        else {
          this.hands[seat][cardSlot] = this.cardDeck.drawAny();
        } // end of if (this.hands[seat][1] == -1)
      }
      else {
        this.hands[seat][cardSlot] = this.cardDeck.drawAny();
      } // end of if (seat == 1)
    } // end of if (!this.dealing)
  }

  /**
   * Picks one of three cut-scenes at random, loads its four layers and sets their start offsets,
   * then starts the 19-tick playback driven by update(). Layer 0 is the backdrop at 0,0 and sets
   * the band height; animWidth comes from layer 2.
   */
  private void loadBetAnimation() {
    this.animVariant = (this.random.nextInt() % 3);
    if (this.animVariant <= 0) {
      this.animVariant = (-this.animVariant);
    }
    switch (this.animVariant) {
      case 0:
        try {
          this.animImages[0] = Image.createImage("/Casino/calling/bg.png");
          this.animImages[1] = Image.createImage("/Casino/calling/eyes.png");
          this.animImages[2] = Image.createImage("/Casino/calling/silhouette.png");
          this.animImages[3] = Image.createImage("/Casino/calling/hand.png");
        }
        catch (Exception e) {
          throw new RuntimeException("Casino::loadBetAnimation() failed");
        }
        this.animHeight = this.animImages[0].getHeight();
        this.animWidth = this.animImages[2].getWidth();
        this.animOffsets[0][0] = 0;
        this.animOffsets[0][1] = 0;
        // Variant 0 starts the eyes off the right edge, the silhouette off the left edge, and the
        // hand below the band at width minus the silhouette width.
        this.animOffsets[1][0] = GameState.width;
        this.animOffsets[1][1] = 0;
        this.animOffsets[2][0] = -this.animImages[2].getWidth();
        this.animOffsets[2][1] = 0;
        this.animOffsets[3][0] = GameState.width - this.animImages[2].getWidth();
        this.animOffsets[3][1] = this.animHeight + this.animImages[3].getHeight() / 2;
        break;
      case 1:
        try {
          this.animImages[0] = Image.createImage("/Casino/calling/bg.png");
          this.animImages[1] = Image.createImage("/Casino/calling/eyes2.png");
          this.animImages[2] = Image.createImage("/Casino/calling/silhouette2.png");
          this.animImages[3] = Image.createImage("/Casino/calling/hand2.png");
        }
        catch (Exception e) {
          throw new RuntimeException("Casino::loadBetAnimation() failed (2)");
        }
        this.animHeight = this.animImages[0].getHeight();
        this.animWidth = this.animImages[2].getWidth();
        this.animOffsets[0][0] = 0;
        this.animOffsets[0][1] = 0;
        // Variant 1 mirrors it: eyes off the left, silhouette off the right, hand below the band
        // at the silhouette width minus its own.
        this.animOffsets[1][0] = -GameState.width;
        this.animOffsets[1][1] = 0;
        this.animOffsets[2][0] = GameState.width;
        this.animOffsets[2][1] = 0;
        this.animOffsets[3][0] = this.animImages[2].getWidth() - this.animImages[3].getWidth();
        this.animOffsets[3][1] = this.animHeight + this.animImages[3].getHeight() / 2;
        break;
      case 2:
        try {
          this.animImages[0] = Image.createImage("/Casino/calling/bg.png");
          this.animImages[1] = Image.createImage("/Casino/calling/sweep.png");
          this.animImages[2] = Image.createImage("/Casino/calling/guy.png");
          this.animImages[3] = Image.createImage("/Casino/calling/girl.png");
        }
        catch (Exception e) {
          throw new RuntimeException("Casino::loadBetAnimation() failed (3)");
        }
        this.animHeight = this.animImages[0].getHeight();
        this.animWidth = this.animImages[2].getWidth();
        this.animOffsets[0][0] = 0;
        this.animOffsets[0][1] = 0;
        // Variant 2 starts the sweep and the girl off the right edge and the guy off the left,
        // each centred vertically in the band.
        this.animOffsets[1][0] = GameState.width;
        this.animOffsets[1][1] = 0 + (this.animHeight - this.animImages[1].getHeight()) / 2;
        this.animOffsets[2][0] = -this.animImages[2].getWidth();
        this.animOffsets[2][1] = 0 + (this.animHeight - this.animImages[2].getHeight()) / 2;
        this.animOffsets[3][0] = GameState.width;
        this.animOffsets[3][1] = 0 + (this.animHeight - this.animImages[3].getHeight()) / 2;
      default:
        break;
    } // end of switch (this.animVariant)
    // animating stays set until startRound() clears it after step 18.
    this.animating = true;
    this.game.setFps(10);
  }

  /**
   * Drops the cut-scene layers; paint() skips null layers, so nothing of the scene is drawn
   * afterwards.
   */
  private void releaseBetAnimation() {
    for (int i = 0; i < 4; ++i) {
      if (this.animImages[i] != null) {
        this.animImages[i] = null;
      }
    }
  }

  /**
   * Returns only 1 or -1: 1 when seat beats the dealer on final totals, -1 in every other case,
   * ties included.
   */
  private int compareWithDealer(int seat) {
    // Both bust: the dealer wins.
    if (this.handTotals[0] > 21 && this.handTotals[seat] > 21) {
      return -1;
    }
    // Both on 21: a two-card dealer 21 wins, otherwise a two-card player 21 wins, and any other 21
    // against 21 goes to the dealer.
    if (this.handTotals[0] == this.handTotals[seat] && this.handTotals[seat] == 21) {
      if (this.hands[0][2] == -1) {
        return -1;
      }
      if (this.hands[seat][2] == -1) {
        return 1;
      }
      return -1;
    }
    // The dealer wins when it stands at or above the seat without busting, or when the seat busts.
    // Examples: 19 against 19 gives -1, dealer 22 against seat 18 gives 1, seat 23 gives -1.
    if ((this.handTotals[0] <= 21 && this.handTotals[0] >= this.handTotals[seat]) || this.handTotals[seat] > 21) {
      return -1;
    }
    return 1;
  }
}
