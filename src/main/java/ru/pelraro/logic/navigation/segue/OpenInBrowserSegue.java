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

/**
 * The last segue: hands any link no other segue took to an app that views it (a browser for a web
 * link), or reports that no browser can open it.
 */
public class OpenInBrowserSegue extends ContextualSegue {

    public OpenInBrowserSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction handleUrl(@NonNull String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            return new StartActivityPendingAction(getContext(), intent);
        }
        return new ShowErrorPendingAction(getContext().getString(R.string.no_browser_to_open_link));
    }
}
