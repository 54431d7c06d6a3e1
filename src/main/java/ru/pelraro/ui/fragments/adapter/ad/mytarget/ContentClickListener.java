/*
 * Click listener that keeps one banner holder and its content provider and forwards each click,
 * together with the clicked view, to the static MyTargetBannerContentProviderNew.onHolderClick.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.view.View;

public final class ContentClickListener implements View.OnClickListener {
    public final MyTargetBannerHolderNew holder;
    public final MyTargetBannerContentProviderNew provider;

    public ContentClickListener(MyTargetBannerHolderNew myTargetBannerHolderNew, MyTargetBannerContentProviderNew myTargetBannerContentProviderNew) {
        this.holder = myTargetBannerHolderNew;
        this.provider = myTargetBannerContentProviderNew;
    }

    public final void onClick(View view) {
        MyTargetBannerContentProviderNew.onHolderClick(this.holder, this.provider, view);
    }
}
