/*
 * Carries an integer type and a string key, built directly or from intent extras. BroadcastManager
 * matches the key against action names and uses types 1 to 3 when replaying deferred events.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import app.core.text.StringDecoder2;

public class EventMessage {

    public int type;

    public String key;

    public int getType() {
        return this.type;
    }

    public String getKey() {
        return this.key;
    }

    public EventMessage(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public EventMessage(Intent intent) {
        if (intent != null) {
            // A missing type extra yields 0 and a missing key extra leaves key null. A null intent
            // leaves type 0 and key null.
            type = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 143), 0);
            key = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 160));
        }
    }
}
