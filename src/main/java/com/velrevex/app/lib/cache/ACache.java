/*
 * Stores each Serializable value as a Java-serialized file, named after key.hashCode(), under
 * cacheDir/ACache, with one shared instance per directory path. Writes, reads, removes and clears
 * are synchronized on the instance, so calls through the same ACache don't interleave. A failed
 * write deletes the file so that a half-written value can't be read back. Reading a missing or
 * unreadable file returns null.
 */
package com.velrevex.app.lib.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache of Serializable values, one file per key in the app's cache directory.
 */
public class ACache {
    private static final Map<String, ACache> instances = new HashMap<String, ACache>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The map is keyed by absolute path, so any Context whose cache directory resolves to the
        // same path gets the same instance, and so the same lock.
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        put(key, (Serializable) value);
    }

    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes whatever was partly written, so a later getAsObject finds no file instead of
            // a truncated stream.
            remove(key);
        }
    }

    /**
     * Returns null when nothing readable is stored under key.
     */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Returns the object as written; the caller casts it back to its own type, for example
            // a String stored through put(String, String).
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Deletes only the files directly in the directory; a delete that fails is
                // ignored.
                f.delete();
            }
        }
    }

    private File file(String key) {
        // Creates the directory again in case it was deleted after construction, so that opening
        // the output stream doesn't fail.
        dir.mkdirs();
        // The file name is the key's hash in decimal, which can be negative: the key "a" has
        // hashCode 97 and is stored in the file "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
