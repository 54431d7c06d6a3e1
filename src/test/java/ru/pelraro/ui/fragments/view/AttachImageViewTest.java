/*
 * Checks the matrix AttachImageView builds to place its drawable on its bounds. In the first test
 * the view is laid out before setDrawable, and the picture is turned by the given rotation and
 * then scaled to fit. In the second test setDrawable comes before the first layout, and the fit
 * must still appear once layout gives the view a size. Each test maps the drawable's own rectangle
 * through getTransformMatrix and compares the result with the expected area.
 */
package ru.pelraro.ui.fragments.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A picture given with its rotation is turned and fitted whole into the gallery page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttachImageViewTest {

    @Test
    public void rotatedPictureIsFittedIntoTheView() {
        Application context = RuntimeEnvironment.getApplication();
        AttachImageView view = new AttachImageView(context);
        // Laid out before the drawable is set, so setDrawable already sees a 200x400 view.
        view.layout(0, 0, 200, 400);
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

        // The fit takes the smaller of 200/50 and 400/100. Both are 4 here, so neither side is
        // left with a margin to centre in.
        view.setDrawable(drawable, 90);

        // Mapping the drawable's own rectangle shows where the whole picture lands in view
        // coordinates.
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.getTransformMatrix().mapRect(shown);
        // Turned to 50x100, then scaled four times to fill the 200x400 view.
        assertEquals(0f, shown.left, 0.01f);
        assertEquals(0f, shown.top, 0.01f);
        assertEquals(200f, shown.right, 0.01f);
        assertEquals(400f, shown.bottom, 0.01f);
    }

    @Test
    public void pictureGivenBeforeTheFirstLayoutIsFittedIntoTheView() {
        Application context = RuntimeEnvironment.getApplication();
        AttachImageView view = new AttachImageView(context);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        // No rotation and no layout yet, so the view has no size at this point. The assertion
        // expects the fit to be worked out again once layout supplies one.
        view.setDrawable(drawable, 0);

        // Worked case: the scale is min(200/100, 400/50) = 2, which gives 200x100. The leftover
        // height of 300 is split evenly, so the top is at 150 and the bottom at 250.
        view.layout(0, 0, 200, 400);

        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.getTransformMatrix().mapRect(shown);
        // 100x50 scaled twice to the view's width, centred in its height.
        assertEquals(new RectF(0f, 150f, 200f, 250f), shown);
    }
}
