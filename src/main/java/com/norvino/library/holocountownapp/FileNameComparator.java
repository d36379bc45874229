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
    public final int compare(Object directoryParam, Object directoryParam2) {
        // The raw Comparator takes any Object; anything other than a File throws
        // ClassCastException.
        File directory1 = (File) directoryParam;
        File directory2 = (File) directoryParam2;

        // Both names are lowercased with the default locale, so names that differ only in case
        // compare equal (0).
        return directory1.getName().toLowerCase().compareTo(directory2.getName()
                .toLowerCase());
    }
}
