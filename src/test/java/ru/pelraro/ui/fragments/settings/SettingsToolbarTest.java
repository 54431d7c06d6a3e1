/*
 * Checks that SettingsToolbar.INSTANCE.setupToolbar sets the title, gives the toolbar a navigation
 * icon, makes the action-bar shadow visible and wires the navigation button so that a tap finishes
 * the activity. The test builds the views by hand: a FrameLayout holds a CustomToolbar with the
 * toolbar id and a hidden shadow view with the action_bar_shadow id. It passes that root to the
 * call and then reads the views back.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.ui.CustomToolbar;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsToolbarTest {

    @Test
    public void headerGetsTitleThemeIconShadowAndClosesActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // AppCompat widgets read AppCompat theme attributes, so the theme is set on the activity
        // before the CustomToolbar is constructed with it as context.
        activity.setTheme(com.my.mail.R.style.Theme_AppCompat_Light);
        FrameLayout root = new FrameLayout(activity);
        CustomToolbar toolbar = new CustomToolbar(activity);
        toolbar.setId(com.my.mail.R.id.toolbar);
        root.addView(toolbar);
        View shadow = new View(activity);
        shadow.setId(com.my.mail.R.id.action_bar_shadow);
        // The shadow starts GONE, so the VISIBLE check below can only pass if setupToolbar changed
        // it.
        shadow.setVisibility(View.GONE);
        root.addView(shadow);
        activity.setContentView(root);

        SettingsToolbar.INSTANCE.setupToolbar(activity, root, "About");

        assertEquals("About", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(View.VISIBLE, shadow.getVisibility());
        // The test finds the navigation button as an ImageButton child of the toolbar and clicks
        // every such child. A click that finishes the activity makes isFinishing true.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
