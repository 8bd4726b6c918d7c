/*
 * Builds an intent for this app's page in system settings, where permissions can be switched on;
 * permissions is ignored.
 */
package com.lorretec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;

public final class PermissionIntents {
    public static Intent createIntent(Activity activity, ArrayList permissions) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
    }
}
