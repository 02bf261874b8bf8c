/*
 * Handles command 50202 for the Callback base. When logged in, it reads a code parameter, logs it
 * next to a second parameter and reports it as an int through notifyPlugin on the
 * UnionSdkController singleton. When not logged in, it does nothing.
 */
package com.vivo.sdkplugin.callbacks;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ReportCallback extends Callback {

  public ReportCallback() {
    super(50202);
  }

  @Override
  public void doExec(Context context, boolean isLogin) {
    if (isLogin) {
      // 104 when the code can't be parsed, 103 when an error escapes
      int resultCode = 103;
      try {
        int parsedCode = 0;
        String logParam = getParam(StringDecoder2.decode(new byte[]{}, 32));
        String codeParam = getParam(EncryptedStringDecoder.decryptBase64(new byte[]{}, 9));
        LOG.d(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode
                (new byte[]{}, 176)
                + logParam + EncryptedStringDecoder.decryptBase64(new byte[]{}, 124)
                + codeParam);

        // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text such as
        // "12a", which the catch turns into 104.
        parsedCode = Integer.valueOf(codeParam);
        resultCode = parsedCode;
      } catch (Exception e) {
        resultCode = 104;
        LOG.e(StringDecoder2.decode(new byte[]{}, 71), StringDecoder2.decode(new
                byte[]{}, 153) +
                e);
      } finally {
        // Because this is in finally, notifyPlugin is reached whether parsing succeeded or failed.
        UnionSdkController.getInstance().notifyPlugin(resultCode);
      }
    }
  }
}
