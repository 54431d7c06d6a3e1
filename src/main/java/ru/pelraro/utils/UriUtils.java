package ru.pelraro.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Uri checks and query parameter edits.
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static boolean isContentUri(@Nullable Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    /** A uri of the public Downloads folder, as a file path, a downloads provider uri or MediaStore's Downloads. */
    public static boolean isDownloadsUri(@Nullable Uri uri) {
        if (uri == null) {
            return false;
        }
        if ("com.android.providers.downloads.documents".equals(uri.getAuthority())
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && uri.equals(MediaStore.Downloads.EXTERNAL_CONTENT_URI)) {
            return true;
        }
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        String downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        return path.startsWith(downloads) || path.startsWith("/" + Environment.DIRECTORY_DOWNLOADS)
                || uri.getPathSegments().contains(Environment.DIRECTORY_DOWNLOADS) && "downloads".equals(uri.getAuthority());
    }

    /** The uri with the parameter set to the value: it replaces every earlier value of it. */
    public static Uri replaceOrAppendQueryParameter(Uri uri, String key, String value) {
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String oldValue : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, oldValue);
                }
            }
        }
        return builder.appendQueryParameter(key, value).build();
    }

    /** The uri with the query parameters of {@code params} added; those set in both take the new values. */
    public static Uri appendQueryParams(Uri uri, Uri params) {
        Set<String> names = new LinkedHashSet<>(params.getQueryParameterNames());
        Uri result = uri;
        for (String name : names) {
            result = replaceOrAppendQueryParameter(result, name, params.getQueryParameter(name));
        }
        return result;
    }



}
