package com.norvino.library.holocountownapp;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter to show only non-hidden directories in list.
 */
final class DirectoryFilter implements FileFilter {

    @Override
    public final boolean accept(File pathname) {
        String name = pathname.getName();
        // Plain files are rejected, and so are directories whose names start with a dot.
        return (pathname.isDirectory() && !name.startsWith("."));
    }
}
