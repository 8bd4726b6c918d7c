/*
 * Shows a short toast from the application context, so no activity is needed.
 */
package com.lorretec;

import android.widget.Toast;

public final class ToastUtils {
    public static void showToast(String text) {
        Toast.makeText(ContextProvider.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
