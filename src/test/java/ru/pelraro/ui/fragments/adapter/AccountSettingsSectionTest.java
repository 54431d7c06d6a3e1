/*
 * Checks one row of the account settings section: its label, its description, its click action and
 * its hiding. The test builds an option item that carries a click counter, a label and a
 * description text. It asks the section for its first view and checks the texts and the click. It
 * then turns the section off and checks that the recycled row collapses.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountSettingsSectionTest {

    @Test
    public void rowShowsLabelAndDescriptionAndRunsItsAction() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final AtomicInteger clicks = new AtomicInteger();
        // The `Runnable` is the row's action and counts each run. The zeros fill the item's
        // numeric arguments, which this test does not read, and the two strings become the label
        // and the description.
        OptionsAdapter.OptionItemInfo item = new OptionsAdapter.OptionItemInfo(new Runnable() {
            @Override
            public void run() {
                clicks.incrementAndGet();
            }
        }, 0, 0, 0, "Payments", "2 unpaid bills", 0);
        AccountSettingsSection section = new AccountSettingsSection(activity, Collections.singletonList(item));

        // A null convert view makes the section create a fresh row rather than reuse one.
        View row = section.getView(0, null, new FrameLayout(activity));

        assertEquals("Payments", ((TextView) row.findViewById(com.my.mail.R.id.text)).getText().toString());
        // The description is read from the view with id `progress_message`; being `VISIBLE` with
        // the text shows that a non-empty description is displayed.
        TextView description = row.findViewById(com.my.mail.R.id.progress_message);
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals("2 unpaid bills", description.getText().toString());
        // One click must run the item's action exactly once.
        row.performClick();
        assertEquals(1, clicks.get());

        // After the section is turned off, asking again with the old row as the convert view must
        // return a row that is `GONE`, so it takes no space in the list.
        section.setSectionVisible(false);
        assertEquals(View.GONE, section.getView(0, row, new FrameLayout(activity)).getVisibility());
    }
}
