/*
 * Runs three filter commands in turn against a test table: a change command that mutes twice, a
 * load that counts the rows for the account and sender, and a status command that marks a list of
 * address view models. At the end the change command unmutes. The run helper executes any command
 * on the shared selector and waits for its result, so each step has finished before the next
 * starts.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.ui.fragments.view.AddressViewModel;

/**
 * Muting a sender stores one filter row for the account, which marks that sender's addresses
 * muted; unmuting deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalNotificationFilterCommandsTest {

    private static final String BOX = "box@mail.example";

    private static <R> R run(Command<?, R> command) throws Exception {
        return command.execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
    }

    @Test
    public void muteMarksTheSenderAndUnmuteDropsIt() throws Exception {
        TestMailDatabase.install(LocalNotificationFilter.class);
        Context context = RuntimeEnvironment.getApplication();
        run(new ChangeLocalNotificationFilterDbCmd(context, new ChangeLocalNotificationFilterDbCmd.Params(BOX, "a@x.example", true)));
        // The same mute a second time must still leave one row, so a repeated mute adds no
        // duplicate.
        run(new ChangeLocalNotificationFilterDbCmd(context, new ChangeLocalNotificationFilterDbCmd.Params(BOX, "a@x.example", true)));
        assertEquals(1, run(new LoadLocalNotificationFiltersDbCmd(context,
                new LoadLocalNotificationFiltersDbCmd.Params(BOX, "a@x.example"))).getCount());

        // Two addresses of the same account, of which only the first was muted above; the returned
        // list is read in input order.
        AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> marked = run(new LoadAddressViewModelsMutedStatusDbCmd(context,
                new LoadAddressViewModelsMutedStatusDbCmd.Params(BOX, Arrays.asList(
                        new AddressViewModel("A", "a@x.example", true, false),
                        new AddressViewModel("B", "b@x.example", true, false)))));
        // getObj carries the address list as an untyped object, hence the unchecked cast.
        @SuppressWarnings("unchecked")
        List<AddressViewModel> addresses = (List<AddressViewModel>) marked.getObj();
        assertTrue(addresses.get(0).isMuted());
        assertFalse(addresses.get(1).isMuted());

        run(new ChangeLocalNotificationFilterDbCmd(context, new ChangeLocalNotificationFilterDbCmd.Params(BOX, "a@x.example", false)));
        // A count of 0 after the unmute shows the row was deleted and not merely flagged.
        assertEquals(0, run(new LoadLocalNotificationFiltersDbCmd(context,
                new LoadLocalNotificationFiltersDbCmd.Params(BOX, "a@x.example"))).getCount());
    }
}
