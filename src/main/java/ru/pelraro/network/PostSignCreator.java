package ru.pelraro.network;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Signs a POST request: the query parameters of its URL together with the parameters of its body.
 */
public class PostSignCreator extends UriSignCreator {

    private final List<NameValuePair> postParams;

    public PostSignCreator(Uri uri, List<NameValuePair> postParams) {
        super(uri);
        this.postParams = postParams;
    }

    @Override
    protected List<NameValuePair> getQueryParams(Uri uri) {
        final List<NameValuePair> result = new ArrayList<NameValuePair>(super.getQueryParams(uri));
        result.addAll(postParams);
        return result;
    }
}
