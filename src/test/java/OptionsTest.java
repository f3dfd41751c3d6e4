/*
 * Reaches the options screen (state 9) after choosing English and sound on. It then checks that
 * language changes rewrite the texts, and that mirrored controls and sound off persist across a
 * restart.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.press(Phone.SELECT); // English
        Phone.waitFor("state", 15);
        Phone.press(Phone.SELECT); // sound on
        Phone.waitFor("state", 1);
        Phone.waitFor("animStep", -1);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("state", 2);
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.SELECT);
        Phone.waitFor("state", 9);
    }

    @Test
    public void a_eachLanguageChangesEveryText() throws Exception {
        // DOWN reaches the language row, each RIGHT moves to the next language, and the pause lets
        // the texts reload before the prompt is read. The final UP returns to the first row for
        // b_.
        Phone.press(Phone.DOWN);
        String[] prompts = {"\u00bfSonido?", "Ativar Som?", "Do you want sound?"};
        for (String prompt : prompts) {
            Phone.press(Phone.RIGHT);
            Thread.sleep(300);
            assertEquals(prompt, LocalizedStrings.soundPrompt);
        }
        Phone.press(Phone.UP);
    }

    @Test
    public void b_swappedControlsAndSoundOffComeBackAfterANewStart() throws Exception {
        Phone.press(Phone.RIGHT); // CONTROL: left hand
        assertEquals(true, Phone.canvas.isMirrored());
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.RIGHT); // SOUND off
        assertEquals(true, Phone.canvas.isMute);
        Phone.press(Phone.LEFT_SOFT); // the right soft key's job now stands on the left
        Phone.waitFor("state", 2);

        // After the restart the controls are still mirrored and soundLevel is 0; the following
        // SELECT passes the language choice to reach the sound prompt.
        Phone.restart();
        assertEquals(true, Phone.canvas.isMirrored());
        assertEquals(0, Phone.get(Phone.canvas, "soundLevel"));
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 15);
        Phone.press(Phone.LEFT_SOFT); // "no" on the swapped keys
        Phone.waitFor("state", 0);
        assertEquals(true, Phone.canvas.isMute);
    }
}
