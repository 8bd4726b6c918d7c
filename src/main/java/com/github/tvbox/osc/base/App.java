/*
 * Sets up process-wide state at startup: publishes the instance for ContextProvider, opens the
 * key-value store and the database, and starts tracking the resumed activity.
 */
package com.github.tvbox.osc.base;

import android.app.Application;

import com.lorretec.AppStorage;
import com.lorretec.DatabaseFiles;
import com.lorretec.KeyStoreManager;
import com.lorretec.TopActivityHolder;

public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must follow the instance assignment, since KeyStoreManager finds the files directory
        // through ContextProvider, which reads instance.
        AppStorage.keyValueStore = KeyStoreManager.getKeyStore("hawk2");
        DatabaseFiles.roomDatabase = openOrCreateDatabase("tvbox.v3.db", MODE_PRIVATE, null);
        registerActivityLifecycleCallbacks(new TopActivityHolder());
    }
}
