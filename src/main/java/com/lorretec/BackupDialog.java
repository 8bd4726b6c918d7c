/*
 * Lists, creates and prunes backup folders in a tvhjc_backup directory. Each backup is a folder
 * named by its creation time that holds a sqlite file, checked by DatabaseFiles.isValid, and a
 * hawk2 key-value store filled from the app's store. listBackups reads the folder names in
 * comparator order, keeps at most eleven, deletes the rest and turns the kept names into display
 * text. The constructor fills the adapter with that list and wires the row listener and two
 * buttons.
 */
package com.lorretec;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.github.tvbox.osc.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public final class BackupDialog extends BaseDialog {
    /**
     * Shared and mutable: listBackups and createBackup switch it to the fixed primary-storage path
     * when the directory is missing or cannot be made, and BackupActionListener builds its paths
     * from it.
     */
    public static String storageRoot = CommonUtils.isExternalStorageAvailable() ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
    public final BackupListAdapter adapter;

    public static ArrayList listBackups() {
        ArrayList lst = new ArrayList<>();
        try {
            // 判断目录是否存在
            File obj = new File(storageRoot + "/" + "tvhjc_backup" + "/");
            if (!obj.exists()) {
                storageRoot = "/storage/emulated/0/";
            }
            obj = new File(storageRoot + "/" + "tvhjc_backup" + "/");
            File[] files = obj.listFiles();
            Arrays.sort(files, new FileSortComparator(1));
            if (obj.exists()) {
                for (File file: files) {
                    // Only directories count, and one named subtitles is skipped.
                    if (file.isDirectory() && !"subtitles".equals(file.getName())) {
                        // The size check runs before add, so names are added while the size is 0
                        // through 10, giving eleven, and every later directory in this order is
                        // deleted.
                        if (lst.size() > 10) {
                            // 超出数量的备份删除
                            FileUtils.deleteFile(file);
                        } else {
                            lst.add(file.getName());
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            // Errors are only printed; names gathered before the error are still formatted and
            // returned.
            tr.printStackTrace();
        }
        ArrayList formatList = new ArrayList<String>();
        Iterator it = lst.iterator();
        while (it.hasNext()) {
            StringBuilder formated = new StringBuilder();
            String dateStr = (String) it.next();
            // A name "D H,M,S" is shown as "D H:M:S"; a name with no space becomes an empty
            // display string.
            String[] parsed = dateStr.split(" ");
            if (parsed.length > 1) {
                formated.append(parsed[0])
                        .append(" ");
                String[] arr = parsed[1].split(",");
                for (int i = 0; i < arr.length; i++) {
                    String part = arr[i];
                    if (i == arr.length -1) {
                        formated.append(part);
                    } else {
                        formated.append(part)
                                .append(":");
                    }
                }
            }
            formatList.add(formated.toString());
        }
        return formatList;
    }

    public final void createBackup() {
        try {
            File obj = new File(storageRoot + "/" + "tvhjc_backup" + "/");
            if (!obj.exists()) {
                obj.mkdirs();
            }
            if (!obj.exists()) {
                storageRoot = "/storage/emulated/0/";
                obj = new File(storageRoot + "/" + "tvhjc_backup" + "/");
            }

            // 创建新目录
            Date date = new Date();
            // Hour, minute and second are separated by commas here; listBackups shows them with
            // colons and BackupActionListener turns them back.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH,mm,ss");
            String dateStr = sdf.format(date);
            File targetFileObj = new File(obj, dateStr);
            targetFileObj.mkdirs();

            // 备份DB
            File targetDB = new File(targetFileObj, "sqlite");
            // When isValid returns false, a toast is shown, the new folder is deleted and no
            // key-value store is written.
            boolean isValidDB = DatabaseFiles.isValid(targetDB);
            if (!isValidDB) {
                Toast.makeText(getContext(), "DB文件不存在!", Toast.LENGTH_SHORT).show();
                targetFileObj.delete();
                return;
            }

            KeyValueStoreBuilder fastKVBuilder = new KeyValueStoreBuilder(targetFileObj.getAbsolutePath(), "hawk2");
            fastKVBuilder.mode = 1;
            KeyValueStore fastKV = fastKVBuilder.build();

            // 保存键值对
            KeyValueStore fkv = AppStorage.keyValueStore;
            // A null app store throws into the catch below, which shows the failure toast and
            // leaves the created folder in place.
            if (fkv == null) {
                CommonUtils.throwUninitializedPropertyAccessException("fastKV");
            }
            HashMap<String, Object> map = fkv.getAll();
            fastKV.putAll(map);
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "备份失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public BackupDialog(final Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_backup);
        TvRecyclerView recy = findViewById(R.id.list);
        this.adapter = new BackupListAdapter(0);
        recy.setAdapter(adapter);
        ArrayList lst = listBackups();
        adapter.setData(lst);
        // The listener is given this dialog so it can call createBackup and reload this adapter
        // after a permission grant.
        adapter.setOnItemChildClickListener(new BackupActionListener(this));

        View backupNow = findViewById(R.id.backupNow);
        backupNow.setOnClickListener(new DialogClickListener(this, 0));

        // 获取权限
        View btn = findViewById(R.id.storagePermission);
        btn.setOnClickListener(new DialogClickListener(this, 1));
    }

}
