/*
 * Runs a toolbar animator through its scroll listener under Robolectric and checks both the
 * animator's shown state and the toolbar view's vertical offset. Each scroll delta goes to the
 * listener, then to the delegate with its show rule, and the delegate hands each visibility change
 * back to the animator through updateVisibility.
 */
package ru.pelraro.uikit.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolBarAnimatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Scrolling down hides the toolbar (it slides up by its height) unless a show rule holds it;
     * scrolling up brings it back.
     */
    @Test
    public void scrollHidesAndShowsTheToolbarWhileTheRulesAllow() {
        View toolbar = new View(context);
        // The layout gives the toolbar a height of 40, which is where the expected hidden offset
        // of -40 comes from.
        toolbar.layout(0, 0, 100, 40);
        ToolBarAnimator animator = ToolBarAnimatorImpl.create(new View(context), toolbar, 0);
        animator.addLayoutAction(new ToolbarLayoutAction(toolbar));
        ToolBarAnimator.InnerScrollListenerDelegateImpl delegate = new ToolBarAnimator.InnerScrollListenerDelegateImpl() {
            @Override
            public void onToolbarVisibilityChanged(boolean shown) {
                animator.updateVisibility(shown, shown);
            }
        };
        // A one-element array lets the show-rule lambda read a flag that the test changes later.
        boolean[] atListTop = {true};
        delegate.addShowRule(() -> !atListTop[0]);
        ToolBarAnimator.InnerScrollListener listener = new ToolBarAnimator.InnerScrollListener(context, delegate);
        // Each scroll below moves one pixel more than the touch slop.
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();

        // With atListTop true, the rule returns false, and the toolbar must still be shown.
        listener.onScroll(slop + 1);
        assertTrue(animator.isShown());

        atListTop[0] = false;
        listener.onScroll(slop + 1);
        // The main looper is idled so the hide animation finishes before the offset is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(animator.isShown());
        assertEquals(-40f, toolbar.getTranslationY(), 0.01f);

        listener.onScroll(-(slop + 1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(animator.isShown());
        assertEquals(0f, toolbar.getTranslationY(), 0.01f);
    }
}
