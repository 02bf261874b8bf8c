/*
 * Receives the reward outcome: true with the position name, or false with error text.
 */
package app.ad.core;

public interface RewardListener {
    void onReward(boolean reward, String posName);
}
