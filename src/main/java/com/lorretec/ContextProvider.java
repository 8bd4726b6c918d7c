/*
 * Exposes the instance set in App.onCreate; null before then.
 */
package com.lorretec;

import com.github.tvbox.osc.base.App;

public final class ContextProvider {
    public static App getApplication() {
        return App.instance;
    }
}
