package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

/**
 * The writing screen as the app opens it (the manifest's application, a signed-in account): what
 * is typed into its fields goes to the outbox when the send action is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class WriteActivityTest {

    private Application app;

    @Before
    public void signIn() {
        app = MailScreens.signIn();
    }

    @After
    public void waitForPushUpdates() throws InterruptedException {
        PushUpdates.awaitLaunched();
    }

    @Test
    public void sendQueuesTheTypedLetterInTheOutbox() throws Exception {
        WriteActivity screen = write("friend@mail.example", "Hello", "See you at noon");

        // The sizes check and the outbox insert run on the app's worker threads.
        BackendTestHost.await("the sent screen's end", screen::isFinishing);
        List<SendMessagePersistParamsImpl> outbox = outbox();
        assertEquals(1, outbox.size());
        SendMessagePersistParamsImpl letter = outbox.get(0);
        assertEquals(MailScreens.LOGIN, letter.getLogin());
        assertEquals("<friend@mail.example>", letter.getTo());
        assertEquals("Hello", letter.getSubject());
        assertEquals("See you at noon", letter.getMessageBodyPlain());
    }

    @Test
    public void anInvalidAddressKeepsTheLetterOut() throws Exception {
        WriteActivity screen = write("nobody", "Hello", "See you at noon");

        String error = app.getString(R.string.new_mail_field_to_error_single);
        BackendTestHost.await("the address error", () -> shows(screen.getWindow().getDecorView(), error));
        assertFalse(screen.isFinishing());
        assertTrue(outbox().isEmpty());
    }

    private static WriteActivity write(String to, String subject, String body) {
        WriteActivity screen = Robolectric.buildActivity(WriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class)).setup().get();
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText().setText(to);
        ((EditText) fields.findViewById(R.id.subject)).setText(subject);
        ((EditText) fields.findViewById(R.id.mailbox_create_new_body)).setText(body);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.toolbar_action_send));
        return screen;
    }

    private List<SendMessagePersistParamsImpl> outbox() throws Exception {
        return OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content")
                .obtainDao(SendMessagePersistParamsImpl.class).queryForAll();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
