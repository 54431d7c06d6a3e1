// Stand-in for the nobu_games web view library (not the real library): the scroll listeners of a
// letter screen, one per place on it, told of each scroll of the MailMessageContainer in the order
// of the places; a listener that answers FINISHED is dropped.
package com.nobu_games.android.view.web;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

public class ScrollRegistry {
    private final Map<Position, OnScrollListener> listeners = new EnumMap<>(Position.class);

    /** The places of a letter screen that follow its scrolling. */
    public enum Position {
        TOOLBAR,
        TOP_AD_BLOCK,
        MESSAGE_SHOWED,
        ITALIA_AD,
        BOTTOM_AD_BLOCK
    }

    /** Whether a listener wants further scroll events. */
    public enum ListenerState {
        LISTENING,
        FINISHED
    }

    public interface OnScrollListener {
        ListenerState onScrolled(MailMessageContainer container, int dx, int dy);
    }

    /** Sets the listener of a place, replacing the one it had. */
    public void register(Position position, OnScrollListener listener) {
        listeners.put(position, listener);
    }

    /** Tells the listeners that the container scrolled by dx, dy. */
    public void onScrolled(MailMessageContainer container, int dx, int dy) {
        Iterator<OnScrollListener> iterator = listeners.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onScrolled(container, dx, dy) == ListenerState.FINISHED) {
                iterator.remove();
            }
        }
    }

    /** Lets the listeners look at the container again without a scroll (its content changed). */
    public void invalidate(MailMessageContainer container) {
        onScrolled(container, 0, 0);
    }
}
