/*
 * Click listener that captures a Handler, the restoreDescription function, the content provider
 * and the holder, and on each click forwards all four plus the clicked view to
 * MyTargetBannerContentProviderNew.onLawInfoClick.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class LawInfoClickListener implements View.OnClickListener {
    /**
     * The Handler is only stored and passed on; this class posts nothing to it.
     */
    public final Handler handler;
    public final Function0 restoreDescription;
    public final MyTargetBannerContentProviderNew provider;
    public final MyTargetBannerHolderNew holder;

    public LawInfoClickListener(Handler handler, Function0 function0, MyTargetBannerContentProviderNew myTargetBannerContentProviderNew, MyTargetBannerHolderNew myTargetBannerHolderNew) {
        this.handler = handler;
        this.restoreDescription = function0;
        this.provider = myTargetBannerContentProviderNew;
        this.holder = myTargetBannerHolderNew;
    }

    public final void onClick(View view) {
        MyTargetBannerContentProviderNew.onLawInfoClick(this.handler, this.restoreDescription, this.provider, this.holder, view);
    }
}
