/*
 * Shows plates in two places: a header plate as this adapter's only possible list item, and a
 * bottom plate inside a bottom sheet dialog. The constructor builds a presenter with this adapter
 * as its view and then starts it. The presenter calls back updatePlate to set the header,
 * showPlate to open the sheet, and hidePlate to clear both. Scroll ranges reported through
 * onVisibilityRangeChanged decide whether an activity resume tells the presenter to dismiss.
 * reload clears what is on screen and starts the presenter again.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.plates.StorageProviderImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.bottomsheet.CustomBottomSheetBehavior;
import ru.pelraro.ui.bottomsheet.CustomBottomSheetDialog;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.PlatePresenter;
import ru.pelraro.ui.presentation.PlatePresenterImpl;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PlateAdapter", logLevel = Level.D)
public class PlateAdapter extends RecyclerView.Adapter<TopPlateBindDelegate.TopPlateHolder>
        implements AdapterEventsService.OnChangeItemsVisibilityListener, AdapterEventsService.OnActivityResultListener,
        PlatePresenter.View, AdapterEventsService.OnActivityResumedListener {


    private static final Log log = Log.getLog(PlateAdapter.class);
    private final Context context;

    /**
     * Current header plate. It is the single source for getItemCount, so null means the list is
     * empty and non-null means exactly one row.
     */
    @Nullable
    private PlatePresenter.PlateViewModel headerPlate;
    @Nullable
    private PlatePresenter.PlateViewModel bottomPlate;
    private final TopPlateBindDelegate topBindDelegate;

    private PlatePresenter presenter;
    /**
     * Holds the dialog from the latest showPlate and is not reset after cancelling, so
     * dismissBottomPlate cancels whichever dialog was shown last.
     */
    private CustomBottomSheetDialog bottomSheetDialog;

    /**
     * Starts true, so a resume that arrives before any scroll report is treated as the list
     * sitting at its top.
     */
    private boolean itemsVisible = true;

    public PlateAdapter(FragmentActivity context) {
        this.context = context;
        // The activity serves every collaborator: configuration, storage, the action executor and
        // the permission delegate.
        presenter = new PlatePresenterImpl(this,
                ConfigurationRepository.from(context),
                StorageProviderImpl.from(context),
                new PlateActionExecutorImpl(context),
                new MailsFragment.ActivityPermissionDelegate(context),
                context);
        // The header binder shares the adapter's presenter instead of creating its own.
        topBindDelegate = new TopPlateBindDelegate(presenter);
        // Called after both fields are assigned, so any callback into this view during onCreate
        // finds the binder ready.
        presenter.onCreate();
    }

    @Override
    public void showPlate(final PlatePresenter.PlateViewModel plate) {
        bottomPlate = plate;
        // Chooses the dialog theme from whether the plate has an image.
        bottomSheetDialog = new CustomBottomSheetDialog(context, plate.hasImage() ?
                R.style.CustomBottomSheetDialogTheme :
                R.style.CustomBottomSheetDialogThemeNoImage);
        BottomPlateBindDelegate bottomPlateBinder = new BottomPlateBindDelegate(presenter);
        // The parent is null because the view goes into the dialog rather than into a
        // RecyclerView.
        PlateBindDelegate.BasePlateHolder bottomViewHolder = bottomPlateBinder.createViewHolder(null, context);
        bottomPlateBinder.bind(bottomViewHolder, plate);
        bottomSheetDialog.setContentView(bottomViewHolder.getView());
        // The callback is attached before show, so hiding the sheet by dragging is also reported.
        attachBottomSheetCallback(bottomSheetDialog.getBehavior());
        bottomSheetDialog.show();
    }

    private void attachBottomSheetCallback(CustomBottomSheetBehavior<FrameLayout> behavior) {
        behavior.setBottomSheetCallback(new CustomBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 5 is the hidden state
                if (newState == 5) {
                    // Cancels the dialog and only then reports the plate as shown to the
                    // presenter.
                    bottomSheetDialog.cancel();
                    presenter.onPlateShown();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void hidePlate() {
        // Clears the header row first, then cancels the sheet. Each step does nothing when its
        // plate is absent.
        dismissHeaderPlate();
        dismissBottomPlate();
    }

    @Override
    public void onActivityResult(RequestCode actionType, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResumed() {
        // Dismisses only while the list shows its first item, as reported by
        // onVisibilityRangeChanged.
        if (itemsVisible) {
            presenter.onDismiss();
        }
    }

    private void dismissBottomPlate() {
        if (bottomSheetDialog != null) {
            log.i("Bottom plate dismissed");
            bottomSheetDialog.cancel();
        }
    }

    private void dismissHeaderPlate() {
        if (headerPlate != null) {
            headerPlate = null;
            log.i("Header plate dismissed");
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return headerPlate == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(TopPlateBindDelegate.TopPlateHolder holder, int position) {
        // Reaching a bind with no header plate breaks the item-count rule, so it is reported
        // through Assertions and the holder is left unbound.
        if (headerPlate == null) {
            Assertions.createFor(context, "plates_binding")
                    .fail("Binding null plate", Descriptions.fromContext(context));
            return;
        }
        topBindDelegate.bind(holder, headerPlate);
    }

    @Override
    public TopPlateBindDelegate.TopPlateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context rather than the stored activity.
        return topBindDelegate.createViewHolder(parent, parent.getContext());
    }


    public void reload() {
        // Hides before restarting, so a plate the presenter shows again replaces an empty screen
        // and is not stacked on the old one.
        hidePlate();
        presenter.onCreate();
    }

    @Override
    public void onVisibilityRangeChanged(int firstVisibleItem, int lastVisibleItem) {
        // For example, a range of 0..5 sets true and a range of 3..8 sets false.
        itemsVisible = firstVisibleItem == 0;
    }

    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void updatePlate(PlatePresenter.PlateViewModel plate) {
        // Passing null removes the row, because getItemCount then returns 0.
        headerPlate = plate;
        notifyDataSetChanged();
    }

    /**
     * Hands each command the activity captured at construction, so commands never receive a bare
     * Context.
     */
    public static class PlateActionExecutorImpl implements Plate.PlateActionExecutor {
        private FragmentActivity activity;

        public PlateActionExecutorImpl(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void execute(Plate plate, PlatePendingAction command) {
            command.perform(activity, plate);
        }
    }
}
