/*
 * Starts with a Spanish locale and reversed soft keys taken from the descriptor.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DescriptorTest {

    @Test
    public void aLocaleAndReversedSoftKeysFromTheDescriptor() throws Exception {
        Phone.start("Glu-Locale: es", "Glu-Softkey-Reverse: true");
        // A given locale skips the language choice, so the start lands directly on state 15.
        assertEquals(15, Phone.state());
        assertEquals("\u00bfSonido?", LocalizedStrings.soundPrompt);
        assertEquals(true, Phone.canvas.isMirrored());
        Phone.press(Phone.RIGHT_SOFT); // yes, on the swapped keys
        Phone.waitFor("state", 0);
        assertEquals(false, Phone.canvas.isMute);
    }
}
