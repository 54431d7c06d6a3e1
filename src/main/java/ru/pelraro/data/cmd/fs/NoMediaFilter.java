package ru.pelraro.data.cmd.fs;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Passes every entry but the ".nomedia" marker, so a directory that holds only its marker lists as
 * empty.
 */
public class NoMediaFilter implements FilenameFilter {

    private static final String NO_MEDIA = ".nomedia";

    @Override
    public boolean accept(File dir, String name) {
        return !NO_MEDIA.equals(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NoMediaFilter;
    }

    @Override
    public int hashCode() {
        return NoMediaFilter.class.hashCode();
    }
}
