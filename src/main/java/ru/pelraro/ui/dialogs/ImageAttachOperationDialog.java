/*
 * Offers a list of image attachment actions and reports the chosen one to the parent fragment
 * manager as a fragment result. onCreate fills an Items list with one title and click listener per
 * action, and onCreateDialog turns the titles into the dialog's rows in the same order. A tap
 * looks up the entry at the tapped position and runs its listener, which posts the matching action
 * code under ATTACH_RESULT_KEY. The save-to-cloud row is added last, and only when three
 * conditions hold.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.uikit.dialog.AlertDialog;

public class ImageAttachOperationDialog extends AbstractAccessDialogFragment {
    /**
     * Request key given to setFragmentResult; a listener registered under this key on the parent
     * fragment manager receives the chosen action.
     */
    public static final String ATTACH_RESULT_KEY = "attach_result_key";
    private static final String OPTION_KEY = "option_key";
    private static final String ATTACH_CAN_SAVE_TO_CLOUD = "attach_can_save_to_cloud";
    /**
     * Action codes carried in the result Bundle; a result listener compares the stored int against
     * these values.
     */
    public static final int SAVE = 7890;
    public static final int SAVE_AS = 7891;
    public static final int SHARE = 7892;
    public static final int OPEN = 7893;
    public static final int SAVE_TO_CLOUD = 7894;
    /**
     * Shared, stateless transformer that maps an entry to its title for Items.getTitleList.
     */
    private final static Transformer<EntityAndListener, String> LABEL_TRANSFORMER = new HolderToStringTransformer();

    private interface ItemClickListener {
        void onItemClick();
    }

    private static class HolderToStringTransformer implements Transformer<EntityAndListener, String> {
        @Override
        public String transform(final EntityAndListener input) {
            return input.title;
        }
    }

    private final class SaveClickListener implements ItemClickListener {
        @Override
        public void onItemClick() {
            sendAttachResult(SAVE);
        }
    }

    private final class SaveAsClickListener implements ItemClickListener {
        @Override
        public void onItemClick() {
            sendAttachResult(SAVE_AS);
        }
    }

    private final class ShareClickListener implements ItemClickListener {
        @Override
        public void onItemClick() {
            sendAttachResult(SHARE);
        }
    }

    private final class OpenClickListener implements ItemClickListener {
        @Override
        public void onItemClick() {
            sendAttachResult(OPEN);
        }
    }

    private final class SaveToCloudClickListener implements ItemClickListener {
        @Override
        public void onItemClick() {
            sendAttachResult(SAVE_TO_CLOUD);
        }
    }

    /**
     * which is the row index, and rows come from items.entries in order, so it selects the entry
     * whose title was shown there. Example: with the four base rows, which = 2 runs
     * ShareClickListener and sends SHARE (7892).
     */
    private class OnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            items.entries.get(which).listener.onItemClick();
        }
    }

    /**
     * Uses the parent fragment manager, so the result reaches listeners registered there; the code
     * travels in a fresh Bundle under OPTION_KEY.
     */
    private void sendAttachResult(int key) {
        getParentFragmentManager().setFragmentResult(ATTACH_RESULT_KEY, createOptionArguments(key));
    }

    private Bundle createOptionArguments(int option) {
        Bundle args = new Bundle();
        args.putInt(OPTION_KEY, option);
        return args;
    }

    public static ImageAttachOperationDialog newInstance(boolean canSaveToCloud) {
        ImageAttachOperationDialog selectAttachDialog = new ImageAttachOperationDialog();
        Bundle args = new Bundle();
        args.putBoolean(ATTACH_CAN_SAVE_TO_CLOUD, canSaveToCloud);
        selectAttachDialog.setArguments(args);
        return selectAttachDialog;
    }

    /**
     * Filled in onCreate before onCreateDialog reads it; the order of entries is the order of the
     * rows.
     */
    private Items items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four base actions are always present, in this order: save, save as, share, open.
        items = new Items();
        items.entries.add(new EntityAndListener(getString(R.string.action_image_save), new SaveClickListener()));
        items.entries.add(new EntityAndListener(getString(R.string.action_image_save_as), new SaveAsClickListener()));
        items.entries.add(new EntityAndListener(getString(R.string.action_image_share), new ShareClickListener()));
        items.entries.add(new EntityAndListener(getString(R.string.action_image_open), new OpenClickListener()));
        Bundle arguments = getArguments();
        // A missing arguments Bundle counts as not allowed to save to cloud.
        boolean canSaveToCloud = arguments != null && arguments.getBoolean(ATTACH_CAN_SAVE_TO_CLOUD, false);
        addSaveToCloudAction(canSaveToCloud);
    }

    private void addSaveToCloudAction(boolean canSaveToCloud) {
        // The row appears only if the httpNotVk feature is enabled, the static canSaveToCloud
        // check passes and the caller allowed it in the arguments; as the last entry it takes
        // index 4 when present.
        if (CommonDataManager.getInstance(getContext()).isFeatureEnabled(MailFeature.httpNotVk, new Context[0]) && canSaveToCloud() && canSaveToCloud) {
            items.entries.add(new EntityAndListener(getString(R.string.action_image_save_to_cloud), new SaveToCloudClickListener()));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items.getTitles(), new OnClickListener());
        AlertDialog dialog = builder.create();
        return dialog.getDialog();
    }

    private static boolean canSaveToCloud() {
        return false;
    }

    private final static class Items {
        private final List<EntityAndListener> entries = new ArrayList<>();

        /**
         * Converts the titles to an array in entry order, the form setItems needs.
         */
        private String[] getTitles() {
            List<String> temp = getTitleList();
            return temp.toArray(new String[temp.size()]);
        }

        private List<String> getTitleList() {
            // collect applies LABEL_TRANSFORMER to each entry; copying into an ArrayList keeps
            // that order for toArray.
            return new ArrayList<>(CollectionUtils.collect(entries, LABEL_TRANSFORMER));
        }
    }

    private final static class EntityAndListener {
        private final String title;
        private final ItemClickListener listener;

        private EntityAndListener(String title, ItemClickListener listener) {
            this.title = title;
            this.listener = listener;
        }
    }
}
