package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.BaseAccessEvent;

/**
 * The access events of one screen: an event that was granted access stays here until its work is
 * complete, so the screen can hand it back when it is recreated.
 */
public interface AccessorComponent {

    void addAccessEvent(BaseAccessEvent<?, ?> event);

    void removeAccessEvent(BaseAccessEvent<?, ?> event);
}
