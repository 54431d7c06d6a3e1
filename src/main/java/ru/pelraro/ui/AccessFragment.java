package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

/**
 * Headless fragment that an AccessActivity keeps under a fixed tag: the owner of the activity's
 * access events (they outlive a configuration change with it).
 */
public class AccessFragment extends AbstractAccessFragment {
}
