package com.vivo.sdkplugin;

import android.content.Context;

import java.util.Calendar;

/** Keeps the player's age as the real-name page gives it by the ID card number. */
public class AntiAddictionHelper {
    private static final AntiAddictionHelper INSTANCE = new AntiAddictionHelper();

    public static AntiAddictionHelper getInstance() {
        return INSTANCE;
    }

    /** A mainland card number has the birth date at 6..14; other cards give no age (-1). */
    public void doAntiAddiction(Context context, String cardNum, boolean isCN) {
        int age = -1;
        if (isCN && cardNum != null && cardNum.length() == 18) {
            try {
                Calendar now = Calendar.getInstance();
                int year = Integer.parseInt(cardNum.substring(6, 10));
                int monthDay = Integer.parseInt(cardNum.substring(10, 14));
                age = now.get(Calendar.YEAR) - year;
                if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
                    age--;
                }
            } catch (NumberFormatException e) {
                age = -1;
            }
        }
        context.getSharedPreferences("unionsdk_anti_addiction", Context.MODE_PRIVATE).edit().putInt("age", age).apply();
    }
}
