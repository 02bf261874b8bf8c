/*
 * Pairs an integer status code with a varargs array of arguments, both exposed through getters.
 */
package app.cdkey;

public class StatusWithArgs {
    public int code;
    public Object args[];

    public StatusWithArgs(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
