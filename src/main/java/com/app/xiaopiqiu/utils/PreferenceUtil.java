/*
 * Wraps one app-private SharedPreferences file, named by FILE_NAME, with static typed getters and
 * setters, and adds a pair of methods that store a LoginUser as Base64 text of its Java
 * serialization in a file the caller names. Every method on FILE_NAME uses the context taken once
 * from BaseApplication.appContext; while it is null, setters do nothing and getters return the
 * default, false or null. Setters write through the nested SharedPreferencesCompat, which calls
 * the editor's apply by reflection and falls back to commit. getUser undoes saveUser's steps in
 * reverse: Base64 decode, then deserialize.
 */
package com.app.xiaopiqiu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.protocol.LoginUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public class PreferenceUtil {

    private static final String FILE_NAME = "xiaopiqiu";
    /**
     * Read once when the class is first loaded; because the field is final, a null here stays null
     * for the whole process and every FILE_NAME method keeps acting as a no-op or returning its
     * default.
     */
    private static final Context context = BaseApplication.appContext;

    /**
     * put map of String sets (serialized)
     */
    public static void setPrefList(String key, Map<String,Set<String>> value) {
        // check
        if(context==null){
            return;
        }

        // The map goes in as whatever String SerializeUtils.Object2String returns, so the entry is
        // an ordinary string value in the same file as all other keys.
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // set
        editor.putString(key, SerializeUtils.Object2String(value));
        // save
        SharedPreferencesCompat.apply(editor);
    }



    /**
     * Returns the stored text exactly as written, not a map; callers must turn it back into a map
     * themselves, and get defaultValue when there is no context or no such key.
     */
    public static String getPrefList(String key, String defaultValue){
        if(context!=null){
            SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // SharedPreferences.getString throws ClassCastException if this key was last written
            // with a non-string setter, so list keys must not be reused for other types.
            return settings.getString(key, defaultValue);

        }else{
            return defaultValue;
        }

    }



    /**
     * put String value
     */
    public static void setPrefString(String key ,String value) {
        // check
        if(context==null){
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // set
        editor.putString(key, value);
        // save
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * get String value
     */
    public static String getPrefString(String key, String defaultValue) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // A missing key gives defaultValue, but a key holding a boolean, int, float or long
            // throws ClassCastException instead of falling back.
            return settings.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * put Boolean value
     */
    public static void setPrefBoolean(String key, boolean value) {
        // check
        if(context==null){
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // set
        editor.putBoolean(key, value);
        // save
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * get Boolean value
     */
    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        if(context!=null){
            SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // Only a value written by setPrefBoolean is returned; a string "true" under the same
            // key does not convert and throws.
            return settings.getBoolean(key, defaultValue);
        }else{
            return defaultValue;
        }

    }

    /**
     * put int value
     */
    public static void setPrefInt(String key, int value) {
        // check
        if(context==null)
            return ;
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // set
        editor.putInt(key, value);
        // save
        SharedPreferencesCompat.apply(editor);
    }
    /**
     * get int value
     */
    public static int getPrefInt(String key, int defaultValue) {
        if(context!=null){
            SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // Types are not widened: a key written with setPrefLong read here throws
            // ClassCastException rather than returning defaultValue.
            return settings.getInt(key, defaultValue);
        }else{
            return defaultValue;
        }
    }

    /**
     * put float value
     */
    public static void setPrefFloat(String key, float value) {
        // check
        if(context==null){
            return ;
        }
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // set
        editor.putFloat(key, value);
        // save
        SharedPreferencesCompat.apply(editor);
    }
    /**
     * get float value
     */
    public static float getPrefFloat(String key, float defaultValue) {
        if(context!=null){
            SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // A key written with setPrefInt is not read as a float; the stored type must match.
            return settings.getFloat(key, defaultValue);
        }else{
            return defaultValue;
        }
    }

    /**
     * put long value
     */
    public static void setPrefLong(String key, long value) {
        // check
        if(context==null){
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // set
        editor.putLong(key, value);
        // save
        SharedPreferencesCompat.apply(editor);
    }
    /**
     * get long value
     */
    public static long getPrefLong(String key, long defaultValue) {
        if(context!=null){
            SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // Same type rule as the other getters: only values written by setPrefLong are
            // returned.
            return settings.getLong(key, defaultValue);
        }else{
            return defaultValue;
        }

    }


    /**
     * remove value
     */
    public static void remove(String key) {
        // check
        if(context==null){
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // remove
        editor.remove(key);
        // save
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * remove all values
     */
    public static void clear() {
        // check
        if(context==null){
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // remove all
        editor.clear();
        // save
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * contain the key
     */
    public static boolean contains(String key) {
        if(context!=null){
            SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // check
            return settings.contains(key);
        }else{
            // With no context this returns false, which callers cannot tell apart from a key that
            // is simply absent.
            return false;
        }
    }

    /**
     * return all data in the SharedPreferences
     */
    public static Map<String, ?> getAll() {
        if(context!=null){
            SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return settings.getAll();
        }
        // Callers must null-check, since a missing context gives null rather than an empty map.
        return null;
    }

    public static SharedPreferences getPreference() {
        if(context!=null){
            SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return settings;
        }
        // Editors taken from this instance can be saved with apply below to get the same
        // apply-or-commit behaviour as the setters.
        return null;
    }

    public static void apply(SharedPreferences.Editor editor){
        SharedPreferencesCompat.apply(editor);
    }



    /**
     * 保存用户账号信息
     */
    public static void saveUser(Context context, String fileName, String key,
                                LoginUser obj) throws Exception {
        // obj already has type LoginUser, so this mainly catches a null argument: instanceof is
        // false for null, and the call throws.
        if (!(obj instanceof Serializable)) {
            throw new Exception("User must implements Serializable");
        }
        // The file comes from the caller and may differ from FILE_NAME, so clear() and remove() do
        // not touch what is stored here.
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            // Serializes into an in-memory buffer, so nothing reaches preferences until the whole
            // object has been written.
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Base64.DEFAULT output can contain line breaks; getUser decodes with the same flag,
            // which accepts them.
            String yongHuStr = new String(Base64.encode(baos.toByteArray(),
                    Base64.DEFAULT));
            edit.putString(key, yongHuStr);
            // Unlike the FILE_NAME setters, this write is synchronous and blocks until the file is
            // saved.
            edit.commit();

        } catch (IOException e) {
            // An IOException while serializing is printed and not rethrown, so the caller sees
            // success while the previous value under key stays in place.
            e.printStackTrace();
        }
    }

    public static LoginUser getUser(Context context, String fileName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // With no stored value, "" decodes to zero bytes, the ObjectInputStream constructor then
        // fails with an IOException, and the method returns null.
        String yonghussj = preferences.getString(key, "");
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(
                yonghussj.getBytes(), Base64.DEFAULT));
        ObjectInputStream ois;
        LoginUser userinfo = null;
        try {
            ois = new ObjectInputStream(bais);
            userinfo = (LoginUser) ois.readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }
        // null covers a missing key, a truncated stream and a class that can no longer be loaded;
        // callers must treat null as "no saved user".
        return userinfo;
    }

    /**
     * Compatibility utils
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once per process when SharedPreferencesCompat is first used, not on every
         * write.
         */
        private static final Method sApplyMethod = findApplyMethod();

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                // getMethod finds only public methods, so a null result means the editor type has
                // no public apply().
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // ignore
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply queues the disk write and returns at once; the return skips the
                    // synchronous commit below.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                // ignore
            } catch (IllegalAccessException e) {
                // ignore
            } catch (InvocationTargetException e) {
                // ignore
            }
            // Reached when apply is missing or the reflective call threw, so every setter still
            // saves, though synchronously on the calling thread.
            editor.commit();
        }
    }
}
