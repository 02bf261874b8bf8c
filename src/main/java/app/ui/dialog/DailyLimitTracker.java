/*
 * Enforces a tiered cap on payment amounts before a payment and accumulates successful amounts
 * afterwards. checkLimit resolves a tier once, syncs the running total from AdRegistry.adHandler
 * when one is registered, then allows the payment or shows a blocking dialog. initPrefs must run
 * first, because resetIfNewMonth, addAmount, getStoredTotal and onResult all dereference prefs.
 * onResult clears the total when the month changes, adds the paid amount, and then lets the
 * handler's total replace the local one.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigManager;
import com.yh.wdslm.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.sdk.core.SdkManager;
import app.remote.config.PromoConfig;
import app.sdk.core.common.ad.AdRegistry;
import app.sdk.core.common.ad.handler.AdHandler;
import app.config2.AdSizeHelper;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.config2.MainThread;

/**
 * 每月限额管理器：在支付前检查用户当月累计限额，
 * 支付成功后更新累计金额。
 */
public class DailyLimitTracker {

    /**
     * Sentinel -1 means not yet loaded; checkLimit loads it once and keeps it for the object's
     * lifetime.
     */
    public int tier = -1;
    public SharedPreferences prefs = null;
    public int dailyTotal = 0;

    /**
     * 检查本次支付金额是否超过当月限额。
     * 需要拦截时显示提示对话框并返回 true。
     */
    public boolean checkLimit(int amount) {
        // When the channel is null or equals the decoded value, checking is skipped unless
        // PromoConfig reports a channel match.
        String channel = ConfigManager.readStoredValue(StringDecoder2.decode(new byte[]{}, 232));
        if ((channel == null || channel.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 129))) && !PromoConfig.getInstance().isChannelMatched()) {
            return false;
        }

        // 从 AdHandler 同步最新累计金额到本地
        try {
            AdHandler handler = AdRegistry.adHandler;
            if (handler != null) {
                dailyTotal = handler.getTotalAmount();
            }
        } catch (Throwable t) {
        }

        if (tier == -1) {
            // Whether this stored string is empty decides which key and default supply the tier. A
            // non-numeric value makes parseInt throw, and tier then stays -1.
            boolean noStoredValue = TextUtils.isEmpty(KvStore.getString(StringDecoder2.decode(new byte[]{}, 170), ""));
            String prefKey = noStoredValue ? EncryptedStringDecoder.decryptBase64(new byte[]{}, 54) : EncryptedStringDecoder.decryptBase64(new byte[]{}, 104);
            String defaultValue = noStoredValue ? StringDecoder2.decode(new byte[]{}, 30) : StringDecoder2.decode(new byte[]{}, 211);
            tier = Integer.parseInt(KvStore.getString(prefKey, defaultValue));
        }

        String msg = StringDecoder2.decode(new byte[]{}, 64) + dailyTotal + EncryptedStringDecoder.decryptBase64(new byte[]{}, 5) + tier;
        LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 1), msg);

        String displayMsg;
        // Any tier below 8, including negative values, always blocks with a fixed message.
        if (tier < 0) {
            displayMsg = EncryptedStringDecoder.decryptBase64(new byte[]{}, 81);
        } else if (tier < 8) {
            displayMsg = EncryptedStringDecoder.decryptBase64(new byte[]{}, 151);
        } else if (tier < 16) {
            // Amounts are in hundredths (cents, per getDailyTotal's doc). Example: total 18000 and
            // amount 3000 give 21000, which exceeds 20000, so the payment is blocked.
            if (amount <= 5000 && dailyTotal + amount <= 20000) {
                return false;
            }
            // In that example, remaining is 2000 and is shown as 20.0 after dividing by 100. The
            // remainder is clamped to 0 so the message never shows a negative amount.
            int remaining = 20000 - dailyTotal;
            if (remaining < 0) remaining = 0;
            String remainStr = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 130)).format(remaining / 100.0f);
            displayMsg = EncryptedStringDecoder.decryptBase64(new byte[]{}, 235) + remainStr + StringDecoder2.decode(new byte[]{}, 7);
        } else {
            // Tier 18 and above is never limited. Tiers 16 and 17 allow at most 10000 per payment
            // and 40000 in total.
            if (tier >= 18 || (amount <= 10000 && dailyTotal + amount <= 40000)) {
                return false;
            }
            int remaining2 = 40000 - dailyTotal;
            if (remaining2 < 0) remaining2 = 0;
            String remainStr2 = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 250)).format(remaining2 / 100.0f);
            displayMsg = StringDecoder2.decode(new byte[]{}, 221) + remainStr2 + EncryptedStringDecoder.decryptBase64(new byte[]{}, 22);
        }

        showMessageDialog(displayMsg);
        return true;
    }

    /**
     * 初始化 SharedPreferences 并读取累计金额。
     */
    public void initPrefs(String prefName) {
        prefs = PayAgent.getPayAgent().getApplication().getApplicationContext().getSharedPreferences(prefName, 0);
        // The total loaded here can be replaced by the handler's value on the next checkLimit.
        dailyTotal = prefs.getInt(StringDecoder2.decode(new byte[]{}, 227), 0);
        resetIfNewMonth();
    }

    /**
     * 如果当前月份与记录月份不同，重置累计金额为 0。
     */
    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        // Field 2 is Calendar.MONTH, which is 0-based. Only this field is compared.
        int currentMonth = calendar.get(2);

        // A missing timestamp defaults to now, so the first run never triggers a reset.
        calendar.setTimeInMillis(prefs.getLong(StringDecoder2.decode(new byte[]{}, 152), now));
        int savedMonth = calendar.get(2);

        if (currentMonth != savedMonth) {
            prefs.edit().putInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 132), 0).apply();
            dailyTotal = 0;
        }
    }

    /**
     * 获取当前月累计支付金额（分）。
     */
    public int getDailyTotal() {
        return dailyTotal;
    }

    /**
     * 显示限额提示对话框（强制在主线程执行）。
     */
    public final void showMessageDialog(final String message) {
        // Posted to the main thread because dialogs and views must be built on the UI thread.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = SdkManager.instance().getContext();
                final Dialog dialog = new Dialog(context, R.style.ui9);
                dialog.setCancelable(true);
                // The back key dismisses the dialog, but touching outside it does not.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the dialog sizes to its
                        // content and is centred.
                        lp.height = -2;
                        lp.width = -2;
                        lp.gravity = 17;
                    }
                    window.setAttributes(lp);
                }
                LinearLayout layout = (LinearLayout) LayoutInflater.from(SdkManager.instance().getContext()).inflate(R.layout.uo8, null);
                TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
                TextView tvOk = (TextView) layout.findViewById(R.id.tv_OK);
                int screenWidth = AdSizeHelper.forContext(SdkManager.instance().getContext()).getScreenWidth();
                // Content width is four fifths of the screen width; for example, 1080 px gives 864
                // px.
                dialog.setContentView(layout, new LinearLayout.LayoutParams((screenWidth * 4) / 5, -2));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tvContent.setText(message);
                dialog.show();
            }
        });
    }

    /**
     * 获取累计月总金额（从SharedPreferences）
     */
    public int getStoredTotal() {
        return prefs.getInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 114), 0);
    }

    /**
     * 累加金额到每月限额追踪器
     * 支付成功后调用，将金额追加到当月总额
     */
    public void addAmount(int amount) {
        // The local total is written under one key. getStoredTotal is then read and incremented
        // under another key, using two separate apply calls.
        dailyTotal += amount;
        prefs.edit()
            .putInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 183), getDailyTotal())
            .apply();
        prefs.edit()
            .putInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 70), getStoredTotal() + amount)
            .apply();
    }

    /**
     * 支付结果回调：先检查跨月重置，状态码为 0 时累加金额并记录时间戳
     */
    public void onResult(SdkConfig data) {
        // Resetting first makes a payment in a new month start from 0 instead of last month's
        // total.
        resetIfNewMonth();
        if (data.getStatusCode() == 0) {
            // getPageIndex supplies the paid amount. Only status code 0 counts as success.
            addAmount(data.getPageIndex());
            prefs.edit()
                .putLong(StringDecoder2.decode(new byte[]{}, 32), System.currentTimeMillis())
                .apply();
            // 通知 AdHandler 记录金额，同时同步本地累计金额
            try {
                AdHandler handler = AdRegistry.adHandler;
                if (handler != null) {
                    handler.record(data.getPageIndex());
                    // When a handler exists, its total overwrites the value addAmount just
                    // produced.
                    dailyTotal = AdRegistry.adHandler.getTotalAmount();
                }
            } catch (Throwable t) {
            }
        }
    }
}
