import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/* Starts the MIDlet headless in MicroEmulator, in this JVM, and plays it with a player's keys. */
final class Phone {

    static final int SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static GameCanvas canvas;

    /* the descriptor's properties, with "Name: value" lines put over them */
    static void start(String... overrides) throws Exception {
        StringBuilder jad = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("src/main/jad/TwentyOne.jad"))) {
            jad.append(line.replace("@VERSION@", "1.0.0").replace("@JAR_SIZE@", "0")).append('\n');
        }
        for (String o : overrides) {
            // The name keeps its colon, so "Glu-Wap:" never matches "Glu-Wap-Menu:".
            String name = o.substring(0, o.indexOf(':') + 1);
            int at = jad.indexOf("\n" + name);
            // A matching line is cut out whole, with its newline; if none is found, at is -1 and
            // the range runs from 0 to 0, so nothing goes. Either way the override is appended.
            jad.replace(at + 1, at < 0 ? 0 : jad.indexOf("\n", at + 1) + 1, "");
            jad.append(o).append('\n');
        }
        File file = File.createTempFile("TwentyOne", ".jad");
        try (FileWriter out = new FileWriter(file)) {
            out.write(jad.toString());
        }
        // The system class loader lets the tests read the MIDlet's static fields directly; memory
        // record stores outlast restart within this host.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--propertiesjad", file.getPath(), "TwentyOne"});
        waitForCanvas();
    }

    /* a new start of the MIDlet in the same host, on the same record stores */
    static void restart() throws Exception {
        // The old instance exits before the MIDlet starts again on the same stores.
        TwentyOne.instance.exit();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // this JVM keeps the static resume flag that the old canvas's hideNotify set: a key clears it
        for (int i = 0; i < 100 && (TwentyOne.instance == null || !(Display.getDisplay(TwentyOne.instance).getCurrent() instanceof GameCanvas)); i++) {
            Thread.sleep(50);
        }
        canvas = (GameCanvas) Display.getDisplay(TwentyOne.instance).getCurrent();
        // The pause lets the new canvas take keys before the select that clears the resume flag.
        Thread.sleep(1000);
        press(SELECT);
        waitForCanvas();
    }

    private static void waitForCanvas() throws Exception {
        // Cleared first, so the canvas taken is always the new one.
        canvas = null;
        // Up to 10 seconds, checked every 50 ms.
        for (int i = 0; i < 200 && canvas == null; i++) {
            Thread.sleep(50);
            if (TwentyOne.instance != null && Display.getDisplay(TwentyOne.instance).getCurrent() instanceof GameCanvas) {
                canvas = (GameCanvas) Display.getDisplay(TwentyOne.instance).getCurrent();
            }
        }
        // Without a locale the game opens on the language choice (14); with one, on the sound
        // prompt (15).
        waitFor("state", 14, 15);
    }

    /* presses and releases each key as the phone does, between two frames */
    static void press(int... keys) throws Exception {
        for (final int key : keys) {
            // Key events run on the display's event thread, not this one; the pause gives the game
            // frames to react.
            Display.getDisplay(TwentyOne.instance).callSerially(new Runnable() {
                public void run() {
                    canvas.keyPressed(key);
                    canvas.keyReleased(key);
                }
            });
            Thread.sleep(250);
        }
    }

    static void press(String digits) throws Exception {
        for (int i = 0; i < digits.length(); i++) {
            // A digit passes its own character, which equals the MIDP key code for that digit.
            press(digits.charAt(i) == '*' ? Canvas.KEY_STAR : digits.charAt(i) == '#' ? Canvas.KEY_POUND : digits.charAt(i));
        }
    }

    static Object get(Object owner, String name) throws Exception {
        // Only fields declared in owner's own class are found; values come back boxed, so compare
        // them with equals.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static int state() throws Exception {
        return (Integer) get(canvas, "state");
    }

    /* waits until the canvas field holds one of the values, and the screen takes keys */
    static void waitFor(String name, int... values) throws Exception {
        // 400 checks 50 ms apart allow 20 seconds before failing with the last value.
        for (int i = 0; i < 400; i++) {
            Object value = get(canvas, name);
            for (int v : values) {
                if (value.equals(v) && get(canvas, "inputReady").equals(true) && get(canvas, "loading").equals(false)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(name + " is " + get(canvas, name));
    }

    /* from the language choice (English) and the sound prompt (no) through logos and intro to the main menu */
    static void toMainMenu() throws Exception {
        if (state() == 14) {
            // English is the first language, so one select picks it.
            press(SELECT);
        }
        waitFor("state", 15);
        // On unswapped keys RIGHT_SOFT answers no.
        press(RIGHT_SOFT);
        waitFor("state", 1);
        // Waits until the intro's animation is over before leaving it.
        waitFor("animStep", -1);
        press(RIGHT_SOFT);
        waitFor("state", 2);
    }
}
