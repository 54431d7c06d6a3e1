/*
 * Describes one image request: its URL, the optional avatar email and name, a pixel size and an
 * account, together with HTTP cache data (etag, max-age, expiry) and the disk cache type it
 * belongs to. Its identity comes from account, URL and size only: equals and hashCode use exactly
 * those three. The key, which also serves as the cache file name, is the decimal string of that
 * hash, fixed when the object is built. ImageParametersTable persists these objects and reads them
 * back.
 */
package ru.pelraro.imageloader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Objects;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ImageParameters")
public class ImageParameters {

    private static final Log log = Log.getLog(ImageParameters.class);

    private final String url;
    private final String avatarEmail;
    private final String avatarName;
    private final int size;
    private String account;
    private final String key;
    private String etag;
    private long maxAge;
    private Date expiredDate;
    /**
     * Requests built with the avatar constructor start out stale; those built from a URL or a URI
     * and size do not.
     */
    private boolean stale;
    private String filePath;
    /**
     * Defaults to SHARED unless a setter or a stored row sets another type.
     */
    private GlideDiskLruCacheWrapper.DiskCacheType diskCacheType =
            GlideDiskLruCacheWrapper.DiskCacheType.SHARED;

    public ImageParameters(String url) {
        this(url, null, null, 0, null, false, null, 0L);
    }

    public ImageParameters() {
        this((String) null);
    }

    public ImageParameters(String uri, int size) {
        this(uri, null, null, size, null, false, null, 0L);
    }

    public ImageParameters(String url, String avatarEmail, String avatarName, int size, String account) {
        this(url, avatarEmail, avatarName, size, account, true, null, 0L);
    }

    private ImageParameters(String url, String avatarEmail, String avatarName, int size, String account,
                            boolean stale, String etag, long maxAge) {
        this.url = url;
        this.avatarEmail = avatarEmail;
        this.avatarName = avatarName;
        this.size = size;
        this.account = account;
        // Must run after url, size and account are assigned, because hashCode reads them. For
        // example, a null account, a null URL and size 48 give 0, then 31*0+48 = 48, so the key is
        // "48". A later setAccount does not change the key.
        this.key = String.valueOf(hashCode());
        this.etag = etag;
        this.stale = stale;
        this.maxAge = maxAge;
        log.d(new LogBuilder("Created")
                .addString("key", getKey())
                .addString("data", "" + this)
                .build());
    }

    @Nullable
    public String getAccount() {
        return account;
    }

    public String getAvatarEmail() {
        return avatarEmail;
    }

    public GlideDiskLruCacheWrapper.DiskCacheType getDiskCacheType() {
        return diskCacheType;
    }

    public String getKey() {
        return key;
    }

    public String getEtag() {
        return etag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageParameters that = (ImageParameters) o;

        // Compares the same three fields that hashCode combines, so equal objects also share a
        // key.
        if (size != that.size) {
            return false;
        }
        if (!Objects.equals(account, that.account)) {
            return false;
        }
        return Objects.equals(url, that.url);

    }

    public Date getExpiredDate() {
        // Hands out a copy, so callers cannot change the stored expiry through the returned Date.
        return expiredDate != null ? new Date(expiredDate.getTime()) : null;
    }

    /**
     * The name of the file that keeps this image in a cache directory: its key.
     */
    public String getFileName() {
        return key;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getMaxAge() {
        return maxAge;
    }

    @Override
    public int hashCode() {
        int result = account != null ? account.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + size;
        return result;
    }

    public int getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public boolean hasExpired() {
        return isExpired(expiredDate);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType diskCacheType) {
        this.diskCacheType = diskCacheType;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setExpiredDate(Date expiredDate) {
        // Stores a copy of the argument; passing null throws NullPointerException.
        this.expiredDate = new Date(expiredDate.getTime());
    }

    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    public static boolean isExpired(Date expiredDate) {
        // A null expiry never counts as expired; otherwise the image is expired once the current
        // time is past that date.
        return expiredDate != null && new Date().after(expiredDate);
    }

    @NonNull
    @Override
    public String toString() {
        // Only the URL is printed, so the constructor's log line shows the URL next to the key.
        return url;
    }
}
