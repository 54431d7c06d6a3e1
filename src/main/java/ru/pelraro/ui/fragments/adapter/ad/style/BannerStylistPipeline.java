/*
 * Pipeline that links banner holder classes to stylists and, on delivery, runs the matching
 * stylist's apply on the holder.
 */
package ru.pelraro.ui.fragments.adapter.ad.style;

import ru.pelraro.ui.fragments.adapter.ad.BannerContentPipeline;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

public class BannerStylistPipeline extends BannerContentPipeline<BannerStylist> {

    @SuppressWarnings("unchecked")
    public <T extends BannersAdapterOld.BannerHolder> BannerStylistPipeline registerStylist(Class<T> clazz, BannerStylist<T> holderStylist) {
        register(clazz, holderStylist);
        // Returns this so several registrations can be chained.
        return this;
    }

    @Override
    protected void deliver(BannersAdapterOld.BannerHolder holder, BannerStylist bannerStylist) {
        // registerStylist's signature ties each stylist to a holder class it accepts; this
        // raw-to-generic cast depends on that pairing.
        @SuppressWarnings("unchecked")
        final BannerStylist<BannersAdapterOld.BannerHolder> stylist = bannerStylist;
        stylist.apply(holder);
    }

}
