/*
 * Base fragment that loads a list of mails for the reading screen and feeds it to the activity's
 * endless adapter. Subclasses supply the query through createItemsParams and decide how items
 * reach their adapter through updateItems. startLoading hands those params to a controller created
 * in onAttach, which reports back through onItemsLoaded. The fragment also forwards
 * payment-chooser callbacks to a FragmentPaymentPlatesDelegate built in onAttach, so both loading
 * and payment calls rely on the fragment having been attached.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.event.LoadItemsEventReceiver;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.usecase.AdapterState;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.readmail.ReadActivity;

@AndroidEntryPoint
public abstract class ReadMailsAccessorFragment extends Hilt_ReadMailsAccessorFragment implements LoadItemsEventReceiver, FragmentPaymentPlatesDelegate.Listener {

    @Nullable
    private ReadMailsAccessorController accessorController;
    @Inject
    AuthOperationExecutor authOperationExecutor;
    @Inject
    GoToActionAnalyticTracker goToActionAnalyticTracker;
    private FragmentPaymentPlatesDelegate<ReadMailsAccessorFragment> paymentPlatesDelegate;

    @Override
    public void onLoadStarted() {
        FragmentActivity activity = getActivity();
        // Close the screen when the hosting activity no longer grants access
        if (activity instanceof AccessorHolder && (!((AccessorHolder) activity).isViewReady())) {
            finish();
        }
    }

    protected abstract ItemsListParams<?> createItemsParams();

    @Nullable
    public EndlessAdapterLoader.AdapterListener getAdapterListener() {
        return accessorController;
    }

    @NotNull
    protected EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getEndlessAdapter() {
        // Assumes the host is a ReadActivity; the endless adapter lives in its pager adapter, not
        // in this fragment.
        return ((ReadActivity) requireActivity()).getPagerAdapter().getRegularAdapter();
    }

    public GoToActionAnalyticTracker getAnalyticTracker() {
        return goToActionAnalyticTracker;
    }

    @Override
    public void onTotalPriceConfirmed(@Nullable Bundle bundle) {
        // Confirming the total price and cancelling the payment chooser both restore the
        // delegate's state from the bundle passed back.
        paymentPlatesDelegate.restoreState(bundle);
    }

    @NotNull
    protected abstract BaseMailMessagesAdapter<?> getMessagesAdapter();

    public PaymentPlatesPresenterFactory getPaymentPlatesPresenterFactory() {
        return paymentPlatesDelegate.getPresenterFactory();
    }

    public void stopLoading() {
        if (accessorController != null) {
            accessorController.stop();
        }
    }

    public void startLoading() {
        if (accessorController != null) {
            // Params are rebuilt from the subclass on every start, so a restart picks up any
            // change in its state.
            accessorController.start(createItemsParams());
        }
    }

    protected abstract void updateItems(List<MailListItem<?>> items);

    @Override
    public void onPaymentMethodChosen(@NotNull PaymentMethod paymentMethod, @Nullable Bundle bundle) {
        paymentPlatesDelegate.startPayment(paymentMethod, bundle);
    }

    @Override
    public void onItemsLoaded(@NonNull AdapterState adapterState) {
        // Items are set first, then the endless adapter is told whether more messages remain to
        // fetch.
        updateItems(adapterState.getItems());
        getEndlessAdapter().checkLoadMore(adapterState.getHasMoreMessages());
    }

    @Override
    public void onPayWithCardRequested() {
        // A card payment request resumes the delegate; a cancelled total-price step pauses it.
        paymentPlatesDelegate.onResume();
    }

    @Override
    public void onTotalPriceCancelled() {
        paymentPlatesDelegate.onPause();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // super.onAttach must come first, because the Hilt base class injects
        // authOperationExecutor there and the payment delegate needs it.
        super.onAttach(context);
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this, requireActivity(),
                InteractorObtainers.forFragment(this), getInteractorAccessor(requireActivity()), authOperationExecutor);
        accessorController = new ReadMailsAccessorControllerImpl(this, getInteractorFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPaymentChooserCancelled(@Nullable Bundle bundle) {
        paymentPlatesDelegate.restoreState(bundle);
    }
}
