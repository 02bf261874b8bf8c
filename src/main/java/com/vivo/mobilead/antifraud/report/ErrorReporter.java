/*
 * Builds a JSON error report that combines SDK labels, OS release and device model, app options,
 * device identifiers and a throwable's stack trace. A single lazily created instance is shared,
 * and it reads the global option object once, when it is constructed. buildReportJson fills a
 * ReportInfo, encodes it twice with ByteEncoder, and wraps both the plain and encoded forms in a
 * root JSONObject.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.device.DeviceIdCollector;
import com.vivo.mobilead.antifraud.device.ReportInfo;
import com.vivo.mobilead.antifraud.logging.ByteEncoder;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONObject;

public final class ErrorReporter {

    /**
     * Captured once when the singleton is constructed, so later changes to the static option are
     * not seen; it may be null, which is why each use is guarded.
     */
    private VivoAntiFraud.VivoOption vivoOption = VivoAntiFraud.option;

    public static final class InstanceHolder {
        /**
         * The holder class is initialized only on first access, so the instance is created lazily
         * and without explicit locking.
         */
        private static final ErrorReporter INSTANCE = new ErrorReporter();

        private InstanceHolder() {
        }

        public static ErrorReporter getInstance() {
            return INSTANCE;
        }
    }

    private ErrorReporter(){
    }

    public static ErrorReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Fills the same fields as buildReportJson, with different decoded labels and no stack trace.
     */
    private ReportInfo buildBaseReport() {
        ReportInfo info = new ReportInfo();
        info.setSdkName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 71));
        info.setProductName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 36));
        info.setModuleName(StringDecoder2.decode(new byte[]{}, 198));
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setDeviceModel(Build.MODEL);

        if (vivoOption != null) {
            info.setAppId(vivoOption.getAppId());
            info.setOptionValue(vivoOption.getOptionValue());
        }
        info.setContextId(DeviceIdCollector.getInstance().getContextId());
        info.setEncodedId(DeviceIdCollector.getInstance().getEncodedId());
        info.setFirstAvailableId(DeviceIdCollector.getInstance().getFirstAvailableId());
        return info;
    }

    /**
     * Returns an empty string for a null throwable or if printing fails, so callers always get a
     * non-null value.
     */
    private static String stackTraceToString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // Prints each throwable in the cause chain into one shared writer, one after another.
            for (; tr != null; tr = tr.getCause()) {
                tr.printStackTrace(pw);
            }
            pw.close();
            String result = sw.toString();
            // Caps the text at 4096 chars; a 5000-char trace keeps only its first 4096.
            if (result != null && result.length() > 4096) {
                result = result.substring(0, 4096);
            }
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Never throws: any failure returns that exception's toString instead of JSON, so callers
     * cannot tell an error from a report by its type.
     */
    public final String buildReportJson(Throwable tr) {
        try {
            ReportInfo reportInfo = new ReportInfo();
            reportInfo.setSdkName(StringDecoder2.decode(new byte[]{}, 30));
            reportInfo.setProductName(StringDecoder2.decode(new byte[]{}, 22));
            reportInfo.setModuleName(StringDecoder2.decode(new byte[]{}, 15));
            reportInfo.setOsVersion(Build.VERSION.RELEASE);
            reportInfo.setDeviceModel(Build.MODEL);

            if (vivoOption != null) {
                reportInfo.setAppId(vivoOption.getAppId());
                reportInfo.setOptionValue(vivoOption.getOptionValue());
            }
            reportInfo.setContextId(DeviceIdCollector.getInstance().getContextId());
            reportInfo.setEncodedId(DeviceIdCollector.getInstance().getEncodedId());
            reportInfo.setFirstAvailableId(DeviceIdCollector.getInstance().getFirstAvailableId());
            reportInfo.setStackTrace(stackTraceToString(tr));

            // The report's JSON text is turned into bytes with the platform default charset and
            // encoded again into the string stored under the next keys.
            String requestV4 = ByteEncoder.encode(ByteEncoder.encode(reportInfo).toString().getBytes());
            JSONObject root = new JSONObject();
            try {
                root.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 74), reportInfo.toJson());
                root.put(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 52));
                // This key is added only when options exist, so the root object's key set varies.
                if (vivoOption != null) {
                    root.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 240), vivoOption.getOptionValue());
                }

                root.put(StringDecoder2.decode(new byte[]{}, 77), 1);
                root.put(StringDecoder2.decode(new byte[]{}, 229), requestV4);
                root.put(StringDecoder2.decode(new byte[]{}, 204), "");
                root.put(StringDecoder2.decode(new byte[]{}, 12), "");
                return root.toString();
            } catch (Throwable e) {
                return e.toString();
            }
        } catch (Throwable e) {
            return e.toString();
        }
    }


}
