package ru.pelraro.ui.fragments.adapter.ad.mytarget;

/**
 * Runnable that calls layoutAdIcons on its holder.
 */
public final class HolderRefreshRunnable implements Runnable {
    public final MyTargetBannerHolderNew f$0;

    public HolderRefreshRunnable(MyTargetBannerHolderNew myTargetBannerHolderNew) {
        this.f$0 = myTargetBannerHolderNew;
    }

    public final void run() {
        MyTargetBannerHolderNew.layoutAdIcons(this.f$0);
    }
}
