/*
 * Builds a request signature from a URI's query string. Every query value is collected as a
 * name/value pair, and the pairs are sorted by name and joined with "&" using their name=value
 * toString. A salt is appended and the result is hashed with MD5. If the MD5 algorithm is
 * unavailable, create logs the error and returns null.
 */
package ru.pelraro.network;

import android.net.Uri;
import android.text.TextUtils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.MD5;

public class UriSignCreator implements HostProvider.SignCreator {

    private static final Log log = Log.getLog(UriSignCreator.class);

    /**
     * The URI is fixed at construction, so each create call signs the same query.
     */
    private Uri uri;

    public UriSignCreator(Uri uri) {
        this.uri = uri;
    }

    protected List<NameValuePair> getQueryParams(Uri uri) {
        final List<String> names = new ArrayList<String>(uri.getQueryParameterNames());
        final List<NameValuePair> result = new ArrayList<NameValuePair>();
        for (String name : names) {
            // Every pair gets index 0, so the comparator treats same-name pairs as equal. Because
            // Collections.sort is stable, those pairs keep the order they had in the URI. For
            // example, a=2&b=1&a=1 becomes a=2&a=1&b=1.
            for (String p : uri.getQueryParameters(name)) result.add(new ParamNameValuePair(name, p));

        }
        return result;
    }

    /**
     * Subclasses can override this to supply the salt appended before hashing.
     */
    protected String getSalt() {
        return "YOUR_SIGN_SALT";
    }

    protected String buildSignedString(Uri uri) {
        final List<NameValuePair> params = getQueryParams(uri);
        final Comparator<NameValuePair> comparator = new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair nameValuePair, NameValuePair nameValuePair1) {
                final int nameCompare = nameValuePair.getName().compareTo(nameValuePair1.getName());
                if (nameCompare != 0) {
                    return nameCompare;
                }
                if (nameValuePair instanceof ParamNameValuePair && nameValuePair1 instanceof ParamNameValuePair) {
                    final ParamNameValuePair first = (ParamNameValuePair) nameValuePair;
                    final ParamNameValuePair second = (ParamNameValuePair) nameValuePair1;
                    return first.getIndex() - second.getIndex();
                }
                return nameCompare;
            }
        };
        Collections.sort(params, comparator);
        return TextUtils.join("&", params);
    }

    @Override
    public String create() {
        // The salt is appended with no separator; for example, "a=1&b=2" becomes "a=1&b=2"
        // followed directly by the salt.
        final String signedString = buildSignedString(uri) + getSalt();
        String result = null;
        try {
            result = MD5.getHash(signedString);
        } catch (NoSuchAlgorithmException e) {
            log.e(e.getMessage(), e);
        }
        return result;
    }
}
