/**
 * Holds the countingSystem selector that Deck reads to pick its count table.
 */
public class Sequence {

    byte countingSystem = 0;
}
