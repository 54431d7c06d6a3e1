/*
 * Runnable that keeps one holder and, each time it runs, calls the static
 * MyTargetBannerHolderNew.layoutAdIcons with that holder.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

public final class HolderRefreshRunnable implements Runnable {
    public final MyTargetBannerHolderNew holder;

    public HolderRefreshRunnable(MyTargetBannerHolderNew myTargetBannerHolderNew) {
        this.holder = myTargetBannerHolderNew;
    }

    public final void run() {
        MyTargetBannerHolderNew.layoutAdIcons(this.holder);
    }
}
