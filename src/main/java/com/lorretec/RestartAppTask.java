/*
 * Restarts the app: closes the dialog, starts the launch activity in a new task, then kills the
 * current process.
 */
package com.lorretec;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

public final class RestartAppTask implements Runnable {
    private final BackupDialog dialog;

    public RestartAppTask(BackupDialog dialog, int type) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        Context context = ContextProvider.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is needed when starting from the application context; CLEAR_TASK drops the
        // activities already on the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Kills the process only after the launch is requested.
        Process.killProcess(Process.myPid());
    }
}
