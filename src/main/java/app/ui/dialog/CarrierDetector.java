package app.ui.dialog;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class CarrierDetector {
    // Returns 1, 2 or 3 for a recognised carrier prefix, 0 otherwise.
    public static int detectCarrier(Context ctx) {
        final TelephonyManager tm = (TelephonyManager)
                ctx.getSystemService(StringDecoder2.decode(new byte[]{}, 231));
        final String mno = tm.getSimOperator();
        if (mno != null) {
            if (mno.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 51)) ||
                    mno.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 122)) ||
                    mno.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 147))) {
                return 1;
            } else if (mno.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 124)) ||
                    mno.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 201)) ||
                    mno.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 130))) {
                return 2;
            } else if (mno.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 188)) ||
                    mno.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 203)) ||
                    mno.startsWith(StringDecoder2.decode(new byte[]{}, 93))) {
                return 3;
            }
        } else {
            final String imsi = tm.getSimSerialNumber();
            if (imsi != null && imsi.trim().length() > 6) {
                final String prefix = imsi.trim().substring(0, 6);
                if (prefix.equals(StringDecoder2.decode(new byte[]{}, 233)))
                    return 1;
                if (prefix.equals(StringDecoder2.decode(new byte[]{}, 77)))
                    return 2;
                if (prefix.equals(StringDecoder2.decode(new byte[]{}, 89)))
                    return 3;
            }
        }
        return 0;
    }
}
