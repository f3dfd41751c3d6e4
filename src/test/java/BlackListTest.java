/*
 * Plays one Show Time round, enters a name for the high-score list and checks that it survives a
 * restart. Then it drives the text field's multi-tap keypad directly, and round-trips ints and
 * strings through a SaveStore. The methods share one started MIDlet and run in name order, so a_
 * runs on the fresh start.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BlackListTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("Glu-Locale: en");
    }

    private static void tick(Widget field, int times) {
        for (int i = 0; i < times; i++) {
            field.tick();
        }
    }

    @Test
    public void a_aNameTypedAfterAGameIsListedAfterANewStart() throws Exception {
        ShowTimeTest.toTable(1);
        ShowTimeTest.waitForResult();
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT); // Leave Casino
        Phone.waitFor("state", 6);
        assertEquals(2, Phone.get(Phone.canvas, "selection"));
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 8);
        assertEquals(0, Phone.get(Phone.canvas, "insertPos"));
        // Two taps on 2 give "b" (a, then b); the 1800 ms pause lets the tap time out, so the next
        // key starts a new letter.
        Phone.press("22");
        Thread.sleep(1800);
        // "#" switches to the upper-case page, so the tap on 3 gives "D" instead of "d".
        Phone.press("#3");
        Thread.sleep(1800);
        Phone.press(Phone.SELECT);
        assertEquals("bD", ((String[]) Phone.get(Phone.canvas, "highScoreNames"))[0]);

        // The restart keeps the record stores, so the name comes back with 1000 chips while the
        // second slot still holds the default name "Unknown" with 0.
        Phone.restart();
        String[] names = (String[]) Phone.get(Phone.canvas, "highScoreNames");
        int[] chips = (int[]) Phone.get(Phone.canvas, "scores");
        assertEquals("bD", names[0]);
        assertEquals(1000, chips[0]);
        assertEquals("Unknown", names[1]);
        assertEquals(0, chips[1]);
        Phone.toMainMenu();
        // The third main-menu entry opens the same list, and the right soft key goes back to the
        // main menu at state 2.
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.SELECT);
        Phone.waitFor("state", 8);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("state", 2);
    }

    @Test
    public void b_theKeypadCyclesLettersSwitchesCaseDeletesAndStopsAtEight() throws Exception {
        Widget field = new InputField(Phone.canvas, null, "name", 0, 0, 2, 100, 8);
        field.setText("");
        field.begin();
        // A reset after each tap does not end the letter: four taps on 2 walk a, b, c, 2, and the
        // fifth tap wraps to a.
        for (int i = 0; i < 4; i++) {
            field.keyPressed('2');
            field.reset();
        }
        assertEquals("2", field.getText().toString());
        field.keyPressed('2');
        field.reset();
        assertEquals("a", field.getText().toString());
        // Five ticks commit the letter, and the field shows "_" at the next place.
        tick(field, 5);
        assertEquals("a_", field.getText().toString());
        field.keyPressed('#');
        field.reset();
        field.keyPressed('9');
        field.reset();
        assertEquals("aW", field.getText().toString());
        tick(field, 5);
        // The right key takes back the committed W and leaves the cursor after "a".
        field.keyPressed(KeyCodes.rightKey);
        assertEquals("a_", field.getText().toString());
        for (int i = 0; i < 7; i++) {
            field.keyPressed('4');
            field.reset();
            tick(field, 5);
        }
        assertEquals("aGGGGGGG", field.getText().toString());
        // With eight characters the tap on 4 no longer adds a letter: it steps the last G to H.
        field.keyPressed('4');
        assertEquals("aGGGGGGH", field.getText().toString());
        field.finish();
    }

    @Test
    public void c_aSaveStoreGivesBackWhatItKept() {
        SaveStore store = new SaveStore("roundtrip", 3);
        store.saveArray(new int[] {7, -2, 300});
        store.writeString("Ann", 2);
        // Record 4 lies past the store's three records, so writeString answers "F" and the count
        // stays 3.
        assertEquals("F", store.writeString("x", 4));
        assertEquals(3, store.getRecordCount());
        assertEquals("7", store.readRecord(1));
        assertEquals("Ann", store.readRecord(2));
        // Saves of 3, then 1, then 2 ints each load back whole, so a shorter array leaves nothing
        // of a longer one behind.
        store.saveArray(new int[] {1, 2, 3});
        assertEquals("[1, 2, 3]", java.util.Arrays.toString(store.loadArray()));
        store.saveArray(new int[] {4});
        assertEquals("[4]", java.util.Arrays.toString(store.loadArray()));
        store.saveArray(new int[] {5, 6});
        assertEquals("[5, 6]", java.util.Arrays.toString(store.loadArray()));
    }
}
