/*
 * Tracks how long each item of a RecyclerView with a LinearLayoutManager stays on screen, and
 * reports each id once to a CardOnScreenListener when one is set. Each onDrawOver pass, or a
 * direct checkBanners call, runs processVisibleBanners. It reads the visible range, then
 * trackBanners walks that range, trimmed at both ends by a width threshold, and adds up visible
 * time per extracted id. The layoutManager field is set only for the length of one pass and
 * cleared in a finally block. isVisibleAbovePercent, and so the index helpers, work only while a
 * pass is running.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.CardOnScreenListener;
import ru.pelraro.ui.fragments.mailbox.BannerOnScreenInfo;
import ru.pelraro.ui.fragments.mailbox.BannerScreenInfoCreator;
import ru.pelraro.ui.fragments.mailbox.BannersOnScreenPredicate;

public class CardsListItemDecorator extends RecyclerView.ItemDecoration {

    @Nullable
    private LinearLayoutManager layoutManager;
    @Nullable
    private CardOnScreenListener cardOnScreenListener;

    /**
     * Visible positions from the latest pass; middlePosition and both index helpers read them.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private int maxLastVisiblePosition;

    /**
     * Keyed by the extracted item id; every id gets its own BannerOnScreenInfo instance when it is
     * first seen.
     */
    private final Map<Long, BannerOnScreenInfo> bannerInfos = new HashMap<>();
    /**
     * Ids that were tracked on the previous pass.
     */
    private Set<Long> previousVisibleIds = new HashSet<>();
    /**
     * Ids already passed to the listener; an id is reported at most once for the life of this
     * decorator.
     */
    private final Set<Long> reportedIds = new HashSet<>();

    private final BannersOnScreenPredicate predicate = new BannersOnScreenPredicate();
    private final BannerScreenInfoCreator infoCreator = new BannerScreenInfoCreator();

    /**
     * Integer midpoint used as the width reference; for example, first 3 and last 8 give position
     * 5.
     */
    private int middlePosition() {
        return (firstVisiblePosition + lastVisiblePosition) / 2;
    }

    /**
     * The first visible position counts only if its view covers at least
     * {@code percent} of the middle view's width, otherwise the next one is used.
     */
    private int firstVisibleBannerIndex(int percent) {
        // For example, with percent 50 and a first view only 40% as wide as the middle view, the
        // loop starts at firstVisiblePosition + 1.
        final int middle = middlePosition();
        return isVisibleAbovePercent(firstVisiblePosition, middle, percent) ?
                firstVisiblePosition : firstVisiblePosition + 1;
    }

    /**
     * The last visible position counts only if its view covers at least
     * {@code percent} of the middle view's width, otherwise the previous one is used.
     */
    private int lastBannerIndex(int percent) {
        final int middle = middlePosition();
        return isVisibleAbovePercent(lastVisiblePosition, middle, percent) ?
                lastVisiblePosition : lastVisiblePosition - 1;
    }

    @NotNull

    private LinearLayoutManager getLinearLayoutManager(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new ClassCastException("CardsListItemDecorator should be used for recyclerView with LinearLayoutManager only");
        } else {
            return (LinearLayoutManager) layoutManager;
        }
    }

    private void trackBanners(RecyclerView parent, BannerOnScreenInfo screenInfo) {
        int percent = screenInfo.getPercent();
        // Despite its name, this index is included in the loop because the loop compares with <=.
        final int endExclusive = lastBannerIndex(percent);
        final Set<Long> visibleIds = new HashSet<>();
        int position;
        for (position = firstVisibleBannerIndex(percent); position <=
                endExclusive; ++position) {
            // Items without a stable id cannot be keyed, so they are never tracked.
            if (parent.getAdapter().getItemId(position) == RecyclerView.NO_ID) {
                continue;
            }
            // The reduced id is the key for bannerInfos, previousVisibleIds and reportedIds alike.
            long id = AbstractCompositeAdapter.extractItemId(parent.getAdapter().getItemId(position));
            visibleIds.add(id);
            if (!bannerInfos.keySet().contains(id)) {
                // On first sighting the clock only starts: no time is added and nothing is
                // reported until a later pass.
                final BannerOnScreenInfo newInfo = infoCreator.create(percent, ConfigurationRepository
                        .from(parent.getContext()).getConfiguration().getAdConfig()
                        .getTrackingConfig().getDurationMillis());
                newInfo.setStartTime(System.currentTimeMillis());
                bannerInfos.put(id, newInfo);
            } else {
                BannerOnScreenInfo bannerInfo = bannerInfos.get(id);
                long time = bannerInfo.getStartTime();
                // Adds the time since the previous pass, then restarts the clock so the same
                // interval is not counted twice.
                // An id that was not visible on the previous pass only restarts its clock.
                if (previousVisibleIds.contains(id)) {
                    bannerInfo.addVisibleTime(System.currentTimeMillis() - time);
                }
                bannerInfo.setStartTime(System.currentTimeMillis());
                // A report needs a listener, an id not yet reported, and the predicate accepting
                // the accumulated info.
                if (cardOnScreenListener != null && !reportedIds.contains(id) && predicate.test(bannerInfo)) {
                    reportedIds.add(id);
                    cardOnScreenListener.onCardShown(id);
                }
            }
        }
        // Replacing the set means an id that scrolls out and back has the gap ignored; its clock
        // is only restarted.
        previousVisibleIds = visibleIds;
    }

    private void processVisibleBanners(RecyclerView recyclerView) {
        try {
            // Throws ClassCastException for any other layout manager; the finally block still
            // clears the field.
            layoutManager = getLinearLayoutManager(recyclerView);

            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            if (lastVisiblePosition > maxLastVisiblePosition) {
                maxLastVisiblePosition = lastVisiblePosition;
            }
            final Configuration configuration = ConfigurationRepository.from(recyclerView.getContext()).getConfiguration();
            final int visiblePercent = configuration.getAdConfig().getTrackingConfig().getThreshold();
            final int minVisibleTime = configuration.getAdConfig().getTrackingConfig().getDurationMillis();
            // This info only carries the threshold into trackBanners, which reads its percent and
            // builds per-id infos itself.
            final BannerOnScreenInfo screenInfo = infoCreator.create(visiblePercent, minVisibleTime);
            trackBanners(recyclerView, screenInfo);
        } finally {
            layoutManager = null;
        }
    }

    /**
     * Check that position's view covered at least % of center view
     */

    private boolean isVisibleAbovePercent(int position, int middleItem, int percent) {
        // A position with no laid-out view counts as not visible, so the range is trimmed at that
        // end.
        final View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return false;
        }

        Rect rect1 = new Rect();
        view.getLocalVisibleRect(rect1);

        Rect rect2 = new Rect();
        View centerView = layoutManager.findViewByPosition(middleItem);
        centerView.getLocalVisibleRect(rect2);

        // For example, a 120 px visible width against a 300 px centre gives 40.0, which passes any
        // percent up to 40.
        double percentage = 1.0 * rect1.width() / rect2.width() * 100;

        return percentage >= percent;
    }

    public void checkBanners(RecyclerView recyclerView) {
        processVisibleBanners(recyclerView);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Passes where the adapter structure changed are skipped, since positions may not match
        // the laid-out views.
        if (state.didStructureChange()) {
            return;
        }
        super.onDrawOver(canvas, parent, state);
        processVisibleBanners(parent);
    }
}
