/*
 * Orders files by name, descending, so date-named folders list newest first; type is ignored.
 */
package com.lorretec;

import java.io.File;
import java.util.Comparator;

public final class FileSortComparator implements Comparator<File> {
    public FileSortComparator(int type) {
    }

    @Override
    public int compare(File a, File b) {
        return b.getName().compareTo(a.getName());
    }
}
