/*
 * Describes a plate: an item with a title, message, action text, icon, optional image and
 * subtitle, a location in the message list, show rules, statistics and pending actions for
 * showing, clicking and closing. Text comes either from Context-based getters or from string
 * resource ids. PlateActionExecutor runs a pending action for a given plate.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.logic.plates.PlateType;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.ui.fragments.adapter.PlatePendingAction;

public interface Plate extends EventsAcceptor {

    /**
     * Runs a pending action, such as one returned by the click, show or close getters, for the
     * plate passed in.
     */
    public interface PlateActionExecutor {
        void execute(Plate plate, PlatePendingAction platePendingAction);
    }

    void addShowRules(Collection<? extends ShowRule> collection);

    PlatePendingAction getCloseAction();

    @Nullable
    CustomPlateInfo getCustomInfo();

    PlatePendingAction getClickAction();

    @NonNull
    String getActionText(Context context);

    @StringRes
    int getActionTextRes();

    @NonNull
    String getDescriptionText(Context context);

    @DrawableRes
    int getIconRes();

    @NonNull
    String getId();

    @Nullable
    String getImageUrl();

    @NonNull
    String getLabel();

    @NonNull
    Location getLocation();

    @NonNull
    String getMessage(Context context);

    @NonNull
    List<ShowRule> getShowRules();

    PlatePendingAction getShowAction();

    @NonNull
    List<AdsStatistic> getStatistics();

    @Nullable
    String getSubtitle();

    @NonNull
    String getTitle();

    @StringRes
    int getTitleRes();

    @NonNull
    PlateType getType();

    @NonNull
    ViewModelMapper getViewModelMapper();

    boolean isClosable();

    boolean isVisible();

    void markShown();

    /**
     * Placement of a plate: a popup over the message list or the list's header.
     */
    public enum Location {
        MESSAGE_LIST_POPUP,
        MESSAGE_LIST_HEADER
    }
}
