/*
 * Runs one HTTP request per attempt for a command and turns the reply into a CommandStatus,
 * retrying failed attempts up to a limit. onExecute loops over executeRequestWithCheck, which
 * calls executeRequest: setUpConnection resolves the HostProvider and builds the signed URL from
 * UrlPath segments and GET params, then performConnect connects, reads the body and reports
 * traffic. processResponse hands the Response to a ServerApi ResponseProcessor together with a
 * NetworkCommandBaseDelegate, whose callbacks build the final status. mStatusCode is shared across
 * attempts and keeps only the first status code recorded, which getLoggerEventNameInternal and
 * isAlreadyDone read.
 */
package ru.pelraro.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CancelableCommand;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CommandWithExecutionInfo;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.LogFilter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.GzipStatisticalInputStream;
import ru.pelraro.utils.streams.StatisticalInputStream;
import ru.pelraro.utils.streams.StatisticalInputStreamImpl;
import ru.pelraro.utils.streams.StatisticalOutputStream;

/**
 * P is the parameter object whose annotated fields feed headers, query and path params; T is the
 * data carried by CommandStatus.OK and produced by onPostExecuteRequest.
 */
@LogConfig(logLevel = Level.D, logTag = "NetworkCommand")
public abstract class NetworkCommand<P, T> extends CommandWithExecutionInfo<P, CommandStatus<?>> implements CancelableCommand, OutputStreamWrapper {

	/**
	 * Timeouts are in milliseconds and are applied in onPrepareConnection.
	 */
	private static final int PARAM_READ_TIMEOUT = 30 * 1000; // 30 seconds
	private static final int PARAM_CONNECT_TIMEOUT = 20 * 1000; // 20 seconds
	private static final int STATUS_CODE_TIMEOUT = -1;
	/**
	 * Cap in characters (524288) on the response text written by logResponse.
	 */
	private static final int MAX_RESPONSE_SIZE_FOR_LOG = 512 * 1024; 
	/**
	 * Only 200, 401 and 403 get their body read; any other code yields an empty body.
	 */
	private static final Set<Integer> STATUS_CODES_WITH_DATA_PROCESS = getStatusCodesWithDataProcess();
	/**
	 * A path segment written as {name} is replaced by the url path param called name.
	 */
	public static final String URL_PATH_PARAM_PREFIX = "{";
	public static final String URL_PATH_PARAM_SUFFIX = "}";
	public static final String PARAM_HEADER_USER_AGENT = "User-Agent";

	/**
	 * Created once per command, so every retry reuses it; executeRequest disconnects it after each
	 * attempt.
	 */
	private final NetworkService mNetworkService;
	/**
	 * Set by setUpConnection; used by getResponseData when logging an EOFException.
	 */
	private String mUrl;
	private final Log mLog = Log.getLog(this);
	private final LogFilter mLogFilter;
	// -100 means that no status code has been received yet
	private AtomicInteger mStatusCode = new AtomicInteger(-100);

	private final Context mContext;
	/**
	 * Set by wrapOutputStream; its byte count is added to the sent traffic, and it stays null when
	 * no body stream is wrapped.
	 */
	private StatisticalOutputStream mStatisticalOutputStream;

	protected final RequestDurationAnalytics mRequestDurationAnalytics;

	/**
	 * The annotation names the User-Agent header and the getUserAgent getter for HttpMethod header
	 * parsing; getUserAgent reads this field, so it must be resolved before headers are built,
	 * which setUpConnection does first.
	 */
	@Param(getterName = "getUserAgent", method = HttpMethod.HEADER_ADD, name = PARAM_HEADER_USER_AGENT, useGetter = true)
	private HostProvider mHostProvider;

	/**
	 * With no provider given, getHostProvider resolves one on the first request.
	 */
	public NetworkCommand(Context context, P params) {
		this(context, params, null);
	}

	public NetworkCommand(Context context, P params, HostProvider hostProvider) {
		super(params);
		mNetworkService = Locator.from(context).locate(NetworkServiceFactory.class).createNetworkService();
		mRequestDurationAnalytics = Locator.from(context).locate(RequestDurationAnalytics.class);
		mHostProvider = hostProvider;
		mContext = context;
		// Called from the constructor, so an override runs before any subclass field initializers.
		mLogFilter = prepareTokenFilter();
	}

	/**
	 * Gathers the command's own header pairs first, then those of the params object, and applies
	 * each with setRequestProperty; every pair is logged through the token filter.
	 */
	private void addHeaders(NetworkService urlConnection) {
		List<NameValuePair> headers = HttpMethod.parseHeadersAdd(this);
		headers.addAll(HttpMethod.parseHeadersAdd(getParams()));
		for (NameValuePair header : headers) {
			mLog.i(filterTokenString("Header set to request: " + header.getName() + ": " + header.getValue()));
			urlConnection.setRequestProperty(header.getName(), header.getValue());
		}
		if (headers.isEmpty()) {
			mLog.i("No headers set to connection");
		}
	}

	/**
	 * Pairs are appended in order, so a repeated name produces a repeated query parameter.
	 */
	private Uri.Builder appendGetParameters(Uri.Builder builder) {
		List<NameValuePair> getParams = HttpMethod.parseGetParams(getParams());
		for (NameValuePair header : getParams) {
			builder.appendQueryParameter(header.getName(), header.getValue());
		}
		return builder;
	}

	/**
	 * Example: segments {"api", "{id}"} with a path param id=42 append /api/42; a segment that
	 * resolves to empty is skipped.
	 */
	private Uri.Builder appendUrlPath(Uri.Builder builder) {
		UrlPath urlPath = getClass().getAnnotation(UrlPath.class);
		if (urlPath != null && urlPath.pathSegments() != null) {
			String[] pathSegments = urlPath.pathSegments();
			for (String urlPathSegment : pathSegments) {
				urlPathSegment = getSegmentValue(urlPathSegment);
				if (!TextUtils.isEmpty(urlPathSegment)) {
					builder.appendPath(urlPathSegment);
				}
			}
		}
		return builder;
	}

	/**
	 * Turns a pending thread interrupt into InterruptedIOException, which executeRequestWithCheck
	 * maps to CANCELLED.
	 */
	private void checkInterruption() throws InterruptedIOException {
		if (Thread.currentThread().isInterrupted()) {
			throw new InterruptedIOException();
		}
	}

	/**
	 * Per entry it counts the UTF-8 key bytes plus one separator, every value's bytes, and one
	 * separator between values. Example: Accept with values a and bc gives 6+1+1+2+1 = 11. A null
	 * key adds only its values.
	 */
	private long computeHeadersLength(Map<String, List<String>> headerFieldsMap) {
		long headersLength = 0L;
		for(final Map.Entry<String, List<String>> headerFieldsEntry : headerFieldsMap.entrySet()) {
			final String key = headerFieldsEntry.getKey();
			final List<String> headerValues = headerFieldsEntry.getValue();
			if (key != null) {
				headersLength += key.getBytes(Charset.forName("UTF-8")).length + 1;
			}
			for(final String headerValue : headerValues) {
				headersLength += headerValue.getBytes(Charset.forName("UTF-8")).length;
			}
			if (headerValues.size() > 0) {
				headersLength += headerValues.size() - 1;
			}
		}
		return headersLength;
	}

	/**
	 * Returns null when the class carries no HostProviderAnnotation, letting getHostProvider fall
	 * back to ServerApi.
	 */
	@Nullable
	private HostProvider getHostProviderFromMeta() {
		HostProviderAnnotation annotation = getClass().getAnnotation(HostProviderAnnotation.class);
		if (annotation != null) {
			return createHostProvider(annotation);
		}
		return null;
	}

	/**
	 * Picks the gzip-decoding stream only when Content-Encoding is gzip in any letter case.
	 */
	private StatisticalInputStream getInputStream() throws IOException {
		final String contentEncoding = mNetworkService.getContentEncoding();
		if ("gzip".equalsIgnoreCase(contentEncoding)) {
			return new GzipStatisticalInputStream(mNetworkService.getInputStream());
		}
		return new StatisticalInputStreamImpl(mNetworkService.getInputStream());
	}

	/**
	 * Example: "{id}" becomes "id" and is looked up; a value lacking either brace is used
	 * literally.
	 */
	private String getSegmentValue(String pathSegmentValue) {
		String segmentValue = pathSegmentValue;
		if (segmentValue.startsWith(URL_PATH_PARAM_PREFIX) && segmentValue.endsWith(URL_PATH_PARAM_SUFFIX)) {
			segmentValue = getUrlPathParam(segmentValue.substring(1, segmentValue.length() - 1));
		}
		return segmentValue;
	}

	private static Set<Integer> getStatusCodesWithDataProcess() {
		Set<Integer> statusCodes = new HashSet<Integer>();
		statusCodes.add(HttpURLConnection.HTTP_OK);
		statusCodes.add(HttpURLConnection.HTTP_FORBIDDEN);
		statusCodes.add(HttpURLConnection.HTTP_UNAUTHORIZED);
		return statusCodes;
	}

	/**
	 * Values from the params object are searched before the command's own, and the first name
	 * match wins; an unknown name throws IllegalArgumentException.
	 */
	private String getUrlPathParam(String paramName) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.addAll(HttpMethod.parseUrlPathParams(getParams()));
		params.addAll(HttpMethod.parseUrlPathParams(this));
		for (NameValuePair param : params) {
			if (param.getName().equals(paramName)) {
				return param.getValue();
			}
		}
		throw new IllegalArgumentException("Can't find param with name " + paramName);
	}

	/**
	 * The prefix test is case sensitive.
	 */
	private boolean isWebCSPHeader(@Nullable String headerName) {
		return headerName != null && headerName.startsWith("content-security");
	}

	/**
	 * getBodyLength is read before getText, because decoding the text empties the stored body.
	 */
	private void logResponse(Response resp) {
		StringBuilder builder = new StringBuilder();
		builder.append("Processing ");
		if (isStringResponse()) {
			builder.append("text response of ").append(resp.getBodyLength()).append(" bytes");
		} else {
			builder.append("binary/stream response");
		}
		builder.append("\n\n");
		if (mNetworkService != null) {
			Map<String, List<String>> headers = mNetworkService.getHeaderFields();
			// Each header goes on one line, with values joined by commas and the trailing ", " cut
			// off.
			for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
				if(isWebCSPHeader(entry.getKey())) {
					continue;
				}
				if (entry.getKey() != null) {
					builder.append(entry.getKey()).append(": ");
				}
				List<String> values = entry.getValue();
				if (values != null) {
					for (String value : values) {
						builder.append(value).append(", ");
					}
					if (values.size() > 0) {
						builder.setLength(builder.length() - 2);
					}
				} else {
					builder.append("null");
				}
				builder.append("\n");
			}
		}
		if (isStringResponse()) {
			String text = resp.getText();
			// Only the first 524288 characters are logged, after a cut marker.
			if (text.length() > MAX_RESPONSE_SIZE_FOR_LOG) {
				builder.append("\n[Response was cut]\n").
					append(text.substring(0, MAX_RESPONSE_SIZE_FOR_LOG));
			} else {
				builder.append("\n").append(text);
			}
		}
		builder.append("\n");
		mLog.v(filterTokenString(builder.toString()));
	}

	/**
	 * Content bytes plus the size of the response headers, reported only when a listener exists.
	 */
	private void notifyOnTrafficReceived(long contentLength) {
		final NetworkTrafficListener networkTrafficListener = getTrafficListener();
		if (networkTrafficListener != null) {
			long receivedBytesCount = contentLength + computeHeadersLength(mNetworkService.getHeaderFields());
			networkTrafficListener.onBytesReceived(receivedBytesCount);
		}
	}

	private void notifyOnTrafficSent(Map<String, List<String>> requestHeaders) {
		NetworkTrafficListener networkTrafficListener = getTrafficListener();
		if (networkTrafficListener != null) {
			// Request headers plus the wrapped body stream's count, or headers alone when no
			// stream was wrapped.
			long sentBytesCount = computeHeadersLength(requestHeaders) + (mStatisticalOutputStream != null ? mStatisticalOutputStream.getCount() : 0);
			networkTrafficListener.onBytesSent(sentBytesCount);
		}
	}

	private Response performConnect() throws IOException {
		// Request headers are captured before connect so the sent count reflects what was
		// configured.
		Map<String, List<String>> requestHeaders = getNetworkService().getRequestProperties();
		mNetworkService.connect();
		mLog.v("Connected");
		notifyOnTrafficSent(requestHeaders);
		return processInput();
	}

	private Response processInput() throws IOException {
		final int statusCode = mNetworkService.getResponseCode();
		// Keeps the code of the first attempt that got one; a retry cannot overwrite it.
		mStatusCode.compareAndSet(-100, statusCode);
		addLoggerParam("httpStatusCode", String.valueOf(statusCode));
		if (STATUS_CODES_WITH_DATA_PROCESS.contains(statusCode)) {
			StatisticalInputStream inputStream = null;
			try {
				inputStream = getInputStream();
				byte[] responseData = getResponseData(inputStream);
				// The received count is taken from the stream's own byte counter after the full
				// read.
				notifyOnTrafficReceived(inputStream.getCount());
				return new Response(statusCode, responseData, null);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						mLog.e("Exception while closing input stream", e);
					}
				}
			}
		}

		// Other codes skip the body but still report the header bytes.
		notifyOnTrafficReceived(0L);
		return new Response(statusCode, new byte[0], null);
	}

	/**
	 * Reads 4048-byte chunks until end of stream; if the command is cancelled midway it returns
	 * only the bytes read so far.
	 */
	private byte[] readByParts(InputStream input) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(byteArrayOutputStream);
		byte[] buffer = new byte[4048];
		int bytesRead = 0;
		while (!isCancelled() && (bytesRead != -1)) {
			bytesRead = input.read(buffer, 0, buffer.length);
			if (bytesRead > 0) {
				stream.write(buffer, 0, bytesRead);
			}
		}
		byte[] responseData = byteArrayOutputStream.toByteArray();
		return responseData;
	}

	/**
	 * The message is trimmed, whitespace runs become underscores, identifier matches are masked
	 * and the result is cut to 30 characters. Example: Connection reset by peer becomes
	 * Connection_reset_by_peer (24 characters) when no identifier matches.
	 */
	private void saveExceptionForLogger(Exception ex) {
		addLoggerParam("exceptionType", ex.getClass().getName());

		String exceptionMessage = ex.getMessage();
		if (exceptionMessage != null) {
			exceptionMessage = exceptionMessage.trim().replaceAll("\\s+", "_");
			exceptionMessage = NetworkConstants.IDENTIFIER_PATTERN.matcher(exceptionMessage).replaceAll("[identifier]");
			if (exceptionMessage.length() > 30) {
				exceptionMessage = exceptionMessage.substring(0, 30);
			}
			addLoggerParam("exceptionMessage", exceptionMessage);
		}
	}

	private void saveTryCountForLogger(int tryCount) {
		addLoggerParam("attemptCount", String.valueOf(tryCount));
	}

	/**
	 * Gathers header pairs from the command then the params and adds each with addRequestHeader,
	 * logging through the token filter.
	 */
	private void setHeaders(NetworkService urlConnection) {
		List<NameValuePair> headers = HttpMethod.parseHeadersSet(this);
		headers.addAll(HttpMethod.parseHeadersSet(getParams()));
		for (NameValuePair header : headers) {
			mLog.i(filterTokenString("Header added to request: " + header.getName() + ": " + header.getValue()));
			urlConnection.addRequestHeader(header.getName(), header.getValue());
		}
		if (headers.isEmpty()) {
			mLog.i("No headers added to connection");
		}
	}

	private void setUpConnection() throws IOException {
		// Resolved first because onCreateUrl and getUserAgent both read mHostProvider.
		mHostProvider = getHostProvider();
		// An interrupt is noticed before any connection is opened.
		checkInterruption();
		mUrl = onCreateUrl();
		// The logged URL is token-filtered and has password values masked.
		mLog.i("Requesting url: " + trimPassword(filterTokenString(mUrl)));

		mNetworkService.open(mUrl);
		mNetworkService.finishRequest();
		// Headers and timeouts are applied only after the URL is opened on the service.
		onPrepareConnection(mNetworkService);
	}

	public static boolean statusNotModified(Object status) {
		return status instanceof CommandStatus.NOT_MODIFIED; 
	}

	public static boolean statusOK(Object status) {
		return status instanceof CommandStatus.OK; 
	}

	public static boolean statusRedirect(Object status) {
		return status instanceof NetworkCommandStatus.REDIRECT;
	}

	/**
	 * Matching is case-insensitive and stops at the next ampersand. Example: a?password=x1&b=2
	 * becomes a?Password=***&b=2.
	 */
	private String trimPassword(String url) {
		return url.replaceAll("(?i)Password=[^&]+", "Password=***");
	}

	/**
	 * Writes into the logger parameter map from the superclass; a repeated name replaces the
	 * earlier value.
	 */
	protected void addLoggerParam(String paramName, String paramValue) {
		getParamsForLogger().put(paramName, paramValue);
	}

	/**
	 * Builds a preference-backed provider from the annotation; null throws
	 * IllegalArgumentException.
	 */
	protected HostProvider createHostProvider(HostProviderAnnotation annotation) {
		if (annotation == null) {
			throw new IllegalArgumentException("Cmd " + getClass().getCanonicalName() + ", HostProviderAnnotation undefined, please, add HostProviderAnnotation for your cmd");
		}
		return new PreferenceHostProvider(getContext(), annotation);
	}

	/**
	 * A malformed URL becomes a Response carrying the exception instead of a thrown error; other
	 * IOExceptions propagate to the caller. The service is disconnected after every attempt,
	 * whatever the outcome.
	 */
	protected Response executeRequest() throws IOException {
		try {
			setUpConnection();
			return performConnect();
		} catch (MalformedURLException e) {
			mLog.e("Url encoding error", e);
			// -2 marks a malformed url
			mStatusCode.compareAndSet(-100, -2);
			return new Response(mStatusCode.get(), new byte[0], e);
		} finally {
			mLog.d("Disconnected");
			mNetworkService.disconnect();
		}
	}

	/**
	 * One attempt: a status is set on success, cancellation or interruption, while timeouts and
	 * other IOExceptions only record the exception, leaving the status null so shouldRetry can try
	 * again.
	 */
	protected ExecutionResult executeRequestWithCheck(final ExecutionResult executionResult, int currentTry) {
		try {
			final long requestStart = System.nanoTime();
			final Response response = executeRequest();
			final long requestEnd = System.nanoTime();
			// Example: 2,500,000,000 ns becomes 2500 ms; duration is tracked only when
			// executeRequest returns normally.
			final long durationMS = (requestEnd - requestStart) / (1000 * 1000);
			mRequestDurationAnalytics.trackRequestDuration(durationMS, getLoggerParamName());
			if (!isCancelled()) {
				final CommandStatus<?> status = processResponse(response);
				if (null == status) {
					throw new IllegalStateException("processResponse() must return CommandStatus<?> NOT NULL!");
				} else {
					executionResult.setStatus(status);
				}
			} else {
				mLog.w("Command is cancelled. Response will not be processed.");
				executionResult.setStatus(new CommandStatus.CANCELLED<T>());
			}
		} catch (SocketTimeoutException e) {
			mLog.w("SocketTimeoutException while requesting server: " + currentTry + " attempt", e);
			executionResult.recordException(e);
		} catch (InterruptedIOException e) {
			mLog.w("Network command was interrupted while requesting server", e);
			executionResult.setStatus(new CommandStatus.CANCELLED<T>());
			// Restores the interrupt flag, which the InterruptedIOException path does not set
			// again itself.
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			mLog.w("IOException while requesting server: " + currentTry + " attempt", e);
			executionResult.recordException(e);
		}
		return executionResult;
	}

	protected String filterTokenString(String filteredUrl) {
		return mLogFilter.filter(filteredUrl);
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Returning null makes processResponse use the ServerApi delegate.
	 */
	protected NetworkCommandBaseDelegate getCustomDelegate() {
		return null;
	}

	/**
	 * -1 maps to ERROR_RETRY_LIMIT_EXCEEDED; any other code becomes ERROR carrying that code.
	 */
	protected CommandStatus<?> getErrorResponse(int statusCode) {
		CommandStatus<?> res = null;
		switch (statusCode) {
			case STATUS_CODE_TIMEOUT:
				res = new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<Object>();
				break;
			default:
				res = new CommandStatus.ERROR<Integer>(statusCode);
		}
		return res;
	}

	/**
	 * Resolution order is the constructor argument, then the class annotation, then the ServerApi
	 * default, and the result is cached in mHostProvider.
	 */
	@NonNull
	protected HostProvider getHostProvider() {
		if (mHostProvider == null) {
			mHostProvider = getHostProviderFromMeta();
			if (mHostProvider == null) {
				mHostProvider = getServerApi().getHostProvider(mContext);
			}
		}
		return mHostProvider;
	}

	@Override
	public final String getLoggerEventName() {
		return "Http_Request_" + getLoggerEventNameInternal();
	}

	protected String getLoggerEventNameInternal() {
		// Uses the first recorded code, so on retries the event name reflects the first response.
		StatusCodeToMessage message = StatusCodeToMessage.from(getStatusCode());
		return message.getValue();
	}

	/**
	 * Joins the raw UrlPath segments with underscores and leaves placeholders unresolved, e.g.
	 * {"api", "{id}"} gives api_{id}; without segments it falls back to the simple class name.
	 */
	@Override
	public String getLoggerParamName() {
		StringBuilder paramName = new StringBuilder();
		UrlPath urlPath = getClass().getAnnotation(UrlPath.class);
		if (urlPath != null && urlPath.pathSegments() != null) {
			String[] pathSegments = urlPath.pathSegments();
			for (String segment : pathSegments) {
				if (paramName.length() != 0) {
					paramName.append("_");
				}
				paramName.append(segment);
			}
		}
		String resultParamName = paramName.toString();
		if (TextUtils.isEmpty(resultParamName)) {
			resultParamName = getClass().getSimpleName();
		}
		return resultParamName;
	}

	/**
	 * Default of three attempts in total, checked by shouldRetry.
	 */
	protected int getMaxAttemptCount() {
		return 3;
	}

	protected NetworkService getNetworkService() {
		return mNetworkService;
	}

	/**
	 * Called by the delegate's onUnauthorized, so a command reaching that path must override this
	 * or the call throws.
	 */
	public NoAuthInfo getNoAuthInfo() {
		throw new UnsupportedOperationException("Cmd hasn't auth api implementation");
	}

	/**
	 * Throws IllegalStateException unless the stored result is an OK status.
	 */
	public T getOkData() {
		CommandStatus<?> result = getResult();
		if (statusOK()) {
			return ((CommandStatus.OK<T>) result).getData();
		}
		throw new IllegalStateException("you try to get result not for OK status !");
	}

	@SuppressWarnings("unchecked")
	public T getOkData(CommandStatus<?> status) {
		if (statusOK(status)) {
			return ((CommandStatus.OK<T>) status).getData();
		}
		throw new IllegalStateException("you try to get result not for OK status !");
	}

	/**
	 * On EOFException the error is logged and rethrown, so the attempt is handled like any other
	 * IOException.
	 */
	protected byte[] getResponseData(InputStream inputStream) throws IOException {
		byte[] responseData = null;
		try {
			responseData = readByParts(inputStream);
		} catch (EOFException e) {
			mLog.e("EOFException occurs while reading response on request '" + mUrl + "'", e);
			throw e;
		}
		return responseData;
	}

	/**
	 * Overridable hook; the default asks the ServerApi for a processor bound to this response and
	 * delegate.
	 */
	protected ResponseProcessor getResponseProcessor(Response response, ServerApi serverApi, NetworkCommandBaseDelegate delegate) {
		return serverApi.getResponseProcessor(response, delegate);
	}

	protected abstract ServerApi getServerApi();

	protected int getStatusCode() {
		return mStatusCode.get();
	}

	@Nullable
	protected NetworkTrafficListener getTrafficListener() {
		return null;
	}

	/**
	 * Relies on mHostProvider having been set by the constructor or by getHostProvider.
	 */
	public String getUserAgent() {
		return mHostProvider.getUserAgent();
	}

	public boolean hasData() {
		return getResult().hasData();
	}

	/**
	 * True once a real status code is stored; -100 (none yet) and -2 (malformed URL) both count as
	 * not done.
	 */
	@Override
	public boolean isAlreadyDone() {
		final int statusCode = mStatusCode.get();
		return statusCode != -100 && statusCode != -2;
	}

	/**
	 * True for 300 to 305 and 307; the non-short-circuit operators still give a plain boolean OR.
	 */
	public boolean isRedirect(int statusCode) {
		return (statusCode == 307)
				| (statusCode == HttpURLConnection.HTTP_MOVED_PERM)
				| (statusCode == HttpURLConnection.HTTP_MOVED_TEMP)
				| (statusCode == HttpURLConnection.HTTP_MULT_CHOICE)
				| (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED)
				| (statusCode == HttpURLConnection.HTTP_SEE_OTHER)
				| (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED)
				| (statusCode == HttpURLConnection.HTTP_USE_PROXY);
	}

	/**
	 * When false, logResponse omits the body text and only the header dump is logged.
	 */
	protected boolean isStringResponse() {
		return true;
	}

	protected boolean needPlatformParams() {
		return true;
	}

	/**
	 * Order matters: path, then query, then the onPrepareUrl hook, then platform params, and
	 * signing last so the signature covers everything added before it.
	 */
	public final String onCreateUrl() {
		Uri.Builder builder = mHostProvider.getUrlBuilder();

		builder = appendUrlPath(builder);
		builder = appendGetParameters(builder);

		final Uri.Builder signBuilder = onPrepareUrl(builder).buildUpon();
		if (needPlatformParams()) {
			onPreparePlatformParams(signBuilder);
		}
		mHostProvider.sign(signBuilder, new UriSignCreator(signBuilder.build()));
		return signBuilder.build().toString();
	}

	/**
	 * Example with the default of three: two IOExceptions then a success return that success on
	 * the third try; three failures return ERROR_RETRY_LIMIT_EXCEEDED carrying the first
	 * exception, with attemptCount 3 logged.
	 */
	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
		ExecutionResult executionResult = new ExecutionResult();
		int currentTry = 0;
		do {
			currentTry++;
			executionResult = executeRequestWithCheck(executionResult, currentTry);
		} while (shouldRetry(currentTry, executionResult.getStatus()));

		if (executionResult.getStatus() != null) {
			return executionResult.getStatus();
		} else {
			mLog.e("Error while sending request to the server", executionResult.getException());
			saveTryCountForLogger(currentTry);
			saveExceptionForLogger(executionResult.getException());
			return new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<IOException>(executionResult.getException());
		}
	}

	/**
	 * Must not return null; onResponseOk throws IllegalStateException otherwise.
	 */
	@NonNull
	protected abstract T onPostExecuteRequest(Response response) throws PostExecuteException;

	/**
	 * Subclasses overriding this should call it to keep the headers and the 20 s connect and 30 s
	 * read timeouts.
	 */
	protected void onPrepareConnection(NetworkService networkService) throws IOException {
		setHeaders(networkService);
		addHeaders(networkService);
		networkService.setConnectTimeout(PARAM_CONNECT_TIMEOUT);
		networkService.setReadTimeout(PARAM_READ_TIMEOUT);
	}

	protected void onPreparePlatformParams(Uri.Builder builder) {
		mHostProvider.getPlatformSpecificParams(builder);
	}

	@NonNull
	protected Uri onPrepareUrl(Uri.Builder builder) {
		return builder.build();
	}

	protected LogFilter prepareTokenFilter() {
		return new LogFilter();
	}

	/**
	 * A custom delegate is preferred over the ServerApi one; logging happens before processing, so
	 * string bodies are already decoded.
	 */
	protected CommandStatus<?> processResponse(Response response) {
		ServerApi serverApi = getServerApi();
		NetworkCommandBaseDelegate customDelegate = getCustomDelegate();
		NetworkCommandBaseDelegate delegate = customDelegate != null ? customDelegate : serverApi.getDelegate(this);
		logResponse(response);
		ResponseProcessor responseProcessor = getResponseProcessor(response, serverApi, delegate);
		return responseProcessor.process();
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("NETWORK");
	}

	/**
	 * The result is replaced and the result logger param written under one lock, so the two stay
	 * in step.
	 */
	@Override
	public void setResult(CommandStatus<?> result) {
		synchronized (this) {
			super.setResult(result);
			if (result != null) {
				addLoggerParam("result", result.getClass().getSimpleName());
			}
		}
	}

	/**
	 * Retry only when the attempt left no status, the command is not cancelled and attempts
	 * remain.
	 */
	protected boolean shouldRetry(int currentTry, CommandStatus<?> status) {
		return (status == null) && !isCancelled() && (currentTry < getMaxAttemptCount());
	}

	public boolean statusOK() {
		return statusOK(getResult());
	}

	/**
	 * Each call replaces the stored stream, so only the last wrapped stream is counted as sent
	 * bytes.
	 */
	@Override
	public OutputStream wrapOutputStream(OutputStream outputStream) {
		mStatisticalOutputStream = new StatisticalOutputStream(outputStream);
		return mStatisticalOutputStream;
	}

	/**
	 * Inner class, so its callbacks reach the outer command's status code, logger params and
	 * onPostExecuteRequest.
	 */
	public abstract class NetworkCommandBaseDelegate {

		/**
		 * Records the computed status as the status logger param before returning it.
		 */
		public final String getResponseStatus(String responseText) {
			String status = getResponseStatusImpl(responseText);
			addLoggerParam("status", status);
			return status;
		}

		protected abstract String getResponseStatusImpl(String responseText);

		public boolean isStringResponse() {
			return NetworkCommand.this.isStringResponse();
		}

		/**
		 * Always returns a 400 error status, whatever the state object holds.
		 */
		public CommandStatus<?> onBadRequest(JSONObject state) {
			return new CommandStatus.ERROR_WITH_STATUS_CODE(HttpURLConnection.HTTP_BAD_REQUEST);
		}

		public CommandStatus<?> onError(Response response) {
			return getErrorResponse(response.getStatusCode());
		}

		public abstract CommandStatus<?> onFolderAccessDenied();

		public CommandStatus<?> onNotModified() {
			return new CommandStatus.NOT_MODIFIED<T>();
		}

		/**
		 * A PostExecuteException becomes an ERROR status carrying it; a null result throws
		 * IllegalStateException instead.
		 */
		public CommandStatus<?> onResponseOk(Response response) {
			try {
				final T result = onPostExecuteRequest(response);
				if(result == null) {
					throw new IllegalStateException("result must not be null!");
				}
				return new CommandStatus.OK<T>(result);
			} catch (PostExecuteException ex) {
				return new CommandStatus.ERROR<PostExecuteException>(ex);
			}
		}

		/**
		 * Wraps getNoAuthInfo in a NO_AUTH status.
		 */
		public CommandStatus<?> onUnauthorized(String userAgent) {
			return new NetworkCommandStatus.NO_AUTH<T>(getNoAuthInfo());
		}

		/**
		 * No-op hook for subclasses.
		 */
		public void processSignsAndTokens(Response response) {}

	}

	public static class PostExecuteException extends Exception {

		private static final long serialVersionUID = -534233124;

		public PostExecuteException() {
			super();
		}

		public PostExecuteException(String message) {
			super(message);
		}

		public PostExecuteException(String message, Throwable cause) {
			super(message, cause);
		}

		public PostExecuteException(Throwable cause) {
			super(cause);
		}

	}

	/**
	 * Holds the status code, body and optional exception of one attempt; the constructor and
	 * getBody copy the byte array.
	 */
	public static final class Response {

		private int statusCode;
		private byte[] body;
		private String text;
		private Exception exception;

		public Response(int statusCode, byte[] data, Exception exception) {
			this.statusCode = statusCode;
			this.body = Arrays.copyOf(data, data.length);
			this.exception = exception;
		}

		/**
		 * Decodes the body as UTF-8 once and then empties it, so after getText the body reads as
		 * zero length.
		 */
		private void decodeBody() {
			if (body == null) {
				text = "";
			} else {
				if (text == null) {
					text = new String(body, StandardCharsets.UTF_8);
					body = new byte[0];
				}
			}
		}

		@Deprecated
		public void decode() {
			decodeBody();
		}

		public byte[] getBody() {
			return Arrays.copyOf(body, body.length);
		}

		public Exception getException() {
			return exception;
		}

		public int getBodyLength() {
			return body.length;
		}

		public String getText() {
			if (text == null) {
				decodeBody();
			}
			return text;
		}

		public int getStatusCode() {
			return statusCode;
		}

	}

	/**
	 * One instance is shared across all attempts of onExecute: each attempt may set the status,
	 * and only the first exception is kept.
	 */
	protected static class ExecutionResult {

		private IOException exception = null;
		private CommandStatus<?> res = null;

		public IOException getException() {
			return exception;
		}

		public CommandStatus<?> getStatus() {
			return res;
		}

		/**
		 * Later exceptions are ignored, so the retry-limit error reports the first failure.
		 */
		public void recordException(IOException e) {
			if (exception == null) {
				exception = e;
			}
		}

		public void setStatus(CommandStatus<?> result) {
			res = result;
		}
	}

}
