/*
 * Handles the backup dialog's storage-permission results and the taps on each backup row. When
 * every requested permission is granted it writes a new backup and reloads the list; a denial
 * sends the user to a permission screen. Tapping a row's name restores that backup: the shown
 * timestamp is turned back into its folder name, the folder's database file replaces the app
 * database, and its key-value data and cipher key are copied into the live stores before the app
 * restarts. Tapping the delete control removes the matching folder and then the row.
 */
package com.lorretec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.github.tvbox.osc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class BackupActionListener implements PermissionCallback, ItemChildClickListener {
    public final BackupDialog dialog;

    @Override
    public final void onPermissionGranted(ArrayList list, boolean isAll) {
        // Nothing happens unless isAll is set, so a partial grant neither backs up nor refreshes
        // the list.
        if (isAll) {
            ToastUtils.showToast("已获得存储权限");
            BackupDialog backupDialog = this.dialog;
            // createBackup runs before listBackups so the new folder appears in the reloaded list.
            backupDialog.createBackup();
            backupDialog.adapter.setData(BackupDialog.listBackups());
        }
    }

    @Override
    public final void onPermissionDenied(ArrayList list, boolean isAny) {
        if (isAny) {
            ToastUtils.showToast("获取存储权限失败,请在系统设置中开启");
            Activity topActivity = TopActivityHolder.getTopActivity();
            Intent intent = PermissionIntents.createIntent(topActivity, list);
            topActivity.startActivityForResult(intent, 1025);
        } else {
            ToastUtils.showToast("获取存储权限失败");
        }
    }

    @Override
    public final void onItemChildClick(FileListAdapter fileListAdapter, View v, int position) {
        int id = v.getId();
        BackupDialog backupDialog = this.dialog;
        if (id == R.id.tvName) {
            String dateStr = (String) fileListAdapter.getItem(position);
            String targetFileStr;
            // Reverses the display format: row text "D H:M:S" becomes folder name "D H,M,S",
            // because the folder names use commas where the list shows colons.
            String[] parsed = dateStr.split(" ");
            StringBuilder sb = new StringBuilder();
            sb.append(parsed[0])
                    .append(" ");
            String[] arr = parsed[1].split(":");
            for (int i = 0; i < arr.length; i++) {
                String part = arr[i];
                if (i == arr.length - 1) {
                    sb.append(part);
                } else {
                    sb.append(part)
                            .append(",");
                }
            }
            targetFileStr = sb.toString();
            try {
                File targetFile = new File(BackupDialog.storageRoot + "/" + "tvhjc_backup" + "/" + targetFileStr);
                if (!targetFile.exists()) {
                    // Falls back to the fixed primary-storage path when the folder is not under
                    // storageRoot; if neither exists, the tap does nothing and shows no toast.
                    targetFile = new File("/storage/emulated/0//" + "tvhjc_backup" + "/" + targetFileStr);
                }

                File sqlite, dbFile;
                if (targetFile.exists()) {
                    sqlite = new File(targetFile, "sqlite");

                    // 判断roomDatabase是否有效
                    if (DatabaseFiles.roomDatabase != null && DatabaseFiles.roomDatabase.isOpen()) {
                        // 关闭数据库
                        DatabaseFiles.roomDatabase.close();
                    }

                    // The open database is closed first so its file can be replaced while nothing
                    // is using it.
                    Context application = ContextProvider.getApplication();
                    dbFile = application.getDatabasePath("tvbox.v3.db");
                    // The live database file is deleted only when the backup holds a sqlite copy;
                    // copyFile then writes it to the app's database path, with the parent
                    // directory created first if it is missing.
                    if (dbFile.exists() && sqlite.exists()) {
                        dbFile.delete();
                    }
                    if (!dbFile.getParentFile().exists()) {
                        dbFile.getParentFile().mkdirs();
                    }
                    FileUtils.copyFile(sqlite, dbFile);
                    // Opens the folder's hawk2 store with the same name and mode 1 that
                    // createBackup used to write it, then stores its key as the cipher key before
                    // copying its entries.
                    KeyValueStoreBuilder fastKVBuilder = new KeyValueStoreBuilder(targetFile.getAbsolutePath(), "hawk2");
                    fastKVBuilder.mode = 1;
                    KeyValueStore fastKV = fastKVBuilder.build();
                    String aesKeyStr = fastKV.getKey();
                    KeyStoreManager.getKeyStore("crypto.KEY_256").putString("cipher_key", aesKeyStr);
                    HashMap<String, Object> fastKVMap = fastKV.getAll();
                    KeyValueStore fkv = AppStorage.keyValueStore;
                    // The app store must be initialized; otherwise this throws into the catch below.
                    if (fkv == null) {
                        CommonUtils.throwUninitializedPropertyAccessException("fastKV");
                    }
                    fkv.putAll(fastKVMap);

                    ToastUtils.showToast("恢复成功，重启app中~");
                    (new Handler(Looper.getMainLooper())).postDelayed(new RestartAppTask(backupDialog, 12), 500L);

                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure during restore lands here, and files already replaced are not put
                // back.
                ToastUtils.showToast("恢复失败");
            }
            return;
        } else if (v.getId() != R.id.tvDel) {
            return;
        }
        boolean success = false;
        try {
            // Only ':' is turned into ',', so the text matches a folder name made by createBackup.
            String name = ((String) fileListAdapter.getItem(position)).replace(':', ',');
            // A null listing throws, which leaves success false.
            File obj = new File(BackupDialog.storageRoot + "/" + "tvhjc_backup" + "/");
            File[] files = obj.listFiles();
            // The loop stops at the first folder whose name is equal, so at most one folder is
            // deleted per tap.
            Arrays.sort(files, new FileSortComparator(0));
            int i = 0;
            while (true) {
                if (i >= files.length) {
                    break;
                }
                File dFile = files[i];
                if (dFile.getName().equals(name)) {
                    FileUtils.deleteFile(dFile);
                    success = true;
                    break;
                }
                i++;
            }
        } catch (Exception e) {
            success = false;
        }
        if (success) {
            // The row is removed only after a folder was actually deleted; when no name matches or
            // an error occurs, the list stays as it is.
            fileListAdapter.data.remove(position);
            fileListAdapter.notifyItemRemoved(position);
            fileListAdapter.notifyItemChanged(position);
        }
    }

    public BackupActionListener(BackupDialog backupDialog) {
        this.dialog = backupDialog;
    }
}
