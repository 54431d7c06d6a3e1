/*
 * Builds one list from 4 letter rows, a 3-banner admixture and a 1-row plate admixture, then reads
 * every merged position back as "adapter index:relative position". The `describe` helper walks the
 * converter's total count and joins those pairs. The test compares that string before and after
 * the admixtures are removed. Every call to `recalculate()` follows a change of the admixtures,
 * before any position is read.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Letters, banners at the floating positions the ad settings give and a plate on top, merged into
 * one list; a banner that would end the list is left out, and removing the banners keeps the plate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StrategyPositionConverterTest {

    @Test
    public void mergesBannersAndPlateIntoTheLetters() {
        // The base adapter is adapter index 0, with relative positions 0 to 3.
        Rows letters = new Rows(4);
        StrategyPositionConverter converter = new StrategyPositionConverter(
                new StrategyPositionConverter.DefaultCustomIdDecorator<>(letters), new PositionInfoFactory());
        // Index 1 takes 3 banners and a floating strategy built with 1, 2 and 0.
        converter.setAdmixture(1, new StrategyPositionConverter.DefaultCustomIdDecorator<>(new Rows(3)),
                new AdmixtureFloatingStrategy(1, 2, 0));
        // Index 2 takes a single row, the plate, with a fixed strategy built with 0 and 0.
        converter.setAdmixture(2, new StrategyPositionConverter.DefaultCustomIdDecorator<>(new Rows(1)),
                new AdmixtureFixedStrategy(0, 0));
        converter.recalculate();

        // There are 7 rows = 4 letters + 1 plate + 2 banners. The plate 2:0 comes first, banner
        // 1:0 sits at row 1, and banner 1:1 at row 4 lies between letters 0:1 and 0:2. Banner 1:2
        // has no row.
        assertEquals("2:0 1:0 0:0 0:1 1:1 0:2 0:3", describe(converter));

        // Removing the admixtures and recalculating leaves 5 rows: the plate 2:0 and then the four
        // letters, in their own order.
        converter.removeAdmixtures();
        converter.recalculate();
        assertEquals("2:0 0:0 0:1 0:2 0:3", describe(converter));
    }

    /**
     * Walks every merged position from 0 up to `getTotalCount()` and writes each one as
     * "adapterIndex:relativePosition", space-separated and with no leading space.
     */
    private static String describe(StrategyPositionConverter converter) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < converter.getTotalCount(); i++) {
            AdapterConvertPositionInfo info = converter.convertPosition(i);
            // The relative position is the row's index inside its own adapter, not in the merged
            // list.
            builder.append(i == 0 ? "" : " ").append(info.getAdapterIndex()).append(':').append(info.getRelativePosition());
        }
        return builder.toString();
    }

    /**
     * Adapter whose only property that matters is its item count; its views are blank and binding
     * does nothing.
     */
    private static class Rows extends RecyclerView.Adapter<Holder> {
        private final int count;

        Rows(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(new View(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Holder type for the test adapters; its position callbacks do nothing because the test only
     * reads the converter's mapping and binds no row.
     */
    private static class Holder extends RecyclerView.ViewHolder implements RelativePositionViewHolder {
        Holder(View view) {
            super(view);
        }

        @Override
        public void onPositionBound(int position) {
        }

        @Override
        public void onPositionSwiped(int position) {
        }
    }
}
