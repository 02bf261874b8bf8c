package app.tools.state;

/** State of the debug screen's password check: true once the right password was entered. */
public final class TextCopier {
    public static boolean verified;

    private TextCopier() {
    }
}
