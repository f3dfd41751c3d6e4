/*
 * Models a 52-card deck as one used flag per slot, where slot / 4 + 1 gives a card value from 1 to
 * 13, and deals cards from a chosen value range without repeats. drawCard is the single dealing
 * path: drawAny, drawFor and drawForPlayer only choose a range, and fall back to the whole deck
 * when that range is used up. Each deal adds to a running count from the table chosen by the
 * inherited countingSystem, and also bumps the dealt total and records the slot. reset clears the
 * flags, the count and the total but leaves the last slot.
 */
import java.util.Random;

public final class Deck extends Sequence {

    /**
     * Cards dealt since construction or the last reset; isFull compares it with size.
     */
    private int dealt = 0;
    private int size = 52;
    /**
     * Running total of count values; it can go negative.
     */
    private int count;
    /**
     * Returned by getLastCard; it holds 0 before the first deal.
     */
    private int lastCard;
    private Random random;
    /**
     * Slots 0..3 hold value 1 and slots 48..51 hold value 13.
     */
    private boolean used[] = {
        false, false, false, false, false, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, false, false, false, false, false, false, false
    };

    public Deck() {
        // Seeded from the clock, so the deal order differs between runs.
        this.random = new Random(System.currentTimeMillis());
    }

    /**
     * Deals one unused slot whose value lies in low..high, or returns -1 when every slot in the
     * range is taken. high may pass 13 because slots wrap modulo size, so the range 10..14 also
     * covers the aces.
     */
    private int drawCard(int low, int high) {
        int index = 0;
        // For low 10 and high 14: cardRange is 20, start is 36 and end is 56, so i runs 36..55 and
        // i 52..55 map to slots 0..3.
        int cardRange = (high - low + 1) << 2;
        int start = (low - 1) << 2;
        int end = high << 2;
        int unavailable = 0;

        for (int i = start; i < end; i++) {
            if (this.used[i % this.size]) {
                continue;
            }
            // unavailable counts the unused slots met so far. The first is remembered, and a
            // second stops the scan because a random pick is then needed.
            if (++unavailable <= 1) {
                index = i % this.size;
                continue;
            }
            index = -2;
            break;
        }

        // No unused slot gives -1. Exactly one leaves index on that slot, so the card is dealt
        // without the random generator.
        index = (unavailable == 0) ? -1 : index;

        if (index == -2) { // Pick randomly
            do {
                // Rejection sampling over the range offsets: a remainder of 17 with start 36 gives
                // 53, which is slot 1. The scan has already found at least two free slots, so the
                // loop ends.
                index = start + (Math.abs(this.random.nextInt()) % cardRange);
            } while (this.used[index % this.size]);
            index = index % this.size;
        } else if (index == -1) {
            return -1;
        }
        this.used[index] = true;

        // Slot 40 gives value 11, and slots 0..3 give value 1.
        int value = index / 4 + 1;
        int countValue = 0;

        // Any countingSystem outside 0..3 leaves countValue at 0, so the count never moves.
        switch (super.countingSystem) {
            case 0:
               
                switch (value) {
                    case 1:
                        countValue = -1;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        countValue = -1;
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        countValue = 1;
                        break;
                    case 7:
                    case 8:
                    case 9:
                        countValue = 0;
                        break;
                }
                break;
            case 1:
                
                // Same as table 0 except that 7 counts +1.
                switch (value) {
                    case 1:
                        countValue = -1;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        countValue = -1;
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        countValue = 1;
                        break;
                    case 8:
                    case 9:
                        countValue = 0;
                        break;
                }
                break;
            case 2:
            
                // Aces and 2s count 0 here, and 3..7 count +1.
                switch (value) {
                    case 1:
                    case 2:
                    case 8:
                    case 9:
                        countValue = 0;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        countValue = -1;
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        countValue = 1;
                        break;
                }
                break;
            case 3:
                // Weighted table: 4 and 5 count +2, and tens and faces count -2.
                switch (value) {
                    case 1:
                    case 8:
                    case 9:
                        countValue = 0;
                        break;
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                        countValue = 1;
                        break;
                    case 4:
                    case 5:
                        countValue = 2;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        countValue = -2;
                        break;
                }
                break;
        }

        this.count += countValue;
        ++this.dealt;
        this.lastCard = index;
        return index;
    }

    public final int drawAny() {
        // The range 1..13 scans slots 0..51, the whole deck.
        return this.drawCard(1, 13);
    }

    public final int getLastCard() {
        return this.lastCard;
    }

    /**
     * Prefers a range by value. A value of 2 or 3 draws a ten, face or ace (10..14 with wrap), 4
     * and above draws an ace only, and 1 or below goes straight to the full deck. An exhausted
     * preference falls back to the full range, which still returns -1 once the deck is empty.
     */
    public final int drawFor(int value) {
        int index = 0;

        switch (value) {
            case 2:
            case 3:
                index = this.drawCard(10, 14);
                if (index >= 0) {
                    return index;
                }
                break;

            default:
                if (value < 4) {
                    break;
                }
                index = this.drawCard(1, 1);
                if (index >= 0) {
                    return index;
                }
                break;
        }

        return this.drawCard(1, 13);
    }

    /**
     * Same scheme with other ranges: 3 prefers 6..13, 4 and above prefers faces 11..13, and values
     * below 3 deal from the full deck.
     */
    public final int drawForPlayer(int value) {
        int index = 0;

        switch (value) {
            case 3:
                index = this.drawCard(6, 13);
                if (index >= 0) {
                    return index;
                }
                break;

            default:
                if (value < 4) {
                    break;
                }
                index = this.drawCard(11, 13);
                if (index >= 0) {
                    return index;
                }
                break;
        }

        return this.drawCard(1, 13);
    }

    public final int getCount() {
        return this.count;
    }

    public final int getDealt() {
        return this.dealt;
    }

    public final boolean isFull() {
        // Only an exact count of 52 dealt cards counts as full.
        if (this.dealt == this.size) {
            return true;
        }
        return false;
    }

    public final void reset() {

        this.used = null;
        // A fresh array makes all 52 slots available again.
        this.used = new boolean[]{
            false, false, false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false, false
        };

        this.count = 0;
        this.dealt = 0;
    }
}
