/*
 * Decides when the quick-actions and edit-mode tutorials may appear and which variant to use,
 * taking rules from the app configuration and state from default shared preferences. Creating an
 * instance counts one app launch in two counters. onUserInteraction zeroes one counter, and
 * markEditModeTutorialShown zeroes the other while moving the stored edit-mode status from
 * NEVER_SHOWN to SHOWN_ONCE to SHOWN_TWICE. shouldShowEditModeTutorial compares both counters with
 * the configured minimums for the current status. A separate in-memory flag records whether the
 * edit-mode tutorial has started for this instance.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.tutorial.pulsarView.AnimationType;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarStrategy;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.utils.Locator;

public class TutorialManager {

    /**
     * Used for every preferences, resources and configuration lookup in this class.
     */
    private final Context context;

    /**
     * Kept only in memory, unlike the status saved under tutorial_edit_menu_status_key.
     * markEditModeTutorialShown and setEditModeTutorialPending write it, and
     * isEditModeTutorialStarted reads it.
     */
    private boolean tutorialShown;

    /**
     * Each construction adds one to both launch counters, so every new instance counts as one
     * launch.
     */
    public TutorialManager(Context context) {
        this.context = context;
        initLaunchCounters();
    }

    public static TutorialManager getInstance(Context context) {
        return Locator.from(context).locate(TutorialManager.class);
    }

    /**
     * Writes the flag that shouldShowQuickActionsTutorial reads. Passing false stops that tutorial
     * for good. Passing true allows it again once enough days of usage have passed.
     */
    void setQuickActionsTutorialPending(boolean enabled) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefs.edit().putBoolean("tutorial_quick_actions_key", enabled).apply();
    }

    boolean isAvatarEnabled() {
        // The resource default applies only while the user has never stored an avatar preference.
        boolean defaultAvatarEnabled = getContext().getResources().getBoolean(R.bool.prefs_appearance_avatar_default_value);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        return prefs.getBoolean("prefs_key_appearance_avatar", defaultAvatarEnabled);
    }

    public boolean isAlwaysHidden() {
        // Always returns false, so isTutorialAvailable always returns true and this check never
        // blocks the edit-mode tutorial.
        return false;
    }

    public boolean isTutorialAvailable() {
        return !isAlwaysHidden();
    }

    boolean shouldShowQuickActionsTutorial() {
        Configuration.QuickActionsTutorial tutorialConfig = getConfiguration().getQuickActionsTutorial();
        if (tutorialConfig.isEnabled()) {
            int daysFromInstall = DaysOfUsageCounter.getDaysOfUsage(getContext());
            int requiredDaysFromInstall = tutorialConfig.getDisplayLimit();
            // A missing key reads as true, so the tutorial stays allowed until
            // setQuickActionsTutorialPending(false) is called. Example: with a display limit of 3,
            // day 2 gives false, and day 3 with the key unset gives true.
            boolean disabledbyTutorial = !PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("tutorial_quick_actions_key", true);
            return (daysFromInstall >= requiredDaysFromInstall) && !disabledbyTutorial;
        }
        return false;
    }

    /**
     * The edit-mode tutorial shows at most twice: while enabled in the config and avatars are on,
     * once the launches and the launches without interaction reach the config's minimums for the
     * first or the second showing.
     */
    boolean shouldShowEditModeTutorial() {
        Configuration.EditModeTutorial config = getConfiguration().getEditModeTutorial();
        if (!config.isEnabled() || isAlwaysHidden() || !isAvatarEnabled()) {
            return false;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Counters that were never written, or were removed, read as 0.
        int launches = sp.getInt("common_app_launches", 0);
        int launchesWithoutInteraction = sp.getInt("app_launches_without_user_interaction", 0);
        switch (getEditModeStatus()) {
            case NEVER_SHOWN:
                // Example: with minimums of 3 launches and 2 launches without interaction, the
                // values 3 and 1 give false, and 3 and 2 give true.
                return launches >= config.getMinLaunchesBeforeFirstShowing()
                        && launchesWithoutInteraction >= config.getMinLaunchesWithoutUserInteractionBeforeFirstShowing();
            case SHOWN_ONCE:
                return launches >= config.getMinLaunchesBeforeSecondShowing()
                        && launchesWithoutInteraction >= config.getMinLaunchesWithoutUserInteractionBeforeSecondShowing();
            // SHOWN_TWICE falls here, so the tutorial never appears a third time.
            default:
                return false;
        }
    }

    private void initLaunchCounters() {
        incrementCommonAppLaunches();
        incrementAppLaunchesWithoutInteraction();
    }

    private void incrementAppLaunchesWithoutInteraction() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        int appLaunchesWithoutUserInteraction = sp.getInt("app_launches_without_user_interaction", 0);
        // The pre-increment stores the old value plus one, for example 4 becomes 5. apply updates
        // the in-memory preferences at once and writes to disk in the background.
        sp.edit().putInt("app_launches_without_user_interaction", ++appLaunchesWithoutUserInteraction).apply();
    }

    private void incrementCommonAppLaunches() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        int commonAppLaunches = sp.getInt("common_app_launches", 0);
        sp.edit().putInt("common_app_launches", ++commonAppLaunches).apply();
    }

    /**
     * Any interaction resets only the without-interaction counter. The common launch counter is
     * cleared only by markEditModeTutorialShown.
     */
    public void onUserInteraction() {
        clearAppLaunchesWithoutInteraction();
    }

    private void clearAppLaunchesWithoutInteraction() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Removing the key makes the next read return the default of 0, the same as a fresh
        // install.
        sp.edit().remove("app_launches_without_user_interaction").apply();
    }

    private void clearCommonAppLaunches() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        sp.edit().remove("common_app_launches").apply();
    }

    private Context getContext() {
        return context;
    }

    void saveEditModeStatus(EditModeTutorialStatus status) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        sp.edit().putString("tutorial_edit_menu_status_key", status.name()).apply();
    }

    /**
     * Clearing the common counter first means the second showing counts launches from zero after
     * the first one. The without-interaction counter is left unchanged here.
     */
    void markEditModeTutorialShown() {
        tutorialShown = true;
        clearCommonAppLaunches();
        // The status is read before it is written, so each call moves it one step at most. A
        // status already at SHOWN_TWICE stays there.
        EditModeTutorialStatus status = getEditModeStatus();
        switch (status) {
            case NEVER_SHOWN:
                saveEditModeStatus(EditModeTutorialStatus.SHOWN_ONCE);
                break;
            case SHOWN_ONCE:
                saveEditModeStatus(EditModeTutorialStatus.SHOWN_TWICE);
                break;
            default:
                break;
        }
    }

    public void setEditModeTutorialPending(boolean tutorialShown) {
        this.tutorialShown = tutorialShown;
    }

    public boolean isEditModeTutorialStarted() {
        return tutorialShown;
    }

    private EditModeTutorialStatus getEditModeStatus() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing key means NEVER_SHOWN. A stored string that is not one of the enum's constant
        // names makes valueOf throw IllegalArgumentException.
        String status = sp.getString("tutorial_edit_menu_status_key", EditModeTutorialStatus.NEVER_SHOWN.name());
        return EditModeTutorialStatus.valueOf(status);
    }

    EditModeTutorialType getEditModeTutorialType() {
        Configuration configuration = getConfiguration();
        Configuration.EditModeTutorial editTutorial = configuration.getEditModeTutorial();
        return toEditModeType(editTutorial);
    }

    TutorialDesignType getQuickActionsDesignType() {
        Configuration configuration = getConfiguration();
        Configuration.QuickActionsTutorial tutorialConfig = configuration.getQuickActionsTutorial();
        return toDesignType(tutorialConfig.getDesignName());
    }

    PulsarStrategy createPulsarStrategy(AvatarParams params) {
        // Reads the same configuration that getConfiguration returns.
        Configuration.EditModeTutorialList listTutorial = ConfigurationRepository.from(getContext()).getConfiguration().
                getEditModeTutorial().getListTutorial();
        int pulsarColor = ContextCompat.getColor(getContext(), R.color.contrast_primary);
        // The ICON list type gets the icon pulsar. Every other list type gets a double bordered
        // circle in the contrast_primary colour, with the border width taken from
        // pulsar_view_border.
        switch (listTutorial.getListType()) {
            case ICON:
                return new AnimationType.PulsarIconType()
                        .createStrategy(params, getContext());
            default:
                // The circle is sized to the avatar size carried by params, resolved against this
                // context.
                int pulsarSize = params.getAvatarsSize().getSize(getContext());
                return new AnimationType.PulsarDoubleType(new AnimationType.PulsarBorderType(pulsarColor), 400L, getContext().getResources()
                        .getDimensionPixelSize(R.dimen.pulsar_view_border))
                        .createDoubleCircle(pulsarSize, getContext());
        }
    }

    private Configuration getConfiguration() {
        return ConfigurationRepository.from(getContext()).getConfiguration();
    }

    private TutorialDesignType toDesignType(Configuration.QuickActionsTutorial.DesignName designStyle) {
        switch (designStyle) {
            case static_large_with_background:
                return TutorialDesignType.MIDDLE_SWIPE_WITH_BACKGROUND;
            case static_large_without_background:
                return TutorialDesignType.MIDDLE_SWIPE_WITHOUT_BACKGROUND;
            // Any name not matched above also falls through to the small design with background.
            case static_small_with_background:
            default:
                return TutorialDesignType.SMALL_SWIPE_WITH_BACKGROUND;
        }
    }

    private EditModeTutorialType toEditModeType(Configuration.EditModeTutorial editTutorialTypeName) {
        switch (editTutorialTypeName.getTutorialType()) {
            case SLIDE:
                return EditModeTutorialType.SLIDE;
            case LIST:
                return EditModeTutorialType.LIST;
            // Any other tutorial type falls back to SLIDE.
            default:
                return EditModeTutorialType.SLIDE;
        }
    }

    public enum EditModeTutorialStatus {
        NEVER_SHOWN,
        SHOWN_ONCE,
        SHOWN_TWICE,
    }

    public enum EditModeTutorialType {
        SLIDE, LIST
    }
}
