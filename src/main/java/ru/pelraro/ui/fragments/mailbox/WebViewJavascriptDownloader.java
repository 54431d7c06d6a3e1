package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import ru.pelraro.util.log.Log;

/**
 * Serves the AMP runtime scripts a letter asks for from the app's cache. A copy younger than a
 * day is served as it is; an older or missing one is fetched again first, and when that fails an
 * older copy is still served. Null means the script is not available here.
 */
public class WebViewJavascriptDownloader {

    private static final Log LOG = Log.getLog(WebViewJavascriptDownloader.class);
    private static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(1);
    private static final int TIMEOUT_MILLIS = 10_000;

    private final Pattern scriptPattern;
    private final File cacheDir;

    public WebViewJavascriptDownloader(@NonNull Pattern scriptPattern, @NonNull Context context) {
        this.scriptPattern = scriptPattern;
        this.cacheDir = new File(context.getCacheDir(), "amp_scripts");
    }

    public boolean matches(String url) {
        return scriptPattern.matcher(url).matches();
    }

    @Nullable
    public WebResourceResponse download(@NonNull String url) {
        File cached = new File(cacheDir, fileNameOf(url));
        if (!cached.isFile() || System.currentTimeMillis() - cached.lastModified() > MAX_AGE_MILLIS) {
            fetch(url, cached);
        }
        if (!cached.isFile() || cached.length() == 0) {
            return null;
        }
        try {
            return new WebResourceResponse("application/javascript", "utf-8", new FileInputStream(cached));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * The script's path made a file name, e.g. "v0_amp-bind-0.1.js" for /v0/amp-bind-0.1.js.
     */
    private static String fileNameOf(String url) {
        String path = Uri.parse(url).getPath();
        return path == null ? "script.js" : path.replaceFirst("^/", "").replace('/', '_');
    }

    /**
     * Written beside the copy first, so a broken download never replaces a good copy.
     */
    private void fetch(String url, File target) {
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            LOG.w("Cannot create " + cacheDir);
            return;
        }
        File partial = new File(cacheDir, target.getName() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LOG.w("AMP script " + url + " answered " + connection.getResponseCode());
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
            }
            if (!partial.renameTo(target)) {
                LOG.w("Cannot store " + target);
            }
        } catch (IOException e) {
            LOG.w("AMP script " + url + " not loaded", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            partial.delete();
        }
    }
}
