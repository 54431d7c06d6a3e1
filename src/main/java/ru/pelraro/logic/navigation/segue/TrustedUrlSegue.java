/*
 * On local or staging builds only, sends URLs that match as trusted to an in-app screen and logs
 * the click to analytics first. The matched URL type selects a handler activity from the
 * configuration's internal API handlers, falling back to the authorized web view. Either way the
 * screen receives the URL and its type as extras. Release builds and unmatched URLs return null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.InternalApiUrlsHandlersMatcher;
import ru.pelraro.util.TrustedUrlsMatcher;
import ru.pelraro.utils.Locator;

public class TrustedUrlSegue extends ContextualSegue {

    public TrustedUrlSegue(@NonNull Context context) {
        super(context);
    }

    private boolean isInternalBuild() {
        return BuildVariantHelper.isLocalBuild() || BuildVariantHelper.isStagingBuild();
    }

    private Intent buildIntent(final String url, final String urlType) {
        final Configuration configuration = Locator.from(getContext())
                .locate(ConfigurationRepository.class)
                .getConfiguration();
        // A null handler means the configuration has no handler for this URL type.
        final Configuration.InternalApiHandler handler = new InternalApiUrlsHandlersMatcher(configuration)
                .findHandler(urlType);
        final Intent intent;
        if (handler != null) {
            intent = new Intent(getContext(), handler.getActivityClass());
            // MULTIPLE_TASK together with NEW_DOCUMENT makes each launch its own document task, so
            // opening the same handler twice does not reuse the earlier one.
            if (handler.shouldOpenInNewTask(configuration)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            }
        } else {
            intent = new Intent(getContext(), AuthorizedWebViewActivity.class);
        }
        // Both branches attach the same extras, so handler activities and the web view read the
        // URL and its type under the same keys.
        intent.putExtra("extra_url", url)
                .putExtra("extra_url_type", urlType);
        return intent;
    }

    @Nullable
    @Override
    public NavigatorPendingAction handleUrl(@NonNull String url) {
        if (isInternalBuild()) {
            final String urlType = new TrustedUrlsMatcher(getContext())
                    .matchTrustedUrl(url);
            if (urlType != null) {
                // The click is recorded when the pending action is created, not when it is
                // executed.
                MailAppDependencies.analytics(getContext()).onTrustedUrlClicked(urlType);
                final Intent intent = buildIntent(url, urlType);
                return new StartActivityPendingAction(getContext(), intent);
            }
        }
        return null;
    }
}
