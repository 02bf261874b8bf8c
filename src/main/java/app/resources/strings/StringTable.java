package app.resources.strings;

/**
 * Built-in texts: the channel id used when none was stored.
 */
public class StringTable {
    public static String text = "default";
}
