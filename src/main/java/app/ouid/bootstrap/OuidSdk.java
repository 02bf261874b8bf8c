/*
 * Public entry that must be initialized before use: init records in SdkState whether the mechanism
 * is enabled and marks the SDK initialized. Both other methods throw RuntimeException until init
 * has run.
 */
package app.ouid.bootstrap;

import android.content.Context;

import app.ouid.core.SdkCore.SdkHolder;
import app.ouid.core.SdkCore.SdkState;

public class OuidSdk{
	
	/**
	 * 初始化SDK，检测OUID环境 <br/>
	 */
	public static void init( Context context ) {
		SdkState.enabled = SdkHolder.instance.cacheFacade.isEnabled(context.getApplicationContext());
		SdkState.initialized = true;
	}

	/**
	 * 查询OUID机制是否开启 <br><font color="red">注意：需先调用init初始化SDK<font>
	 */
	public static boolean isInitialized() {
		if (!SdkState.initialized) {
			throw new RuntimeException("SDK Need Init First!");
		}
		// Returns the enabled flag recorded by init, not the initialized flag.
		return SdkState.enabled;
	}

	/**
	 * 获取OUID <br><font color="red">注意：仅当OUID框架开启后有效<font>
	 */
    public static String getOuid(Context context){
		if (!SdkState.initialized) {
			throw new RuntimeException("SDK Need Init First!");
		}
		// Passes the application context and the fixed key "OUID" on to cacheFacade.
		return SdkHolder.instance.cacheFacade.getOuid(context.getApplicationContext(), "OUID");
    }

	
}
