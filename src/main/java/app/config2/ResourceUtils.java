/*
 * Reads one dimension resource, found by name at runtime, as a pixel size.
 */
package app.config2;

import android.content.Context;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ResourceUtils {
    public static int getDimenFromResource(Context context) {
        int identifier = context.getResources().getIdentifier(EncryptedStringDecoder.decryptBase64(new byte[]{}, 255),
                StringDecoder2.decode(new byte[]{}, 102), EncryptedStringDecoder.decryptBase64(new byte[]{}, 97));
        // getIdentifier returns 0 when no such resource exists, so 0 here means absent.
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

}
