/*
 * Works out the device's ROM name and version. It lowercases Build.BRAND and Build.MANUFACTURER
 * and checks them, in order, against the brandSet token arrays. The first set with a token found
 * in either string gives the name, and a set-specific system property gives the version. The
 * result is kept in the static cachedInfo, so detection runs once. readSystemProperty tries a
 * reflective lookup first, then a shell command, a properties file under the system root
 * directory, a second reflective accessor below SDK 28, and Build.DISPLAY, in that order, and
 * falls back to a decoded default.
 */
package app.device;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;

/**
 * ROM detection工具类
 * 专门用于识别不同手机品牌的ROM类型和版本信息
 */
public final class RomDetector {

    /** ROM信息类 */
    public static class RomInfo {
        /** ROM名称 */
        public String romName;
        /** ROM版本 */
        public String romVersion;

        @Override
        public String toString() {
            // Joins decoded fixed pieces around the two fields; a null romName or romVersion shows
            // up as the text "null".
            return StringDecoder.decode(new byte[]{}, 227)
                   + romName + StringDecoder.decode(new byte[]{}, 237)
                   + romVersion + StringDecoder.decode(new byte[]{}, 77);
        }
    }

    //region ROM类型常量（混淆保护）
    public static final String[] brandSet01 = {};// ROM names
    /**
     * Only element 0 of each set becomes romName; any other elements only widen what the brand or
     * manufacturer may contain to select the set.
     */
    public static final String[] brandSet02 = {StringDecoder.decode(new byte[]{}, 195)};// ROM names
    public static final String[] brandSet03 = {};// ROM names
    public static final String[] brandSet04 = {};// ROM names
    public static final String[] brandSet05 = {};// ROM names
    public static final String[] brandSet06 = {};// ROM names
    public static final String[] brandSet07 = {StringDecoder.decode(new byte[]{}, 173)};// ROM names
    public static final String[] brandSet08 = {};// ROM names
    public static final String[] brandSet09 = {};// ROM names
    public static final String[] brandSet10 = {};// ROM names
    public static final String[] brandSet11 = {StringDecoder.decode(new byte[]{}, 36),
            StringDecoder.decode(new byte[]{}, 125)};// ROM names
    public static final String[] brandSet12 = {};// ROM names
    public static final String[] brandSet13 = {};// ROM names
    public static final String[] brandSet14 = {};// ROM names
    public static final String[] brandSet15 = {};// ROM names
    public static final String[] brandSet16 = {};// ROM names
    public static final String[] brandSet17 = {};// ROM names
    public static final String[] brandSet18 = {};// ROM names
    public static final String[] brandSet19 = {};// ROM names
    public static final String[] brandSet20 = {};// ROM names
    //endregion

    // region 缓存变量
    public static RomInfo cachedInfo;
    /**
     * Written only while holding the RomDetector class lock. It stays null if the lookup fails, so
     * each later call looks the method up again.
     */
    public static Method cachedPropertyMethod;
    // endregion

    /**
     * 检测当前设备的ROM信息
     *
     * @return ROM信息对象
     */
    public static RomInfo detectRomInfo() {
        // Every call after the first returns the same instance, so a caller that changes its
        // fields changes what later callers see.
        if (cachedInfo != null) {
            return cachedInfo;
        }

        cachedInfo = new RomInfo();
        // Lowercased so that a substring match against the tokens ignores the device's casing;
        // tokens therefore only match if they are lowercase themselves.
        String brand;
        try {
            brand = android.os.Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                brand = brand.toLowerCase();
            } else {
                // An empty or failing brand is replaced by a decoded default, so containsAnyToken
                // never receives null here.
                brand = StringDecoder.decode(new byte[]{}, 77);
            }
        } catch (Throwable e) {
            brand = StringDecoder.decode(new byte[]{}, 77);
        }

        String manufacturer;
        try {
            manufacturer = android.os.Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                manufacturer = manufacturer.toLowerCase();
            } else {
                // The manufacturer default comes from a different decoder than the brand default.
                manufacturer = EncryptedStringDecoder.decode(new byte[]{}, 62);
            }
        } catch (Throwable e) {
            manufacturer = EncryptedStringDecoder.decode(new byte[]{}, 62);
        }
        // 检测特定品牌
        if (containsAnyToken(brand, manufacturer, brandSet01)) {
            // Set order decides the outcome: a device whose brand matches one set and whose
            // manufacturer matches a later set gets the earlier one.
            cachedInfo.romName = brandSet01[0];
            String version = readSystemProperty(StringDecoder.decode(new byte[]{}, 196));
            // Keeps the second piece when the property splits into two or more pieces, e.g. pieces
            // [p0, p1, p2] give p1; with no separator present, the whole value is used.
            String[] versionArray = version.split(StringDecoder.decode(new byte[]{}, 147));
            if (versionArray.length > 1) {
                cachedInfo.romVersion = versionArray[1];
            } else {
                cachedInfo.romVersion = version;
            }
            return cachedInfo;
        } else if (containsAnyToken(brand, manufacturer, brandSet02)) {
            cachedInfo.romName = brandSet02[0];
            // Sets 01 to 09 each return right away with a version read from their own property
            // key.
            cachedInfo.romVersion = readSystemProperty(StringDecoder.decode(new byte[]{}, 2));
            return cachedInfo;
        } else if (containsAnyToken(brand, manufacturer, brandSet03)) {
            cachedInfo.romName = brandSet03[0];
            cachedInfo.romVersion = readSystemProperty(EncryptedStringDecoder.decode(new byte[]{}, 211));
            return cachedInfo;
        } else if (containsAnyToken(brand, manufacturer, brandSet04)) {
            cachedInfo.romName = brandSet04[0];
            cachedInfo.romVersion = readSystemProperty(StringDecoder.decode(new byte[]{}, 70));
            return cachedInfo;
        } else if (containsAnyToken(brand, manufacturer, brandSet05)) {
            cachedInfo.romName = brandSet05[0];
            cachedInfo.romVersion = readSystemProperty(EncryptedStringDecoder.decode(new byte[]{}, 105));
            return cachedInfo;
        } else if (containsAnyToken(brand, manufacturer, brandSet06)) {
            cachedInfo.romName = brandSet06[0];
            cachedInfo.romVersion = readSystemProperty(EncryptedStringDecoder.decode(new byte[]{}, 118));
            return cachedInfo;
        } else if (containsAnyToken(brand, manufacturer, brandSet07)) {
            cachedInfo.romName = brandSet07[0];
            cachedInfo.romVersion = readSystemProperty(EncryptedStringDecoder.decode(new byte[]{}, 181));
            return cachedInfo;
        } else if (containsAnyToken(brand, manufacturer, brandSet08)) {
            cachedInfo.romName = brandSet08[0];
            cachedInfo.romVersion = readSystemProperty(StringDecoder.decode(new byte[]{}, 38));
            return cachedInfo;
        } else if (containsAnyToken(brand, manufacturer, brandSet09)) {
            cachedInfo.romName = brandSet09[0];
            cachedInfo.romVersion = readSystemProperty(StringDecoder.decode(new byte[]{}, 27));
            return cachedInfo;
        } else if (containsAnyToken(brand, manufacturer, brandSet10)) {
            // Sets 10 to 20 set only the name and fall through to the shared version read below.
            cachedInfo.romName = brandSet10[0];
        } else if (containsAnyToken(brand, manufacturer, brandSet11)) {
            cachedInfo.romName = brandSet11[0];
        } else if (containsAnyToken(brand, manufacturer, brandSet12)) {
            cachedInfo.romName = brandSet12[0];
        } else if (containsAnyToken(brand, manufacturer, brandSet13)) {
            cachedInfo.romName = brandSet13[0];
        } else if (containsAnyToken(brand, manufacturer, brandSet14)) {
            cachedInfo.romName = brandSet14[0];
        } else if (containsAnyToken(brand, manufacturer, brandSet15)) {
            cachedInfo.romName = brandSet15[0];
        } else if (containsAnyToken(brand, manufacturer, brandSet16)) {
            cachedInfo.romName = brandSet16[0];
        } else if (containsAnyToken(brand, manufacturer, brandSet17)) {
            cachedInfo.romName = brandSet17[0];
        } else if (containsAnyToken(brand, manufacturer, brandSet18)) {
            cachedInfo.romName = brandSet18[0];
        } else if (containsAnyToken(brand, manufacturer, brandSet19)) {
            cachedInfo.romName = brandSet19[0];
        } else if (containsAnyToken(brand, manufacturer, brandSet20)) {
            cachedInfo.romName = brandSet20[0];
        } else {
            // With no matching set, the lowercased manufacturer (or its default) becomes the name
            // as is.
            cachedInfo.romName = manufacturer;
            cachedInfo.romVersion = readSystemProperty("");
            return cachedInfo;
        }
        // An empty key makes readSystemProperty return "" at once, so romVersion here is always
        // the empty string.
        cachedInfo.romVersion = readSystemProperty("");


        return cachedInfo;
    }

    /**
     * 检查当前ROM名称是否为brandSet02的首项
     *
     * @return 如果匹配返回true，否则返回false
     */
    public static boolean matchesFirstBrand() {
        // Triggers detection on first use. Calling equals on the set element means a null romName
        // just gives false.
        return brandSet02[0].equals(detectRomInfo().romName);
    }

    /**
     * 读取系统属性
     *
     * @param key 属性键
     * @return 属性值
     */
    public static String readSystemProperty(String key) {
        String property = "";

        // An empty or null key skips every lookup and returns "", not the decoded default used at
        // the end.
        if (TextUtils.isEmpty(key)) {
            return property;
        }

        // 反射方式
        synchronized (RomDetector.class) {
            // The method lookup and the setAccessible call happen at most once per success, under
            // the class lock. The field is copied to a local below, so invoking it needs no lock.
            if (cachedPropertyMethod == null) {
                String methodName = StringDecoder.decode(new byte[]{}, 179);
                Method declaredMethod;
                try {
                    declaredMethod = android.os.Build.class.getDeclaredMethod(methodName, String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    declaredMethod = null;
                }
                if (declaredMethod != null) {
                    declaredMethod.setAccessible(true);
                    cachedPropertyMethod = declaredMethod;
                }
            }
        }

        Method propertyMethod = cachedPropertyMethod;
        if (propertyMethod != null) {
            try {
                // Invoked with a null receiver. A non-empty result returns at once; an empty, null
                // or failing result drops through to the command-line path.
                property = (String) propertyMethod.invoke(null, key);

                if (!TextUtils.isEmpty(property)) {
                    return property;
                }
            } catch (Exception ignored) {
            }
        }

        // 命令行方式
        if (!TextUtils.isEmpty(key)) {
            BufferedReader bufferedReader = null;
            try {
                // Runs a command built from a decoded prefix followed by the key, and reads only
                // the first line of its output.
                Process process = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 87) + key);
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                // readLine gives null on empty output; TextUtils.isEmpty treats null as empty, so
                // the next fallbacks still run.
                property = bufferedReader.readLine();
            } catch (IOException e) {
                property = "";
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException ignored) {
                }
            }

            // 从系统目录下的属性文件读取
            if (TextUtils.isEmpty(property)) {
                try {
                    Properties properties = new Properties();
                    // Reads a properties file resolved against Environment.getRootDirectory(). A
                    // missing file, a missing key, or any exception all leave the value as "".
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), EncryptedStringDecoder.decode(new byte[]{}, 223))));
                    property = properties.getProperty(key, "");
                } catch (Exception ignored) {
                    property = "";
                }

                // 通过反射调用内部类的静态方法
                if (TextUtils.isEmpty(property) && Build.VERSION.SDK_INT < 28) {
                    // Tried only below SDK 28, and only after the command and the file both gave
                    // nothing. The looked-up method takes the key plus "" as its second argument.
                    try {
                        Class<?> propertiesClass = Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 111));
                        Method accessor = propertiesClass.getMethod(
                            EncryptedStringDecoder.decode(new byte[]{}, 116), String.class, String.class);
                        Object result = accessor.invoke(propertiesClass, key, "");

                        if (result != null) {
                            // A null result keeps the empty value from the file step, so the
                            // DISPLAY fallback still applies.
                            property = (String) result;
                        }
                    } catch (Exception ignored) {
                        property = "";
                    }
                }
            }
        }

        // 最后尝试从DISPLAY获取
        if (TextUtils.isEmpty(property) || property.equals(EncryptedStringDecoder.decode(new byte[]{}, 183))) {
            // Reached when every source gave empty or null, or when the value equals a decoded
            // string that is handled like empty. The lowercased Build.DISPLAY replaces it only if
            // DISPLAY is non-empty.
            try {
                String display = android.os.Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) {
                    property = display.toLowerCase();
                }
            } catch (Throwable ignored) {
            }
        }

        // Callers with a non-empty key always get a non-empty string: either the value found or a
        // decoded default.
        return TextUtils.isEmpty(property) ? StringDecoder.decode(new byte[]{}, 161) : property;
    }

    /**
     * 检查两个字符串中是否包含任一给定值
     *
     * @param str1 字符串1
     * @param str2 字符串2
     * @param values 要检查的值
     * @return 如果包含任一值返回true
     */
    public static boolean containsAnyToken(String str1, String str2, String... values) {
        // Plain substring test on each token against both strings. An empty token array returns
        // false, which is why empty sets never match. The first token found in either string ends
        // the loop with true.
        for (String v : values) {
            if (str1.contains(v) || str2.contains(v)) {
                return true;
            }
        }
        return false;
    }

}
