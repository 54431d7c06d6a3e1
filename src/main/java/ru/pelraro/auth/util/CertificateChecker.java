package ru.pelraro.auth.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.log.Log;

/**
 * Checks a package that asks the app for its accounts: the package's signing certificates, as
 * SHA-256 fingerprints (upper-case hex pairs joined by ':'), must be among those the strategy
 * allows for that package. A strategy's list is a JSON object whose "apps" array holds
 * {"package", "fingerprints": [...], "internal"} entries; "internal" says the app is one of the
 * app maker's own, not only a registered client.
 */
public class CertificateChecker {

    private static final Log LOG = Log.getLog(CertificateChecker.class);

    private final CheckStrategy strategy;

    public CertificateChecker(CheckStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * Returns when the package is an internal app signed as allowed; throws otherwise.
     */
    public void check(String packageName) throws UnknownPackage, InvalidCertificate, NotInternalClient {
        AllowedApp app = strategy.findApp(packageName);
        if (app == null) {
            throw new UnknownPackage(packageName);
        }
        if (Collections.disjoint(readFingerprints(strategy.context, packageName), app.fingerprints)) {
            throw new InvalidCertificate(packageName);
        }
        if (!app.internal) {
            throw new NotInternalClient(packageName);
        }
    }

    private static Set<String> readFingerprints(Context context, String packageName) throws UnknownPackage {
        Set<String> fingerprints = new HashSet<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            Signature[] signatures = info.signatures != null ? info.signatures : new Signature[0];
            for (Signature signature : signatures) {
                fingerprints.add(toFingerprint(digest.digest(signature.toByteArray())));
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnknownPackage(packageName);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return fingerprints;
    }

    static String toFingerprint(byte[] hash) {
        StringBuilder builder = new StringBuilder();
        for (byte b : hash) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * The entry for the package in a list of the form described above, or null when it has none.
     */
    @Nullable
    static AllowedApp parseApp(String json, String packageName, boolean internalByDefault) throws JSONException {
        JSONArray apps = new JSONObject(json).optJSONArray("apps");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (packageName.equals(app.optString("package"))) {
                Set<String> fingerprints = new HashSet<>();
                JSONArray list = app.optJSONArray("fingerprints");
                for (int j = 0; list != null && j < list.length(); j++) {
                    fingerprints.add(list.getString(j).toUpperCase(Locale.US));
                }
                return new AllowedApp(fingerprints, app.optBoolean("internal", internalByDefault));
            }
        }
        return null;
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    static final class AllowedApp {
        final Set<String> fingerprints;
        final boolean internal;

        AllowedApp(Set<String> fingerprints, boolean internal) {
            this.fingerprints = fingerprints;
            this.internal = internal;
        }
    }

    /**
     * Where the allowed fingerprints of a package come from. A list that cannot be read allows
     * nothing.
     */
    public abstract static class CheckStrategy {
        final Context context;

        CheckStrategy(Context context) {
            this.context = context.getApplicationContext();
        }

        @Nullable
        AllowedApp findApp(String packageName) {
            try {
                return parseApp(loadList(), packageName, isInternalByDefault());
            } catch (IOException | JSONException e) {
                LOG.w("Unable to read allowed apps", e);
                return null;
            }
        }

        abstract String loadList() throws IOException;

        abstract boolean isInternalByDefault();
    }

    /**
     * The list shipped in the app's assets under the given name; its apps are internal unless an
     * entry says otherwise.
     */
    public static class CheckLocalAllowedAppsConfig extends CheckStrategy {
        private final String assetName;

        public CheckLocalAllowedAppsConfig(Context context, String assetName) {
            super(context);
            this.assetName = assetName;
        }

        @Override
        String loadList() throws IOException {
            return readAll(context.getAssets().open(assetName));
        }

        @Override
        boolean isInternalByDefault() {
            return true;
        }
    }

    /**
     * The older form of the remote list: the address is the string resource given; its apps are
     * the maker's own.
     */
    public static class CheckRemoteFingerprintConfigLegacy extends CheckStrategy {
        private final int addressRes;

        public CheckRemoteFingerprintConfigLegacy(int addressRes, Context context) {
            super(context);
            this.addressRes = addressRes;
        }

        @Override
        String loadList() throws IOException {
            return download(context.getString(addressRes));
        }

        @Override
        boolean isInternalByDefault() {
            return true;
        }
    }

    /**
     * The apps registered for an OAuth client id, asked of the OAuth host (host override key
     * "oauth", oauth_default_host); they are
     * clients, not internal apps, unless an entry says otherwise.
     */
    public static class CheckRemoteFingerprint extends CheckStrategy {
        private final String clientId;

        public CheckRemoteFingerprint(Context context, String clientId) {
            super(context);
            this.clientId = clientId;
        }

        @Override
        String loadList() throws IOException {
            Uri address = new PreferenceHostProvider(context, "oauth", com.my.mail.R.string.oauth_default_scheme,
                    com.my.mail.R.string.oauth_default_host).getUrlBuilder()
                    .appendEncodedPath("api/v1/client/fingerprints")
                    .appendQueryParameter("client_id", clientId)
                    .build();
            return download(address.toString());
        }

        @Override
        boolean isInternalByDefault() {
            return false;
        }
    }

    public static class UnknownPackage extends Exception {
        UnknownPackage(String packageName) {
            super("Unknown package " + packageName);
        }
    }

    public static class InvalidCertificate extends Exception {
        InvalidCertificate(String packageName) {
            super("Certificate of " + packageName + " is not allowed");
        }
    }

    public static class NotInternalClient extends Exception {
        NotInternalClient(String packageName) {
            super(packageName + " is not an internal client");
        }
    }
}
