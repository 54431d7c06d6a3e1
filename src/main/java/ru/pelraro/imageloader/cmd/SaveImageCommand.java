/*
 * Saves a bitmap as a lossless PNG and reports the resulting Uri inside a CommandStatus. onExecute
 * picks one of three routes. When scoped storage is active and the target is a content Uri, the
 * Downloads collection Uri leads to an insert, write and publish sequence in MediaStore, and any
 * other content Uri is written directly. Otherwise the Uri's path is treated as a directory, and a
 * file is created there, given a "(n)" suffix if the name is taken. Every content operation goes
 * through the ContentResolver given at construction, and the work runs on the executor registered
 * as "FILE_IO".
 */
package ru.pelraro.imageloader.cmd;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.Objects;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.IOUtils;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.UriUtils;

@LogConfig(logTag = "SaveImageCommand")
public class SaveImageCommand extends Command<SaveImageCommand.Params, CommandStatus<Uri>> {
    private static final Log log = Log.getLog(SaveImageCommand.class);
    /**
     * Performs every Uri stream open, insert, update and delete that this command does.
     */
    private final ContentResolver contentResolver;

    public SaveImageCommand(ContentResolver contentResolver, Params params) {
        super(params);
        this.contentResolver = contentResolver;
    }

    /**
     * Both outcomes carry the caller's own Uri, so a caller must check the status type rather than
     * the Uri to tell success from failure.
     */
    private CommandStatus<Uri> writeToParamsUri() {
        Params params = getParams();
        if (writeBitmapToUri(params.uri)) {
            return new CommandStatus.OK<>(params.uri);
        } else {
            return new CommandStatus.ERROR<>(params.uri);
        }
    }

    // Clears the pending flag so the entry becomes visible to other apps
    private boolean markNotPending(Uri uri) {
        final ContentValues values = new ContentValues();
        values.put("is_pending", 0);
        // A zero count leaves the entry pending, and saveViaMediaStore then reports ERROR.
        return contentResolver.update(uri, values, null, null) > 0;
    }

    /**
     * True means the stream opened and compress returned without throwing. Only
     * FileNotFoundException is caught, so any other exception propagates, after the finally block
     * has closed the stream.
     */
    private boolean writeBitmapToUri(Uri uri) {
        OutputStream output = null;
        boolean result = false;
        try {
            output = contentResolver.openOutputStream(uri);
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            getParams().bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            result = true;
        } catch (FileNotFoundException e) {
            log.e("Error when tried to write image to Uri", e);
        } finally {
            IOUtils.closeQuietly(output);
        }
        return result;
    }

    /**
     * Column names are written as literal MediaStore keys. is_pending is set to 1 so the row stays
     * hidden until markNotPending clears it. _size is the bitmap's in-memory allocation size, not
     * the length of the PNG that is written later.
     */
    private ContentValues buildContentValues() {
        Params params = getParams();
        final ContentValues values = new ContentValues();
        values.put("title", params.name);
        values.put("_display_name", params.name);
        values.put("mime_type", "image/png");
        values.put("is_pending", 1);
        values.put("_size", params.bitmap.getAllocationByteCount());
        return values;
    }

    /**
     * With an empty extension the format has only two specifiers, so the extension argument that
     * resolveUniqueFile still passes is ignored.
     */
    private String buildNameFormat(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return "%s(%d)";
        }
        return "%s(%d)%s";
    }

    // Adds a "(n)" suffix to the name when a file with the same name already exists
    private File resolveUniqueFile(String parentDirPath, String name) {
        // The suffix number is the count of siblings whose names start with "base(", whatever
        // their extension, plus one. For example, if "a.png", "a(1).png" and "a(2).png" exist, two
        // entries match and the number is 3. If listFiles returns null, the number stays 0.
        File file = new File(parentDirPath, name);
        if (file.exists()) {
            String nameWithoutExt = FileUtils.getBaseName(file.getName());
            String startedWith = nameWithoutExt + "(";
            File parent = file.getParentFile();
            File[] files = parent.listFiles(new Filter(startedWith));
            int fileNumber = 0;
            if (files != null) {
                fileNumber = files.length + 1;
            }
            String extension = FileUtils.getExtension(name);
            String nameFormat = buildNameFormat(extension);
            file = new File(parent, String.format(nameFormat, nameWithoutExt, fileNumber, extension));
        }
        return file;
    }

    private Uri fileToUri(@NonNull File file) {
        if (SdkUtils.useRawPathUris()) {
            return Uri.parse(file.getPath());
        }
        return Uri.fromFile(file);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private Uri insertMediaStoreEntry() {
        final ContentValues values = buildContentValues();
        // insert returns null when the provider refuses the row, and saveViaMediaStore turns that
        // into ERROR.
        return contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * params.uri.getPath() is used as the parent directory and params.name as the wanted file
     * name. The ERROR on this route carries no Uri, unlike the other two routes.
     */
    private CommandStatus<Uri> saveToFile() {
        Params params = getParams();
        FileOutputStream output = null;
        try {
            File file = resolveUniqueFile(params.uri.getPath(), params.name);
            output = new FileOutputStream(file);
            params.bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            Uri uri = fileToUri(file);
            return new CommandStatus.OK<>(uri);
        } catch (FileNotFoundException e) {
            log.e("Exception when was saving file to path", e);
            return new CommandStatus.ERROR<>();
        } finally {
            // output is still null if the FileOutputStream constructor threw, which is why it is
            // checked before closing.
            if (output != null) {
                IOUtils.closeQuietly(output);
            }
        }
    }

    /**
     * Runs in this order: insert a pending row, write the bitmap into it, then clear the pending
     * flag. A failed write deletes the row so no empty pending entry is left behind. A failed flag
     * update keeps the row and returns ERROR with its Uri.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private CommandStatus<Uri> saveViaMediaStore() {
        Uri storeUri = insertMediaStoreEntry();
        if (storeUri == null) {
            return new CommandStatus.ERROR<>(getParams().uri);
        }
        boolean result = writeBitmapToUri(storeUri);
        if (!result) {
            contentResolver.delete(storeUri, null, null);
            return new CommandStatus.ERROR<>(storeUri);
        }
        result = markNotPending(storeUri);
        if (result) {
            return new CommandStatus.OK<>(storeUri);
        } else {
            return new CommandStatus.ERROR<>(storeUri);
        }
    }

    @Override
    protected CommandStatus<Uri> onExecute(ExecutorSelector selector) {
        Uri uri = getParams().uri;
        // Only content Uris under scoped storage go through the resolver. File and path Uris, and
        // every Uri when scoped storage is absent, fall through to saveToFile.
        if (SdkUtils.hasScopedStorage() && UriUtils.isContentUri(uri)) {
            if (MediaStore.Downloads.EXTERNAL_CONTENT_URI.equals(uri)) {
                return saveViaMediaStore();
            } else {
                return writeToParamsUri();
            }
        }
        return saveToFile();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    /**
     * Immutable inputs for the command. equals and hashCode cover the same three fields, and null
     * fields are allowed in both.
     */
    public static class Params {
        private final Bitmap bitmap;
        private final Uri uri;
        private final String name;

        public Params(Bitmap bitmap, Uri uri, String name) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.name = name;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Params params = (Params) obj;
            if (!Objects.equals(bitmap, params.bitmap)) {
                return false;
            }
            if (!Objects.equals(name, params.name)) {
                return false;
            }
            return Objects.equals(uri, params.uri);
        }

        @Override
        public int hashCode() {
            // Each null field contributes 0, and the fields are combined with the usual 31
            // multiplier in a fixed order, so equal Params always get equal hashes.
            int result = bitmap != null ? bitmap.hashCode() : 0;
            result = 31 * result + (uri != null ? uri.hashCode() : 0);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            return result;
        }
    }

    /**
     * Matches names by a case-sensitive prefix only and ignores the directory argument.
     */
    private static class Filter implements FilenameFilter {
        private final String prefix;

        public Filter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.startsWith(prefix);
        }
    }
}
