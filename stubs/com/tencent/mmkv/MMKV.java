// Replacement for MMKV (the real one needs Android native libraries that can't load on the JVM): a key-value store kept as JSON in a file under the app's files folder.
package com.tencent.mmkv;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MMKV {

    private static File rootDir;
    private static MMKV defaultStore;

    private final File file;
    private final JSONObject values;

    private MMKV(File file) {
        this.file = file;
        JSONObject loaded = new JSONObject();
        if (file.exists()) {
            try {
                loaded = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        this.values = loaded;
    }

    /** Sets the store up under the app's files folder and returns that folder. */
    public static synchronized String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        defaultStore = null;
        return rootDir.getAbsolutePath();
    }

    /** The default store. */
    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("MMKV is not initialized");
        }
        if (defaultStore == null) {
            defaultStore = new MMKV(new File(rootDir, "mmkv.default"));
        }
        return defaultStore;
    }

    public synchronized long count() {
        return values.length();
    }

    public synchronized boolean contains(String key) {
        return values.has(key);
    }

    public synchronized int getInt(String key, int defaultValue) {
        return values.optInt(key, defaultValue);
    }

    public synchronized long getLong(String key, long defaultValue) {
        return values.optLong(key, defaultValue);
    }

    public synchronized String getString(String key, String defaultValue) {
        return values.has(key) ? values.optString(key, defaultValue) : defaultValue;
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        return values.optBoolean(key, defaultValue);
    }

    public boolean putInt(String key, int value) {
        return put(key, value);
    }

    public boolean putLong(String key, long value) {
        return put(key, value);
    }

    public boolean putString(String key, String value) {
        return put(key, value);
    }

    public boolean putBoolean(String key, boolean value) {
        return put(key, value);
    }

    private synchronized boolean put(String key, Object value) {
        try {
            values.put(key, value);
            // Every put rewrites the whole JSON file, whereas MMKV appends to a memory-mapped
            // file. If the write fails, put returns false, but the value has already been changed
            // in memory.
            Files.write(file.toPath(), values.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
