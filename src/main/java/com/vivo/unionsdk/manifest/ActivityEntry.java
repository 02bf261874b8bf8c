/*
 * Holds one activity's name (kept by ComponentBase), its theme resource id and its intent filters,
 * filled in by PackageInfoLoader from the parsed package. Filters are only appended, null ones are
 * dropped, and toString wraps the name and the filter list in decoded label strings.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.core.text.EncryptedStringDecoder;

public class ActivityEntry extends ComponentBase {
    private int theme;
    /**
     * getIntentFilters returns this live list, so callers can change it directly without the null
     * check in addIntentFilter.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();

    public ActivityEntry(String name) {
        super(name);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 155));
        b.append(getName());
        b.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 222));
        b.append(intentFilters);
        b.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 219));
        return b.toString();
    }

    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }
}
