/*
 * Holds the opened database handle and copies the database file for backups.
 */
package com.lorretec;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

public final class DatabaseFiles {
    public static SQLiteDatabase roomDatabase;

    /**
     * Returns false and copies nothing when the database file is missing; otherwise copies it to
     * target, which Files.copy refuses if target already exists.
     */
    public static boolean isValid(File target) throws IOException {
        File db = ContextProvider.getApplication().getDatabasePath("tvbox.v3.db");
        if (!db.exists()) {
            return false;
        }
        FileUtils.copyFile(db, target);
        return true;
    }
}
