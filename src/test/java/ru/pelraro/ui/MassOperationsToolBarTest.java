/*
 * Checks that the mass-operations toolbar calls the callback matching each entry's role. A menu
 * item built with the delete-all role and a main button built with the select-all role are
 * triggered in turn, and the recorded callback names must come out in that order.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;

import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.ui.fragments.mailbox.UiRole;
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ContentEntry;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MassOperationsToolBarTest {

    @Test
    public void menuItemAndMainButtonRunTheirEntriesRoles() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Set before the toolbar is constructed, so its views are built under an AppCompat theme.
        activity.setTheme(com.my.mail.R.style.Theme_AppCompat_Light);
        MassOperationsToolBar bar = new MassOperationsToolBar(activity);
        // Each callback appends its own name, so the list shows which callbacks ran and in what
        // order.
        final List<String> calls = new ArrayList<>();
        bar.setActionsCallback(new MassOperationsToolBar.ActionsCallback() {
            public void onCancelEdit() { calls.add("cancelEdit"); }
            public void onMuteFilter() { calls.add("mute"); }
            public void onUnmuteFilter() { calls.add("unmute"); }
            public void onMarkAllRead() { calls.add("markAllRead"); }
            public void onSelectAll() { calls.add("selectAll"); }
            public void onEdit() { calls.add("edit"); }
            public void onAddition() { calls.add("addition"); }
            public void onDeleteAll() { calls.add("deleteAll"); }
        });

        // One menu item for delete-all and an enabled main button for select-all.
        bar.startInterfaceBuilder()
                .addMenuItem(new ContentEntry(UiRole.DELETE_ALL, com.my.mail.R.string.massive_operation_delete_all), false)
                .showEnabledMainButton(new ContentEntry(UiRole.SELECT_ALL, com.my.mail.R.string.select_all));

        Menu menu = bar.getMenu();
        assertEquals(1, menu.size());
        // Fires the item by its id, as a tap on it would.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        TextView mainButton = bar.findViewById(com.my.mail.R.id.main_button);
        assertEquals("Select all", mainButton.getText().toString());
        mainButton.performClick();
        // Exactly two calls, delete-all first; an extra or swapped callback fails here.
        assertEquals(Arrays.asList("deleteAll", "selectAll"), calls);
    }
}
