/*
 * Builds a KeyValueStore for the file name inside path; build does not read mode.
 */
package com.lorretec;

import java.io.File;

public final class KeyValueStoreBuilder {
    public int mode;
    private final File file;

    public KeyValueStoreBuilder(String path, String name) {
        this.file = new File(path, name);
    }

    public KeyValueStore build() {
        return new KeyValueStore(file);
    }
}
