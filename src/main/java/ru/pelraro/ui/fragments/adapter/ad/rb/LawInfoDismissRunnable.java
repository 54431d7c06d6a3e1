/*
 * Runnable that passes its captured callback to the static
 * AvatarBannerContentProviderNew.onDismiss each time it runs.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import kotlin.jvm.functions.Function0;

public final class LawInfoDismissRunnable implements Runnable {

    public final Function0 callback;

    public LawInfoDismissRunnable(Function0 function0) {
        callback = function0;
    }

    @Override
    public final void run() {
        AvatarBannerContentProviderNew.onDismiss(callback);
    }
}
