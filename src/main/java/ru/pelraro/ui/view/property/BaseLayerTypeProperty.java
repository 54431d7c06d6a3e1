/*
 * Exposes a Float as an animatable view property: set stores the value, turns it into a color
 * filter through the subclass's matrix, applies that filter to a hardware layer and requests a
 * redraw on the next frame, while get returns only the stored value.
 */
package ru.pelraro.ui.view.property;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

public abstract class BaseLayerTypeProperty extends Property<View, Float> {

	private float currentValue;

	private final Paint paint = new Paint();

	public BaseLayerTypeProperty() {
		super(Float.class, "layerType");
	}

	private Paint buildPaint(Float percent) {
		ColorMatrix colorMatrix = createColorMatrix(percent);
		ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
		// One Paint is reused for every set, so reset drops the previous filter before the new one
		// is set.
		paint.reset();
		paint.setColorFilter(colorMatrixFilter);
		return paint;
	}

	@Override
	public Float get(View object) {
		return currentValue;
	}

	protected abstract ColorMatrix createColorMatrix(Float percent);

	@Override
	public void set(View view, Float percent) {
		currentValue = percent;
		Paint newPaint = buildPaint(percent);
		view.setLayerType(View.LAYER_TYPE_HARDWARE, newPaint);
		ViewCompat.postInvalidateOnAnimation(view);
	}
}
