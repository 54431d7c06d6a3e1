/*
 * Gathers the parameters sent with the configuration request. Default reads device, app, network,
 * account, session and advertising data once, in its constructor, into final fields. Each field's
 * @Param annotation gives the parameter name and whether it goes in the URL, the POST body or a
 * header; for three fields a named getter formats the value. The package name plus a version
 * resource is parsed with REGEXP into version and build numbers. The app environment comes from a
 * BuildTypeProvider, and the from overload without one uses a provider that always reports
 * "release".
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.my.mail.R;
import com.my.target.common.MyTargetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.deviceinfo.DeviceId;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.logic.betastate.BetaStateKeeper;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "OmicronParams")
public class OmicronParams extends ServerCommandBaseParams {

    private static final Log LOG = Log.getLog(OmicronParams.class);

    /**
     * Every value is a snapshot taken at construction, so a later change in network, accounts,
     * sessions or segments is only picked up by building a new instance.
     */
    public static class Default extends OmicronParams {

        @Param(name = "app_id", method = HttpMethod.GET)
        private final String mAppPackage;

        @Param(name = "app_version", method = HttpMethod.GET)
        private final String mVersionNumber;

        @Param(method = HttpMethod.GET, name = "advertising_id")
        private final String mAdvertisingId;

        @Param(method = HttpMethod.GET, name = "advertising_tracking_enabled")
        private final String mAdvertisingTracking;

        @Param(name = "device_id", method = HttpMethod.GET)
        private final String mAndroidId;

        @Param(name = "app_build", method = HttpMethod.GET)
        private final String mBuildNumber;

        @Param(method = HttpMethod.GET, name = "device_height")
        private final Integer height;

        @Param(method = HttpMethod.GET, name = "current_session")
        private final String mSessionCurrent;

        @Param(method = HttpMethod.GET, name = "total_sessions")
        private final String mSessionTotal;


        @Param(method = HttpMethod.GET, name = "device_width")
        private final Integer width;

        @Param(name = "config_v", method = HttpMethod.GET)
        private final String mConfigVersion;

        @Param(name = "cond_s", method = HttpMethod.GET)
        private final String mConfigHash;

        @Param(name = "lang", method = HttpMethod.GET)
        private final String mLang;

        @Param(name = "operator_name", method = HttpMethod.GET)
        private final String mSimOperatorName;

        @Param(name = "timezone", method = HttpMethod.GET)
        private final String mTimezone;

        @Param(name = "os_version", method = HttpMethod.GET)
        private final String mOsVersion;

        @Param(name = "app_env", method = HttpMethod.GET)
        private final String mAppEnv;

        /**
         * Sent through getBehaviorName, so an empty or null name goes out as null instead of an
         * empty string.
         */
        @Param(name = "behaviorName", getterName = "getBehaviorName", method = HttpMethod.GET, useGetter = true)
        private final String mBehaviorName;

        /**
         * Sent through getSegments as one comma-joined string, e.g. ["a", "b"] becomes "a,b"; an
         * empty list becomes null.
         */
        @Param(getterName = "getSegments", method = HttpMethod.GET, name = "segments", useGetter = true)
        private final List<String> mSegments;

        @Param(method = HttpMethod.GET, name = "segment")
        private final String mSegment;

        @Param(method = HttpMethod.GET, name = "rb_segment")
        private final String mRbSegment;

        /**
         * The only POST body parameter: the collected fingerprint map serialised as one JSON
         * object string.
         */
        @Param(method = HttpMethod.POST, name = "rbfingerprint")
        private final String mRbFingerprint;

        @Param(method = HttpMethod.GET, name = "mytracker_id")
        private final String mMyTrackerId;

        /**
         * Manufacturer and model joined by a single space, e.g. "M" and "X1" give "M X1".
         */
        @Param(method = HttpMethod.GET, name = "device_model")
        private final String vendorId;

        /**
         * Lowercased string form of the WIFI, MOBILE or NONE network state, chosen by
         * getConnection.
         */
        @Param(method = HttpMethod.GET, name = "connection_type")
        private final String connection;

        /**
         * Sent through getAccounts as the account names joined by ", ".
         */
        @Param(method = HttpMethod.GET, getterName = "getAccounts", name = "account", useGetter = true)
        private final Account[] accounts;

        private final String mAppVersion;

        /**
         * Read by getAppEnv during construction, so it must be assigned before mAppEnv is
         * computed.
         */
        private BuildTypeProvider mBuildTypeProvider;

        /**
         * Lets tests supply their own BuildTypeProvider and so control which app_env value is
         * produced.
         */
        @VisibleForTesting
        public static Default from(Context context,
                                   List<String> segments,
                                   String behaviorName,
                                   String configVersion,
                                   String configHash,
                                   String segment,
                                   BuildTypeProvider buildTypeProvider) {
            return new Default(context, segments, behaviorName, configVersion, configHash, segment, buildTypeProvider);
        }

        /**
         * Uses BuildConfigTypeProvider, so app_env is always resolved through the "release" branch
         * and the beta check.
         */
        public static Default from(Context context,
                                   List<String> segments,
                                   String behaviorName,
                                   String configVersion,
                                   String configHash,
                                   String segment) {
            return new Default(context, segments, behaviorName, configVersion, configHash, segment, new BuildConfigTypeProvider());
        }


        /**
         * Two orderings matter here: mAppVersion must be set before getBuildNumber, which throws
         * IllegalArgumentException while it is null, and mBuildTypeProvider must be set before
         * getAppEnv, which calls it.
         */
        public Default(Context context,
                        List<String> segments,
                        String behaviorName,
                        String configVersion,
                        String configHash,
                        String segment,
                        BuildTypeProvider buildTypeProvider) {
            mBehaviorName = behaviorName;
            mConfigHash = configHash;
            mConfigVersion = configVersion;
            mSegment = segment;
            Resources resources = context.getResources();
            mMyTrackerId = context.getString(R.string.adman_install_tracker_app_id);
            vendorId = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
            final DeviceInfo deviceInfo = new DeviceInfo(context);
            connection = getConnection(context);
            width = getScreenWidth(context);
            height = getScreenHeight(context);
            accounts = Authenticator.getAccountManager(context).getAccounts();
            // Null when the "ADS_SEGMENT" preference has never been written.
            mRbSegment = PreferenceManager.getDefaultSharedPreferences(context).getString("ADS_SEGMENT", null);

            mSimOperatorName = retrieveOperatorName(context);
            mAppPackage = context.getPackageName();
            mAndroidId = new DeviceId().getDeviceId(context);
            mAdvertisingId = GoogleAdvertisingInfo.getAdvertisingId(context);
            mAppVersion = context.getPackageName() + resources.getString(R.string.app_version);
            mOsVersion = deviceInfo.getOsVersion();
            mLang = deviceInfo.getLanguage();
            mTimezone = deviceInfo.getTimezone();
            mSessionCurrent = String.valueOf(DaysOfUsageCounter.getCurrentSession(context));
            mSessionTotal = String.valueOf(DaysOfUsageCounter.getTotalSessions(context));
            mAdvertisingTracking = GoogleAdvertisingInfo.isAdsEnabled(context);
            BuildNumberHolder buildNumberHolder = getBuildNumber();
            mBuildNumber = buildNumberHolder.buildNumber;
            mVersionNumber = buildNumberHolder.versionNumber;

            mBuildTypeProvider = buildTypeProvider;
            mAppEnv = getAppEnv(context);
            mSegments = segments;
            // The map is turned into a JSON string, which is also written to the debug log.
            mRbFingerprint = getRbFingerprintInfo(MyTargetUtils.collectInfo(context));
        }

        private String getRbFingerprintInfo(Map<String, String> fingerprintInfo) {
            final String value = collectToJson(fingerprintInfo).toString();
            LOG.d("Fingerprint info json : \n" + value);
            return value;
        }

        /**
         * A JSONException stops the loop, and the object is returned holding only the entries
         * added before the failure; the error is logged, not rethrown.
         */
        private JSONObject collectToJson(Map<String, String> fingerprintInfo) {
            JSONObject restoreInfo = new JSONObject();
            try {
                for (Map.Entry<String, String> info : fingerprintInfo.entrySet()) {
                    restoreInfo.put(info.getKey(), info.getValue());
                }
            } catch (JSONException e) {
                LOG.e("Error while transforming to json", e);
            }
            return restoreInfo;

        }

        private int getScreenHeight(Context context) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }

        private int getScreenWidth(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * Uses only the first match: index 0 is the dotted version and index 1 the build. Every
         * match adds three entries, so the size check fails only when nothing matched.
         */
        private BuildNumberHolder getBuildNumber() {
            if (mAppVersion == null) {
                throw new IllegalArgumentException("mAppVersion not initialized!!!");
            }
            List<String> matchResults = getMatchResults(mAppVersion);
            if (matchResults.size() >= 2) {
                final String buildNumber = matchResults.get(1);
                final String versionNumber = matchResults.get(0);
                return new BuildNumberHolder(buildNumber, versionNumber);
            } else {
                return new BuildNumberHolder(null, null);
            }
        }


        /**
         * Any connected network whose type is not TYPE_WIFI is reported as mobile; a missing or
         * not-connected active network is reported as none.
         */
        private String getConnection(Context context) {
            final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NetworkStateReceiver.NetworkState.WIFI.toString().toLowerCase(Locale.ENGLISH);
                }

                return NetworkStateReceiver.NetworkState.MOBILE.toString().toLowerCase(Locale.ENGLISH);
            }
            return NetworkStateReceiver.NetworkState.NONE.toString().toLowerCase(Locale.ENGLISH);
        }

        /**
         * Alpha-like build types give "alpha", "release" gives "beta" or "release" depending on
         * BetaStateKeeper, and any other type leaves an empty string. A null build type makes the
         * string switch throw.
         */
        private String getAppEnv(Context context) {
            String result = "";
            final String buildType = mBuildTypeProvider.getBuildType();
            switch (buildType) {
                case "alpha":
                case "debug":
                case "branchAlpha":
                case "instrumentedTest": {
                    result = "alpha";
                    break;
                }
                case "release": {
                    BetaStateKeeper betaStateKeeper = Locator.from(context).locate(BetaStateKeeper.class);
                    if (betaStateKeeper.isBetaVersion(context)) {
                        result = "beta";
                    } else {
                        result = "release";
                    }
                    break;
                }
            }

            return result;
        }

        /**
         * Puts ", " before every name and then removes only the first one, e.g. accounts a and b
         * give "a, b"; no accounts give an empty string.
         */
        public String getAccounts() {
            StringBuilder builder = new StringBuilder();
            for (Account account : accounts) {
                builder.append(", ");
                builder.append(account.name);
            }
            return builder.toString().replaceFirst(", ", "");
        }

        /**
         * Each match adds three entries in order: version, build, and "alpha" or null when the
         * suffix is absent. The pattern is compiled on every call, and any RuntimeException during
         * matching is swallowed, so the method returns whatever it collected before the failure.
         */
        public static List<String> getMatchResults(String subject) {
            Pattern pattern = Pattern.compile(REGEXP);
            Matcher m = pattern.matcher(subject);
            List<String> results = new ArrayList<>();
            try {
                while (m.find()) {
                    results.add(m.group(1));
                    results.add(m.group(2));
                    results.add(m.group(3));
                }
            } catch (RuntimeException ignored) {

            }
            return results;
        }

        /**
         * Config version, config hash, segment, tracker id, fingerprint and app env are not
         * compared. hashCode covers the same set of fields, which keeps equal objects on equal
         * hashes.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            Default aDefault = (Default) o;
            return
                    Objects.equals(vendorId, aDefault.vendorId) &&
                    Objects.equals(connection, aDefault.connection) &&
                    Objects.equals(width, aDefault.width) &&
                    Objects.equals(height, aDefault.height) &&
                    Arrays.equals(accounts, aDefault.accounts) &&
                    Objects.equals(mAdvertisingId, aDefault.mAdvertisingId) &&
                    Objects.equals(mSimOperatorName, aDefault.mSimOperatorName) &&
                    Objects.equals(mOsVersion, aDefault.mOsVersion) &&
                    Objects.equals(mLang, aDefault.mLang) &&
                    Objects.equals(mTimezone, aDefault.mTimezone) &&
                    Objects.equals(mSessionTotal, aDefault.mSessionTotal) &&
                    Objects.equals(mSessionCurrent, aDefault.mSessionCurrent) &&
                    Objects.equals(mVersionNumber, aDefault.mVersionNumber) &&
                    Objects.equals(mBuildNumber, aDefault.mBuildNumber) &&
                    Objects.equals(mAdvertisingTracking, aDefault.mAdvertisingTracking) &&
                    Objects.equals(mAppPackage, aDefault.mAppPackage) &&
                    Objects.equals(mAndroidId, aDefault.mAndroidId) &&
                    Objects.equals(mAppVersion, aDefault.mAppVersion) &&
                    Objects.equals(mSegments, aDefault.mSegments) &&
                    Objects.equals(mRbSegment, aDefault.mRbSegment) &&
                    Objects.equals(mBehaviorName, aDefault.mBehaviorName);
        }

        @Override
        public int hashCode() {
            int result = Objects
                    .hash(super.hashCode(), vendorId, connection, width, height, mAdvertisingId, mSimOperatorName,
                            mOsVersion, mLang, mTimezone, mSessionTotal, mSessionCurrent, mVersionNumber, mBuildNumber,
                            mAdvertisingTracking, mAppPackage, mAndroidId, mAppVersion, mSegments, mBehaviorName, mRbSegment);
            // The array is hashed separately with Arrays.hashCode, because inside Objects.hash it
            // would add its identity hash and break agreement with Arrays.equals in equals.
            result = 31 * result + Arrays.hashCode(accounts);
            return result;
        }

        public String getBehaviorName() {
            String result;
            if(TextUtils.isEmpty(mBehaviorName)){
                result = null;
            } else {
                result = mBehaviorName;
            }
            return result;
        }

        /**
         * The segments given to the constructor must not be null, since isEmpty is called on them
         * directly.
         */
        public String getSegments() {
            final String result;
            if (mSegments.isEmpty()) {
                result = null;
            } else {
                result = TextUtils.join(",", mSegments);
            }
            return result;
        }

        @Nullable
        private String retrieveOperatorName(Context context) {
            String simOperatorName;
            try {
                // может выбрасывать исключение
                simOperatorName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
            } catch (IllegalStateException e) {
                // сбрасываем при ошибке
                simOperatorName = null;
            }
            return simOperatorName;
        }

        /**
         * Three dot-separated numbers, a dot and a fourth number, then optional whitespace and an
         * optional "alpha". Group 1 is the version, group 2 the build and group 3 the suffix.
         */
        private static final String REGEXP = "(\\d+\\.\\d+\\.\\d+)\\.(\\d+)\\s*(alpha)?";

        /**
         * Holds the two parsed strings; both are null when mAppVersion has no match.
         */
        private static class BuildNumberHolder {
            private final String buildNumber;
            private final String versionNumber;

            private BuildNumberHolder(String buildNumber, String versionNumber) {
                this.buildNumber = buildNumber;
                this.versionNumber = versionNumber;
            }
        }

        /**
         * Sent as a request header asking for gzip-encoded responses. Because it is static, every
         * instance sends the same value.
         */
        @Param(method = HttpMethod.HEADER_ADD, name = "Accept-Encoding")
        private static final String ACCEPT_ENCODING_PARAM = "gzip";

        /**
         * Supplies the build type string that getAppEnv switches on.
         */
        public interface BuildTypeProvider {
            String getBuildType();
        }

        /**
         * Always reports "release", so the app environment depends only on the beta check.
         */
        static class BuildConfigTypeProvider implements BuildTypeProvider {
            @Override
            public String getBuildType() {
                return "release";
            }
        }
    }

}
