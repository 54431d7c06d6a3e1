package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Where the helpers of all logins are kept between runs: the login's helpers by id, per login.
 */
public interface LocalHelpersStorage {

    /** The command that writes the given helpers to the storage; its result is whether they were written. */
    Command<?, Boolean> createUpdateCommand(Map<String, SparseArray<Helper>> helpersByLogin);

    /** The helpers kept, or null when nothing could be loaded. */
    Map<String, SparseArray<Helper>> loadFromDisk();
}
