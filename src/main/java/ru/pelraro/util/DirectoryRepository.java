package ru.pelraro.util;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.utils.Locator;

/**
 * Where the app keeps its files. Attachments and images of each account live under the app's
 * directory on the external storage (the internal one when no external storage is mounted);
 * configuration, logs and radar events stay in the internal files directory; temporary files in
 * the cache. Saved files go to the public Downloads directory.
 */
public class DirectoryRepository {

    private static final String ATTACHES = "attaches";
    private static final String IMAGES = "images";
    private static final String DEFAULT_IMAGES = "default";

    private final Context context;

    public DirectoryRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DirectoryRepository from(Context context) {
        return Locator.from(context).locate(DirectoryRepository.class);
    }

    public static DirectoryRepository getInstance(Context context) {
        return from(context);
    }

    public boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null;
    }

    /**
     * The root of the accounts' files: external when mounted, internal otherwise.
     */
    @NonNull
    private File getStorageRoot() {
        File external = isStorageAvailable() ? context.getExternalFilesDir(null) : null;
        return external != null ? external : context.getFilesDir();
    }

    @NonNull
    private File getAttachesRoot() {
        return new File(getStorageRoot(), ATTACHES);
    }

    public boolean isAttachesDirAvailable() {
        File root = getAttachesRoot();
        return (root.isDirectory() || root.mkdirs()) && root.canWrite();
    }

    /**
     * The attachments of one account.
     */
    @NonNull
    public File getAttachesDir(String login) {
        return new File(getAttachesRoot(), login);
    }

    public File getAttachDir(String login) {
        return getAttachesDir(login);
    }

    /**
     * The attachments of one message: account, then folder, then message id.
     */
    @NonNull
    public File getAttachesDir(String login, String folder, String messageId) {
        return new File(new File(getAttachesDir(login), folder), messageId);
    }

    @NonNull
    public File getMessageDirectory(String login, String folder, String messageId) {
        return getAttachesDir(login, folder, messageId);
    }

    /**
     * The message's attachment directory, or null when nothing of it was saved yet.
     */
    @Nullable
    public File findMessageDirectory(String login, String folder, String messageId) {
        File directory = getMessageDirectory(login, folder, messageId);
        return directory.isDirectory() ? directory : null;
    }

    /**
     * Copies of attachments picked from other apps for a message being sent.
     */
    @NonNull
    public File getRemoteAttachDir(String login) {
        return new File(getAttachesDir(login), "remote");
    }

    /**
     * The attachments kept under a folder name of the attachments root.
     */
    @NonNull
    public File getAttachmentDirectory(String folder) {
        return new File(getAttachesRoot(), folder);
    }

    /**
     * The cached attachments of a folder name, in the cache directory.
     */
    @NonNull
    public File getAttachmentCacheDirectory(String folder) {
        return new File(new File(context.getCacheDir(), ATTACHES), folder);
    }

    @NonNull
    public File getAccountImagesDir(String login) {
        return new File(new File(getStorageRoot(), IMAGES), login);
    }

    @NonNull
    public File getDefaultImagesDir() {
        return getAccountImagesDir(DEFAULT_IMAGES);
    }

    /**
     * Full-size images opened from a letter of the account.
     */
    @NonNull
    public File getImageCacheDir(String login) {
        return new File(getAccountImagesDir(login), "cache");
    }

    /**
     * Everything the app keeps of its accounts; removed when the last account is gone. When the
     * accounts' files live in the internal files directory, only their attachments are returned.
     */
    @NonNull
    public File getUserFilesDirectory() {
        File root = getStorageRoot();
        return root.equals(context.getFilesDir()) ? getAttachesRoot() : root;
    }

    @NonNull
    public File getTemporaryFilesDir() {
        return new File(context.getCacheDir(), "temp");
    }

    @NonNull
    public String getConfigurationPath(String fileName) {
        return new File(new File(context.getFilesDir(), "configuration"), fileName).getPath();
    }

    @NonNull
    public File getLogsDirectory() {
        return new File(context.getFilesDir(), "logs");
    }

    public File getLogDirectory() {
        return getLogsDirectory();
    }

    @NonNull
    public File getRadarDirectory() {
        return new File(context.getFilesDir(), "radar");
    }

    /**
     * The public Downloads directory, where the user's saved files go.
     */
    @NonNull
    public File getDownloadAttachDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public File getDownloadDirectory() {
        return getDownloadAttachDir();
    }

    public File getDownloadsDir() {
        return getDownloadAttachDir();
    }

    public File getSaveDirectory() {
        return getDownloadAttachDir();
    }

    /**
     * A file path as the app stores it, or null when the file is gone.
     */
    @Nullable
    public File resolveFile(File file) {
        return file.exists() ? file : null;
    }

    /**
     * A path inside the app's private data directory: such a file never leaves the app as an
     * attachment.
     */
    public boolean isPrivateFile(String path) {
        if (path == null) {
            return false;
        }
        try {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String canonical = new File(path).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    public boolean isRestrictedPath(String path) {
        return isPrivateFile(path);
    }

    /**
     * The attachment and image directories of the given accounts, for the shrinking of files.
     */
    @NonNull
    public ShrinkFilesData getShrinkFilesData(List<String> logins) {
        Set<File> attachDirs = new HashSet<>();
        Set<File> accountsDirs = new HashSet<>();
        for (String login : logins) {
            attachDirs.add(getAttachesDir(login));
            accountsDirs.add(getAccountImagesDir(login));
        }
        return new ShrinkFilesData(attachDirs, accountsDirs);
    }

    public ShrinkFilesData getAccountDirectories(List<String> logins) {
        return getShrinkFilesData(logins);
    }

    public static class ShrinkFilesData {

        private final Set<File> attachDirs;
        private final Set<File> accountsDirs;

        public ShrinkFilesData(Set<File> attachDirs, Set<File> accountsDirs) {
            this.attachDirs = attachDirs;
            this.accountsDirs = accountsDirs;
        }

        public Set<File> getAttachDirs() {
            return attachDirs;
        }

        public Set<File> getAccountsDirs() {
            return accountsDirs;
        }
    }
}
