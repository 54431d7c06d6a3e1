/*
 * Lays out an EmailServicesView filled from the app's email_services XML, then taps its items to
 * check which callbacks fire. A click goes to the adapter's callback with the service and its
 * position. Long clicks on positions 0 and then 1 are expected to reach onFirstLongClick and then
 * onSecondLongClick. All events go to one list in the order they happen.
 */
package ru.pelraro.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.EmailServiceResources.MailServiceResources;
import ru.pelraro.auth.MailServiceParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailServicesViewTest {

    @Test
    public void chooserListsItsServicesAndTellsClicksAndLongClicks() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        EmailServicesView view = new EmailServicesView(app);
        view.setOnLongClickEvents(new EmailServicesView.OnLongClickEvents() {
            @Override
            public void onFirstLongClick() {
                events.add("first");
            }

            @Override
            public void onSecondLongClick() {
                events.add("second");
            }
        });
        List<MailServiceResources> services = new MailServiceParser(app).parse(com.my.mail.R.xml.email_services);
        // The click callback logs the enum's name, "@", and the adapter position, for example
        // "GOOGLE@1".
        view.setAdapter(new EmailServicesAdapter(services, (service, index) -> events.add(service + "@" + index)));
        // RecyclerView creates no view holders before a measure and layout pass. Without this
        // exact 1080×1920 pass, findViewHolderForAdapterPosition would return null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);

        // A click on position 1 is expected to log GOOGLE; position 0 holds MAILRU, as the
        // assertion below confirms.
        view.findViewHolderForAdapterPosition(1).itemView.performClick();
        view.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        view.findViewHolderForAdapterPosition(1).itemView.performLongClick();

        assertEquals(MailServiceResources.MAILRU, services.get(0));
        assertEquals(List.of("GOOGLE@1", "first", "second"), events);
    }
}
