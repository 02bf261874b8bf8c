/*
 * A transparent WebView, brought to the front when created, that shows an ad's web content through
 * a client built from the ad model and reports load errors against that ad. loadAd stores the
 * model, copies the material's cookie flag and installs the client. setLightComponentsListener
 * exposes a JavaScript bridge around the listener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsBridge;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.web.AdWebViewClient;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AdWebView extends CommonWebView implements S9View {

	private LightComponentsListener listener;
	private AdModel adModel2;

	private String tagText = StringDecoder2.decode(
			new byte[] { 65 }, 115);
	private String labelText = StringDecoder2.decode(
			new byte[] { -59 }, 241);
	private String extraText = EncryptedStringDecoder.decryptBase64(
			new byte[] {  }, 142);

	public AdWebView(Context context) {
		super(context, false);
		initView();
	}

	/**
	 * The error callback reads the model through this accessor, so a report uses whatever model is
	 * stored when the error happens.
	 */
	public static AdModel getAdModel(AdWebView adWebView) {
		return adWebView.adModel2;
	}

	private void initView() {
		setBackgroundColor(Color.TRANSPARENT);
		bringToFront();
	}

	/**
	 * The model is stored before the null check, so passing null clears it but leaves any earlier
	 * client installed.
	 */
	public void loadAd(AdModel adModel, final String pageKey) {
		this.adModel2 = adModel;
		if (adModel == null) {
			return;
		}
		AdMaterial adMaterial = adModel.getMaterial();
		if (adMaterial != null) {
			// Inherited flag; it keeps its previous value when the ad has no material.
			isCookieAccess = adMaterial.isCookieAccess();
		}
		setWebViewClient(new AdWebViewClient(getContext(),
				this, this, adModel.getWebViewParams(), false,
				adModel) {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// After the base handling, each received error is reported with the value 1 and
				// the page key passed to loadAd.
				AdReporter.reportWebError(AdWebView.getAdModel(AdWebView.this), pageKey, 1);
			}
		});
	}

	public void setLightComponentsListener(LightComponentsListener listener) {
		this.listener = listener;
		if (this.listener != null) {
			// The bridge is added only for a non-null listener; passing null stores null but does
			// not remove a bridge added earlier.
			addJavascriptInterface(new LightComponentsBridge(getContext(), this, this.listener), EncryptedStringDecoder.decryptBase64(new byte[] {  }, 217));
		}
	}

}
