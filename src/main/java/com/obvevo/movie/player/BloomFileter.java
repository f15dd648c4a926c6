package com.obvevo.movie.player;

import app.cheese.base.CheeseLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;

/**
 * A Bloom filter of watched video ids, kept in a file between runs. check() may answer true for an
 * id never added (rarely), never false for one that was.
 */
public class BloomFileter implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TAG = "BloomFileter";
    private static final int HASHES = 5;

    private final int size;
    private final BitSet bits;

    /** @param expected number of ids the filter is sized for (about 10 bits each) */
    public BloomFileter(int expected) {
        size = Math.max(64, expected * 10);
        bits = new BitSet(size);
    }

    public synchronized void add(String id) {
        if (id == null) {
            return;
        }
        for (int i = 0; i < HASHES; i++) {
            bits.set(index(id, i));
        }
    }

    public synchronized boolean check(String id) {
        if (id == null) {
            return false;
        }
        for (int i = 0; i < HASHES; i++) {
            if (!bits.get(index(id, i))) {
                return false;
            }
        }
        return true;
    }

    // double hashing: h1 + i * h2
    private int index(String id, int i) {
        int h1 = id.hashCode();
        int h2 = (h1 >>> 16) | 1;
        for (int k = id.length() - 1; k >= 0; k--) {
            h2 = h2 * 131 + id.charAt(k);
        }
        return Math.floorMod(h1 + i * (h2 | 1), size);
    }

    public synchronized void saveFilterToFile(String path) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(this);
        } catch (Exception e) {
            CheeseLog.error(TAG, "save failed: " + e.getMessage());
        }
    }

    /** The filter saved at path, or null when it cannot be read. */
    public static BloomFileter readFilterFromFile(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return (BloomFileter) in.readObject();
        } catch (Exception e) {
            CheeseLog.error(TAG, "read failed: " + e.getMessage());
            return null;
        }
    }
}
