/*
 * Sets up the payment channel when the application starts. onCreate logs, then stops early outside
 * the main process or when the configured channel matches a decoded constant. Otherwise it starts
 * the vivo union SDK with an app id taken from the SDK manager's secondary config, records privacy
 * consent through the login manager and signals completion with onInitFinish.
 */
package com.pay.channel.entry;

import android.app.Application;
import android.content.Context;

import com.payment.core.app.AbstractPayApplication;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.config2.LogHelper;
import app.config2.ProcessUtils;
import app.remote.config.SimpleXmlConfig;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.sdk.core.SdkManager;
import app.login.vivo.LoginManager;

public class PayApplication extends AbstractPayApplication {
	@Override
	public void attachBaseContext(Application app, Context context) {
		LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 150),
				EncryptedStringDecoder.decode(new byte[]{}, 184));
	}

	@Override
	public int getPayType() {
		// Fixed channel code handed to the base class; it does not depend on config.
		return 107;
	}

	@Override
	public void onCreate(Application app) {
		LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 141),
				EncryptedStringDecoder.decode(new byte[]{}, 51));

		// Initialization only continues in the main process
		if (!ProcessUtils.isMainProcess(app.getApplicationContext())) {
			LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 209));
			return;
		}
		SdkManager sm = SdkManager.instance();
		SimpleXmlConfig config = sm.getSecondaryConfig();
		LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 210), EncryptedStringDecoder.decode(new byte[]{}, 209) + config);

		// A null config skips the channel check and falls through to SDK start with an empty app
		// id.
		if (config != null) {
			String payChannel = config.getValue(StringDecoder2.decode(new byte[]{}, 175), EncryptedStringDecoder.decode(new byte[]{}, 239));
			LogHelper
				.logDebug(StringDecoder2.decode(new byte[]{}, 9),
						EncryptedStringDecoder.decode(new byte[]{}, 163) + payChannel);
			
			// On a match, setup ends here, so neither the SDK nor onInitFinish runs.
			if (EncryptedStringDecoder.decode(new byte[]{}, 61).equals(payChannel))
				return;
		}

		// the union SDK starts here, with the game's vivo app id (the key the pay requests read it under)
		String appId = config != null ? config.getValue(StringDecoder2.decode(new byte[]{}, 167), "") : "";
		VivoUnionSDK.initSdk(app, appId, new VivoConfigInfo());
		LoginManager.getInstance().agreePrivacy(app);
	
		// Runs only after the SDK start and privacy consent above have finished.
		onInitFinish();
	}
}
