import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ClassRoomTest {

    /* deals the cards and answers with the true count moved by miss; returns the true count */
    private static int practiceRound(Object training, int miss) throws Exception {
        // Waits up to 30 seconds, polling every 50 ms, for the round to reach mode 1, step 12,
        // where the guess can be set.
        for (int i = 0; i < 600 && !(Phone.get(training, "mode").equals(1) && Phone.get(training, "step").equals(12)); i++) {
            Thread.sleep(50);
        }
        int count = ((Deck) Phone.get(training, "deck")).getCount();
        // The guess starts at 0 and each key moves it one toward the target; for a count of -3 and
        // miss 1, two LEFT presses reach -2.
        for (int guess = 0; guess != count + miss; guess += (count + miss > guess) ? 1 : -1) {
            Phone.press(count + miss > guess ? Phone.RIGHT : Phone.LEFT);
        }
        assertEquals(count + miss, Phone.get(training, "guessValue"));
        Phone.press(Phone.SELECT);
        Thread.sleep(500);
        // The two selects lead to mode 2, where the answer and the count can be compared.
        Phone.press(Phone.SELECT);
        Thread.sleep(500);
        assertEquals(2, Phone.get(training, "mode"));
        return count;
    }

    @Test
    public void aPracticeRoundAnsweredWithTheTrueCountIsCorrect() throws Exception {
        Phone.start("Glu-Locale: en");
        Phone.toMainMenu();
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 3);
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 7);
        Object training = Phone.get(Phone.canvas, "training");
        for (int i = 0; i < 100 && !Phone.get(training, "step").equals(4); i++) {
            Thread.sleep(50);
        }
        // Three steps right from the first system give counting system 3, as asserted below.
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT); // Hi-Opt 2
        Thread.sleep(1500);
        Phone.press(Phone.SELECT);
        Thread.sleep(1000);
        // two cards at the fastest speed
        Phone.press(Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.DOWN, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.SELECT);
        int count = practiceRound(training, 0);
        Deck deck = (Deck) Phone.get(training, "deck");
        assertEquals(3, deck.countingSystem);
        // Two dealt cards match the speed and card choice made above.
        assertEquals(2, deck.getDealt());
        assertEquals(count, Phone.get(training, "guessValue"));
        // TRY AGAIN deals a new round from a full deck; a wrong answer is kept beside the true count
        Phone.press(Phone.RIGHT_SOFT);
        count = practiceRound(training, 1);
        assertNotEquals(((Deck) Phone.get(training, "deck")).getCount(), Phone.get(training, "guessValue"));
        // Answering leaves the deck untouched, so its count is still the one dealt.
        assertEquals(count, ((Deck) Phone.get(training, "deck")).getCount());
        // CONTINUE goes back to the choice of system
        Phone.press(Phone.SELECT);
        Thread.sleep(500);
        assertEquals(0, Phone.get(training, "mode"));
    }
}
