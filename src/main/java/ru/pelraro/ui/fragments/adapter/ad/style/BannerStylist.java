/*
 * Applies styling for one banner to a holder of type T.
 */
package ru.pelraro.ui.fragments.adapter.ad.style;

import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

public interface BannerStylist<T extends BannersAdapterOld.BannerHolder> {

    void apply(T holder);

}
