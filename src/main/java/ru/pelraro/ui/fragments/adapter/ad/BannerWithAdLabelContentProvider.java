/*
 * Fills a static banner holder's label view with a string resource chosen through a fluent setter.
 * Instances come only from the static factory, because the constructor is private.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

@SuppressWarnings("WeakerAccess")
public class BannerWithAdLabelContentProvider implements BannerContentProvider<BannersAdapterOld.StaticBannerHolder> {

    /**
     * Stays 0 until setLabelRes is called, and provide passes it straight to TextView.setText, so
     * set it before the holder is bound.
     */
    @StringRes
    private int labelRes;

    private BannerWithAdLabelContentProvider() {
    }

    public static BannerWithAdLabelContentProvider create() {
        return new BannerWithAdLabelContentProvider();
    }

    @Override
    public void provide(@NonNull BannersAdapterOld.StaticBannerHolder viewHolder) {
        TextView textView = viewHolder.labelView;
        // A holder without a label view is left untouched.
        if (textView != null) {
            textView.setText(labelRes);
        }
    }

    public BannerWithAdLabelContentProvider setLabelRes(@StringRes int labelRes) {
        this.labelRes = labelRes;
        return this;
    }
}
