/**
 * Non-final static key codes for select, left, right and back, so callers can reassign them.
 */
public final class KeyCodes {

    public static short selectKey = -5;
    public static short leftKey = -6;
    public static short rightKey = -7;
    public static short backKey = -8;
}
