/*
 * Stand-in for com.studio.jframework.cache.ACache of the studio "jframework" library (after the
 * well-known ASimpleCache), which no registry serves.
 */
package com.studio.jframework.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * A key/value cache of strings on disk, in the app's cache directory. A value may carry a time to
 * live; once it has passed, the value reads as absent and its file is deleted.
 */
public class ACache {

    public static final int TIME_HOUR = 60 * 60;
    public static final int TIME_DAY = TIME_HOUR * 24;

    private static final String DIR_NAME = "ACache";
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    /**
     * The cache in the "ACache" folder of the context's cache directory.
     */
    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        synchronized (sInstances) {
            String path = dir.getAbsolutePath();
            ACache cache = sInstances.get(path);
            if (cache == null) {
                cache = new ACache(dir);
                sInstances.put(path, cache);
            }
            return cache;
        }
    }

    /**
     * Stores the value with no time limit.
     */
    public void put(String key, String value) {
        write(key, value, -1L);
    }

    /**
     * Stores the value for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    /**
     * The stored value, or null when there is none or it has expired.
     */
    public synchronized String getAsString(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        boolean expired = false;
        try {
            in = new DataInputStream(new FileInputStream(file));
            String storedKey = in.readUTF();
            long expiresAt = in.readLong();
            if (!storedKey.equals(key)) {
                return null;
            }
            if (expiresAt >= 0 && System.currentTimeMillis() > expiresAt) {
                expired = true;
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (expired) {
                file.delete();
            }
        }
    }

    /**
     * Deletes the value; returns whether there was one.
     */
    public synchronized boolean remove(String key) {
        return fileFor(key).delete();
    }

    private synchronized void write(String key, String value, long expiresAt) {
        if (value == null) {
            remove(key);
            return;
        }
        if (!mDir.exists() && !mDir.mkdirs()) {
            return;
        }
        File file = fileFor(key);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            out.writeUTF(key);
            out.writeLong(expiresAt);
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private File fileFor(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : hash) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(mDir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            return new File(mDir, String.valueOf(key.hashCode()));
        }
    }
}
