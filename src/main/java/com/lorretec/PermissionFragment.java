/*
 * Asks for runtime permissions through a fragment with no view added to the activity, then removes
 * that fragment and reports to the callback: either all were granted, or the denied ones are
 * listed along with whether any was refused for good.
 */
package com.lorretec;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;

public final class PermissionFragment extends Fragment {
    private PermissionCallback callback;

    public static void request(Activity activity, PermissionCallback callback, String... permissions) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment at once, and it must be attached before
        // requestPermissions is called.
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        boolean isAny = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // A denial that needs no rationale is read as "don't ask again", which sets isAny.
                isAny |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        // Removed before the callback runs, so the fragment does not linger.
        getFragmentManager().beginTransaction().remove(this).commitNow();
        if (denied.isEmpty()) {
            // Lists every requested permission, and isAll is always true here.
            callback.onPermissionGranted(new ArrayList<>(Arrays.asList(permissions)), true);
        } else {
            callback.onPermissionDenied(denied, isAny);
        }
    }
}
