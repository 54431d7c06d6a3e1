/*
 * Shows a contact card: a photo area sits above a bottom sheet that holds the name, last-seen
 * status, person options, an action bar and rows of additional info. onCreate resolves the adapter
 * and toolbar colors. onCreateView binds the views and the toolbar. onViewCreated sets up the
 * sheet and finally builds the presenter from the serialized ContactInfo argument. The presenter
 * drives the screen through the ContactCardPresenter.View callbacks, and taps on actions, options
 * and info rows go back to it. The avatar loader picks a full-size or a round photo, which sets
 * the toolbar icon color and triggers a peek-height recomputation after layout. The sheet's slide
 * offset fades the toolbar in, and mSheetExpanded plus the scroll position survive recreation
 * through the saved-state bundle.
 */
package ru.pelraro.ui.addressbook.card

import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.imageloader.AvatarPicture
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.imageloader.ScreenConfig
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.addressbook.base.LastSeenViewHelper
import ru.pelraro.ui.addressbook.base.StartSearchAnalytic
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.MainInfoItem
import ru.pelraro.ui.addressbook.place.strategy.ContactCardActionsBar
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.CopyToClipboardListener
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment
import ru.pelraro.ui.fragments.utils.FinishActivityListener
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Insets
import ru.pelraro.utils.Locator
import ru.pelraro.utils.NavigationBarUtils
import ru.pelraro.utils.SystemUtils
import ru.pelraro.utils.interpolateColor
import ru.pelraro.utils.setMarginInsetsListener
import ru.pelraro.utils.setPaddingInsetsListener
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * Acts as the presenter's view and as the click listener for both the action bar and the person
 * option list. The lateinit views are bound in onCreateView, so view callbacks are only valid
 * after that.
 */
class ContactCardFragment : AbstractAccessFragment(), ContactCardPresenter.View, ActionClickListener,
        PersonOptionAdapter.OnItemClickListener {

    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var scrollView: NestedScrollView
    private lateinit var actionsBlock: ConstraintLayout
    private lateinit var additionalInfoBlock: LinearLayout
    private lateinit var bottomSheetView: FrameLayout
    private lateinit var photoGradient: View
    private lateinit var toolbar: CustomToolbar

    private lateinit var presenter: ContactCardPresenter
    private lateinit var actionsBar: ContactCardActionsBar
    private lateinit var nameText: TextView
    private lateinit var personOptionRecycler: RecyclerView
    private lateinit var adapter: PersonOptionAdapter
    private lateinit var moreOptionsDialog: MoreOptionsDialog
    private lateinit var lastSeenContainer: ViewGroup
    private lateinit var lastSeenText: TextView
    private lateinit var lastSeenIcon: ImageView
    /**
     * Emptied in onDestroyView through clearViewCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Icon color used while a full-size photo is shown; applyAvatar copies it into mToolbarColor.
     */
    private var mNavigationIconColor = 0
    private var mPrimaryColor = 0
    /**
     * mToolbarColor is the icon color at the collapsed end of the fade and mToolbarColorTarget the
     * color at full expansion; setSheetOffset blends between the two.
     */
    private var mToolbarColor = 0
    private var mToolbarColorTarget = 0
    /**
     * Only the alpha channel of this color is scaled by the sheet offset; its RGB is kept as is.
     */
    private var mToolbarBackgroundColor = 0
    /**
     * True only while the sheet is in STATE_EXPANDED. It decides whether the saved scroll is
     * restored and whether the toolbar starts opaque.
     */
    private var mSheetExpanded = false

    companion object {

        private const val CONTACT_INFO_KEY = "contact_info_key"
        private const val FROM_KEY = "from_key"
        private const val MORE_OPTION_DIALOG_FRAGMENT_TAG = "contact_card_more_option_dialog"
        private const val SHEET_EXPANDED_KEY = "contact_card_sheet_expanded_key"
        private const val SHEET_SCROLL_POSITION_KEY = "contact_card_sheet_scroll_position_key"

        /**
         * Below this slide offset the toolbar stays fully transparent. Above it the fade covers
         * the last quarter of the slide, e.g. an offset of 0.875 gives alpha (0.875-0.75)/0.25 =
         * 0.5.
         */
        private const val TOOLBAR_GRADIENT_SHOWN_THRESHOLD = 0.75f

        /**
         * ContactInfo goes in through putSerializable. A null from is stored as is, and getFromKey
         * then falls back to "default".
         */
        @JvmStatic
        fun newInstance(contactInfo: ContactInfo, from: String?) =
                ContactCardFragment().apply {
                    val bundle = Bundle()
                    bundle.putSerializable(CONTACT_INFO_KEY, contactInfo)
                    bundle.putString(FROM_KEY, from)
                    arguments = bundle
                }
    }

    /**
     * Colors are resolved here, before any view exists. mPrimaryColor and mToolbarColorTarget both
     * start as contrast_primary, so with a small avatar the icon color does not change while the
     * sheet expands.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = PersonOptionAdapter(PersonOptionAdapter.Config(
                ContextCompat.getColor(requireContext(), R.color.contact_info_person_option_text_active),
                ContextCompat.getColor(requireContext(), R.color.contact_info_person_option_text_deactivated),
                ResourcesCompat.getFont(requireContext(), R.font.mail_sans_roman_medium),
                ResourcesCompat.getFont(requireContext(), R.font.mail_sans_roman_regular)
        ))
        // The adapter lives as long as the fragment and is attached to the recycler again on every
        // onViewCreated.
        adapter.setOnItemClickListener(this)

        mNavigationIconColor = ContextCompat.getColor(requireContext(), R.color.contact_info_navigation_icon)
        mToolbarColor = ContextCompat.getColor(requireContext(), R.color.contrast_primary)
        mPrimaryColor = mToolbarColor
        mToolbarColorTarget = mPrimaryColor
        mToolbarBackgroundColor = ContextCompat.getColor(requireContext(), R.color.bg_toolbar)
        // Restored before the views are built, because setupBottomSheet, the posted
        // configureToolbar and PhotoPlacer.show all read it.
        mSheetExpanded = savedInstanceState?.getBoolean(SHEET_EXPANDED_KEY, false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contactCard = inflater.inflate(R.layout.contact_card_backdrop, container, false)

        coordinatorLayout = contactCard.findViewById(R.id.coordinator_layout)
        scrollView = contactCard.findViewById(R.id.nested_scroll)
        actionsBlock = contactCard.findViewById(R.id.actions_block)
        additionalInfoBlock = contactCard.findViewById(R.id.additional_info_block)
        personOptionRecycler = contactCard.findViewById(R.id.person_option_recycler)
        nameText = contactCard.findViewById(R.id.contact_card_fullname)
        lastSeenContainer = contactCard.findViewById(R.id.last_seen_container)
        lastSeenText = contactCard.findViewById(R.id.last_seen_text)
        lastSeenIcon = contactCard.findViewById(R.id.last_seen_icon)
        bottomSheetView = contactCard.findViewById(R.id.contact_card_frame)
        photoGradient = contactCard.findViewById(R.id.photo_gradient)

        // Must run before onViewCreated, since the sheet callback and updateToolbarState use the
        // toolbar field set here.
        setupToolbar(contactCard)

        // Runs on every view creation, so a recreated view logs another contact view.
        MailAppDependencies.analytics(context).contactInfoView(getFromKey())
        return contactCard
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The scroll position is saved in every state but is only applied on restore when the sheet
     * was expanded.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(SHEET_EXPANDED_KEY, mSheetExpanded)
        outState.putInt(SHEET_SCROLL_POSITION_KEY, scrollView.scrollY)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSystemUi()
        // The system UI flags let content draw behind the navigation bar, so the coordinator takes
        // left, right and bottom insets as margins while the toolbar pads for the top inset.
        coordinatorLayout.setMarginInsetsListener(Insets.LEFT, Insets.RIGHT, Insets.BOTTOM)
        personOptionRecycler.adapter = adapter

        // Reuses a dialog left in the fragment manager after recreation instead of adding a second
        // one.
        moreOptionsDialog = findOrCreateMoreOptionsDialog()
        val config = ConfigurationRepository.from(requireContext()).configuration.contactCardConfig.actionsConfig
        actionsBar = ContactCardActionsBar(actionsBlock, this, config)

        // Before the first layout pass the measured sizes are normally zero, so the peek height
        // set here is computed again by PhotoPlacer.show once the photo is laid out.
        setupBottomSheet()

        // A collapsed sheet is scrolled back to 0 by PhotoPlacer.show anyway, so the saved scroll
        // is applied only when expanded.
        if (mSheetExpanded) {
            val targetScroll = savedInstanceState?.getInt(SHEET_SCROLL_POSITION_KEY, 0) ?: 0
            scrollView.scrollY = targetScroll
        }

        // requireArguments throws if the fragment was created without arguments, and the cast
        // fails if the stored value is not a ContactInfo.
        val contactInfo = requireArguments().getSerializable(CONTACT_INFO_KEY) as ContactInfo
        loadAvatar(contactInfo)
        // Created last, so if the presenter calls back while it is being built, actionsBar, the
        // adapter and all views are already in place.
        presenter = presenterFactory.createContactCardPresenter(this, contactInfo)
    }

    private fun setupBottomSheet() {
        val sheetBehavior = BottomSheetBehavior.from(bottomSheetView)
        sheetBehavior.isFitToContents = true
        sheetBehavior.skipCollapsed = false
        sheetBehavior.isHideable = false
        // computePeekHeight returns 0 when there is no view yet.
        sheetBehavior.peekHeight = computePeekHeight()

        // Forces the restored expanded state; onStateChanged keeps the flag in sync from then on.
        if (mSheetExpanded) {
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // expandRatio is the sheet's slide offset, 0 at the peek height and 1 when expanded.
            // NaN is treated as collapsed.
            override fun onSlide(scrollView: View, expandRatio: Float) {
                val safeOffset = if (expandRatio.isNaN()) 0f else expandRatio
                // Toolbar stays transparent until the sheet is mostly expanded
                if (safeOffset < TOOLBAR_GRADIENT_SHOWN_THRESHOLD) {
                    toolbar.setBackgroundColor(Color.TRANSPARENT)
                    toolbar.setTitleAlpha(0f)
                    toolbar.setIconsColor(mToolbarColor)
                    return
                }
                val alpha = (safeOffset - TOOLBAR_GRADIENT_SHOWN_THRESHOLD) /
                        (1 - TOOLBAR_GRADIENT_SHOWN_THRESHOLD)
                setSheetOffset(alpha)
            }

            override fun onStateChanged(scrollView: View, state: Int) {
                // Any state other than expanded clears the flag, including dragging and settling,
                // so state saved mid-drag restores as collapsed.
                mSheetExpanded = state == BottomSheetBehavior.STATE_EXPANDED
            }
        })
    }

    /**
     * Does nothing if the activity has no window. The flags keep the layout stable and draw it
     * under the navigation bar, which then gets the bg color.
     */
    private fun setupSystemUi() {
        val window = requireActivity().window ?: return

        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        NavigationBarUtils.setNavigationBarColor(window,
                ContextCompat.getColor(requireContext(), R.color.bg))
    }

    /**
     * The presenter handles the action first; the analytics event carries the action's own event
     * name and the from key.
     */
    override fun onActionClick(action: Action) {
        presenter.onActionClicked(action)
        MailAppDependencies.analytics(context).contactInfoActionClicked(action.analyiticEvent, getFromKey())
    }

    override fun onItemClick(optionItem: PersonOptionItem) {
        presenter.onPersonOptionClicked(optionItem)
    }

    override fun setTitle(fullName: String) {
        nameText.text = fullName
        toolbar.title = fullName
    }

    override fun setPersonOptions(infos: List<PersonOptionItem>) {
        personOptionRecycler.visibility = View.VISIBLE
        adapter.setItems(infos)
    }

    /**
     * Rebuilds every row from scratch on each call and returns early when detached. Mail and Phone
     * rows forward taps to the presenter and copy with their own toast on long press. All other
     * rows only copy their value through CopyToClipboardListener.
     */
    override fun setAdditionalInfo(infos: List<AdditionalInfoItem>) {
        val context = context ?: return
        additionalInfoBlock.removeAllViews()
        val inflater = LayoutInflater.from(context)

        infos.forEach {
            val view = inflater.inflate(R.layout.additional_contact_info_item, null)
            view.findViewById<TextView>(R.id.title).text = it.title
            view.findViewById<TextView>(R.id.value).text = it.value

            if (it is MainInfoItem.Mail) {
                view.setOnLongClickListener { _ ->
                    copyEmail(it.value)
                    true
                }
                view.setOnClickListener { _ -> presenter.onMainInfoClicked(it) }
                view.id = R.id.contact_card_email_view
            } else if (it is MainInfoItem.Phone) {
                view.setOnLongClickListener { _ ->
                    copyPhone(it.value)
                    true
                }
                view.setOnClickListener { _ -> presenter.onMainInfoClicked(it) }
                view.id = R.id.contact_card_phone_view
            } else {
                view.setOnLongClickListener(CopyToClipboardListener(it.value))
            }

            additionalInfoBlock.addView(view)
        }
    }

    override fun setActions(actions: List<Action>) {
        actionsBar.setActions(actions)
    }

    override fun hideAdditionalInfo() {
        additionalInfoBlock.removeAllViews()
    }

    override fun hideOptions() {
        personOptionRecycler.visibility = View.GONE
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
     */
    override fun callPhone(phone: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * Does nothing when the fragment is detached. A contact without an email is passed as an empty
     * string, and a null lastSeenInfo passes null status and client name.
     */
    override fun startCall(withVideo: Boolean, contact: ContactInfo, lastSeenInfo: LastSeenViewState?) {
        activity?.let {
            CallsActivity.start(
                    it,
                    contact.email ?: "",
                    contact.name,
                    "contact_card",
                    lastSeenInfo?.statusText,
                    lastSeenInfo?.client?.name,
                    withVideo
            )
        }
    }

    /**
     * The intent is built by WriteActivity's route and then retargeted to SharingActivity as a
     * text/plain ACTION_SEND, with the recipient in EXTRA_EMAIL. activity!! throws if the fragment
     * is detached.
     */
    override fun writeEmail(full: String) {
        val intent = WriteActivity.createIntentForRoute(context, Intent.ACTION_SEND)
        intent.setClass(activity!!, SharingActivity::class.java)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(full))
        startActivity(intent)
        MailAppDependencies.analytics(context).contactInfoWriteLetter(getFromKey())
    }

    /**
     * Opens the search screen for mail from this address; openFiles below does the same but
     * limited to mail with attachments.
     */
    override fun openLetters(email: String) {
        val mailboxSearch = MailboxSearch.createSearchForFrom(email)
        startSearch(mailboxSearch)
        MailAppDependencies.analytics(context).searchMailsFromContact(email)
    }

    override fun openFiles(email: String) {
        val mailboxSearch = MailboxSearch.createSearchForFromWithAttachments(email)
        startSearch(mailboxSearch)
        MailAppDependencies.analytics(context).searchMailsFromContactWithAttachment(email)
    }

    /**
     * Opens the system contacts insert-or-edit screen prefilled from the card. Company, job title,
     * address and phones are added only when non-null, and the finishActivityOnSaveCompleted extra
     * asks that screen to close after saving.
     */
    override fun showSavedContact(contact: ContactInfo) {
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT)
        intent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contact.email)
        intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.name)
        intent.putExtra("finishActivityOnSaveCompleted", true)

        contact.phones?.run {
            // Phones go in as DATA rows through putPhones, so every number is passed, not just
            // one.
            putPhones(intent, map { phon -> phon.phoneNumber })
        }
        contact.company?.run {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, this)
        }
        contact.jobTitle?.run {
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, this)
        }
        contact.address?.run {
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, this)
        }
        startActivity(intent)
        MailAppDependencies.analytics(context).contactInfoSaveContact(getFromKey())
    }

    override fun copyPhone(phone: String) {
        CopyToClipboardListener(R.string.phone_number, phone,
                R.string.contact_card_phone_copied_toast).copy(requireContext())
    }

    override fun copyEmail(email: String) {
        CopyToClipboardListener(R.string.email, email,
                R.string.contact_card_email_copied_toast).copy(requireContext())
    }

    override fun showFilterWindow(accountName: String, email: String) {
        val navigator = Locator.from(requireContext()).locate(Navigator::class.java)

        val intent = navigator.createIntent(R.string.action_add_filter)
        intent.putExtra("account_name", accountName)
        intent.putExtra("from_emails", arrayOf(email))

        startActivity(intent)
        MailAppDependencies.analytics(context).contactInfoStartFilter(getFromKey())
    }

    /**
     * The plural form is chosen by count and the existing from addresses are then formatted into
     * it.
     */
    override fun showFilterToast(filterAlreadyExistSize: Int, alreadyExistFroms: String) {
        var message = requireContext().resources
                .getQuantityString(R.plurals.filterAlreadyExist, filterAlreadyExistSize)
        message = String.format(message, alreadyExistFroms)
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showEmailActions() {
        // Fills the shared dialog with the email actions before showing it; showMore and
        // showPhoneActions reuse the same dialog with other lists.
        moreOptionsDialog.setActions(listOf(Action.CopyEmail, Action.ExtraWriteEmail))
        showMoreOptions()
    }

    override fun showMore() {
        // Returns without showing anything when actionsBar.getVisibleActions() is null or empty.
        val actions = actionsBar.getVisibleActions()?.let { if (it.isEmpty()) return else it }
                ?: return
        moreOptionsDialog.setActions(actions)
        showMoreOptions()
    }

    override fun showPhoneActions(phone: String) {
        moreOptionsDialog.setActions(
                listOf(Action.CopyPhone(phone), Action.PhoneCall(phone)))
        showMoreOptions()
    }

    override fun setLastSeenInfo(lastSeenInfo: LastSeenViewState) {
        // When hidden, the text and icon keep their old values but the container is gone.
        if (lastSeenInfo.isShown) {
            lastSeenContainer.visibility = View.VISIBLE
            lastSeenText.text = lastSeenInfo.statusText
            val iconRes = LastSeenViewHelper().getIconRes(lastSeenInfo.client)
            lastSeenIcon.setImageResource(iconRes)
        } else {
            lastSeenContainer.visibility = View.GONE
        }
    }

    /**
     * Builds one ContentValues row per number, typed with the Phone MIME type. An empty list still
     * attaches an empty DATA extra.
     */
    private fun putPhones(intent: Intent, phones: List<String>) {
        val rows = ArrayList<ContentValues>()
        for (phone in phones) {
            val row = ContentValues()
            row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
            rows.add(row)
        }
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, rows)
    }

    /**
     * Sends the search analytic, then opens SearchActivity with the query as a Serializable extra,
     * a FROM search type and no transition animation.
     */
    private fun startSearch(mailboxSearch: MailboxSearch) {
        StartSearchAnalytic(mailboxSearch).send(requireContext())
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra("extra_search_query", mailboxSearch as Serializable)
        intent.putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
    }

    private fun measureCoordinatorHeight(): Int {
        return coordinatorLayout.measuredHeight
    }

    /**
     * Sheet height from its top down to the coordinator bottom, with the top raised by the corner
     * radius. E.g. coordinator 1920, photo bottom 800 and radius 48 give 1920-800+48 = 1168, so
     * the sheet overlaps the photo by 48px.
     */
    private fun computePeekHeight(): Int {
        val view = view ?: return 0
        val photoBottom = view.findViewById<View>(R.id.photo_container).bottom
        val cornerOverlap = requireContext().resources
                .getDimensionPixelSize(R.dimen.bottom_sheet_corner_radius)
        return measureCoordinatorHeight() - photoBottom + cornerOverlap
    }

    /**
     * Falls back to "default" when there are no arguments or no from value.
     */
    private fun getFromKey(): String = arguments?.getString(FROM_KEY) ?: "default"

    private fun findOrCreateMoreOptionsDialog(): MoreOptionsDialog {
        val existing = parentFragmentManager
                .findFragmentByTag(MORE_OPTION_DIALOG_FRAGMENT_TAG) as? MoreOptionsDialog
        // The target is set again on a reused dialog so its callbacks reach this fragment instance
        // and not the destroyed one.
        return existing?.apply { setTargetFragment(this@ContactCardFragment, 0) }
                ?: MoreOptionsDialog().apply { setTargetFragment(this@ContactCardFragment, 0) }
    }

    /**
     * configureToolbar is posted so it runs after the toolbar is laid out, when mSheetExpanded has
     * already been restored.
     */
    private fun setupToolbar(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(FinishActivityListener(activity))
        toolbar.setIconsColor(mToolbarColor)
        toolbar.setTitleTextColor(
                ContextCompat.getColor(requireContext(), R.color.contact_info_toolbar_name))
        toolbar.setPaddingInsetsListener(arrayOf(Insets.TOP), true)
        toolbar.post(Runnable { configureToolbar() })
    }

    /**
     * Passes the display size and the tablet and landscape flags to the avatar loader, which
     * reports the picked picture to applyAvatar.
     */
    private fun loadAvatar(contact: ContactInfo) {
        val displaySize = Rect()
        requireActivity().window.windowManager.defaultDisplay.getRectSize(displaySize)

        val imageLoaderRepository = Locator.from(context).locate(ImageLoaderRepository::class.java)
        imageLoaderRepository.getAvatarLoader(contact.email)
                .loadAvatarForScreen(
                        ScreenConfig(displaySize.height(), displaySize.width(),
                                SystemUtils.isTablet(requireActivity()),
                                SystemUtils.isLandscape(requireActivity())),
                        contact.name, activity, ::applyAvatar)
    }

    /**
     * A big avatar puts collapsed-state icons in the navigation icon color over the photo, and a
     * small one uses the primary color. updateToolbarState then reapplies the colors for the
     * current sheet state.
     */
    private fun applyAvatar(avatar: AvatarPicture) {
        when (avatar) {
            is AvatarPicture.BigAvatar -> {
                mToolbarColor = mNavigationIconColor
                showFullsizePhoto(avatar)
            }
            is AvatarPicture.SmallAvatar -> {
                mToolbarColor = mPrimaryColor
                showRoundPhoto(avatar)
            }
        }
        updateToolbarState()
    }

    /**
     * The isAdded check keeps repeated taps from adding the same dialog twice.
     */
    private fun showMoreOptions() {
        if (!moreOptionsDialog.isAdded) {
            moreOptionsDialog.show(parentFragmentManager, MORE_OPTION_DIALOG_FRAGMENT_TAG)
        }
    }

    private fun showFullsizePhoto(avatar: AvatarPicture) {
        val view = view ?: return
        FullsizePhotoPlacer(view).show(avatar)
        RoundPhotoPlacer(view).hide()
    }

    private fun showRoundPhoto(avatar: AvatarPicture) {
        val view = view ?: return
        RoundPhotoPlacer(view).show(avatar)
        FullsizePhotoPlacer(view).hide()
    }

    /**
     * alphaRatio runs from 0 to 1. E.g. a background alpha of 255 at 0.5 gives round(127.5) = 128,
     * the title is half visible, and the icons sit midway between mToolbarColor and
     * mToolbarColorTarget.
     */
    private fun setSheetOffset(alphaRatio: Float) {
        val alpha = alphaRatio
        val actionbarBackgroundAlpha = Color.argb(
                (Color.alpha(mToolbarBackgroundColor) * alpha).roundToInt(),
                Color.red(mToolbarBackgroundColor),
                Color.green(mToolbarBackgroundColor),
                Color.blue(mToolbarBackgroundColor)
        )
        toolbar.setBackgroundColor(actionbarBackgroundAlpha)
        toolbar.setTitleAlpha(alpha)

        val blendedToolbarColor = interpolateColor(mToolbarColor, mToolbarColorTarget, alpha)
        toolbar.setIconsColor(blendedToolbarColor)
    }

    /**
     * Sets an end title margin equal to contact_card_toolbar_height and ellipsizes long names at
     * the end.
     */
    private fun configureToolbar() {
        toolbar.setTitleMargin(
                0, 0,
                requireContext().resources.getDimensionPixelSize(R.dimen.contact_card_toolbar_height),
                0)
        toolbar.setTitleEllipsize(TextUtils.TruncateAt.END)
        updateToolbarState()
    }

    /**
     * Snaps the toolbar to fully opaque or fully transparent; the 0f case matches the
     * below-threshold branch of onSlide.
     */
    private fun updateToolbarState() {
        if (mSheetExpanded) {
            setSheetOffset(1f)
        } else {
            setSheetOffset(0f)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Full-size photo at the card width, shown together with the gradient overlay.
     */
    private inner class FullsizePhotoPlacer(private val contactCardView: View) : PhotoPlacer() {

        override fun avatarView(): ImageView = photoContainer().findViewById(R.id.fillsize_avatar)

        override fun photoContainer(): View = contactCardView.findViewById(R.id.fullsize_photo_container)

        /**
         * Height divided by width, taken from the drawable's minimum size.
         */
        private fun getAspectRatio(avatar: AvatarPicture): Float {
            val drawable = avatar.drawable
            return drawable.minimumHeight.toFloat() / drawable.minimumWidth.toFloat()
        }

        /**
         * Card width times the height/width ratio, i.e. the photo height at full card width. E.g.
         * 1080 wide with an 800x600 (h x w) drawable gives 1080*1.333 = 1440.
         */
        private fun computeScaledWidth(avatar: AvatarPicture): Int {
            return (contactCardView.measuredWidth * getAspectRatio(avatar)).toInt()
        }

        private fun applyScaledHeight(avatar: AvatarPicture) {
            val avatarWidth = computeScaledWidth(avatar)
            val windowHeight = measureCoordinatorHeight()
            // The height is capped at 48% of the coordinator. E.g. 1920 gives 921, so min(1440,
            // 921) = 921.
            val maxHeight = (windowHeight * 0.48f).toInt()
            val imageView = avatarView()

            val lp = imageView.layoutParams as ViewGroup.LayoutParams
            lp.height = minOf(avatarWidth, maxHeight)
        }

        /**
         * The height is set before the container becomes visible, so the first layout already uses
         * it.
         */
        override fun show(avatarPicture: AvatarPicture) {
            applyScaledHeight(avatarPicture)
            super.show(avatarPicture)
            photoGradient.visibility = View.VISIBLE
        }

        override fun hide() {
            super.hide()
            photoGradient.visibility = View.GONE
        }
    }

    private inner class RoundPhotoPlacer(private val contactCardView: View) : PhotoPlacer() {

        override fun avatarView(): ImageView = photoContainer().findViewById(R.id.round_avatar)

        override fun photoContainer(): View = contactCardView.findViewById(R.id.round_photo_container)
    }

    /**
     * Holds no state of its own: subclasses only supply the container and image view, and a new
     * placer is made for each show or hide call.
     */
    private abstract inner class PhotoPlacer {

        abstract fun avatarView(): ImageView
        abstract fun photoContainer(): View

        open fun show(avatarPicture: AvatarPicture) {
            photoContainer().visibility = View.VISIBLE
            avatarView().setImageDrawable(avatarPicture.drawable)
            // The photo changes the sheet's available space, so the peek height is recomputed after layout
            avatarView().post {
                BottomSheetBehavior.from(bottomSheetView).peekHeight = computePeekHeight()
                // The scroll goes back to the top only when collapsed, so an expanded sheet keeps
                // its restored position.
                if (!mSheetExpanded) {
                    scrollView.scrollY = 0
                }
            }
        }

        open fun hide() {
            photoContainer().visibility = View.GONE
        }
    }
}
