/*
 * Maps the annotated fields of a subclass onto one SharedPreferences file through reflection. The
 * constructor picks the file from the PrefFile value and the filename argument. The first readAll
 * collects every PrefField field of the subclass chain into mKeyValues, keeps each field's current
 * value as its default, and loads the stored values into the fields. apply and commit then copy
 * field values back through an editor, either for all keys or for one group; strings in
 * GROUP_ENCRYPT are AES-encrypted on write and decrypted on read. Reads and writes share mLock,
 * and nothing is written until readAll has run once, because mKeyValues stays null until then.
 */
package com.vivo.httpdns.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.util.AesCipher;

public abstract class AnnotatedPreferences {

    /**
     * Group whose String fields are encrypted before storing and decrypted after loading; fields
     * of any other type in this group are stored as they are.
     */
    public static final int GROUP_ENCRYPT = 1;
    private static final String TAG = null;
    /**
     * Passed to update to write every key whatever its group; GROUP_PRIORITY is the group a
     * PrefField gets when it names none.
     */
    private static final int GROUP_ALL = -1;
    private static final int GROUP_PRIORITY = 0;

    /**
     * Type codes returned by getClassType and kept per field, so read and write pick the matching
     * SharedPreferences getter and putter.
     */
    private static final int TYPE_Un_know = 0;
    private static final int TYPE_String = 1;
    private static final int TYPE_boolean = 2;
    private static final int TYPE_short = 3;
    private static final int TYPE_int = 4;
    private static final int TYPE_long = 5;
    private static final int TYPE_float = 6;
    private static final int TYPE_StringSet = 7;

    /**
     * Guards mKeyValues and each read or write pass, so apply, commit and readAll never interleave
     * on one instance.
     */
    private final Object mLock = new Object();
    public Context mContext;
    private SharedPreferences mPreference;
    private String mFileName;
    /**
     * Key-to-field map, null until the first readAll; while it is null, update returns null, apply
     * writes nothing and commit returns false.
     */
    private Map<String, FieldEntry> mKeyValues;
    /**
     * Set at the end of the first full load; once it is true, every later readAll returns at once
     * without touching the fields.
     */
    private boolean mFetchDefaultValue;

    public AnnotatedPreferences() {
    }

    public AnnotatedPreferences(Context context, String filename) {
        this.mContext = context;
        this.mFetchDefaultValue = false;
        String entryName = getEntryName();

        // File name rules: when both the PrefFile value and filename are given, the name is value,
        // a separator, then filename; when only one is given, that one is used; when neither is
        // given, the name stays empty and the check below throws.
        if (!TextUtils.isEmpty(filename)) {
            if (!TextUtils.isEmpty(entryName)) {
                mFileName = entryName + StringDecoder2.decode(new byte[]{}, 205) + filename;
            } else {
                mFileName = filename;
            }
        } else {
            mFileName = entryName;
        }

        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalAccessError(StringDecoder2.decode(new byte[]{}, 163));
        }
        // MODE_PRIVATE limits the file to this app's user id.
        mPreference = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    public void apply() {
        apply(GROUP_ALL);
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    public AnnotatedPreferences readAll() {
        return readAll(true);
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    /**
     * Reads the field from this instance through reflection; any failure is swallowed and yields
     * null.
     */
    private Object get(Field entry) {
        Object value = null;
        try {
            entry.setAccessible(true);
            value = entry.get(this);
        } catch (Throwable ignored) {
        }
        return value;
    }

    /**
     * Walks from the runtime class up to, but not including, AnnotatedPreferences and returns the
     * nearest PrefFile value, so a subclass annotation wins over a parent's; with none found it
     * returns an empty string.
     */
    private String getEntryName() {
        Class<?> clazz = getClass();

        do {
            if (clazz.isAnnotationPresent(PrefFile.class)) {
                PrefFile entry = clazz.getAnnotation(PrefFile.class);
                if (entry != null) {
                    return entry.value();
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz != AnnotatedPreferences.class);
        return "";
    }

    /**
     * Only exact declared types are accepted: a field declared as Integer, HashSet or double gets
     * an IllegalArgumentException, which surfaces from the first readAll.
     */
    private int getClassType(Class<?> entry) {
        int type;
        if (entry == String.class) {
            type = TYPE_String;
        } else if (entry == boolean.class) {
            type = TYPE_boolean;
        } else if (entry == short.class) {
            type = TYPE_short;
        } else if (entry == int.class) {
            type = TYPE_int;
        } else if (entry == long.class) {
            type = TYPE_long;
        } else if (entry == float.class) {
            type = TYPE_float;
        } else if (entry == Set.class) {
            type = TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 131) + entry.getName());
        }
        return type;
    }


    /**
     * Scans the declared fields of each class from the subclass upward. A field with an empty key
     * is skipped. A key already taken by another field, in the same class or a subclass, throws,
     * so each key maps to exactly one field.
     */
    private Map<String, FieldEntry> initKeyParams() {
        Class<?> clazz = getClass();
        Map<String, FieldEntry> keyValues = new HashMap<>();

        while (clazz != null && clazz != AnnotatedPreferences.class) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field entry : fields) {
                if (entry.isAnnotationPresent(PrefField.class)) {
                    PrefField annotation = entry.getAnnotation(PrefField.class);
                    String key = annotation.value();
                    int group = annotation.group();
                    if (!TextUtils.isEmpty(key)) {
                        if (keyValues.containsKey(key)) {
                            throw new IllegalArgumentException(EncryptedStringDecoder.decryptBase64(new byte[]{}, 25) + key + EncryptedStringDecoder.decryptBase64(new byte[]{}, 210));
                        }
                        int type = getClassType(entry.getType());
                        // The default is left null here; the first readAll pass fills it from the
                        // field.
                        keyValues.put(key, new FieldEntry(group, entry, type, null));
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return keyValues;
    }

    /**
     * Entries come out in HashMap order, which is not stable between runs; simple mode leaves out
     * the keys and the file name.
     */
    private String toStringInner(boolean simple) {
        StringBuilder builder = new StringBuilder(EncryptedStringDecoder.decryptBase64(new byte[]{}, 242));
        if (mKeyValues != null) {
            for (Map.Entry<String, FieldEntry> entryEntry : mKeyValues.entrySet()) {
                String key = entryEntry.getKey();
                FieldEntry entry = entryEntry.getValue();
                builder.append(FieldEntry.getField(entry).getName());
                if (!simple) {
                    builder.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 59));
                    builder.append(key);
                }
                builder.append(StringDecoder2.decode(new byte[]{}, 39));
                Object item = get(FieldEntry.getField(entry));
                if (!(item instanceof Set)) {
                    builder.append(item);
                } else {
                    builder.append(item.toString());
                }
                builder.append(StringDecoder2.decode(new byte[]{}, 251));
            }
        }
        builder.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 250));
        if (!simple) {
            builder.append(StringDecoder2.decode(new byte[]{}, 164));
            builder.append(mFileName);
            builder.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 160));
        }
        return builder.toString();
    }

    /**
     * Fills an editor with current field values for the chosen group but does not submit it;
     * apply(int) or commit(int) decides how it is saved.
     */
    private SharedPreferences.Editor update(int group) {
        if (mKeyValues != null) {
            SharedPreferences.Editor update = mPreference.edit();
            for (Map.Entry<String, FieldEntry> entryEntry : mKeyValues.entrySet()) {
                String key = entryEntry.getKey();
                FieldEntry entry = entryEntry.getValue();
                // With a specific group such as GROUP_ENCRYPT, fields of group 0 stay out of the
                // editor and keep whatever is already stored.
                if (group != GROUP_ALL) {
                    if (FieldEntry.getGroup(entry) != group) {
                        continue;
                    }
                }
                Object value = get(FieldEntry.getField(entry));

                // Strings in the encrypt group are stored encrypted; empty ones are skipped
                if (value != null && FieldEntry.getGroup(entry) == GROUP_ENCRYPT && FieldEntry.getType(entry) == TYPE_String) {
                    // Since nothing is written for an empty string, a value stored earlier for
                    // that key stays in the file.
                    if (TextUtils.isEmpty((String) value)) {
                        continue;
                    }

                    try {
                        String encrypted = AesCipher.encrypt((String) value, EncryptedStringDecoder.decryptBase64(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 121));
                        write(update, key, FieldEntry.getType(entry), encrypted);
                        continue;
                    } catch (Exception e) {
                        if (DnsLogger.selfDebug) {
                            DnsLogger.error(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 227) + FieldEntry.getField(entry).getName(), e);
                        }
                        continue;
                    }
                }

                write(update, key, FieldEntry.getType(entry), value);
            }

            return update;
        }
        return null;
    }

    /**
     * Casts follow the type code. short and int both go through putInt, so a short field is stored
     * as an int, and read narrows it back.
     */
    private void write(SharedPreferences.Editor preferences, String key, int type, Object value) {
        switch (type) {
            case TYPE_String:
                preferences.putString(key, (String) value);
                break;
            case TYPE_boolean:
                preferences.putBoolean(key, (Boolean) value);
                break;
            case TYPE_short:
            case TYPE_int:
                preferences.putInt(key, ((Number) value).intValue());
                break;
            case TYPE_long:
                preferences.putLong(key, (long) value);
                break;
            case TYPE_float:
                preferences.putFloat(key, (float) value);
                break;
            case TYPE_StringSet:
                preferences.putStringSet(key, (Set<String>) value);
                break;
        }
    }

    /**
     * update and apply run under mLock; apply updates the in-memory preferences at once, writes to
     * disk in the background and reports no result.
     */
    public void apply(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor edit = update(group);
            if (edit != null) {
                edit.apply();
            }
        }
    }

    /**
     * Returns the result of commit, or false when readAll has not yet built the key map.
     */
    public boolean commit(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor edit = update(group);
            if (edit != null) {
                return edit.commit();
            }
        }
        return false;
    }

    /**
     * Builds the key map lazily, then for each key reads the stored value, with the captured
     * default as fallback, and writes the result into the field.
     */
    public AnnotatedPreferences readAll(boolean resetDefaultValue) {
        synchronized (mLock) {
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }
            if (!mFetchDefaultValue) {
                for (Map.Entry<String, FieldEntry> entryEntry : mKeyValues.entrySet()) {
                    String key = entryEntry.getKey();
                    FieldEntry entry = entryEntry.getValue();
                    // Take the field's current value as the default (always on the first read, which has none yet)
                    if (resetDefaultValue || FieldEntry.getValue(entry) == null) {
                        FieldEntry.setValue(entry, get(FieldEntry.getField(entry)));
                    }
                    Object value = read(key, FieldEntry.getType(entry), FieldEntry.getValue(entry));

                    // value != default compares references. An absent key hands back the default
                    // object itself, so a plain default is never decrypted, while a stored
                    // ciphertext is a different object and is decrypted.
                    if (value != null && value != FieldEntry.getValue(entry) && FieldEntry.getGroup(entry) == GROUP_ENCRYPT && FieldEntry.getType(entry) == TYPE_String) {
                        try {
                            String decrypt = AesCipher.decrypt((String) value, StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 136));
                            set(FieldEntry.getField(entry), decrypt);
                            continue;
                        } catch (Exception e) {
                            if (DnsLogger.selfDebug) {
                                DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 217), EncryptedStringDecoder.decryptBase64(new byte[]{}, 33) + FieldEntry.getField(entry).getName(), e);
                            }
                            // A failed decrypt leaves the field at its current value instead of
                            // setting the ciphertext.
                            continue;
                        }
                    }
                    set(FieldEntry.getField(entry), value);
                }
                mFetchDefaultValue = true;
            }
        }
        return this;
    }

    /**
     * Returns the stored value for the given type code, falling back to defaultValue, which has to
     * be the boxed form of that type for the cast to succeed.
     */
    private Object read(String key, int type, Object defaultValue) {
        Object value = null;
        switch (type) {
            case TYPE_String:
                value = mPreference.getString(key, (String) defaultValue);
                break;
            case TYPE_boolean:
                value = mPreference.getBoolean(key, (Boolean) defaultValue);
                break;
            case TYPE_short:
                // The int read back is narrowed, so a stored 70000 comes back as (short) 4464.
                value = (short) mPreference.getInt(key, (short) defaultValue);
                break;
            case TYPE_int:
                // getInt throws ClassCastException when the key holds a long; the fallback then
                // yields a Long, not an Integer.
                try {
                    value = mPreference.getInt(key, (int) defaultValue);
                } catch (ClassCastException e) {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 78) + key + StringDecoder2.decode(new byte[]{}, 128) + type, e);
                    }
                    // The value was stored as a long; read it as one
                    long defValue = 0;
                    if (defaultValue instanceof Integer) {
                        defValue = ((Integer) defaultValue).longValue();
                    } else if (defaultValue instanceof Long) {
                        defValue = (long) defaultValue;
                    }
                    value = mPreference.getLong(key, defValue);

                }
                break;
            case TYPE_long:
                try {
                    // Mirror of the int case: a key holding an int is read with getInt and yields
                    // an Integer.
                    value = mPreference.getLong(key, (long) defaultValue);
                } catch (ClassCastException e) {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.info(StringDecoder2.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 16) + key + StringDecoder2.decode(new byte[]{}, 201) + type, e);
                    }
                    // The value was stored as an int; read it as one
                    int defValue = 0;
                    if (defaultValue instanceof Long) {
                        defValue = ((Long) defaultValue).intValue();
                    } else if (defaultValue instanceof Integer) {
                        defValue = (int) defaultValue;
                    }

                    value = mPreference.getInt(key, defValue);
                }
                break;
            case TYPE_float:
                value = mPreference.getFloat(key, (float) defaultValue);
                break;
            case TYPE_StringSet:
                // a copy: the set the preferences hand out is their own, and a change to it is no change to save
                Set<String> stored = mPreference.getStringSet(key, (Set<String>) defaultValue);
                value = stored == null ? null : new HashSet<>(stored);
                break;
        }
        return value;
    }

    /**
     * Writes the value into this instance's field; failures such as a type mismatch are swallowed
     * and leave the field as it was.
     */
    private void set(Field entry, Object value) {
        try {
            entry.setAccessible(true);
            entry.set(this, value);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Per-key metadata: the PrefField group, the reflected field, the type code from getClassType,
     * and the default captured on the first readAll.
     */
    public static class FieldEntry {
        private final int group;
        private final Field field;
        private final int type;
        /**
         * Only mutable member; holds the field's value from before the load, which read uses as
         * its fallback.
         */
        private Object value;

        public static Object getValue(FieldEntry fieldEntry) {
            return fieldEntry.value;
        }

        private FieldEntry(int group, Field entry, int type, Object value) {
            this.group = group;
            this.field = entry;
            this.type = type;
            this.value = value;
        }

        public static Object setValue(FieldEntry fieldEntry, Object value) {
            fieldEntry.value = value;
            return value;
        }

        public static Field getField(FieldEntry fieldEntry) {
            return fieldEntry.field;
        }

        public static int getType(FieldEntry fieldEntry) {
            return fieldEntry.type;
        }

        public static int getGroup(FieldEntry fieldEntry) {
            return fieldEntry.group;
        }
    }

    /**
     * Names the preferences file for a class; RUNTIME retention lets getEntryName find it through
     * reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface PrefFile {
        String value() default "";
    }

    /**
     * Marks a field to be stored under value() as its key; fields whose key is empty are ignored
     * by initKeyParams.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface PrefField {
        int group() default GROUP_PRIORITY;

        String value() default "";
    }
}
