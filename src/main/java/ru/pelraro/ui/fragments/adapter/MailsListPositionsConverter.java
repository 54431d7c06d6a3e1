package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail list's converter: the letters at index 0, the banners at index 1 and further
 * admixtures (plates, headers) from index 2. Banners are loaded ahead of the visible range by the
 * prefetch distance.
 */
public class MailsListPositionsConverter extends StrategyPositionConverter {

    private static final int BANNERS_INDEX = 1;

    private int prefetchDistance;

    private int startShift;

    public MailsListPositionsConverter(@NonNull AdapterCustomIdDecorator<?, ?> idDecorator,
                                       @NonNull PositionInfoFactory positionInfoFactory) {
        super(idDecorator, positionInfoFactory);
    }

    public void setPrefetchDistance(int prefetchDistance) {
        this.prefetchDistance = prefetchDistance;
    }

    /**
     * Moves the banners that many rows further down the list than their strategy places them, and
     * computes the positions anew.
     */
    public void setStartShift(int startShift) {
        this.startShift = startShift;
        recalculate();
    }

    @Override
    protected int getStartShift(int adapterIndex) {
        return adapterIndex == BANNERS_INDEX ? startShift : 0;
    }

    /**
     * The merged position of banner i, or -1 when it is not placed.
     */
    public int getAdmixturePosition(int bannerIndex) {
        return findPosition(BANNERS_INDEX, bannerIndex);
    }

    /**
     * How many banners stand at or before the merged position plus the prefetch distance.
     */
    public int toBannerPosition(int position) {
        int limit = position + prefetchDistance;
        List<AdapterConvertPositionInfo> positions = getPositions();
        int count = 0;
        for (int i = 0; i <= limit && i < positions.size(); i++) {
            if (positions.get(i).getAdapterIndex() == BANNERS_INDEX) {
                count++;
            }
        }
        return count;
    }

    /**
     * The indices of the placed banners from 'from' (inclusive) to 'to' (exclusive).
     */
    public List<Integer> getBannerPositions(int from, int to) {
        List<Integer> banners = new ArrayList<>();
        for (AdapterConvertPositionInfo info : getPositions()) {
            int banner = info.getRelativePosition();
            if (info.getAdapterIndex() == BANNERS_INDEX && banner >= from && banner < to) {
                banners.add(banner);
            }
        }
        return banners;
    }
}
