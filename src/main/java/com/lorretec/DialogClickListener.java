/*
 * Click handler shared by the backup dialog's buttons: action 0 makes a backup and reloads the
 * list, and any other action asks for both storage permissions and hands the answer to a
 * BackupActionListener.
 */
package com.lorretec;

import android.Manifest;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    private final BackupDialog dialog;
    private final int action;

    public DialogClickListener(BackupDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            dialog.createBackup();
            // Reloads the whole list so the new backup shows up.
            dialog.adapter.setData(BackupDialog.listBackups());
        } else {
            PermissionFragment.request(dialog.getOwnerActivity(), new BackupActionListener(dialog),
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
