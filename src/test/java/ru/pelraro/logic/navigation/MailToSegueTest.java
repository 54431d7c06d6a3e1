/*
 * Follows a mailto link from MailToSegue to the intent it would start, then reads that intent back
 * into letter fields with ShareIntentProcessor. An anonymous ContextExecutor collects intents
 * instead of launching them. The checks are the first recipient and a subject holding an encoded
 * ampersand.
 */
package ru.pelraro.logic.navigation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.logic.navigation.segue.MailToSegue;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.ShareIntentProcessor;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MailToSegueTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mailtoLinkKeepsAnEncodedAmpersandInItsSubject() {
        final List<Intent> started = new ArrayList<>();
        // %26 is an encoded ampersand. Decoding the query before splitting it on & would cut the
        // subject at "Tom " and leave " Jerry" as a stray parameter. The expected "Tom & Jerry"
        // requires the split to come before the decoding.
        new MailToSegue(context).findPendingAction("mailto:bob@mail.example?subject=Tom%20%26%20Jerry&body=Hi", null)
                .execute(new ContextExecutor<Context>(context) {
                    @Override
                    public void openUrl(@NonNull String url) {
                    }

                    @Override
                    public void showError(String errorMsg) {
                    }

                    @Override
                    protected void startIntent(@NonNull Intent intent) {
                        started.add(intent);
                    }
                });

        NewMailParameters letter = new ShareIntentProcessor(context.getContentResolver(), true).process(started.get(0));
        assertEquals("bob@mail.example", letter.getTo()[0]);
        assertEquals("Tom & Jerry", letter.getSubject());
    }
}
