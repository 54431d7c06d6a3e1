/*
 * Selects which footer section a mail view shows: each constant's apply builds or removes views in
 * the MailFooterConfiguration, using a FooterBroker to create MailFooter views and to handle their
 * button clicks. ADD_CONTACT and UNSUBSCRIBE both place their footer in the CARD section, so
 * applying one replaces the other, while DISABLED removes CARD and shows a blank frame instead.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.PhoneUtils;

@LogConfig(logLevel = Level.D, logTag = "MailFooterState")
public enum MailFooterState {

    ADD_CONTACT {
        @Override
        public void apply(final Context context,
                    String from,
                    @Nullable MetaContact found,
                    final FooterBroker broker,
                    MailFooterConfiguration<MailViewFragment.FooterSections> configuration) {
            // Does nothing unless a contact with a non-empty email was found.
            if (found != null && !TextUtils.isEmpty(found.getEmail())) {
                MailInfo mailInfo = MailInfo.fromMetaContact(found);
                MailFooter footer = broker.createFooter(mailInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        broker.onAddContactClick();
                    }
                });
                // Each present line ends in a newline: the email only when it differs from the
                // display name, then the description, then the formatted phone; with only email
                // and phone present the text is the email, a newline, then the phone.
                StringBuilder builder = new StringBuilder("");
                if(!TextUtils.equals(mailInfo.getDisplayName(), mailInfo.getEmail())) {
                    builder.append(mailInfo.getEmail()).append("\n");
                }
                if(!TextUtils.isEmpty(found.getDescription())) {
                    builder.append(found.getDescription()).append("\n");
                }
                if(!TextUtils.isEmpty(found.getPhone())) {
                    builder.append(PhoneUtils.formatPhone(found.getPhone())).append("\n");
                }

                // Drops the final newline; an empty builder gives an empty description.
                footer.setDescription(builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "");
                footer.setButtonText(footer.getResources().getString(R.string.add_to_contacts));
                configuration.addSection(footer, MailViewFragment.FooterSections.CARD);

                // The analytics event fires each time this card is built and added.
                MailAppDependencies.analytics(context).showAddContactDialog();
            }
        }
    },
    UNSUBSCRIBE {
        @Override
        public void apply(Context context,
                    String from,
                    @Nullable MetaContact found,
                    final FooterBroker broker,
                    MailFooterConfiguration<MailViewFragment.FooterSections> configuration) {
            // Unlike ADD_CONTACT this state needs no found contact; the sender comes from parsing
            // the raw from string.
            MailInfo mailInfo = MailInfo.fromAddressString(from);
            MailFooter footer = broker.createFooter(mailInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    broker.onUnsubscribeClick();
                }
            });

            footer.setDescription(footer.getResources().getString(R.string.unsubscribe_description,
                            mailInfo.getEmail()));
            footer.setButtonText(footer.getResources().getString(R.string.action_unsubscribe_label));
            configuration.addSection(footer, MailViewFragment.FooterSections.CARD);
        }
    },
    DISABLED {
        @Override
        public void apply(Context context,
                    String from,
                    MetaContact found,
                    FooterBroker broker,
                    MailFooterConfiguration<MailViewFragment.FooterSections> configuration) {
            // Freshly inflated with no parent, so addSection's check that the view is outside the
            // container always passes for it.
            View blankFrame = LayoutInflater.from(context).inflate(R.layout.footer_blank, null);
            configuration.removeSection(MailViewFragment.FooterSections.CARD);
            configuration.addSection(blankFrame, MailViewFragment.FooterSections.BLANK_FRAME);
        }
    };

    private static final Log LOG = Log.getLog(MailFooterState.class);

    /**
     * Supplied by the caller: builds footer views and receives the add-contact and unsubscribe
     * clicks.
     */
    public interface FooterBroker {
        MailFooter createFooter(MailInfo mailInfo, View.OnClickListener onClickListener);
        void onAddContactClick();
        void onUnsubscribeClick();
    }

    public abstract void apply(Context context,
                               String from,
                               @Nullable MetaContact found,
                               final FooterBroker broker,
                               MailFooterConfiguration<MailViewFragment.FooterSections> configuration);
}
