/* Base of the game's text entry widgets: a title, a position, and the phone keypad's multi-tap letters. */
public abstract class Widget {

    // [page: lower, upper case][key 0-9, *][letters in the order of presses]
    protected static final char[][][] charTable = {
        {{' ', '0'}, {'.', ',', '-', '1'}, {'a', 'b', 'c', '2'}, {'d', 'e', 'f', '3'}, {'g', 'h', 'i', '4'}, {'j', 'k', 'l', '5'},
         {'m', 'n', 'o', '6'}, {'p', 'q', 'r', 's', '7'}, {'t', 'u', 'v', '8'}, {'w', 'x', 'y', 'z', '9'}, {'*'}},
        {{' ', '0'}, {'.', ',', '-', '1'}, {'A', 'B', 'C', '2'}, {'D', 'E', 'F', '3'}, {'G', 'H', 'I', '4'}, {'J', 'K', 'L', '5'},
         {'M', 'N', 'O', '6'}, {'P', 'Q', 'R', 'S', '7'}, {'T', 'U', 'V', '8'}, {'W', 'X', 'Y', 'Z', '9'}, {'*'}}
    };
    protected StringBuffer title;
    protected int posX, posY;
    protected int lastX, lastY; // where the typed text starts
    protected boolean titleVisible = true;

    public void setPosition(int x, int y) {
        posX = lastX = x;
        posY = lastY = y;
    }

    public void setVisible(boolean visible) {
        titleVisible = visible;
    }

    public abstract void setText(String text);

    public abstract StringBuffer getText();

    public abstract void begin();

    public abstract void finish();

    public abstract void tick();

    public abstract void keyPressed(int key);

    public abstract void reset();

    public abstract void paint(boolean flushBuffer);
}
