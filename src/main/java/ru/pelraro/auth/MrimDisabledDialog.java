/*
 * Builds an alert dialog whose message is a formatted string with the login shown in a highlight
 * color. Its positive button opens a help link built from the login and the current locale, then
 * reports an analytics event.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import ru.pelraro.Authenticator.R;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.FontTextView;

public class MrimDisabledDialog {

    public static AlertDialog create(Context context, String login) {
        return new AlertDialog.Builder(context)
                .setTitle(0)
                .setView(createMessageView(context, login))
                .setPositiveButton(context.getString(R.string.T2), new PositiveButtonListener(context, login))
                .create();
    }

    private static View createMessageView(Context context, String login) {
        // Inflated with no parent, so layout parameters from the layout's root are not applied.
        View messageView = LayoutInflater.from(context).inflate(R.layout.m, null);
        FontTextView messageText = (FontTextView) messageView.findViewById(R.id.i);
        messageText.setSpansEnabled(true);
        messageText.setText(buildMessageText(context, login));
        return messageView;
    }

    private static Spannable buildMessageText(Context context, String login) {
        Resources res = context.getResources();
        String text = res.getString(R.string.j1, login);
        Spannable spannable = new SpannableString(text);
        int startIndex = text.indexOf(login);
        int endIndex = startIndex + login.length();
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.m)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static class PositiveButtonListener implements DialogInterface.OnClickListener {

        private final Context context;

        private final String login;

        private PositiveButtonListener(Context context, String login) {
            this.context = context;
            this.login = login;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The locale is passed in its toString form, for example "en_US", as the second format
            // argument.
            String helpLink = context.getString(R.string.k1, login, String.valueOf(context.getResources().getConfiguration().locale));
            // An empty link means nothing opens and no analytics event is sent.
            if (TextUtils.isEmpty(helpLink)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(helpLink));
            context.startActivity(intent);

            // Reached only after startActivity returns, so a launch that throws skips the event.
            AuthAnalyticsKt.getAnalytics(context).mrimDiabledUnblock();
        }
    }
}
