package ru.pelraro.data.cmd.fs;

import java.io.File;

/**
 * Deletes the logs written so far: everything in the log directory, which stays for the next
 * logs.
 */
public class CleanLogCommand extends CleanFolderCmd {

    public CleanLogCommand(File logDirectory) {
        super(logDirectory);
    }
}
