/*
 * Robolectric tests that drive the app through MainActivity's buttons and check the about text,
 * the backup list, making, restoring and deleting backups, and the storage permission flow. Each
 * test points BackupDialog.storageRoot at the cache directory and works in its tvhjc_backup
 * folder. Helpers open a dialog by clicking a start-screen button, reach list rows, and read the
 * latest toast or the database bytes. Backup folders are named by timestamp with commas where the
 * list shows colons.
 */
package com.lorretec;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private File backups;

    @Before
    public void setUp() {
        // Set before any dialog opens, so listing and backups touch only this folder.
        BackupDialog.storageRoot = App.instance.getCacheDir().getPath();
        backups = new File(BackupDialog.storageRoot, "tvhjc_backup");
        backups.mkdirs();
    }

    private static Dialog open(int button) {
        Intent intent = App.instance.getPackageManager().getLaunchIntentForPackage(App.instance.getPackageName());
        // The launch intent must resolve to MainActivity, which the restart after a restore also
        // relies on.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(button).performClick();
        // Runs posted main-thread work so the dialog is shown before it is fetched.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static View row(Dialog dialog, int position, int id) {
        RecyclerView list = dialog.findViewById(R.id.list);
        // position is an adapter position, so 0 is the newest backup under the descending sort.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private File folder(String name) {
        File folder = new File(backups, name);
        folder.mkdir();
        return folder;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static byte[] database() throws Exception {
        return Files.readAllBytes(App.instance.getDatabasePath("tvbox.v3.db").toPath());
    }

    @Test
    public void startOpensBothDialogs() {
        assertTrue(open(R.id.about) instanceof AboutDialog);
        assertTrue(open(R.id.backup) instanceof BackupDialog);
    }

    @Test
    public void aboutShowsBoldRedChangelog() {
        Spanned text = (Spanned) ((TextView) open(R.id.about).findViewById(R.id.title1)).getText();
        // Length of the name plus three spaces, the part expected to carry no spans.
        int name = "开心影视   ".length();
        assertEquals("开心影视   5.0.18更新日志:\n1、优化EXO播放体验\n2、接口缓存策略变更\n3、修复历史记录不显示问题\n4、恢复投屏\n\n",
                text.toString());
        assertEquals(0, text.getSpans(0, name, Object.class).length);
        // Every character after the name must be both bold and red, so the styling covers the
        // whole changelog.
        for (int i = name; i < text.length(); i++) {
            assertEquals(Typeface.BOLD, text.getSpans(i, i + 1, StyleSpan.class)[0].getStyle());
            assertEquals(Color.RED, text.getSpans(i, i + 1, ForegroundColorSpan.class)[0].getForegroundColor());
        }
    }

    @Test
    public void listShowsElevenNewestFirst() throws Exception {
        // A plain file that must survive the pruning of old backups.
        File other = new File(backups, "0");
        other.createNewFile();
        // Twelve folders, days 10 to 21; the dialog keeps eleven, so only day 10, the oldest by
        // name, is removed.
        for (int day = 10; day < 22; day++) {
            folder("2026-01-" + day + " 08,09,10");
        }
        BackupDialog dialog = (BackupDialog) open(R.id.backup);
        assertEquals(11, dialog.adapter.getItemCount());
        // The row shows colons where the folder name has commas.
        assertEquals("2026-01-21 08:09:10", ((TextView) row(dialog, 0, R.id.tvName)).getText().toString());
        assertFalse(new File(backups, "2026-01-10 08,09,10").exists());
        assertTrue(other.exists());
    }

    @Test
    public void backupNowSavesDatabaseAndStore() throws Exception {
        // An older backup, so after clicking, row 0 is the one just made.
        folder("2000-01-01 00,00,00");
        AppStorage.keyValueStore.putString("api", "x");
        BackupDialog dialog = (BackupDialog) open(R.id.backup);
        dialog.findViewById(R.id.backupNow).performClick();
        // Turns the row's colon form back into the comma folder name.
        File made = new File(backups, ((String) dialog.adapter.getItem(0)).replace(':', ','));
        // The backup holds a byte copy of the database named sqlite and a hawk2 store with the
        // live values.
        assertArrayEquals(database(), Files.readAllBytes(new File(made, "sqlite").toPath()));
        assertEquals("x", new KeyValueStoreBuilder(made.getPath(), "hawk2").build().getAll().get("api"));
    }

    @Test
    public void backupWithoutDatabaseSaysSo() {
        // With no database file, a backup must only toast and create no folder.
        App.instance.deleteDatabase("tvbox.v3.db");
        open(R.id.backup).findViewById(R.id.backupNow).performClick();
        assertTrue(ShadowToast.showedToast("DB文件不存在!"));
        assertEquals(0, backups.list().length);
    }

    @Test
    public void restoreReplacesDatabaseAndMergesStore() throws Exception {
        // The folder starts empty, so the first restore must fail and leave the live database as
        // it was.
        File folder = folder("2026-01-02 03,04,05");
        byte[] live = database();
        Dialog dialog = open(R.id.backup);
        row(dialog, 0, R.id.tvName).performClick();
        assertEquals("恢复失败", toast());
        assertArrayEquals(live, database());
        KeyValueStore backup = new KeyValueStoreBuilder(folder.getPath(), "hawk2").build();
        // The first put creates the backup store's own key, and a holds a value that must win over
        // the live one.
        backup.putString("a", "old");
        // Live values: a gets overwritten by the backup, while b has no backup counterpart and
        // must be kept, so a restore merges rather than replaces.
        AppStorage.keyValueStore.putString("a", "new");
        AppStorage.keyValueStore.putString("b", "kept");
        Files.write(new File(folder, "sqlite").toPath(), new byte[]{1, 2});
        row(dialog, 0, R.id.tvName).performClick();
        assertArrayEquals(new byte[]{1, 2}, database());
        assertEquals(Map.of("a", "old", "b", "kept"), AppStorage.keyValueStore.getAll());
        // A restore also copies the backup store's key into the crypto.KEY_256 store under
        // cipher_key.
        assertEquals(backup.getKey(), KeyStoreManager.getKeyStore("crypto.KEY_256").getAll().get("cipher_key"));
        assertEquals("恢复成功，重启app中~", toast());
        // No restart yet: it is delayed, and it only shows after idling 500 ms.
        assertNull(shadowOf(App.instance).getNextStartedActivity());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(App.instance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesFolderAndRow() {
        // Three backups plus a folder that is not a backup, which must be neither listed nor
        // deleted.
        folder("2026-01-01 00,00,00");
        folder("2026-01-02 00,00,00");
        folder("2026-01-03 00,00,00");
        folder("subtitles");
        BackupDialog dialog = (BackupDialog) open(R.id.backup);
        // In descending order, row 1 is the 01-02 backup.
        row(dialog, 1, R.id.tvDel).performClick();
        assertEquals(List.of("2026-01-03 00:00:00", "2026-01-01 00:00:00"), dialog.adapter.data);
        assertFalse(new File(backups, "2026-01-02 00,00,00").exists());
        // Two backups remain, plus subtitles.
        assertEquals(3, backups.list().length);
    }

    /**
     * Opens the backup dialog, sets whether a rationale would show, clicks the permission button,
     * and answers Robolectric's request with the same result for both permissions.
     */
    private static ShadowActivity answerPermission(int result, boolean rationale) {
        Dialog dialog = open(R.id.backup);
        ShadowActivity activity = shadowOf(dialog.getOwnerActivity());
        String[] names = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        for (String name : names) {
            // After a denial, false here is what PermissionFragment reads as refused for good.
            shadowOf(App.instance.getPackageManager()).setShouldShowRequestPermissionRationale(name, rationale);
        }
        dialog.findViewById(R.id.storagePermission).performClick();
        // Robolectric records requestPermissions as an activity started for result; its names must
        // be the two storage permissions, in this order.
        Intent request = activity.getNextStartedActivityForResult().intent;
        assertArrayEquals(names, request.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES));
        activity.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
        return activity;
    }

    @Test
    public void permissionAnswersReachTheCallback() {
        answerPermission(PERMISSION_GRANTED, false);
        assertEquals("已获得存储权限", toast());
        // A grant leaves exactly one entry in the backup folder.
        assertEquals(1, backups.list().length);
        // Denied while a rationale would show: only a toast, no settings screen.
        assertNull(answerPermission(PERMISSION_DENIED, true).getNextStartedActivityForResult());
        assertEquals("获取存储权限失败", toast());
        // Denied with no rationale: the app's settings page opens with request code 1025.
        ShadowActivity.IntentForResult settings = answerPermission(PERMISSION_DENIED, false).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(1025, settings.requestCode);
        assertEquals("获取存储权限失败,请在系统设置中开启", toast());
    }
}
