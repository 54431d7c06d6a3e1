package ru.pelraro.ui.fragments.view;

import android.graphics.ColorMatrix;

/**
 * Fades a view through its hardware layer: the value is the share of the view's own alpha that is
 * kept (1 opaque as drawn, 0 invisible), so its children fade as one picture.
 */
public class TransparencyLayerTypeProperty extends BaseLayerTypeProperty {

    @Override
    protected ColorMatrix createColorMatrix(Float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1f, 1f, 1f, value);
        return matrix;
    }
}
