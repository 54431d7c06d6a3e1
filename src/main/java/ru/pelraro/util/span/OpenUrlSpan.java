/*
 * A clickable text span for a fixed URL, also readable through getUrl. On a tap it first tells the
 * optional listener which URL was chosen, then starts a VIEW intent for it.
 */
package ru.pelraro.util.span;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A link in a text that opens its URL in the browser when tapped, telling the listener (when
 * there is one) which URL it was.
 */
@LogConfig(logLevel = Level.D, logTag = "OpenUrlSpan")
public class OpenUrlSpan extends ClickableSpan {

    private static final Log LOG = Log.getLog(OpenUrlSpan.class);

    private final Context context;
    private final String url;
    @Nullable
    private final UrlSelectionListener listener;

    public OpenUrlSpan(Context context, String url, @Nullable UrlSelectionListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The listener hears of the tap before the open is tried, so it is told even when no app
        // can open the URL.
        if (listener != null) {
            listener.onUrlSelected(url);
        }
        // NEW_TASK is needed because the stored context need not be an activity, and starting an
        // activity from another context requires it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the URL, the tap ends with this warning only; nothing is shown
            // to the user.
            LOG.w("No app to open " + url, e);
        }
    }

    public interface UrlSelectionListener {

        void onUrlSelected(@NonNull String url);
    }
}
