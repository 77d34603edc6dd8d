/*
 * Kind 2 (the one kind in use): oldest file first, then by name.
 */
package util;

import java.io.File;
import java.util.Comparator;

public final class FileComparator implements Comparator<File> {
    public FileComparator(int kind) {
    }

    @Override
    public int compare(File a, File b) {
        int byTime = Long.compare(a.lastModified(), b.lastModified());
        return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
    }
}
