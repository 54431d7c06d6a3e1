/*
 * Generic callback for an item click, carrying the holder and the action.
 */
package ru.pelraro.ui.fragments.adapter.ad;

public interface OnBannerItemClickListener<H, TA> {
    void onItemClick(H holder, TA action);
}
