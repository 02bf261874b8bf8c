/*
 * Starts the vivo ad SDK at most once through a lazily created singleton, after enabling ads in
 * portrait orientation on AdManager2. init checks its arguments, marks itself started and hands a
 * built VAdConfig to VivoAdManager. The SDK's callback then sets initSuccess and initTime and
 * notifies the InitCallback2 given to setInitCallback. A callback registered after success is
 * never called, so register it before init or poll isInitSuccess.
 */
package ad.init;

import android.app.Application;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import ads.mediation.base.AdManager2;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * vivo广告SDK的初始化,只执行一次,成功后通过InitCallback2回调.
 */
public class AdSdkInitializer {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static AdSdkInitializer instance;
	private boolean inited = false;
	private boolean initSuccess = false;
	private long initTime;   // 初始化时间,ms,1970/1/1开始
	
	public static AdSdkInitializer getInstance() {
		if(instance==null)
			instance = new AdSdkInitializer();
		return instance;
	}
	
	public long getInitTime() {
		return initTime;
	}
	
	public void init(final Application application, String mediaId) {
		// A mediaId of "a" is rejected, while "ab" passes the length check.
		if(inited || application==null || mediaId==null || mediaId.length()<2) // 规则:1.只能init一次 2.入参有效
			return;
		// Set before the SDK reports back, so any later call returns here even if this attempt
		// fails.
		inited = true;
		AdManager2.getManager().setAdEnabled(true);
		AdManager2.getManager().setOrientation(Configuration.ORIENTATION_PORTRAIT);
		VAdConfig config = new VAdConfig.Builder()
				.setMediaId(mediaId)
				.setDebug(false)
				.setCustomController(new VCustomController() {})
				.build();
		VivoAdManager.getInstance().init(application, config, new VInitCallback() {

			@Override
			public void failed(@NonNull VivoAdError vivoAdError) {
				LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 160),
						StringDecoder2.decode(new byte[]{}, 171) + vivoAdError.toString());
				// 错误码402133也视为初始化成功
				if(vivoAdError.getCode() == 402133){
					// Treated exactly like success, so isInitSuccess and getInitTime cannot tell
					// the two cases apart; any other error code leaves initSuccess false.
					initSuccess = true;
					initTime = System.currentTimeMillis();
					if(initCallback!=null) initCallback.onSuccess();
				}
			}

			@Override
			public void suceess() {
				LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 204),
						StringDecoder2.decode(new byte[]{}, 140));
				initSuccess = true; 
				initTime = System.currentTimeMillis();
				if(initCallback!=null) initCallback.onSuccess();
			}
		});
		VOpenLog.setEnableLog(false);
	}
	
	public boolean isInitSuccess() {
		return this.initSuccess;
	}
	
	public interface InitCallback2 {
		public void onSuccess();
	}
	/**
	 * Read when the SDK reports back; if it is still null then, no notification happens.
	 */
	private InitCallback2 initCallback;
	public void setInitCallback(InitCallback2 cb) {
		this.initCallback = cb;
	}
	
}
