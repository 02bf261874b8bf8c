/*
 * Decides whether and how to show a popup once the SDK reports it is ready. requestShow registers
 * a listener that, on the first READY event with READY state, waits a configured delay and then
 * calls tryShow. tryShow checks a loaded config value and a status flag. It then either runs the
 * brand-specific path in showForConfig, which launches one of three activities or starts a
 * background poll, or shows a centered ExitDialog sized by computeDialogWidth. The singleton's
 * fields busy, popupShown, dialog and widthByClass carry state between these calls.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.brandgroup.BrandGroupActivity;
import com.config.ConfigManager;
import com.device.DeviceInfo;
import com.otherbrandgroup.OtherBrandGroupActivity;
import com.singlebrand.SingleBrandActivity;
import com.milevio.dispatch.AnalyticsDispatcher;
import com.yh.wdslm.vivo.R;

import java.util.HashMap;
import java.util.Map;

import app.config2.Handlers;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.config2.PrefsHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.message.MessageDispatcher;
import app.popup.dialog.ExitDialog;
import app.process.AppUtils;
import app.sdk.core.SdkEvent;
import app.sdk.core.SdkManager;
import app.sdk.core.SdkState;
import util.DensityUtils;
import util.ToastUtils;

public class PopupManager {
	/**
	 * Created eagerly at class load; getInstance returns this same object, and all state below
	 * lives on it.
	 */
	public static PopupManager instance = new PopupManager();
	public ExitDialog dialog;
	/**
	 * Cache of computed dialog widths keyed by dialog class name; each key keeps the smallest
	 * width computed so far.
	 */
	public Map<String, Integer> widthByClass = new HashMap<>();
	/**
	 * Set by ReadyListener before it schedules the delayed refresh; this class never clears it, so
	 * later READY notifications are ignored.
	 */
	public boolean busy;
	/**
	 * Guards showForConfig so that its body runs at most once for this instance.
	 */
	public boolean popupShown = false;
	/**
	 * Key of the stored boolean that PollingTask waits on.
	 */
	public static String k = EncryptedStringDecoder.decryptBase64(new byte[]{},90);

	// 解码结果未使用
	static {
		StringDecoder2.decode(new byte[]{},229);
	}

	public static PopupManager getInstance() {
		return instance;
	}

	/**
	 * 显示专属弹窗
	 */
	public void showForConfig() {
		String brandName = DeviceInfo.getBrandName().toLowerCase();

		Activity topActivity = SdkManager.instance().getTopActivity();
		LogHelper.logDebug(StringDecoder2.decode(new byte[]{},186), EncryptedStringDecoder.decryptBase64(new byte[]{},203) + brandName + EncryptedStringDecoder.decryptBase64(new byte[]{},22) + topActivity + StringDecoder2.decode(new byte[]{},100) + popupShown);
		if (TextUtils.isEmpty(brandName) || topActivity == null) {
			return;
		}
		if (popupShown) {
			return;
		}
		// Set before the brand branches, so later calls do nothing even when a branch returns
		// early on flagAndLog or no brand matches.
		popupShown = true;

		// When true, every branch except the polling one returns without launching anything and
		// also skips the preference write at the end.
		boolean flagAndLog = AppUtils.checkFlagAndLog();

		LogHelper.logDebug(StringDecoder2.decode(new byte[]{},195), EncryptedStringDecoder.decryptBase64(new byte[]{},237) + flagAndLog);
		// 按设备品牌分别处理
		if (brandName.equals(EncryptedStringDecoder.decryptBase64(new byte[]{},111))) {
			if (flagAndLog) return;
			AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{},238));
			topActivity.startActivity(new Intent(topActivity, BrandGroupActivity.class));
		} else if (brandName.equals(EncryptedStringDecoder.decryptBase64(new byte[]{},70))
				|| brandName.equals(EncryptedStringDecoder.decryptBase64(new byte[]{},34))
				|| brandName.equals(EncryptedStringDecoder.decryptBase64(new byte[]{},229))) {
			// These brands launch nothing directly; the background poll may later show a toast
			// instead.
			startPolling();
		} else if (brandName.equals(EncryptedStringDecoder.decryptBase64(new byte[]{},106))
				|| brandName.equals(EncryptedStringDecoder.decryptBase64(new byte[]{},57))) {
			if (flagAndLog) return;
			AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{},238));
			topActivity.startActivity(new Intent(topActivity, BrandGroupActivity.class));
		} else if (brandName.equals(StringDecoder2.decode(new byte[]{},249))) {
			if (flagAndLog) return;
			AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{},195));
			topActivity.startActivity(new Intent(topActivity, SingleBrandActivity.class));
		} else if (brandName.equals(EncryptedStringDecoder.decryptBase64(new byte[]{},125))
				|| brandName.equals(StringDecoder2.decode(new byte[]{},167))
				|| brandName.equals(StringDecoder2.decode(new byte[]{},61))) {
			if (flagAndLog) return;
			AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{},28));
			topActivity.startActivity(new Intent(topActivity, OtherBrandGroupActivity.class));
		}
		// Reached after an activity launch, after starting the poll, and when no brand matches, so
		// it records that this path has run.
		PrefsHelper.putBoolean(StringDecoder2.decode(new byte[]{},37), EncryptedStringDecoder.decryptBase64(new byte[]{},0), true);
	}

	/**
	 * 尝试显示弹窗
	 *
	 * @param showNow 为true时按品牌处理,为false时显示对话框
	 */
	public void tryShow(boolean showNow) {
		String con = ConfigManager.loadConfig(EncryptedStringDecoder.decryptBase64(new byte[]{},154));

		boolean flag = AppUtils.checkStatusFlag();
		boolean showState = !TextUtils.isEmpty(con) && con.equals(EncryptedStringDecoder.decryptBase64(new byte[]{},85));
		LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[]{},1), StringDecoder2.decode(new byte[]{},37) + flag + EncryptedStringDecoder.decryptBase64(new byte[]{},91) + showState + StringDecoder2.decode(new byte[]{},194) + showNow);
		// Acts only when the status flag is clear and the config value exactly equals the expected
		// string; an empty or missing value shows nothing.
		if (!flag && showState) {
			if (showNow) {
				showForConfig();
			} else if (Build.VERSION.SDK_INT >= 17) {
				showDialog();
			}
		}
	}

	public final WindowManager.LayoutParams resizeDialog(Dialog dialog, float widthRatio) {

		// Only a showing dialog is resized; a non-showing dialog keeps its current attributes, and
		// a null dialog yields null.
		if (dialog != null && dialog.isShowing()) {
			Window dialogWindow = dialog.getWindow();

			if (null == dialogWindow) return null;
			WindowManager.LayoutParams layoutParams =
					dialogWindow.getAttributes();

			// Keyed by class name, so all dialogs of one class share a single cached width that
			// can only shrink.
			layoutParams.width = this.computeDialogWidth(
					dialog.getClass().getName(), widthRatio);
			dialogWindow.setAttributes(layoutParams);

			return layoutParams;

		} else {
			return dialog == null ? null : dialog.getWindow().getAttributes();
		}
	}

	/**
	 * 应用弹窗布局
	 */
	public WindowManager.LayoutParams applyDialogLayout() {
		if (null == dialog) return null;

		// The width is 80% of the shorter screen side, capped as in computeDialogWidth.
		final float widthRatio = 0.8f;

		WindowManager.LayoutParams params = resizeDialog(dialog, widthRatio);


		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);

		return params;
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void showDialog() {
		Activity activity = SdkManager.instance().getTopActivity();
		// Skipping a finishing or destroyed activity avoids showing a window with no live host.
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
		dialog = new ExitDialog(activity, R.style.popup_dialog);
		// Shown before sizing because resizeDialog only changes the width of a dialog that is
		// already showing.
		dialog.show();
		AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{},43));

		WindowManager.LayoutParams attrs = applyDialogLayout();

		Window window = dialog.getWindow();

		window.setGravity(Gravity.CENTER);
		attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attrs);
	}

	/**
	 * 启动轮询线程
	 */
	public final void startPolling() {
		Activity activity = SdkManager.instance().getTopActivity();
		if (activity == null) {
			return;
		}
		// Each call starts a new thread, and the task keeps the activity captured now rather than
		// whatever is on top later.
		new Thread(new PollingTask(activity)).start();
	}

	public class PollingTask implements Runnable {

		public final Activity activity;

		public PollingTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {

			boolean con = true;
			// Checks once per second. It stops as soon as the stored key becomes true, posting the
			// toast only if both app flags are also clear; while the key stays false, it keeps
			// looping.
			while (con) {
				boolean configTag = KvStore.getBoolean(k, false);
				boolean flag = !AppUtils.checkStatusFlag() && !AppUtils.checkFlagAndLog();

				LogHelper.logInfo(StringDecoder2.decode(new byte[]{},121), EncryptedStringDecoder.decryptBase64(new byte[]{},0) + configTag + StringDecoder2.decode(new byte[]{},74) + flag);
				if (configTag && flag) {
					// Handed to MessageDispatcher instead of running on this background thread,
					// since it shows a toast.
					MessageDispatcher.getInstance().post(new ToastRunnable());
					con = false;
				} else if (configTag && !flag) {
					con = false;
				}

				if (!con) break;
				AppUtils.sleepQuietly(1000);
			}
		}

		public class ToastRunnable implements Runnable {

			@Override
			public void run() {
				LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{},221), EncryptedStringDecoder.decryptBase64(new byte[]{},77));
				// Writes a persistent flag before sending the analytics event and showing the
				// toast.
				PrefsHelper.putBoolean(EncryptedStringDecoder.decryptBase64(new byte[]{},154), StringDecoder2.decode(new byte[]{},224), true);
				AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{},1));
				ToastUtils.showToast(activity, activity.getResources().getString(R.string.popup_toast));
			}
		}
	}

	public final int getDelay() {
		String configValue = ConfigManager.getConfigValue(EncryptedStringDecoder.decryptBase64(new byte[]{},111));
		// For example, "5000" returns 5000, while "abc" or an empty value returns the default of
		// 20000.
		if (!TextUtils.isEmpty(configValue)) {
			try {
				return Integer.parseInt(configValue);
			} catch (Exception ignored) {
				return 20000;
			}
		}
		return 20000;
	}

	public void requestShow(boolean showNow) {
		LogHelper.logDebug(StringDecoder2.decode(new byte[]{},136), StringDecoder2.decode(new byte[]{},189));
		// A stored true value skips registering the listener, so nothing is scheduled.
		boolean aBoolPref = PrefsHelper.getBoolean(StringDecoder2.decode(new byte[]{},253), EncryptedStringDecoder.decryptBase64(new byte[]{},110), false);
		LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[]{},29), EncryptedStringDecoder.decryptBase64(new byte[]{},82) + aBoolPref);
		if (aBoolPref) {
			return;
		}
		// Each call adds a new listener; busy ensures that only the first qualifying notification
		// schedules a refresh.
		SdkManager.instance().addStateListener(new ReadyListener(showNow));
	}

	public final int computeDialogWidth(String widthKey, float widthRatio) {
		final float optimalScreenWidth = 750.0F;

		Activity activity = SdkManager.instance().getTopActivity();
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

		// Uses the shorter side so the width does not change with orientation; for 1080x2340 at
		// 0.8, width is 1080 and dialogWidth is 864.
		int width = screenWidth > screenHeight ? screenHeight : screenWidth;
		int dialogWidth = (int) (width * widthRatio);

		int maxWidth = DensityUtils.toPixels(activity, optimalScreenWidth);
		if (dialogWidth > maxWidth) {
			// The cap is maxWidth times the ratio, not maxWidth itself: with dialogWidth 864 and
			// maxWidth 800, the result is 640.
			dialogWidth = (int) (maxWidth * widthRatio);
		}
		Integer existWidth = widthByClass.get(widthKey);

		// A missing or zero entry stores the new width; otherwise the smaller of the old and new
		// widths is kept, so a cached 640 followed by 864 stays 640.
		if (null == existWidth || existWidth == 0)
			widthByClass.put(widthKey, dialogWidth);
		else
			widthByClass.put(widthKey, Math.min(existWidth, dialogWidth));

		return widthByClass.get(widthKey);
	}

	public class ReadyListener implements SdkManager.StateListener {

		public final boolean showNow;

		public ReadyListener(boolean showNow) {
			this.showNow = showNow;
		}

		@Override
		public void onStateChanged(SdkEvent event, SdkState state) {
			// Ignores every notification except a READY event paired with READY state.
			if (null == event || event != SdkEvent.READY) {
				return;
			}

			if (null == state || state != SdkState.READY) {
				return;
			}
			if (busy) {
				return;
			}
			LogHelper.logWarn(StringDecoder2.decode(new byte[]{},41), EncryptedStringDecoder.decryptBase64(new byte[]{},200) + event + EncryptedStringDecoder.decryptBase64(new byte[]{},6) + state);
			busy = true;
			// The delay is read from config when READY arrives and defaults to 20000.
			int delay = getDelay();
			Handlers.postDelayed(new RefreshRunnable(), delay);
		}

		public class RefreshRunnable implements Runnable {

			@Override
			public void run() {
				// Uses the showNow value that was given to requestShow.
				tryShow(showNow);
			}
		}
	}
}
