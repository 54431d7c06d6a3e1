package ru.pelraro.data.migration;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;

import ru.pelraro.logic.content.ExternalStorageUnavailableException;
import ru.pelraro.util.DirectoryRepository;

/**
 * Where the attachment migrations find the files that were saved for a letter: under the
 * account's attachments, in a folder per sender and then per letter.
 */
final class AttachPrefetchMigrationUtils {

    private AttachPrefetchMigrationUtils() {
    }

    /**
     * Null when the letter is unknown (no account, sender or id) or nothing was saved for it.
     */
    @Nullable
    static File getAttachDirectory(Context context, String account, String from, String messageId)
            throws ExternalStorageUnavailableException {
        DirectoryRepository repository = DirectoryRepository.from(context);
        if (!repository.isAttachesDirAvailable()) {
            throw new ExternalStorageUnavailableException("Attachments directory is not available");
        }
        if (account == null || from == null || messageId == null) {
            return null;
        }
        File directory = new File(new File(repository.getAttachesDir(account), from), messageId);
        return directory.isDirectory() ? directory : null;
    }
}
