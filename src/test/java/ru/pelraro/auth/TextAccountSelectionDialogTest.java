/*
 * Shows the account selection dialog in a Robolectric activity, taps the second row of its list
 * and checks that the host activity, acting as the selection listener, receives exactly that
 * account. The dialog is looked up by its tag in the activity's fragment manager. Its list is then
 * found by walking the views of the dialog's window.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Choosing the account to sign an app in with: the dialog lists the accounts by name and hands the
 * tapped one to the activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextAccountSelectionDialogTest {

    /**
     * Host activity that is also the dialog's listener. It appends each account passed to
     * onAccountSelected in arrival order, so the test can compare the whole list with what it
     * expects. Cancellation is ignored.
     */
    public static class ChooserActivity extends FragmentActivity implements AccountSelectionListener {
        final List<Account> selected = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // A theme takes effect only when set before super.onCreate, so the AppCompat theme is
            // in place before any view is inflated.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onAccountSelected(@NonNull Account result) {
            selected.add(result);
        }

        @Override
        public void onSelectionCancelled() {
        }
    }

    /**
     * Depth-first search that checks a view before its children and visits children in index
     * order, returning the first ListView met. It returns null when the tree holds none, in which
     * case the adapter call below throws.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void tappedAccountGoesToTheActivity() {
        ChooserActivity activity = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        Account first = new Account("first@pelraro.ru", "com.my.mail");
        Account second = new Account("second@pelraro.ru", "com.my.mail");
        TextAccountSelectionDialog.newInstance(new ArrayList<>(Arrays.asList(first, second)))
                .show(activity.getSupportFragmentManager(), "accounts");
        // Showing a dialog fragment commits a transaction that runs later on the main looper.
        // Idling the looper runs it, so the fragment and its dialog exist before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();

        TextAccountSelectionDialog dialog = (TextAccountSelectionDialog) activity.getSupportFragmentManager().findFragmentByTag("accounts");
        ListView list = findList(dialog.getDialog().getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 with a freshly built row view stands for a tap on the second account. The id
        // argument of 0 plays no part in the assertion.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);

        // Passes only if the second account arrived exactly once. Receiving the first account, or
        // the same account twice, makes the lists differ.
        assertEquals(Arrays.asList(second), activity.selected);
    }
}
