package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.ui.presentation.PlatePresenter;

/**
 * Binds the plate shown as the first row of the mail list.
 */
public class TopPlateBindDelegate extends PlateBindDelegate {

    public TopPlateBindDelegate(PlatePresenter presenter) {
        super(presenter);
    }

    /**
     * The plate row of the mail list's composite adapter; as its adapter's only row it needs no
     * positions.
     */
    public static class TopPlateHolder extends BasePlateHolder implements RelativePositionViewHolder {
        public TopPlateHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onPositionBound(int position) {
        }

        @Override
        public void onPositionSwiped(int position) {
        }
    }

    public TopPlateHolder createViewHolder(ViewGroup parent, Context context) {
        return new TopPlateHolder(LayoutInflater.from(context).inflate(R.layout.top_plate, parent, false));
    }
}
