/*
 * A persistent string-keyed map stored by Java serialization: the file holds a random key string
 * and then the whole map, the constructor reads both back, and every put rewrites the file in
 * full.
 */
package com.lorretec;

import java.io.*;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class KeyValueStore {
    private final File file;
    /**
     * Null for a new file until the first save; once generated it is written with the map and kept
     * from then on.
     */
    private String key;
    private HashMap<String, Object> map = new HashMap<>();

    KeyValueStore(File file) {
        this.file = file;
        if (file.exists()) {
            // Reads in the same order save writes: key first, then map.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                key = (String) in.readObject();
                map = (HashMap<String, Object>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                // An unreadable file fails construction instead of giving an empty store.
                throw new IllegalStateException(e);
            }
        }
    }

    public String getKey() {
        return key;
    }

    public HashMap<String, Object> getAll() {
        // A shallow copy, so callers cannot change the stored map.
        return new HashMap<>(map);
    }

    public void putString(String name, String value) {
        map.put(name, value);
        save();
    }

    public void putAll(Map<String, Object> values) {
        map.putAll(values);
        save();
    }

    /**
     * The key is 32 random bytes in Base64, which gives a 44-character string.
     */
    private void save() {
        if (key == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            key = Base64.getEncoder().encodeToString(bytes);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(key);
            out.writeObject(map);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
