/*
 * Click listener that forwards the clicked view, together with a Handler, callback, provider and
 * holder fixed at construction, to the static AvatarBannerContentProviderNew.onLawInfoClicked. The
 * arguments go to that method in this order: handler, callback, provider, holder, view.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class LawInfoClickListener implements View.OnClickListener {

    public final Handler handler;
    public final Function0 callback;
    public final AvatarBannerContentProviderNew provider;
    public final AvatarHolderNew holder;

    public LawInfoClickListener(Handler handler, Function0 function0, AvatarBannerContentProviderNew avatarBannerContentProviderNew, AvatarHolderNew avatarHolderNew) {
        this.handler = handler;
        callback = function0;
        provider = avatarBannerContentProviderNew;
        holder = avatarHolderNew;
    }

    @Override
    public final void onClick(View v) {
        AvatarBannerContentProviderNew.onLawInfoClicked(handler, callback, provider, holder, v);
    }
}
