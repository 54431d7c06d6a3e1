/*
 * Runs the mailbox end to end under Robolectric against the HTTP server of MailBackendStandIn,
 * which App starts and configures before the application's own setup. Each test signs in, loads
 * the served configuration, fills the server with letters and their payment entries, and runs
 * MailSyncAdapter directly. It then opens SlideStackActivity and finds rows and plate views by
 * their text. Robolectric only records the activities that taps start. The tests take these
 * intents from the shadow application and build the screens themselves. The static `backend` is
 * shared by App and the tests, and stopBackend stops it after each test.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.readmail.ReadActivityTest;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The plates of letters with payment data, from the mailbox: the server gives each letter's
 * payment entries with the list, a tapped letter shows its plate, and its pay button opens the
 * payment page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LetterPlatesTest.App.class)
public class LetterPlatesTest {

    /**
     * Static because Robolectric creates App itself; App assigns it, and the tests read its host
     * and fill it with data.
     */
    private static MailBackendStandIn backend;

    /**
     * The stand-in serves, from the process's start, a configuration that shows both plates and offers
     * Google Pay on the plates of one merchant in the read letter.
     */
    public static class App extends BackendTestHost.App {
        @Override
        protected void setUpApplication() {
            BackendTestHost.returningUser(this, MailScreens.LOGIN);
            BackendTestHost.startFirebase(this);
            backend = new MailBackendStandIn();
            try {
                backend.start();
                // Configuration version 9 enables plates for receipt_view and fines_view in
                // letters, only receipt_view in threads, and Google Pay on mail_read plates whose
                // merchant is parking, with the button forced on.
                backend.setConfiguration("9", "{\"pay_from_letter_plates\": [\"receipt_view\", \"fines_view\"],"
                        + " \"google_pay\": {\"merchant_id\": \"mail\", \"payment_plates\": {\"enabled\": [\"mail_read\"],"
                        + " \"custom_filter\": [\"parking\"], \"force_google_pay_button_on_plate\": true}},"
                        + " \"pay_from_letter_plates_in_thread\": [\"receipt_view\"]}");
            } catch (Exception e) {
                // Wrapping makes a server that fails to start abort application setup instead of
                // letting the tests run without it.
                throw new IllegalStateException(e);
            }
            // The config_content and mail_api hosts are pointed at the server before
            // super.setUpApplication runs, so the setup that follows gets the server's host.
            BackendTestHost.pointAt(this, backend.getHost(), "config_content", "mail_api");
            super.setUpApplication();
        }
    }

    @After
    public void stopBackend() throws InterruptedException {
        // Waits for PushUpdates to finish launching before the server stops and MailScreens is
        // torn down.
        PushUpdates.awaitLaunched();
        backend.stop();
        MailScreens.tearDown();
    }

    /**
     * Three minutes (180000 ms) allow for HTTP sync and for the polling in await.
     */
    @Test(timeout = 180_000)
    public void finesAndBillLettersShowTheirPlatesAndTheBillPaysOnThePaymentPage() throws Exception {
        Application app = MailScreens.signIn();
        // Loads the served configuration before any mailbox opens, so the plate settings from App
        // are in effect.
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        Activity mailbox = openInbox(app);

        View fine = open(app, mailbox, "Speeding fine", "A123BC");
        assertEquals("A123BC", ((TextView) fine.findViewById(com.my.mail.R.id.car_number_text)).getText().toString());
        String amount = ((TextView) fine.findViewById(com.my.mail.R.id.amount_text)).getText().toString();
        // The text is passed as the failure message; contains allows formatting around 500.
        assertTrue(amount, amount.contains("500"));
        assertEquals(View.VISIBLE, fine.findViewById(com.my.mail.R.id.pay_button).getVisibility());
        assertEquals(app.getString(com.my.mail.R.string.pay_action),
                ((TextView) fine.findViewById(com.my.mail.R.id.pay_button)).getText().toString());

        View bill = open(app, mailbox, "Water bill", "Water Works");
        View pay = bill.findViewById(com.my.mail.R.id.pay_button);
        pay.performClick();
        // The tap only records an intent on the shadow application; await polls until one is
        // there.
        Intent payment = await(() -> Shadows.shadowOf(app).getNextStartedActivity());
        // Builds and sets up the activity named by the intent's component, passing it that intent.
        Activity paying = Robolectric.buildActivity(Class.forName(payment.getComponent().getClassName())
                .asSubclass(Activity.class), payment).setup().get();
        WebView web = paying.findViewById(com.my.mail.R.id.authorized_web_view);
        String url = await(() -> Shadows.shadowOf(web).getLastLoadedUrl());

        assertFalse(paying.isFinishing());
        // The page loads the paymentURL from m1's entry, under the server's host.
        assertTrue(url, url.startsWith("http://" + backend.getHost() + "/pay/m1"));
        // Nothing is paid: the plate still offers to pay.
        assertEquals(View.VISIBLE, pay.getVisibility());
    }

    @Test(timeout = 180_000)
    public void theFineOfAGooglePayMerchantOffersGooglePayWhichGoesOnToThePaymentPage() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        // Sets up its own Inbox with only a parking fine instead of using openInbox's letters.
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m3", "fines@parking.example",
                MailScreens.LOGIN, "Parking fine", 1000L, "Pay the fine", "<p>Pay the fine</p>", true);
        // merchantId parking is in custom_filter and fines_view is enabled for letters in App's
        // configuration, so this plate is expected to show google_pay_button in place of
        // pay_button.
        backend.setLetterMeta(MailScreens.LOGIN, "m3", "[{\"@type\": \"MailRuBill\", \"show\": true, \"status\": \"default\","
                + " \"paymentURL\": \"http://" + backend.getHost() + "/pay/m3\", \"skin\": \"fines_view\", \"merchantId\": \"parking\","
                + " \"detailedURL\": \"http://" + backend.getHost() + "/fine/m3\", \"amount\": \"300\","
                + " \"receiver\": \"City parking\", \"carNumber\": \"B456CD\"}]");

        View fine = open(app, syncAndOpenMailbox(app), "Parking fine", "B456CD");
        View googlePay = fine.findViewById(com.my.mail.R.id.google_pay_button);
        assertEquals(View.VISIBLE, googlePay.getVisibility());
        assertEquals(View.GONE, fine.findViewById(com.my.mail.R.id.pay_button).getVisibility());
        // With no Google Pay on the device the payment goes on to the fine's payment page.
        googlePay.performClick();
        // As in the first test, the started payment screen is built from the recorded intent and
        // its web view is polled for the loaded URL.
        Intent payment = await(() -> Shadows.shadowOf(app).getNextStartedActivity());
        Activity paying = Robolectric.buildActivity(Class.forName(payment.getComponent().getClassName())
                .asSubclass(Activity.class), payment).setup().get();
        WebView web = paying.findViewById(com.my.mail.R.id.authorized_web_view);
        String url = await(() -> Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue(url, url.startsWith("http://" + backend.getHost() + "/pay/m3"));
    }

    @Test(timeout = 180_000)
    public void receiptOfAThreadLoadedWhileOfflineShowsTheErrorAndNoLastingProgress() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        // A reply to the bill makes it a thread; the reply's payment entry offers its receipt.
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m3", "bills@water.example",
                MailScreens.LOGIN, "Re: Water bill", 3000L, "Paid, thank you", "<p>Paid, thank you</p>", true);
        // receipt_view is the one skin enabled for threads in App's configuration, so the reply's
        // entry is expected to offer its receipt.
        backend.setLetterMeta(MailScreens.LOGIN, "m3", "[{\"@type\": \"MailRuBill\", \"show\": true, \"status\": \"default\","
                + " \"skin\": \"receipt_view\", \"merchantId\": \"water\", \"paymentURL\": \"http://" + backend.getHost() + "/pay/m3\","
                + " \"detailedURL\": \"http://" + backend.getHost() + "/bill/m3\", \"amount\": \"150.00\", \"receiver\": \"Water Works\","
                + " \"attachId\": \"1\"}]");
        Activity mailbox = openInbox(app);
        // Starts from the visible subject text and climbs to the nearest ancestor with a click
        // listener, which is the row to tap.
        View row = await(() -> shown(mailbox.getWindow().getDecorView(), "Re: Water bill"));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // The network is down from here on.
        backend.stop();
        row.performClick();
        Intent open = await(() -> Shadows.shadowOf(app).getNextStartedActivity());
        // The screen is resolved through the package manager and written into the intent with
        // setClassName, so the built activity gets an explicit intent.
        String screen = app.getPackageManager().resolveActivity(open, 0).activityInfo.name;
        Activity thread = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class),
                open.setClassName(app, screen)).setup().get();
        // Waits until the receipt action's text is visible, then taps that view.
        View receipt = await(() -> shown(thread.getWindow().getDecorView(), app.getString(com.my.mail.R.string.mailview_plate_show_receipt)));
        receipt.performClick();

        // With the server stopped, loading the receipt is expected to show unknown_error and leave
        // the header progress hidden.
        await(() -> shown(thread.getWindow().getDecorView(), app.getString(com.my.mail.R.string.unknown_error)));
        assertFalse(thread.findViewById(com.my.mail.R.id.thread_header_progress).isShown());
    }

    /**
     * The Inbox with a water bill and a speeding fine, each with its payment entry; the fine's
     * entries start with one of a kind the app does not know, which it leaves out.
     */
    private Activity openInbox(Application app) throws Exception {
        // Opens a server session for the login and signs the app in with it before the folder and
        // letters are added.
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "bills@water.example",
                MailScreens.LOGIN, "Water bill", 2000L, "Pay for March", "<p>Pay for March</p>", true);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", "fines@road.example",
                MailScreens.LOGIN, "Speeding fine", 1000L, "Pay the fine", "<p>Pay the fine</p>", true);
        // Shared start of each payment entry: type, show, status and the paymentURL prefix, which
        // is completed with the letter id.
        String pay = "\"@type\": \"MailRuBill\", \"show\": true, \"status\": \"default\", \"paymentURL\": \"http://"
                + backend.getHost() + "/pay/";
        backend.setLetterMeta(MailScreens.LOGIN, "m1", "[{" + pay + "m1\", \"skin\": \"receipt_view\", \"merchantId\": \"water\","
                + " \"detailedURL\": \"http://" + backend.getHost() + "/bill/m1\", \"amount\": \"150.00\","
                + " \"receiver\": \"Water Works\", \"period\": \"March\"}]");
        backend.setLetterMeta(MailScreens.LOGIN, "m2", "[{\"@type\": \"Coupon\"}, {" + pay + "m2\", \"skin\": \"fines_view\","
                + " \"merchantId\": \"road\", \"detailedURL\": \"http://" + backend.getHost() + "/fine/m2\", \"amount\": \"500\","
                + " \"receiver\": \"Road police\", \"carNumber\": \"A123BC\"}]");
        return syncAndOpenMailbox(app);
    }

    /** Runs the mail sync as the sync manager would, then opens the mailbox. */
    private static Activity syncAndOpenMailbox(Application app) {
        // putEventType writes the BECAME_ACTIVE prefetcher event into the extras handed to
        // onPerformSync.
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        // Calls the sync adapter directly, with a null provider client and a fresh SyncResult,
        // before the mailbox activity is built.
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());
        return Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
    }

    /** Taps the letter's row (its content); its page once it holds the text of the letter's plate. */
    private static View open(Application app, Activity mailbox, String subject, String plateText) throws Exception {
        View row = await(() -> shown(mailbox.getWindow().getDecorView(), subject));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // ReadActivityTest.page turns the started intent into the read page; the wait then lasts
        // until the plate text appears anywhere in it, shown or not.
        View page = ReadActivityTest.page(app, await(() -> Shadows.shadowOf(app).getNextStartedActivity()));
        await(() -> holds(page, plateText));
        return page;
    }

    /**
     * Depth-first search for the first shown TextView whose text contains `text`. It returns null
     * when there is none, which keeps await polling.
     */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Same search as shown but without the visibility check, so text in views not currently shown
     * also counts.
     */
    private static View holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = holds(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Polls through BackendTestHost.await until the supplier gives a non-null value and returns
     * that value. The one-element array carries it out of the lambda.
     */
    private static <T> T await(Supplier<T> found) {
        Object[] result = new Object[1];
        BackendTestHost.await("the view", () -> (result[0] = found.get()) != null);
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }
}
