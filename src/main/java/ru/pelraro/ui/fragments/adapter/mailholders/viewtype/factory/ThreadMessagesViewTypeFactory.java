/*
 * Builds the four row renderers (simple, avatar only, avatar with snippet, snippet only) for the
 * messages inside one open thread. Each one is an anonymous subclass of a shared view type that
 * binds MailMessage rows into its own thread-message layout and leaves the subject blank. After
 * the base bind, each adds the order status and the folder label, and the simple and avatar-only
 * variants also set the snippet text. On access-denied rows every variant replaces the snippet
 * with the protected-folder text and hides the folder label. All variants share the data manager,
 * order binder and plates delegate built once in the constructor for the given thread.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.utils.Locator;

public class ThreadMessagesViewTypeFactory implements ViewTypeFactory {

    public interface AccessUtilSource {
    }

    public interface SmartReplyActionDelegateSource {
    }

    public interface ThreadModelSource {
    }

    @NonNull
    private final Context context;
    @NonNull
    private final MailListStateProvider listStateProvider;
    @NonNull
    private final View.OnClickListener clickListener;
    @Nullable
    private final View.OnLongClickListener longClickListener;
    @NonNull
    private final ItemClickListener<MailHeaderViewHolder> itemClickListener;
    @NonNull
    private final ItemClickListener<MailHeaderViewHolder> itemSecondaryClickListener;
    @NonNull
    private final AccessCallBackHolder accessCallBackHolder;
    @NonNull
    private final CommonDataManager dataManager;
    /**
     * Order-status binder created once with the configuration flag. It fills the order status view
     * in bindAvatar, and the two snippet variants use it to decide shouldShowPlate.
     */
    @NonNull
    private final OrderBinder orderBinder;
    /**
     * Plates delegate for the thread passed to the constructor. In the shown code it is assigned
     * only there and is shared by every view type this factory creates.
     */
    private MailsListPlatesDelegate platesDelegate;

    public ThreadMessagesViewTypeFactory(@NonNull Context context,
                                         @NonNull MailListStateProvider listStateProvider,
                                         @NonNull AccessCallBackHolder accessCallBackHolder,
                                         @NonNull View.OnClickListener clickListener,
                                         @Nullable View.OnLongClickListener longClickListener,
                                         @NonNull ItemClickListener<MailHeaderViewHolder> itemClickListener,
                                         @NonNull ItemClickListener<MailHeaderViewHolder> itemSecondaryClickListener,
                                         SmartReplyActionDelegate smartReplyActionDelegate,
                                         @NonNull ThreadModel threadModel,
                                         @NonNull FastReplyResolver fastReplyResolver,
                                         @NonNull PresenterFactory presenterFactory) {
        this.context = context;
        this.listStateProvider = listStateProvider;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.itemClickListener = itemClickListener;
        this.itemSecondaryClickListener = itemSecondaryClickListener;
        this.accessCallBackHolder = accessCallBackHolder;
        // Shared data manager. bindFolder uses it to resolve a message's folder and to compare
        // that folder with the folder currently open.
        dataManager = CommonDataManager.getInstance(context);
        // The order-status flag is read from the configuration once, here. A later configuration
        // change is not seen by view types built from this factory instance.
        orderBinder = new OrderBinder(context, Locator.locate(context, ConfigurationRepository.class).getConfiguration().isOrderStatusConfigEnabled());
        // The delegate is built specifically for this thread's messages, with the smart reply
        // delegate and fast reply resolver. The smart reply delegate is the only constructor
        // argument not marked @NonNull.
        platesDelegate = MailsListPlatesDelegateImpl.createForThreadMessages(
                context, threadModel, smartReplyActionDelegate, fastReplyResolver, presenterFactory);
    }

    /**
     * Overwrites the snippet view with the localized protected-folder message. Each
     * bindAccessDenied calls this after its super call so that the base text is replaced.
     */
    private void setProtectedFolderText(@NonNull final MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder) {
        holder.views.getSnippet().setText(context.getString(R.string.message_in_protected_folder));
    }

    /**
     * Hides the folder label view, not any avatar view. Access-denied rows therefore show no
     * folder name next to the protected-folder text.
     */
    private void hideAvatar(@NonNull final MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder) {
        holder.views.getFolder().setVisibility(View.GONE);
    }

    /**
     * Puts the message's own snippet into the snippet view. Only the simple and avatar-only
     * variants call this.
     */
    private void bindSnippet(@NonNull MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                             @NonNull final MailMessage message) {
        holder.views.getSnippet().setText(message.getSnippet());
    }

    /**
     * Shows the folder name only when the message lives in a folder other than the open one, and
     * that folder resolves to a non-empty name. Example: open folder 0 and message folder 0 hides
     * the label. Message folder 5, resolved to a folder with a name, shows that name.
     */
    private void bindFolder(@NonNull MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                            @NonNull final MailMessage message) {
        MailBoxFolder mailBoxFolder = dataManager
                .getFoldersManager()
                .findFolder(accessCallBackHolder, message.getFolderId());
        // Rows are recycled, so both branches set visibility explicitly; otherwise a label from a
        // previous row could stay visible. Emptiness is checked with getName() while the text
        // shown comes from getName(context). A null folder from findFolder also hides the label.
        if (message.getFolderId() == dataManager.getCurrentFolderId() || mailBoxFolder == null || TextUtils.isEmpty(mailBoxFolder.getName())) {
            holder.views.getFolder().setVisibility(View.GONE);
        } else {
            holder.views.getFolder().setVisibility(View.VISIBLE);
            holder.views.getFolder().setText(mailBoxFolder.getName(context));
        }
    }

    /**
     * Despite its name, this binds only the order status view, delegating entirely to orderBinder.
     */
    private void bindAvatar(@NonNull MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                            @NonNull final MailMessage message) {
        orderBinder.bind(holder.views.getOrderStatus(), message);
    }

    @NonNull
    @Override
    public ItemViewType createSimpleViewType() {
        // Plain variant with no avatar. The sender is shown as the concise address list taken from
        // the parsed From field.
        return new SimpleViewType<ThreadMailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener, longClickListener, itemClickListener, itemSecondaryClickListener) {

            @Override
            protected String getSenderAddresses(@NonNull MailMessage item) {
                return item.getParsedFrom().getAddrsConcise(getContext());
            }

            @Override
            public View createItemView(LayoutInflater inflater) {
                // Inflated without a parent, so layout parameters declared on the layout's root
                // are not applied by the inflater.
                return inflater.inflate(R.layout.thread_mail_list_item, null);
            }

            // Left empty on purpose by override: message rows inside a thread bind no subject, and
            // the base subject binding is suppressed. The same holds in all four variants.
            @Override
            public void bindSubject(MailHeaderViewHolder holder, @NonNull final MailMessage item) {
            }

            @Override
            public void bindAccessDenied(View convertView,
                                         @NonNull MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                         @NonNull MailMessage item,
                                         int currentFolderId) {
                // The base access-denied binding runs first; the two calls after it then override
                // the snippet text and folder visibility it may have set.
                super.bindAccessDenied(convertView, holder, item, currentFolderId);
                ThreadMessagesViewTypeFactory.this.setProtectedFolderText(holder);
                ThreadMessagesViewTypeFactory.this.hideAvatar(holder);
            }

            @Override
            public void bindItem(View convertView,
                                 @NonNull MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                 @NonNull MailMessage item,
                                 int currentFolderId) {
                // The base binding runs first; order status, snippet and folder label are then
                // applied on top. Swapping the order could let the base overwrite them.
                super.bindItem(convertView, holder, item, currentFolderId);
                ThreadMessagesViewTypeFactory.this.bindAvatar(holder, item);
                ThreadMessagesViewTypeFactory.this.bindSnippet(holder, item);
                ThreadMessagesViewTypeFactory.this.bindFolder(holder, item);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(@NonNull MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                                                    @NonNull MailMessage item,
                                                                    @Nullable MailItemTransactionCategory.TransactionInfo orderTransactionInfo) {
                // The plate is built inside the row's extra container. A null transaction info is
                // passed on unchanged to the icon-delegate helper.
                return platesDelegate.getPlateInfo(holder.views.extraContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(orderTransactionInfo, holder));
            }
        };
    }


    @NonNull
    @Override
    public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
        // Every variant uses the same thread-message views holder regardless of which layout the
        // view type inflates.
        return new ThreadMailItemViewHolderViews(parent);
    }

    @NonNull
    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        // Avatar variant without snippet. Besides the sender text, it supplies the name, the
        // single email and the email list that the base type uses for avatars.
        return new AvatarNotSnippetViewType<ThreadMailItemViewHolderViews, MailMessage>(context, listStateProvider,
                clickListener, longClickListener, itemClickListener, itemSecondaryClickListener) {

            @Override
            protected String getSenderAddresses(@NonNull MailMessage item) {
                return item.getParsedFrom().getAddrsConcise(getContext());
            }

            @Override
            protected String getSenderName(@NonNull MailMessage item) {
                return item.getParsedFrom().getName();
            }

            @Override
            protected String getAddressEmail(@NonNull MailMessage item) {
                return item.getParsedFrom().getEmail();
            }

            @Override
            protected List<String> getAddressEmails(@NonNull MailMessage item) {
                return item.getParsedFrom().getEmails();
            }

            @Override
            public View createItemView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_mail_list_item_avatars, null);
            }

            @Override
            public void bindSubject(MailHeaderViewHolder holder, @NonNull final MailMessage item) {
            }

            @Override
            public void bindItem(View convertView,
                                 @NonNull AvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                 @NonNull MailMessage item,
                                 int currentFolderId) {
                // Same order as the simple variant: base bind first, then order status, snippet
                // and folder label.
                super.bindItem(convertView, holder, item, currentFolderId);
                ThreadMessagesViewTypeFactory.this.bindAvatar(holder, item);
                ThreadMessagesViewTypeFactory.this.bindSnippet(holder, item);
                ThreadMessagesViewTypeFactory.this.bindFolder(holder, item);
            }

            @Override
            public void bindAccessDenied(View convertView,
                                         @NonNull AvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                         @NonNull MailMessage item,
                                         int currentFolderId) {
                // The base access-denied binding runs first, then the protected-folder text and
                // hidden folder label are applied on top.
                super.bindAccessDenied(convertView, holder, item, currentFolderId);
                ThreadMessagesViewTypeFactory.this.setProtectedFolderText(holder);
                ThreadMessagesViewTypeFactory.this.hideAvatar(holder);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(@NonNull MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                                                    @NonNull MailMessage item,
                                                                    @Nullable MailItemTransactionCategory.TransactionInfo orderTransactionInfo) {
                return platesDelegate.getPlateInfo(holder.views.extraContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(orderTransactionInfo, holder));
            }
        };
    }

    @NonNull
    @Override
    public ItemViewType createAvatarSnippetViewType() {
        // Avatar-with-snippet variant. Plate visibility is governed by the order binder, and the
        // extra container status comes from the plates delegate.
        return new AvatarSnippetViewType<ThreadMailItemViewHolderViews, MailMessage>(context, listStateProvider,
                clickListener, longClickListener, itemClickListener, itemSecondaryClickListener) {
            @Override
            public boolean shouldShowPlate(@NonNull MailMessage mail) {
                // The plate is shown only when the order binder accepts this message.
                return orderBinder.shouldShow(mail);
            }

            @Override
            protected String getSenderAddresses(@NonNull MailMessage item) {
                return item.getParsedFrom().getAddrsConcise(getContext());
            }

            @Override
            protected String getSenderName(@NonNull MailMessage item) {
                return item.getParsedFrom().getName();
            }

            @Override
            protected String getAddressEmail(@NonNull MailMessage item) {
                return item.getParsedFrom().getEmail();
            }

            @Override
            protected List<String> getAddressEmails(@NonNull MailMessage item) {
                return item.getParsedFrom().getEmails();
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailMessage item) {
                // The plate type the delegate reports for this message is mapped to the status the
                // base type uses to lay out the extra container.
                return ExtraContainerStatusMapper.mapPlateType(platesDelegate.getPlateType(item));
            }

            @Override
            public View createItemView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_mail_list_item_snippets_avatars, null);
            }

            @Override
            public void bindSubject(MailHeaderViewHolder holder, @NonNull final MailMessage item) {
            }

            @Override
            public void bindItem(View convertView,
                                 @NonNull SnippetAvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                 @NonNull MailMessage item,
                                 int currentFolderId) {
                // Unlike the simple and avatar-only variants, bindSnippet is not called here, so
                // the snippet stays as the base binding left it. Only order status and folder
                // label are added.
                super.bindItem(convertView, holder, item, currentFolderId);
                ThreadMessagesViewTypeFactory.this.bindAvatar(holder, item);
                ThreadMessagesViewTypeFactory.this.bindFolder(holder, item);
            }

            @Override
            public void bindAccessDenied(View convertView,
                                         @NonNull SnippetAvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                         @NonNull MailMessage item, int currentFolderId) {
                // The base access-denied binding runs first; the protected-folder text and hidden
                // folder label then replace what it set.
                super.bindAccessDenied(convertView, holder, item, currentFolderId);
                ThreadMessagesViewTypeFactory.this.setProtectedFolderText(holder);
                ThreadMessagesViewTypeFactory.this.hideAvatar(holder);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(@NonNull MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                                                    @NonNull MailMessage item,
                                                                    @Nullable MailItemTransactionCategory.TransactionInfo orderTransactionInfo) {
                return platesDelegate.getPlateInfo(holder.views.extraContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(orderTransactionInfo, holder));
            }
        };
    }

    @NonNull
    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        // Snippet variant without avatars. It shares the plate visibility rule and the
        // container-status mapping with the avatar-with-snippet variant but resolves only the
        // concise sender text.
        return new SnippetNotAvatarViewType<ThreadMailItemViewHolderViews, MailMessage>(context, listStateProvider,
                clickListener, longClickListener, itemClickListener, itemSecondaryClickListener) {
            @Override
            public boolean shouldShowPlate(@NonNull MailMessage mail) {
                return orderBinder.shouldShow(mail);
            }

            @Override
            protected String getSenderAddresses(@NonNull MailMessage item) {
                return item.getParsedFrom().getAddrsConcise(getContext());
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailMessage item) {
                return ExtraContainerStatusMapper.mapPlateType(platesDelegate.getPlateType(item));
            }

            @Override
            public View createItemView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_mail_list_item_snippets, null);
            }

            @Override
            public void bindSubject(MailHeaderViewHolder holder, @NonNull final MailMessage item) {
            }

            @Override
            public void bindItem(View convertView,
                                 @NonNull SnippetHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                 @NonNull MailMessage item,
                                 int currentFolderId) {
                // As in the avatar-with-snippet variant, the snippet is not rebound here; only
                // order status and folder label are added after the base bind.
                super.bindItem(convertView, holder, item, currentFolderId);
                ThreadMessagesViewTypeFactory.this.bindAvatar(holder, item);
                ThreadMessagesViewTypeFactory.this.bindFolder(holder, item);
            }

            @Override
            public void bindAccessDenied(View convertView,
                                         @NonNull SnippetHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                         @NonNull MailMessage item, int currentFolderId) {
                super.bindAccessDenied(convertView, holder, item, currentFolderId);
                ThreadMessagesViewTypeFactory.this.setProtectedFolderText(holder);
                ThreadMessagesViewTypeFactory.this.hideAvatar(holder);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(@NonNull MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder,
                                                                    @NonNull MailMessage item,
                                                                    @Nullable MailItemTransactionCategory.TransactionInfo orderTransactionInfo) {
                // Same plate path as the other variants: extra container, message, and a
                // transaction icon delegate built from the possibly null info.
                return platesDelegate.getPlateInfo(holder.views.extraContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(orderTransactionInfo, holder));
            }
        };
    }
}
