/*
 * Downloads one preview image from the URL in its Params and works out how long it may be cached.
 * getResponseData streams the body into the OutputStream given at construction.
 * onPostExecuteRequest then reads the ETag, Expires, Cache-Control and X-Icon_Type headers into a
 * Result. A 304 reply skips the body and wraps the same header-built Result in NOT_MODIFIED. The
 * host provider is wrapped so preview URLs get no platform-specific parameters.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.LegacyResponseProcessor;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.serverapi.WithSampling;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.MemoryUtils;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;
import ru.pelraro.utils.streams.ByteArrayOutputStreamWrapper;

@WithSampling
@LogConfig(logTag = "LoadPreviewCommand", logLevel = Level.I)
public class LoadPreviewCommand extends GetServerRequest<LoadPreviewCommand.Params, LoadPreviewCommand.Result> {

    private static final Log log = Log.getLog(LoadPreviewCommand.class);

    /**
     * Expiry override in seconds. Zero or less disables it, so the Expires header and then
     * Cache-Control decide instead.
     */
    private final int maxAgeSeconds;
    /**
     * Destination for the response body. Only when it is the Default byte-array wrapper does the
     * Result expose it as data.
     */
    private final OutputStream outputStream;

    /**
     * Buffers the body in memory through a fresh Default wrapper, so the Result carries the
     * downloaded bytes.
     */
    public LoadPreviewCommand(Context context, Params params, int maxAgeSeconds) {
        this(new AbstractByteArrayOutputStreamWrapper.Default(new ByteArrayOutputStream()), context, params, maxAgeSeconds);
    }

    public LoadPreviewCommand(OutputStream outputStream, Context context, Params params, int maxAgeSeconds) {
        this(outputStream, context, params, null, maxAgeSeconds);
    }

    public LoadPreviewCommand(OutputStream outputStream, Context context, Params params, HostProvider hostProvider, int maxAgeSeconds) {
        super(context, params, hostProvider);
        this.outputStream = outputStream;
        this.maxAgeSeconds = maxAgeSeconds;
    }

    /**
     * Fallback expiry of two calendar days from now. It is used when the Expires header is past or
     * falls on the current day.
     */
    private Date getDefaultExpiration() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 2);
        return calendar.getTime();
    }

    private String getEtagHeader() {
        return getNetworkService().getHeaderField("ETag");
    }

    /**
     * Adds the seconds to the current time in milliseconds, so 3600 gives now plus one hour. The
     * multiplication is done in long.
     */
    private Date getExpirationFromMaxAge(long seconds) {
        long milliseconds = new Date().getTime();
        milliseconds += seconds * 1000;
        return new Date(milliseconds);
    }

    /**
     * Returns now plus maxAgeSeconds, so 600 gives ten minutes ahead. Returns null when the
     * override is zero or negative, and the caller falls through to the headers.
     */
    @Nullable
    private Date getConfiguredExpiration() {
        if (maxAgeSeconds <= 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, maxAgeSeconds);
        return calendar.getTime();
    }

    /**
     * Parses the Expires header as an HTTP date with US locale, so English day and month names
     * parse on any device language. Returns null when the header is absent or unparsable.
     */
    private Date getExpiresHeaderDate() {
        Date result = null;
        String expiresHeader = getNetworkService().getHeaderField("Expires");
        if (expiresHeader != null) {
            try {
                Date date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(expiresHeader);
                Date currentDate = new Date();
                // A date already past is replaced by the two-day default. So is any time on
                // today's calendar day, even one still ahead.
                if (date.before(currentDate) || isSameDate(date, currentDate)) {
                    result = getDefaultExpiration();
                } else {
                    result = date;
                }
            } catch (ParseException e) {
            }
        }
        return result;
    }

    private boolean isAvatarHeader() {
        return "avatar".equals(getNetworkService().getHeaderField("X-Icon_Type"));
    }

    /**
     * Starts from two days (172800 seconds) and takes the first max-age directive instead. For
     * "public, max-age=3600", spaces are stripped, the fields split on commas and 3600 is
     * returned. A non-numeric value keeps the default, and the loop stops at the first max-age
     * field either way.
     */
    private Long getMaxAgeFromCacheControl() {
        Long result = 2 * 24 * 60 * 60L;
        String cacheControl = getNetworkService().getHeaderField("Cache-Control");
        if (cacheControl == null) {
            return result;
        }
        String[] fields = cacheControl.replace(" ", "").split(",");
        for (String field : fields) {
            if (field.startsWith("max-age=")) {
                try {
                    result = Long.valueOf(field.replace("max-age=", ""));
                } catch (NumberFormatException e) {
                }
                break;
            }
        }
        return result;
    }

    /**
     * Matches on era, year and day of year, so any two times in the same calendar day are equal.
     * Null arguments throw IllegalArgumentException.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Both dates become Calendars in the device's default time zone, so the day boundary follows
     * that zone.
     */
    public static boolean isSameDate(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    protected boolean isCacheEnabled() {
        return true;
    }

    /**
     * Expiry comes from the maxAgeSeconds override, then the Expires header, then now plus the
     * effective max-age, so it is never null when handed to Result. The effective max-age is the
     * Cache-Control value raised to the Params floor: Cache-Control 60 with mMaxAge 300 gives 300.
     * A missing ETag header keeps the etag sent in the request.
     */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) {
        Date expiryDate = getConfiguredExpiration();
        if (expiryDate == null) {
            expiryDate = getExpiresHeaderDate();
        }
        long maxAge = getMaxAgeFromCacheControl();
        if (maxAge < getParams().mMaxAge) {
            maxAge = getParams().mMaxAge;
        }
        if (expiryDate == null) {
            expiryDate = getExpirationFromMaxAge(maxAge);
        }
        String etag = getEtagHeader();
        if (etag == null) {
            etag = getParams().mEtag;
        }
        boolean isAvatar = isAvatarHeader();

        log.d(String.format("Image for params [%d] etag=%s, expiredDate=%s, maxAge=%s is loaded",
                getParams().hashCode(),
                etag,
                expiryDate,
                maxAge));

        // A caller-supplied stream of another type already holds the bytes on the caller's side,
        // so that Result is built without data.
        if (outputStream instanceof AbstractByteArrayOutputStreamWrapper.Default) {
            return new Result(expiryDate, isAvatar, etag, maxAge, ((AbstractByteArrayOutputStreamWrapper.Default) outputStream));
        } else {
            return new Result(expiryDate, isAvatar, etag, maxAge);
        }
    }

    @Override
    protected NetworkCommand.NetworkCommandBaseDelegate getCustomDelegate() {
        return new ServerCommandBase.LegacyDelegate();
    }

    @NotNull
    @Override
    protected HostProvider getHostProvider() {
        return new NoPlatformParamsProvider(super.getHostProvider());
    }

    /**
     * Copies the body into outputStream in 1 KB chunks and returns an empty array, since the bytes
     * live in the stream. If the stream reports more bytes available than free memory, it logs and
     * returns before copying. Both streams are closed in finally, with close errors printed rather
     * than thrown.
     */
    @Override
    protected byte[] getResponseData(InputStream inputStream) throws IOException {
        try {
            if (MemoryUtils.getAvailableMemory() < inputStream.available()) {
                log.e("Not enough memory");
                return new byte[0];
            }

            byte buffer[] = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new byte[0];
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi serverApi,
            NetworkCommand<Params, Result>.NetworkCommandBaseDelegate commandBaseDelegate) {
        return new LegacyResponseProcessor(response, commandBaseDelegate);
    }

    @Override
    protected boolean isStringResponse() {
        return false;
    }

    /**
     * Ignores the base URL builder and parses the full URL from Params as is.
     */
    @Override
    protected Uri onPrepareUrl(Uri.Builder baseUrl) {
        return Uri.parse(getParams().getUrl());
    }

    /**
     * A 304 means the image behind the sent etag is unchanged. The Result is built from headers
     * only and returned as NOT_MODIFIED; any other status goes through the parent's handling.
     */
    @Override
    protected CommandStatus<?> processResponse(NetworkCommand.Response response) {
        if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
            log.d("etag. not modified");
            Result result = onPostExecuteRequest(response);
            return new CommandStatus.NOT_MODIFIED<Result>(result);
        } else {
            log.d("etag. download image");
            return super.processResponse(response);
        }
    }

    @NotNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("PREVIEW");
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(super.toString());
        if (getParams() != null)
            result.append(getParams().toString());
        if (getResult() != null)
            result.append(getResult().toString());
        return result.toString();
    }

    /**
     * Request data: the image URL, the etag from an earlier download and a max-age floor, plus the
     * account and folder state kept by the base class.
     */
    public static class Params extends ServerCommandBaseParams {

        /**
         * Annotated to go out as the If-None-Match request header, which is what allows a 304
         * reply.
         */
        @Param(method = HttpMethod.HEADER_SET, name = "If-None-Match")
        private final String mEtag;
        private final String mUrl;
        /**
         * Lower bound in seconds for the Cache-Control max-age. A value of 0 leaves any
         * non-negative header value as is.
         */
        private final long mMaxAge;

        public Params(@Nullable String url, @Nullable String eTag, long maxAge, @NotNull AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            mUrl = url;
            mEtag = eTag;
            mMaxAge = maxAge;

            log.d(String.format("Params created (%d): maxAge=%s etag=%s url=%s",
                    hashCode(),
                    maxAge,
                    eTag,
                    url));
        }

        public Params(String url, AccountInfo accountInfo, FolderState folderState) {
            this(url, null, 0, accountInfo, folderState);
        }

        /**
         * Compares the base fields plus etag, URL and max-age floor, with null-safe strings.
         * hashCode uses the same fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            if (mMaxAge != params.mMaxAge) return false;
            if (mEtag != null ? !mEtag.equals(params.mEtag) : params.mEtag != null) return false;
            return mUrl != null ? mUrl.equals(params.mUrl) : params.mUrl == null;
        }

        public String getUrl() {
            return mUrl;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (mEtag != null ? mEtag.hashCode() : 0);
            result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
            // Folds the 64-bit max-age into an int by XOR of its high and low halves.
            result = 31 * result + (int) (mMaxAge ^ (mMaxAge >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mEtag='" + mEtag + '\'' +
                    ", mUrl='" + mUrl + '\'' +
                    ", mMaxAge=" + mMaxAge +
                    '}';
        }
    }

    /**
     * Outcome of a load, holding the downloaded bytes only when the buffering constructor was
     * used.
     */
    public static class Result {

        private final Date expiredDate;
        private final boolean isAvatar;
        private final String etag;
        private final long maxAge;
        @NotNull
        private final ByteArrayOutputStreamWrapper data;

        public Result(Date expiredDate, boolean isAvatar, String etag, long maxAge) {
            this(expiredDate, isAvatar, etag, maxAge, null);
        }

        public Result(Date expiredDate, boolean isAvatar, String etag, long maxAge, @Nullable ByteArrayOutputStreamWrapper data) {
            // Copies the Date so later changes to the caller's instance leave the stored expiry
            // alone; expiredDate must not be null.
            this.expiredDate = new Date(expiredDate.getTime());
            this.isAvatar = isAvatar;
            this.etag = etag;
            this.maxAge = maxAge;
            this.data = data;
        }

        @Nullable
        public ByteArrayOutputStreamWrapper getData() {
            return data;
        }

        public String getEtag() {
            return etag;
        }

        public Date getExpiredDate() {
            return new Date(expiredDate.getTime());
        }

        public long getMaxAge() {
            return maxAge;
        }

        public boolean isAvatar() {
            return isAvatar;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "mExpiredDate=" + expiredDate +
                    ", mIsAvatar=" + isAvatar +
                    ", etag=" + etag +
                    ", maxAge=" + maxAge +
                    '}';
        }
    }

    /**
     * Forwards URL building, user agent and signing to the wrapped provider, but adds no
     * platform-specific parameters.
     */
    private static class NoPlatformParamsProvider implements HostProvider {

        private HostProvider delegate;

        public NoPlatformParamsProvider(HostProvider delegate) {
            this.delegate = delegate;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder baseUrl) {
            // no platform params for preview
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return delegate.getUrlBuilder();
        }

        @Override
        public String getUserAgent() {
            return delegate.getUserAgent();
        }

        @Override
        public void sign(Uri.Builder builder, HostProvider.SignCreator signCreator) {
            delegate.sign(builder, signCreator);
        }
    }

}
