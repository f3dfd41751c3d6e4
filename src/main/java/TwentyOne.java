/*
 * Starts the MIDlet. The constructor records the static instance, builds the game canvas, then
 * copies application properties into Config and KeyCodes; each read falls back to a fixed default
 * when the property is missing or does not parse. It then picks the UI language from the locale
 * and may flip the canvas softkey mirroring. startApp shows the canvas, while exit and destroyApp
 * drop the references before telling the platform the MIDlet is done.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TwentyOne extends MIDlet {

    private Display display = null;
    private GameCanvas canvas;
    public static TwentyOne instance = null;

    public TwentyOne() {

        // Assigned first, so instance is already set while GameCanvas is being constructed.
        instance = this;
        // The canvas is created before any of the properties below are read.
        canvas = new GameCanvas(this);
        display = Display.getDisplay(this);

        // Fetch application properties
        try {
            Config.softkeyReverse = Config.parseBoolean(getAppProperty("Glu-Softkey-Reverse"));
        } catch (Exception e) {
            Config.softkeyReverse = false;
        }
        try {
            Config.canvasVariance = Integer.parseInt(getAppProperty("Glu-Canvas-Variance"));
        } catch (Exception e) {
            Config.canvasVariance = 0;
        }
        try {
            Config.useDoubleBuffer = Config.parseBoolean(getAppProperty("Glu-Use-Double-Buffer"));
        } catch (Exception e) {
            Config.useDoubleBuffer = true;
        }
        try {
            Config.ignoreNotify = Config.parseBoolean(getAppProperty("Glu-Ignore-Notify"));
        } catch (Exception e) {
            Config.ignoreNotify = false;
        }
        try {
            Config.idleThreshold = Integer.parseInt(getAppProperty("Glu-Idle-Threshold"));
        } catch (Exception e) {
            Config.idleThreshold = 1500;
        }
        // The four key codes share one try. A failure on one keeps the codes already parsed and
        // leaves the later ones unchanged.
        try {
            KeyCodes.selectKey = (short) Integer.parseInt(getAppProperty("Glu-Select-Key-Code"));
            KeyCodes.leftKey = (short) Integer.parseInt(getAppProperty("Glu-Left-Key-Code"));
            KeyCodes.rightKey = (short) Integer.parseInt(getAppProperty("Glu-Right-Key-Code"));
            KeyCodes.backKey = (short) Integer.parseInt(getAppProperty("Glu-Back-Key-Code"));
        } catch (Exception e) {
        }
        try {
            // Only the trimmed value push enables it; a missing property returns null, so trim
            // throws and the catch applies.
            if (getAppProperty("Glu-Wap-Type").trim().equals("push")) {
                Config.wapPush = true;
            } else {
                Config.wapPush = false;
            }
        } catch (Exception e) {
            Config.wapPush = false;
        }
        try {
            Config.upsellUrl = getAppProperty("Glu-Upsell-URL").trim();
        } catch (Exception e) {
            Config.upsellUrl = "";
        }
        try {
            Config.wapMenu = getAppProperty("Glu-Wap-Menu").trim();
        } catch (Exception e) {
            Config.wapMenu = "";
        }

        try {
            Config.wapText = getAppProperty("Glu-Wap-Text").trim();
        } catch (Exception e) {
            Config.wapText = "";
        }
        try {
            Config.locale = getAppProperty("Glu-Locale").trim();
        } catch (Exception e) {
            // A missing locale falls back to ptbr, which selects language 2 below.
            Config.locale = "ptbr";
        }
        try {
            Config.soundPrefetch = Config.parseBoolean(getAppProperty("Glu-Sound-Prefetch").trim());
        } catch (Exception e) {
            Config.soundPrefetch = true;
        }
        try {
            Config.soundStop = Config.parseBoolean(getAppProperty("Glu-Sound-Stop").trim());
        } catch (Exception e) {
            Config.soundStop = true;
        }
        try {
            Config.soundDeallocate = Config.parseBoolean(getAppProperty("Glu-Sound-Deallocate").trim());
        } catch (Exception e) {
            Config.soundDeallocate = true;
        }
        try {
            Config.soundClose = Config.parseBoolean(getAppProperty("Glu-Sound-Close").trim());
        } catch (Exception e) {
            Config.soundClose = true;
        }
        try {
            Config.soundCreatePerTime = Config.parseBoolean(getAppProperty("Glu-Sound-CreatePlayerEveryTime").trim());
        } catch (Exception e) {
            Config.soundCreatePerTime = true;
        }
        try {
            Config.soundLoop = Config.parseBoolean(getAppProperty("Glu-Sound-Loop").trim());
        } catch (Exception e) {
            Config.soundLoop = true;
        }

        // Select the language from the locale property
        if (!Config.locale.equals("multi")) {
            // multi and ptbr both select language 2. Any other value calls setLanguage nowhere and
            // keeps whatever LocalizedStrings already holds.
            if (Config.locale.equals("en")) {
                LocalizedStrings.setLanguage(0);
            } else if (Config.locale.equals("es")) {
                LocalizedStrings.setLanguage(1);
            } else if (Config.locale.equals("ptbr")) {
                LocalizedStrings.setLanguage(2);
            }
        } else {
            LocalizedStrings.setLanguage(2);
        }
        // Swap the softkey mirroring when requested
        if (Config.softkeyReverse) {
            // Toggles rather than sets, so the result depends on the canvas's own starting value.
            canvas.mirrored = !canvas.mirrored;
        }
    }

    @Override
    public void startApp() {
        // After destroyApp both are null, so a later startApp shows nothing.
        if ((display != null) && (canvas != null)) {
            display.setCurrent(canvas);
        }
    }

    @Override
    public void pauseApp() {
    }

    @Override
    public void destroyApp(boolean unconditional) {
        canvas = null;
        display = null;
        instance = null;
        System.gc();
        // notifyDestroyed is called from destroyApp itself, so exit ends the MIDlet through this
        // path.
        this.notifyDestroyed();
    }

    public final void exit() {
        try {
            // A failure while destroying is rethrown as a RuntimeException.
            this.destroyApp(false);
        } catch (Exception e) {
            throw new RuntimeException("TwentyOne::exit() failed");
        }

    }
}
