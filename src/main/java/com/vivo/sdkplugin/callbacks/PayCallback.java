/*
 * Handles command 50203 for the Callback base. It reads request parameters through getParam,
 * builds a VivoPayInfo from them and passes the result to notifyPluginPay on the
 * UnionSdkController singleton. buildPayInfo first logs one check parameter and compares it with a
 * fixed decoded value. If they differ, it returns null, and doExec forwards that null unchanged.
 */
package com.vivo.sdkplugin.callbacks;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PayCallback extends Callback {
  public PayCallback() {
    // The fixed code goes to the Callback base constructor; ReportCallback uses 50202 the same
    // way.
    super(50203);
  }

  private VivoPayInfo buildPayInfo() {
    String checkParam = getParam(StringDecoder2.decode(new byte[]{}, 139));
    String msg = StringDecoder2.decode(new byte[]{}, 141) + checkParam;
    LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 182), msg);

    // Unless the check parameter equals the decoded constant, nothing else is read and the caller
    // receives null.
    if (!TextUtils.equals(checkParam, EncryptedStringDecoder.decryptBase64(new byte[]{}, 65))) {
      return null;
    }

    VivoPayInfo.Builder payBuilder = new VivoPayInfo.Builder();
    payBuilder.setAppId(getParam(EncryptedStringDecoder.decryptBase64(new byte[]{}, 22)));
    payBuilder.setCpOrderNo(getParam(StringDecoder2.decode(new byte[]{},
            112)));
    payBuilder.setProductName(getParam(EncryptedStringDecoder.decryptBase64(new byte[]{}, 192)));
    payBuilder.setProductDesc(getParam(StringDecoder2.decode(new byte[]{}, 106)));
    payBuilder.setOrderAmount(getParam(EncryptedStringDecoder.decryptBase64(new byte[]{}, 137)));
    payBuilder.setVivoSignature(getParam(EncryptedStringDecoder.decryptBase64(new byte[]{}, 15)));
    payBuilder.setExtUid(getParam(EncryptedStringDecoder.decryptBase64(new byte[]{}, 149)));
    payBuilder.setNotifyUrl(getParam(StringDecoder2.decode(new byte[]{}, 168)));
    payBuilder.setExpireTime(getParam(EncryptedStringDecoder.decryptBase64(new byte[]{}, 45)));
    // This extension entry takes its value from a decoded constant, while every other field here
    // comes from a request parameter.
    payBuilder.appendExtParams(EncryptedStringDecoder.decryptBase64(new byte[]{},
            149), StringDecoder2.decode(new byte[]{}, 132));
    String extParamValue = getParam(StringDecoder2.decode(new byte[]{}, 94));
    payBuilder.appendExtParams(StringDecoder2.decode(new byte[]{}, 92),
            extParamValue);
    payBuilder.setExtInfo(getParam(EncryptedStringDecoder.decryptBase64(new byte[]{},
            123)));
    return payBuilder.build();
  }

  @Override public void doExec(Context context, boolean isLogin) {
    VivoPayInfo payInfo = buildPayInfo();
    // payInfo is null whenever the check in buildPayInfo failed, and it is passed on as is.
    UnionSdkController.getInstance().notifyPluginPay(payInfo);
  }
}
