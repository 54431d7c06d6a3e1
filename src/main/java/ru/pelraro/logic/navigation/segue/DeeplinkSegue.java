/*
 * Offers a chooser for URLs that some other app can open as a deeplink, so the user picks the
 * receiving app. When no receiver accepts the URL, it returns null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.navigation.FindAnyDeeplinkReceiver;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;

public class DeeplinkSegue extends ContextualSegue {

    public DeeplinkSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction handleUrl(@NonNull String cleanUrl) {
        final FindAnyDeeplinkReceiver deeplinkReceiver = new FindAnyDeeplinkReceiver(getContext());
        if (deeplinkReceiver.canOpenExternally(cleanUrl)) {
            // Wrapping the ACTION_VIEW intent in a chooser shows the system picker instead of
            // going straight to a default app.
            final Intent intent = Intent.createChooser(
                    new Intent(Intent.ACTION_VIEW).setData(Uri.parse(cleanUrl)),
                    getContext().getString(R.string.action_open_in)
            );
            return new StartActivityPendingAction(getContext(), intent);
        }
        return null;
    }
}
