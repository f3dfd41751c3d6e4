/*
 * Checks Deck's counting values for four systems, the ranges of the steered dealer and player
 * draws, and that 52 draws exhaust a deck until reset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeckTest {

    @Test
    public void eachSystemCountsItsCardValues() {
        Deck deck = new Deck();
        for (int phase = 0; phase < 4; phase++) {
            int[][] expected = {
                {-1, 1, 1, 1, 1, 1, 0, 0, 0, -1, -1, -1, -1},
                {-1, 1, 1, 1, 1, 1, 1, 0, 0, -1, -1, -1, -1},
                {0, 0, 1, 1, 1, 1, 1, 0, 0, -1, -1, -1, -1},
                {0, 1, 1, 2, 2, 1, 1, 0, 0, -2, -2, -2, -2}};
            deck.reset();
            deck.countingSystem = (byte) phase;
            int[] counted = new int[13];
            // Each pass records one card's count change under its rank (card / 4, ace at 0). A
            // rank is written four times, so the assertion also needs every suit to move the count
            // alike.
            for (int i = 0; i < 52; i++) {
                int before = deck.getCount();
                int card = deck.drawAny();
                counted[card / 4] = deck.getCount() - before;
            }
            assertEquals(java.util.Arrays.toString(expected[phase]), java.util.Arrays.toString(counted));
            // Every rank appears four times, so the final count is four times the row sum: rows 0
            // and 3 end at 0, rows 1 and 2 at 4 (row 1: -1 + 6 - 4 = 1).
            int sum = 0;
            for (int v : expected[phase]) {
                sum += 4 * v;
            }
            assertEquals(sum, deck.getCount());
        }
    }

    @Test
    public void dealerAndPlayerDrawsStayInTheirRanges() {
        // Twenty fresh decks sample the draws many times instead of once.
        for (int round = 0; round < 20; round++) {
            Deck deck = new Deck();
            int ten = deck.drawFor(2) / 4 + 1;
            assertTrue(ten >= 10 || ten == 1);
            assertEquals(1, deck.drawFor(5) / 4 + 1);
            int high = deck.drawForPlayer(3) / 4 + 1;
            assertTrue(high >= 6 && high <= 13);
            int face = deck.drawForPlayer(4) / 4 + 1;
            assertTrue(face >= 11 && face <= 13);
        }
        // with no ace left, the draw falls back to any card
        Deck deck = new Deck();
        for (int i = 0; i < 4; i++) {
            assertEquals(1, deck.drawFor(4) / 4 + 1);
        }
        assertTrue(deck.drawFor(4) / 4 + 1 > 1);
    }

    @Test
    public void aSpentDeckIsFullAndResetStartsAgain() {
        Deck deck = new Deck();
        boolean[] seen = new boolean[52];
        for (int i = 0; i < 52; i++) {
            assertFalse(deck.isFull());
            int card = deck.drawAny();
            assertFalse(seen[card]);
            seen[card] = true;
        }
        assertTrue(deck.isFull());
        // Once all 52 cards are out, drawAny returns -1; reset also brings the count and the dealt
        // number back to 0.
        assertEquals(-1, deck.drawAny());
        deck.reset();
        assertFalse(deck.isFull());
        assertEquals(0, deck.getCount());
        assertEquals(0, deck.getDealt());
    }
}
