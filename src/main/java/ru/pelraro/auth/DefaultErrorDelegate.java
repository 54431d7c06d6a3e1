/*
 * Shows error text in an optional TextView and hides it again; when there is no view, both calls
 * do nothing.
 */
package ru.pelraro.auth;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.utils.SdkUtils;

/**
 * @param textView - it can be nullable. For situations when error text view is not needed to appear
 */
public final class DefaultErrorDelegate implements ErrorDelegate {

    @Nullable
    private final TextView textView;

    public DefaultErrorDelegate(@Nullable TextView textView) {
        this.textView = textView;
    }

    @Override
    public void hideError() {
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(@Nullable String error) {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);

            // The error is parsed as HTML, and a null error shows as empty text. Nougat and later
            // use the two-argument overload with compact mode, and earlier releases use the
            // single-argument one.
            final Spanned span = SdkUtils.isAtLeastNougat()
                    ? Html.fromHtml(error != null ? error : "", Html.FROM_HTML_MODE_COMPACT)
                    : Html.fromHtml(error != null ? error : "");
            textView.setText(span);
            // Makes links in the parsed HTML respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
