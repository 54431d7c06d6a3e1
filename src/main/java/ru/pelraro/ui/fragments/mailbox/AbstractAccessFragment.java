package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;

/**
 * An access screen that starts its own access events: they go through the fragment's accessor
 * component, so they are kept across recreation and replayed once access is granted.
 */
public abstract class AbstractAccessFragment extends AbstractAccessFragmentCore {

    @NonNull
    public AccessorComponent getAccessProcessor() {
        return getAccessorComponent();
    }
}
