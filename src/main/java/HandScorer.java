/* Values a blackjack hand of card indexes 0..51 (rank = index / 4 + 1, -1 = empty slot). */
public final class HandScorer {

    private int total;

    /* values the hand and answers whether it should take another card */
    public final boolean scoreHand(int[] hand) {
        int cards = 0;
        boolean ace = false;
        total = 0;
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == -1) {
                continue;
            }
            int rank = hand[i] / 4 + 1;
            total += (rank > 10) ? 10 : rank;
            ace |= rank == 1;
            cards++;
        }
        if (ace && total + 10 <= 21) {
            total += 10;
        }
        return total < 17 && cards < hand.length;
    }

    public final int getTotal() {
        return total;
    }
}
