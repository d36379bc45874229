/*
 * File filter that accepts only regular files whose names do not start with a dot.
 */
package com.norvino.library.holocountownapp;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter to accept only non-hidden files.
 */
final class VisibleFileFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        // Directories fail isFile, and dot-prefixed names such as ".nomedia" are rejected as
        // hidden.
        return (file.isFile() && !name.startsWith("."));
    }
}
