// Stand-in for the host game's constants (the game engine is not part of this app).
package celb.utils;

public class Constants {
    /** Cache key of the game's reward-in-progress flag. */
    public static String Keys = "celb_reward_flag";
}
