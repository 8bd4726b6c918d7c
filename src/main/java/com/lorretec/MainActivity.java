/*
 * Start screen with two buttons, one opening an AboutDialog and the other a BackupDialog; each
 * click makes a new dialog owned by this activity.
 */
package com.lorretec;

import android.app.Activity;
import android.os.Bundle;

import com.github.tvbox.osc.R;

public final class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.about).setOnClickListener(v -> new AboutDialog(this).show());
        findViewById(R.id.backup).setOnClickListener(v -> new BackupDialog(this).show());
    }
}
