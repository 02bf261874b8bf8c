/*
 * Builds seven string constants at class load by decoding byte arrays with decodeBytes. Three of
 * them are exposed again under attribution key names.
 */
package app.config2;

public class StringConstants {
    public static final String VALUE_1;
    public static final String VALUE_2;
    public static final String VALUE_3;
    public static final String VALUE_4;
    public static final String VALUE_5;
    public static final String VALUE_6;
    public static final String VALUE_7;

    static {

        // Each value is the array returned by decodeBytes read as a String in the platform default
        // charset.
        VALUE_1 = new String(decodeBytes(new byte[] {}, 0));
        VALUE_2 = new String(decodeBytes(new byte[] {}, 38));
        VALUE_3 = new String(decodeBytes(new byte[] {}, 159));
        new String(decodeBytes(new byte[] {}, 132));
        VALUE_4 = new String(decodeBytes(new byte[] {}, 112));
        new String(decodeBytes(new byte[] {}, 112));
        VALUE_5 = new String(decodeBytes(new byte[] {}, 46));
        VALUE_6 = new String(decodeBytes(new byte[] {}, 143));
        VALUE_7 = new String(decodeBytes(new byte[] {}, 84));
        new String(decodeBytes(new byte[] {}, 90));
    }

    // The attribution values that TrackingAdapter stores are the ones EventReporter keeps under these keys.
    public static final String ATTRIBUTION_KEY_PRIMARY = VALUE_6;
    /**
     * Static fields are set in textual order, so these copies run after the static block and see
     * VALUE_5 to VALUE_7 filled; placing them above the block would copy null.
     */
    public static final String ATTRIBUTION_KEY_SECONDARY = VALUE_5;
    public static final String ATTRIBUTION_KEY_TERTIARY = VALUE_7;



    // Undoes the chained XOR from the end to the start, then XORs the first byte with the key
    public static byte[] decodeBytes(byte[] data, Integer num) {
        // Same in-place decoding as the private copy in KvStore; an empty array comes back
        // unchanged.
        if (data.length == 0) {
            return data;
        }
        int length = data.length;
        while (true) {
            int i = length - 1;

            // Example: data {5,7,2} with num 1 becomes {4,2,5}, since index 2 becomes 2^7, index 1
            // becomes 7^5, and index 0 becomes 5^1.
            if (i > 0) {
                data[i] = (byte) (data[i] ^ data[i - 1]);
                length = i;
            } else {
                data[0] = (byte) (data[0] ^ num.intValue());

                return data;
            }
        }
    }
}
