/*
 * Callback for clicks on a row's child views, given the adapter, clicked view and row position.
 */
package com.lorretec;

import android.view.View;

public interface ItemChildClickListener {
    void onItemChildClick(FileListAdapter adapter, View v, int position);
}
