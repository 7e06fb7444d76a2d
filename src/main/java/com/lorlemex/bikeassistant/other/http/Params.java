/*
 * A string-to-string map used as request parameters or headers. Every put path ends in put(String,
 * String), which drops null values. putObject copies an object's public fields through the same
 * path.
 */
package com.lorlemex.bikeassistant.other.http;

import android.support.v4.util.ArrayMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 请求参数（也用作请求头）。Null values are left out, so they are neither signed nor posted.
 */
public class Params extends ArrayMap<String, String> {

    public Params() {
    }

    /**
     * Resolves to put(String, Object), so a number is stored as its text.
     */
    public Params(String key, Object value) {
        put(key, value);
    }

    @Override
    public String put(String key, String value) {
        // A null value leaves any existing entry for the key unchanged, so a key cannot be cleared
        // by putting null.
        if (value == null) {
            return null;
        }
        return super.put(key, value);
    }

    /**
     * Numbers and booleans are sent as their decimal text.
     */
    public String put(String key, Object value) {
        // Example: put("page", 3) stores "3".
        return put(key, value == null ? null : String.valueOf(value));
    }

    /**
     * Puts every public field of a plain type (text, number, boolean) under its own name.
     */
    public void putObject(Object object) {
        // getFields returns only public fields, including inherited ones.
        for (Field field : object.getClass().getFields()) {
            Class<?> type = field.getType();
            // Static fields are skipped. Boxed Boolean fields also fail this test and are skipped,
            // while primitive boolean and char fields pass.
            if (Modifier.isStatic(field.getModifiers())
                    || !(type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type))) {
                continue;
            }
            try {
                // A null String or Number field is dropped by put rather than sent.
                put(field.getName(), field.get(object));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
