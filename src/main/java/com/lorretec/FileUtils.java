/*
 * File helpers: delete a whole tree, copy one file.
 */
package com.lorretec;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtils {
    /**
     * Deletes children depth-first, because a non-empty directory cannot be deleted; listFiles
     * gives null for plain files, and failed deletes are ignored.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Throws if to already exists.
     */
    public static void copyFile(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath());
    }
}
