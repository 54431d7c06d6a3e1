package ru.pelraro.logic.cmd.attachments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Turns the URIs of picked files into attachments of the new mail, with the name and size the
 * provider (or, for a file URI or a path, the file itself) reports. A URI whose provider knows nothing of
 * it is left out.
 */
public class AdaptAttachmentsCommand extends Command<List<String>, List<MailAttacheEntry>> {

    private final ContentResolver resolver;

    public AdaptAttachmentsCommand(ContentResolver resolver, List<String> uris) {
        super(uris);
        this.resolver = resolver;
    }

    @Override
    protected List<MailAttacheEntry> onExecute(ExecutorSelector selector) {
        List<MailAttacheEntry> entries = new ArrayList<>();
        for (String value : getParams()) {
            Uri uri = Uri.parse(value);
            MailAttacheEntry entry = uri.getScheme() == null || "file".equals(uri.getScheme()) ? fromFile(uri) : fromProvider(uri);
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private static MailAttacheEntry fromFile(Uri uri) {
        if (uri.getPath() == null) {
            return null;
        }
        File file = new File(uri.getPath());
        return file.isFile() ? new MailAttacheEntryLocalFile(file.length(), file.getName(), Uri.fromFile(file)) : null;
    }

    private MailAttacheEntry fromProvider(Uri uri) {
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String name = cursor.getString(0);
            long size = cursor.isNull(1) ? 0 : cursor.getLong(1);
            return new MailAttacheEntryLocalFile(size, name != null ? name : uri.getLastPathSegment(), uri);
        } finally {
            cursor.close();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Queries the providers and touches storage.
        return selector.getExecutor("FILE_IO");
    }
}
