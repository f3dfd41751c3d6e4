/**
 * Holds settings as mutable static fields that any code can read or assign, so their values are
 * shared process-wide and start at Java defaults (false, 0 or null). parseBoolean is
 * case-sensitive: only "true" or "1" yield true, while "TRUE", "yes" or null yield false.
 */
public final class Config {

    public static boolean softkeyReverse; // If true, reverse mapping for left/right softkeys

    public static int canvasVariance;

    public static boolean useDoubleBuffer;

    public static boolean ignoreNotify;

    public static int idleThreshold;
    public static String locale;
    public static boolean wapPush;
    public static String upsellUrl;
    public static String wapMenu;
    public static String wapText;
    public static boolean soundPrefetch;
    public static boolean soundStop;
    public static boolean soundDeallocate;
    public static boolean soundClose;
    public static boolean soundCreatePerTime;
    public static boolean soundLoop;

    public static boolean parseBoolean(String val) {
        if ("true".equals(val) || "1".equals(val)) {
            return true;
        }
        return false;
    }
}
