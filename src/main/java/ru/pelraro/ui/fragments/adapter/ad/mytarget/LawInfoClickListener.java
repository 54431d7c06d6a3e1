package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Click listener that passes its handler, action, provider, holder and the clicked view to
 * onLawInfoClick.
 */
public final class LawInfoClickListener implements View.OnClickListener {
    public final Handler f$0;
    public final Function0 f$1;
    public final MyTargetBannerContentProviderNew f$2;
    public final MyTargetBannerHolderNew f$3;

    public LawInfoClickListener(Handler handler, Function0 function0, MyTargetBannerContentProviderNew myTargetBannerContentProviderNew, MyTargetBannerHolderNew myTargetBannerHolderNew) {
        this.f$0 = handler;
        this.f$1 = function0;
        this.f$2 = myTargetBannerContentProviderNew;
        this.f$3 = myTargetBannerHolderNew;
    }

    public final void onClick(View view) {
        MyTargetBannerContentProviderNew.onLawInfoClick(this.f$0, this.f$1, this.f$2, this.f$3, view);
    }
}
