package ru.pelraro.ui.fragments.adapter.ad.rb;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.ad.AdsProvider;

/**
 * Fills the big server banner of the newer layout, as for the older one.
 */
public class NewBigRbServerBannerContentProvider<T extends NewRbServerBigBannerHolder> extends BigRbServerBannerContentProvider<T> {

    public NewBigRbServerBannerContentProvider(@Nullable AdsProvider provider) {
        super(provider);
    }
}
