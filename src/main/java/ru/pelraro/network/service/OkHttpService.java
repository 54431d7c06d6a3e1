/*
 * Adapts an OkHttp client to the NetworkService call sequence. A caller first passes the URL to
 * open, and finishRequest then creates a fresh request builder and a client builder derived from
 * the injected client. Headers, timeouts and redirects can only be set after that, or
 * IllegalStateException is thrown. Request bodies are turned into OkHttp bodies by the nested
 * producer, and each one is wrapped so its bytes pass through the caller's OutputStreamWrapper.
 * connect builds both builders and runs the call synchronously, after which the response getters
 * work, and disconnect cancels the call and closes the response.
 */
package ru.pelraro.network.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.apache.http.NameValuePair;
import org.jetbrains.annotations.NotNull;

import ru.pelraro.network.OutputStreamWrapper;
import ru.pelraro.network.requestbody.ByteRequestBody;
import ru.pelraro.network.requestbody.JsonRequestBody;
import ru.pelraro.network.requestbody.MultipartRequestBody;
import ru.pelraro.network.requestbody.ParamsRequestBody;
import ru.pelraro.network.requestbody.RequestBody;
import ru.pelraro.network.requestbody.StreamRequestBody;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "OkHttpService", logLevel = Level.D)
public class OkHttpService implements NetworkService {
    private static final Log LOG = Log.getLog(OkHttpService.class);

    /**
     * Created by finishRequest; every header method and writeBody act on it.
     */
    @Nullable
    private Request.Builder requestBuilder;
    /**
     * Set by connect; each response getter throws IllegalStateException while it is null.
     */
    @Nullable
    private Response response;
    @Nullable
    private Call call;
    /**
     * Derived from client by finishRequest, so timeout and redirect settings change only the
     * client built for this request, not the injected one.
     */
    @Nullable
    private OkHttpClient.Builder clientBuilder;
    @Nullable
    private String url;
    /**
     * Used as the HTTP verb only when writeBody attaches a body; a request without a body keeps
     * OkHttp's default GET.
     */
    @NotNull
    private RequestMethod requestMethod = RequestMethod.GET;

    private final OkHttpClient client;

    /**
     * Has no state, so one instance serves every body this service produces.
     */
    private final OkHttpBodyProducer bodyProducer = new OkHttpBodyProducer();

    /**
     * Request headers saved in writeBody, returned from getRequestProperties
     */
    @Nullable
    private Map<String, List<String>> responseHeaders = null;

    public OkHttpService(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void setInstanceFollowRedirects(boolean isFollowRedirects) {
        // Throws until finishRequest has created the client builder; setConnectTimeout and
        // setReadTimeout follow the same rule.
        if (clientBuilder == null) {
            throw new IllegalStateException("Builder is null");
        }
        clientBuilder.followRedirects(isFollowRedirects);
    }

    @Override
    public void setFixedLengthStreamingMode(long length) {
        // no-op
    }

    @Override
    public void setRequestMethod(@NotNull RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    @Override
    public void open(@NotNull String url) {
        this.url = url;
    }

    @Override
    public void setRequestProperty(@NotNull String name, @NotNull String value) {
        if (requestBuilder == null) {
            throw new IllegalStateException("Request is null");
        }
        // Appends rather than replaces: setting Accept to a and then to b sends both values.
        requestBuilder.addHeader(name, value);
    }

    @NotNull
    public Map<String, List<String>> getRequestHeaders() {
        if (requestBuilder == null) {
            throw new IllegalStateException("Request builder is null");
        }
        // Builds a throwaway Request from the current builder only to read its headers, leaving
        // the builder usable, and maps each header name to all of its values.
        return requestBuilder.build().headers().toMultimap();
    }

    @NotNull
    @Override
    public Map<String, List<String>> getRequestProperties() {
        // After writeBody, the snapshot taken there is returned, so later header changes don't
        // show; before it, headers are read live from the builder.
        if (responseHeaders != null) {
            return responseHeaders;
        } else {
            return getRequestHeaders();
        }
    }

    @Override
    @NotNull
    public String getUrl() {
        return url;
    }

    @Override
    public void finishRequest() {
        // Must follow open, because the builder takes the stored URL; a new builder also drops any
        // headers left from an earlier request on this instance.
        requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        clientBuilder = client.newBuilder();
        // The 30 000 ms write timeout is a default set here; setConnectTimeout and setReadTimeout
        // adjust only the other two timeouts.
        clientBuilder.writeTimeout(30000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void addRequestHeader(@NotNull String name, @NotNull String value) {
        if (requestBuilder == null) {
            throw new IllegalStateException("Request is null");
        }
        // Replaces every existing value of the name: after two setRequestProperty calls for
        // Accept, addRequestHeader("Accept", "c") leaves only c.
        requestBuilder.header(name, value);
    }

    @Override
    public long writeBodyLength(@NotNull RequestBody requestBody, @NotNull OutputStreamWrapper wrapper) {
        // Builds the same body writeBody would, only to ask its length; -1 means unknown, for
        // example a stream whose available() returns 0.
        final UploadProgressRequestBody body = requestBody.produce(bodyProducer, wrapper);
        return body.contentLength();
    }

    @Override
    public void writeBody(@NotNull RequestBody requestBody, @NotNull OutputStreamWrapper wrapper) {
        // Save headers
        responseHeaders = getRequestHeaders();

        // Attaches the body with the stored verb, so setRequestMethod must come first; OkHttp
        // rejects a body for GET.
        requestBuilder.method(requestMethod.name(), requestBody.produce(bodyProducer, wrapper));
    }

    @Override
    @NotNull
    public ContentType writeBodyAndGetContentType(@NotNull RequestBody requestBody, @NotNull OutputStreamWrapper wrapper) {
        // The body is produced only to read its media type and is not attached to the request; a
        // JSON body yields application/json; charset=utf-8.
        final okhttp3.RequestBody body = requestBody.produce(bodyProducer, wrapper);
        final MediaType mediaType = body.contentType();
        if (mediaType == null) {
            throw new IllegalStateException("Media type is null");
        }
        return new ContentType("Content-Type", mediaType.toString());
    }

    @Override
    public void connect() throws IOException {
        // Both builders are built here, so a header or timeout set after connect has no effect on
        // this call.
        final OkHttpClient client = clientBuilder.build();
        final Request request = requestBuilder.build();
        call = client.newCall(request);
        // Runs synchronously through the Firebase Performance wrapper, which records the call's
        // network metrics; it blocks until the response headers arrive or an IOException is
        // thrown.
        response = FirebasePerfOkHttpClient.execute(call);
    }

    @Override
    public int getResponseCode() {
        if (response == null) {
            throw new IllegalStateException("Response is null");
        }
        return response.code();
    }

    @Override
    public void setConnectTimeout(int timeout) {
        if (clientBuilder == null) {
            throw new IllegalStateException("Builder is null");
        }
        clientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setReadTimeout(int timeout) {
        if (clientBuilder == null) {
            throw new IllegalStateException("Builder is null");
        }
        clientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);
    }

    @NotNull
    @Override
    public String getContentEncoding() {
        if (response == null) {
            throw new IllegalStateException("Response is null");
        }
        return response.header("Content-Encoding");
    }

    @Nullable
    @Override
    public String getHeaderField(@NotNull String name) {
        if (response == null) {
            throw new IllegalStateException("Response is null");
        }
        // When the header repeats, OkHttp returns its last value; the result is null when the
        // header is absent.
        return response.header(name);
    }

    @NotNull
    @Override
    public Map<String, List<String>> getHeaderFields() {
        if (response == null) {
            throw new IllegalStateException("Response is null");
        }
        return response.headers().toMultimap();
    }

    @NotNull
    @Override
    public InputStream getInputStream() {
        if (response == null) {
            throw new IllegalStateException("Response is null");
        }
        if (response.body() == null) {
            throw new IllegalStateException("Response body is null");
        }
        // The stream reads the response body directly and stays readable only until disconnect
        // closes the response.
        return response.body().byteStream();
    }

    @Override
    public void disconnect() {
        // Cancel first so an in-flight call is aborted, then close the response to release its
        // connection; each step is skipped when connect never set its field.
        if (call != null) {
            call.cancel();
        }
        if (response != null) {
            response.close();
        }
    }

    /**
     * Turns each RequestBody kind into an OkHttp body and wraps every result in
     * UploadProgressRequestBody with the caller's wrapper.
     */
    private static class OkHttpBodyProducer implements RequestBody.BodyProducer<UploadProgressRequestBody> {
        @Override
        public UploadProgressRequestBody produceParams(ParamsRequestBody body, OutputStreamWrapper wrapper) {
            // Sent as application/x-www-form-urlencoded, with pairs added in the order the params
            // list gives them.
            final FormBody.Builder builder = new FormBody.Builder();
            //noinspection ConstantConditions
            for (NameValuePair pair : body.getParams()) {
                builder.add(pair.getName(), pair.getValue());
            }
            return new UploadProgressRequestBody(builder.build(), wrapper);
        }

        @Override
        public UploadProgressRequestBody produceBytes(ByteRequestBody body, OutputStreamWrapper wrapper) {
            // Raw bytes go out as application/octet-stream with a known exact length.
            final okhttp3.RequestBody httpBody = okhttp3.RequestBody.create(
                    MediaType.parse("application/octet-stream"),
                    body.getData());
            return new UploadProgressRequestBody(httpBody, wrapper);
        }

        @Override
        public UploadProgressRequestBody produceStream(StreamRequestBody body, OutputStreamWrapper wrapper) {
            // The stream body has no reliable length, so upload size depends on
            // InputStreamRequestBody.contentLength.
            final okhttp3.RequestBody httpBody = new InputStreamRequestBody(
                    MediaType.parse("application/octet-stream"),
                    body.getInputStream());
            return new UploadProgressRequestBody(httpBody, wrapper);
        }

        @Override
        public UploadProgressRequestBody produceJson(JsonRequestBody body, OutputStreamWrapper wrapper) {
            final MediaType type = MediaType.parse("application/json; charset=utf-8");
            final okhttp3.RequestBody httpBody = okhttp3.RequestBody.create(
                    body.getJson(),
                    type);
            return new UploadProgressRequestBody(httpBody, wrapper);
        }

        @Override
        public UploadProgressRequestBody produceMultipart(MultipartRequestBody body, OutputStreamWrapper wrapper) {
            // The content type becomes multipart/form-data; charset=utf-8, and parts are added as
            // plain params, then byte parts, then stream parts.
            final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(
                    MediaType.parse(MultipartBody.FORM + "; charset=utf-8"));

            //noinspection ConstantConditions
            for (NameValuePair pair : body.getParams()) {
                multipartBuilder.addFormDataPart(pair.getName(), pair.getValue());
            }

            //noinspection ConstantConditions
            for (MultipartRequestBody.ByteStreamPart part : body.getByteParts()) {
                try {
                    // The file name is URL-encoded in UTF-8, so "my file.txt" is sent as
                    // "my+file.txt".
                    multipartBuilder.addFormDataPart(
                            part.getName(),
                            URLEncoder.encode(part.getFileName(), "utf-8"),
                            okhttp3.RequestBody.create(MultipartBody.FORM, part.getBytes()));
                } catch (UnsupportedEncodingException e) {
                    // A part whose name can't be encoded is logged and left out, while the rest of
                    // the body is still sent.
                    LOG.e("Failed adding byte part", e);
                }
            }

            //noinspection ConstantConditions
            for (MultipartRequestBody.InputStreamPart part : body.getStreamParts()) {
                try {
                    multipartBuilder.addFormDataPart(
                            part.getName(),
                            URLEncoder.encode(part.getFileName(), "utf-8"),
                            new InputStreamRequestBody(MultipartBody.FORM, part.getInputStream()));
                } catch (UnsupportedEncodingException e) {
                    LOG.e("Failed adding stream part", e);
                }
            }

            return new UploadProgressRequestBody(multipartBuilder.build(), wrapper);
        }
    }

    /**
     * Delegates content type and length to the inner body but routes the written bytes through the
     * wrapper's OutputStream.
     */
    private static class UploadProgressRequestBody extends okhttp3.RequestBody {
        private final okhttp3.RequestBody body;
        private final OutputStreamWrapper wrapper;

        private UploadProgressRequestBody(okhttp3.RequestBody body, OutputStreamWrapper wrapper) {
            this.body = body;
            this.wrapper = wrapper;
        }

        @Override
        public long contentLength() {
            try {
                return body.contentLength();
            } catch (IOException e) {
                // Returning -1 tells OkHttp the length is unknown, so the body is still sent
                // without a fixed Content-Length.
                LOG.e("Failed getting Content length", e);
            }
            return -1L;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public void writeTo(@NotNull BufferedSink sink) throws IOException {
            // Without a wrapper, bytes go straight to OkHttp's sink.
            if (wrapper == null) {
                body.writeTo(sink);
                sink.flush();
                return;
            }
            // The wrapper receives the sink's OutputStream, and the stream it returns is buffered
            // again so the inner body can write through Okio.
            BufferedSink newSink = Okio.buffer(Okio.sink(wrapper.wrapOutputStream(sink.outputStream())));
            body.writeTo(newSink);
            // The new buffer is never closed, so this flush is what pushes its last bytes into the
            // wrapped stream before OkHttp finishes the request.
            newSink.flush();
        }
    }

    /**
     * Streams an InputStream as a request body; it can be written only once, because writing
     * consumes and closes the stream.
     */
    private static class InputStreamRequestBody extends okhttp3.RequestBody {
        @Nullable
        private final MediaType mediaType;
        private final InputStream inputStream;

        InputStreamRequestBody(@Nullable MediaType mediaType, InputStream inputStream) {
            // Fails at construction rather than later, when OkHttp writes the body.
            if (inputStream == null) throw new NullPointerException("inputStream == null");
            this.mediaType = mediaType;
            this.inputStream = inputStream;
        }

        @Override
        @Nullable
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public long contentLength() throws IOException {
            // available() returning 0 maps to -1 (unknown length); 512 available bytes give a
            // length of 512.
            return inputStream.available() == 0 ? -1L : inputStream.available();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            Source source = null;
            try {
                source = Okio.source(inputStream);
                sink.writeAll(source);
            } finally {
                // Closing the source also closes the wrapped InputStream, even when writing fails
                // part way.
                Util.closeQuietly(source);
            }
        }
    }
}
