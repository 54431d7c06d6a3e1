/*
 * View holder for rows bound without per-position data: onPositionBound does nothing, and
 * onPositionSwiped only stores the given position in a private field.
 */
package ru.pelraro.ui.addressbook;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;

public class StaticViewHolder extends RecyclerView.ViewHolder implements RelativePositionViewHolder {

    private int position;

    public StaticViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onPositionBound(int boundPosition) {
    }

    @Override
    public void onPositionSwiped(int boundPosition) {
        this.position = boundPosition;
    }
}
