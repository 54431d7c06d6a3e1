/*
 * Binds one mail thread item into a list row holder. bindItem fills the sender, date, selection,
 * subject, status icons, reminder, transaction icon, flag, priority, unread state, trusted-sender
 * marks, an optional plate and the divider. bindAccessDenied fills a reduced row for items the
 * user may not open. Configuration, animations and colors are read once in the constructor and
 * shared by every row this view type binds. Plates returned by createPlate are kept per message
 * id, so getPlateInfo can find them after binding.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailItemTransactionCategory.TransactionInfo;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.PlateInfo;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.utils.UtilExtensionsKt;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.StringEscapeUtils;

@LogConfig(logTag = "MailViewType")
public abstract class MailViewType<T extends MailItemViewHolderViews, V extends MailThreadItem, H extends MailHeaderViewHolder<T, V>>
        extends ItemViewType<H, T, V> {

    /**
     * Tells a layout how the extra container under the row is used; in this base class
     * getExtraContainerStatus always reports NO_PLATE.
     */
    public enum ExtraContainerStatus {
        NO_PLATE,
        ORDINARY_PLATE,
        PLATE_WITH_SHORT_SNIPPET,
    }

    private static final Log log = Log.getLog(MailViewFragment.class);
    private final Context context;
    private final Configuration configuration;
    private final MailListStateProvider stateProvider;
    private final ImageLoaderRepository imageLoader;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private String superMetaDataKey;
    private String messageMetaDataKey;
    /**
     * Read once from the configuration's pin-lock flag; bindDivider shows or hides each row's
     * divider from this value.
     */
    private final boolean showDivider;
    private final Configuration.TrustedMailConfig trustedMailConfig;
    private Configuration.TrustedMailConfig.BimiFlagsConfig bimiFlagsConfig;
    private Configuration.TrustedMailConfig.OfficialFlagsConfig officialFlagsConfig;
    /**
     * Set only when trusted mail is on, at least one of the two list flags is on and the
     * trusted-sender flag is on. Otherwise it stays 0, which setBackgroundColor in bindSenderIcon
     * treats as fully transparent.
     */
    private int mailToMyselfColor;
    /**
     * Filled in bindItem from createPlate. A later bind that yields a plate replaces the entry for
     * that message id, while a bind that yields null leaves any earlier entry in place.
     */
    private final Map<String, PlateInfo> platesByMessageId = new HashMap<>();

    public MailViewType(Context context, MailListStateProvider stateProvider,
                        View.OnClickListener clickListener,
                        View.OnLongClickListener longClickListener) {
        this.context = context;
        configuration = ConfigurationRepository.from(context).getConfiguration();
        this.stateProvider = stateProvider;
        imageLoader = Locator.from(getContext()).locate(ImageLoaderRepository.class);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_slide_in_anim);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_slide_out_anim);
        superMetaDataKey = getContext().getResources().getString(R.string.test_meta_data_json_key_super);
        messageMetaDataKey = getContext().getResources().getString(R.string.test_meta_data_json_key_message);
        showDivider = configuration.isPinLockEnabled();
        trustedMailConfig = configuration.getTrustedMailConfig();
        bimiFlagsConfig = trustedMailConfig.getBimiConfig();
        officialFlagsConfig = trustedMailConfig.getOfficialConfig();
        if (trustedMailConfig.isEnabled() && (bimiFlagsConfig.isEnabledOnList() || officialFlagsConfig.isEnabledOnList()) && trustedMailConfig.isTrustedSender()) {
            mailToMyselfColor = UtilExtensionsKt.resolveColorAttr(context, R.attr.mailappColorIconMailToMyself) + 0x1A000000;
        }
    }

    private Animation pickAnimation(boolean visibility) {
        return visibility ? slideInAnimation : slideOutAnimation;
    }

    /**
     * Outbox items show their send date, or an empty string when it is 0 or negative. Items in
     * every other folder show the item's own date.
     */
    private String formatDate(Context context, V item) {
        if (ContextualMailBoxFolder.isOutbox(item.getFolderId())) {
            return item.getSendDate() > 0 ? getDateFormatter().format(context, new Date(item.getSendDate())) : "";
        }

        return getDateFormatter().format(context, item.getDate());
    }

    private boolean isTrustedOrOfficial(V item) {
        return item.isTrustedMail() || item.isOfficialMail();
    }

    /**
     * Items in sent, draft, outbox or template folders count as outgoing, so the address and name
     * getters below show the recipients instead of the sender.
     */
    private boolean isOutgoing(V item) {
        long folderId = item.getFolderId();
        return ContextualMailBoxFolder.isSent(folderId)
                || ContextualMailBoxFolder.isDraft(folderId)
                || ContextualMailBoxFolder.isOutbox(folderId)
                || ContextualMailBoxFolder.isTemplate(folderId);
    }

    /**
     * True only when the holder still shows this same item and its flag differs from the holder's
     * last highlighted state. Example: a holder showing item A with highlighted false, where A is
     * now flagged, gives true and bindFlag animates. A holder recycled for another item gives
     * false, so it changes without animation.
     */
    private boolean isFlagStateChanged(V item, MailHeaderViewHolder holder) {
        return (item.equals(holder.getItem()) && item.isFlagged() ^ holder.highlighted);
    }

    /**
     * Tints the given drawable in place before setting it, so callers pass a mutated drawable to
     * keep the tint off other users of the same resource.
     */
    private void showTintedIcon(ImageView view, Drawable d, @ColorRes int iconColor) {
        view.setVisibility(View.VISIBLE);
        Colorizer.colorize(d, ContextCompat.getColor(getContext(), iconColor));
        view.setImageDrawable(d);
    }

    /**
     * Hides the icon when the reminder feature is not supported. The drawable is mutated before
     * tinting so the tint does not reach other drawables sharing its constant state. If the vector
     * cannot be created, the view keeps its previous visibility.
     */
    private void bindReminder(ImageView view, MailItem.RemindState remindState) {
        if (!CommonDataManager.from(getContext()).isFeatureSupported(MailFeature.reminder, getContext())) {
            view.setVisibility(View.GONE);
            return;
        }

        Drawable d = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_reminder_list, null);

        if (d != null) {
            d = d.mutate();
            switch (remindState) {
                case WILL_REMIND:
                    view.setTag("remind_enabled");
                    showTintedIcon(view, d, R.color.notify);
                    break;
                case WAS_REMINDED:
                    view.setTag("remind_disabled");
                    showTintedIcon(view, d, R.color.icon_secondary);
                    break;
                case NO_REMIND:
                    view.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Clears the row highlight and hides the avatar icon; bindItem uses it where no trusted mark
     * may be shown.
     */
    private void hideSenderIcon(H holder) {
        holder.itemView.setBackground(null);
        if (holder.views.avatarIcon != null) {
            setVisibleIf(holder.views.avatarIcon, false);
        }
    }

    /**
     * An attachment counts only when its folder grants attachment viewing, so such a folder hides
     * the clip icon even for mail with attachments.
     */
    private boolean hasViewableAttachment(V v) {
        return v.hasAttach()
                && FolderGrantsManager.hasGrant(v.getFolderId(), GrantsEnum.VIEW_ATTACHMENT);
    }

    /**
     * With isShowAnimation false the view's animation is cleared, so a rebind without a state
     * change does not replay the slide.
     */
    private void applyAnimation(View view, boolean visibility, boolean isShowAnimation) {
        Animation animation = pickAnimation(visibility);
        view.setAnimation(isShowAnimation ? animation : null);
    }

    /**
     * Sets the row background first, then the avatar icon. The official mark needs official list
     * display on. Otherwise trusted mail gets the trusted mark when BIMI list display is on. Every
     * other case hides the icon, including official mail whose list display is off.
     */
    private void bindSenderIcon(H holder, V op) {
        if (trustedMailConfig.isTrustedSender()) {
            // Because && binds before ||, there are two cases. One is the BIMI-important highlight
            // on a BIMI-important mail that is neither an official newsletter nor official. The
            // other is the official highlight on an official mail.
            if (bimiFlagsConfig.isBimiImportantHighlighted() && op.isBimiImportantMessage() && !op.isOfficialNewsletter() && !op.isOfficial()
                    || officialFlagsConfig.isOfficialHighlighted() && op.isOfficial()) {
                holder.itemView.setBackgroundColor(mailToMyselfColor);
            } else {
                holder.itemView.setBackground(null);
            }
        }

        // Layouts without an avatar icon get only the background.
        if (holder.views.avatarIcon == null) {
            return;
        }

        if (!isTrustedOrOfficial(op)) {
            setVisibleIf(holder.views.avatarIcon, false);
            return;
        }

        if (op.isOfficialMail()) {
            if (officialFlagsConfig.isEnabledOnList()) {
                setVisibleIf(holder.views.avatarIcon, true);
                holder.views.avatarIcon.setImageResource(R.drawable.ic_official_sender_icon);
                return;
            }
        } else if (op.isTrustedMail() && bimiFlagsConfig.isEnabledOnList()) {
            setVisibleIf(holder.views.avatarIcon, true);
            holder.views.avatarIcon.setImageResource(R.drawable.ic_trusted_sender_icon);
            return;
        }
        setVisibleIf(holder.views.avatarIcon, false);
    }

    /**
     * Returns the category's TransactionInfo so bindItem can hand it to createPlate. Restricted
     * categories hide the icon and return null. A category without info also returns null and
     * leaves the icon's visibility unchanged.
     */
    @Nullable
    private TransactionInfo bindTransactionIcon(H holder, V op) {
        if (MailItemTransactionCategory.getVisibilityRestrictedCategories().contains(op.getTransactionCategory())) {
            holder.views.transactionIcon.setVisibility(View.GONE);
            return null;
        }

        TransactionInfo info = op.getTransactionCategory().getTransactionInfo();
        if (info != null) {
            holder.views.transactionIcon.setVisibility(View.VISIBLE);
            int icRes = info.getDrawableRes();
            Drawable d = AppCompatResources.getDrawable(getContext(), icRes);
            if (d != null) {
                d.setTint(ContextCompat.getColor(getContext(), info.getColorRes()));
            }
            holder.views.transactionIcon.setImageDrawable(d);
        } else {
            return null;
        }
        return info;
    }

    protected Context getContext() {
        return context;
    }

    protected String getAddressEmail(V t) {
        return isOutgoing(t) ? t.getParsedTo().getEmail() : t.getParsedFrom().getEmail();
    }

    protected List<String> getAddressEmails(V t) {
        return isOutgoing(t) ? t.getParsedTo().getEmails() : t.getParsedFrom().getEmails();
    }

    /**
     * Hook for subclasses; the base reports no plate, matching shouldShowPlate and createPlate
     * below.
     */
    public ExtraContainerStatus getExtraContainerStatus(V item) {
        return ExtraContainerStatus.NO_PLATE;
    }

    protected MailListStateProvider getStateProvider() {
        return stateProvider;
    }

    protected ImageLoaderRepository getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns null for message ids whose binds never produced a plate.
     */
    @Nullable
    public PlateInfo getPlateInfo(String messageId) {
        return platesByMessageId.get(messageId);
    }

    protected String getSenderName(V t) {
        return isOutgoing(t) ? t.getParsedTo().getName() : t.getParsedFrom().getName();
    }

    public boolean isConfigFlagEnabled() {
        return configuration.isColoredTagsEnabled();
    }

    /**
     * Read from a boolean resource on each call, so the value can differ between resource
     * configurations.
     */
    public boolean isShortSnippet() {
        return getContext().getResources().getBoolean(R.bool.short_snippet);
    }

    @Override
    public void onViewRecycled(H holder) {

    }

    @Override
    public void setupListeners(H holder, View view) {
        // Clicks and long clicks on the content view go to the holder itself; the checkbox
        // listeners are set on each bind in bindSelection.
        holder.contentView.setOnLongClickListener(holder);
        holder.contentView.setOnClickListener(holder);
    }

    void setVisibleIf(View view, boolean visibility) {
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The animation is attached before the visibility change so that the change plays it.
     */
    void setVisibleAnimated(View view, boolean visibility, boolean isShowAnimation) {
        applyAnimation(view, visibility, isShowAnimation);
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public boolean shouldShowPlate(V item) {
        return false;
    }

    /**
     * The base ignores v and selectedByClick; the checked state comes only from the provider's
     * selected ids.
     */
    void bindCheckbox(View v, H holder, V item, boolean selectedByClick) {
        holder.views.checkbox.setChecked(stateProvider.isIdSelected(item.getId().toString()));
    }

    /**
     * Sets the access-denied text and hides every status icon, the subject and the extra
     * container. It still binds the date, item, selection and divider, so the row keeps its
     * position tag and stays selectable.
     */
    @Override
    public void bindAccessDenied(View v, H holder, V item, int position) {
        setPositionTag(holder.itemView, holder.getAdapterPosition());
        holder.views.senderView.setText(getContext().getString(R.string.access_denied));
        holder.views.senderView.setBold(false);

        holder.views.unreadIcon.setVisibility(View.GONE);
        holder.views.attachIcon.setVisibility(View.GONE);
        holder.views.forwardIcon.setVisibility(View.GONE);
        holder.views.replyIcon.setVisibility(View.GONE);
        holder.views.importantIcon.setVisibility(View.GONE);
        holder.views.flagIcon.setVisibility(View.GONE);
        holder.views.transactionIcon.setVisibility(View.GONE);
        holder.views.reminderIcon.setVisibility(View.GONE);
        if (holder.views.subjectView != null) {
            holder.views.subjectView.setVisibility(View.GONE);
        }
        holder.views.extraContainer.setVisibility(View.GONE);

        bindDate(holder, item);
        setHolderItem(holder, item);
        bindSelection(holder.itemView, holder, item);
        bindSelectedState(holder, item);
        bindDivider(holder);
    }

    /**
     * Skips rewriting when the shown text already matches and the item is not marked as possible
     * phishing. A possible phishing mail shows the raw sender email in the negative text color,
     * but only with phishing checks enabled and its plate not closed. Otherwise the escaped
     * address list is written in the normal text color, which also resets any color left on a
     * recycled holder.
     */
    public void bindSender(H holder, V item) {
        holder.views.senderView.setHorizontallyScrolling(true);
        String senderText = StringEscapeUtils.escape(getSenderAddresses(item));
        if (!holder.views.senderView.getText().toString().equals(senderText) || item.isMaybePhishing()) {
            boolean simplyWrite = true;
            boolean enabled = configuration.getPhishingConfig().isEnabled();

            boolean hidePlate = PhishingProvider.isPlateClosed(context, item.getMailMessageId());

            if (item.isMaybePhishing() && enabled && !hidePlate) {
                simplyWrite = false;
                holder.views.senderView.setText(item.getParsedFrom().getEmail());
                holder.views.senderView.setTextColor(MaterialColors.getColor(holder.views.senderView, R.attr.vkuiColorTextNegative));
            }
            if (simplyWrite) {
                holder.views.senderView.setText(senderText);
                holder.views.senderView.setTextColor(context.getResources().getColor(R.color.text));
            }
        }
    }

    /**
     * In multiselect mode a checked id is pushed into the selection before the checkbox is bound.
     * holder.selected is reset to false afterwards, so a click-driven selection affects only one
     * bind. The checkbox carries the item and the row view as tags for the shared click listeners.
     */
    void bindSelection(View view, H holder, V item) {
        boolean selectedByClick = holder.selected;
        if (stateProvider.isMultiselect() && stateProvider.isIdChecked(item.getId().toString())) {
            stateProvider.changeSelection(item, true, true,
                    OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN);
            selectedByClick = false;
        }

        holder.views.checkboxView.setTag(item);
        holder.views.checkboxView.setOnClickListener(clickListener);
        holder.views.checkboxView.setOnLongClickListener(longClickListener);
        holder.views.checkboxView.setTag(R.id.mail_list, view);

        bindCheckbox(view, holder, item, selectedByClick);
        holder.selected = false;
        holder.contentView.setSelected(stateProvider.isIdSelected(item.getId().toString()));
    }

    void bindDate(H holder, V item) {
        String formatted = formatDate(getContext(), item);
        // Writing only on change avoids needless text relayout when a row is rebound.
        if (!holder.views.dateView.getText().toString().equals(formatted)) {
            holder.views.dateView.setText(formatted);
        }
    }

    /**
     * Looks the divider up on every bind, so the holder's content view must contain a view with
     * the divider id.
     */
    protected void bindDivider(MailHeaderViewHolder<T, V> holder) {
        View divider = holder.contentView.findViewById(R.id.divider);
        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    @Nullable
    protected PlateInfo createPlate(MailHeaderViewHolder<T, V> holder, V item, TransactionInfo info) {
        return null;
    }

    /**
     * holder.highlighted records the flag state shown, so the next bind can tell whether it
     * changed.
     */
    void bindFlag(H holder, V item) {
        boolean flagStateChanged = isFlagStateChanged(item, holder);
        setVisibleAnimated(holder.views.flagIcon, item.isFlagged(), flagStateChanged);
        holder.highlighted = item.isFlagged();
    }

    void bindPriority(H holder, V item) {
        // A null item leaves the importance icon as it was.
        if (item != null) {
            boolean state = item.getPriority().isIconVisible();
            setVisibleIf(holder.views.importantIcon, state);
            if (state) {
                holder.views.importantIcon.setImageResource(item.getPriority().getIconImageResId());
            }
        }
    }

    void setHolderItem(H holder, V item) {
        holder.item = item;
    }

    void setPositionTag(View clickableView, int selectionPosition) {
        clickableView.setTag(R.id.mail_list, selectionPosition);
    }

    /**
     * Only ever sets selected to true, when the item is selected while the provider counts no
     * selected ids. The false case comes from bindSelection, which runs before this in both bind
     * paths.
     */
    public void bindSelectedState(H holder, V item) {
        if (stateProvider.isItemSelected(item) && stateProvider.getSelectedCount() == 0) {
            holder.contentView.setSelected(true);
        }
    }

    /**
     * An empty or null subject shows the placeholder string; unread mail gets a bold subject.
     */
    public void bindSubject(MailHeaderViewHolder<T, V> holder, V item) {
        holder.views.subjectView.setHorizontallyScrolling(true);
        holder.views.subjectView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(item.getSubject())) {
            holder.views.subjectView.setText(context.getString(R.string.mailbox_mailmessage_empty_subject));
        } else {
            final String subject = item.getSubject();
            holder.views.subjectView.setText(subject);
        }
        holder.views.subjectView.setBold(item.isUnread());
    }

    void bindUnread(H holder, V item) {
        final boolean unread = item.isUnread();
        holder.views.senderView.setBold(unread);
        holder.views.unreadIcon.setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    /**
     * bindSelection runs before bindSelectedState, and bindTransactionIcon runs before createPlate
     * so the plate receives the transaction info. bindFlag runs before setHolderItem because
     * isFlagStateChanged compares against the item the holder showed before.
     */
    @Override
    public void bindItem(View clickableView, H holder, V item, int selectionPosition) {
        setPositionTag(clickableView, holder.getAdapterPosition());
        bindSender(holder, item);
        bindDate(holder, item);
        bindSelection(clickableView, holder, item);
        bindSubject(holder, item);
        bindSelectedState(holder, item);

        setVisibleIf(holder.views.attachIcon, hasViewableAttachment(item));
        setVisibleIf(holder.views.forwardIcon, item.isForwarded());
        setVisibleIf(holder.views.replyIcon, item.isReplied());
        bindReminder(holder.views.reminderIcon, item.hasReminder());

        @Nullable
        TransactionInfo info = bindTransactionIcon(holder, item);

        bindFlag(holder, item);
        setHolderItem(holder, item);
        bindPriority(holder, item);
        bindUnread(holder, item);
        // Trusted marks apply only with trusted mail enabled. For the folder id compared below,
        // the icon and highlight are cleared unless the official config allows them in that
        // metathread.
        if (trustedMailConfig.isEnabled()) {
            boolean isNewsZone = item.getFolderId() == 500019;
            boolean isIncludeNewsZone = officialFlagsConfig.isShowSignInOffNewsMetathread();
            if (isNewsZone && !isIncludeNewsZone) {
                hideSenderIcon(holder);
            } else {
                bindSenderIcon(holder, item);
            }
        }
        // Only non-null plates are stored, keyed by the mail message id.
        PlateInfo plateInfo = createPlate(holder, item, info);
        if (plateInfo != null) {
            platesByMessageId.put(item.getMailMessageId(), plateInfo);
        }
        bindDivider(holder);
    }

    /**
     * Concise address text from the recipients for outgoing folders, otherwise from the sender;
     * bindSender escapes and shows it.
     */
    protected String getSenderAddresses(V t) {
        return isOutgoing(t)
                ? t.getParsedTo().getAddrsConcise(getContext())
                : t.getParsedFrom().getAddrsConcise(getContext());
    }
}
