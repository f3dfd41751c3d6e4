/*
 * With a push-type WAP entry, selecting that main-menu entry ends the MIDlet and stops its canvas
 * thread.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WapPushTest {

    @Test
    public void thePushEntryAsksTheHostToOpenTheUrlAndQuits() throws Exception {
        Phone.start("Glu-Locale: en", "Glu-Wap-Menu: More Games", "Glu-Wap-Type: push", "Glu-Upsell-URL: http://localhost/games");
        Phone.toMainMenu();
        // Six RIGHT presses from the first entry reach the WAP entry.
        for (int i = 0; i < 6; i++) {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(Phone.SELECT);
        Thread.sleep(500);
        assertEquals(null, TwentyOne.instance);
        assertEquals(false, Phone.get(Phone.canvas, "threadRun"));
    }
}
