/*
 * An animatable Float property for any View: each set asks the subclass for a ColorMatrix built
 * from the value, applies it as a color filter on a hardware layer, and requests a redraw on the
 * next animation frame.
 */
package ru.pelraro.ui.fragments.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

public abstract class BaseLayerTypeProperty extends Property<View, Float> {

    private float value;
    private final Paint paint = new Paint();

   public BaseLayerTypeProperty() {
      super(Float.class, "layerType");
   }

    private Paint createColorFilterPaint(Float value) {
        final ColorMatrix cm = createColorMatrix(value);

        final ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);

        paint.reset();
        paint.setColorFilter(cf);

        return paint;
    }

    @Override
    public Float get(View object) {
        // Returns the last value set through this property for any view, and 0 before the first
        // set.
        return value;
    }

    protected abstract ColorMatrix createColorMatrix(Float value);

    @Override
    public void set(View object, Float value) {
        this.value = value;
        object.setLayerType(View.LAYER_TYPE_HARDWARE, createColorFilterPaint(value));
        ViewCompat.postInvalidateOnAnimation(object);
    }
}
