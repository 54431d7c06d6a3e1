/*
 * Hosts either the filter editing or the new filter screen in one container. Which one is chosen
 * depends on the intent action.
 */
package ru.pelraro.ui;

import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.ui.fragments.mailbox.EditFilterFragment;
import ru.pelraro.ui.fragments.mailbox.NewFilterFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

// Activity for creating and editing filters.
@LogConfig (logLevel = Level.D, logTag = "NewFilterActivity")
public class NewFilterActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.my.mail.R.layout.fragment_container);

        StatusBarConfigurator.configure(this);

        // Only on first creation; after recreation the fragment added before is restored from
        // saved state, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            // Defaults to the current mailbox profile's login. A missing or empty "account_name"
            // extra keeps this default.
            String accountName = getCommonDataManager().getMailboxContext().getProfile().getLogin();
            if (getIntent() != null) {
                final String intentAccountName = getIntent().getStringExtra("account_name");
                if (!TextUtils.isEmpty(intentAccountName)) {
                    accountName = intentAccountName;
                }
                // The edit action opens the filter named by "filter_id"; the add action passes the
                // "from_emails" array. Any other action leaves the container empty.
                if (getIntent().getAction().equals(getString(com.my.mail.R.string.action_edit_filter))) {
                    replaceFragment(com.my.mail.R.id.fragment_container, EditFilterFragment.newInstance(getIntent().getStringExtra("filter_id"), accountName));
                } else if (getIntent().getAction().equals(getString(com.my.mail.R.string.action_add_filter))) {
                    replaceFragment(com.my.mail.R.id.fragment_container, NewFilterFragment.newInstance(accountName, getIntent().getStringArrayExtra("from_emails")));
                }
            }
        }
    }

}
