package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;

public class MailToSegue extends ContextualSegue {

    /**
     * Group 5 is the address after mailto= or To= on web compose links; group 6 is a whole raw
     * mailto: URI.
     */
    private static final Pattern MAILTO_PATTERN =
            Pattern.compile("((http|https)://(.*webpost\\.example|.*portal\\.example)/(cgi-bin/sentmsg|(?:compose|compose/))\\?(?:mailto|To)=(.*?)$)|(mailto:.*$)");

    public MailToSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction handleUrl(@NonNull String url) {
        // Matches the decoded URL, so percent-encoded addresses such as %40 match too.
        final Matcher matcher = MAILTO_PATTERN.matcher(Uri.decode(url));
        if (matcher.matches()) {
            // When the web form matched, group 5 is used and any following query parameters stay
            // in the address.
            // A raw mailto: link is passed on undecoded so its encoded subject and body stay whole.
            final String targetUrl = matcher.group(5) != null ? matcher.group(5)
                    : (url.startsWith("mailto:") ? url : matcher.group(6));
            if (targetUrl != null) {
                final Intent intent = WriteActivity.createIntentForClass(getContext(), SharingActivity.class);
                intent.setData(Uri.parse(targetUrl))
                        .setAction(Intent.ACTION_SENDTO);
                return new StartActivityPendingAction(getContext(), intent);
            }
        }
        return null;
    }
}
