/*
 * Implements the crash SDK's client callbacks. Most of them only write debug logs; onLogGenerated
 * also passes the type string to UmengReporter, and onBeforeUploadLog returns the log file
 * unchanged. onGetCallbackInfo reads three static fields, a string list, a UMCrashCallback and a
 * Context, from a class loaded by name. It then compares t with fixed strings and returns one of
 * three results: JSON built from the list, the string from a reflected static method called with
 * the Context, or the UMCrashCallback result, split when it is over 256 bytes.
 */
package crash.report;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import analytics.umeng.UmengReporter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * crash SDK的回调,记录日志并按类型返回回调信息.
 */
public class CrashClient implements ICrashClient {


  @Override
  public void onCrashRestarting(boolean ar) {
    // Only logs the restart flag and does nothing else.
    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 69),
            EncryptedStringDecoder.decryptBase64(new byte[]{}, 245)+ar);
  }

  /**
   * 根据类型返回回调信息,出错时返回null.
   */
  @Override
  public String onGetCallbackInfo(String t, boolean p) {

    // 调用函数的结果
    String r = null;

    // 通过反射读取crash SDK内部的静态字段
    try {
      // Every reflective step shares one try, so a missing class, field or method, or a failed
      // cast, ends in the outer catch and returns null.
      Class<?> cls = Class.forName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 235));
      Field field = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 34));
      field.setAccessible(true);
      // The receiver is null because the fields are static; the cast to ArrayList is unchecked.
      ArrayList<String> logList = (ArrayList<String>) field.get(null);
      
      field = cls.getDeclaredField(EncryptedStringDecoder.decryptBase64(new byte[]{}, 191));
      field.setAccessible(true);
      UMCrashCallback ecb = (UMCrashCallback) field.get(null);
      
      field = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 125));
      field.setAccessible(true);
      Context ctx = (Context) field.get(null);
      LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 20),
              EncryptedStringDecoder.decryptBase64(new byte[]{}, 75) + logList.size() + 
              EncryptedStringDecoder.decryptBase64(new byte[]{}, 243)
              + ecb + StringDecoder2.decode(new byte[]{}, 181) + ctx);
      // The constant's equals is called with t as the argument, so a null t matches no branch and
      // r stays null.
      if(EncryptedStringDecoder.decryptBase64(new byte[]{}, 67).equals(t)) {
        // An empty list returns null instead of JSON with an empty array.
        if(logList==null || logList.size()<=0) {
            return null;
        }
        String logStr;
        try {
          JSONObject jo = new JSONObject();
          jo.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 211), 0);
          jo.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 167),
                  StringDecoder2.decode(new byte[]{}, 80));
          JSONArray ja = new JSONArray();
          for (int i=0; i<logList.size(); i++) {
            String log = logList.get(i);
            // Null entries are skipped, so a list of three strings with one null yields two array
            // items.
            if(log==null)
              continue;
            JSONObject logItem = new JSONObject();
            logItem.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 99), log);
            ja.put(logItem);
          }
          jo.put(StringDecoder2.decode(new byte[]{}, 114), ja);
          
          logStr = jo.toString();
        } catch(Throwable th) {
          // A JSON failure returns null and skips the Log.i call.
          return null;
        }
        r = logStr; // 将回调需要返回的数据交出去!
        try {
            Log.i(StringDecoder2.decode(new byte[]{}, 74),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 91) +logStr);
        } catch(Throwable th) {
          // 日志失败不影响返回值
        }
      } else if(StringDecoder2.decode(new byte[]{}, 152).equals(t)) {
        // Looked up by name with exactly one Context parameter and invoked statically with the
        // Context read above.
        Method cxm = cls.getDeclaredMethod(EncryptedStringDecoder.decryptBase64(new byte[]{}, 201), Context.class);
        cxm.setAccessible(true);
        r = (String) cxm.invoke(null, ctx);
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 15),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 231) + r);
      } else if(StringDecoder2.decode(new byte[]{}, 112).equals(t) && ecb!=null){
        r = ecb.onCallback();
        if(r==null) return null;
        // 超过256字节时需要分片
        byte[] le = r.trim().getBytes();
        // A 300-byte result is split into 256-byte pieces, while one of exactly 256 bytes is
        // returned as it is.
        if(le.length>256) {
          r = UMCrashUtils.splitByByte(r, 256); // 切割处理
        }
      }
    } catch(Throwable e){
      e.printStackTrace();
      LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 148),
              EncryptedStringDecoder.decryptBase64(new byte[]{}, 248) + e);
      return null;
    }
    return r;
  }

  @Override
  public void onAddCrashStats(String sp, int cv, int size) {
    LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 37),
            EncryptedStringDecoder.decryptBase64(new byte[]{}, 212)+sp
            +StringDecoder2.decode(new byte[]{}, 108)+cv
            +EncryptedStringDecoder.decryptBase64(new byte[]{}, 20)+size);
  }

  @Override
  public void onLogGenerated(File lf, String sp) {
    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 218),
            EncryptedStringDecoder.decryptBase64(new byte[]{}, 81)+sp
            +EncryptedStringDecoder.decryptBase64(new byte[]{}, 55)+lf.toString());
    // Only the type string is forwarded; the file appears only in the log line.
    UmengReporter.handleLogGenerated(sp);
  }

  @Override
  public File onBeforeUploadLog(File lf) {
    // Returning the same file lets the upload go ahead with the log unchanged.
    return lf;
  }

  @Override
  public void onClientProcessLogGenerated(String sp, File lf, String lp) {
  }
}
