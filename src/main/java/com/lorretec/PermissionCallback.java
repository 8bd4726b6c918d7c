/*
 * Outcome of a PermissionFragment request: the granted or the denied permissions.
 */
package com.lorretec;

import java.util.ArrayList;

public interface PermissionCallback {
    void onPermissionGranted(ArrayList list, boolean isAll);

    void onPermissionDenied(ArrayList list, boolean isAny);
}
