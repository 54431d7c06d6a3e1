/*
 * Tag injector whose two methods do nothing, so the view is left unchanged.
 */
package ru.pelraro.util;

import android.view.View;

public class TagsInjector {

    public void setTag(View view, Object tag) {
        // no operation
    }

    public void setTagForId(View view, int viewId, Object tag) {
        // no operation
    }
}
