/*
 * Click listener that binds one vertical type to a controller, so each vertical's view can get its
 * own listener.
 */
package ru.pelraro.search.metasearch.ui;

import android.view.View;

import ru.pelraro.search.metasearch.ui.search.SearchResultUi;

public final class VerticalClickListener implements View.OnClickListener {

    public final VerticalController controller;
    public final SearchResultUi.Verticals.VerticalType verticalType;

    public VerticalClickListener(VerticalController controller,
                                 SearchResultUi.Verticals.VerticalType verticalType
    ) {
        this.controller = controller;
        this.verticalType = verticalType;
    }

    @Override
    public final void onClick(View view) {
        // Delegates to the static VerticalController.onVerticalClick, adding the clicked view.
        VerticalController.onVerticalClick(this.controller, this.verticalType, view);
    }
}
