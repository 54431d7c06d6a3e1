/*
 * Maps the direction of a switch between inbox and meta-thread toolbars to the id of the target
 * toolbar view, and tells an optional hideable view which direction applies.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom;

import com.my.mail.R;

import ru.pelraro.ui.fragments.ReplacingHideableView;

public class HideableViewsIdProvider {

    public enum ReplacingHideableViewVariant {
        FROM_INBOX_TO_META_THREAD, FROM_META_THREAD_TO_INBOX
    }

    /**
     * For example, FROM_META_THREAD_TO_INBOX yields the coordinator bottom app bar id. A null
     * variant matches neither branch and yields -1, and a null hideableView is skipped while the
     * id is still returned.
     */
    public int getToolbarViewId(ReplacingHideableView hideableView,
                                ReplacingHideableViewVariant replacingHideableViewVariant) {
        final int toolBarViewId;

        if (replacingHideableViewVariant == ReplacingHideableViewVariant.FROM_INBOX_TO_META_THREAD) {
            if (hideableView != null) {
                hideableView.setReplacingVariant(ReplacingHideableViewVariant.FROM_INBOX_TO_META_THREAD);
            }
            toolBarViewId = R.id.meta_threads_toolbar;
        } else if (replacingHideableViewVariant == ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX) {
            if (hideableView != null) {
                hideableView.setReplacingVariant(ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX);
            }
            toolBarViewId = R.id.coordinator_bottom_app_bar;
        } else {
            toolBarViewId = -1;
        }
        return toolBarViewId;
    }

}
