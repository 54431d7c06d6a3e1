/*
 * Sends the user to the cloud app's store page and passes the clicked URL as an install referrer.
 * The package name is read once at construction. At handle time the store intent is built, and it
 * is returned only if some activity on the device resolves it.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.impl.PlayMarketIntentCreator;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class OpenCloudPlayMarketSegue extends ContextualSegue {

    private final PlayMarketIntentCreator intentCreator;
    private final String packageName;

    public OpenCloudPlayMarketSegue(@NonNull Context context) {
        super(context);
        intentCreator = new PlayMarketIntentCreator(context);
        packageName = context.getString(R.string.cloud_package_name);
    }

    @Nullable
    @Override
    public NavigatorPendingAction handleUrl(@NonNull String url) {
        // The URL is appended encoded, so an '&' in it stays part of the referrer.
        final String shortUrl = packageName + "&referrer=" + Uri.encode(url);
        // The creator receives the package name with the referrer appended; for example, package P
        // and URL a?b=1 give P&referrer=a%3Fb%3D1.
        final Intent intent = intentCreator.createIntent(shortUrl);
        // If the query yields no result, the empty default list makes this method return null.
        final List<ResolveInfo> activities = PackageManagerUtil.from(getContext())
                .queryIntentActivities(intent, 0)
                .withDefault(new ArrayList<>())
                .getResult();
        return activities.isEmpty() ? null : new StartActivityPendingAction(getContext(), intent);
    }

}
