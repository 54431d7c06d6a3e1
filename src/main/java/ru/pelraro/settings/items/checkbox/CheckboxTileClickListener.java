/*
 * Forwards a view click, together with the tile this listener was built for, to the static
 * CheckboxTile.handleClick.
 */
package ru.pelraro.settings.items.checkbox;

import android.view.View;

public final class CheckboxTileClickListener implements View.OnClickListener {

    public final CheckboxTile tile;

    public CheckboxTileClickListener(CheckboxTile tile) {
        this.tile = tile;
    }

    @Override
    public final void onClick(View view) {
        CheckboxTile.handleClick(tile, view);
    }
}
