/*
 * A FileListAdapter fixed to the backup row layout; type is ignored.
 */
package com.lorretec;

import com.github.tvbox.osc.R;

public final class BackupListAdapter extends FileListAdapter {
    public BackupListAdapter(int type) {
        super(R.layout.item_backup);
    }
}
