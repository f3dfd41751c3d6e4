/*
 * Multi-tap text entry: digit and star keys cycle a character into the last position of the text,
 * and a timed commit settles that character and appends a fresh '_' cursor. keyPressed arms the
 * timers and picks the character, tick counts the timers down and commits when they run out, and
 * reset lets the next key press re-arm them. appendChar stops adding once the text reaches 8
 * characters. paint draws the text to the right of the title through the canvas font.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class InputField extends Widget {

    private GameCanvas canvas;
    private Graphics graphics;
    /**
     * Milliseconds left before a pending character is committed; tick subtracts 200 per call.
     */
    private int pressTimer = 0;
    private int releaseTimer = 0;
    private int delay = 0;
    private int lastIndex = 0;
    private int maxWidth = 0;
    private int mode = 0;
    private int maxLength = 0;
    private boolean active = false;
    private boolean shifted = false;
    private boolean pending = false; // if waiting for timeout
    private boolean editing = false;
    private StringBuffer text;
    private char currentChar = '_';

    public InputField(GameCanvas canvas, Graphics graphics, String label, int x, int y, int inputMode, int charwidth, int width) {
        this.canvas = canvas;
        this.graphics = graphics;
        // Mode is fixed at 2, so keys always cycle through their row.
        this.mode = 2;
        this.setPosition(x, y);
        this.maxLength = 8;
        // Capped at the canvas width, so a 240-pixel-wide canvas gives 240.
        this.maxWidth = 800;
        if (this.maxWidth > canvas.getWidth()) {
            this.maxWidth = canvas.getWidth();
        }
        this.title = new StringBuffer(label + ":  ");
        this.delay = 1000;
        // With delay 1000, a commit comes on the fifth tick (800, 600, 400, 200, 0). The == 0
        // tests in tick rely on delay being a multiple of 200.
        this.pressTimer = this.releaseTimer = this.delay;
        this.editing = true;
        this.text = new StringBuffer();
    }

    public final void tick() {
        if (this.editing) {
            if (this.pressTimer > 0) {
                this.pressTimer -= 200;
            }
            if (this.releaseTimer > 0) {
                this.releaseTimer -= 200;
            }
            // Either timer reaching zero commits the pending character once. pending then stays
            // false until the next arming key press.
            if ((this.pressTimer == 0) && this.pending) {
                this.appendChar(this.currentChar);
                this.pending = false;
            } else if ((this.releaseTimer == 0) && this.pending) {
                this.appendChar(this.currentChar);
                this.pending = false;
            }
        }
    }

    public final void setText(String text) {
        if (this.text.length() > 0) {
            this.text.delete(0, this.text.length());
        }
        this.text.append(text);
    }

    public final StringBuffer getText() {
        return this.text;
    }

    public final void keyPressed(int key) {
        if (!this.active) {
            // Only the first key after reset arms a commit; later presses only change the
            // character until the timers run out.
            if (key > 0) {
                this.active = true;
                this.pending = true;
                this.pressTimer = this.delay;
                this.releaseTimer = this.delay;
            }
        }
        if ((key == Canvas.KEY_NUM0) || (key == Canvas.KEY_NUM1) || (key == Canvas.KEY_NUM2) || (key == Canvas.KEY_NUM3)
                || (key == Canvas.KEY_NUM4) || (key == Canvas.KEY_NUM5) || (key == Canvas.KEY_NUM6) || (key == Canvas.KEY_NUM7)
                || (key == Canvas.KEY_NUM8) || (key == Canvas.KEY_NUM9)) {
            // Digit keys map to rows 0..9 of the character table, and star maps to row 10.
            this.cycleChar(key - Canvas.KEY_NUM0);
        } else if (key == Canvas.KEY_STAR) {
            this.cycleChar(10);
        } else if (key == Canvas.KEY_POUND) {
            this.shifted = !this.shifted;
            // Toggling the page also cancels any pending commit.
            this.pending = false;
        } else if ((key == KeyCodes.rightKey) || (key == KeyCodes.backKey)) { // Remove last character
            if (this.text.length() > 1) {
                // At full length with no trailing cursor, nothing is deleted and the last
                // character is overwritten with '_'. For example, "AB_" becomes "A_", while
                // "ABCDEFGH" becomes "ABCDEFG_".
                if ((this.text.length() != this.maxLength) || (this.text.charAt(this.text.length() - 1) == '_')) {
                    this.text.deleteCharAt(this.text.length() - 1);
                }
            }
            this.currentChar = '_';
            this.replaceLastChar(this.currentChar);
        }
    }

    public final void reset() {
        this.active = false;
        // pressTimer is left as it is here; it is restored only when the next key press re-arms.
        this.releaseTimer = this.delay;
    }

    private void cycleChar(int index) {
        int pageIndex = 0;
        char nextChar;

        // While shifted, the row is taken from the second page.
        pageIndex = (this.shifted) ? 1 : 0;
        this.lastIndex = index;
        nextChar = charTable[pageIndex][index][0];

        // Mode 2 cycles through the key's characters; otherwise the key's last character is used
        if (this.mode == 2) {
            for (int i = 0; i < charTable[pageIndex][index].length; i++) {
                // A current character that is not in the row, such as the '_' cursor, leaves the
                // first entry. In a row "abc", 'c' wraps to 'a'.
                if (this.currentChar == charTable[pageIndex][index][i]) {
                    if (i == (charTable[pageIndex][index].length - 1)) {
                        nextChar = charTable[pageIndex][index][0];
                    } else {
                        nextChar = charTable[pageIndex][index][i + 1];
                    }
                }
            }
        } else {
            nextChar = charTable[pageIndex][index][charTable[pageIndex][index].length - 1];
        }
        this.currentChar = nextChar;
        this.replaceLastChar(this.currentChar);
    }

    public final void begin() {
        this.editing = true;
        this.currentChar = '_';
        // Adds the '_' cursor that cycleChar and replaceLastChar later overwrite.
        this.appendChar(this.currentChar);
    }

    public final void finish() {
        // Drops a trailing cursor so the text holds only entered characters.
        if (this.text.charAt(this.text.length() - 1) == '_') {
            this.text.deleteCharAt((this.text.length() - 1 < 0) ? 0 : this.text.length() - 1);
        }
        this.editing = false;
    }

    private void appendChar(char ch) {
        int pageIndex;

        // At 8 characters nothing is appended, so the last committed character stays without a
        // cursor.
        if (this.text.length() < this.maxLength) {
            if (this.active) {
                pageIndex = (this.shifted) ? 1 : 0;
                // While active, currentChar is seeded with the row's second-to-last entry, or the
                // first entry for a one-entry row. The cycleChar call that follows then rewrites
                // the last character from that seed before the cursor is added.
                this.currentChar = (charTable[pageIndex][this.lastIndex].length < 2) ? charTable[pageIndex][this.lastIndex][0] : charTable[pageIndex][this.lastIndex][charTable[pageIndex][this.lastIndex].length - 2];
                this.cycleChar(this.lastIndex);
            }
            this.currentChar = '_';
            this.text.append(this.currentChar);
        }
    }

    private void replaceLastChar(char ch) {
        // Expects at least one character, normally the cursor.
        this.text.deleteCharAt((this.text.length() - 1 < 0) ? 0 : this.text.length() - 1);
        this.text.append(ch);
    }

    public final void paint(boolean flushBuffer) {
        if (this.titleVisible) { // Draw Title
            canvas.font.drawWrapped(this.title, this.posX, this.posY, 100, 20);
            canvas.font.render();

            // The text start moves right by the title's rendered width only while it still equals
            // the title position; after that it keeps the offset.
            if (this.posX == this.lastX && this.posY == this.lastY) {
                this.lastX = this.posX + canvas.font.getTextWidth();
                this.lastY = this.posY;
            }
        }
        canvas.font.drawWrapped(this.text, this.lastX, this.lastY, this.maxWidth, canvas.height);
        canvas.font.render();
    }
}
