/*
 * One shared MMKV store for the app, written and read through two helpers that switch on the
 * value's runtime type.
 */
package com.renrilin.applock.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Stores and reads values by key through MMKV; the value's type (String, boolean, int, long,
 * float) picks the MMKV call, and decode returns the default's type.
 */
public class MMKVUtils {
    /**
     * Null until initMMKV runs, so encode and decode need that call first.
     */
    public static MMKV mmkv;

    public static void initMMKV(Context context) {
        MMKV.initialize(context);
        mmkv = MMKV.defaultMMKV();
    }

    /**
     * Values of any other type, and null, fall through every branch and are not stored.
     */
    public static void encode(String key, Object value) {
        if (value instanceof String) {
            mmkv.encode(key, (String) value);
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        } else if (value instanceof Integer) {
            mmkv.encode(key, (Integer) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (Long) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (Float) value);
        }
    }

    public static Object decode(String key, Object defaultValue) {
        // The default's runtime type picks the read: decode(key, false) calls decodeBool and
        // returns a Boolean.
        if (defaultValue instanceof String) {
            return mmkv.decodeString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return mmkv.decodeBool(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return mmkv.decodeInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return mmkv.decodeLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return mmkv.decodeFloat(key, (Float) defaultValue);
        }
        // A null default, or one of another type, is returned as is without reading the store.
        return defaultValue;
    }
}
