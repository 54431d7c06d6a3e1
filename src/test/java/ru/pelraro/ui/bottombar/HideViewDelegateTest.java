/*
 * Checks that hiding the bar slides it down out of sight and that showing it brings it back. The
 * test builds an activity with a 100 by 40 view inside a frame and lays it out. It calls `hide()`
 * and then `show()` on the delegate, and after each call it advances the main looper so the motion
 * can finish before reading the view's visibility and vertical offset.
 */
package ru.pelraro.ui.bottombar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HideViewDelegateTest {

    @Test
    public void hiddenBarSlidesOutOfSightAndComesBackWhenShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View bar = new View(activity);
        root.addView(bar, new FrameLayout.LayoutParams(100, 40));
        activity.setContentView(root);
        // Runs the pending layout first, so the bar has its 40-pixel height before the delegate is
        // built and before any slide is measured against it.
        shadowOf(Looper.getMainLooper()).idle();
        HideViewDelegate delegate = new HideViewDelegate(bar);

        delegate.hide();
        // Moves the paused main looper's clock ahead by one second, which runs the delayed frames
        // of the motion so the end state can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // The expected offset of 40 equals the bar's 40-pixel height from its layout params, so
        // the hidden bar sits one full height below its place.
        assertEquals(40f, bar.getTranslationY(), 0.01f);

        delegate.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0f, bar.getTranslationY(), 0.01f);
    }
}
