package ru.pelraro.ui.fragments;

import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider;

/**
 * A bottom view that another toolbar replaces, told which way the replacement goes.
 */
public interface ReplacingHideableView {
    void setReplacingVariant(HideableViewsIdProvider.ReplacingHideableViewVariant variant);
}
