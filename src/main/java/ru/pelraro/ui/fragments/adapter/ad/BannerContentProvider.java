package ru.pelraro.ui.fragments.adapter.ad;

import androidx.annotation.NonNull;

/**
 * Fills one kind of banner holder with content.
 */
public interface BannerContentProvider<T extends BannersAdapterOld.BannerHolder> {
    /**
     * Provides banner content to the given {@code holder}.
     *
     * @param holder {@link BannersAdapterOld.BannerHolder} for providing banner content to,
     *               should be never null
     */
    void provide(@NonNull T holder);
}
