/*
 * Decides whether a URL has a dedicated handler app beyond the generic ones. It lists the
 * activities that accept a browsable VIEW intent for the URL, then those for a fixed reference
 * https URL. The URL counts as openable elsewhere when it has at least one handler and that set
 * differs from the reference set. Handlers are compared by package and target activity.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Equator;

import ru.pelraro.utils.MD5;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class FindAnyDeeplinkReceiver {
    private final static Uri mailUri;

    static {
        Uri.Builder builder = new Uri.Builder().scheme("https");
        // hashed host that no app is expected to handle
        String hashedHost = MD5.hash("portal.example");
        // If hashing yields an empty string, the unhashed host is used for the authority instead.
        mailUri = builder.authority(!TextUtils.isEmpty(hashedHost) ? hashedHost : "portal.example").build();
    }

    @NonNull
    private final Context context;

    public FindAnyDeeplinkReceiver(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The query's default result is null, and both callers below handle a null list.
     */
    private List<ResolveInfo> queryResolvers(Intent intent) {
        return PackageManagerUtil.from(context)
                .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
                .withDefault(null)
                .getResult();
    }

    private boolean sameResolvers(@NonNull List<ResolveInfo> resolveInfoList, @Nullable List<ResolveInfo> externalResolvers) {
        // The sets are compared with ResolveInfoEquator, with duplicates counted. A null reference
        // list counts as different, which lets the URL be treated as externally openable.
        return externalResolvers != null && CollectionUtils.isEqualCollection(resolveInfoList, externalResolvers, new ResolveInfoEquator());
    }

    public boolean canOpenExternally(@NonNull String url) {
        Intent queryIntent = new Intent(Intent.ACTION_VIEW);
        queryIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        queryIntent.setData(Uri.parse(url));
        List<ResolveInfo> resolvers = queryResolvers(queryIntent);
        // The same intent is reused with only its data changed, so action and category match the
        // first query.
        queryIntent.setData(mailUri);
        List<ResolveInfo> externalResolversForIntent = queryResolvers(queryIntent);
        // For example, a URL handled only by the browsers that also handle the reference URL gives
        // false. One extra app handling the URL makes the sets differ and gives true.
        return resolvers != null && resolvers.size() != 0 && !sameResolvers(resolvers, externalResolversForIntent);
    }

    private static class ResolveInfoEquator implements Equator<ResolveInfo> {
        @Override
        public boolean equate(ResolveInfo info1, ResolveInfo info2) {
            // TextUtils.equals treats two nulls as equal, so resolvers with no target activity
            // match on package alone.
            return TextUtils.equals(info1.activityInfo.packageName, info2.activityInfo.packageName)
                && TextUtils.equals(info1.activityInfo.targetActivity, info2.activityInfo.targetActivity);
        }

        @Override
        public int hash(ResolveInfo info) {
            // Hashes the same two fields that equate compares, keeping hash consistent with
            // equate.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((info.activityInfo.packageName == null) ? 0 : info.activityInfo.packageName.hashCode());
            result = prime * result + ((info.activityInfo.targetActivity == null) ? 0 : info.activityInfo.targetActivity.hashCode());
            return result;
        }
    }
}
