/*
 * Base for single requests sent as POST: preparing a connection runs the parent setup, switches
 * the method to POST, then builds a form body from the request's params plus a signature field and
 * writes it out. The params are parsed from getParams() once and cached, so later reads of
 * getPostParams() return that same list, including anything added to it.
 */
package ru.pelraro.auth.request;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.network.ParamNameValuePair;
import ru.pelraro.network.PostSignCreator;
import ru.pelraro.network.requestbody.ParamsRequestBody;
import ru.pelraro.network.requestbody.RequestBody;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "PostRequest")
public abstract class PostRequest<P, T> extends SingleRequest<P, T> {

	private static final Log LOG = Log.getLog(PostRequest.class);

	/**
	 * Lazily filled by getPostParams(); null until first use.
	 */
	private List<NameValuePair> mPostParams;

	protected PostRequest(Context context, P param) {
		super(context, param);
	}

	protected PostRequest(Context context, P param, HostProvider hostProvider) {
		super(context, param, hostProvider);
	}

	@Override
	public NoAuthInfo getNoAuthInfo() {
		return null;
	}

	protected void encodeRequestBody(NetworkService conn, RequestBody requestBody) {
		conn.writeBody(requestBody, this);
	}

	protected RequestBody onPrepareRequestBody() {
		List<NameValuePair> postParams = getPostParams();
		// The signature is built from the params as they stand, with an empty URI passed in place
		// of a request address.
		String postSignature = new PostSignCreator(Uri.EMPTY, postParams).create();
		NameValuePair nameValuePair = new ParamNameValuePair("md5_post_signature", postSignature);
		// Appended after signing, so the signature value is not part of its own input; this
		// mutates the cached list in place.
		postParams.add(nameValuePair);
		// Encodes the params, signature included, as a UTF-8 form body.
		return new ParamsRequestBody(postParams, "UTF-8");
	}

	protected List<NameValuePair> getPostParams() {
		if (mPostParams == null) {
			mPostParams = HttpMethod.parsePostParams(getParams());
		}
		return mPostParams;
	}

	@Override
	protected void onPrepareConnection(NetworkService connection)
			throws NetworkCommandWithSession.BadSessionException, IOException {
		// Parent setup runs first; the method is set to POST before the body is built and written,
		// since writing the body comes last.
		super.onPrepareConnection(connection);
		connection.setRequestMethod(NetworkService.RequestMethod.POST);
		RequestBody body = onPrepareRequestBody();
		encodeRequestBody(connection, body);
	}
}
