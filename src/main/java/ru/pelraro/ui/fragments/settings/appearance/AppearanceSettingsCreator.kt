/*
 * Builds the appearance settings screen for the settings framework. createInteractor supplies the
 * screen's interactor together with its dependencies. createView turns each
 * AppearanceSettingsItems value into a View. Configuration and the common data manager are fetched
 * once, when the creator is constructed. The dark theme config taken at that point decides whether
 * the full or the short resource arrays feed the dark theme tile. Each item becomes one of three
 * things: a checkbox bound to a preference key, a text row that opens another screen through
 * SettingsNavigator, or the dark theme list tile.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.ListItemInteractorWithAnalyticsFactory
import ru.pelraro.settings.MailAppItemsPresenterFactoryImpl
import ru.pelraro.settings.MailAppSettingsItems
import ru.pelraro.settings.darktheme.DarkThemeListItemTile
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.appearance.portal.PortalToggleCheckboxInteractorFactory
import ru.pelraro.ui.fragments.settings.appearance.threads.ThreadsInteractorFactory
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorage
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorageImpl
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.utils.Locator

internal class AppearanceSettingsCreator(val fragment: Fragment, private val dialogProvider: DialogProvider) : SettingsScreen.Creator<AppearanceSettingsItems> {

    /**
     * Read once at construction and shared by the interactor and the dark theme getters; later
     * configuration changes aren't seen by this creator.
     */
    private val configuration = ConfigurationRepository.from(fragment.context).getConfiguration()

    private val dataManager = CommonDataManager.getInstance(fragment.context)
    /**
     * Assigned in init below, from the configuration property.
     */
    private val darkThemeConfig: Configuration.DarkThemeConfig

    /**
     * Reads the dark theme config through DarkThemeUtils rather than the stored darkThemeConfig,
     * and returns the pref name of its default state, which is passed as the dark theme tile's
     * last argument.
     */
    private fun getDarkThemePrefName(context: Context): String {
        val config = DarkThemeUtils(context).darkThemeConfig
        return config.defaultState.prefName
    }

    /**
     * These three getters all switch on isAutoAvailable, so the descriptions, labels and values
     * arrays a tile receives always come from the same full or short set.
     */
    private val darkThemeDescriptionsRes: Int
        get() = if (darkThemeConfig.isAutoAvailable) R.array.prefs_dark_theme_descriptions else R.array.prefs_dark_theme_descriptions_short

    private val darkThemeLabelsRes: Int
        get() = if (darkThemeConfig.isAutoAvailable) R.array.prefs_dark_theme_labels else R.array.prefs_dark_theme_labels_short

    private val darkThemeValuesRes: Int
        get() = if (darkThemeConfig.isAutoAvailable) R.array.prefs_dark_theme_values else R.array.prefs_dark_theme_values_short

    /**
     * Property initializers and init blocks run in declaration order, so configuration is already
     * set here; placing this block above the configuration property would read it before
     * initialization.
     */
    init {
        darkThemeConfig = configuration.darkThemeConfig
    }

    /**
     * requireContext throws if the fragment isn't attached, while FolderMatcherImpl and Locator
     * receive the nullable context.
     */
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<AppearanceSettingsItems> {
        return interactorObtainer.obtain(AppearanceSettingsInteractor::class.java) {
            AppearanceSettingsInteractor(fragment.requireContext(), configuration,
                dataManager, SmartSortManagerImpl(fragment.requireContext(),
                    FolderMatcherImpl(fragment.context), configuration, SmartSortLocalStorageImpl(fragment.requireContext())),
                    Locator.from(fragment.context).locate(PortalManager::class.java), MailAppDependencies.analytics(fragment.context))
        }
    }

    /**
     * Called per item. requireActivity throws if the fragment has no activity. The when is used as
     * an expression over the enum, so adding an AppearanceSettingsItems value won't compile until
     * it gets a branch here.
     */
    override fun createView(item: AppearanceSettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        val threadsLocalStorage: ThreadsLocalStorage = ThreadsLocalStorageImpl(activity)
        return when (item) {
            AppearanceSettingsItems.DARK_THEME -> {
                // Passes the array resources picked by isAutoAvailable, the preference key and the
                // default state's pref name. createView is called at once, so the tile object
                // itself is not kept.
                DarkThemeListItemTile(inflater,
                    MailAppItemsPresenterFactoryImpl(ListItemInteractorWithAnalyticsFactory(fragment)),
                    dialogProvider,
                    SettingsNavigator.darkThemeApplyNew(activity),
                    R.string.pref_dark_theme_title,
                    darkThemeValuesRes,
                    darkThemeLabelsRes,
                    darkThemeDescriptionsRes,
                    "key_pref_dark_theme",
                    getDarkThemePrefName(activity)).createView()
            }
            // The default comes from a boolean resource, and the trailing lambda forwards each new
            // state to analytics.
            AppearanceSettingsItems.AVATAR_IN_MESSAGE_LIST ->
                MailAppSettingsItems
                        .createCheckboxView(
                            fragment,
                            "prefs_key_appearance_avatar",
                            R.string.prefs_appearance_avatar,
                            defValue = fragment.resources.getBoolean(R.bool.prefs_appearance_avatar_default_value)) { state -> MailAppDependencies.analytics(fragment.context).messageListAvatarsState(state) }
            AppearanceSettingsItems.MESSAGE_SNIPPETS ->
                MailAppSettingsItems
                        .createCheckboxView(
                            fragment,
                            "prefs_key_appearance_snippets",
                            R.string.prefs_appearance_snippets,
                            defValue = fragment.resources.getBoolean(R.bool.prefs_appearance_snippets_default_value)) {state -> MailAppDependencies.analytics(fragment.context).messageListSnippetsState(state)  }
            AppearanceSettingsItems.ADS_SUBSCRIPTIONS ->
                SettingsItems.createTextItemView(fragment,
                    SettingsNavigator.openAdsSubscriptionsSettings(activity),
                    inflater,
                    R.string.subscriptions_activity_title)
            // Unlike the other MailAppSettingsItems checkboxes, this one passes no analytics
            // callback.
            AppearanceSettingsItems.ADS_ENABLED ->
                MailAppSettingsItems
                        .createCheckboxView(fragment,
                            "dont_use_this_password_jgeVjtimgjvjxm",
                            R.string.prefs_advertising_enabled,
                            defValue = fragment.resources.getBoolean(R.bool.prefs_advertising_enabled))
            AppearanceSettingsItems.THREADS_SCREEN ->
                SettingsItems.createTextItemView(fragment,
                    SettingsNavigator.openThreadPreference(activity),
                    inflater,
                    R.string.thread_preference_activity_title)
            // The preference key is derived from the data manager's current token. The !! throws a
            // NullPointerException when there is no current token, so this item may only be built
            // while a token is set.
            AppearanceSettingsItems.THREADS_CHECKBOX ->
                SettingsItems.createCheckboxView(
                    fragment,
                    threadsLocalStorage.getPrefKey(dataManager.currentToken!!),
                    ThreadsInteractorFactory(fragment),
                    R.string.prefs_threads_enabled,
                    defaultValue = fragment.resources.getBoolean(R.bool.prefs_threads_enabled_default_value))
            AppearanceSettingsItems.SMART_SORT ->
                SettingsItems.createTextItemView(fragment,
                    SettingsNavigator.openSmartSort(activity),
                    inflater,
                    R.string.prefs_smart_sort)
            AppearanceSettingsItems.PRIVACY ->
                SettingsItems.createTextItemView(fragment,
                    SettingsNavigator.openPrivacySettings(activity),
                    inflater,
                    R.string.personal_data_activity_title)
            AppearanceSettingsItems.THEME_PICKER ->
                SettingsItems.createTextItemView(fragment,
                    SettingsNavigator.openThemePicker(activity),
                    inflater,
                    R.string.theme_picker)

            // The checkbox state is handled through PortalToggleCheckboxInteractorFactory. No
            // default value is passed, unlike the threads checkbox.
            AppearanceSettingsItems.PORTAL_MODE_TOGGLE ->
            SettingsItems.createCheckboxView(
                    fragment,
                    "",
                    PortalToggleCheckboxInteractorFactory(fragment),
                    R.string.portal_mode_setting)

            AppearanceSettingsItems.PORTAL_APPS_CHOOSER ->
                SettingsItems.createTextItemView(
                    fragment,
                    SettingsNavigator.openPortalAppsChooser(activity),
                    inflater,
                    R.string.portal_apps_chooser_setting)

            // Passes a description resource in addition to the title. It uses a literal true where
            // the other checkboxes pass a boolean read from resources.
            AppearanceSettingsItems.PULSE_ON_EMPTY_STATE ->
                MailAppSettingsItems.createCheckboxView(fragment, "pulse_on_empty_state",
                R.string.prefs_appearance_pulse_on_empty_state_title,
                R.string.prefs_appearance_pulse_on_empty_state_desc,
                true) {state -> MailAppDependencies.analytics(fragment.context).pulseFeedOnEmptyStateCheckbox(state) }
        }
    }
}
