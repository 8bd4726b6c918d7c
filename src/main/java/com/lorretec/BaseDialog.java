/*
 * A Dialog that records the activity it was built with as its owner, so getOwnerActivity returns
 * it.
 */
package com.lorretec;

import android.app.Activity;
import android.app.Dialog;

public class BaseDialog extends Dialog {
    public BaseDialog(Activity context) {
        super(context);
        setOwnerActivity(context);
    }
}
