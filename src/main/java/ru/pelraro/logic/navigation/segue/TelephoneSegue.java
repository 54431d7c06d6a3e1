/*
 * Opens tel: links in a dialer when one is installed. Any other URL, or a device with no activity
 * for ACTION_DIAL, gives null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class TelephoneSegue extends ContextualSegue {

    public TelephoneSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction handleUrl(@NonNull String cleanUrl) {
        // The prefix check is case-sensitive, so TEL:123 is not handled here.
        if (cleanUrl.startsWith("tel:")) {
            // ACTION_DIAL fills in the number without placing the call, so no call permission is
            // needed.
            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(cleanUrl));
            final List<ResolveInfo> activities = PackageManagerUtil.from(getContext())
                    .queryIntentActivities(intent, 0)
                    .withDefault(new ArrayList<>())
                    .getResult();
            return activities.isEmpty() ? null : new StartActivityPendingAction(getContext(), intent);
        }
        return null;
    }
}
