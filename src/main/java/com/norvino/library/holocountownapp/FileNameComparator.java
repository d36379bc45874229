package com.norvino.library.holocountownapp;

import java.io.File;
import java.util.Comparator;

/**
 * Compares filenames, for use in sorting directory listings.
 * <br>
 * Ignores case.
 */
final class FileNameComparator implements Comparator {

    /**
     * Compares two file objects by name alphabetically. Case insensitive.
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        // The raw Comparator takes any Object; anything other than a File throws
        // ClassCastException.
        File directory1 = (File) lhs;
        File directory2 = (File) rhs;

        // Both names are lowercased with the default locale, so names that differ only in case
        // compare equal (0).
        return directory1.getName().toLowerCase().compareTo(directory2.getName()
                .toLowerCase());
    }
}
