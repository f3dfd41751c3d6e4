/*
 * Walks the main menu's Help, About, WAP text, Show Time resume and Exit entries on one started
 * MIDlet, whose descriptor adds a text-type WAP entry. Each test leaves the game on the main menu,
 * which open waits for. Exit ends the MIDlet, so name order keeps it last.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuPagesTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("Glu-Locale: en", "Glu-Wap-Menu: More Games", "Glu-Wap-Type: text", "Glu-Wap-Text: Visit the shop.");
        Phone.toMainMenu();
    }

    /* from the main menu's first entry to the given one */
    private static void open(int entry, int state) throws Exception {
        // Waiting for state 2 first lets the previous test's last key take effect.
        Phone.waitFor("state", 2);
        for (int i = 0; i < entry; i++) {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", state);
    }

    @Test
    public void a_helpTurnsFourPages() throws Exception {
        open(4, 11);
        String[] pages = {LocalizedStrings.controlsText, LocalizedStrings.practiceText, LocalizedStrings.showTimeText, LocalizedStrings.introText};
        // Four RIGHT presses step through all four pages and end on the intro text; LEFT then goes
        // back one page.
        for (String page : pages) {
            Phone.press(Phone.RIGHT);
            assertEquals(page, Phone.get(Phone.canvas, "pageText"));
        }
        Phone.press(Phone.LEFT);
        assertEquals(LocalizedStrings.showTimeText, Phone.get(Phone.canvas, "pageText"));
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void b_aboutShowsTheVersionAndCredits() throws Exception {
        open(5, 12);
        // "1.0.0" is the version that Phone.start writes into the descriptor.
        assertEquals(LocalizedStrings.appTitle + "1.0.0" + LocalizedStrings.creditsText, Phone.get(Phone.canvas, "pageText"));
        // Two steps down and one step up leave the text scrolled by exactly one scroll step.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.UP);
        Thread.sleep(200);
        assertEquals(Phone.canvas.font.getScrollStep(), Phone.get(Phone.canvas, "scrollOffset"));
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void c_theWapEntryShowsItsText() throws Exception {
        open(6, 12);
        assertEquals("Visit the shop.", Phone.get(Phone.canvas, "pageText"));
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void d_hiddenAndShownTheGameAsksToResume() throws Exception {
        open(1, 3);
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 4);
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 10);
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 5);
        // Hiding and showing the canvas mid-round sets the resume flag and the casino's exit
        // prompt; one SELECT clears the flag and stays in state 5.
        Phone.canvas.hideNotify();
        Phone.canvas.showNotify();
        assertEquals(true, Phone.get(Phone.canvas, "resumePending"));
        assertEquals(true, Phone.get(Phone.get(Phone.canvas, "casino"), "exitPrompt"));
        Phone.press(Phone.SELECT);
        assertEquals(false, Phone.get(Phone.canvas, "resumePending"));
        assertEquals(5, Phone.state());
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT); // the round's menu is open: Leave Casino
        Phone.waitFor("state", 6);
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 8);
        Phone.press(Phone.SELECT, Phone.RIGHT_SOFT);
    }

    @Test
    public void e_exitAsksAndThenEndsTheGame() throws Exception {
        // Exit stays in state 2 and raises a confirmation. The right soft key cancels it, then two
        // SELECTs reopen and confirm, which clears TwentyOne.instance and stops the canvas thread.
        open(7, 2);
        assertEquals(true, Phone.get(Phone.canvas, "confirmingExit"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(false, Phone.get(Phone.canvas, "confirmingExit"));
        Phone.press(Phone.SELECT, Phone.SELECT);
        Thread.sleep(500);
        assertEquals(null, TwentyOne.instance);
        assertEquals(false, Phone.get(Phone.canvas, "threadRun"));
    }
}
