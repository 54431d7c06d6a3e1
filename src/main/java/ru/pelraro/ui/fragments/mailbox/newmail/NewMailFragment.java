/*
 * Drives the compose-mail screen: it builds a header with four recipient fields, a subject, a body
 * with an emoji and sticker panel, an attachment strip and a scheduled-send bar, and keeps them in
 * step with an AttachmentsEditor, a sender delegate and two presenters. Every attachment change
 * ends in onAttachmentsChanged, which reassigns upload types, refills the adapter and refreshes
 * visibility, size errors and schedule availability. Sending and draft saving first pass a money
 * check and an attachment count check, then an image scaling step, before the presenter sends or
 * saves. Results from pickers, dialogs and other screens all return through handleRequestResult,
 * keyed by RequestCode. onCreate must run before createView, since the sender, quota storage and
 * schedule flag it sets up are read while the views are built. Form state is saved into the
 * Bundle, and attachment state that grows too large goes to a file-backed store when that config
 * is on.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;

import dagger.hilt.android.AndroidEntryPoint;

import github.ankushsachdeva.emojicon.EmojiEditText;
import github.ankushsachdeva.emojicon.EmojiTabChangeListener;
import github.ankushsachdeva.emojicon.EmojiconPopupDelegate;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.OnStickerInsertedListener;
import github.ankushsachdeva.emojicon.Sticker;
import github.ankushsachdeva.emojicon.StickersReplacer;
import github.ankushsachdeva.emojicon.TabType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.attachments.AddAttachmentsPresenter;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.ArrayAdapterEntityMapper;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MessageContentEntityImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.logic.share.impl.AttachEntryFactory;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudPickerFeature;
import ru.pelraro.registration.ui.FocusRequestRunnable;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.OnBackPressedCallback;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.addressbook.AddressBookActivity;
import ru.pelraro.ui.addressbook.PermissionedAddressbookAutoCompleteAdapter;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.datepicker.DateTimePickerHelper;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.ScaleImageAttachesDialog;
import ru.pelraro.ui.dialogs.ScaleImageAttachesProgressDialog;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.ShowCounters;
import ru.pelraro.ui.fragments.adapter.AccountChooserSpinnerAdapter;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.SimpleAnimation;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleLoadData;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.LoadState;
import ru.pelraro.ui.fragments.mailbox.newmail.clipboard.NewMailClipboardDelegate;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.AnimatedViewSwitcher;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMessageSendingStrategy;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.ScaleDialogData;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.ScheduleSendEvaluator;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.GetPhotoFromCamera;
import ru.pelraro.ui.fragments.settings.PhotoActionInterface;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.ErrorTextView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.BundleSize;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UtilExtensionsKt;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.view.letterview.EditableLetterView;

@LogConfig(logLevel = Level.D, logTag = "NewMailFragment")
@AndroidEntryPoint
public class NewMailFragment extends Hilt_NewMailFragment implements OnBackPressedCallback,
        PhotoActionInterface, DateTimePickerDialog.DateTimePickerObserver, CompoundLetterView.OnTextChangedListener,
        SnackbarUpdater, NewMailClipboardDelegate.ClipboardSuggestsCallback, AddAttachmentsPresenter.View, NewMailPresenter.View,
        BundleStorageViewModel.View {

    /**
     * Buckets a character count into a coarse range label for analytics, with abort fixed to
     * false. Below 10000 the buckets are a thousand wide, so 4321 gives 4000-4999. From 10000 to
     * 29999 they are five thousand wide: 12000 gives (12000 / 5000) * 5 = 10, so 10000-14999.
     * 30000 and above all give 30000+.
     */
    public static class PlainTextSizeEvaluator implements LogEvaluator<Integer> {

        @Override
        public boolean abort() {
            return false;
        }

        @Override
        public String evaluate(Integer value) {
            // Anything under 100, negatives included, falls in the first bucket.
            if (value < 100) {
                return "0-99";
            }
            if (value < 500) {
                return "100-499";
            }
            if (value < 1000) {
                return "500-999";
            }
            if (value < 10000) {
                // The thousands digit fills both ends of the label: 7500 / 1000 = 7 gives
                // 7000-7999.
                return String.format("%1$s000-%1$s999", value / 1000);
            }
            if (value < 30000) {
                // val is the lower bound in thousands, rounded down to a multiple of five, and val
                // + 4 closes the range: 29999 gives (29999 / 5000) * 5 = 25, so 25000-29999.
                int val = (value / 5000) * 5;
                return String.format("%s000-%s999", val, val + 4);
            }
            return "30000+";
        }
    }

    private static final Log log = Log.getLog(NewMailFragment.class);


    protected EmojiEditText bodyView;
    protected CompoundLetterView toView;

    /**
     * Copy == CC
     * BlindCopy == BCC
     */
    protected CompoundLetterView copyView;
    protected CompoundLetterView blindCopyView;
    /**
     * Combined cc/bcc field. Its recipients are saved and restored with the others, but
     * getEmailAddresses, fillSendParams and isFormEmpty read only the to, cc and bcc fields.
     */
    protected CompoundLetterView copyBlindCopyView;
    protected EditText subjectView;
    protected ToolbarManager toolbarManager;
    /**
     * Set only by setupAccountSpinner, which runs only when hasMultipleAccounts holds; with one
     * sender it stays null.
     */
    @Nullable
    protected Spinner accountSpinner;
    /**
     * Sender choices for the spinner: built in createView, extended with aliases by showAliases
     * and narrowed by refreshAddressBook or clearAddressBook.
     */
    protected AccountChooserSpinnerAdapter accountChooserAdapter;
    protected CommonDataManager commonDataManager;
    private RecyclerView attachmentsGallery;
    private ErrorTextView attachCountLabel;
    private MailMessageContainer messageContainer;
    private RelativeLayout rootView;
    private BaseAttachmentsAdapter attachmentsAdapter;
    /**
     * Set by onCancelableReady while a scale job shows its progress dialog, and cleared by
     * dismissScaleProgress. isProgressShowing reads it to block a second scale run, and
     * onActivityCreated finds the dialog again by tag after recreation.
     */
    private ScaleImageAttachesProgressDialog scaleProgressDialog;
    /**
     * Path of the camera photo being taken. onPhotoPathChanged sets it, it survives recreation
     * under NEW_PHOTO_FILE_PATH, and addNewPhotoAttachment attaches the file at this path.
     */
    private String newPhotoFilePath;
    private ImageButton emojiToggleButton;
    private AnimatedViewSwitcher emojiSwitcher;
    private NewMailClipboardDelegate clipboardDelegate;
    /**
     * Assigned in onResume just before refreshRecipientAdapters, which hands it to each new
     * address adapter.
     */
    private ShowCounter showCounter;
    private LinearLayout scheduleLayout;
    private TextView scheduleTimeLabel;
    private View scheduleButton;
    /**
     * Chosen scheduled send time; null means send now. isScheduled also needs scheduleAvailable,
     * so a date kept while scheduling is off is not used.
     */
    @Nullable
    private Date sendDate;
    /**
     * Time preselected in the picker by showDateTimePicker, kept so onDateTimeSelected can report
     * it to analytics next to the chosen and minimum times.
     */
    private long scheduleTime;
    /**
     * Cached result of isScheduleFeatureEnabled. When updateSchedulingAvailability sees it flip,
     * sendDate is dropped.
     */
    private boolean scheduleAvailable;
    private AddAttachmentsPresenter attachPresenter;
    /**
     * Sticker pack named by the launch intent. applyStickerPanel opens it once and then clears it,
     * so the promo runs only once per screen.
     */
    @Nullable
    private String stickerPackName;
    private NewMailConfiguration newMailConfiguration;
    private SnackbarUpdaterImpl snackbarUpdater;
    private SharedPrefMailQuotasStorage quotasStorage;

    protected String defaultSignature;
    protected NewMailSenderDelegate senderDelegate;
    private NewMailPresenter newMailPresenter;
    private BundleStorageViewModel bundleStorageViewModel;
    /**
     * Read in onCreate. When enabled, bundleStorageViewModel exists and oversized attachment state
     * is written to the file store instead of the Bundle.
     */
    private Configuration.BigBundleSaveConfig bigBundleSaveConfig;

    /**
     * Holds the initial, added and money attachments. restoreAttachmentsEditor replaces the whole
     * instance, so the change listener has to be set again on each new one.
     */
    private AttachmentsEditor attachmentsEditor;
    /**
     * Whether the last save put the attachment state into the file store rather than the Bundle;
     * restoreState reads the saved flag to pick the restore path.
     */
    private boolean attachmentsStateInFile;
    private AlertDialog alertDialog;
    private boolean firstLayout = true;
    protected final List<Alias> aliases = new ArrayList<>();
    private final EmojiconPopupDelegate emojiPopupDelegate = new EmojiconPopupDelegate();
    /**
     * Address adapters now in use. A contact picked from the address book is excluded in every one
     * of them, and setupRecipientAdapter swaps each old adapter here for its replacement.
     */
    private final List<ExcludableEmailAdapter> excludableAdapters = new ArrayList<>();
    /**
     * Becomes true only at the end of createView; onResume and onDestroyView skip all view work
     * until then.
     */
    private boolean viewsReady = false;
    /**
     * Running total of measured attachment state sizes saved since onStart; onSaveInstanceState
     * compares it with the bundle size threshold.
     */
    protected int savedAttachmentsSize;
    /**
     * Set by the presenter through setSendInProgress; canSend and sendOrConfirm refuse to start
     * another send while it is true.
     */
    private boolean sendInProgress = false;

    /**
     * While the subject has focus the action bar shows the subject text; on losing focus,
     * updateActionBar puts back the login title or the account spinner.
     */
    private void updateTitleOnFocus(boolean focused) {
        if (focused) {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(subjectView.getText().toString());
        } else {
            updateActionBar();
        }
    }

    /**
     * Shows the gallery, count label and divider only when there is a file or money attachment.
     * updateMoneyWarning runs last because with money it sets the divider shown here to INVISIBLE.
     */
    private void updateAttachmentsVisibility() {
        final int visibility = hasAnyAttachments() ? View.VISIBLE : View.GONE;
        List<MailAttacheEntry> attaches = new ArrayList<>(attachmentsEditor.getMergedAttachments());
        if (hasAnyAttachments()) {
            // Money attachments count in the label total but are not passed as entries: 2 files
            // and 1 money transfer give a count of 3.
            int count = attaches.size() + getMoneyAttachments().size();
            attachCountLabel.setText(AttachmentHelper.buildAttachmentsLabel(getActivity(), count, attaches));
        }

        attachmentsGallery.setVisibility(visibility);
        attachCountLabel.setVisibility(visibility);
        rootView.findViewById(R.id.gray_line_divider3).setVisibility(visibility);

        updateMoneyWarning();
    }

    /**
     * Puts the picked contact in the field tied to the request code, labelled with its email when
     * no name came back. The email is also excluded from every address adapter, so autocomplete
     * stops offering it. An empty email does nothing.
     */
    private void handleContactResult(RequestCode requestCode, Intent data) {
        String contactEmail = data.getStringExtra("contact_email");
        String contactName = data.getStringExtra("contact_display_name");
        if (contactEmail != null && !TextUtils.isEmpty(contactEmail)) {
            for (ExcludableEmailAdapter adapter : getExcludableAdapters()) {
                adapter.addExcludedEmail(contactEmail);
            }
            EmailBubble contactBubble = new EmailBubble(contactEmail, TextUtils.isEmpty(contactName) ? contactEmail : contactName);
            addBubble(contactBubble, requestCode);
        }
    }

    /**
     * Each saved string is the token text written by toStringList; it is tokenized back into
     * bubbles. A missing key leaves the field unchanged.
     */
    private void restoreRecipients(Bundle state, String key, CompoundLetterView view) {
        List<String> recipients = state.getStringArrayList(key);
        if (recipients != null) {
            for (String source : recipients) {
                Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(source);
                addRecipientTokens(tokens, view);
            }
        }
    }

    /**
     * A null array does nothing. Tokens without an address, such as a bare name, are dropped, and
     * addresses are trimmed before the bubble is built.
     */
    protected void addRecipientTokens(Rfc822Token[] tokens, CompoundLetterView view) {
        if (tokens == null) {
            return;
        }
        for (Rfc822Token token : tokens) {
            if (token.getAddress() != null) {
                view.addBubble(new EmailBubble(token.getAddress().trim(), token.getName()));
            }
        }
    }

    /**
     * With money attached, the warning banner appears with the transaction notice, the attachment
     * divider turns INVISIBLE (it keeps its space) and the notice divider is removed. Without
     * money only the banner is hidden, and the dividers keep whatever state they had.
     */
    private void updateMoneyWarning() {
        boolean hasMoneyTransactions = attachmentsEditor.hasMoney();
        int moneyWarningVisibility = hasMoneyTransactions ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.money_warning).setVisibility(moneyWarningVisibility);
        if (hasMoneyTransactions) {
            rootView.findViewById(R.id.gray_line_divider3).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.notice_warning_divider).setVisibility(View.GONE);
            TextView warningMessage = (TextView) rootView.findViewById(R.id.warning_message);
            TextSetterCompat.setText(warningMessage, R.string.transaction_notice_text);
        }
    }

    /**
     * Receives upload progress from ProgressHandler. It does nothing unless the dialog tagged
     * progress_dialog is found and showing.
     */
    private void updateProgress(ProgressData progressData) {
        ProgressDialogFragment dialogFragment = findProgressDialog();
        if (dialogFragment != null && dialogFragment.isShowingDialog()) {
            TextView textView = dialogFragment.getMessageView();
            String progressMessage = progressData.getAttachName();
            if (progressMessage != null) {
                // The file name is cut at its end to the message view's current width, so it fits
                // on one line below the fixed uploading prefix.
                CharSequence filename = TextUtils.ellipsize(
                        progressMessage,
                        textView.getPaint(),
                        textView.getWidth(),
                        TextUtils.TruncateAt.END
                );
                dialogFragment.setMessage(getString(R.string.uploading_attachment) + '\n' + filename);
            } else {
                dialogFragment.setMessage("");
            }
            // Progress and total arrive as wider numbers and are narrowed to int; the max is set
            // only when a total is known.
            dialogFragment.setProgress(
                    (int) progressData.getProgress());
            if (progressData.hasTotal()) {
                dialogFragment.setMax((int) progressData.getTotal());
            }
        }
    }

    /**
     * With saved state it restores the cc/bcc header visibility, all four recipient lists, the
     * photo path, the attachments and the send date. On a fresh start it instead adds the self-bcc
     * bubbles and handles a photo or sticker launch intent.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            boolean ccBccVisible = savedInstanceState.getBoolean(CC_BCC_VISIBLE);
            ((NewMailHeaderView) rootView.findViewById(R.id.header)).setCcBccVisible(ccBccVisible);
            restoreRecipients(savedInstanceState, TO, toView);
            restoreRecipients(savedInstanceState, COPY, copyView);
            restoreRecipients(savedInstanceState, BLIND_COPY, blindCopyView);
            restoreRecipients(savedInstanceState, COPY_BLIND_COPY, copyBlindCopyView);
            restoreNewPhotoPath(savedInstanceState);
            attachmentsStateInFile = savedInstanceState.getBoolean(ATTACHMENTS_STATE_IN_FILE_SAVE_KEY, false);
            // The flag tells whether the last save went to a file; if it did, the editor is
            // rebuilt later, asynchronously, in showAttachments.
            if (bigBundleSaveConfig.isEnabled() && attachmentsStateInFile) {
                log.i("Restore attachments from file");
                getBundleStorageViewModel().restoreAttachmentsData();
            } else {
                log.i("Restore attachments from bundle");
                restoreAttachments(savedInstanceState);
            }
            restoreSendDate(savedInstanceState);
        } else {
            addProfileBubbles();
            handleTakePhotoIntent();
            readStickerIntent();
        }
    }

    /**
     * Picks the dropdown height for a recipient field. listTop is the fragment view's top on
     * screen, listBottom the field's bottom. If the room left, the view height minus (listBottom -
     * listTop), exceeds the list_height dimension, the list wraps its content; otherwise it is
     * capped at that dimension. Height 1200, span 300, max 500: 900 > 500, so WRAP_CONTENT.
     */
    private void adjustListHeight(@NonNull CompoundLetterView recipientView) {
        int[] recipientViewLocation = new int[2];
        if (null != getView()) {
            getView().getLocationOnScreen(recipientViewLocation);
            int listTop = recipientViewLocation[1];
            recipientView.getLocationOnScreen(recipientViewLocation);
            int listBottom = recipientViewLocation[1] + recipientView.getHeight();
            int listMaxHeight = getResources().getDimensionPixelOffset(R.dimen.list_height);
            recipientView.setDropDownHeight(getView().getHeight() - (listBottom - listTop) > listMaxHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : listMaxHeight);
        }
    }

    /**
     * Asks whether to go on without the invalid money transfer. The positive button clears every
     * money attachment and then resumes the caller's action through listener; cancel leaves
     * everything as it was.
     */
    private void showInvalidMoneyDialog(final OnInvalidMoneyHandledListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.error)
                .setMessage(getString(R.string.send_mail_with_invalid_transaction))
                .setCancelable(true)
                .setPositiveButton(R.string.send_mail_without_money, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        attachmentsEditor.clearMoneys();
                        listener.onHandled();
                    }
                })
                .setNegativeButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }

    private void restoreNewPhotoPath(Bundle savedInstanceState) {
        newPhotoFilePath = savedInstanceState.getString(NEW_PHOTO_FILE_PATH);
    }

    /**
     * Sets up the host's toolbar, shows its shadow as the toolbar configuration says, then sets
     * the title or the account spinner.
     */
    private void setupToolbar() {
        toolbarManager.setupToolbar();
        View shadow = rootView.findViewById(R.id.shadow_line);
        shadow.setVisibility(toolbarManager.getConfiguration().getShadowVisibility());
        updateActionBar();
    }

    /**
     * Adds the sender's own address to the field for the request code, labelled with the part
     * before '@', so "me@host" shows "me". A sender with no '@', or one starting with it (cutLine
     * 0), adds nothing.
     */
    private void addSelfEmailBubble(RequestCode requestCode) {
        String sender = senderDelegate.getSenderName();
        int cutLine = sender.indexOf("@");
        if (cutLine > 0) {
            String userName = sender.substring(0, cutLine);
            addBubble(new EmailBubble(sender, userName), requestCode);
        }
    }

    /**
     * Only a launch with the sticker action records a pack name; applyStickerPanel uses it later.
     */
    private void readStickerIntent() {
        Intent intent = getActivity().getIntent();
        if (TextUtils.equals(intent.getAction(), getString(R.string.action_new_mail_with_sticker))) {
            stickerPackName = intent.getStringExtra("sticker-pack-name");
        }
    }

    /**
     * Exact, case-sensitive match on the address part of each token.
     */
    private boolean containsRecipient(CompoundLetterView compoundLetterView, String login) {
        Collection<Rfc822Token> recipients = compoundLetterView.getRecipients();
        for (Rfc822Token recipient : recipients) {
            if (TextUtils.equals(recipient.getAddress(), login)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Without SEND_DATE the current date is left as it is; the schedule views refresh either way.
     */
    private void restoreSendDate(Bundle outState) {
        if (outState.containsKey(SEND_DATE)) {
            sendDate = new Date(outState.getLong(SEND_DATE));
        }
        updateScheduleViews();
    }

    @NonNull
    private ExcludableEmailAdapter createAddressAdapter(CompoundLetterView view) {
        AutoCompleteTextView autoCompleteTextView = view.getEditText();
        return PermissionedAddressbookAutoCompleteAdapter.createWithHint(getActivity(), showCounter,
                autoCompleteTextView != null ? autoCompleteTextView.getText().toString() : "", senderDelegate.getSenderName());
    }

    /**
     * Gathers the result URIs from the clip data, or from the single data URI when there is no
     * clip data. For each document URI it keeps read and write access across restarts; other URIs
     * are skipped. Runs for every OK result before routing, so attachments picked from document
     * providers can still be read later.
     */
    private void takePersistableUris(Intent intent) {
        if (intent != null) {
            List<Uri> uris = new ArrayList<>();
            if (intent.getClipData() != null) {
                for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                    final ClipData.Item item = intent.getClipData().getItemAt(i);
                    final Uri uri = item.getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            } else if (intent.getData() != null) {
                uris.add(intent.getData());
            }

            for (Uri uri : uris) {
                if (DocumentsContract.isDocumentUri(requireActivity(), uri)) {
                    requireActivity().getContentResolver().takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    );
                }
            }
        }
    }

    /**
     * Writes the editor state straight into the Bundle and saves the flag as false, so
     * restoreState reads it back from the Bundle.
     */
    private void saveAttachmentsState(Bundle outState, AttachmentsEditor.State attachmentsState) {
        log.i("Save attachments to bundle");
        attachmentsStateInFile = false;
        outState.putBoolean(ATTACHMENTS_STATE_IN_FILE_SAVE_KEY, attachmentsStateInFile);
        outState.putSerializable(ATTACHMENTS_STATE_BUNDLE_SAVE_KEY, attachmentsState);
    }

    private boolean hasAttachments() {
        return getAttachmentsCount() > 0;
    }

    /**
     * The message names MAX_MAIL_ATTACH_COUNT; the send button runs the given listener and cancel
     * only closes the dialog.
     */
    private AlertDialog createTooManyAttachmentsDialog(android.content.DialogInterface.OnClickListener onSendClick) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.error)
                .setMessage(getString(R.string.new_letter_too_many_attachments, String.valueOf(MAX_MAIL_ATTACH_COUNT)))
                .setCancelable(true)
                .setPositiveButton(R.string.new_letter_send, onSendClick)
                .setNegativeButton(com.vk.qr.R.string.cancel, (dialog, which) -> dialog.cancel());
        return alertDialogBuilder.create();
    }

    /**
     * True when the view model of any money attachment is marked invalid.
     */
    private boolean hasInvalidMoney() {
        return !CollectionUtils.select(MoneyToViewModelConverter.convertAll(attachmentsEditor.getMoneys()),
                new Predicate<AttachMoneyViewModel>() {
                    @Override
                    public boolean evaluate(AttachMoneyViewModel object) {
                        return object.isInvalid();
                    }
                }).isEmpty();
    }

    /**
     * Skipped while a scale progress dialog is up, so a second tap cannot start another run. The
     * presenter gets the number of initial attachments already using DEFAULT upload and the newly
     * added ones. The request code comes back with the scaled list, and handleRequestResult uses
     * it to choose between sending (SELECT_SCALE) and saving a draft (SELECT_DRAFT_SCALE).
     */
    private void scaleAttachments(@NonNull RequestCode scaleType) {
        if (!isProgressShowing()) {
            List<MailAttacheEntry> initialAttachments = getAttachmentsEditor().toState().getInitialAttacheEntries();
            int countDefaultAlreadyAttached = countUploadType(initialAttachments, UploadType.DEFAULT);
            ArrayList<MailAttacheEntry> addedAttaches = getAttachmentsEditor().getAddedAttachments();
            newMailPresenter.addAttachments(countDefaultAlreadyAttached, addedAttaches, scaleType);
        }
    }

    private void removeMoneyAttachments() {
        attachmentsEditor.clearMoneys();
    }

    private void hideEmojiPanel() {
        emojiPopupDelegate.hidePopup();
    }

    private void hideKeyboard(View parentView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(parentView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Brings the newest attachment into view; showAttachments calls this after adding entries.
     */
    private void scrollToLastAttachment() {
        attachmentsGallery.scrollToPosition(attachmentsAdapter.getItemCount() - 1);
    }

    /**
     * Also nulls the field, so showTooManyAttachments and onDestroyView never handle a dialog that
     * was already dismissed.
     */
    private void dismissErrorDialog() {
        if (null != alertDialog) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * The adapter starts null; real address adapters come from refreshRecipientAdapters. With
     * attachFocusListener the label is hidden and then follows focus; the combined field passes
     * false and its label stays hidden.
     */
    private void setupRecipientView(@NonNull CompoundLetterView compoundLetterView,
                                    @NonNull CompoundLetterView.IconClickListener clickListener,
                                    boolean attachFocusListener) {
        compoundLetterView.setAddressAdapter(null);
        compoundLetterView.setIconClickListener(clickListener);
        compoundLetterView.setNextKeyListener(nextKeyListener);
        compoundLetterView.setOnTextChangedListener(this);
        compoundLetterView.setLabelVisible(attachFocusListener);
        if (attachFocusListener) {
            setupFocusListener(compoundLetterView);
        }
    }

    private boolean isCurrentOnlyToMyself(String recipientsType, WayToOpenNewEmail openedFrom) {
        return "current_only".equals(recipientsType) && openedFrom == WayToOpenNewEmail.NEW_EMAIL_POPUP_EMAIL_TO_MYSELF;
    }

    /**
     * Builds a fresh editor and a horizontal gallery. The listener goes on the editor before any
     * change, so every change reaches onAttachmentsChanged.
     */
    private void setupAttachments() {
        attachmentsGallery = (RecyclerView) rootView.findViewById(R.id.attachments_gallery);
        attachmentsEditor = new AttachmentsEditor();
        attachCountLabel = (ErrorTextView) rootView.findViewById(R.id.mailbox_attach_count_label);
        attachmentsAdapter = createAttachmentsAdapter();
        attachmentsEditor.setListener(attachChangedListener);
        updateAttachmentsVisibility();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachmentsGallery.setItemAnimator(new SimpleAnimation());
        attachmentsGallery.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
        attachmentsGallery.setLayoutManager(layoutManager);
        attachmentsGallery.setAdapter(attachmentsAdapter);
    }

    /**
     * The count label turns to its error state when any of the three size checks fails.
     */
    private void updateValidationErrors() {
        boolean defaultSizeError = getDefaultAttachmentsSizeResult().isError();
        boolean cloudSizeError = getCloudSizeResult().isError();
        boolean totalSizeError = getAttachmentsSizeResult().isError();
        attachCountLabel.setErrorState(totalSizeError || cloudSizeError || defaultSizeError);
    }

    /**
     * True only when a sender is known and the field for the request code lacks it;
     * openAddressBook then passes the sender on to the address book. Any other request code gives
     * false.
     */
    private boolean isSenderMissingInField(RequestCode requestCode) {
        String sender = senderDelegate.getSenderName();
        if (TextUtils.isEmpty(sender)) {
            return false;
        }
        switch (requestCode) {
            case SELECT_ADDRESS_FOR_TO_FIELD:
                return !containsRecipient(toView, sender);
            case SELECT_ADDRESS_FOR_CC_FIELD:
                return !containsRecipient(copyView, sender);
            case SELECT_ADDRESS_FOR_BCC_FIELD:
                return !containsRecipient(blindCopyView, sender);
            case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
                return !containsRecipient(copyBlindCopyView, sender);
            default:
                return false;
        }
    }

    private void setupClipboard(Bundle savedInstanceState) {
        clipboardDelegate = new NewMailClipboardDelegate(this, requireContext(), this, rootView, savedInstanceState);
    }

    /**
     * With the bcc-to-myself setting on, the profile login goes into both the bcc and the combined
     * cc/bcc field. restoreState calls this only on a fresh start, so recreation does not add it
     * twice.
     */
    private void addProfileBubbles() {
        MailboxProfile profile = commonDataManager.getMailboxContext().getProfile();
        if (profile != null && BaseSettingsActivity.isBccToMyselfEnabled(getActivity())) {
            blindCopyView.addBubble(new EmailBubble(profile.getLogin()));
            copyBlindCopyView.addBubble(new EmailBubble(profile.getLogin()));
        }
    }

    private void setupHeader() {
        NewMailHeaderView headerView = (NewMailHeaderView) rootView.findViewById(R.id.header);
        setupHeaderButtons(headerView);
    }

    /**
     * The bar starts hidden, and the set button shows only when scheduling is available. The time
     * label is not focusable in touch mode, so a single tap fires its click and reopens the
     * picker.
     */
    private void setupSchedule() {
        scheduleLayout = (LinearLayout) rootView.findViewById(R.id.schedule_layout);
        scheduleLayout.setVisibility(View.GONE);

        scheduleButton = rootView.findViewById(R.id.schedule_btn);
        scheduleButton.setVisibility(scheduleAvailable ? View.VISIBLE : View.GONE);
        scheduleButton.setOnClickListener(new SetScheduleClickListener());

        scheduleTimeLabel = (TextView) scheduleLayout.findViewById(R.id.schedule_time_label);
        scheduleTimeLabel.setFocusableInTouchMode(false);
        scheduleTimeLabel.setOnClickListener(new ChangeScheduleClickListener());

        ImageButton closeScheduleBtn = (ImageButton) scheduleLayout.findViewById(R.id.cancel_schedule_btn);
        closeScheduleBtn.setOnClickListener(new CloseScheduleClickListener());
    }

    /**
     * Resets the sender to the default login when none is set, or when the number of mailbox
     * profiles no longer matches the spinner's profile items, then refreshes the title.
     */
    private void updateSenderAndTitle() {
        if (TextUtils.isEmpty(getLogin())
                || commonDataManager.getMailboxProfiles().size() != accountChooserAdapter.countProfileItems()) {
            setSenderLogin(getDefaultLogin());
            updateActionBar();
        }
    }

    /**
     * Returns null when the fragment is not added, without touching the fragment manager.
     */
    @Nullable
    private ProgressDialogFragment findProgressDialog() {
        if (isAdded()) {
            return (ProgressDialogFragment) getFragmentManager().findFragmentByTag("progress_dialog");
        }
        return null;
    }

    /**
     * Inserts at the caret, or appends when there is no selection (start -1), then puts the caret
     * after the new text: "ab|cd" with "X" gives "abXcd" with the caret at 3. The field is reset
     * from a plain String, so spans in the old text are not carried over.
     */
    private void insertText(@NonNull EditText editText, @NonNull String text) {
        CharSequence inputTextAsSpannable = editText.getText();
        int selectionStart = editText.getSelectionStart();
        if (selectionStart < 0) {
            selectionStart = inputTextAsSpannable.length();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(inputTextAsSpannable.subSequence(0, selectionStart));
        sb.append(text);
        if (selectionStart < inputTextAsSpannable.length()) {
            sb.append(inputTextAsSpannable.subSequence(selectionStart, inputTextAsSpannable.length()));
        }

        editText.setText(sb.toString());
        editText.setSelection(selectionStart + text.length());
    }

    /**
     * Labels the recents entry with the subject, or the compose string when the subject is empty,
     * in the action bar colour.
     */
    private void updateTaskDescription(Editable s) {
        Resources r = getActivity().getResources();
        String label = TextUtils.isEmpty(s) ? r.getString(R.string.compose) : s.toString();
        int colorPrimary = ContextCompat.getColor(getActivity(), R.color.action_bar_bg);
        ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(label, null, colorPrimary);
        getActivity().setTaskDescription(td);
    }

    /**
     * A host that implements OnSendCompleteListener decides what follows a send; any other host is
     * finished.
     */
    private void finishAfterSend() {
        final Activity activity = getActivity();
        if (activity instanceof OnSendCompleteListener) {
            ((OnSendCompleteListener) activity).onSendComplete();
        } else {
            activity.finish();
        }
    }

    /**
     * Resize mode lets the window shrink above the soft keyboard, so the body and the recipient
     * dropdowns stay reachable.
     */
    private void setSoftInputAdjust() {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Aliases whose account equals the given login, in the order showAliases stored them.
     */
    @NonNull
    private List<String> getAliasesForAccount(String account) {
        List<String> aliasesForAccount = new ArrayList<>();
        for (Alias alias : aliases) {
            if (alias.getAccount().equals(account)) {
                String aliasName = alias.getAlias();
                aliasesForAccount.add(aliasName);
            }
        }
        return aliasesForAccount;
    }

    private boolean isEmojiPanelOpen() {
        return emojiPopupDelegate.isPopupShown();
    }

    /**
     * Logs an analytics event when the finger lifts, and returns false so the spinner still
     * handles the touch and opens.
     */
    private class AccountsSpinnerTouchListener implements View.OnTouchListener {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
                analytics.choseSenderEmailActionList();
            }
            return false;
        }
    }

    /**
     * Applies a new sender choice, from the spinner or an action bar navigation list.
     * previousLogin holds the last sender so the bcc field can swap the old self address for the
     * new one.
     */
    class SpinnerListener implements android.widget.AdapterView.OnItemSelectedListener, ActionBar.OnNavigationListener {

        private String previousLogin;

        public SpinnerListener(String currentLogin) {
            previousLogin = currentLogin;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            onNavigationItemSelected(position, id);
        }

        @Override
        public void onNothingSelected(final AdapterView<?> adapterView) {
        }

        /**
         * The order matters: select the sender, read the login that results, swap it in bcc, then
         * recompute attachments (upload types depend on the sender's features) and rebuild the
         * address adapters for the new sender.
         */
        @Override
        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
            senderDelegate.selectSender(accountChooserAdapter.getItem(itemPosition).getLabel());
            String currentLogin = getLogin();
            // Switching from a@host to b@host replaces a@host in bcc with b@host, so an automatic
            // self copy follows the sender.
            blindCopyView.replaceAddress(previousLogin, currentLogin);
            previousLogin = currentLogin;
            accountChooserAdapter.setCheckedPosition(itemPosition);
            onAttachmentsChanged();
            refreshRecipientAdapters();
            return true;
        }
    }

    /**
     * Inflates the toolbar's spinner layout as the action bar's custom view, preselects the
     * current sender and lets a click anywhere on the container open the spinner. Each
     * updateActionBar with several senders runs this again and builds a new spinner and listener.
     */
    @SuppressLint("NewApi")
    private void setupAccountSpinner(ActionBar actionBar) {
        int layoutId = toolbarManager.getConfiguration().getAccountsSpinnerLayout();
        View container = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        accountSpinner = (Spinner) container.findViewById(R.id.spinner);
        accountSpinner.setAdapter(accountChooserAdapter);
        String currentLogin = senderDelegate.getSenderName();
        int currentLoginPosition = accountChooserAdapter.findPositionByLabel(currentLogin);
        accountSpinner.setSelection(currentLoginPosition);
        accountSpinner.setOnItemSelectedListener(new SpinnerListener(currentLogin));
        accountSpinner.setOnTouchListener(new AccountsSpinnerTouchListener());
        actionBar.setCustomView(container);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        container.setOnClickListener(this::openAccountSpinner);
    }

    private void openAccountSpinner(View view) {
        accountSpinner.performClick();
    }

    /**
     * Entry point of NewMailClickListener (the account view's click).
     */
    static void onAccountViewClick(NewMailFragment fragment, View view) {
        fragment.openAccountSpinner(view);
    }

    /**
     * Entry point of NewMailDismissListener: the dialog's cancel button cancels it.
     */
    static void onCancelDialogClick(android.content.DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * A null list counts as zero.
     */
    private int countUploadType(List<MailAttacheEntry> attaches, UploadType type) {
        int count = 0;
        if (attaches != null) {
            for (MailAttacheEntry attache : attaches) {
                if (attache.getUploadType() == type) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Does nothing until a login is known, or when there is no action bar. With several senders
     * (profiles, aliases or folder grants) the title is hidden in favour of the spinner; with one,
     * the login is the title.
     */
    private void updateActionBar() {
        String login = getLogin();
        if (!TextUtils.isEmpty(login)) {
            ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
            if (actionBar == null) {
                return;
            }

            if (hasMultipleAccounts()) {
                actionBar.setDisplayShowTitleEnabled(false);
                setupAccountSpinner(actionBar);
            } else {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(login);
            }
        }
    }

    /**
     * Multi-window mode exists from API 24 (N); older devices and a detached fragment give false.
     */
    private boolean isInMultiWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null && getActivity().isInMultiWindowMode();
    }

    private boolean isProgressShowing() {
        return scaleProgressDialog != null;
    }

    /**
     * After the contacts permission is granted, reopens suggestions for the to, cc or bcc field
     * that has focus and text, so the user sees them without typing again. The combined field is
     * not checked.
     */
    private void showAddressDropDowns() {
        if (getActivity() != null && !isDetached()) {
            AutoCompleteTextView toEditText = toView.getEditText();
            if (toEditText.getText().toString().length() != 0 && toEditText.isFocused()) {
                toEditText.showDropDown();
            }
            AutoCompleteTextView copyEditText = copyView.getEditText();
            if (copyEditText.getText().toString().length() != 0 && copyEditText.isFocused()) {
                copyEditText.showDropDown();
            }
            AutoCompleteTextView blindCopyEditText = blindCopyView.getEditText();
            if (blindCopyEditText.getText().toString().length() != 0 && blindCopyEditText.isFocused()) {
                blindCopyEditText.showDropDown();
            }
        }
    }

    /**
     * In multi-window mode the keyboard is hidden first. The switcher icon and the popup then flip
     * together, and they have to stay in step.
     */
    private void toggleEmojiKeyboard() {
        if (isInMultiWindow()) {
            hideKeyboard(bodyView);
        }
        emojiSwitcher.toggle();
        emojiPopupDelegate.togglePopup();
    }

    /**
     * False without a context or an accessibility service; createView uses it to decide whether to
     * add the caret-restoring delegate.
     */
    private boolean isTouchExplorationEnabled() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager != null && accessibilityManager.isEnabled()
                && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * The result comes back to this fragment under requestCode. commitAllowingStateLoss lets this
     * run even after state was saved.
     */
    private void showScaleDialog(ScaleImageAttachesDialog.Creator creator, RequestCode requestCode) {
        ResultReceiverDialog dialog = creator.createDialog(R.string.scale_attach_dialog_title);
        dialog.setTargetWithCode(this, requestCode);
        getFragmentManager().beginTransaction().add(dialog, "compress_dialog").commitAllowingStateLoss();
    }

    /**
     * When the sender is missing from that field, the address book is opened with the sender's
     * email so it can be offered; the result returns under the same request code.
     */
    private void openAddressBook(RequestCode requestCode) {
        Intent intent;
        if (isSenderMissingInField(requestCode)) {
            String sender = senderDelegate.getSenderName();
            intent = AddressBookActivity.createIntentWithEmail(getActivity(), sender);
        } else {
            intent = AddressBookActivity.createIntent(getActivity());
        }
        startActivityWithCode(intent, requestCode);
    }

    /**
     * Writes the URI of each added attachment to the debug log, one per line.
     */
    private void logAddedAttachments(AttachmentsEditor.State state) {
        StringBuilder builder = new StringBuilder("Added attachments:\n");
        for (MailAttacheEntry entry : state.getAddedAttachments()) {
            builder.append(entry.getUri());
            builder.append('\n');
        }
        log.d(builder.toString());
    }

    /**
     * Sets DEFAULT or CLOUD upload on each newly added attachment. With quotas on,
     * AttachmentUploadTypeSetter decides; with the attach feature off, every added file is
     * DEFAULT. Otherwise the byte budget is 26214400 minus the initial attachments' size. Files
     * under 20 bytes are DEFAULT and counted first, then larger files in list order stay DEFAULT
     * until the running size passes the budget, the running count passes MAX_MAIL_ATTACH_COUNT, or
     * the file comes from the mini cloud; those become CLOUD.
     */
    private void updateUploadTypes() {
        if (quotasStorage.isQuotasEnabled()) {
            new AttachmentUploadTypeSetter(getAttachmentsEditor(), quotasStorage).apply(isAttachFeatureEnabled());
            return;
        }
        List<MailAttacheEntry> addedAttachments = getAttachmentsEditor().getAddedAttachments();
        if (isAttachFeatureEnabled()) {
            // Initial attachments of 1000 bytes leave a budget of 26213400 bytes for the added
            // ones.
            long sizeLimit = 26214400L - attachmentsEditor.totalSizeInBytes(attachmentsEditor.getInitialAttachments());
            long count = 0L;
            long totalSize = 0L;
            // small files always go as regular attachments and are counted first
            for (MailAttacheEntry entry : addedAttachments) {
                long fileSizeInBytes = entry.getFileSizeInBytes();
                log.d("Check attach " + entry.getLogIdentifier() + " with size " + entry.getFileSizeInBytes()
                        + " to use DEFAULT upload");
                if (fileSizeInBytes < 20L) {
                    count += 1L;
                    totalSize += fileSizeInBytes;
                    entry.setUploadType(UploadType.DEFAULT);
                    log.d("Set DEFAULT upload for attach " + entry.getLogIdentifier());
                }
            }
            for (MailAttacheEntry entry : addedAttachments) {
                long fileSizeInBytes = entry.getFileSizeInBytes();
                log.d("Check attach " + entry.getLogIdentifier() + " with size " + entry.getFileSizeInBytes()
                        + " to use CLOUD upload");
                if (fileSizeInBytes >= 20L) {
                    totalSize += fileSizeInBytes;
                    count += 1L;
                    boolean isMiniCloud = entry.getSourceType() == MailAttacheEntry.SourceType.MINICLOUD;
                    // The running total holds this file and every earlier one, including those
                    // already set to CLOUD, so once the budget is passed every later large file
                    // also goes CLOUD. Budget 100 with files of 60, 50 and 30: 60 is DEFAULT, 110
                    // turns CLOUD, 140 stays CLOUD.
                    boolean isSizeExceededLimit = totalSize > sizeLimit;
                    // The count also includes the small files taken in the first loop.
                    boolean isCountExceededLimit = count > MAX_MAIL_ATTACH_COUNT;
                    UploadType uploadType = !isMiniCloud && !isSizeExceededLimit && !isCountExceededLimit
                            ? UploadType.DEFAULT : UploadType.CLOUD;
                    log.d("Set " + uploadType + " for attach " + entry.getLogIdentifier() + ": isMiniCloud=" + isMiniCloud
                            + "; isSizeExceededLimit=" + isSizeExceededLimit + "; isCountExceededLimit=" + isCountExceededLimit);
                    entry.setUploadType(uploadType);
                }
            }
        } else {
            for (MailAttacheEntry entry : addedAttachments) {
                entry.setUploadType(UploadType.DEFAULT);
            }
        }
    }

    /**
     * Only to, cc and bcc go to the validators; the combined cc/bcc field is left out.
     */
    private EmailAddresses getEmailAddresses() {
        List<Rfc822Token> to = toView.getRecipients();
        List<Rfc822Token> cc = copyView.getRecipients();
        List<Rfc822Token> bcc = blindCopyView.getRecipients();
        return new EmailAddresses(to, cc, bcc);
    }

    /**
     * The emoji toggle is shown only while the body has focus, and losing focus also closes the
     * popup.
     */
    private void updateEmojiVisibility() {
        if (bodyView.hasFocus()) {
            emojiSwitcher.setVisibility(View.VISIBLE);
        } else {
            emojiSwitcher.setVisibility(View.GONE);
            emojiPopupDelegate.hidePopup();
        }
    }

    /**
     * A promo needs both a pack name from the launch intent and loaded sticker groups.
     */
    private boolean hasStickerPromo() {
        return !TextUtils.isEmpty(stickerPackName) && emojiPopupDelegate.getStickersGroups().size() > 0;
    }

    /**
     * With scheduling off, both the bar and the button are hidden. Otherwise a scheduled date
     * shows in the label, with the year only when it differs from the current year and the time in
     * 24-hour or 12-hour form as the device is set, and the bar and the button swap. The menu is
     * invalidated so the send icon follows the schedule state.
     */
    private void updateScheduleViews() {
        if (!scheduleAvailable) {
            scheduleLayout.setVisibility(View.GONE);
            scheduleButton.setVisibility(View.GONE);
        } else {
            boolean scheduled = isScheduled();
            if (scheduled) {
                boolean otherYear = sendDate.getYear() != new Date().getYear();
                boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
                java.text.DateFormat dateFormat = new SimpleDateFormat(otherYear ? "dd MMM yyyy" : "dd MMMM",
                        Locale.getDefault());
                java.text.DateFormat timeFormat = new SimpleDateFormat(is24HourFormat ? "HH:mm" : "h:mm a",
                        Locale.getDefault());
                // Any '.' in the formatted date is dropped before the time is appended.
                String label = dateFormat.format(sendDate).replace(".", "") + " " + timeFormat.format(sendDate);
                scheduleTimeLabel.setText(label);
            }
            scheduleLayout.setVisibility(scheduled ? View.VISIBLE : View.GONE);
            scheduleButton.setVisibility(!scheduled ? View.VISIBLE : View.GONE);
        }
        getActivity().invalidateOptionsMenu();
    }

    /**
     * More than one profile, any alias or any folder grant means the sender must be chosen from
     * the spinner.
     */
    private boolean hasMultipleAccounts() {
        return commonDataManager.getMailboxProfiles().size() > 1 || !aliases.isEmpty() || !FolderGrantsManager.getGrants().isEmpty();
    }

    private boolean hasAnyAttachments() {
        return hasAttachments() || !getMoneyAttachments().isEmpty();
    }

    /**
     * With the attach feature on and quotas off, this check always passes. Otherwise the added
     * attachments are measured against the mail limit, plus the cloud limit when the quota says it
     * is included: a mail limit of 100 and a cloud limit of 50, included, give a limit of 150.
     */
    private UserDataValidator.Result getAttachmentsSizeResult() {
        if (isAttachFeatureEnabled() && !quotasStorage.isQuotasEnabled()) {
            return new UserDataValidator.OkResult();
        }
        long mailSizeLimit = quotasStorage.getMailSizeLimit();
        long sizeLimit = quotasStorage.isCloudLimitIncluded() ? mailSizeLimit + quotasStorage.getCloudSizeLimit() : mailSizeLimit;
        long size = attachmentsEditor.totalSizeInBytes(attachmentsEditor.getAddedAttachments());
        return new AttachmentsSizeValidator(sizeLimit).getValidationResult(size);
    }

    /**
     * Has no feature shortcut: DEFAULT-upload entries plus the initial attachments are measured
     * against the mail limit.
     */
    private UserDataValidator.Result getDefaultAttachmentsSizeResult() {
        long sizeLimit = quotasStorage.getMailSizeLimit();
        long defaultSize = attachmentsEditor.totalSizeInBytes(attachmentsEditor.getEntriesByUploadType(UploadType.DEFAULT));
        long initialSize = attachmentsEditor.totalSizeInBytes(attachmentsEditor.getInitialAttachments());
        return new AttachmentsSizeValidator(sizeLimit).getValidationResult(defaultSize + initialSize);
    }

    /**
     * Same shortcut as getAttachmentsSizeResult; only CLOUD-upload entries are measured, against
     * the cloud limit.
     */
    private UserDataValidator.Result getCloudSizeResult() {
        if (isAttachFeatureEnabled() && !quotasStorage.isQuotasEnabled()) {
            return new UserDataValidator.OkResult();
        }
        long sizeLimit = quotasStorage.getCloudSizeLimit();
        long cloudSize = attachmentsEditor.totalSizeInBytes(attachmentsEditor.getEntriesByUploadType(UploadType.CLOUD));
        return new AttachmentsSizeValidator(sizeLimit).getValidationResult(cloudSize);
    }

    /**
     * Up arrow: leaves at once when nothing was entered, otherwise asks about saving a draft.
     */
    private void onBackRequested() {
        if (isFormEmpty()) {
            cancelAndExit();
        } else {
            showSaveDraftDialog();
        }
    }

    private UserDataValidator.Result getEmailAddressesResult() {
        return new EmailAddressesValidator().getValidationResult(getEmailAddresses());
    }

    /**
     * Cancels an active money transaction before the activity finishes, then logs the cancel.
     */
    private void cancelAndExit() {
        cancelMoneyTransaction();
        getActivity().finish();
        MailAppDependencies.analytics(getContext()).editMessageAction("Cancel");
    }

    private UserDataValidator.Result getRecipientsResult() {
        return new RecipientsValidator().getValidationResult(getEmailAddresses());
    }

    private GetPhotoFromCamera createPhotoAction() {
        boolean cameraAvailable = AccountAvatarAndNameFragment.hasCamera(requireContext());
        return new GetPhotoFromCamera(cameraAvailable);
    }

    /**
     * When availability flips either way, the chosen date is dropped and the views refresh; if it
     * stays the same, sendDate is kept. Attaching money turns scheduling off through
     * isScheduleFeatureEnabled.
     */
    private void updateSchedulingAvailability() {
        boolean wasAvailable = scheduleAvailable;
        scheduleAvailable = isScheduleFeatureEnabled();
        if (wasAvailable != scheduleAvailable) {
            sendDate = null;
            updateScheduleViews();
        }
    }

    /**
     * Bundle keys written by onSaveInstanceState and read back by restoreState and
     * restoreAttachments.
     */
    private static final String TO = "to";
    /**
     * Cap used by updateUploadTypes, by the too-many check in sendMessage and when the editor
     * state is stored in the send params.
     */
    private static final int MAX_MAIL_ATTACH_COUNT = 100;
    private static final String COPY = "cc";
    private static final String BLIND_COPY = "bcc";
    private static final String COPY_BLIND_COPY = "cc_bcc";
    private static final String CC_BCC_VISIBLE = "cc_bcc_visible";
    private static final String NEW_PHOTO_FILE_PATH = "new_photo_file_path";
    private static final String SEND_DATE = "send_date";
    private static final String ATTACHMENTS_STATE_IN_FILE_SAVE_KEY = "attachments_state_in_file";
    private static final String ATTACHMENTS_STATE_BUNDLE_SAVE_KEY = "attachments_editor_state";

    /**
     * Resumes the interrupted send or draft save once the invalid money has been cleared.
     */
    interface OnInvalidMoneyHandledListener {
        void onHandled();
    }

    /**
     * A host activity that implements this is notified after a send instead of being finished.
     */
    public interface OnSendCompleteListener {
        void onSendComplete();
    }

    /**
     * Pads the bottom of the window's decor view by the height the emoji popup reports, so the
     * content sits above the panel.
     */
    private class EmojiKbdAdditionalPaddingListener implements EmojiconsPopup.AdditionalPaddingListener {

        @Override
        public void onAdditionalPaddingChanged(int newPadding) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setPadding(
                    decorView.getPaddingLeft(),
                    decorView.getPaddingTop(),
                    decorView.getPaddingRight(),
                    newPadding);
        }
    }

    private class EmojiconKbdToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            toggleEmojiKeyboard();
        }
    }

    /**
     * Installed in onViewCreated. Besides syncing the emoji toggle, it asks the clipboard delegate
     * for a text suggestion each time the body gains focus.
     */
    private class BodyInputFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            updateEmojiVisibility();
            if (hasFocus) {
                clipboardDelegate.requestTextSuggest();
            }
        }
    }

    /**
     * Opens the picker only while the fragment is added; the analytics event is sent either way.
     * The next two listeners follow the same pattern.
     */
    private class SetScheduleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isAdded()) {
                showDateTimePicker();
            }
            final MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
            analytics.scheduleSendAction("Icon");
        }
    }

    private class ChangeScheduleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isAdded()) {
                showDateTimePicker();
            }
            final MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
            analytics.scheduleSendAction("Change");
        }
    }

    /**
     * Removing the schedule: with sendDate null, isScheduled is false and the set button comes
     * back.
     */
    private class CloseScheduleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isAdded()) {
                sendDate = null;
                updateScheduleViews();
            }
            final MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
            analytics.scheduleSendAction("Delete");
        }
    }

    private class AddAttachClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isAdded()) {
                openFilePicker();
            }
        }
    }

    /**
     * Installed only with a single sender. While the subject has focus, its text is echoed in the
     * action bar title and the recents label.
     */
    private class TitleMirror implements TextWatcher, View.OnFocusChangeListener {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (subjectView.hasFocus()) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(s.toString());
                updateTaskDescription(s);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            updateTitleOnFocus(hasFocus);
        }
    }

    /**
     * The keyboard and the emoji popup exclude each other: opening the keyboard closes the popup,
     * then a pending sticker promo may open the stickers tab, and the view scrolls to the caret.
     */
    private class KeyboardListener implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener {

        @Override
        public void onKeyboardOpen(int keyBoardHeight) {
            if (emojiPopupDelegate.isPopupShown()) {
                emojiPopupDelegate.hidePopup();
            }
            applyStickerPanel();
            scrollToCursor();
        }

        @Override
        public void onKeyboardClose() {
            emojiPopupDelegate.hidePopup();
        }
    }

    /**
     * Keeps the toggle's face in step with the popup: view 1 while the popup is shown, view 0
     * while it is hidden.
     */
    private class EmojiconShowListener implements EmojiconPopupDelegate.PopupShownListener {

        @Override
        public void onPopupHidden() {
            emojiSwitcher.showView(0);
        }

        @Override
        public void onPopupShown() {
            emojiSwitcher.showView(1);
        }
    }

    /**
     * Marks the insert as promo when the launch intent named a pack and sticker groups are loaded.
     * It reads the intent again because stickerPackName is cleared once the promo panel opens.
     */
    private class StickerInsertedListener implements OnStickerInsertedListener {

        @Override
        public void onStickerInserted(Sticker sticker) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
            Intent intent = activity.getIntent();
            String packName = intent.getStringExtra("sticker-pack-name");
            if (!TextUtils.isEmpty(packName) && (emojiPopupDelegate.getStickersGroups().size() > 0)) {
                analytics.stickerInsertEvent("promo", sticker.getPackName());
            } else {
                analytics.stickerInsertEvent("default", sticker.getPackName());
            }
        }
    }

    /**
     * Never changes the input (returning null keeps the text as typed); it only sends an analytics
     * event when the inserted text has a character in the pattern's ranges. The matcher is reused
     * and reset to empty after each use, so it keeps no reference to the source.
     */
    private class SmileLoggingTextFilter implements InputFilter {
        private final Pattern smilePattern = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])");
        private final Matcher smileMatcher = smilePattern.matcher("");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Deletions have start == end and are skipped.
            if (end - start > 0) {
                if (smileMatcher.reset(source).find()) {
                    MailAppDependencies.analytics(getContext()).smileInsertEvent();
                }
                smileMatcher.reset("");
            }
            return null;
        }
    }

    /**
     * Serializable relay that passes upload progress to the fragment held by ProgressDetachable,
     * where it reaches updateProgress.
     */
    @LogConfig(logLevel = Level.D, logTag = "ProgressHandler")
    public static class ProgressHandler extends ProgressDetachable<NewMailFragment, ProgressData> {

        private static final long serialVersionUID = 7454531431192648885L;
        private static final transient Log LOG = Log.getLog(ProgressHandler.class);

        public ProgressHandler(NewMailFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onProgressUpdate(ProgressData value) {
            getProgressTarget().updateProgress(value);
        }
    }

    /**
     * Wires the panel's smiles, stickers and close buttons and marks the active tab; in tabViews,
     * index 0 is smiles and index 1 is stickers.
     */
    private class EmojiTabsIndicator implements EmojiTabChangeListener {
        private final View[] tabViews;
        private final ImageButton smilesButton;
        private final ImageButton stickersButton;
        private final ImageButton closeButton;

        private EmojiTabsIndicator(ViewGroup emojiPanel) {
            tabViews = new View[2];

            smilesButton = (ImageButton) emojiPanel.findViewById(R.id.panel_btn_smiles);
            smilesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emojiPopupDelegate.selectTab(TabType.SMILES);
                }
            });
            tabViews[0] = smilesButton;

            stickersButton = (ImageButton) emojiPanel.findViewById(R.id.panel_btn_stickers);
            stickersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emojiPopupDelegate.selectTab(TabType.STICKERS);
                }
            });
            tabViews[1] = stickersButton;

            closeButton = (ImageButton) emojiPanel.findViewById(R.id.panel_btn_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emojiSwitcher.toggle();
                    emojiPopupDelegate.togglePopup();
                }
            });
        }

        private void setActiveTab(int index) {
            for (int i = 0; i < tabViews.length; i++) {
                tabViews[i].setActivated(i == index);
            }
        }

        /**
         * Any tab other than SMILES or STICKERS throws, so a new TabType needs a case here.
         */
        @Override
        public void onTabChanged(TabType tab) {
            MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
            analytics.emojiTabSelected(tab.toString());
            switch (tab) {
                case SMILES:
                    setActiveTab(0);
                    break;
                case STICKERS:
                    setActiveTab(1);
                    break;
                default:
                    throw new IllegalArgumentException("wrong tab");
            }
        }
    }

    /**
     * After the money is cleared, starts the draft save again; it checks money once more and then
     * goes to the scale step.
     */
    private class DraftWithInvalidMoney implements OnInvalidMoneyHandledListener {

        @Override
        public void onHandled() {
            saveDraftWithMoneyCheck();
        }
    }

    /**
     * Restarts through sendOrConfirm, so the in-progress and finishing checks run again before
     * sending.
     */
    private class SendWithInvalidMoney implements OnInvalidMoneyHandledListener {

        @Override
        public void onHandled() {
            sendOrConfirm();
        }
    }

    /**
     * Keeps the caret in view as the body text changes.
     */
    private class WebviewRelayoutTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            scrollToCursor();
        }
    }

    /**
     * Moves focus to the view named by nextFocusDown. The request is posted, so it runs after the
     * current key handling ends; with no id, or no such view, focus stays.
     */
    private EditableLetterView.OnNextKeyListener nextKeyListener = new EditableLetterView.OnNextKeyListener() {

        @Override
        public void onNextKey(View nextFocusView) {
            int id = nextFocusView.getNextFocusDownId();
            if (id != View.NO_ID) {
                View destFocus = getView().findViewById(id);
                if (destFocus != null) {
                    destFocus.post(new FocusRequestRunnable(destFocus));
                }
            }
        }
    };

    /**
     * Each field's icon opens the address book with its own request code, which routes the chosen
     * contact back to that field.
     */
    private CompoundLetterView.IconClickListener toClickListener = new CompoundLetterView.IconClickListener() {

        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_TO_FIELD);
        }
    };

    private CompoundLetterView.IconClickListener copyClickListener = new CompoundLetterView.IconClickListener() {

        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_CC_FIELD);
        }
    };

    private CompoundLetterView.IconClickListener blindCopyClickListener = new CompoundLetterView.IconClickListener() {

        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_BCC_FIELD);
        }
    };

    private CompoundLetterView.IconClickListener copyBlindCopyClickListener = new CompoundLetterView.IconClickListener() {

        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_CC_BCC_FIELD);
        }
    };

    /**
     * A file attachment is removed from the editor, whose listener then refreshes the strip; money
     * goes through handleMoneyCancel, which may ask for confirmation first.
     */
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {

        @Override
        public void onDeleteAttachment(int position) {
            AttachableEntity entity = attachmentsAdapter.getItem(position);
            if (entity instanceof MailAttacheEntry) {
                MailAttacheEntry attacheEntry = (MailAttacheEntry) entity;
                attachmentsEditor.removeAttachment(attacheEntry);
            } else if (entity instanceof MailAttacheMoney) {
                MailAttacheMoney attacheMoney = (MailAttacheMoney) entity;
                handleMoneyCancel(attacheMoney);
            }
            MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
            analytics.editMessageAction("RemoveAttach");
        }
    };

    /**
     * Every editor change ends up in onAttachmentsChanged.
     */
    private final AttachmentsEditor.OnAttachChangedListener attachChangedListener = new AttachmentsEditor.OnAttachChangedListener() {

        @Override
        public void onAttachChanged() {
            onAttachmentsChanged();
        }
    };

    private TextWatcher webviewRelayoutWatcher = new WebviewRelayoutTextWatcher();

    /**
     * Stores how the screen was opened and an optional cloud tag in the arguments; onCreate
     * searches cloud files with that tag.
     */
    public static NewMailFragment newInstance(@NonNull WayToOpenNewEmail openedFrom, @Nullable String cloudTag) {
        NewMailFragment fragment = new NewMailFragment();
        Bundle args = new Bundle();
        putOpenedFrom(args, openedFrom);
        putCloudTag(args, cloudTag);
        fragment.setArguments(args);
        return fragment;
    }

    static void putOpenedFrom(@NotNull Bundle args, @NonNull WayToOpenNewEmail openedFrom) {
        args.putString("opened_from", openedFrom.name());
    }

    static void putCloudTag(@NotNull Bundle args, @Nullable String cloudTag) {
        args.putString("cloud_files_tag", cloudTag);
    }

    @NotNull
    private WayToOpenNewEmail getOpenedFrom() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String openedFromString = arguments.getString("opened_from");
            if (!TextUtils.isEmpty(openedFromString)) {
                WayToOpenNewEmail openedFrom = WayToOpenNewEmail.from(openedFromString);
                if (openedFrom != null) {
                    return openedFrom;
                }
            }
        }

        return WayToOpenNewEmail.OTHER;
    }

    /**
     * Sorts the To addresses against the sender login by substring containment. Only matches give
     * current_only, only non-matches give others_only, both give current_and_others; no addresses
     * also give others_only. Login me@host with To "me@host, you@host" gives current_and_others.
     */
    private String getRecipientsType(SendMessageParams sendMessageParams) {
        Rfc822Token[] addressesTo = Rfc822Tokenizer.tokenize(sendMessageParams.getTo());
        boolean othersOnly = false;
        boolean currentOnly = false;
        for (Rfc822Token address : addressesTo) {
            if (!TextUtils.isEmpty(address.getAddress())) {
                if (address.getAddress().contains(sendMessageParams.getLogin())) {
                    currentOnly = true;
                } else {
                    othersOnly = true;
                }
            }
        }

        String rangingStrings;
        if (othersOnly && currentOnly) {
            rangingStrings = "current_and_others";
        } else if (currentOnly) {
            rangingStrings = "current_only";
        } else {
            rangingStrings = "others_only";
        }
        return rangingStrings;
    }

    /**
     * Replaces the first occurrence of oldWord only when it starts the text or a line and is
     * followed by the end, a space or a newline; otherwise returns null. Only the first occurrence
     * is tested: in "x Hi" + newline + "Hi there", "Hi" is found after a space, so the result is
     * null.
     */
    protected static String replaceWordAtLineStart(String original, String oldWord, String newWord) {
        int index = original.indexOf(oldWord);
        if (index == -1 || (index > 0 && original.charAt(index - 1) != '\n')) {
            return null;
        }
        // lastPosition is the index of oldWord's last character.
        int lastPosition = index + oldWord.length() - 1;
        if (lastPosition == original.length() - 1) {
            return original.replaceFirst(Pattern.quote(oldWord), newWord);
        } else if (lastPosition < original.length()
                && (original.charAt(lastPosition + 1) == ' ' || original.charAt(lastPosition + 1) == '\n')) {
            return original.replaceFirst(Pattern.quote(oldWord), newWord);
        } else {
            return null;
        }
    }

    private void addMoneyAttach(AttachMoney attachMoney) {
        attachmentsEditor.addMoney(attachMoney);
    }

    /**
     * Replaces oldSuffix only when the text ends with it: ("ab--", "--", "!") gives "ab!"; in any
     * other case it returns null.
     */
    private static String replaceLastSuffix(String original, String oldSuffix, String newSuffix) {
        int index = original.lastIndexOf(oldSuffix);
        if (index > -1 && index == original.length() - oldSuffix.length()) {
            return original.substring(0, index) + newSuffix;
        }
        return null;
    }

    /**
     * Runs once per promo: opens the stickers tab at the named pack, or at the first group when
     * that pack is absent, clears the name and opens the panel.
     */
    private void applyStickerPanel() {
        if (hasStickerPromo()) {
            emojiPopupDelegate.selectTab(TabType.STICKERS);
            if (emojiPopupDelegate.hasStickersGroup(stickerPackName)) {
                emojiPopupDelegate.showStickersGroup(stickerPackName);
            } else {
                emojiPopupDelegate.showStickersGroupAt(0);
            }
            stickerPackName = null;
            toggleEmojiKeyboard();
        }
    }

    /**
     * Builds entries from the cloud picker's result and adds them like any other attachments.
     */
    private void addCloudAttachment(Intent data) {
        showAttachments(AttachEntryFactory.fromCloudIntent(getContext(), data));
    }

    /**
     * Token text form, which restoreRecipients later tokenizes back into bubbles.
     */
    private static ArrayList<String> toStringList(List<Rfc822Token> source) {
        ArrayList<String> result = new ArrayList<>();
        for (Rfc822Token rfc822Token : source) {
            result.add(rfc822Token.toString());
        }
        return result;
    }

    /**
     * Rebuilds the address adapters of all four fields; called on resume, on a sender change and
     * after the contacts permission is granted.
     */
    private void refreshRecipientAdapters() {
        setupRecipientAdapter(toView);
        setupRecipientAdapter(copyView);
        setupRecipientAdapter(blindCopyView);
        setupRecipientAdapter(copyBlindCopyView);
        if (firstLayout) {
            firstLayout = false;
        }
    }

    /**
     * Routes the bubble by request code; any code other than the four address codes does nothing.
     */
    private void addBubble(EmailBubble bubble, RequestCode requestCode) {
        switch (requestCode) {
            case SELECT_ADDRESS_FOR_TO_FIELD:
                toView.addBubble(bubble);
                toView.requestFocus();
                break;
            case SELECT_ADDRESS_FOR_CC_FIELD:
                copyView.addBubble(bubble);
                copyView.requestFocus();
                break;
            case SELECT_ADDRESS_FOR_BCC_FIELD:
                blindCopyView.addBubble(bubble);
                blindCopyView.requestFocus();
                break;
            case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
                copyBlindCopyView.requestFocus();
                copyView.addBubble(bubble);
                break;
        }
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it builds local entries for the paths,
     * passing the current added list to the factory, and adds them.
     */
    private void addAttachments(String... filePaths) {
        if (isAdded()) {
            ArrayList<MailAttacheEntry> alreadyAdded = attachmentsEditor.getAddedAttachments();
            showAttachments(AttachEntryFactory.createLocalEntries(requireContext().getContentResolver(), Arrays.asList(filePaths), alreadyAdded));
        }
    }

    /**
     * Replaces the field's address adapter with one built for the current sender, carries over the
     * old adapter's excluded emails, and swaps the old one for the new one in excludableAdapters.
     * A null field is skipped.
     */
    private void setupRecipientAdapter(CompoundLetterView compoundLetterView) {
        if (null != compoundLetterView) {
            AutoCompleteTextView autoCompleteTextView = compoundLetterView.getEditText();

            Set<String> excludedEmails = new HashSet<String>();

            if (null != autoCompleteTextView) {
                ListAdapter currentAdapter = autoCompleteTextView.getAdapter();
                if ((currentAdapter instanceof ExcludableEmailAdapter)) {
                    excludableAdapters.remove(currentAdapter);
                    excludedEmails.addAll(((ExcludableEmailAdapter) currentAdapter).getExcludedEmails());
                }
            }

            ExcludableEmailAdapter newAdapter = createAddressAdapter(compoundLetterView);
            //restore excluded after update
            for (String email : excludedEmails) {
                newAdapter.addExcludedEmail(email);
            }
            excludableAdapters.add(newAdapter);

            compoundLetterView.setAddressAdapter(newAdapter);
            compoundLetterView.setPermissionRequestListener(new FragmentPermissionListener(this));
        }
    }


    /**
     * Does nothing when the picker feature is absent or the result holds no picked files;
     * otherwise the JSON of the picked files goes to the attach presenter.
     */
    private void addMiniCloudAttachment(Intent data) {
        CloudPickerFeature pickerFeature = Features.instance.findFeature(CloudPickerFeature.class);
        if (pickerFeature == null) {
            return;
        }
        String json = pickerFeature.parsePickedFiles(data);
        if (json == null) {
            return;
        }
        attachPresenter.searchCloudFiles(json);
    }

    /**
     * Runs from onViewCreated, after the body exists. The switcher starts matching the popup state
     * with animation off. attachToRootView comes after every listener is set; a pending sticker
     * promo then focuses the body, and the toggle's visibility follows focus.
     */
    private void setupEmojiPanel(ViewGroup rootView) {
        emojiToggleButton = (ImageButton) rootView.findViewById(R.id.toggle_btn);
        emojiToggleButton.setImageResource(R.drawable.ic_keyboard_smile_composite);
        emojiToggleButton.setOnClickListener(new EmojiconKbdToggleListener());
        emojiSwitcher = (AnimatedViewSwitcher) rootView.findViewById(R.id.toggleEmoji);
        emojiSwitcher.showView(emojiPopupDelegate.isPopupShown() ? 1 : 0);
        emojiSwitcher.setAnimationEnabled(false);

        emojiPopupDelegate.setOnStickerInsertedListener(new StickerInsertedListener());
        emojiPopupDelegate.setOnSoftKeyboardOpenCloseListener(new KeyboardListener());
        emojiPopupDelegate.setAdditionalPaddingListener(new EmojiKbdAdditionalPaddingListener());
        emojiPopupDelegate.setPopupShownListener(new EmojiconShowListener());
        emojiPopupDelegate.setEditText(bodyView);
        emojiPopupDelegate.setTabChangeListener(new EmojiTabsIndicator((ViewGroup) rootView.findViewById(R.id.emoji_panel)));
        emojiPopupDelegate.setImageLoader(new EmojiImageLoaderAdapter(getContext()));
        emojiPopupDelegate.setStickersProvider(new ConfigurationStickersProvider(getContext()));
        emojiPopupDelegate.attachToRootView(rootView);
        focusBodyIfSet();
        updateEmojiVisibility();
    }

    /**
     * No login uses the default signature; a login with no stored signature gives an empty one. A
     * blank signature gives "", otherwise it is appended after two newlines and a "--" line, so
     * "Bob" becomes two newlines, "--", a newline and "Bob". isFormEmpty compares the body against
     * this text.
     */
    public static String getSignature(Context context, String login) {
        String signature;
        if (TextUtils.isEmpty(login)) {
            signature = BaseSettingsActivity.getDefaultSignature(context);
        } else if (BaseSettingsActivity.getSignature(context, login) == null) {
            signature = "";
        } else {
            signature = BaseSettingsActivity.getSignature(context, login);
        }

        if (TextUtils.isEmpty(signature.trim())) {
            return "";
        }

        return "\n\n" + "--" + "\n" + signature;
    }

    private void loadContacts() {
        commonDataManager.loadContacts(ContactsProvider.DEFAULTS.getLoadParams());
    }

    /**
     * An invalid transfer is removed at once. A valid one opens the cancel dialog, and only its OK
     * result under CANCEL_TRANSACTION removes the money.
     */
    private void handleMoneyCancel(final MailAttacheMoney attacheMoney) {
        if (attacheMoney.isInvalid()) {
            removeMoneyAttachments();
        } else {
            ResultReceiverDialog dialog = CancelMoneyTransactionDialog.createInstance(attacheMoney.getId(), getSendMessageType().toString());
            dialog.setTargetWithCode(NewMailFragment.this, RequestCode.CANCEL_TRANSACTION);
            getFragmentManager().beginTransaction().add(dialog, "transaction_cancel_dlg").commitAllowingStateLoss();
        }
    }

    /**
     * A chosen contact or the mail-to-myself action decides what goes into the field; a missing or
     * unknown action does nothing.
     */
    private void handleAddressResult(RequestCode requestCode, Intent data) {
        final String userAction = data.getStringExtra("user_action");
        if (null != userAction) {
            if (userAction.equals("contact_chosen")) {
                handleContactResult(requestCode, data);
            } else if (userAction.equals("mail_to_myself_clicked")) {
                addSelfEmailBubble(requestCode);
            }
        }
    }

    /**
     * A launch with the photo action starts the camera flow; restoreState calls this only on a
     * fresh start.
     */
    private void handleTakePhotoIntent() {
        Intent intent = getActivity().getIntent();
        final String action = intent.getAction();
        if (TextUtils.equals(action, getString(R.string.action_new_mail_photo))) {
            newMailPresenter.requestTakingPhoto();
        }
    }

    /**
     * Puts the caret at the start of the body when a sticker promo is pending.
     */
    private void focusBodyIfSet() {
        if (hasStickerPromo()) {
            bodyView.requestFocus();
            bodyView.setSelection(0);
        }
    }

    /**
     * Only the first money attachment is checked, and it is cancelled only while its transaction
     * is still active.
     */
    private void cancelMoneyTransaction() {
        Collection<MailAttacheMoney> moneyAttachments = getMoneyAttachments();
        if (!moneyAttachments.isEmpty()) {
            MailAttacheMoney moneyAttachment = moneyAttachments.iterator().next();
            if (moneyAttachment.isTransactionActive()) {
                CommonDataManager.getInstance(getContext()).cancelMoneyTransaction(moneyAttachment.getId(), null);
            }
        }
    }

    /**
     * A missing state leaves the current editor in place.
     */
    private void restoreAttachments(Bundle state) {
        final AttachmentsEditor.State attachmentsState = (AttachmentsEditor.State) state.getSerializable(ATTACHMENTS_STATE_BUNDLE_SAVE_KEY);
        if (attachmentsState != null) {
            restoreAttachmentsEditor(attachmentsState);
        }
    }

    @NonNull
    @Override
    public List<UserDataValidator.Result> getValidationResults() {
        List<UserDataValidator.Result> results = new ArrayList<>();
        results.add(getAttachmentsSizeResult());
        results.add(getCloudSizeResult());
        results.add(getDefaultAttachmentsSizeResult());
        results.add(getRecipientsResult());
        results.add(getEmailAddressesResult());
        return results;
    }

    @Override
    public boolean hasPermission(@NonNull Permission permission) {
        return permission.isGranted(requireContext());
    }

    @Override
    public boolean shouldShowPermissionRationale(@NonNull Permission permission) {
        return permission.cannotBeRequested(requireActivity());
    }

    @Override
    public void replaceSnackbar(@NonNull SnackbarParams removedSnackbar, @NonNull SnackbarParams newSnackbar) {
        snackbarUpdater.replaceSnackbar(removedSnackbar, newSnackbar);
    }

    /**
     * Nulls the field so isProgressShowing lets the next scale run start.
     */
    @Override
    public void dismissScaleProgress() {
        if (scaleProgressDialog != null) {
            scaleProgressDialog.dismissAllowingStateLoss();
            scaleProgressDialog = null;
        }
    }

    @Override
    public void showAttachments(@NotNull List<? extends MailAttacheEntry> attacheEntries) {
        attachmentsEditor.addAttachments(new ArrayList<MailAttacheEntry>(attacheEntries));
        scrollToLastAttachment();
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.editMessageActionAddAttach(attacheEntries.size());
    }

    @Override
    public void sendMessageNow() {
        PerformanceMonitor.from(getContext()).getSendMessageMetric().start();
        if (isScheduled()) {
            newMailPresenter.sendScheduled();
        } else {
            newMailPresenter.send();
        }
        PlainTextSizeEvaluator evaluator = new PlainTextSizeEvaluator();
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.editMessageActionSend(
                getAttachmentsCount(),
                getStickersCount(),
                getMoneyCount(),
                getSendMessageType().toString(),
                evaluator.evaluate(getBodyLength()),
                evaluator.evaluate(getSubscriptLength()),
                isAutoSaveDisabled()
        );
    }

    /**
     * Replaces any open error dialog. Choosing send in the dialog goes straight to the scale step,
     * so the count check is not repeated.
     */
    protected void showTooManyAttachments() {
        dismissErrorDialog();
        alertDialog = createTooManyAttachmentsDialog(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                scaleAttachments(RequestCode.SELECT_SCALE);
            }
        });
        alertDialog.show();
        hideProgressDialog();
    }

    @Override
    public void replaceText(@NotNull String photoPath) {
        insertText(bodyView, photoPath);
    }

    /**
     * Subclasses can override this to give the presenter another sending strategy.
     */
    protected SendingMessageStrategy createSendingStrategy() {
        return new NewMessageSendingStrategy();
    }

    @Override
    public void insertText(@NotNull String text) {
        Activity activity = getActivity();
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus instanceof EditText) {
                insertText((EditText) currentFocus, text);
            } else {
                insertText(bodyView, text);
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setSoftInputAdjust();
        newMailConfiguration = new NewMailConfigurationFactory().create();
        View headerView = inflater.inflate(getLayoutResource(), container, false);
        rootView = (RelativeLayout) inflater.inflate(R.layout.new_mail_fragment, container, false);
        messageContainer = (MailMessageContainer) rootView.findViewById(R.id.mailbox_mailmessage_content_view);
        messageContainer.setHeader(headerView);
        // The container's web view is hidden here.
        messageContainer.getWebView().setVisibility(View.GONE);
        setupHeader();
        toolbarManager = CastUtils.checkedCastTo(getActivity(), ToolbarManagerResolver.class).getToolbarManager();
        int spinnerItemLayout = toolbarManager.getConfiguration().getAccountSpinnerDropdownLayout();
        accountChooserAdapter = new AccountChooserSpinnerAdapter(getActivity(), spinnerItemLayout);
        setupToolbar();
        setupClipboard(savedInstanceState);
        ViewGroup coordinatorLayout = (ViewGroup) rootView.findViewById(R.id.coordinator_layout);
        snackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, inflater, getContext());
        toView = (CompoundLetterView) rootView.findViewById(R.id.to);
        setupRecipientView(toView, toClickListener, true);
        copyView = (CompoundLetterView) rootView.findViewById(R.id.copy);
        setupRecipientView(copyView, copyClickListener, true);
        blindCopyView = (CompoundLetterView) rootView.findViewById(R.id.blind_copy);
        setupRecipientView(blindCopyView, blindCopyClickListener, true);
        copyBlindCopyView = (CompoundLetterView) rootView.findViewById(R.id.copy_blind_copy);
        setupRecipientView(copyBlindCopyView, copyBlindCopyClickListener, false);
        setupAttachments();
        setupSchedule();
        subjectView = (EditText) rootView.findViewById(R.id.subject);
        rootView.findViewById(R.id.subject_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectView.requestFocus();
            }
        });
        // With a single sender the title mirrors the subject; with several, the spinner takes the
        // title's place.
        if (!hasMultipleAccounts()) {
            TitleMirror titleMirror = new TitleMirror();
            subjectView.addTextChangedListener(titleMirror);
            subjectView.setOnFocusChangeListener(titleMirror);
        }
        bodyView = (EmojiEditText) rootView.findViewById(R.id.mailbox_create_new_body);
        bodyView.setImageLoader(new EmojiImageLoaderAdapter(getContext()));
        bodyView.addTextChangedListener(webviewRelayoutWatcher);
        // setFilters replaces any filters the body had with the smile logger alone.
        bodyView.setFilters(new InputFilter[]{new SmileLoggingTextFilter()});
        // The body starts as the signature text; isFormEmpty treats a body equal to it as
        // untouched.
        defaultSignature = getSignatureText();
        bodyView.setText(defaultSignature);
        if (isTouchExplorationEnabled()) {
            // puts the caret back where it was when the body got accessibility focus
            bodyView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                private boolean selectionRestored = true;
                private int lastSelection = -1;

                @Override
                public void onPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
                        selectionRestored = false;
                        lastSelection = bodyView.getSelectionStart();
                    } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
                        selectionRestored = true;
                    } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED
                            && !selectionRestored) {
                        selectionRestored = true;
                        if (bodyView.length() > 0 && lastSelection >= 0) {
                            // The saved caret is clamped to the text length, so text that
                            // shrank cannot move it out of range.
                            int selection = Math.min(lastSelection, bodyView.length());
                            bodyView.setSelection(selection);
                        }
                    }
                    super.onPopulateAccessibilityEvent(view, event);
                }
            });
        }
        // The scroll view's touch listener returns false, so touches pass through unchanged.
        if (rootView.findViewById(R.id.scrollview) != null) {
            rootView.findViewById(R.id.scrollview).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return false;
                }
            });
        }
        rootView.findViewById(R.id.add_attach_btn).setOnClickListener(new AddAttachClickListener());
        newMailPresenter = getPresenterFactory().createNewMailPresenter(this, createSendingStrategy());
        restoreState(savedInstanceState);
        viewsReady = true;
        // Only a fresh screen moves focus to the To field.
        if (savedInstanceState == null) {
            toView.requestFocus();
        }
        // When the window regains focus, the clipboard is checked for suggestions, and for text
        // too when the body has focus.
        rootView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    clipboardDelegate.requestSuggest();
                    if (bodyView.hasFocus()) {
                        clipboardDelegate.requestTextSuggest();
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void fillSendParams(SendMessagePersistParamsImpl params) {
        params.setTo(toView.getAddressString());
        params.setSubject(subjectView.getText().toString());
        params.setMessageBodyPlain(getBodyText());
        params.setMessageBodyHtml(buildHtmlBody(HtmlBodyFactory.BodyPlain.fromText(params.getMessageBodyPlain())));
        params.setCc(copyView.getAddressString());
        params.setBcc(blindCopyView.getAddressString());
        params.setLogin(getLogin());
        if (senderDelegate.hasAlias() || senderDelegate.hasBossEmail()) {
            params.setFrom(senderDelegate.getSenderName());
        }
        // prepareAttachmentsState recomputes upload types first, so the stored state matches the
        // current sender.
        params.saveAttachmentsEditorState(prepareAttachmentsState(), MAX_MAIL_ATTACH_COUNT);
        params.setSendMessageType(getSendMessageType());
        params.setSendingModeMessageId(getSendingModeMessageId());
        params.setDraftType(getDraftType());
        params.setForwardMessageId(getForwardMessageId());
        params.setReplyMessageId(getReplyMessageId());
        params.setSendDate(sendDate == null ? 0L : sendDate.getTime() / 1000L);
        params.setHtmlBodyFactory(getHtmlBodyFactory().name());
        params.setTransactionCategory(MailItemTransactionCategory.NO_CATEGORIES);
    }

    protected boolean isAutoSaveDisabled() {
        return false;
    }

    protected AttachmentsEditor getAttachmentsEditor() {
        return attachmentsEditor;
    }

    /**
     * Hides the keyboard and opens the picker sheet with the login, whether money is attached,
     * whether the letter is scheduled and the message type; picks return under
     * GET_ATTACH_FROM_GALLERY_BROWSER.
     */
    protected void openFilePicker() {
        BaseToolbarActivity.hideKeyboard(getActivity());
        FilePickerFragment filePickerFragment = FilePickerFragment.newInstance(getLogin(), attachmentsEditor.hasMoney(),
                isScheduled(), getSendMessageType().toString());
        filePickerFragment.setTargetWithCode(this, RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER);
        filePickerFragment.show(getFragmentManager(), "PICKER_DIALOG");
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.editMessageAttachView();
    }

    /**
     * Renders plain text as HTML with this form's factory, login and locale, with empty message
     * content and empty attachment metadata.
     */
    public String buildHtmlBody(HtmlBodyFactory.BodyPlain text) {
        return getHtmlBodyFactory().getBodyHtml(getContext(), text, getLogin(), getLocale(), MessageContentEntityImpl.empty(), HtmlBodyFactory.emptyAttachMetadata(getContext()), true);
    }

    @Override
    public void takePhoto() {
        createPhotoAction().getPhoto(this, this);
        MailAppAnalytics analytics = MailAppDependencies.analytics(requireContext());
        analytics.editMessageAttachActionCamera();
    }

    public boolean isScheduled() {
        return scheduleAvailable && sendDate != null;
    }

    /**
     * Yes returns OK under SAVE_DRAFT and saves the draft; any other result exits without saving
     * through cancelAndExit.
     */
    protected void showSaveDraftDialog() {
        ResultReceiverDialog resultReceiverDialog = AlertResultReceiverDialog.newInstanceWithButtons(R.string.mapp_save_draft_progress,
                R.string.mapp_save_draft,
                R.string.yes,
                R.string.no);
        resultReceiverDialog.setTargetWithCode(NewMailFragment.this, RequestCode.SAVE_DRAFT);
        getFragmentManager().beginTransaction().add(resultReceiverDialog, "save_draft").commitAllowingStateLoss();
    }

    @Override
    public void sendAvatarFile(String photoPath) {
    }

    public String getBodyText() {
        return bodyView.getText().toString();
    }

    /**
     * The body as it stands, with its spans (emoji and stickers) kept.
     */
    protected Spannable getBodySpannable() {
        return new SpannableString(bodyView.getText());
    }

    /**
     * The text of a letter that carries another one: the subject and the recipients it had, each on
     * its own line, then a blank line and the quoted body. An empty subject or recipient line is
     * left out.
     */
    protected String composeBody(String subject, String to, String quotedBody) {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(subject)) {
            body.append(getString(R.string.mailbox_quote_subject, subject)).append('\n');
        }
        if (!TextUtils.isEmpty(to)) {
            body.append(getString(R.string.mailbox_quote_to, to)).append('\n');
        }
        // The blank line between the header lines and the quote is added only when at least one
        // header line was written.
        if (body.length() > 0) {
            body.append('\n');
        }
        if (quotedBody != null) {
            body.append(quotedBody);
        }
        return body.toString();
    }

    /**
     * The letter now lies in the given folder (its id as text). A folder of a mailbox shared with
     * this account is written from on its owner's behalf, so the owner becomes the sender.
     */
    public void onMessageUpdated(String folderId) {
        if (FolderGrantsManager.isKnownFolderId(folderId)) {
            // The folder id is parsed as a long to look up its owner.
            setSenderLogin(FolderGrantsManager.getOwnerByFolderId(Long.valueOf(folderId)));
            updateActionBar();
        }
    }

    /**
     * Needs the scheduleSend feature for the current sender and no money attachments. onCreate
     * catches an IllegalArgumentException from this call and closes the screen.
     */
    protected boolean isScheduleFeatureEnabled() {
        return commonDataManager.isFeatureEnabledForAccount(senderDelegate.getSenderLogin(), MailFeature.scheduleSend, new Context[]{getContext()})
                && getMoneyAttachments().isEmpty();
    }

    protected BundleStorageViewModel getBundleStorageViewModel() {
        return bundleStorageViewModel;
    }

    public boolean isSendInProgress() {
        return sendInProgress;
    }

    public String getLogin() {
        return senderDelegate.getSenderLogin();
    }

    /**
     * A plain message to the user over this screen's snackbars.
     */
    public void showMessage(String message) {
        AppReporter.from(requireContext()).createBuilder().withSnackbarUpdater(this).withMessage(message).show();
    }

    @Override
    public void showErrorMessage(int errorMessageId) {
        showError(getString(errorMessageId));
    }

    @Override
    @NonNull
    public UserDataValidator.Result getSendDateValidationResult() {
        SendDateValidator sendDateValidator = new SendDateValidator(getContext());
        // An unset date is checked as 0.
        long sendDateLong = sendDate == null ? 0 : sendDate.getTime();
        return sendDateValidator.getValidationResult(sendDateLong);
    }

    /**
     * Bottom of the caret's line in the parent's coordinates: the top minus the ascent (which is
     * negative) plus the descent. With top 110, ascent -30 and descent 8 that is 148; 0 before
     * layout.
     */
    int getCursorBottom(EditText editText) {
        int selectionStart = editText.getSelectionStart();
        Layout layout = editText.getLayout();
        if (layout != null) {
            int line = layout.getLineForOffset(selectionStart);
            return getCursorTop(editText) - layout.getLineAscent(line) + layout.getLineDescent(line);
        }
        return 0;
    }

    /**
     * Top of the caret's line: the field's top plus the line baseline plus the (negative) ascent.
     * With field top 100, baseline 40 and ascent -30 that is 110; 0 before layout.
     */
    int getCursorTop(EditText editText) {
        int selectionStart = editText.getSelectionStart();
        Layout layout = editText.getLayout();
        if (layout != null) {
            int line = layout.getLineForOffset(selectionStart);
            int lineTop = layout.getLineBaseline(line) + layout.getLineAscent(line);
            return editText.getTop() + lineTop;
        }
        return 0;
    }

    /**
     * Only while the body has focus, scrolls the container by the smallest amount that shows the
     * caret's line with an extra margin above and below. requestLayout runs in every case.
     */
    void scrollToCursor() {
        if (bodyView.hasFocus()) {
            Resources resources = getResources();
            int extraScrollSize = resources.getDimensionPixelSize(R.dimen.mail_view_header_cursor_additional_scroll);
            int cursorTop = getCursorTop(bodyView) - extraScrollSize;
            int cursorBottom = getCursorBottom(bodyView) + extraScrollSize;
            // A caret above the viewport aligns its top with the viewport top. One below aligns
            // its bottom with the viewport bottom, never above 0: a viewport of 500 at scroll 0
            // with cursorBottom 700 scrolls to 200.
            if (cursorTop < messageContainer.getScrollContainerY()) {
                messageContainer.scrollTo(messageContainer.getScrollX(), cursorTop);
            } else if (cursorBottom > messageContainer.getScrollContainerY() + messageContainer.getHeight()) {
                messageContainer.scrollTo(messageContainer.getScrollX(),
                        Math.max(0, cursorBottom - messageContainer.getHeight()));
            }
        }
        bodyView.requestLayout();
    }

    @Override
    public void setSendInProgress(boolean sendInProgress) {
        this.sendInProgress = sendInProgress;
    }

    @Override
    public boolean addSnackbar(@NotNull SnackbarParams snackbarParam) {
        snackbarUpdater.show(snackbarParam);
        return true;
    }

    /**
     * Limits the spinner choices to the login, its aliases and the folder-grant owner addresses,
     * in that order.
     */
    protected void refreshAddressBook() {
        final List<String> aliasesAndAccount = new ArrayList<>();
        final String login = getLogin();
        aliasesAndAccount.add(login);
        final List<String> aliases = getAliasesForAccount(login);
        aliasesAndAccount.addAll(aliases);
        final List<String> grants = FolderGrantsManager.getBossEmailAddresses();
        aliasesAndAccount.addAll(grants);
        accountChooserAdapter.setAllowedLabels(aliasesAndAccount);
    }

    /**
     * Subclasses add their own keys and must call super, which sends the enqueue event. The
     * to-myself funnel event fires only for a letter sent only to oneself from the screen opened
     * by that popup.
     */
    @CallSuper
    protected void addAnalyticsParams(Map<String, String> analyticsParams, SendMessageParams params) {
        String recipientsType = getRecipientsType(params);
        analyticsParams.put("recipients_type", recipientsType);
        analyticsParams.put("type", getSendMessageType().getAnalyticsName());
        WayToOpenNewEmail openedFrom = getOpenedFrom();
        analyticsParams.put("opened_from", openedFrom.getAnalyticsName());

        if (isCurrentOnlyToMyself(recipientsType, openedFrom)) {
            MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
            analytics.newEmailPopupEmailToMyselfFunnelEvent();
        }

        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.messageSendEnqueue(analyticsParams);
    }

    protected void clearAddressBook() {
        accountChooserAdapter.setAllowedLabels(Collections.<String>emptyList());
    }

    /**
     * Tells the header which views form each field before init sets it up.
     */
    protected void setupHeaderButtons(NewMailHeaderView header) {
        header.setToViewId(R.id.to);
        header.setCopyViewId(R.id.copy);
        header.setBlindCopyViewId(R.id.blind_copy);
        header.setCopyBlindCopyViewId(R.id.copy_blind_copy);
        header.setDividerViewId(R.id.gray_line_divider_4);

        header.init();
    }

    public void setSenderLogin(String login) {
        senderDelegate.setSenderLogin(login);
    }

    protected Iterable<ExcludableEmailAdapter> getExcludableAdapters() {
        return excludableAdapters;
    }

    /**
     * Hides the label until the field gains focus; losing focus also stops clipboard suggestions.
     */
    public void setupFocusListener(final CompoundLetterView letterView) {
        letterView.setLabelVisible(false);
        letterView.setFocusChangeListener(new LetterViewOnFocusChangeListener(letterView));
    }

    /**
     * Swaps in an editor rebuilt from saved state and reattaches the listener, then recomputes
     * upload types for the current sender and fills the adapter with added files and money. The
     * full change refresh and the schedule check run last.
     */
    protected void restoreAttachmentsEditor(AttachmentsEditor.State attachmentsEditorState) {
        attachmentsEditor = new AttachmentsEditor(attachmentsEditorState);
        attachmentsEditor.setListener(attachChangedListener);
        updateUploadTypes();
        ArrayList<MailAttacheEntry> addedAttachments = attachmentsEditor.getAddedAttachments();
        ArrayList<AttachableEntity> attaches = new ArrayList<>();
        attaches.addAll(addedAttachments);
        attaches.addAll(getMoneyAttachments());
        attachmentsAdapter.setItems(attaches);
        onAttachmentsChanged();
        updateSchedulingAvailability();
    }

    protected boolean isEditorReady() {
        return attachmentsEditor != null && attachmentsEditor.hasMoney();
    }

    @Override
    public void removeSnackbar(@NonNull SnackbarParams removingSnackbar) {
        snackbarUpdater.removeSnackbar(removingSnackbar);
    }

    /**
     * Shows a progress dialog that can cancel the scale job. It targets this fragment with
     * CANCEL_LOADING and is tagged so onActivityCreated can find it after recreation.
     */
    @Override
    public void onCancelableReady(@NonNull Cancelable cancelable) {
        scaleProgressDialog = ScaleImageAttachesProgressDialog.newInstance(requireActivity());
        scaleProgressDialog.setCancelTask(cancelable);
        scaleProgressDialog.setTargetFragment(NewMailFragment.this, RequestCode.CANCEL_LOADING.id());
        getParentFragmentManager().beginTransaction()
                .add(scaleProgressDialog, "scale_progress_dialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void showScaleDialog(@NonNull ScaleDialogData data) {
        final CalcImageAttachSizes.AttachScalesData attachScalesData = data.getScalesData();
        final long sizeLimit;
        if (quotasStorage.isQuotasEnabled()) {
            sizeLimit = quotasStorage.getMailSizeLimit();
        } else {
            sizeLimit = 26214400L;
        }
        ScaleImageAttachesDialog.Creator creator =
                new ScaleImageAttachesDialog.Creator(attachScalesData, isAttachFeatureEnabled(), sizeLimit);
        if (creator.hasSizes()) {
            showScaleDialog(creator, data.getRequestCode());
        } else {
            AppReporter.from(getContext()).createBuilder().withSnackbarUpdater(this).withFormattedMessage(
                    R.string.attachments_too_big,
                    UtilExtensionsKt.formatSizeKb(sizeLimit)
            ).show();
        }
    }

    @Nullable
    protected String getForwardMessageId() {
        return null;
    }

    /**
     * Back closes the emoji panel first. After that an empty form returns false so the host
     * handles back, and a filled one asks about saving a draft.
     */
    @Override
    public boolean onBackPressed() {
        if (isEmojiPanelOpen()) {
            hideEmojiPanel();
            return true;
        }
        if (isFormEmpty()) {
            return false;
        } else {
            showSaveDraftDialog();
            return true;
        }
    }

    @Override
    public void showBody(@Nullable BundleLoadData data) {

    }

    @Override
    public void showAttachments(@Nullable BundleLoadData data) {
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(ATTACHMENTS_STATE_BUNDLE_SAVE_KEY, data.getState());
            restoreAttachments(bundle);
            getBundleStorageViewModel().clearAttachments();
        }
    }

    @Keep
    private Integer getBodyLength() {
        return StickersReplacer.getStickerPattern()
                .matcher(bodyView.getText())
                .replaceAll("").length() - getSubscriptLength();
    }

    @Keep
    private int getMoneyCount() {
        return attachmentsEditor.getMoneys().size();
    }

    /**
     * Counts sticker codes in the body, capped at 99.
     */
    @Keep
    private int getStickersCount() {
        Matcher matcher = StickersReplacer.getStickerPattern().matcher(bodyView.getText());
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return Math.min(count, 99);
    }

    @Keep
    private int getAttachmentsCount() {
        List<MailAttacheEntry> attaches = attachmentsEditor.getMergedAttachments();
        return attaches.size();
    }

    @Keep
    private Integer getSubscriptLength() {
        return getSignatureText().length();
    }

    protected int getLayoutResource() {
        return newMailConfiguration.getLayoutId();
    }

    protected void setSendDateAndRefresh(@Nullable Date date) {
        sendDate = date;
        updateScheduleViews();
    }

    public Locale getLocale() {
        return getResources().getConfiguration().locale;
    }

    @Nullable
    @Override
    public Date getSendDate() {
        return sendDate == null ? null : new Date(sendDate.getTime());
    }

    /**
     * With the attach feature on, only DEFAULT-upload entries count toward the limit; otherwise
     * every merged attachment counts.
     */
    protected int countDefaultAttachments() {
        if (isAttachFeatureEnabled()) {
            Collection<MailAttacheEntry> attaches = CollectionUtils.select(attachmentsEditor.getMergedAttachments(), new Predicate<MailAttacheEntry>() {

                @Override
                public boolean evaluate(MailAttacheEntry attacheEntry) {
                    return attacheEntry.getUploadType() == UploadType.DEFAULT;
                }
            });
            return attaches.size();
        }
        return getAttachmentsCount();
    }

    @Override
    public void onDateTimePickerCanceled(String recipientsType) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.scheduleSendActionCancel(recipientsType);
    }

    @Override
    public void onMessageSent(SendMessageParams params) {
        Map<String, String> analyticsParams = new HashMap<>();
        addAnalyticsParams(analyticsParams, params);
        finishAfterSend();
    }

    @Override
    public void sendAvatarFromUri(String avatarPath, long accountId) {

    }

    @NonNull
    @Override
    public ActionBuilder<?> getActionBuilder() {
        final Context context = requireContext();
        final CommonDataManager dataManager = CommonDataManager.getInstance(context);
        return new ActionBuilderImpl<>(context, dataManager);
    }

    @Nullable
    protected String getSendingModeMessageId() {
        return null;
    }

    protected HtmlBodyFactory getHtmlBodyFactory() {
        return HtmlBodyFactory.NEW_MAIL_FRAGMENT;
    }

    public MailMessageContainer getMessageContainer() {
        return messageContainer;
    }

    /**
     * Empty before the editor exists. onCreate reaches this through isScheduleFeatureEnabled
     * before setupAttachments has built the editor.
     */
    protected Collection<MailAttacheMoney> getMoneyAttachments() {
        return attachmentsEditor != null ? MoneyToViewModelConverter.convertAll(attachmentsEditor.getMoneys()) :
                Collections.<MailAttacheMoney>emptyList();
    }

    /**
     * Central refresh after any attachment change. Upload types are recomputed first, because the
     * adapter, the size checks and schedule availability all read them.
     */
    protected void onAttachmentsChanged() {
        log.d("onAttachmentsChanged");
        updateUploadTypes();
        ArrayList<AttachableEntity> attachments = new ArrayList<>();
        attachments.addAll(attachmentsEditor.getMergedAttachments());
        attachments.addAll(getMoneyAttachments());
        attachmentsAdapter.setItems(attachments);
        updateAttachmentsVisibility();
        updateValidationErrors();
        updateSchedulingAvailability();
    }

    /**
     * Subclasses can supply their own adapter; it starts empty, and its delete action goes to
     * deleteAttachmentCallback.
     */
    protected BaseAttachmentsAdapter createAttachmentsAdapter() {
        return new AttachmentsEditAdapter(getActivity(), new ArrayList<AttachableEntity>(),
                getLogin(), deleteAttachmentCallback, AttachLocation.MAIL_WRITE);
    }

    @Override
    public void onMessageQueued(@NonNull SendMessagePersistParamsImpl params) {
        SendMailService.startSendNewMail(requireContext(), params);
    }

    /**
     * Whether sending may go ahead: not while a send is in progress; subclasses add their own
     * conditions.
     */
    protected boolean canSend() {
        return !isSendInProgress();
    }

    /**
     * The presenter's sign that the view is ready again (after a photo was taken).
     */
    public void onViewReady() {
        refreshState();
    }

    /**
     * Re-syncs the form's views with its state: attachments, schedule and sender.
     */
    public void refreshState() {
        updateAttachmentsVisibility();
        updateScheduleViews();
        updateSenderAndTitle();
    }

    /**
     * Entry for the send button: ignored while a send runs or the activity is finishing, otherwise
     * a full send that includes the scale step.
     */
    protected void sendOrConfirm() {
        if (!isSendInProgress() && !getActivity().isFinishing()) {
            sendMessage(true);
        }
    }

    /**
     * Returns null when the body does not end with oldSuffix.
     */
    protected String replaceLastInstance(String body, String oldSuffix, String newSuffix) {
        log.d(oldSuffix + " > " + newSuffix);
        return replaceLastSuffix(body, oldSuffix, newSuffix);
    }

    /**
     * Checks in order: invalid money asks first, too many DEFAULT attachments shows the limit
     * dialog, then either the scale step or a direct send. The scale path comes back in
     * handleRequestResult under SELECT_SCALE and ends in sendMessageNow.
     */
    protected void sendMessage(boolean needCheckAttachmentSize) {
        if (hasInvalidMoney()) {
            showInvalidMoneyDialog(new SendWithInvalidMoney());
        } else if (countDefaultAttachments() > MAX_MAIL_ATTACH_COUNT) {
            showTooManyAttachments();
        } else if (needCheckAttachmentSize) {
            scaleAttachments(RequestCode.SELECT_SCALE);
        } else {
            sendMessageNow();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scaleProgressDialog = (ScaleImageAttachesProgressDialog) getActivity().getSupportFragmentManager().findFragmentByTag("scale_progress_dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonDataManager = CommonDataManager.getInstance(getActivity());
        String defaultUserLogin = getDefaultLogin();
        log.d("EmptyLogin edit fragment has login: " + defaultUserLogin);
        senderDelegate = new NewMailSenderDelegate(this, defaultUserLogin);
        if (savedInstanceState != null) {
            senderDelegate.restoreState(savedInstanceState);
        }
        quotasStorage = new SharedPrefMailQuotasStorage(requireContext(), getLogin());
        setHasOptionsMenu(true);
        loadContacts();
        // An IllegalArgumentException from the feature check closes the screen with an error
        // toast; without an activity, scheduling is simply off.
        try {
            scheduleAvailable = isScheduleFeatureEnabled();
        } catch (IllegalArgumentException e) {
            Activity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                scheduleAvailable = false;
            }
        }
        attachPresenter = getPresenterFactory().createAddAttachmentsPresenter(this);

        if (getArguments() != null) {
            String key = getArguments().getString("cloud_files_tag");
            attachPresenter.searchCloudFiles(key);
        }

        bigBundleSaveConfig = ConfigurationRepository.from(requireContext()).getConfiguration().getBigBundleSaveConfig();
        if (bigBundleSaveConfig.isEnabled()) {
            bundleStorageViewModel = ViewModelObtainerKt.obtainViewModel(this, BundleStorageViewModel.class, this);
        }
    }

    @Override
    public void onDestroyView() {
        if (viewsReady) {
            excludableAdapters.clear();
            emojiPopupDelegate.setAdditionalPaddingListener(null);
            emojiPopupDelegate.setPopupShownListener(null);
            bodyView.setOnFocusChangeListener(null);
            emojiPopupDelegate.release();
            emojiToggleButton = null;
            dismissErrorDialog();
            bodyView.removeTextChangedListener(webviewRelayoutWatcher);
            clipboardDelegate.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int menuId = toolbarManager.getConfiguration().getNewMailMenu();
        inflater.inflate(menuId, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        ToolbarConfiguration configuration = toolbarManager.getConfiguration();
        menu.findItem(R.id.toolbar_action_send).setIcon(isScheduled() ?
                configuration.getSendLaterIcon() : configuration.getSendIcon());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        updateEmojiVisibility();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackRequested();
        } else if (itemId == R.id.toolbar_action_send) {
            sendOrConfirm();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().overridePendingTransition(R.anim.activity_open_out, R.anim.activity_exit_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!Permission.READ_CONTACTS.shouldBeRequested(getActivity())) { //if permission was granted
            loadContacts();
            refreshRecipientAdapters();
            showAddressDropDowns();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewsReady) {
            updateSenderAndTitle();
            updateTaskDescription(subjectView.getText());
            showCounter = ShowCounters.get(getActivity());
            refreshRecipientAdapters();
            newMailPresenter.checkAuthAccess();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(CC_BCC_VISIBLE, ((NewMailHeaderView) rootView.findViewById(R.id.header)).isCcBccVisible());
        outState.putStringArrayList(TO, toStringList(toView.getRecipients()));
        outState.putStringArrayList(COPY, toStringList(copyView.getRecipients()));
        outState.putStringArrayList(BLIND_COPY, toStringList(blindCopyView.getRecipients()));
        outState.putStringArrayList(COPY_BLIND_COPY, toStringList(copyBlindCopyView.getRecipients()));
        outState.putString(NEW_PHOTO_FILE_PATH, newPhotoFilePath);
        final AttachmentsEditor.State attachmentsState = attachmentsEditor.toState();
        if (getBigBundleConfig().isEnabled()) {
            final int bundleSize = BundleSize.measureParcelSize(attachmentsState);
            savedAttachmentsSize += bundleSize;
            if (savedAttachmentsSize > getBigBundleConfig().getBundleSizeThreshold()) {
                log.i("Save attachments to file: " + bundleSize);
                outState.putBoolean(ATTACHMENTS_STATE_IN_FILE_SAVE_KEY, true);
                attachmentsStateInFile = true;
                final BundleLoadData data = new BundleLoadData(LoadState.SAVING, attachmentsEditor.toState());
                bundleStorageViewModel.storeAttachments(data, bundleSize);
            } else {
                saveAttachmentsState(outState, attachmentsState);
            }
        } else {
            saveAttachmentsState(outState, attachmentsState);
        }
        senderDelegate.saveState(outState);
        if (sendDate != null) {
            outState.putLong(SEND_DATE, sendDate.getTime());
        }
        clipboardDelegate.saveState(outState);
        MailAppAnalytics analytics = MailAppDependencies.analytics(requireContext().getApplicationContext());
        analytics.newMailBundleAnalyze(outState, true, null);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        savedAttachmentsSize = 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bodyView.setOnFocusChangeListener(new BodyInputFocusListener());
        setupEmojiPanel(CastUtils.checkedCastTo(view, ViewGroup.class));
    }

    @Override
    public boolean checkAuthAccessPermission() {
        for (MailAttacheEntry attacheEntry : attachmentsEditor.getMergedAttachments()) {
            if (attacheEntry instanceof MailAttacheEntryLocalFile) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cloud upload feature for the current sender; it changes how upload types are assigned and
     * which size checks apply.
     */
    protected boolean isAttachFeatureEnabled() {
        return commonDataManager.isFeatureEnabledForAccount(senderDelegate.getSenderLogin(), MailFeature.cloudStock, new Context[]{getContext()});
    }

    /**
     * Opens the system date settings in a new task.
     */
    protected void openDateSettings() {
        Intent openDatePickerIntent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
        openDatePickerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openDatePickerIntent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(openDatePickerIntent);
    }

    @Override
    public void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            takePersistableUris(data);
            switch (requestCode) {
                case SELECT_ADDRESS_FOR_TO_FIELD:
                case SELECT_ADDRESS_FOR_CC_FIELD:
                case SELECT_ADDRESS_FOR_BCC_FIELD:
                case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
                    handleAddressResult(requestCode, data);
                    break;
                case GET_ATTACH_FROM_FILE_BROWSER:
                    // The file browser returns an ArrayList of paths, while the gallery picker
                    // below returns a LinkedHashSet, which keeps pick order without duplicates.
                    final ArrayList<String> filePaths = data.getStringArrayListExtra("EXT_FILE_SET");
                    if (filePaths != null) {
                        attachPresenter.addPickedFiles(filePaths);
                    }
                    break;
                case GET_ATTACH_FROM_ANOTHER_APP:
                    attachPresenter.handleShareIntent(data);
                    break;
                case GET_ATTACH_FROM_GALLERY_BROWSER:
                    final LinkedHashSet<String> filePathsFromPicker =
                            (LinkedHashSet<String>) data.getSerializableExtra("EXT_FILE_SET");
                    if (filePathsFromPicker != null && !filePathsFromPicker.isEmpty()) {
                        final ArrayList<String> pathList = new ArrayList<>(filePathsFromPicker);
                        attachPresenter.addFiles(pathList);
                    }
                    break;
                case SAVE_DRAFT:
                    saveDraftWithMoneyCheck();
                    break;
                case TAKE_PHOTO:
                    newMailPresenter.onPhotoTaken();
                    break;
                case GET_ATTACH_FROM_CLOUD:
                    addCloudAttachment(data);
                    break;
                case GET_ATTACH_FROM_MINI_CLOUD:
                    addMiniCloudAttachment(data);
                    break;
                // Money turns scheduling off and narrows the sender choices to the current
                // account's addresses.
                case ATTACH_MONEY:
                    AttachMoney attachMoney = (AttachMoney) data.getParcelableExtra("money_result");
                    addMoneyAttach(attachMoney);
                    updateSchedulingAvailability();
                    refreshAddressBook();
                    break;
                case CANCEL_TRANSACTION:
                    removeMoneyAttachments();
                    break;
                default:
                    //nothing to do
                    break;
            }
        }
        if (resultCode == -2) {
            if (requestCode == RequestCode.ATTACH_MONEY) {
                final FragmentActivity activity = getActivity();
                AppReporter.from(getContext()).createBuilder().withSnackbarUpdater((activity instanceof SnackbarUpdater) ? (SnackbarUpdater) activity : null).withMessageRes(R.string.network_error).show();
            }
        }
        if (resultCode != Activity.RESULT_OK) {
            switch (requestCode) {
                case SAVE_DRAFT:
                    //if user canceled - then exit
                    cancelAndExit();
                    break;
                default:
                    break;
            }
        }

        // Runs whatever the result code, as long as the scaled list is present; the scaled files
        // replace the added ones before the send or save.
        if (data != null && data.hasExtra("extra_scaled_attachments")) {
            switch (requestCode) {
                case SELECT_SCALE:
                    List<MailAttacheEntryLocalFile> attacheEntryLocalFiles = (List<MailAttacheEntryLocalFile>) data.getSerializableExtra("extra_scaled_attachments");
                    attachmentsEditor.setAddedAttachments(attacheEntryLocalFiles);
                    sendMessageNow();
                    break;
                case SELECT_DRAFT_SCALE:
                    attacheEntryLocalFiles = (List<MailAttacheEntryLocalFile>) data.getSerializableExtra("extra_scaled_attachments");
                    attachmentsEditor.setAddedAttachments(attacheEntryLocalFiles);
                    saveDraft();
                    break;
            }

        }
    }

    @Nullable
    protected String getReplyMessageId() {
        return null;
    }

    public void showError(@NonNull String errorMessage) {
        // Shows the error in this screen's snackbar and reports it to analytics.
        AbstractErrorReporter.from(requireContext()).createBuilder().withSnackbarUpdater(this).withMessage(errorMessage).show();
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.editMessageError(errorMessage);
    }

    @Override
    public void onDateTimeSelected(Date minDate, Date selectedDate, String tabName) {
        Long[] dates = {selectedDate.getTime(), minDate.getTime(), scheduleTime};
        final MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.scheduleSendActionOk(new ScheduleSendEvaluator().evaluate(dates), tabName);
        sendDate = new Date(selectedDate.getTime());
        updateScheduleViews();
    }

    protected Configuration.BigBundleSaveConfig getBigBundleConfig() {
        return bigBundleSaveConfig;
    }

    protected AttachmentsEditor.State prepareAttachmentsState() {
        // Upload types are recomputed before the snapshot is taken.
        updateUploadTypes();
        AttachmentsEditor.State state = getAttachmentsEditor().toState();
        logAddedAttachments(state);
        return state;
    }

    /**
     * Preselects the current scheduled time, or now plus the configured default delay: a delay of
     * 30 gives now plus 30 × 60000 ms. A picker already present under its tag is not shown twice.
     */
    protected void showDateTimePicker() {
        DateTimePickerDialog dateTimePicker = new DateTimePickerDialog();
        // Times before now cannot be picked.
        dateTimePicker.setMinDate(new Date());
        Configuration.Schedule scheduleConfig =
                Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().getSchedule();

        scheduleTime = isScheduled() ? sendDate.getTime() : new Date().getTime() + scheduleConfig.getDefaultDelayMinutes() * TimeUnit.SECONDS.toMillis(60);

        Bundle args = new Bundle();
        args.putInt("startDayOfWeek", Calendar.getInstance().getFirstDayOfWeek());
        args.putInt("themeResource", R.style.CaldroidMailApp);
        args.putBoolean("squareTextViewCell", false);

        args.putString("default_tab_name", scheduleConfig.getDefaultTab());
        args.putLong("selected_time", scheduleTime);
        dateTimePicker.setArguments(args);

        if (getFragmentManager().findFragmentByTag("DATE_TIME_PICKER_DIALOG") == null) {
            dateTimePicker.show(getFragmentManager(), "DATE_TIME_PICKER_DIALOG");
        }
    }

    /**
     * Returns whether the sender delegate managed to select the sender in the spinner.
     */
    protected boolean prepareSenderAndCheck() {
        if (isEditorReady()) {
            refreshAddressBook();
        }
        return senderDelegate.selectSenderInSpinner();
    }

    /**
     * Draft path: invalid money asks first, then the scale step, which returns as
     * SELECT_DRAFT_SCALE and saves.
     */
    public void saveDraftWithMoneyCheck() {
        if (hasInvalidMoney()) {
            showInvalidMoneyDialog(new DraftWithInvalidMoney());
        } else {
            scaleAttachments(RequestCode.SELECT_DRAFT_SCALE);
        }
    }

    @Override
    public void addNewPhotoAttachment() {
        addAttachments(newPhotoFilePath);
    }

    @NonNull
    @Override
    public List<UserDataValidator.Result> getValidationErrors() {
        List<UserDataValidator.Result> errors = new ArrayList<>();
        errors.add(getEmailAddressesResult());
        errors.add(getAttachmentsSizeResult());
        errors.add(getCloudSizeResult());
        errors.add(getDefaultAttachmentsSizeResult());
        return errors;
    }

    /**
     * A stored letter whose send date was refused: the date error is shown again.
     */
    protected void onInvalidSendDate() {
        showValidationError(getSendDateValidationResult());
    }

    @Override
    public void showValidationError(UserDataValidator.Result result) {
        showError(result.getErrorMessage(ContextResourceProvider.fromContext(requireActivity())));
    }

    @Override
    public void saveDraft() {
        newMailPresenter.saveDraft();
        MailAppDependencies.analytics(getContext()).editMessageAction("SaveInDrafts");
    }

    @Override
    public void onPhotoPathChanged(String photoPath) {
        newPhotoFilePath = photoPath;
    }

    @Override
    public void requestPermission(@NonNull Permission permission) {
        final String appName = getString(R.string.app_label_mail);
        final String message = String.format(getString(permission.getDescription()), appName);
        AppReporter.from(requireContext()).createBuilder().withMessage(message).show();
    }

    @Override
    public void showAliases(@NonNull List<Alias> aliases) {
        this.aliases.clear();
        this.aliases.addAll(aliases);
        if (!aliases.isEmpty()) {
            accountChooserAdapter.addAll(ArrayAdapterEntityMapper.mapAliases(aliases));
            updateActionBar();
        }
        prepareSenderAndCheck();
    }

    /**
     * Subclasses return their own type, which analytics, the picker and the money dialog receive.
     */
    public SendMessageType getSendMessageType() {
        return SendMessageType.NEW_MAIL;
    }

    @Nullable
    protected DraftType getDraftType() {
        return null;
    }

    @Nullable
    protected String getDefaultLogin() {
        MailboxProfile profile = commonDataManager.getMailboxContext().getProfile();
        return profile == null ? null : profile.getLogin();
    }

    @Override
    public void onLetterViewTextChanged(@NonNull final CompoundLetterView compoundLetterView) {
        messageContainer.scrollTo(0, (int) compoundLetterView.getY() + compoundLetterView.getScrollOffset());
        adjustListHeight(compoundLetterView);
    }

    /**
     * Empty means no attachment changes, no to, cc or bcc address, a body equal to the signature
     * and no subject; the combined field is not checked.
     */
    protected boolean isFormEmpty() {
        return !getAttachmentsEditor().hasChanges()
                && TextUtils.isEmpty(toView.getAddressString())
                && TextUtils.isEmpty(copyView.getAddressString())
                && TextUtils.isEmpty(blindCopyView.getAddressString())
                && bodyView.getText().toString().equals(getSignatureText())
                && subjectView.getText().length() == 0;
    }

    /**
     * Signature for the current sender, in the form built by getSignature.
     */
    protected String getSignatureText() {
        return getSignature(getActivity(), getLogin());
    }

    @Override
    public void hideProgressDialog() {
        final ProgressDialogFragment progressDialog = findProgressDialog();
        if (progressDialog != null && progressDialog.isShowingDialog()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDateTimePickerVisibility(boolean isVisible) {
        DateTimePickerHelper.notifyVisibility(this, isVisible);
    }

    @Override
    public void onDateTimePickerAction(String action) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.scheduleSendAction(action);
    }

    /**
     * Keeps the field's label visible only while it has focus.
     */
    private class LetterViewOnFocusChangeListener implements View.OnFocusChangeListener {
        private CompoundLetterView compoundLetterView;

        public LetterViewOnFocusChangeListener(CompoundLetterView letterView) {
            this.compoundLetterView = letterView;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            compoundLetterView.setLabelVisible(hasFocus);
            if (!hasFocus) {
                clipboardDelegate.disableSuggest();
            }
        }
    }

}
