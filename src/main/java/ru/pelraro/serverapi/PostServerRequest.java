/*
 * Sends a server command as a form-encoded POST. During connection setup it sets the method, then
 * builds the body from the command params, appends a md5_post_signature param computed over them,
 * logs each param and writes the body through the request. The parsed params are cached on first
 * use, so the body and any later signing read the same list. The log token filter is widened to
 * mask the JSON fields token and access_token.
 */
package ru.pelraro.serverapi;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.ParamNameValuePair;
import ru.pelraro.network.PostSignCreator;
import ru.pelraro.network.requestbody.ParamsRequestBody;
import ru.pelraro.network.requestbody.RequestBody;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.LogFilter;

@LogConfig(
        logCategory = "NETWORK",
        logTag = "PostServerRequest")
public abstract class PostServerRequest<P extends ServerCommandBaseParams, T> extends ServerCommandBase<P, T> {

    private final Log log = Log.getLog(this);
    /**
     * This stays null until the first getPostParams call. After that, the same mutable list is
     * returned every time, so anything added to it, such as the signature, stays in it.
     */
    private List<NameValuePair> postParams;

    public PostServerRequest(Context context, P params) {
        super(context, params);
    }

    public PostServerRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    protected NetworkService.RequestMethod getRequestMethod() {
        return NetworkService.RequestMethod.POST;
    }

    protected void encodeRequestBody(NetworkService request, RequestBody requestBody) throws IOException {
        request.writeBody(requestBody, this);
    }

    protected List<NameValuePair> getPostParams() {
        if (postParams == null) {
            postParams = HttpMethod.parsePostParams(getParams());
        }
        return postParams;
    }

    @Override
    protected void onPrepareConnection(NetworkService request) throws NetworkCommandWithSession.BadSessionException,
            IOException {
        // Base preparation runs first, then the method is set and the body written. An IOException
        // is logged and rethrown unchanged, so callers still see the failure.
        super.onPrepareConnection(request);
        try {
            request.setRequestMethod(getRequestMethod());
            encodeRequestBody(request, onPrepareRequestBody());
        } catch (IOException e) {
            log.e("Unable to prepare connection", e);
            throw e;
        }
    }

    protected RequestBody onPrepareRequestBody() throws IOException {
        List<NameValuePair> params = getPostParams();
        // The signature is computed before it is appended, so it covers only the command params.
        // Uri.EMPTY means no URL part goes into it.
        String postSign = new PostSignCreator(Uri.EMPTY, params).create();
        params.add(new ParamNameValuePair("md5_post_signature", postSign));
        if (!params.isEmpty()) {
            LogBuilder builder = new LogBuilder("Following POST params will be added to request:\n");
            for (NameValuePair param : params) {
                builder.addString(param.getName(), param.getValue(), true);
            }
            log.i(builder.build());
        } else {
            log.w("No POST params in POST request");
        }
        // The final list, signature included, is encoded as a UTF-8 body.
        return new ParamsRequestBody(params, "UTF-8");
    }

    @Override
    protected LogFilter prepareTokenFilter() {
        LogFilter toFilter = super.prepareTokenFilter();
        toFilter.addTokenConstraints(
                Formats.newJsonFormat("token"),
                Formats.newJsonFormat("access_token"));
        return toFilter;
    }

    private class PostHostProvider implements HostProvider {
        private HostProvider delegate;
        PostServerRequest request;

        @Override
        public void getPlatformSpecificParams(Uri.Builder urlBuilder) {
            delegate.getPlatformSpecificParams(urlBuilder);
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return delegate.getUrlBuilder();
        }

        @Override
        public String getUserAgent() {
            return delegate.getUserAgent();
        }

        /**
         * Every other call is forwarded unchanged. Signing alone ignores the given creator and
         * signs over the built URL together with the request's cached POST params.
         */
        @Override
        public void sign(Uri.Builder urlBuilder, SignCreator signCreator) {
            // Signs with the POST params instead of the given creator
            delegate.sign(urlBuilder, new PostSignCreator(urlBuilder.build(), request.getPostParams()));
        }
    }
}
