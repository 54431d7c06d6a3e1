package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.view.View;

/**
 * Click listener that passes its holder, provider and the clicked view to onHolderClick.
 */
public final class ContentClickListener implements View.OnClickListener {
    public final MyTargetBannerHolderNew f$0;
    public final MyTargetBannerContentProviderNew f$1;

    public ContentClickListener(MyTargetBannerHolderNew myTargetBannerHolderNew, MyTargetBannerContentProviderNew myTargetBannerContentProviderNew) {
        this.f$0 = myTargetBannerHolderNew;
        this.f$1 = myTargetBannerContentProviderNew;
    }

    public final void onClick(View view) {
        MyTargetBannerContentProviderNew.onHolderClick(this.f$0, this.f$1, view);
    }
}
