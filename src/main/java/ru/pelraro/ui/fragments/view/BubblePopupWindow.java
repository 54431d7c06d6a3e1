/*
 * A popup list of actions for one address: copy its email, send a mail, search mails, and, when
 * the configuration enables muting, mute or unmute it. The action list is built once in the
 * constructor. A click on an item calls the matching BubbleActionsListener method with data from
 * the AddressViewModel, then closes the popup.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;

public class BubblePopupWindow extends ListPopupWindow<BubblePopupWindow.BubbleAction> {
    @NotNull
    private final BubbleActionsListener actionsListener;
    @NotNull
    private final AddressViewModel addressModel;

    public BubblePopupWindow(Context context, @NotNull AddressViewModel addressModel, @NotNull BubbleActionsListener actionsListener) {
        // createActions is static because it runs inside the super call, before the fields below
        // are assigned; the click listener only reads those fields later, when an item is clicked.
        super(context, createActions(context, addressModel), null);
        setItemClickListener(new ItemClickListener());
        this.addressModel = addressModel;
        this.actionsListener = actionsListener;
    }

    private static List<BubbleAction> createActions(Context context, AddressViewModel addressModel) {
        List<BubbleAction> actions = new ArrayList<>();
        actions.add(new BubbleAction(BubbleActionType.COPY_EMAIL, R.string.action_email_copy, R.string.tag_action_email_copy));
        actions.add(new BubbleAction(BubbleActionType.SEND_MAIL, R.string.action_email_send, R.string.tag_action_email_send));
        actions.add(new BubbleAction(BubbleActionType.SEARCH_MAILS, R.string.action_email_find, R.string.tag_action_email_find));
        if (ConfigurationRepository.from(context).getConfiguration().isMuteEnabled()) {
            // The label reflects the muted state at construction, so a popup created for a muted
            // address offers unmute.
            int titleResId = addressModel.isMuted() ? R.string.action_email_unmute : R.string.action_email_mute;
            actions.add(new BubbleAction(BubbleActionType.MUTE_ADDRESS, titleResId, R.string.tag_action_email_mute));
        }
        return actions;
    }

    enum BubbleActionType {
        COPY_EMAIL,
        SEND_MAIL,
        SEARCH_MAILS,
        MUTE_ADDRESS
    }

    private final class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Items come from createActions, so each one is a BubbleAction.
            BubbleAction item = (BubbleAction) adapterView.getItemAtPosition(position);
            switch (item.getActionType()) {
                case COPY_EMAIL:
                    actionsListener.onCopyEmail(addressModel.getEmail());
                    break;
                case SEND_MAIL:
                    // Send mail receives the full address rather than the bare email that the
                    // other actions use.
                    actionsListener.onSendMail(addressModel.getFullAddress());
                    dismiss();
                    return;
                case SEARCH_MAILS:
                    actionsListener.onSearchMails(addressModel.getEmail());
                    dismiss();
                    return;
                case MUTE_ADDRESS:
                    // Passes the inverse of the current state, so a muted address is unmuted and
                    // an unmuted one is muted.
                    actionsListener.onMuteAddress(addressModel.getEmail(), !addressModel.isMuted());
                    dismiss();
                    return;
                default:
                    throw new IllegalArgumentException("unexpected case");
            }
            // Only COPY_EMAIL reaches this dismiss; the other cases dismiss and return on their
            // own, so every handled item closes the popup.
            dismiss();
        }
    }

    public static class BubbleAction implements ArraySelectionDialog.ActionEnum {
        private final BubbleActionType actionType;
        private final int titleResId;
        private final int tagResId;

        /**
         * Private, so actions exist only as built by createActions.
         */
        private BubbleAction(BubbleActionType actionType, int titleResId, int tagResId) {
            this.actionType = actionType;
            this.titleResId = titleResId;
            this.tagResId = tagResId;
        }

        public BubbleActionType getActionType() {
            return actionType;
        }

        @Override
        public int getId() {
            // The id is the enum position, from 0 for COPY_EMAIL to 3 for MUTE_ADDRESS.
            return actionType.ordinal();
        }

        @Override
        public String toString(Context context) {
            return context.getResources().getString(titleResId);
        }

        @Override
        public String getTag(Context context) {
            return context.getResources().getString(tagResId);
        }

        @Override
        public int getIconResId() {
            return 0;
        }
    }

    public interface BubbleActionsListener {
        void onCopyEmail(String email);

        void onSearchMails(String email);

        void onMuteAddress(String email, boolean mute);

        void onSendMail(String email);
    }
}
