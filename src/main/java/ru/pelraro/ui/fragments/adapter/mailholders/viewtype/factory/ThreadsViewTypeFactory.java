/*
 * Builds the four row renderers for the list of threads. Each one is an anonymous view type that
 * binds a MailThreadRepresentation into its own thread layout. After the base bind, every variant
 * updates the message-count badge. All variants build plates through one delegate created for the
 * thread list, and each onViewRecycled override releases the plate from the row's extra container.
 * Only the two snippet variants report an extra container status, derived from the delegate's
 * plate type for the thread.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;

public class ThreadsViewTypeFactory implements ViewTypeFactory {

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
    /**
     * Plates delegate shared by every view type this factory creates. It builds, types and
     * recycles plates in each row's extra container.
     */
    private final MailsListPlatesDelegate plateDelegate;

    public ThreadsViewTypeFactory(@NonNull Context context,
                                  @NonNull MailListStateProvider listStateProvider,
                                  @NonNull View.OnClickListener clickListener,
                                  @Nullable View.OnLongClickListener longClickListener,
                                  @NonNull ItemClickListener<MailHeaderViewHolder> itemClickListener,
                                  @NonNull ItemClickListener<MailHeaderViewHolder> itemSecondaryClickListener,
                                  PresenterFactory presenterFactory,
                                  @Nullable PaymentPlatesPresenterFactory platesPresenterFactory,
                                  @Nullable GoToActionInMailsListHandler goToActionHandler,
                                  @Nullable GoToActionAnalyticTracker analyticTracker) {
        this.context = context;
        this.listStateProvider = listStateProvider;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.itemClickListener = itemClickListener;
        this.itemSecondaryClickListener = itemSecondaryClickListener;
        // Created for the thread list. The payment plates factory, go-to-action handler and
        // analytics tracker may each be null as passed in.
        plateDelegate = MailsListPlatesDelegateImpl.createForThreads(context, presenterFactory, platesPresenterFactory, goToActionHandler, analyticTracker);
    }

    /**
     * Picks the count source by folder. A folder known to FolderGrantsManager uses the thread's
     * stored messages count; any other folder uses the actual count from the underlying mail
     * thread.
     */
    private void bindMessagesCount(@NonNull MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
                                   @NonNull MailThreadRepresentation thread
    ) {
        int messagesCount;
        if (FolderGrantsManager.isKnownFolder(thread.getFolderId())) {
            messagesCount = thread.getMessagesCount();
        } else {
            messagesCount = thread.getMailThread().getActualMessagesCount();
        }
        // The badge appears only for two or more messages. Example: 1 hides it, 42 shows "42", 999
        // shows "999", and 1500 shows "999+".
        if (messagesCount > 1) {
            // The minimum width is reset because a recycled view may still carry the wider minimum
            // from the hidden state.
            holder.views.threadCounter.setMinWidth(0);
            holder.views.threadCounter.setVisibility(View.VISIBLE);
            holder.views.threadCounter.setText(messagesCount <= 999 ? String.valueOf(messagesCount) : "999+");
        } else {
            Resources res = context.getResources();
            // INVISIBLE keeps the badge in the layout. The dimension sets how much width it
            // reserves while hidden, so the row keeps a slot for the counter.
            int minWidth = res.getDimensionPixelSize(R.dimen.thread_counter_invisible_min_width);
            holder.views.threadCounter.setMinWidth(minWidth);
            holder.views.threadCounter.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public ItemViewType createSimpleViewType() {
        return new SimpleViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider, clickListener,
                longClickListener, itemClickListener, itemSecondaryClickListener) {
            @Override
            public View createItemView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_list_item, null);
            }

            @Override
            public void bindItem(View convertView,
                                 @NonNull MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
                                 @NonNull MailThreadRepresentation item,
                                 int currentFolderId) {
                // The base binding runs first, and the counter is set after it. This pattern is
                // repeated in every variant's bindItem.
                super.bindItem(convertView, holder, item, currentFolderId);
                ThreadsViewTypeFactory.this.bindMessagesCount(holder, item);
            }

            // Releases the plate held in this row's extra container before the row is reused. This
            // override does not call super.
            @Override
            public void onViewRecycled(@NonNull MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
                plateDelegate.recyclePlate(holder.views.extraContainer);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(@NonNull MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
                                                                    @NonNull MailThreadRepresentation item,
                                                                    @Nullable MailItemTransactionCategory.TransactionInfo orderTransactionInfo) {
                // The plate is built in the row's extra container. A null transaction info is
                // passed on unchanged to the icon-delegate helper.
                return plateDelegate.getPlateInfo(holder.views.extraContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(orderTransactionInfo, holder));
            }
        };
    }

    @NonNull
    @Override
    public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
        // Every variant uses the same thread views holder, whichever layout it inflates.
        return new ThreadViewHolderViews(parent);
    }

    @NonNull
    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        return new AvatarNotSnippetViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider, clickListener,
                longClickListener, itemClickListener, itemSecondaryClickListener) {
            @Override
            public View createItemView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_list_item_avatars, null);
            }

            @Override
            public void bindItem(View convertView,
                                 @NonNull AvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
                                 @NonNull MailThreadRepresentation item,
                                 int currentFolderId) {
                super.bindItem(convertView, holder, item, currentFolderId);
                ThreadsViewTypeFactory.this.bindMessagesCount(holder, item);
            }

            @Override
            public void onViewRecycled(@NonNull AvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
                // The base recycling runs first, then the plate in the extra container is
                // released.
                super.onViewRecycled(holder);
                plateDelegate.recyclePlate(holder.views.extraContainer);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(@NonNull MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
                                                                    @NonNull MailThreadRepresentation item,
                                                                    @Nullable MailItemTransactionCategory.TransactionInfo orderTransactionInfo) {
                return plateDelegate.getPlateInfo(holder.views.extraContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(orderTransactionInfo, holder));
            }
        };
    }

    @NonNull
    @Override
    public ItemViewType createAvatarSnippetViewType() {
        // Avatar-with-snippet thread row. Besides the counter and plate, it reports an extra
        // container status derived from the plate type.
        return new AvatarSnippetViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider, clickListener,
                longClickListener, itemClickListener, itemSecondaryClickListener) {
            @Override
            public View createItemView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_list_item_snippets_avatars, null);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(@NonNull MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
                                                                    @NonNull MailThreadRepresentation item,
                                                                    @Nullable MailItemTransactionCategory.TransactionInfo orderTransactionInfo) {
                return plateDelegate.getPlateInfo(holder.views.extraContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(orderTransactionInfo, holder));
            }

            @Override
            public void bindItem(View convertView,
                                 @NonNull SnippetAvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
                                 @NonNull MailThreadRepresentation item,
                                 int currentFolderId) {
                super.bindItem(convertView, holder, item, currentFolderId);
                ThreadsViewTypeFactory.this.bindMessagesCount(holder, item);
            }

            @Override
            public void onViewRecycled(@NonNull SnippetAvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
                // The base recycling runs first, then the plate in the extra container is
                // released.
                super.onViewRecycled(holder);
                plateDelegate.recyclePlate(holder.views.extraContainer);
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadRepresentation item) {
                // The delegate's plate type for this thread is mapped to the status the base type
                // uses to lay out the extra container.
                return ExtraContainerStatusMapper.mapPlateType(plateDelegate.getPlateType(item));
            }
        };
    }

    @NonNull
    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        // Snippet-only thread row. It binds the counter, builds plates and maps plate type to
        // container status like the avatar-with-snippet variant.
        return new SnippetNotAvatarViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, listStateProvider, clickListener,
                longClickListener, itemClickListener, itemSecondaryClickListener) {
            @Override
            public View createItemView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_list_item_snippets, null);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(@NonNull MailHeaderViewHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
                                                                    @NonNull MailThreadRepresentation item,
                                                                    @Nullable MailItemTransactionCategory.TransactionInfo orderTransactionInfo) {
                return plateDelegate.getPlateInfo(holder.views.extraContainer, item, ViewTypeFactoryUtils.createTransactionIconDelegate(orderTransactionInfo, holder));
            }

            @Override
            public void bindItem(View convertView,
                                 @NonNull SnippetHolder<ThreadViewHolderViews, MailThreadRepresentation> holder,
                                 @NonNull MailThreadRepresentation item,
                                 int currentFolderId) {
                super.bindItem(convertView, holder, item, currentFolderId);
                ThreadsViewTypeFactory.this.bindMessagesCount(holder, item);
            }

            @Override
            public void onViewRecycled(@NonNull SnippetHolder<ThreadViewHolderViews, MailThreadRepresentation> holder) {
                // Releases the plate in this row's extra container without calling super, as in
                // the simple variant.
                plateDelegate.recyclePlate(holder.views.extraContainer);
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadRepresentation item) {
                // The container status is mapped from the delegate's plate type for this thread,
                // as in the avatar-with-snippet variant.
                return ExtraContainerStatusMapper.mapPlateType(plateDelegate.getPlateType(item));
            }
        };
    }
}
