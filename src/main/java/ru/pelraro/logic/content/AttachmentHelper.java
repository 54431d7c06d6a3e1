/*
 * Static helpers for attachment files. They map an attachment to a path under its message
 * directory, delete attachment and cache directories, copy streams, build count-and-size labels
 * and classify attachments by extension. Paths come from getMessageAttachPath, which goes through
 * getAttachPath to DirectoryRepository's message directory and then resolveAttachFile. That method
 * reuses an existing hash-named file or places the file under a hash-named subdirectory with a
 * cleaned-up name.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logLevel = Level.D, logTag = "AttachmentHelper")
public class AttachmentHelper {

    private static final Log LOG = Log.getLog(AttachmentHelper.class);

    /**
     * Nothing is deleted when the repository returns no directory for the folder. The same holds
     * for deleteAttachmentDirectory, which targets the attachment directory rather than the cache
     * directory.
     */
    public static void deleteAttachmentCache(Context context, String folder) {
        DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        File attachmentCacheDirectory = directoryRepository.getAttachmentCacheDirectory(folder);
        if (attachmentCacheDirectory != null) {
            FileUtils.deleteRecursively(attachmentCacheDirectory);
        }
    }

    public static void deleteAttachmentDirectory(Context context, @NonNull String folder) {
        DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        final File attachmentCacheDirectory = directoryRepository.getAttachmentDirectory(folder);
        if (attachmentCacheDirectory != null) {
            FileUtils.deleteRecursively(attachmentCacheDirectory);
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 at the end of the stream. Both the caller's
     * streams are closed through their buffered wrappers before return.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            input = new BufferedInputStream(in);
            output = new BufferedOutputStream(out);

            byte[] buffer = new byte[4096];
            int readSize;
            while ((readSize = input.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, readSize);
            }
            output.flush();
        } finally {
            // Each close has its own try, so a failed input close still lets the output close.
            // Close failures are logged, not thrown.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                LOG.e("Can't close stream", e);
            }

            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                LOG.e("Can't close stream", e);
            }
        }
    }

    /**
     * Turns the attachment name into a single-level file name. A null name becomes hashCode plus
     * postfix. A name of up to 255 UTF-8 bytes is returned as it is, without the postfix. A longer
     * name is cut to 255 minus the postfix's byte length and then the postfix is appended.
     */
    private static String buildFileName(AttachInformation attachInfo, String postfix) {
        String attachInfoName = attachInfo.getFullName();
        String fileName;
        if (attachInfoName == null) {
            LOG.w("Attach name is null");
            return attachInfo.hashCode() + postfix;

        } else {
            // Backslashes and slashes become ':' so a name cannot add a path level through a separator.
            String stubForSeparatorSymbol = attachInfoName.replaceAll("[\\\\/]", ":");
            byte[] fileNameBytes = stubForSeparatorSymbol.getBytes(StandardCharsets.UTF_8);
            // file names are limited to 255 bytes
            if (fileNameBytes.length > 255) {
                LOG.w("Filename is too long, will be cut");

                // Example: a 300-byte name with a 4-byte postfix keeps its first 251 bytes and
                // then gains the postfix, for 255 bytes in total.
                int postfixByteLength = postfix.getBytes(StandardCharsets.UTF_8).length;
                int maxNameByteLength = 255 - postfixByteLength;
                byte[] truncatedBytes = new byte[maxNameByteLength];
                System.arraycopy(fileNameBytes, 0, truncatedBytes, 0, truncatedBytes.length);
                String truncatedName = new String(truncatedBytes, StandardCharsets.UTF_8);
                fileName = truncatedName + postfix;
            } else {
                fileName = stubForSeparatorSymbol;
            }
            return fileName;
        }
    }

    @NonNull
    public static String getAttachPath(Context context, String account, String messageId, String folder, AttachInformation info) {
        final DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        final File messageDirectory = directoryRepository.getMessageDirectory(account, folder, messageId);
        final File attachFile = resolveAttachFile(context, messageDirectory, info);
        return attachFile.getPath();
    }

    @NonNull
    public static String getMessageAttachPath(Context context, @NonNull MailMessageContent messageContent, @NonNull AttachInformation attachInfo) {
        // Passes the content's getFrom() value as the folder argument.
        return getAttachPath(context, messageContent.getAccount(), messageContent.getId(), messageContent.getFrom(), attachInfo);
    }

    @NonNull
    private static File resolveAttachFile(Context context, @NonNull File messageDirectory, AttachInformation attachInfo) {
        String fileUri = String.valueOf(attachInfo.hashCode());
        String extension = getFileExtension(context, attachInfo);
        String cachedFileName = fileUri + extension;
        File cachedFile = new File(messageDirectory, cachedFileName);
        // A directory with the cached name is excluded, so the subdirectory form is used instead.
        if (cachedFile.exists() && !cachedFile.isDirectory()) {
            // a file named by hash and extension already exists, reuse it
            return cachedFile;
        } else {
            File attachedDirectory = new File(messageDirectory, fileUri);
            String fileName = buildFileName(attachInfo, extension);
            return new File(attachedDirectory, fileName);
        }
    }

    @Nullable
    public static File findAttachFile(Context context, String account, String messageId, String folder, AttachInformation info) {
        final DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        final File messageAttachDir = directoryRepository.findMessageDirectory(account, folder, messageId);
        if (messageAttachDir != null) {
            return resolveAttachFile(context, messageAttachDir, info);
        }
        return null;
    }

    @Nullable
    public static File getAttachFile(Context context, AttachFileInfo fileInfo) {
        return DirectoryRepository.from(context).resolveFile(new File(fileInfo.getPath()));
    }

    /**
     * The count comes from attachesCount, not from the collection's size. The size part is an
     * empty string when the collection is empty. For example, 3 gives "3 " followed by the plural
     * form chosen for 3, plus the formatted total size.
     */
    public static String buildAttachmentsLabel(Context context, int attachesCount, Collection<? extends AttachInformation> attaches) {
        String quantityString = context.getResources().getQuantityString(R.plurals.attaches, attachesCount, attachesCount);
        String count = attachesCount + " " + quantityString;
        String size = attaches.isEmpty() ? "" : formatTotalSize(context, attaches);
        return context.getString(R.string.attachments_label, count, size);
    }

    /**
     * Adds the sizes into a long, so totals above the int range still add up.
     */
    private static long totalFileSize(Collection<? extends AttachInformation> attaches) {
        long size = 0;
        for (AttachInformation info : attaches) {
            size += info.getFileSizeInBytes();
        }
        return size;
    }

    /**
     * Takes the extension from the full name first and falls back to the URI. If neither yields
     * one, it uses "". The result is lower-cased, so a name ending in PDF and one ending in pdf
     * give the same extension.
     */
    public static String getFileExtension(Context context, AttachInformation info) {
        String fileName = FileUtils.getExtension(info.getFullName());
        if (fileName == null) {
            // Reports whenever the name yields no extension, before the URI is tried.
            reportMissingName(context, info);
            fileName = FileUtils.getExtension(info.getUri());
            if (fileName == null) {
                fileName = "";
            }
        }
        return fileName.toLowerCase();
    }

    /**
     * Records an assertion failure that carries the attachment's class, URI, content type and
     * upload type, for diagnosing attachments that have no usable name.
     */
    private static void reportMissingName(Context context, AttachInformation info) {
        final String className = info.getClass().getName();
        final String attachUri = info.getUri();
        final String contentType = info.getContentType();
        final UploadType uploadType = info.getUploadType();
        Assertions.createFor(context, "AsserterCursorValues")
                .fail("Got null name for displayName", Descriptions.combine(Descriptions.text(className),
                Descriptions.text("URI - " + attachUri),
                Descriptions.text("Content type - " + contentType),
                Descriptions.text("UploadType - " + uploadType)));
    }

    private static String formatTotalSize(Context context, Collection<? extends AttachInformation> attaches) {
        String sizeValue = Attach.getFormattedSize(totalFileSize(attaches), context);
        return sizeValue;
    }

    /**
     * Inserts the index before the last dot. For example, "photo.jpg" with 2 gives "photo(2).jpg",
     * "a.tar.gz" with 3 gives "a.tar(3).gz", and "README" with 1 gives "README(1)".
     */
    public static String appendIndexToName(String fullName, int index) {
        int lastIndexDot = fullName.lastIndexOf(".");
        if (lastIndexDot != -1) {
            String firstPart = fullName.substring(0, lastIndexDot);
            String surfix = fullName.substring(lastIndexDot, fullName.length());
            return firstPart + "(" + index + ")" + surfix;
        } else return fullName + "(" + index + ")";
    }

    public static boolean isLink(AttachInformation attachInformation) {
        return attachInformation instanceof AttachLink;
    }

    /**
     * False when there is no message directory or when the resolved path does not exist.
     */
    public static boolean attachFileExists(Context context, String account, String messageId, String folder, AttachInformation info) {
        File file = findAttachFile(context, account, messageId, folder, info);
        return file != null && file.exists();
    }

    public static boolean isCloud(AttachInformation info) {
        return info instanceof AttachCloud;
    }

    public static boolean isCloudStock(AttachInformation info) {
        return info instanceof AttachCloudStock;
    }

    private static boolean isCorelFile(String fileExt) {
        String fileType = MimetypeFactory.getMimeType(fileExt);
        return fileType != null && fileType.contains("corel");
    }

    /**
     * Previewable means the extension maps to an image type whose MIME type mentions neither corel
     * nor photoshop.
     */
    public static boolean isPreviewable(Context context, AttachInformation info) {
        String fileExt = getFileExtension(context, info);
        boolean isPhotoshopFile = isPhotoshopFile(fileExt);
        return !isCorelFile(fileExt) && !isPhotoshopFile && MimetypeFactory.isImage(fileExt);
    }

    private static boolean isPhotoshopFile(String fileExt) {
        String fileType = MimetypeFactory.getMimeType(fileExt);
        return fileType != null && fileType.contains("photoshop");
    }

    public static boolean isDefaultType(Context context, AttachInformation attaches) {
        return MimetypeFactory.isOther(getFileExtension(context, attaches), context);
    }

    public static boolean isUnderDirectory(@NonNull File directory, File file) {
        // Prefix match on absolute paths up to a separator, so "/a/bc" does not count as under
        // "/a/b".
        String filePath = file.getAbsolutePath();
        String dirPath = directory.getAbsolutePath();
        String dirPrefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        // The directory itself also counts as being under itself.
        return filePath.equals(dirPath) || filePath.startsWith(dirPrefix);
    }

    /**
     * Equality and hashCode use only the path, so entries with the same path but different sizes
     * are treated as equal in sets and maps.
     */
    public static class AttachFileInfo {
        private final String path;
        private final long size;

        public AttachFileInfo(String path, long size) {
            this.path = path;
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AttachFileInfo that = (AttachFileInfo) o;

            return path.equals(that.path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }
}
