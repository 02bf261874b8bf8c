/*
 * Carries the fields of one native ad and serializes them into a flat JSON object string. The
 * constructor sets the source id, unit id and both URLs, while update fills in the ad id, text and
 * position later. A field still null when toJson runs is left out, because JSONObject.put removes
 * a key when given a null value.
 */
package ads.mediation.base;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class NativeAdData {
    public String sourceId, unitId;
    public String iconUrl;
    public String imageUrl;
    public String description;
    public String title;
    public int position;
    public String adId;


    public NativeAdData(String sourceId, String unitId, String icon, String image) {
        this.sourceId = sourceId;
        this.unitId = unitId;

        this.iconUrl = icon;
        this.imageUrl = image;
    }

    public String getUnitId() {
        return this.unitId;
    }

    /**
     * Writes eight keys, each name produced by a decoder call, and returns the object's string
     * form. If any put throws JSONException, the partial object is dropped after the stack trace
     * is printed, and "" is returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        String name = EncryptedStringDecoder.decryptBase64(new byte[]{}, 185);
        try {
            // position is a primitive int, so it is always written, as 0 if update has not run
            // yet.
            jsonObject.put(name, position);

            name = EncryptedStringDecoder.decryptBase64(new byte[]{}, 2);
            jsonObject.put(name, adId);

            name = EncryptedStringDecoder.decryptBase64(new byte[]{}, 91);
            jsonObject.put(name, description);

            name = EncryptedStringDecoder.decryptBase64(new byte[]{}, 41);
            jsonObject.put(name, title);

            name = StringDecoder2.decode(new byte[]{}, 142);
            jsonObject.put(name, sourceId);

            name = EncryptedStringDecoder.decryptBase64(new byte[]{}, 200);
            jsonObject.put(name, unitId);

            name = EncryptedStringDecoder.decryptBase64(new byte[]{}, 57);
            jsonObject.put(name, iconUrl);

            name = StringDecoder2.decode(new byte[]{}, 124);
            jsonObject.put(name, imageUrl);

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Overwrites only the ad id, description, title and position. The source id, unit id and URLs
     * set by the constructor are left untouched.
     */
    public void update(String adId, String desc, String title, int position) {
        this.adId = adId;
        description = desc;
        this.title = title;
        this.position = position;

    }
}
