/*
 * Shows a chain of notice dialogs built from one server JSON response, one at a time and highest
 * id first. showNext parses the body once through parseItems, which fills items and sorts finalIds
 * in descending order; it then takes the first id, finds the matching config, drops both from the
 * pending state and decides from per-host preference records whether to show it. showDialog builds
 * the dialog on the top activity and reports a display event. The button then either exits the app
 * through exitApp or calls showNext again for the next id. The chain ends when hasItems finds no
 * configs left, or when a config's trigger mode matches no case.
 */
package app.activity.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.wdslm.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import guard.text.internal.codec.impl.StringCipher;
import app.core.text.StringDecoder;
import app.message.ad.AdRegistry;
import app.config2.Handlers;
import app.config2.LogHelper;
import app.config2.MainThread;
import app.config2.PrefsHelper;
import app.sdk.core.SdkManager;
import app.remote.config.PromoConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹窗管理者
 */
public class NoticeDialogManager {

    public static String TAG = StringDecoder.decode(new byte[]{}, 148);
    /**
     * Lazily created by getInstance; every dialog in a chain shares this one object's fields.
     */
    public static NoticeDialogManager instance;
    /**
     * Parsed configs keyed by a string field of each JSON entry; showNext removes one entry per
     * step, and hasItems ends the chain once the map is empty.
     */
    public HashMap<String, AdConfig> items = new HashMap<>();
    // 所有待处理的ConfigID
    public List<Integer> pendingids = new ArrayList<>();
    // 解析后临时保存列表
    public Object[] ids;
    // 已经解析过
    public boolean parsed;
    // 排序后的列表
    public Integer[] finalIds;
    /**
     * The config being handled; it is not cleared between steps, so it keeps its old value when no
     * config matches the next id.
     */
    public AdConfig nowItem;
    public Dialog dialog;
    public TextView texttitle;
    public TextView content;
    public Button button;


    /**
     * The static accessors let the anonymous Runnable and click listener reach the current config,
     * dialog and tag.
     */
    public static AdConfig getNowItem(NoticeDialogManager manager) {
        return manager.nowItem;
    }

    public static Dialog getDialog(NoticeDialogManager manager) {
        return manager.dialog;
    }

    public static String getTAG() {
        return TAG;
    }

    public static void quitApp(NoticeDialogManager manager) {
        manager.exitApp();
    }


    /**
     * Not synchronized, so callers are expected to use it from one thread.
     */
    public static NoticeDialogManager getInstance() {
        if (instance == null) {
            instance = new NoticeDialogManager();
        }
        return instance;
    }

    /**
     * 显示下一个弹窗
     */
    public void showNext(final String body) {

        // Closes any dialog still shown before the next step runs.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only the first call's body is parsed; later calls reuse the stored items and ids even if
        // a different body is passed.
        parseItems(body);

        // The order of the checks matters: when parsing stopped early finalIds may be null, and
        // hasItems returning false keeps finalIds.length from being read.
        if (hasItems(body) && finalIds.length > 0) {
            pendingids = new ArrayList<>(Arrays.asList(finalIds));
            // 取出与第一个ID对应的配置
            for (Map.Entry<String, AdConfig> entry : items.entrySet()) {
                if (entry.getValue().getVersion() == pendingids.get(0).intValue()) {
                    nowItem = entry.getValue();
                }
            }
            LogHelper.logInfo(TAG, StringCipher.decode(new byte[]{}, 23) + pendingids);
            // Consumes the head id, so each call moves one step along the sorted list, e.g.
            // [5,3,2] becomes [3,2].
            pendingids.remove(0);
            if (nowItem != null) {
                items.remove(nowItem.getHost());
            }
            // Saves the shortened list back into finalIds so the next showNext call starts from
            // the remaining ids.
            finalIds = toIntegerArray(pendingids.toArray());
            LogHelper.logInfo(TAG, StringCipher.decode(new byte[]{}, 99) + finalIds);
            if (nowItem != null) {
                LogHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, 118) + nowItem.getHost() + StringCipher.decode(new byte[]{}, 249) + nowItem.getTimeout());

                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        // The trigger mode picks between show-once, once-per-day and N-times
                        // rules, each tracked in preferences keyed by host; a skipped config moves
                        // straight on to the next via showNext(body).
                        switch (getNowItem(NoticeDialogManager.this).getTimeout()) {
                            case 1001:// 只触发一次
                                // The flag is written before the delayed show, so the config
                                // counts as triggered even if showDialog later returns without
                                // showing anything.
                                if (PrefsHelper.getBoolean(getTAG(), StringCipher.decode(new byte[]{}, 224) + getNowItem(NoticeDialogManager.this).getHost(), false)) {
                                    // 已经触发过
                                    showNext(body);
                                } else {
                                    // 没触发过
                                    PrefsHelper.putBoolean(getTAG(), StringDecoder.decode(new byte[]{}, 83) + getNowItem(NoticeDialogManager.this).getHost(), true);
                                    // The one second delay gives the dismissed dialog time to
                                    // close before a new one opens.
                                    Handlers.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getNowItem(NoticeDialogManager.this), body);
                                        }
                                    }, 1000);
                                }

                                break;
                            case 1002:// 每天触发一次
                                int triggerDay = PrefsHelper.getInt(getTAG(), StringCipher.decode(new byte[]{}, 177) + getNowItem(NoticeDialogManager.this).getHost(), -1);
                                // Only the day-of-year number (1 to 366) is stored and compared,
                                // e.g. 45 stored today means the config is skipped until the
                                // counter reaches a different value.
                                final int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

                                if (triggerDay != -1 && triggerDay == currentDay) {
                                    // 已经触发过
                                    showNext(body);
                                } else {
                                    // 没触发过
                                    PrefsHelper.putInt(getTAG(), StringDecoder.decode(new byte[]{}, 150) + getNowItem(NoticeDialogManager.this).getHost(), currentDay);
                                    LogHelper.logInfo(getTAG(), StringDecoder.decode(new byte[]{}, 233) + PrefsHelper.getInt(getTAG(), StringCipher.decode(new byte[]{}, 195), 0));
                                    Handlers.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getNowItem(NoticeDialogManager.this), body);
                                        }
                                    }, 1000);
                                }
                                break;
                            case 1003:// 立即触发N次
                                int count = PrefsHelper.getInt(getTAG(), StringDecoder.decode(new byte[]{}, 138) + getNowItem(NoticeDialogManager.this).getHost(), 0);
                                // The per-host counter goes up before each show, so with a retry
                                // count of 3 the dialog appears for stored counts 0, 1 and 2 and
                                // is skipped from then on.
                                if (count < getNowItem(NoticeDialogManager.this).getRetryCount()) {
                                    PrefsHelper.putInt(getTAG(), StringCipher.decode(new byte[]{}, 240) + getNowItem(NoticeDialogManager.this).getHost(), count + 1);
                                    LogHelper.logInfo(getTAG(), StringDecoder.decode(new byte[]{}, 140) + PrefsHelper.getInt(getTAG(), StringDecoder.decode(new byte[]{}, 28) + getNowItem(NoticeDialogManager.this).getHost(), 0));
                                    Handlers.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getNowItem(NoticeDialogManager.this), body);
                                        }
                                    }, 1000);
                                } else {
                                    // 已经超过次数
                                    showNext(body);
                                }

                                break;

                            // Any other mode shows nothing and does not call showNext, so the
                            // chain stops at this config.
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * 退出应用
     */
    public final void exitApp() {

        // The top activity supplies both the system service lookup and the activity to finish.
        Activity activity = SdkManager.instance().getTopActivity();


        ActivityManager am = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 243));
        // 移除所有任务
        if (Build.VERSION.SDK_INT >= 21) {

            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    LogHelper.logInfo(TAG, StringCipher.decode(new byte[]{}, 132) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }

        // Finishes the top activity only if it is still running.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        //强制关闭
        System.exit(0);
    }


    // Object[] --> Integer[]
    public Integer[] toIntegerArray(Object[] value) {
        Integer[] ret = new Integer[value.length];
        for (int i = 0; i < value.length; i++)
            ret[i] = (Integer) value[i];
        return ret;
    }

    /**
     * 弹窗上报
     */
    public static void reportEvent(Context context, HashMap<String, String> params) {
        // Reporting does nothing when no event sink has been registered.
        AdRegistry.EventSink eventReport = AdRegistry.eventSink;
        if (eventReport != null) {
            eventReport.report(context, StringDecoder.decode(new byte[]{}, 78), params);
        }
    }

    /**
     * 解析服务器返回的弹窗配置
     */
    public final void parseItems(String body) {

        // 如果已经解析过，不再去解析
        if (parsed) {
            return;
        }

        // An empty body leaves items empty and finalIds null, which hasItems then reports as
        // nothing to show.
        if (TextUtils.isEmpty(body)) {
            parsed = true;
            return;
        }

        try {
            JSONObject response = new JSONObject(body);
            // 没有数据的话就不创建弹窗
            if (!response.toString().contains(StringCipher.decode(new byte[]{53, 73, 118, 115, 104, 101, 117, 108, 121, 114, 55, 88, 116, 78, 69, 61, 10}, 136))) {
                parsed = true;
                return;
            }
            // optJSONObject and optJSONArray return null for a missing key, and the calls below
            // would then throw a NullPointerException that the catch does not handle.
            JSONObject partnerInifo = response.optJSONObject(StringDecoder.decode(new byte[]{}, 54));
            JSONArray array = partnerInifo.optJSONArray(StringDecoder.decode(new byte[]{}, 12));
            LogHelper.logInfo(TAG, StringDecoder.decode(new byte[]{}, 117) + array.length());
            for (int i = 0; i < array.length(); i++) {
                AdConfig item = new AdConfig();
                JSONObject object = array.optJSONObject(i);
                item.setHost(object.optString(StringCipher.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 22)));
                //内容
                item.setToken(object.optString(StringDecoder.decode(new byte[]{}, 169), ""));
                //标题
                item.setAppKey(object.optString(StringDecoder.decode(new byte[]{}, 96), StringCipher.decode(new byte[]{}, 205)));
                // Integer.parseInt throws NumberFormatException for non-numeric text, which ends
                // the loop; entries added before the bad one stay in items.
                item.setVersion(Integer.parseInt(
                        object.optString(StringCipher.decode(new byte[]{}, 17), StringCipher.decode(new byte[]{}, 11))));
                int timeout = Integer.parseInt(
                        object.optString(StringDecoder.decode(new byte[]{}, 125), StringCipher.decode(new byte[]{}, 73)));

                // 触发方式：1001 只触发一次，1002 每天触发一次，1003 立即触发N次
                item.setTimeout(timeout);
                // 如果为立即触发N次，则设置重试次数字段
                if (timeout == 1003) {
                    // The retry count is read only for mode 1003; other modes keep the AdConfig
                    // default.
                    int count = Integer.parseInt(object.optString(StringCipher.decode(new byte[]{}, 125),
                            StringDecoder.decode(new byte[]{}, 124)));
                    item.setRetryCount(count);
                }
                // 设置优先级
                item.setPriority(Integer
                        .parseInt(object.optString(StringCipher.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 178))));
                items.put(object.optString(StringCipher.decode(new byte[]{}, 125), StringCipher.decode(new byte[]{}, 108)), item);
                // Each entry's id is added in response order; the order only matters after the
                // sort below.
                pendingids.add(Integer.parseInt(
                        object.optString(StringCipher.decode(new byte[]{}, 52), StringCipher.decode(new byte[]{}, 201))));


            }

            // Keeps the unsorted copy in ids and sorts a separate Integer array.
            finalIds = toIntegerArray(ids = pendingids.toArray());

            LogHelper.logInfo(TAG, StringCipher.decode(new byte[]{}, 243) + ids.length + StringCipher.decode(new byte[]{}, 25) + finalIds.length);
            // 降序排列
            for (int i = 0; i < finalIds.length; i++) {
                for (int j = i + 1; j < finalIds.length; j++) {
                    if (finalIds[i] < finalIds[j]) {
                        int temp = finalIds[i];
                        finalIds[i] = finalIds[j];
                        finalIds[j] = temp;
                    }
                }
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        parsed = true;
    }


    /**
     * 弹窗显示
     */
    public void showDialog(final AdConfig config, final String jsonStr) {

        Activity activity = SdkManager.instance().getTopActivity();

        // Activity.isDestroyed needs API 17, so the method shows nothing on older versions or
        // without a foreground activity.
        if (activity == null || Build.VERSION.SDK_INT < 17) {
            return;
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // The display event is reported before the dialog is built, once for each showDialog
            // call that gets this far.
            HashMap<String, String> params = new HashMap<>();
            params.put(StringCipher.decode(new byte[]{}, 59), config.getHost());
            params.put(StringCipher.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 203));
            reportEvent(activity, params);

            // Calls PromoConfig.hideSystemUi on the activity before the dialog is created.
            PromoConfig.getInstance().hideSystemUi(activity);

            dialog = new Dialog(activity, R.style.notice_dialog);

            // Back presses and outside touches cannot close the dialog, so the button is the only
            // way to leave it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            RelativeLayout dialogView;
            // A corner radius of 0 selects the square layout, and any other value selects the
            // rounded one.
            if (PromoConfig.getInstance().getCornerRadius() == 0) {
                dialogView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.notice_dialog, null);
            } else {
                dialogView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.notice_dialog_round, null);
            }
            content = (TextView) dialogView.findViewById(R.id.tv_content); // 内容
            texttitle = (TextView) dialogView.findViewById(R.id.tv_title); // 标题
            button = (Button) dialogView.findViewById(R.id.btn_confirm);// 确认按钮
            content.setText(config.getToken());// 设置消息内容
            texttitle.setText(config.getAppKey());// 设置标题

            // Lets long message text scroll inside its TextView.
            content.setMovementMethod(ScrollingMovementMethod.getInstance());

            // Priority 1 labels the button as exit and priority 2 as next; for other values the
            // label from the layout stays and a click only cancels the dialog.
            if (config.getPriority() == 1) {
                button.setText(R.string.notice_exit); // 确认按钮
            } else if (config.getPriority() == 2) {
                button.setText(R.string.notice_next); // 确认按钮
            }


            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 优先级为1时，点击直接退出
                    if (config.getPriority() == 1) {
                        quitApp(NoticeDialogManager.this);
                    } else if (config.getPriority() == 2) {
                        // 非强制显示，则显示下一条
                        showNext(jsonStr);
                    }
                    // Cancels whatever dialog the field holds at this moment; any new dialog from
                    // showNext is created only after its one second delay.
                    getDialog(NoticeDialogManager.this).cancel();
                }
            });
            dialog.setContentView(dialogView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            LinearLayout ll_container = (LinearLayout) dialogView.findViewById(R.id.ll_container);
            // Gives the content container full width and its own height, centered in the dialog
            // view.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;


            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll_container.setLayoutParams(params2);


            dialog.show();
        }

    }

    /**
     * 判断服务器返回中是否有可显示的弹窗
     */
    public boolean hasItems(String body) {

        // Returns true only when the body is non-empty, parses as JSON, contains the marker string
        // and parsed configs remain; a parse failure is printed and yields false.
        if (!TextUtils.isEmpty(body)) {
            try {

                JSONObject response = new JSONObject(body);
                if (response.toString().contains(StringCipher.decode(new byte[]{}, 9))) {
                    if (!items.isEmpty()) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogHelper.logDebug(TAG, StringDecoder.decode(new byte[]{}, 184));
        }
        return false;
    }

}
