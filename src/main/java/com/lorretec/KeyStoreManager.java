/*
 * Opens the KeyValueStore file of that name in the app's files directory.
 */
package com.lorretec;

public final class KeyStoreManager {
    public static KeyValueStore getKeyStore(String name) {
        return new KeyValueStoreBuilder(ContextProvider.getApplication().getFilesDir().getPath(), name).build();
    }
}
