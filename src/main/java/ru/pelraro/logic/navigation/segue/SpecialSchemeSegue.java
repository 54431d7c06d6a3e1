/*
 * Views URLs of one configured scheme in whatever app resolves them. When no app can, it returns
 * an error action that names the scheme. URLs with any other scheme return null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.ShowErrorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;

public class SpecialSchemeSegue extends ContextualSegue {

    private final String scheme;

    public SpecialSchemeSegue(Context context, String scheme) {
        super(context);
        // Rejecting a null or empty scheme here lets handleUrl call equalsIgnoreCase on
        // this.scheme without a null check.
        if (scheme == null || scheme.isEmpty()) {
            throw new IllegalArgumentException("Scheme can not be null or empty!");
        }
        this.scheme = scheme;
    }

    @Nullable
    @Override
    public NavigatorPendingAction handleUrl(@NonNull String url) {
        final Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();
        // The comparison ignores case, so a configured "tel" matches TEL:123. A URL with no scheme
        // passes null, which never matches.
        if (!this.scheme.equalsIgnoreCase(scheme)) {
            return null;
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            // resolveActivity returns null when no installed activity accepts the view intent.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                return new StartActivityPendingAction(getContext(), intent);
            } else {
                // The message is formatted with the configured scheme as written, not with the
                // URL's casing.
                final String message = String.format(getContext().getString(R.string.no_app_to_open_link), this.scheme);
                return new ShowErrorPendingAction(message);
            }
        }
    }
}
