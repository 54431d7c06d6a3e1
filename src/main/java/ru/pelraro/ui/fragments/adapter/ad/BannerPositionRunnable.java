/*
 * Runnable that, when run, tells the old banners adapter that the banner at a fixed position has
 * changed.
 */
package ru.pelraro.ui.fragments.adapter.ad;

public final class BannerPositionRunnable implements Runnable {
    public final int position;
    public final BannersAdapterOld adapter;

    /**
     * The position is stored once here and never re-read, so run reports this value even if the
     * list shifts between posting and running.
     */
    public BannerPositionRunnable(BannersAdapterOld adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        BannersAdapterOld.notifyBannerChanged(this.adapter, this.position);
    }
}
