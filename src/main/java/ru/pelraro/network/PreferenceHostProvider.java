/*
 * Supplies the URL scheme and host, the user agent, platform query parameters and a request
 * signature. The scheme and host are taken from string resources or from a HostProviderAnnotation
 * through HostProviderWrapper, and construction fails if either is empty. Each later read asks the
 * wrapper for a value under a prefixed preference key and passes the initial value along. An
 * optional extras Bundle can replace device info and add three more parameters. The final methods
 * getPlatformSpecificParams, getUserAgent and sign check the Configuration before calling
 * protected hooks that subclasses can override.
 */
package ru.pelraro.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.google.firebase.iid.FirebaseInstanceId;

import ru.pelraro.data.cmd.server.GoogleAdvertisingInfo;
import ru.pelraro.deviceinfo.ClientInformation;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.streams.StringUtils;

@LogConfig(logTag = "PreferenceHostProvider", logLevel = Level.V)
public class PreferenceHostProvider implements HostProvider {

    private static final Log log = Log.getLog(PreferenceHostProvider.class);

    /**
     * Both keys are built from the same prefixes that clearPreferences uses, so the two places
     * must build identical strings.
     */
    private final String schemePreferenceKey;
    private final String hostPreferenceKey;
    
    /**
     * Not final because the delegating constructors fill these after this(...) returns.
     */
    private String scheme;
    private String host;
    private final Bundle extras;
    private final SharedPreferences preferences;
	private final Context context;
    private final Configuration configuration;
    private final HostProviderWrapper hostProviderWrapper;

    public PreferenceHostProvider(final Context context, String preferenceKey, @StringRes int schemeResId, @StringRes int hostResId) {
        this(context, preferenceKey, schemeResId, hostResId, null);
    }

    public PreferenceHostProvider(final Context context, String preferenceKey, @StringRes int schemeResId, @StringRes int hostResId, Bundle extras) {
        // The default configuration turns on signing, the user agent and platform params.
        this(context, preferenceKey, schemeResId, hostResId, extras, new HostProviderConfiguration(true, true, true));
    }

    public PreferenceHostProvider(final Context context, String preferenceKey, @StringRes int schemeResId, @StringRes int hostResId, Bundle extras, Configuration configuration) {
        // The four-argument constructor fills only the final fields. Scheme and host are set, and
        // validated, only by the resource and annotation constructors.
        this(context, preferenceKey, extras, configuration);
        initHostAndScheme(schemeResId, hostResId);
    }

    public PreferenceHostProvider(final Context context, String preferenceKey, Bundle extras, Configuration configuration) {
        // The wrapper is created first because the later init methods read the scheme and host
        // through it.
        hostProviderWrapper = new HostProviderWrapperImpl(context);
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        schemePreferenceKey = "ru.pelraro.preference_scheme_" + preferenceKey;
        hostPreferenceKey = "ru.pelraro.preference_host_" + preferenceKey;
        this.extras = extras;
        this.configuration = configuration;
    }

    public PreferenceHostProvider(final Context context, HostProviderAnnotation annotation) {
        this(context, annotation, null);
    }

    public PreferenceHostProvider(final Context context, HostProviderAnnotation annotation, Bundle extras) {
        // The three configuration flags are copied directly from the annotation.
        this(context, annotation, extras, new HostProviderConfiguration(annotation.needSign(), annotation.needUserAgent(), annotation.needPlatformParams()));
    }

    public PreferenceHostProvider(final Context context, HostProviderAnnotation annotation, Bundle extras, Configuration configuration) {
        this(context, annotation.prefKey(), extras, configuration);
        initFromAnnotation(annotation);
    }

    /**
     * Expects extras to be non-null; its only caller checks that first. Missing keys add nothing.
     */
    private void appendBundleParam(Uri.Builder builder, String paramName, String bundleKey) {
        String value = extras.getString(bundleKey);
        if (value != null) {
            builder.appendQueryParameter(paramName, value);
        }
    }

    /**
     * Throws IllegalArgumentException from the constructor when either value is null or empty.
     */
    private void validate() {
        if (StringUtils.isEmpty(scheme) || StringUtils.isEmpty(host)) {
            log.e("PreferenceHostProvider can't find scheme or host");
            throw new IllegalArgumentException("PreferenceHostProvider can't find scheme or host");
        }
    }

    private void initHostAndScheme(@StringRes int schemeId, @StringRes int hostId) {
        scheme = hostProviderWrapper.getResourceString(schemeId);
        host = hostProviderWrapper.getResourceString(hostId);
        validate();
    }

    private void initFromAnnotation(HostProviderAnnotation hostProviderAnnotation) {
        scheme = hostProviderWrapper.getScheme(hostProviderAnnotation);
        host = hostProviderWrapper.getHost(hostProviderAnnotation);
        validate();
    }

    /**
     * Static so the stored overrides can be removed without an instance. The removal is written
     * asynchronously through apply.
     */
    public static void clearPreferences(Context context, String preferenceKey) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String schemePreferenceKey = "ru.pelraro.preference_scheme_" + preferenceKey;
        String hostPreferenceKey = "ru.pelraro.preference_host_" + preferenceKey;
        preferences.edit().remove(schemePreferenceKey).remove(hostPreferenceKey).apply();
    }

    /**
     * Only a null advertising id is skipped here. Unlike appendParamIfNotEmpty, an empty string
     * would still be appended.
     */
    protected void appendIdfa(Uri.Builder builder) {
        String idfa = getAdvertisingId();
        if (idfa != null) {
            builder.appendQueryParameter("idfa", idfa);
        }
    }

    protected void appendParamIfNotEmpty(Uri.Builder builder, String paramName, String paramValue) {
        if (!TextUtils.isEmpty(paramValue)) {
            builder.appendQueryParameter(paramName, paramValue);
        }
    }

    protected String getAdvertisingId() {
        return GoogleAdvertisingInfo.getAdvertisingId(context);
    }

    public Context getContext() {
        return this.context;
    }
	
	@Override
	public final void getPlatformSpecificParams(Uri.Builder builder) {
        if (getConfiguration().needPlatformParams()) appendPlatformParams(builder);
	}

    @Override
    public Uri.Builder getUrlBuilder() {
        // encodedAuthority uses the host string as given, without percent-encoding it.
        return new Uri.Builder().scheme(getScheme()).encodedAuthority(getHost());
    }

    @Override
	public final String getUserAgent() {
        // Returns null when the configuration turns the user agent off.
        return getConfiguration().needUserAgent() ? getUserAgentString() : null;
	}

    protected String getClientType() {
        return "mobile";
    }

    protected Configuration getConfiguration() {
        return this.configuration;
    }

    protected DeviceInfo getDeviceInfo(ClientInformation info) {
        // A "deviceInfo" entry in extras takes precedence over the client's own device info. It is
        // cast to DeviceInfo, so any other stored type throws ClassCastException.
        return extras != null && extras.containsKey("deviceInfo") ? (DeviceInfo) extras.getSerializable("deviceInfo") : info.getDeviceInfo();
    }

    public String getHost() {
        return hostProviderWrapper.getString(hostPreferenceKey, host);
    }

    public String getHostPreferenceKey() {
		return hostPreferenceKey;
	}

    /**
     *
     * Append params:
     *  - mp
     *  - mmp
     *  - DeviceID
     *  - client
     *  - udid
     *  - device info
     *  - instanceid
     *  - idfa
     *  - appsflyerid (extenid from extras)
     *  - current (authCurrent from extras)
     *  - first (authFirst from extras)
     * @param builder is Uri.Builder to append query parameters.
     */
    protected void appendPlatformParams(Uri.Builder builder) {
        final ClientInformation info = ClientInformation.from(context);
        builder.appendQueryParameter("mp", "android");
        builder.appendQueryParameter("mmp", "mail");
        // Subclasses can drop DeviceID by overriding shouldAppendDeviceId.
        if (shouldAppendDeviceId()) builder.appendQueryParameter("DeviceID", info.getDeviceId());
        builder.appendQueryParameter("client", getClientType());
        appendParamIfNotEmpty(builder, "udid", info.getUdid());
        getDeviceInfo(info).appendQueryParameters(builder);
        // instanceid and idfa share the same gate, so turning it off removes both.
        if (shouldAppendInstanceId()) {
            appendParamIfNotEmpty(builder, "instanceid", FirebaseInstanceId.getInstance().getId());
            appendIdfa(builder);
        }
        if (extras != null) {
            // Extras keys map to different query names; for example, an "extenid" entry is sent as
            // "appsflyerid".
            appendBundleParam(builder, "appsflyerid", "extenid");
            appendBundleParam(builder, "current", "authCurrent");
            appendBundleParam(builder, "first", "authFirst");
        }
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public HostProviderWrapper getHostProviderWrapper() {
        return hostProviderWrapper;
    }

    public String getScheme() {
        return hostProviderWrapper.getString(schemePreferenceKey, scheme);
    }

	public String getSchemePreferenceKey() {
		return schemePreferenceKey;
	}
	
	protected String getUserAgentString() {
        // If the package lookup fails, the fallback keeps the trailing space and has no version or
        // package name. Otherwise the result is "mobmail android " followed by the version name, a
        // space and the package name.
        String defaultUserAgent = "mobmail android ";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return "mobmail android " + packageInfo.versionName + " " + packageInfo.packageName;
		} catch (Exception e) {
            log.e("error while retrieving app version info", e);
            return defaultUserAgent;
		}
	}
	
	@Override
	public final void sign(Uri.Builder builder, SignCreator signCreator) {
		// When signing is disabled, no signature parameter is added at all.
		if (getConfiguration().needSign()) appendSignature(builder, signCreator);
	}

    /**
     * Returns true by default; subclasses can override it to leave the parameter out.
     */
    protected boolean shouldAppendDeviceId() {
        return true;
    }

    protected boolean shouldAppendInstanceId() {
        return true;
    }

    protected void appendSignature(Uri.Builder aBuilder, SignCreator signCreator) {
		// The signer's output is appended as a query parameter named md5_signature.
		aBuilder.appendQueryParameter("md5_signature", signCreator.create());
	}
}
