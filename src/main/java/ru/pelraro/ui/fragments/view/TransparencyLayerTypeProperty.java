package ru.pelraro.ui.fragments.view;

import android.util.Property;
import android.view.View;

/**
 * Animates a view's alpha; while the view is see-through it draws through a hardware layer, so
 * that its children fade as one picture, and back in plain drawing once opaque again.
 */
public class TransparencyLayerTypeProperty extends Property<View, Float> {

    public TransparencyLayerTypeProperty() {
        super(Float.class, "transparency");
    }

    @Override
    public Float get(View view) {
        return view.getAlpha();
    }

    @Override
    public void set(View view, Float value) {
        int layerType = value < 1f ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
        if (view.getLayerType() != layerType) {
            view.setLayerType(layerType, null);
        }
        view.setAlpha(value);
    }
}
