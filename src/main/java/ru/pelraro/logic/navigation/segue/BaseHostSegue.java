/*
 * Recognizes link-check redirect URLs on the app's base web host and turns each into an action
 * that opens the wrapped target URL in a custom tab.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.OpenChromeCustomTabsPendingAction;

public class BaseHostSegue extends ContextualSegue {

    public BaseHostSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction handleUrl(@NonNull String url) {
        final String base = getContext().getString(R.string.webview_base_host);
        if (url.startsWith("http://" + base + "/cgi-bin/link?check=1") ||
                url.startsWith("https://" + base + "/cgi-bin/link?check=1")) {
            final String parsedUrl = Uri.parse(url).getQueryParameter("url");
            // A matching URL without a url parameter falls through to null.
            if (parsedUrl != null) {
                return new OpenChromeCustomTabsPendingAction(getContext(), parsedUrl);
            }
        }
        return null;
    }
}
