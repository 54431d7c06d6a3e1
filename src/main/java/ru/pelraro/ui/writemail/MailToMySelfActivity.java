/*
 * Compose screen for mail to oneself that keeps its write-message container hidden until the
 * fragment reports that its content is ready. The fragment calls back through onContentReady,
 * which sets the visibility flag once. The flag is saved in the instance state, so a recreated
 * activity shows the container straight away. Intents are parsed by the mail-to-myself processor
 * instead of the inherited one.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.IntentProcessor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.IntentProcessorFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailToMySelfActivity")
@AndroidEntryPoint
public class MailToMySelfActivity extends Hilt_MailToMySelfActivity implements MySelfMailFragment.MyselfMailListener {

    private final static Log LOG = Log.getLog(MailToMySelfActivity.class);

    /**
     * Set in onCreate, so updateContentVisibility must not run before then or it fails on a null
     * view.
     */
    private View contentView;
    /**
     * Once true, this class never sets it back to false.
     */
    private boolean contentVisible;

    public MailToMySelfActivity() {
        contentVisible = false;
    }

    private void updateContentVisibility() {
        LOG.d("ContentView visibility: " + contentVisible);
        contentView.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
        // Hidden content gets a transparent background, and visible content gets the app's bg
        // colour.
        contentView.setBackgroundColor(ContextCompat.getColor(this, contentVisible ? R.color.bg : android.R.color.transparent));
    }

    @Override
    public void onContentReady() {
        // Repeated callbacks do nothing, so the view is updated only on the first one.
        if (!contentVisible) {
            contentVisible = true;
            updateContentVisibility();
        }
    }

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters parameters, @NonNull WayToOpenNewEmail wayToOpen) {
        return MySelfMailFragment.newInstance(parameters, MailAppDependencies.analytics(getApplicationContext()));
    }

    @Override
    protected IntentProcessor getIntentProcessor() {
        LOG.d("Create MailToMyselfProcessor");
        return IntentProcessorFactory.createMailToMyselfProcessor(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.d("onCreate");
        contentView = findViewById(R.id.write_message_container);
        // A fresh start begins hidden; a recreation restores the saved flag, and defaults to
        // hidden if the flag was not stored.
        contentVisible = (savedInstanceState != null) && savedInstanceState.getBoolean("content_visible", false);
        updateContentVisibility();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putBoolean("content_visible", contentVisible);
    }
}
