/*
 * Makes a first start with no locale and goes from the language choice through sound, logos and
 * intro to a shown main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void languageSoundLogosAndIntroLeadToTheMainMenu() throws Exception {
        Phone.start();
        assertEquals(14, Phone.state());
        // RIGHT then LEFT returns to the first language, English.
        Phone.press(Phone.RIGHT, Phone.LEFT, Phone.SELECT);
        Phone.waitFor("state", 15);
        assertEquals("Do you want sound?", LocalizedStrings.soundPrompt);
        // SELECT on the sound prompt answers yes, so the game is not mute.
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 1);
        assertEquals(false, Phone.canvas.isMute);
        // the intro types its text; select completes it, then shows the second page, then the menu
        Phone.waitFor("animStep", -1);
        Phone.press(Phone.SELECT);
        assertEquals(LocalizedStrings.introText, Phone.get(Phone.canvas, "pageText"));
        Phone.press(Phone.SELECT);
        assertEquals(LocalizedStrings.vegasQuote, Phone.get(Phone.canvas, "pageText"));
        Phone.press(Phone.SELECT, Phone.SELECT);
        Phone.waitFor("state", 2);
        assertTrue(Phone.canvas.isShown());
    }
}
