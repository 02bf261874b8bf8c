/*
 * Gathers static fields of a class named by a decoded string into a map from lower-cased field
 * name to text. A field is kept only if its name appears in one of two decoded name lists. The
 * full flag chooses which list is used, and in full mode one separately read field value is also
 * stored under its own key.
 */
package com.vivo.mobilead.antifraud.cell;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import com.vivo.mobilead.antifraud.logging.ReflectUtil;
import com.vivo.mobilead.antifraud.logging.StringUtils2;

public final class BuildInfo {
    public static HashMap<String, String> collectBuildInfo(boolean full) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            String className = StringUtils2.decodeString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 132));
            Field[] fields = ReflectUtil.getFields(className);
            String wantedNamesSource;
            if (full) {
                try {
                    // Failure or a null value here is ignored, so the main loop still runs.
                    Object fieldValue = ReflectUtil.getFieldValue(className, StringUtils2.decodeString(StringDecoder2.decode(new byte[]{}, 110)));
                    if (fieldValue != null) {
                        hashMap.put(StringUtils2.decodeString(StringDecoder2.decode(new byte[]{}, 2)), fieldValue.toString());
                    }
                } catch (Throwable ignored) {
                }
                wantedNamesSource = EncryptedStringDecoder.decryptBase64(new byte[]{}, 33);
            } else {
                wantedNamesSource = EncryptedStringDecoder.decryptBase64(new byte[]{}, 204);
            }
            String wantedNames = StringUtils2.decodeString(wantedNamesSource);
            // Collect the static fields whose lower-cased name is listed
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName().toLowerCase();
                // contains is a substring test on the decoded list, so a field name that is part
                // of a longer listed name also matches.
                if (wantedNames.contains(name)) {
                    // field.get(null) expects a static field, and a null value makes toString
                    // throw; the outer catch then returns whatever was collected so far.
                    hashMap.put(name, field.get(null).toString());
                }
            }
        } catch (Exception ignored) {
        }
        return hashMap;
    }
}
