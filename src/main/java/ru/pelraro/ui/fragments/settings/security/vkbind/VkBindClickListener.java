/*
 * Forwards each click on the view it is attached to into the static
 * DefaultVkBindViewWrapper.handleClick, passing the stored wrapper together with the clicked view.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind;

import android.view.View;

public final class VkBindClickListener implements View.OnClickListener {
    public final DefaultVkBindViewWrapper wrapper;

    public VkBindClickListener(DefaultVkBindViewWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onClick(View view) {
        DefaultVkBindViewWrapper.handleClick(wrapper, view);
    }
}
