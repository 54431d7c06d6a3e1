/*
 * Sends window-inset dispatch to the activity's static handler, along with the target view fixed
 * at construction and the view and insets received. Whatever insets that handler returns become
 * this listener's result.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.view.View;
import android.view.WindowInsets;

public final class AttachmentGalleryInsetsListener implements View.OnApplyWindowInsetsListener {
    public final View targetView;

    public AttachmentGalleryInsetsListener(View targetView) {
        this.targetView = targetView;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return AttachmentGalleryActivity.onApplyWindowInsets(this.targetView, view, windowInsets);
    }
}
