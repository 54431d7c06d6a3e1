package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.RectF;

import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.ScrollRegistry;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.ui.fragments.adapter.ad.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.util.log.Log;

/**
 * Follows the scrolling of a letter until its ad block has been seen: once at least half of the
 * banner's height is on screen, the banner is reported visible to its binder and the listener
 * stops. Each block says where its banner lies on the screen (handleBannerVisibility).
 */
abstract class AdBlockScrollListener implements ScrollRegistry.OnScrollListener {

    private static final Log LOG = Log.getLog(AdBlockScrollListener.class);
    private static final float VISIBLE_PART = 0.5f;

    private final AdLocation.Type type;
    private final BannerArbiterBinder manager;

    AdBlockScrollListener(Context context, AdLocation.Type type, BannerArbiterBinder manager) {
        this.type = type;
        this.manager = manager;
    }

    /**
     * Puts into visibleBounds the part of the banner's view that is on screen.
     */
    abstract void handleBannerVisibility(BannersAdapterOld.BannerHolder holder, RectF visibleBounds);

    @Override
    public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int oldTop, int top) {
        BannersAdapterOld.BannerHolder holder = manager.getHolder();
        if (holder == null || holder.itemView.getHeight() == 0) {
            return ScrollRegistry.ListenerState.LISTENING;
        }
        RectF visibleBounds = new RectF();
        handleBannerVisibility(holder, visibleBounds);
        if (visibleBounds.height() >= holder.itemView.getHeight() * VISIBLE_PART) {
            LOG.d("Banner of " + type + " is seen");
            manager.onBannerVisible(holder);
            return ScrollRegistry.ListenerState.FINISHED;
        }
        return ScrollRegistry.ListenerState.LISTENING;
    }
}
