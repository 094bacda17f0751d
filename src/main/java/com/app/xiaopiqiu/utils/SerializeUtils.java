package com.app.xiaopiqiu.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SerializeUtils {

    /**
     * Java-serializes the object and Base64-encodes the bytes, so it fits in a String preference.
     * Returns null when the object can't be serialized.
     */
    public static String Object2String(Object object) {
        // The object must be Serializable. NotSerializableException is an IOException, so such
        // input returns null.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Base64.DEFAULT wraps lines, so whatever decodes this must accept line breaks.
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }
}
