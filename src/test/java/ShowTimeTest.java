/*
 * Plays the first casino's one-player table: a HOT BET paid as the dealer comparison says, a
 * manual stand, HandScorer's totals, compareWithDealer on forced totals, and four table changes
 * that end in the banned scene. The tests run in name order on one table, and each leaves it where
 * the next one waits. BlackListTest also uses the helpers here.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShowTimeTest {

    @BeforeClass
    public static void toTheFirstCasinosOnePlayerTable() throws Exception {
        Phone.start("Glu-Locale: en");
        toTable(1);
    }

    static Object casino() throws Exception {
        return Phone.get(Phone.canvas, "casino");
    }

    static void waitForResult() throws Exception {
        // Polls every 50 ms, for up to 60 s, for the casino's result display.
        for (int i = 0; i < 1200 && !Phone.get(casino(), "showingResult").equals(true); i++) {
            Thread.sleep(50);
        }
        assertEquals(true, Phone.get(casino(), "showingResult"));
    }

    static int compareWithDealer(int seat) throws Exception {
        // compareWithDealer is private, so reflection calls it on the live casino; a positive
        // answer means the seat beats the dealer, as the payout check in a_ reads it.
        Method compare = Casino.class.getDeclaredMethod("compareWithDealer", int.class);
        compare.setAccessible(true);
        return (Integer) compare.invoke(casino(), seat);
    }

    /* main menu, Show Time, the first casino, a table of the given players */
    static void toTable(int players) throws Exception {
        Phone.toMainMenu();
        Phone.press(Phone.RIGHT, Phone.SELECT);
        Phone.waitFor("state", 3);
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 4);
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 10);
        // Each RIGHT adds a player, so a table of n takes n - 1 presses, and a table of 1 takes
        // none.
        for (int i = 1; i < players; i++) {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 5);
    }

    @Test
    public void a_hotBetIsPaidAsTheDealerComparisonSays() throws Exception {
        assertEquals(1, Phone.get(casino(), "playerCount"));
        waitForResult();
        assertEquals(1000, ((Casino) casino()).getChips());
        Phone.press(Phone.SELECT); // HOT BET: three quarters of the chips
        assertEquals(750, Phone.get(casino(), "bet"));
        assertEquals(250, ((Casino) casino()).getChips());
        Phone.waitFor("state", 5);
        for (int i = 0; i < 1200 && !Phone.get(casino(), "dealStep").equals(6); i++) {
            Thread.sleep(20);
        }
        int outcome = compareWithDealer(1);
        waitForResult();
        // A win pays twice the bet back (250 + 1500 = 1750), a tie returns the 750 to make 1000,
        // and a loss keeps 250.
        assertEquals(outcome > 0 ? 1750 : outcome == 0 ? 1000 : 250, ((Casino) casino()).getChips());
        // COLD STAND bets nothing
        int chips = ((Casino) casino()).getChips();
        Phone.press(Phone.LEFT, Phone.SELECT);
        assertEquals(2, Phone.get(casino(), "betMode"));
        assertEquals(chips, ((Casino) casino()).getChips());
    }

    @Test
    public void b_blackJackModeAsksTheSeatToHitOrStand() throws Exception {
        waitForResult();
        // menu, the mode switch on the second page
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.DOWN, Phone.SELECT, Phone.RIGHT_SOFT);
        assertEquals(false, Phone.get(casino(), "autoMode"));
        Phone.press(Phone.SELECT, Phone.SELECT); // OKAY BET
        for (int i = 0; i < 1200 && !Phone.get(casino(), "awaitingChoice").equals(true); i++) {
            Thread.sleep(20);
        }
        // The seat's hand row is read before STAND; its third slot stays -1, so standing drew no
        // card.
        int[] hand = ((int[][]) Phone.get(casino(), "hands"))[1];
        Phone.press(Phone.RIGHT, Phone.SELECT); // STAND
        assertEquals(true, ((boolean[]) Phone.get(casino(), "seatDone"))[1]);
        assertEquals(-1, hand[2]);
        waitForResult();
    }

    @Test
    public void c_handScorerValuesAcesFacesAndTheFiveCardHand() {
        // Totals follow from rank = index / 4 + 1, with faces at 10 and an ace raised by 10 only
        // while that stays within 21. So A 6 is 1 + 6 + 10 = 17 and A A is 2 + 10 = 12, but A 6 10
        // stays 17 because 27 would bust. The last hand fills all five slots, so at 14 it takes no
        // card.
        HandScorer scorer = new HandScorer();
        // card index = (rank - 1) * 4 + suit
        assertTrue(!scorer.scoreHand(new int[] {0, 20, -1, -1, -1})); // A 6: soft 17 takes no card
        assertEquals(17, scorer.getTotal());
        assertTrue(!scorer.scoreHand(new int[] {0, 40, -1, -1, -1}));  // A J: 21
        assertEquals(21, scorer.getTotal());
        assertTrue(scorer.scoreHand(new int[] {0, 0 + 1, -1, -1, -1})); // A A: 12
        assertEquals(12, scorer.getTotal());
        assertTrue(!scorer.scoreHand(new int[] {0, 20, 36, -1, -1})); // A 6 10: hard 17
        assertEquals(17, scorer.getTotal());
        assertTrue(!scorer.scoreHand(new int[] {48, 44, 8, -1, -1})); // K Q 3: bust
        assertEquals(23, scorer.getTotal());
        assertTrue(scorer.scoreHand(new int[] {36, 20, -1, -1, -1})); // 10 6: 16 takes a card
        assertTrue(!scorer.scoreHand(new int[] {0, 1, 4, 5, 28})); // A A 2 2 8: five cards take no more
        assertEquals(14, scorer.getTotal());
    }

    @Test
    public void d_theDealerComparisonRulesTheRound() throws Exception {
        int[] totals = (int[]) Phone.get(casino(), "handTotals");
        int[][] hands = (int[][]) Phone.get(casino(), "hands");
        // Each case gives the dealer total, the seat total and the expected answer. A seat over 21
        // loses even when the dealer busts too, a dealer bust alone wins for the seat, and equal
        // totals go to the dealer.
        int[][] cases = {{18, 20, 1}, {20, 20, -1}, {20, 18, -1}, {23, 22, -1}, {23, 18, 1}, {17, 22, -1}};
        for (int[] c : cases) {
            totals[0] = c[0];
            totals[1] = c[1];
            assertEquals(c[2], compareWithDealer(1));
        }
        // at 21 each, the hand of two cards wins
        totals[0] = totals[1] = 21;
        // These writes change the casino's live arrays; card 4 refills the dealer's third slot, so
        // only the seat has two cards.
        hands[0][2] = -1;
        assertEquals(-1, compareWithDealer(1));
        hands[0][2] = 4;
        hands[1][2] = -1;
        assertEquals(1, compareWithDealer(1));
    }

    @Test
    public void e_theSameCasinoOverAndOverEndsInTheBustedScene() throws Exception {
        for (int table = 2; table <= 5; table++) {
            // Each pass waits for the table to be back in play at state 5; after the fourth change
            // the casino shows the banned message with selection 1 in state 6.
            Phone.waitFor("state", 5);
            Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.SELECT); // Change Table
            Phone.waitFor("state", 10);
            Phone.press(Phone.SELECT);
        }
        Phone.waitFor("state", 6);
        assertEquals(1, Phone.get(Phone.canvas, "selection"));
        assertEquals(LocalizedStrings.bannedMessage, Phone.get(Phone.canvas, "pageText"));
        Phone.press(Phone.SELECT);
        Phone.waitFor("state", 8);
    }
}
