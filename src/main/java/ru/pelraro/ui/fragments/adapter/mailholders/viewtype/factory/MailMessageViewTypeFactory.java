/*
 * Builds the four mail-list row view types (simple, avatar only, avatar with snippet, snippet
 * only). Each is an anonymous subclass of a base view type, and all four share the one plates
 * delegate built in the constructor. When a row is bound, `createPlate` asks the delegate for
 * plate info for the holder's extra container. When the holder is recycled, `onViewRecycled` hands
 * that same container back to the delegate. The two snippet-showing types also take their
 * extra-container status from the delegate's plate type for the item, and `createViewHolder`
 * supplies the plain `MailItemViewHolderViews`.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;

public class MailMessageViewTypeFactory implements ViewTypeFactory {
    private final Context context;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final ItemClickListener<MailHeaderViewHolder> headerClickListener;
    private final ItemClickListener<MailHeaderViewHolder> headerLongClickListener;
    private final MailListStateProvider listStateProvider;
    /**
     * One delegate instance serves every view type this factory returns, so a container filled in
     * one view type and released in another goes through the same object.
     */
    private final MailsListPlatesDelegate platesDelegate;

    public MailMessageViewTypeFactory(final Context context, MailListStateProvider listStateProvider,
                                      final View.OnClickListener clickListener,
                                      final View.OnLongClickListener longClickListener,
                                      final ItemClickListener<MailHeaderViewHolder> headerClickListener,
                                      final ItemClickListener<MailHeaderViewHolder> headerLongClickListener,
                                      PresenterFactory junkPlatePresenterFactory,
                                      @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
                                      @Nullable GoToActionInMailsListHandler gotoActionHandler,
                                      @Nullable GoToActionAnalyticTracker goToActionAnalyticTracker) {
        this.context = context;
        this.listStateProvider = listStateProvider;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.headerClickListener = headerClickListener;
        this.headerLongClickListener = headerLongClickListener;
        // The delegate is built once, here, from the presenter factory and the three nullable
        // collaborators, which are passed on as received. Building it before any view type exists
        // is what lets the anonymous classes below read the field.
        this.platesDelegate = MailsListPlatesDelegateImpl.create(context, junkPlatePresenterFactory,
                paymentPlatesPresenterFactory, gotoActionHandler, goToActionAnalyticTracker);
    }

    @Override
    public ItemViewType createSimpleViewType() {
        // Apart from the status hook, the simple variant gets the same plate wiring as the other
        // three: the delegate fills the extra container on bind and releases it on recycle.
        return new SimpleViewType(context, listStateProvider, clickListener, longClickListener, headerClickListener, headerLongClickListener) {
            @Override
            public void onViewRecycled(MailHeaderViewHolder holder) {
                // Releases whatever the delegate placed in `extraContainer`. This pairs with
                // `createPlate`, which fills the same container, so each recycled holder goes back
                // through the delegate.
                platesDelegate.recyclePlate(holder.views.extraContainer);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder holder, MailThreadItem item,
                                                                    MailItemTransactionCategory.TransactionInfo transactionInfo) {
                // The transaction info is wrapped with the holder into an icon delegate before the
                // call. The result may be null, as the annotation allows, and it comes straight
                // from `getPlateInfo`.
                return platesDelegate.getPlateInfo(holder.views.extraContainer, item,
                        ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }
        };
    }

    @Override
    public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
        // Every row built from this factory's view types uses the standard mail item views. The
        // search factory swaps in its own views here.
        return new MailItemViewHolderViews(parent);
    }

    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        // Avatar-without-snippet variant. It has the same recycle and plate hooks as the simple
        // one and keeps the base class's extra-container status.
        return new AvatarNotSnippetViewType(context, listStateProvider, clickListener, longClickListener, headerClickListener, headerLongClickListener) {
            @Override
            public void onViewRecycled(MailHeaderViewHolder holder) {
                platesDelegate.recyclePlate(holder.views.extraContainer);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder holder, MailThreadItem item,
                                                                    MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(holder.views.extraContainer, item,
                        ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }
        };
    }

    @Override
    public ItemViewType createAvatarSnippetViewType() {
        // Avatar-with-snippet variant. Besides the plate hooks, it overrides how the extra
        // container's status is decided.
        return new AvatarSnippetViewType(context, listStateProvider, clickListener, longClickListener, headerClickListener, headerLongClickListener) {
            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadItem item) {
                // The status is derived, not stored. The delegate reports the plate type for this
                // item, and `ExtraContainerStatusMapper` turns it into a
                // `MailViewType.ExtraContainerStatus`. Only this type and the snippet-only one
                // override this method.
                return ExtraContainerStatusMapper.mapPlateType(platesDelegate.getPlateType(item));
            }

            @Override
            public void onViewRecycled(MailHeaderViewHolder holder) {
                platesDelegate.recyclePlate(holder.views.extraContainer);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder holder, MailThreadItem item,
                                                                    MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(holder.views.extraContainer, item,
                        ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        // Snippet-without-avatar variant. It mirrors the avatar-with-snippet one, including the
        // status derived from the delegate's plate type.
        return new SnippetNotAvatarViewType(context, listStateProvider, clickListener, longClickListener, headerClickListener, headerLongClickListener) {
            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadItem item) {
                return ExtraContainerStatusMapper.mapPlateType(platesDelegate.getPlateType(item));
            }

            @Override
            public void onViewRecycled(MailHeaderViewHolder holder) {
                platesDelegate.recyclePlate(holder.views.extraContainer);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder holder, MailThreadItem item,
                                                                    MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(holder.views.extraContainer, item,
                        ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }
        };
    }
}
