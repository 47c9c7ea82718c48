/*
 * Byte cache with one file per key and an in-memory key index. put writes the bytes to a file
 * named from the key and records the key. contains and get consult the index, while fileExists and
 * read go straight to disk. The index starts empty for each instance and is filled only by put and
 * indexExisting. Each public method is synchronized on the instance, so calls on one cache run one
 * at a time.
 */
package com.torvizo.http;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

import org.apache.http.util.ByteArrayBuffer;

public class DiskCache {

    private final File dir;

    /**
     * Keys currently counted as cached; clear empties this set but leaves the files in place.
     */
    private HashSet keys = new HashSet();

    public DiskCache(File directory) {
        this.dir = directory;
    }

    private boolean ensureDir() {
        // A null dir counts as usable; new File(null, name) then treats the name as a relative
        // path.
        if ((dir == null) || dir.exists() || dir.mkdirs()) {
            return true;
        }
        return false;
    }

    /**
     * The name is the hashCode of each half of the key, joined as decimal text. For example, key
     * "abcd" gives "ab".hashCode() = 3105 and "cd".hashCode() = 3169, so the file is "31053169".
     */
    private static String hashFileName(String key) {
        int half = key.length() / 2;
        return String.valueOf(key.substring(0, half).hashCode())
                + String.valueOf(key.substring(half).hashCode());
    }

    public synchronized void clear() {
        keys.clear();
    }

    public synchronized void put(String key, byte[] data) {

        // An empty key or an unusable directory makes the call return without writing.
        if (!ensureDir() || TextUtils.isEmpty(key)) {
            return;
        }

        // The key is indexed before the write; a write that fails drops it again.
        keys.add(key);

        File file = new File(dir, hashFileName(key));

        FileOutputStream out;

        try {
            // FileOutputStream truncates an existing file, so a put for the same key replaces the
            // old bytes.
            out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                com.loopj.android.http.AsyncHttpClient.silentCloseOutputStream(out);
            }

        } catch (OutOfMemoryError oom) {
            System.gc();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            keys.remove(key);
            e.printStackTrace();
        }
    }

    public synchronized boolean contains(String key) {
        return keys.contains(key);
    }

    public synchronized boolean fileExists(String key) {

        if (ensureDir()) {
            File file = new File(dir, hashFileName(key));
            return file.exists();
        }

        return false;
    }

    public synchronized byte[] get(String key) {

        if (keys.contains(key))
            return read(key);
        else
            return null;
    }

    public synchronized byte[] read(String key) {

        if (ensureDir()) {
            File file = new File(dir, hashFileName(key));
            if (file.exists()) {
                long fileLen = file.length();
                // A file of 1 MiB or more is not read and gives null, and its key stays indexed.
                if (fileLen < (1024 * 1024)) {
                    try {
                        // The file length sizes the buffer up front; below 1 MiB the length fits
                        // in an int.
                        ByteArrayBuffer buffer = new ByteArrayBuffer(
                                (int) fileLen);
                        FileInputStream in = new FileInputStream(file);
                        try {
                            byte[] buf = new byte[4096];
                            int len;
                            while (((len = in.read(buf)) != -1)
                                    && !Thread.currentThread().isInterrupted()) {
                                buffer.append(buf, 0, len);
                            }

                        } finally {
                            com.loopj.android.http.AsyncHttpClient.silentCloseInputStream(in);
                        }
                        // A read cut short by an interrupt is no hit.
                        return Thread.currentThread().isInterrupted() ? null : buffer.toByteArray();

                    } catch (OutOfMemoryError oom) {
                        System.gc();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            } else {

                HttpLog.warn(
                        "wtf? no cache file found, but cache index exists: %s", key);

                // A missing file drops the key, so later contains calls report a miss.
                keys.remove(key);
            }
        }

        return null;
    }

    // Adds the key to the index when its cache file already exists on disk
    public synchronized void indexExisting(String key) {
        // Unlike put, this writes nothing; an empty key or a key already in the index returns
        // early.
        if (TextUtils.isEmpty(key) || keys.contains(key) || !ensureDir()) {
            return;
        }
        File file = new File(dir, hashFileName(key));
        if (file.exists()) {
            keys.add(key);
        }
    }

}
