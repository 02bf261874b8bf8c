/*
 * Layout helpers for virtual-view ads. parseRect turns a four-value text spec into a RectModel in
 * pixels, using rpToPx for one unit suffix and Utils.dp2px when no suffix matches. getActionString
 * reads one string field from a view's JSON action parameter. getScaleRatio compares an ad's
 * express width, clamped against the base width from getSizeForType, with the screen width in dp.
 */
package com.vivo.mobilead.unified.base.vafstyle;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.RectModel;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.ClockUtils;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONObject;

public final class VafParser {
    /**
     * Returns null for a null spec, a spec without the decoded start and end markers, a part count
     * other than four, or any part that fails to parse; the marker and count cases are also
     * logged.
     */
    public static RectModel parseRect(VafContext mContext, String rectSpec) {
        if (rectSpec != null) {
            String trimmed = rectSpec.trim();
            if (trimmed.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 206))
                    && trimmed.endsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 122))) {

                // Exactly one character is removed from each end, so the markers are treated as
                // single characters; the rest is split on a decoded separator.
                String[] parts = trimmed.substring(1, trimmed.length() - 1).split(EncryptedStringDecoder.decryptBase64(new byte[]{}, 13));
                if (parts.length == 4) {
                    int i2 = 0;
                    float[] values = new float[parts.length];
                    // i2 advances only after a part parses, so after a break it stays below four
                    // and no RectModel is built.
                    while (i2 < parts.length) {
                        try {
                            if (parts[i2].endsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 64))) {
                                // Both suffix branches drop the last two characters before
                                // parsing; this one uses the number as it stands, while the rp
                                // branch stores rpToPx's int result as a float.
                                values[i2] = Float.parseFloat(parts[i2].substring(0, parts[i2].length() - 2));
                            } else if (parts[i2].endsWith(StringDecoder2.decode(new byte[]{}, 78))) {
                                values[i2] = rpToPx(mContext, Float.parseFloat(parts[i2].substring(0, parts[i2].length() - 2)));
                            } else {
                                values[i2] = Utils.dp2px(Float.parseFloat(parts[i2]));
                            }
                            i2++;
                        } catch (Exception unused) {
                            break;
                        }
                    }
                    if (i2 == parts.length) {
                        RectModel rect = new RectModel();
                        rect.setLeft(values[0]);
                        rect.setTop(values[1]);
                        rect.setRight(values[2]);
                        rect.setBottom(values[3]);
                        return rect;
                    }
                } else {
                    VVLog.e(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 194) + parts.length);
                }
            } else {
                VVLog.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 5));
            }
        }
        return null;
    }

    /**
     * Without a context or view manager, rp is truncated toward zero and used as pixels, so 12.7
     * gives 12.
     */
    public static int rpToPx(VafContext vafContext, double rp) {
        if (vafContext == null) {
            return (int) rp;
        }
        ViewManager viewManager = vafContext.getViewManager();
        if (viewManager != null) {
            return viewManager.rp2px(rp);
        }
        return (int) rp;
    }

    public static String getActionString(ViewBase viewBase) {
        if (viewBase == null) {
            return "";
        }
        String actionParam = viewBase.getActionParam();
        // Empty parameters and JSON that fails to parse both yield an empty string rather than
        // null.
        if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            return "";
        }
        try {
            return JsonParserUtil.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 7), new JSONObject(actionParam));
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Returns a new two-element array, width first and height second. Types 3 and 4 share 240*100,
     * and types 5 and 6 share 240*210 with any unknown type.
     */
    public static int[] getSizeForType(int viewType) {
        int[] rateSize;
        switch (viewType) {
            case 1:
                //  240*173
                rateSize = new int[2];
                rateSize[0] = 240;
                rateSize[1] = 173;
                break;
            case 2:
                //     240*125
                rateSize = new int[2];
                rateSize[0] = 240;
                rateSize[1] = 125;
                break;
            case 3:
                //    240*100
                rateSize = new int[2];
                rateSize[0] = 240;
                rateSize[1] = 100;
                break;
            case 4:
                //        240*100
                rateSize = new int[2];
                rateSize[0] = 240;
                rateSize[1] = 100;
                break;
            case 5:
                //    240*210
                rateSize = new int[2];
                rateSize[0] = 240;
                rateSize[1] = 210;
                break;
            case 6:
                //    240*210
                rateSize = new int[2];
                rateSize[0] = 240;
                rateSize[1] = 210;
                break;
            case 7:
                //    131*292
                rateSize = new int[2];
                rateSize[0] = 131;
                rateSize[1] = 292;
                break;
            default:
                //    240*210
                rateSize = new int[2];
                rateSize[0] = 240;
                rateSize[1] = 210;
                break;
        }
        return rateSize;
    }

    /**
     * Returns the express width divided by the screen width in dp, or 1 when an input is null or
     * the dp width is 0, which also avoids dividing by zero.
     */
    public static float getScaleRatio(AdParams adParams, Context context, int viewType) {
        if (adParams == null || context == null) {
            // Default
            return 1;
        }

        // 获取设备可用宽度 --> 单位 dp
        int px2dp = DensityUtil2.pxToDp(context, ClockUtils.getScreenWidth(context));
        if (px2dp == 0) {
            return 1;
        }

        // 根据类型获取 宽高
        int[] widthAndHei = getSizeForType(viewType);

        // 360 is used unless the ad params carry a width other than -1.
        int expressWidth = 360;
        //   如果代码位尺寸有配置，使用配置的宽度
        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            expressWidth = adParams.getNativeExpressWidth();
        }

        // 宽度限制在类型最小宽度与设备宽度之间
        if(expressWidth > px2dp){
            expressWidth = px2dp;
        }else if (expressWidth < widthAndHei[0]){
            expressWidth = widthAndHei[0];
        }

        // The two checks exclude each other. A width above the screen is cut to the screen width
        // even if that is below the type minimum. A width at or below the screen can be raised
        // past it. Screen 392 dp with the default 360 gives 360 / 392 ≈ 0.918. A configured 500
        // becomes 392, giving 1.0. Screen 200 with a configured 150 and type 1 gives 240 / 200 =
        // 1.2.
        return expressWidth / ((float) px2dp);
    }
}
