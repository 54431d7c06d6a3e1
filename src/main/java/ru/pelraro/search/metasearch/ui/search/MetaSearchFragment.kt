/*
 * Runs a search screen: a text field feeds queries into SearchViewModel, and the view model's
 * LiveData streams drive a results list, loading and not-found views, error and offline snackbars,
 * sticky and advanced mail filters, and a selection toolbar for mail letters. SearchAdapter
 * renders the list, with one view-holder factory registered for each SearchResultUi type. The
 * lifecycle sets the order of calls: onCreate enables the options menu, onCreateView inflates the
 * binding, and onActivityCreated builds the view model, runs the setup steps and then subscribes
 * to the view model. onDestroyView drops the binding and the cached snackbars. The flags
 * wasRestored and refreshRequested are set in one place and used up in applyViewState to decide
 * whether the list jumps back to the top.
 */
package ru.pelraro.search.metasearch.ui.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.extension.hideKeyboard
import ru.pelraro.search.common.extension.toast
import ru.pelraro.search.common.extension.showKeyboard
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.common.ui.recycler.adapter.ViewHolderProvider
import ru.pelraro.search.common.ui.view.TextWatcherAdapter
import ru.pelraro.search.metasearch.Metasearch
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.capability.LaunchModeManager
import ru.pelraro.search.metasearch.data.model.MailMultiselectModel
import ru.pelraro.search.metasearch.databinding.SuperappsearchFragmentSearchBinding
import ru.pelraro.search.metasearch.di.AppModule
import ru.pelraro.search.metasearch.di.MetasearchFragmentModule
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewState
import ru.pelraro.search.metasearch.ui.mailfilters.StickyFiltersHelper
import ru.pelraro.search.metasearch.util.analytics.AnalyticsSubmitType
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper
import ru.pelraro.search.metasearch.util.analytics.SelectActionType
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView
import ru.pelraro.ui.CustomToolbar
import java.util.EnumSet
import java.util.Locale

/**
 * Must be built through newInstance: the capabilities and opened-from arguments are read with
 * requireArguments, and the cast of the opened-from value fails if it is missing.
 */
class MetaSearchFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every view access goes through
     * requireBinding, which throws outside that window.
     */
    private var binding: SuperappsearchFragmentSearchBinding? = null
    /**
     * Assigned in onActivityCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SearchViewModel
    private lateinit var adapter: SearchAdapter
    /**
     * Holds the last state passed to applyViewState, stored after that state has been rendered.
     */
    private var viewState: SearchViewState? = null
    /**
     * Created only when stickyFiltersEnabled is true, so every use goes through a safe call.
     */
    private var stickyFiltersHelper: StickyFiltersHelper? = null
    /**
     * Set by pull-to-refresh and cleared in the submitList callback, so only the next list commit
     * after a refresh scrolls back to the top.
     */
    private var refreshRequested = false
    /**
     * True when the fragment came back from saved state; it keeps the first new-search state after
     * restore from resetting the scroll position, then applyViewState clears it.
     */
    private var wasRestored = false
    /**
     * Set from isMailEnabled in onActivityCreated before setupMailFilters and setupAdapter run,
     * because both read it to decide whether mail filters and mail letter rows exist.
     */
    private var stickyFiltersEnabled = false
    /**
     * Taken from the app module in setupAdapter; may be null, in which case selection features
     * stay inactive.
     */
    private var multiselectController: MailMultiselectController? = null
    /**
     * Kept so the toolbar handler, the navigation button and the back callback all drive the same
     * listener methods.
     */
    private var multiselectListener: MailMultiselectController.OnMailSelectionChangedListener? = null

    /**
     * Decodes the ordinals written by newInstance, e.g. [0, 2] becomes the set of
     * Capability.values()[0] and values()[2]. The array must be present and non-empty, because
     * EnumSet.copyOf cannot infer the enum type from an empty plain collection and fails on null.
     */
    private val capabilities: Set<Capability> by lazy {
        EnumSet.copyOf(
            requireArguments()
                .getIntArray(KEY_ARGUMENT_CAPABILITIES)
                ?.map { Capability.values()[it] }
        )
    }
    private val appModule: AppModule by lazy { Metasearch.getAppModule() }
    /**
     * Lazy, so the fragment module is built on first use from the decoded capabilities rather than
     * at construction, before arguments are attached.
     */
    private val depsModule: MetasearchFragmentModule by lazy {
        appModule.getFragmentModule(capabilities)
    }
    private val analyticsHelper: SearchScreenAnalyticsHelper by lazy { depsModule.searchScreenAnalyticsHelper }
    private val launchModeManager: LaunchModeManager by lazy { depsModule.launchModeManager }
    private val capabilitiesManager: CapabilitiesManager by lazy { depsModule.capabilitiesManager }
    /**
     * Runs on every edit: it refreshes the clear button, sends the new query to the view model,
     * and copies it to the shared current-query provider so other components see the same text.
     */
    private val searchTextWatcher = object : TextWatcherAdapter {

        override fun afterTextChanged(text: Editable?) {
            updateClearVisibility(text)
            text?.toString()?.let(viewModel::onQueryChanged)
            depsModule.currentQueryProvider.setQuery(text.toString())
        }
    }
    private val errorTextRes = R.string.search_error
    private val offlineTextRes = R.string.search_offline
    /**
     * The snackbars are created on demand because creating one needs the binding, which exists
     * only after onCreateView. Each is built on first use for the current view and then reused.
     */
    private var errorSnackbarInstance: Snackbar? = null
    private var offlineSnackbarInstance: Snackbar? = null
    /**
     * The error snackbar's retry first hides the keyboard and clears focus, then asks the view
     * model to retry.
     */
    private val errorSnackbar: Snackbar
        get() = errorSnackbarInstance
            ?: createSnackbar(errorTextRes, ::hideKeyboardAndClearFocus).also { errorSnackbarInstance = it }
    /**
     * The offline snackbar's retry first gives the search field focus and the keyboard, then asks
     * the view model to retry.
     */
    private val offlineSnackbar: Snackbar
        get() = offlineSnackbarInstance
            ?: createSnackbar(offlineTextRes, ::requestSearchFocus).also { offlineSnackbarInstance = it }

    private fun requireBinding(): SuperappsearchFragmentSearchBinding = binding!!

    private fun hideKeyboardAndClearFocus() {
        hideKeyboard()
        requireBinding().searchInput.clearFocus()
    }

    /**
     * Reads the controller straight from the app module rather than the multiselectController
     * field, and the !! makes it throw when the module has none.
     */
    private val hasActiveSelection: Boolean
        get() = appModule.mailMultiselectController!!.selectedItems().isNotEmpty()

    // 1 if every selected letter is flagged, 0 if none is, -1 otherwise
    private val isFlaggedSelected: Int
        get() {
            val selectItemStatusFlagged = multiselectController
                ?.selectedItems()
                ?.filter { it.isFlagged() }
                ?.size
            val selectAll = multiselectController!!.selectedItems().size
            // Branches are checked in order, so an empty selection (0 flagged of 0) returns 1, not
            // 0. With 3 selected: 3 flagged gives 1, 0 gives 0, 2 gives -1.
            return when (selectItemStatusFlagged) {
                selectAll -> 1
                0 -> 0
                else -> -1
            }
        }

    // 1 if every selected letter is read, 0 if none is, -1 otherwise
    private val isReadSelected: Int
        get() {
            val readItems = multiselectController?.selectedItems()?.filter { it.isRead() }?.size
            val selectAll = multiselectController!!.selectedItems().size
            // Same ordering as isFlaggedSelected: with 4 selected, 4 read gives 1, none gives 0, 1
            // gives -1, and an empty selection gives 1.
            return when (readItems) {
                selectAll -> 1
                0 -> 0
                else -> -1
            }
        }

    /**
     * The order of steps matters: stickyFiltersEnabled must be set before setupMailFilters and
     * setupAdapter, setupMailFilters must create the sticky helper before createAdapter checks for
     * it, and setupAdapter must assign multiselectController before setupMultiselect installs its
     * listener on it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.wasRestored = savedInstanceState != null
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // while the views are rebuilt.
        viewModel = ViewModelProvider(
            this,
            depsModule.provideSearchViewModelFactory()
        ).get(SearchViewModel::class.java)
        viewModel.openedFrom = requireArguments().getSerializable(KEY_ARGUMENT_OPENED_FROM) as OpenedFrom
        stickyFiltersEnabled = depsModule.capabilitiesManager.isMailEnabled()
        // Resets the shared query before the text watcher is installed; later edits repopulate it.
        depsModule.currentQueryProvider.setQuery(null)
        setupClickListeners()
        setupSearchInput()
        setupMailFilters()
        setupAdapter()
        setupRefresh()
        setupBackPressed()
        setupMultiselect()

        // Restoration runs after setupAdapter has attached the adapter-backed model, so the saved
        // positions can be mapped to list items.
        if (this.wasRestored && savedInstanceState?.get(KEY_MULTISELECT_SAVED_ITEMS) != null) {
            @Suppress("UNCHECKED_CAST")
            multiselectController?.restoreSelection(savedInstanceState[KEY_MULTISELECT_SAVED_ITEMS] as List<Int>)
        }

        // All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // not stacked on a rebuilt view.
        viewModel.viewState.observe(viewLifecycleOwner) { applyViewState(it) }
        viewModel.mailFiltersState.observe(viewLifecycleOwner) { applyMailFiltersState(it) }
        viewModel.loadingIndicator.observe(viewLifecycleOwner) { applyLoadingState(it) }
        // The value is ignored; any emission means loading more failed and shows the error
        // snackbar.
        viewModel.noMoreData.observe(viewLifecycleOwner) { showErrorSnackbar() }
        viewModel.offlineShown.observe(viewLifecycleOwner) { handleOfflineChanged(it) }
        viewModel.query.observe(viewLifecycleOwner) { updateSearchText(it) }
        viewModel.initDone.observe(viewLifecycleOwner) { requestSearchFocus() }
        viewModel.messageRes.observe(viewLifecycleOwner) { showToast(it) }
        viewModel.resetFiltersEvent.observe(viewLifecycleOwner) { handleAdvancedFiltersReset() }
        // Both branches invalidate the options menu, so onPrepareOptionsMenu rebuilds the toolbar
        // actions for the current selection.
        if (hasActiveSelection) {
            showToolbarSelection()
        } else {
            hideToolbarSelection()
        }
        analyticsHelper.onSearchInputActivated()
    }

    private fun showToolbarSelection() {
        activity?.invalidateOptionsMenu()
    }

    private fun hideToolbarSelection() {
        activity?.invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_multiselect, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through a clone of the inflater wrapped in SearchFragmentTheme, so the layout
        // takes that theme whatever theme the host activity uses.
        binding = SuperappsearchFragmentSearchBinding
            .inflate(inflater.cloneInContext(ContextThemeWrapper(activity, R.style.SearchFragmentTheme)), container, false)
        return requireBinding().root
    }

    /**
     * Clearing the cached snackbars makes the getters build new ones against the next view's
     * coordinator instead of keeping the destroyed one. The controllers are released here because
     * they are re-attached each time a view is created.
     */
    override fun onDestroyView() {
        binding = null
        errorSnackbarInstance = null
        offlineSnackbarInstance = null
        multiselectController?.release()
        depsModule.verticalController.release()
        super.onDestroyView()
    }

    /**
     * Also called directly by the selection listener with the toolbar's own menu, not only by the
     * framework. It does nothing without a selection. Otherwise the title shows the count, and
     * each pair of actions shows the opposite of the current state: with 3 selected and 3 read,
     * "mark unread" shows; with 2 of 3 read, "mark read" shows.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (multiselectController?.selectedItems()?.isNotEmpty() == true) {
            val readItems = multiselectController?.selectedItems()?.filter { it.isRead() }
            val flaggedItems = multiselectController?.selectedItems()?.filter { it.isFlagged() }
            requireBinding().toolbar.title = multiselectController?.selectedItems()?.size.toString()
            if (readItems?.size == multiselectController?.selectedItems()?.size) {
                menu.findItem(R.id.action_mark_unread).isVisible = true
                menu.findItem(R.id.action_mark_read).isVisible = false
            } else {
                menu.findItem(R.id.action_mark_unread).isVisible = false
                menu.findItem(R.id.action_mark_read).isVisible = true
            }

            if (flaggedItems?.size == multiselectController?.selectedItems()?.size) {
                menu.findItem(R.id.action_flag).isVisible = false
                menu.findItem(R.id.action_unflag).isVisible = true
            } else {
                menu.findItem(R.id.action_flag).isVisible = true
                menu.findItem(R.id.action_unflag).isVisible = false
            }

            // In the spam folder only the unspam action is offered; elsewhere only spam.
            if (multiselectController?.isSpamFolder() == true) {
                menu.findItem(R.id.action_spam).isVisible = false
                menu.findItem(R.id.action_unspam).isVisible = true
            } else {
                menu.findItem(R.id.action_spam).isVisible = true
                menu.findItem(R.id.action_unspam).isVisible = false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the controller's selected positions, or null when there is none;
        // onActivityCreated restores only when the stored value is non-null.
        outState.putAll(bundleOf(Pair(KEY_MULTISELECT_SAVED_ITEMS, multiselectController?.savedPositions())))
    }

    override fun onStart() {
        super.onStart()
        analyticsHelper.onScreenStarted()
        // The search field takes focus and the keyboard on every start; onStop undoes this.
        requestSearchFocus()
    }

    override fun onStop() {
        super.onStop()
        hideKeyboardAndClearFocus()
    }

    private fun setRefreshEnabled(enabled: Boolean) {
        requireBinding().searchRefresh.isEnabled = enabled
    }

    private fun setSearchText(query: String) {
        requireBinding().searchInput.setText(query)
        // Places the cursor after the last character so further typing appends.
        requireBinding().searchInput.setSelection(query.length)
    }

    private fun createSnackbar(@StringRes textResId: Int, onClickAction: () -> Unit): Snackbar {
        // Indefinite, so the snackbar stays until dismissed by a new view state, the offline flag
        // clearing, or the user.
        return Snackbar.make(requireBinding().searchCoordinator, textResId, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.search_retry) { handleSnackbarAction(onClickAction, it) }
            .setActionTextColor(requireContext().getColorCompat(R.color.snackbar_button)).apply {
        (this.view.findViewById(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = Int.MAX_VALUE
        }
    }

    private fun logUnspamAction(selectedItems: Set<SearchResultUi.MailLetter>) {
        // Like the other log*Action methods below, it only shows a toast with the number of
        // selected letters; the letters themselves are not changed here.
        toast("Mark no spam this ${selectedItems.size} selected letters")
    }

    private fun logSpamAction(selectedItems: Set<SearchResultUi.MailLetter>) {
        toast("Mark spam this ${selectedItems.size} selected letters")
    }

    private fun logMoveAction(selectedItems: Set<SearchResultUi.MailLetter>) {
        toast("Move this ${selectedItems.size} selected letters")
    }

    private fun logMarkReadAction(selectedItems: Set<SearchResultUi.MailLetter>) {
        toast("Mark read this ${selectedItems.size} selected letters")
    }

    private fun logArchiveAction(selectedItems: Set<SearchResultUi.MailLetter>) {
        toast("Mark archive this ${selectedItems.size} selected letters")
    }

    private fun logDeleteAction(selectedItems: Set<SearchResultUi.MailLetter>) {
        toast("Mark delete this ${selectedItems.size} selected letters")
    }

    private fun logFlagAction(selectedItems: Set<SearchResultUi.MailLetter>) {
        toast("Mark flagged this ${selectedItems.size} selected letters")
    }

    private fun logUnflagAction(selectedItems: Set<SearchResultUi.MailLetter>) {
        toast("Mark unflagged this ${selectedItems.size} selected letters")
    }

    private fun logUnreadAction(selectedItems: Set<SearchResultUi.MailLetter>) {
        toast("Mark unread this ${selectedItems.size} selected letters")
    }

    /**
     * Uses fully visible positions only. The last one is clamped to the list, e.g. 5 items with a
     * reported 7 gives 4. On an empty list lastIndex is -1, which equals NO_POSITION, so nothing
     * is reported.
     */
    private fun updateVisibleRange(layoutManager: LinearLayoutManager?) {
        if (layoutManager == null) return
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
            .coerceAtMost(adapter.currentList.lastIndex)
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) {
            return
        }

        // The view model and the sticky filters helper receive the same range and list, so the
        // filter bar stays in step with what is on screen.
        viewModel.onListScrolled(firstVisible, lastVisible, adapter.currentList)
        stickyFiltersHelper?.onScrolled(firstVisible, adapter.currentList, layoutManager)
    }

    /**
     * The launch mode manager picks which lambda runs: one submits the query with the given
     * analytics source, the other only hides the keyboard.
     */
    private fun submitSearch(analyticsSubmitType: AnalyticsSubmitType) {
        launchModeManager.resolveMode(
            { viewModel.submitQuery(submitType = analyticsSubmitType) },
            { hideKeyboardAndClearFocus() }
        )
    }

    private fun setupToolbarMenu(toolbar: CustomToolbar) {
        toolbar.setOnMenuItemClickListener { item -> handleToolbarMenuItem(toolbar, item) }
    }

    /**
     * Appends each enabled vertical in lower case after the base hint, separated by commas, e.g.
     * with all three enabled: hint + " letters, contacts, sites". With none enabled the base hint
     * is returned unchanged.
     */
    private fun buildSearchHint(): String {
        val builder = StringBuilder(getString(R.string.search_hint))
        val mailActions = ArrayList<String>()
        if (capabilitiesManager.isMailEnabled()) {
            mailActions.add(getString(R.string.superappsearch_verticals_letters).lowercase(Locale.getDefault()))
        }
        if (capabilitiesManager.hasCapability(Capability.CONTACTS)) {
            mailActions.add(getString(R.string.superappsearch_verticals_contacts).lowercase(Locale.getDefault()))
        }
        if (capabilitiesManager.hasCapability(Capability.SITES)) {
            mailActions.add(getString(R.string.superappsearch_verticals_sites).lowercase(Locale.getDefault()))
        }
        mailActions.forEachIndexed { index, action ->
            builder.append(" ").append(action)
            if (index != mailActions.lastIndex) {
                builder.append(",")
            }
        }
        return builder.toString()
    }

    /**
     * Registers one factory for each SearchResultUi type the list can contain. Mail filters and
     * mail letters are registered only when sticky filters are enabled, and mail filters only when
     * setupMailFilters has already made the helper.
     */
    private fun createAdapter(): SearchAdapter {
        val holderProvider = ViewHolderProvider()
        val historyCallback =
            object : OnHistoryClickListener {

                override fun onHistoryClick(history: SearchResultUi.History, position: Int) {
                    viewModel.onHistoryClick(history, position)
                }

                override fun onHistoryDeleteClick(history: SearchResultUi.History, position: Int) {
                    viewModel.onHistoryDelete(history, position)
                }
            }
        holderProvider.registerFactory(
            SearchResultUi.History::class.java,
            HistoryViewHolder.Factory(historyCallback)
        )
        val suggestionClickAction = { data: SearchResultUi.AutoCompleteSuggests.Data,
                                      viewId: Int,
                                      position: Int ->
            val currentText = requireBinding().searchInput.text.toString()
            setSearchText(data.suggest)
            viewModel.onAutoCompleteClick(data, viewId, position, currentText)
        }
        holderProvider.registerFactory(
            SearchResultUi.AutoCompleteSuggests::class.java,
            AutoCompleteSuggestsViewHolder.Factory(suggestionClickAction)
        )
        holderProvider.registerFactory(
            SearchResultUi.TextSuggest::class.java,
            TextSuggestViewHolder.Factory(viewModel::onTextSuggestClick)
        )
        holderProvider.registerFactory(
            SearchResultUi.HeaderSuggests::class.java,
            HeaderSuggestsViewHolder.Factory()
        )
        holderProvider.registerFactory(
            SearchResultUi.SerpSite::class.java,
            SerpSiteViewHolder.Factory(viewModel::onSerpSiteClick)
        )
        // The same controller instance backs both the vertical rows and mail letter rows, and
        // onDestroyView releases it.
        val verticalController = depsModule.verticalController
        holderProvider.registerFactory(
            SearchResultUi.Verticals::class.java,
            VerticalsViewHolder.Factory(
                verticalController,
                viewModel::onVerticalSelected
            )
        )
        holderProvider.registerFactory(
            SearchResultUi.HeaderResult::class.java,
            HeaderResultViewHolder.Factory(viewModel::onHeaderClick)
        )
        holderProvider.registerFactory(
            SearchResultUi.SearchButton::class.java,
            SearchButtonViewHolder.Factory(viewModel::onSearchButtonClick)
        )
        holderProvider.registerFactory(
            SearchResultUi.NoLettersAndContacts::class.java,
            NoLettersAndContactsViewHolder.Factory()
        )
        val contactClickAction = viewModel::onContactClick
        val contactsCallsCallback = appModule.contactsCallsCallback
        holderProvider.registerFactory(
            SearchResultUi.Contact::class.java,
            ContactViewHolder.Factory(
                contactClickAction,
                contactsCallsCallback,
                analyticsHelper
            )
        )
        val spellcheckerClickListener =
            object : OnSpellcheckerClickListener {
                override fun onActionClick(isButtonClicked: Boolean) {
                    // The first argument is true only for the "search only original" path; the
                    // action button and other action clicks pass false.
                    viewModel.onSpellcheckerAction(false, isButtonClicked)
                }
                override fun onSearchOnlyOriginClick() {
                    viewModel.onSpellcheckerAction(true, false)
                }
            }
        holderProvider.registerFactory(
            SearchResultUi.Spellchecker::class.java,
            SpellcheckerViewHolder.Factory(spellcheckerClickListener)
        )
        holderProvider.registerFactory(
            SearchResultUi.PagingLoading::class.java,
            PagingLoadingViewHolder.Factory()
        )
        val cloudClickAction = viewModel::onCloudFileClick
        val cloudThumbnailLoader = appModule.cloudThumbnailLoader
        holderProvider.registerFactory(
            SearchResultUi.CloudFile::class.java,
            CloudFileViewHolder.Factory(
                cloudClickAction,
                cloudThumbnailLoader
            )
        )
        holderProvider.registerFactory(
            SearchResultUi.Divider::class.java,
            DividerViewHolder.Factory()
        )
        if (stickyFiltersEnabled) {
            stickyFiltersHelper?.let {
                holderProvider.registerFactory(
                    SearchResultUi.MailFilters::class.java,
                    MailFiltersViewHolder.Factory(
                        it,
                        viewModel::onMailFilterClick
                    )
                )
            }
            val mailViewHolderFactoryProvider =
                appModule.mailViewHolderFactoryProvider ?: object : MailViewHolderFactoryProvider {
                    override fun createFactory(
                        deprecatedOnClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener
                    ): BaseViewHolderFactory<SearchResultUi.MailLetter> {
                        return MailLetterViewHolder.Factory(
                            appModule.mailMultiselectController,
                            depsModule.verticalController,
                            deprecatedOnClickListener
                        )
                    }
                }
            holderProvider.registerFactory(
                SearchResultUi.MailLetter::class.java,
                mailViewHolderFactoryProvider.createFactory(viewModel::onMailLetterClick)
            )
        }
        return SearchAdapter(holderProvider)
    }

    /**
     * Attaches the selection controller to this fragment and to a model wrapping the new adapter
     * before the list gets the adapter, so selection can map rows to letters.
     */
    private fun setupAdapter() {
        adapter = createAdapter()
        multiselectController = appModule.mailMultiselectController
        multiselectController?.attachFragment(this)
        multiselectController?.attachModel(MailMultiselectModel(adapter))
        multiselectController?.setMultiselectEnabled(depsModule.capabilitiesManager.isMultiselectEnabled())
        requireBinding().searchResults.adapter = this@MetaSearchFragment.adapter
        // Item animations are turned off for this list.
        requireBinding().searchResults.itemAnimator = null
        requireBinding().searchResults.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateVisibleRange(recyclerView.layoutManager as? LinearLayoutManager)
            }

            // Starting a drag hides the keyboard and clears focus; other scroll states are
            // ignored.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        hideKeyboardAndClearFocus()
                    }
                }
            }
        })
    }

    private fun setupRefresh() {
        requireBinding().searchRefresh.setOnRefreshListener { handlePullToRefresh() }
        // Pull-to-refresh starts disabled; a non-loading view state, the error snackbar or the
        // offline snackbar enables it.
        setRefreshEnabled(false)
    }

    /**
     * Menu item clicks go to handleToolbarMenuItem and the navigation button cancels selection.
     * The listener below is the single path for every selection action.
     */
    private fun setupMultiselect() {
        val toolbar = requireBinding().toolbar
        setupToolbarMenu(toolbar)

        requireBinding().toolbar.setNavigationOnClickListener { handleMultiselectCancel(it) }

        // Each action method records analytics with the selection count, shows a toast, then ends
        // selection. The count is read before onSelectionFinished so it reflects the letters acted
        // on.
        val listener = object : MailMultiselectController.OnMailSelectionChangedListener {
            override fun onDelete() {
                analyticsHelper.onSelectAction(
                        SelectActionType.DELETE,
                        multiselectController!!.selectedItems().size
                )
                logDeleteAction(multiselectController!!.selectedItems())
                onSelectionFinished()
            }

            override fun onMarkRead(isSelect: Boolean) {
                if (isSelect) {
                    analyticsHelper.onSelectAction(
                            SelectActionType.READ,
                            multiselectController!!.selectedItems().size
                    )
                    logMarkReadAction(multiselectController!!.selectedItems())
                } else {
                    analyticsHelper.onSelectAction(
                            SelectActionType.UNREAD,
                            multiselectController!!.selectedItems().size
                    )
                    logUnreadAction(multiselectController!!.selectedItems())
                }
                onSelectionFinished()
            }

            // Re-runs onPrepareOptionsMenu on the toolbar's menu to refresh the title count and
            // which actions show.
            override fun onSelectionChanged() {
                onPrepareOptionsMenu(requireBinding().toolbar.menu)
            }

            override fun onMarkFlagged(isSelect: Boolean) {
                if (isSelect) {
                    analyticsHelper.onSelectAction(
                            SelectActionType.FLAG,
                            multiselectController!!.selectedItems().size
                    )
                    logFlagAction(multiselectController!!.selectedItems())
                } else {
                    analyticsHelper.onSelectAction(
                            SelectActionType.UNFLAG,
                            multiselectController!!.selectedItems().size
                    )
                    logUnflagAction(multiselectController!!.selectedItems())
                }
                onSelectionFinished()
            }

            // Analytics records a cancellation of 1 when the controller reports one element left.
            // Removing the last item ends selection mode.
            override fun onItemUnselected(isOneElementLeft: Boolean) {
                onPrepareOptionsMenu(requireBinding().toolbar.menu)
                if (isOneElementLeft) analyticsHelper.onSelectionCancelled(1)
                if (multiselectController?.selectedItems()?.isEmpty() == true) onSelectionFinished()
            }

            // Swaps the search bar and back button for the selection toolbar after the controller
            // enters selection mode.
            override fun onSelectionStarted() {
                multiselectController?.startSelection()
                multiselectController?.refreshSelection()
                onPrepareOptionsMenu(requireBinding().toolbar.menu)
                requireBinding().toolbar.isVisible = true
                requireBinding().searchBack.isVisible = false
                requireBinding().searchBar.isVisible = false
            }

            override fun onMarkSpam(isSelect: Boolean) {
                if (isSelect) {
                    analyticsHelper.onSelectAction(
                            SelectActionType.SPAM,
                            multiselectController!!.selectedItems().size
                    )
                    logSpamAction(multiselectController!!.selectedItems())
                } else {
                    analyticsHelper.onSelectAction(
                            SelectActionType.UNSPAM,
                            multiselectController!!.selectedItems().size
                    )
                    logUnspamAction(multiselectController!!.selectedItems())
                }
                onSelectionFinished()
            }

            override fun onArchive() {
                analyticsHelper.onSelectAction(
                        SelectActionType.ARCHIVE,
                        multiselectController!!.selectedItems().size
                )
                logArchiveAction(multiselectController!!.selectedItems())
                onSelectionFinished()
            }

            // Reverses onSelectionStarted: the controller leaves selection mode and the search bar
            // comes back.
            override fun onSelectionFinished() {
                multiselectController?.finishSelection()
                requireBinding().toolbar.isVisible = false
                requireBinding().searchBack.isVisible = true
                requireBinding().searchBar.isVisible = true
            }

            override fun onMove() {
                analyticsHelper.onSelectAction(
                        SelectActionType.MOVE,
                        multiselectController!!.selectedItems().size
                )
                logMoveAction(multiselectController!!.selectedItems())
                onSelectionFinished()
            }

            // Selects every item first, so the analytics count is the full selection.
            override fun onSelectAll() {
                multiselectController?.selectAll()
                if (multiselectController?.selectedItems() != null) {
                    analyticsHelper.onSelectAll(multiselectController?.selectedItems()?.size!!)
                }
            }
        }
        multiselectListener = listener
        multiselectController?.setOnMailSelectionChangedListener(listener)
    }

    private fun setupClickListeners() {
        requireBinding().searchBack.setOnClickListener { handleBackClick(it) }
        requireBinding().searchClear.setOnClickListener { handleClearClick(it) }
        requireBinding().searchIcon.setOnClickListener { handleSearchIconClick(it) }
        requireBinding().searchAdvancedFiltersBackground.setOnClickListener { handleFiltersBackgroundClick(it) }
    }

    /**
     * The IME action is chosen by launch mode, DONE in one mode and SEARCH in the other, and ORed
     * into the existing imeOptions. handleEditorAction compares against the same value.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupSearchInput() {
        val editorAction: Int = launchModeManager.resolveMode(
            { EditorInfo.IME_ACTION_DONE },
            { EditorInfo.IME_ACTION_SEARCH }
        )
        requireBinding().searchInput.imeOptions = requireBinding().searchInput.imeOptions or editorAction
        requireBinding().searchInput.setOnEditorActionListener { view, actionId, event ->
            handleEditorAction(editorAction, view, actionId, event)
        }
        requireBinding().searchInput.hint = buildSearchHint()
        requireBinding().searchInput.addTextChangedListener(searchTextWatcher)
        requireBinding().searchInput.setOnClickListener { handleSearchInputClick(it) }
        // The touch listener sees touches before the click listener; it decides when a touch
        // counts as activating the field.
        requireBinding().searchInput.setOnTouchListener { view, event -> handleSearchFieldTouch(view, event) }
    }

    private fun requestSearchFocus() {
        requireBinding().searchInput.requestFocus()
        // Posted to the view's message queue so the keyboard is shown after the focus request has
        // been handled.
        requireBinding().searchInput.post { showKeyboard() }
    }

    /**
     * Does nothing when sticky filters are disabled, so stickyFiltersHelper stays null and no
     * filter observers are added.
     */
    private fun setupMailFilters() {
        if (!stickyFiltersEnabled) return
        val helper = StickyFiltersHelper()
        stickyFiltersHelper = helper
        requireBinding().searchMailFilters.setOnFilterClickListener(viewModel::onMailFilterClick)
        requireBinding().searchMailFilters.setStickyFiltersHelper(helper)
        helper.attachView(requireBinding().searchMailFilters)
        // Folder and transaction-category choices are filled only when the app module provides a
        // callback.
        appModule.advancedMailFiltersCallback?.let { callback ->
            requireBinding().searchAdvancedFilters.setFolders(callback.folders())
            requireBinding().searchAdvancedFilters.setTransactionCategories(callback.transactionCategories())
        }
        viewModel.datesRange.observe(viewLifecycleOwner) {
            requireBinding().searchAdvancedFilters.setSelectedDatesRange(it)
        }
        viewModel.folderData.observe(viewLifecycleOwner) {
            requireBinding().searchAdvancedFilters.setSelectedFolder(it)
        }
        viewModel.transactionData.observe(viewLifecycleOwner) {
            requireBinding().searchAdvancedFilters.setSelectedTransactionCategory(it)
        }
        requireBinding().searchAdvancedFilters.setFiltersListener(object : AdvancedFiltersView.AdvancedFiltersListener {
            override fun onOpened() {
                viewModel.onAdvancedFiltersOpen()
            }

            override fun onClosed() {
                viewModel.onAdvancedFiltersClose()
            }

            override fun onApplied() {
                viewModel.onFiltersConfigApplied(requireBinding().searchAdvancedFilters.currentConfig())
            }

            override fun onDatesClicked() {
                viewModel.onMailFiltersDateFieldClicked()
            }

            override fun onFolderClicked() {
                viewModel.onMailFiltersFolderFieldClicked()
            }
        })
        // Once the advanced filters view and its filters have been laid out, its current config is
        // sent to the view model once, so the view model starts from what the view shows.
        requireBinding().searchAdvancedFilters.doOnLayout {
            (it as AdvancedFiltersView).doOnFiltersLaidOut {
                viewModel.onFiltersConfigApplied(requireBinding().searchAdvancedFilters.currentConfig())
            }
        }
    }

    /**
     * Expanding or collapsing waits for the filters view to be laid out, because the animation
     * needs its measured size.
     */
    private fun applyMailFiltersState(state: MailFiltersViewState) {
        stickyFiltersHelper?.applyState(state)
        val visible = state.isAdvancedFiltersVisible()
        requireBinding().searchAdvancedFiltersBackground.isVisible = visible
        requireBinding().searchAdvancedFilters.doOnLayout {
            val advancedFilters = it as AdvancedFiltersView
            if (visible) advancedFilters.expand() else advancedFilters.collapse()
        }
    }

    private fun setupBackPressed() {
        // Tied to the view lifecycle, so the callback is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                if (isEnabled) {
                    analyticsHelper.onBackPressed()
                    // In selection mode, back only ends selection and is consumed.
                    if (multiselectController != null && multiselectController!!.isSelectionMode()) {
                        analyticsHelper.onSelectionCancelled(multiselectController!!.selectedItems().size)
                        multiselectListener?.onSelectionFinished()
                        return
                    }
                    // Disabling itself before calling onBackPressed keeps this callback from
                    // catching the same press again, so the next handler or the activity default
                    // runs.
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        })
    }

    private fun applyViewState(viewState: SearchViewState) {
        // The block runs after the diff is committed. The condition reads as (new search and not
        // restored) or refresh requested, since && binds tighter than ||.
        adapter.submitList(viewState.items()) {
            if (viewState.isNewSearch() && !wasRestored || refreshRequested) {
                val layoutManager = requireBinding().searchResults.layoutManager as? LinearLayoutManager
                // When the list is already at the top no scroll happens, so the range is reported
                // directly. Otherwise scrollToPosition(0) is followed by a layout, after which
                // RecyclerView calls the scroll listener, which reports the range.
                if ((layoutManager?.findFirstVisibleItemPosition() ?: 0) == 0) {
                    updateVisibleRange(layoutManager)
                } else {
                    requireBinding().searchResults.scrollToPosition(0)
                }
            }
            wasRestored = false
            refreshRequested = false
        }
        requireBinding().searchNotFound.isVisible = viewState.isNotFound()
        // Only one launch mode hides the results list when nothing is found; the other leaves its
        // visibility alone.
        launchModeManager.resolveMode(
            { requireBinding().searchResults.isVisible = !viewState.isNotFound() },
            {}
        )
        setRefreshEnabled(!viewState.isLoading())
        // Any new view state dismisses a visible error snackbar.
        errorSnackbar.dismiss()
        this.viewState = viewState
    }

    /**
     * While loading, the clear button is hidden whatever the text, and pull-to-refresh is
     * disabled.
     */
    private fun applyLoadingState(isLoading: Boolean) {
        requireBinding().searchLoading.searchLoading.isVisible = isLoading
        updateClearVisibility(isLoading = isLoading)
        if (isLoading) setRefreshEnabled(false)
    }

    private fun showErrorSnackbar() {
        analyticsHelper.onErrorShown()
        analyticsHelper.onSnackbarShown(resources.getString(errorTextRes))
        errorSnackbar.show()
        setRefreshEnabled(true)
    }

    /**
     * The offline snackbar stays up until the view model reports the connection back;
     * pull-to-refresh is enabled so the user can retry.
     */
    private fun handleOfflineChanged(isShown: Boolean) {
        if (isShown) {
            analyticsHelper.onOfflineShown()
            analyticsHelper.onSnackbarShown(resources.getString(offlineTextRes))
            offlineSnackbar.show()
            setRefreshEnabled(true)
        } else {
            offlineSnackbar.dismiss()
        }
    }

    private fun handleFiltersBackgroundClick(view: View) {
        viewModel.onAdvancedFiltersClose()
    }

    /**
     * The spinner is stopped at once because the separate loading indicator shows progress; the
     * flag makes the next list commit scroll to the top.
     */
    private fun handlePullToRefresh() {
        refreshRequested = true
        viewModel.refresh(true)
        requireBinding().searchRefresh.isRefreshing = false
    }

    private fun handleAdvancedFiltersReset() {
        requireBinding().searchAdvancedFilters.reset()
    }

    /**
     * The snackbar-specific step (keyboard or focus) runs before the retry request.
     */
    private fun handleSnackbarAction(nextAction: () -> Unit, view: View) {
        nextAction.invoke()
        viewModel.onRetryClick()
    }

    /**
     * Returns false, leaving the click unhandled, when there is no controller or no selection.
     * action_mark_read, action_flag and action_unflag act only while their menu_* counterpart is
     * hidden. Mark-unread and flag do nothing on a mixed selection (-1). Any other id, including
     * unknown ones, returns true.
     */
    private fun handleToolbarMenuItem(toolbar: CustomToolbar, item: MenuItem): Boolean {
        if (multiselectController == null) return false
        if (!hasActiveSelection) return false
        when (item.itemId) {
            R.id.action_mark_unread -> {
                if (isReadSelected == -1) return false
                multiselectListener!!.onMarkRead(false)
            }
            R.id.action_mark_read -> {
                if (!toolbar.menu.findItem(R.id.menu_mark_read).isVisible) {
                    multiselectListener!!.onMarkRead(true)
                }
            }
            R.id.menu_mark_read -> {
                multiselectListener!!.onMarkRead(true)
            }
            R.id.menu_mark_unread -> {
                multiselectListener!!.onMarkRead(false)
            }
            R.id.action_flag -> {
                if (!toolbar.menu.findItem(R.id.menu_flag).isVisible) {
                    if (isFlaggedSelected == -1) return false
                    multiselectListener!!.onMarkFlagged(true)
                }
            }
            R.id.menu_flag -> {
                multiselectListener!!.onMarkFlagged(true)
            }
            R.id.action_unflag -> {
                if (!toolbar.menu.findItem(R.id.menu_unflag).isVisible) {
                    multiselectListener!!.onMarkFlagged(false)
                }
            }
            R.id.menu_unflag -> {
                multiselectListener!!.onMarkFlagged(false)
            }
            R.id.action_move -> {
                multiselectListener!!.onMove()
            }
            R.id.action_unspam -> {
                multiselectListener!!.onMarkSpam(false)
            }
            R.id.action_spam -> {
                multiselectListener!!.onMarkSpam(true)
            }
            R.id.action_delete -> {
                multiselectListener!!.onDelete()
            }
            R.id.action_archive -> {
                multiselectListener!!.onArchive()
            }
            R.id.action_select_all -> {
                multiselectListener?.onSelectAll()
            }
        }
        return true
    }

    /**
     * The watcher is detached while the view model's query is written, so the programmatic change
     * is not sent back through onQueryChanged and the query provider.
     */
    private fun updateSearchText(query: String) {
        requireBinding().searchInput.removeTextChangedListener(searchTextWatcher)
        setSearchText(query)
        requireBinding().searchInput.addTextChangedListener(searchTextWatcher)
    }

    private fun handleBackClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Clearing the text fires the watcher with an empty query, so the view model gets both the
     * cross-button event and the empty query.
     */
    private fun handleClearClick(view: View) {
        viewModel.onCrossButtonClick(true)
        requireBinding().searchInput.text?.clear()
        requestSearchFocus()
        analyticsHelper.onSearchInputActivated()
    }

    private fun handleSearchInputClick(view: View) {
        viewModel.onCrossButtonClick(false)
        viewModel.onSearchInputClick()
    }

    private fun handleMultiselectCancel(view: View) {
        // Records the selection size as cancelled before selection mode ends and the count is
        // lost.
        if (multiselectController?.selectedItems() != null) {
            analyticsHelper.onSelectionCancelled(multiselectController?.selectedItems()?.size!!)
        }
        multiselectListener?.onSelectionFinished()
    }

    private fun handleSearchIconClick(view: View) {
        submitSearch(AnalyticsSubmitType.SEARCH_ICON)
    }

    /**
     * An ACTION_UP on an unfocused field counts as activation: it fires the click listener and
     * analytics once. Returning false lets the EditText still handle the touch for focus and
     * cursor placement.
     */
    private fun handleSearchFieldTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val isClicked = !requireBinding().searchInput.isFocused
            if (isClicked) {
                view.performClick()
                analyticsHelper.onSearchInputActivated()
            }
        }
        return false
    }

    /**
     * Only the action configured in setupSearchInput submits; other actions return false so the
     * system handles them.
     */
    private fun handleEditorAction(editorAction: Int, textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == editorAction) {
            submitSearch(AnalyticsSubmitType.KEYBOARD)
            return true
        }
        return false
    }

    /**
     * The defaults read the current text and loading flag, so callers pass only the value that
     * changed. Example: text "abc" and not loading shows the button; empty text or loading hides
     * it.
     */
    private fun updateClearVisibility(
        text: CharSequence? = requireBinding().searchInput.text,
        isLoading: Boolean = viewModel.loadingIndicator.value == true
    ) {
        requireBinding().searchClear.isVisible = !(text.isNullOrEmpty() || isLoading)
    }

    private fun showToast(messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * The static forwarders take the fragment as an explicit argument and call its private
     * handlers.
     */
    companion object {

        @JvmStatic fun onViewStateChanged(f: MetaSearchFragment, state: SearchViewState) = f.applyViewState(state)
        @JvmStatic fun onMailFiltersStateChanged(f: MetaSearchFragment, state: MailFiltersViewState) = f.applyMailFiltersState(state)
        @JvmStatic fun onLoadingChanged(f: MetaSearchFragment, isLoading: Boolean) = f.applyLoadingState(isLoading)
        @JvmStatic fun onErrorEvent(f: MetaSearchFragment, unit: Unit) = f.showErrorSnackbar()
        @JvmStatic fun onOfflineChanged(f: MetaSearchFragment, isShown: Boolean) = f.handleOfflineChanged(isShown)
        @JvmStatic fun onSearchTextUpdated(f: MetaSearchFragment, query: String) = f.updateSearchText(query)
        @JvmStatic fun onSearchFocusRequest(f: MetaSearchFragment, unit: Unit) = f.requestSearchFocus()
        @JvmStatic fun onToastMessage(f: MetaSearchFragment, messageRes: Int) = f.showToast(messageRes)
        @JvmStatic fun onAdvancedFiltersReset(f: MetaSearchFragment, unit: Unit) = f.handleAdvancedFiltersReset()
        @JvmStatic fun onDatesRangeSelected(f: MetaSearchFragment, range: AdvancedFiltersView.DatesRange) =
            f.requireBinding().searchAdvancedFilters.setSelectedDatesRange(range)
        @JvmStatic fun onSnackbarAction(nextAction: () -> Unit, f: MetaSearchFragment, view: View) = f.handleSnackbarAction(nextAction, view)
        @JvmStatic fun onToolbarMenuItemClick(f: MetaSearchFragment, toolbar: CustomToolbar, item: MenuItem) = f.handleToolbarMenuItem(toolbar, item)
        @JvmStatic fun onBackButtonClick(f: MetaSearchFragment, view: View) = f.handleBackClick(view)
        @JvmStatic fun onClearClick(f: MetaSearchFragment, view: View) = f.handleClearClick(view)
        @JvmStatic fun onSearchIconClick(f: MetaSearchFragment, view: View) = f.handleSearchIconClick(view)
        @JvmStatic fun onSearchFieldTouch(f: MetaSearchFragment, view: View, event: MotionEvent) = f.handleSearchFieldTouch(view, event)
        @JvmStatic fun onEditorAction(editorAction: Int, f: MetaSearchFragment, textView: TextView?, actionId: Int, event: KeyEvent?) =
            f.handleEditorAction(editorAction, textView, actionId, event)

        private const val KEY_ARGUMENT_CAPABILITIES = "arg_capabilities"
        private const val KEY_ARGUMENT_OPENED_FROM = "arg_opened_from"
        private const val KEY_MULTISELECT_SAVED_ITEMS = "MultiselectSavedItems"

        /**
         * Capabilities are stored as ordinals and decoded by the capabilities property with
         * Capability.values(), so both depend on the same enum order. The opened-from value is
         * added as a Serializable after the bundle is built.
         */
        fun newInstance(capabilities: Set<Capability>, openedFrom: OpenedFrom): MetaSearchFragment {
            return MetaSearchFragment().apply {
                arguments = bundleOf(
                    KEY_ARGUMENT_CAPABILITIES to capabilities.map(Capability::ordinal).toIntArray()
                ).also { newBundle ->
                    newBundle.putSerializable(KEY_ARGUMENT_OPENED_FROM, openedFrom)
                }
            }
        }
    }
}
