/*
 * Shows one Bonus, passed in through the fragment arguments, as a detail screen with its
 * description, images, promo code, barcode, terms and shop addresses, and reports user actions to
 * analytics. onCreate reads the bonus and onCreateView takes the toolbar manager from the host
 * activity; onViewCreated then sets the partner title in the toolbar and fills every section, and
 * onDestroyView puts the generic title back. The barcode is first read only from Glide's cache; a
 * failure switches the BarcodeState views to a retry button, and a retry downloads it with the
 * account's token or cookie. The bonus, the toolbar manager and the stored scroll listener are the
 * state that the lifecycle callbacks and helpers share.
 */
package ru.pelraro.ui.bonus

import android.accounts.Account
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import java.text.SimpleDateFormat
import java.util.Locale

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.MailAccountConstants
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailapp.R
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.bonus.model.Shop
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.uikit.view.FontButton
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.util.GlideUrlWithQueryParameter
import ru.pelraro.util.TrustedUrlsMatcher
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

@LogConfig(logTag = "BonusScreenFragment", logLevel = Level.D)
class BonusScreenFragment : Fragment() {
    /**
     * Set once in onCreate from the arguments. Every other method reads it, so they must not run
     * before onCreate.
     */
    lateinit var bonus: Bonus
    /**
     * Assigned in onCreateView, so the options menu and the toolbar helpers must run after view
     * creation.
     */
    private lateinit var toolbarManager: ToolbarManager
    /**
     * Kept so onDestroyView can detach the address-scroll listener if that listener is still
     * registered.
     */
    private var addressScrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment built without newInstance has no bonus extra and fails here with
        // IllegalArgumentException instead of failing later at first use.
        bonus = arguments?.getParcelable<Bonus>(BONUS_EXTRA)
                ?: throw IllegalArgumentException("Bonus extra can't be null!")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onBarcodeClick casts the activity to BarcodeClickListener without checking. Checking
        // here makes a wrong host fail at attach time with IllegalStateException.
        check(context is BarcodeClickListener) {
            "Activity must implement callback interface!"
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu resource comes from the toolbar configuration, which is why toolbarManager must
        // already be set.
        inflater.inflate(toolbarManager.configuration.bonusScreenMenu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(com.my.mail.R.layout.bonus_screen_fragment, container, false)
        // The manager is fetched here, before setHasOptionsMenu asks for a menu and before
        // onViewCreated calls setupToolbar.
        toolbarManager = CastUtils.checkedCastTo(activity, ToolbarManagerResolver::class.java).toolbarManager
        setHasOptionsMenu(true)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reverses setupToolbar: the up icon is set again and the partner title is replaced by the
        // generic bonus title.
        restoreToolbar()
        // The listener may already have removed itself after sending its event. In that case this
        // removal finds nothing to remove.
        addressScrollListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        addressScrollListener = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the feedback action. Every other item is passed to the default
        // handling.
        return if (item.itemId == com.my.mail.R.id.toolbar_action_bonus_feedback) {
            openFeedback(bonus.partner.title)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // The order of calls matters. The address rows must exist before trackAddressSwipe
        // collects them, and setClickListeners needs the barcode views.
        withView(view) {
            textViewDescriptionTitle.text = bonus.shortDescription
            loadImages()
            textViewPromocodeTitle.text = bonus.promoCode.code
            fillTermsOfAction()
            fillShopAddresses()
            setClickListeners()
            trackAddressSwipe()
        }
    }

    /**
     * The host activity must implement this interface. onAttach enforces that, and a barcode tap
     * passes the bonus promo code to it.
     */
    interface BarcodeClickListener {
        fun onBarcodeClick(promoCode: PromoCode)
    }

    /**
     * Each state sets the visibility of the barcode image, the promo code text, the retry button,
     * the failure text and the progress bar together in setBarcodeState.
     */
    private enum class BarcodeState {
        LOADING,
        LOADED_SUCCESSFULLY,
        LOADING_FAILED
    }

    /**
     * These getters call findViewById on each access and do not cache the result. They search
     * whichever view is the receiver, so they work on the root view passed through withView.
     */
    private val View.textViewDescriptionTitle: TextView
        get() = findViewById(R.id.t)

    private val View.containerNested: ScrollView
        get() = findViewById(R.id.k0)

    private val View.textViewDiscountTitle: TextView
        get() = findViewById(R.id.u)

    private val View.textViewActionPeriodValue: TextView
        get() = findViewById(R.id.d)

    private val View.textViewActionTerms: TextView
        get() = findViewById(R.id.c)

    private val View.containerAddreses: LinearLayout
        get() = findViewById(R.id.e)

    private val View.textViewPromocodeTitle: TextView
        get() = findViewById(R.id.p)

    private val View.imageTitle: ImageView
        get() = findViewById(R.id.k)

    private val View.imageViewBarcode: ImageView
        get() = findViewById(R.id.i)

    private val View.buttonRetryLoading: FontButton
        get() = findViewById(R.id.H)

    private val View.textViewBarcodeFailed: TextView
        get() = findViewById(R.id.o)

    private val View.progressBarBarcode: ProgressBar
        get() = findViewById(R.id.I)

    private fun restoreToolbar() {
        (activity as AppCompatActivity).apply {
            // The up icon is set from the toolbar configuration. The title is set to a fixed
            // string resource, not the partner name.
            supportActionBar?.setHomeAsUpIndicator(toolbarManager.configuration.upIcon)
            activity?.findViewById<CustomToolbar>(R.id.s0)?.title =
                    this@BonusScreenFragment.getString(com.my.mail.R.string.bonus_offline_toolbar_title)
        }
    }

    private fun setupToolbar() {
        // The partner title is read before apply, so inside the block bonus still refers to this
        // fragment.
        val bonusTitle = bonus.partner.title
        (activity as AppCompatActivity).apply {
            supportActionBar?.setHomeAsUpIndicator(
                    toolbarManager.configuration.upIcon
            )
            activity?.findViewById<CustomToolbar>(R.id.s0)?.title = bonusTitle
        }
    }

    private fun setClickListeners() {
        withView(requireView()) {
            // Tapping the barcode and tapping retry lead, through the companion's static entry
            // points, to onBarcodeClick and onRetryClick.
            imageViewBarcode.setOnClickListener(BonusScreenFirstClickListener(this@BonusScreenFragment))
            buttonRetryLoading.setOnClickListener(BonusScreenSecondClickListener(this@BonusScreenFragment))
        }
    }

    private fun onBarcodeClick() {
        (activity as BarcodeClickListener).onBarcodeClick(bonus.promoCode)
        MailAppDependencies.analytics(this@BonusScreenFragment.context).bonusOfflineCardBarcodeClicked(
                bonus.partner.title, getAccount())
    }

    private fun onRetryClick() {
        // The spinner is shown before loadBarcode starts. loadBarcode may finish synchronously in
        // its failure branch and override this state.
        setBarcodeState(BarcodeState.LOADING)
        loadBarcode()
    }

    private fun setBarcodeState(barcodeState: BarcodeState) {
        val isLoading = barcodeState == BarcodeState.LOADING
        val isLoadingSuccessful = barcodeState == BarcodeState.LOADED_SUCCESSFULLY
        val isLoadingFailed = barcodeState == BarcodeState.LOADING_FAILED
        withView(requireView()) {
            imageViewBarcode.apply {
                // INVISIBLE keeps the layout space, so the block does not jump when the barcode
                // appears. For example, LOADING hides the image and the code, shows only the
                // progress bar, and sets the retry button and failure text to GONE.
                visibility = if (isLoading || isLoadingFailed) View.INVISIBLE else View.VISIBLE
                // The image accepts taps only in LOADED_SUCCESSFULLY, so a missing barcode cannot
                // be passed to the host.
                isEnabled = isLoadingSuccessful
            }
            textViewPromocodeTitle.visibility =
                    if (isLoading || isLoadingFailed) View.INVISIBLE else View.VISIBLE
            buttonRetryLoading.visibility = if (isLoadingFailed) View.VISIBLE else View.GONE
            textViewBarcodeFailed.visibility = if (isLoadingFailed) View.VISIBLE else View.GONE
            progressBarBarcode.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun loadImages() {
        withView(requireView()) {
            // Both requests read only from the cache and never go to the network. The title image
            // is hidden if it is not cached.
            Glide.with(this@BonusScreenFragment)
                    .load(bonus.promoImageUrl)
                    .apply(RequestOptions.centerCropTransform()
                            .onlyRetrieveFromCache(true)
                    )
                    .listener(getHideImageOnFailRequestListener(imageTitle))
                    .into(imageTitle)
            // The barcode request is built with showToastOnError false, so a cache miss shows no
            // toast and only switches to the retry state.
            Glide.with(this@BonusScreenFragment)
                    .load(bonus.promoCode.barcodeUrl)
                    .apply(RequestOptions().onlyRetrieveFromCache(true))
                    .listener(getGlideBarcodeRequestListener(false))
                    .into(imageViewBarcode)
        }
    }

    private fun loadBarcode() {
        // The login from getAccount becomes the account name, and the type is a fixed constant.
        // That type selects the cookie domain further down.
        val account = Account(getAccount(), "com.my.mail")
        val accountManager = Authenticator.getAccountManagerWrapper(context)
        val lazyHeadersBuilder = LazyHeaders.Builder()
        // With auth enabled, an OAuth access token is peeked. Otherwise a session token is sent as
        // a Cookie header, and oauthToken stays null.
        val oauthToken = if (AuthenticatorConfig.getInstance().config.isAuthEnabled) {
            accountManager.peekAuthToken(account, "ru.pelraro.oauth2.access")
        } else {
            val authToken = accountManager.peekAuthToken(account, "ru.pelraro")
            // The !! throws NullPointerException if the account type is not a known
            // ValidAccountTypes value.
            val cookieDomain = Authenticator.ValidAccountTypes.getEnumByValue(account.type)!!.cookieDomain
            lazyHeadersBuilder.addHeader("Cookie", MailAccountConstants.createCookie(authToken, cookieDomain))
            null
        }
        val trustedUrlsMatcher = TrustedUrlsMatcher(context)
        val rawUrl = bonus.promoCode.barcodeUrl
        val matchedUrl = trustedUrlsMatcher.matchTrustedUrl(rawUrl)
        // matchedUrl is only checked for null. The request itself is built from rawUrl.
        if (matchedUrl != null) {
            // A null or empty token selects plain headers, which are empty when auth is enabled
            // and hold the cookie otherwise. A non-empty token is sent as the access_token query
            // parameter instead.
            val url = if (oauthToken.isNullOrEmpty()) {
                GlideUrl(rawUrl, lazyHeadersBuilder.build())
            } else {
                GlideUrlWithQueryParameter(rawUrl, "access_token", oauthToken)
            }
            Glide.with(this)
                    .load(url)
                    .addListener(getGlideBarcodeRequestListener(true))
                    .into(requireView().imageViewBarcode)
        } else {
            // Without a match, no request is made. The user sees a toast and the retry button
            // right away.
            LOG.e("You have to add URL $rawUrl into trusted URLs!")
            Toast.makeText(context, com.my.mail.R.string.bonus_offline_barcode_loading_failed_toast,
                    Toast.LENGTH_SHORT).show()
            setBarcodeState(BarcodeState.LOADING_FAILED)
        }
    }

    /**
     * showToastOnError is false for the cache-only load and true for the authenticated retry, so
     * only the failure of a user-started retry shows a toast.
     */
    private fun getGlideBarcodeRequestListener(showToastOnError: Boolean): RequestListener<Drawable> {
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?,
                                      isFirstResource: Boolean): Boolean {
                if (showToastOnError) {
                    Toast.makeText(context, com.my.mail.R.string.bonus_offline_barcode_loading_failed_toast,
                            Toast.LENGTH_SHORT).show()
                }
                setBarcodeState(BarcodeState.LOADING_FAILED)
                LOG.e("Loading barcode failed!", e)
                MailAppDependencies.analytics(context)
                        .bonusOfflineLoadingBarcode(bonus.partner.title, getAccount())
                // Returning true tells Glide the failure is handled, so the target's own failure
                // handling does not run. The visible fallback is the retry state set above.
                return true
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                setBarcodeState(BarcodeState.LOADED_SUCCESSFULLY)
                LOG.d("Loading barcode has successfully finished!")
                // Returning false lets Glide put the drawable into the target as usual.
                return false
            }
        }
    }

    private fun getHideImageOnFailRequestListener(targetView: View): RequestListener<Drawable> {
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?,
                                      isFirstResource: Boolean): Boolean {
                // GONE collapses the image's space when it is not in the cache, so no empty frame
                // is left.
                targetView.visibility = View.GONE
                LOG.e("Loading image failed!", e)
                MailAppDependencies.analytics(context)
                        .bonusOfflineLoadingImage(bonus.partner.title, getAccount())
                return true
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                LOG.d("Loading image has successfully finished!")
                return false
            }
        }
    }

    /**
     * These getters are used with an inflated address row as the receiver, not the fragment's root
     * view.
     */
    private val View.textViewShopPosition: FontTextView
        get() = findViewById(R.id.m0)

    private val View.textViewShopAddress: FontTextView
        get() = findViewById(R.id.K)

    private val View.textViewShopHours: FontTextView
        get() = findViewById(R.id.G)

    private fun fillShopAddresses() {
        val shopAddressList: List<Shop> = bonus.partner.shops
        val addressHorizontalPadding =
                resources.getDimensionPixelSize(com.my.mail.R.dimen.bonus_offline_bonus_screen_padding)
        val dividerHeight = resources.getDimensionPixelSize(com.my.mail.R.dimen.bonus_offline_divider_height)
        // Indices are used so that a divider goes only between rows. For example, three shops give
        // the children row, divider, row, divider, row, which is five views. An empty shop list
        // adds nothing.
        shopAddressList.indices.forEach {
            val addressView = layoutInflater.inflate(com.my.mail.R.layout.bonus_shop_address_layout,
                    requireView().containerAddreses, false).apply {
                textViewShopPosition.text = shopAddressList[it].shortAddress
                with(shopAddressList[it]) {
                    textViewShopAddress.apply {
                        // A blank long address or a blank hours value hides its text view, so the
                        // row shows only the fields that have content.
                        if (longAddress.isBlank()) {
                            visibility = View.GONE
                        } else {
                            text = longAddress
                        }
                    }
                    textViewShopHours.apply {
                        if (hours.isBlank()) {
                            visibility = View.GONE
                        } else {
                            text = hours
                        }
                    }
                }
            }
            requireView().containerAddreses.addView(addressView)
            if (it != shopAddressList.size - 1) {
                requireView().containerAddreses.addView(
                        createDivider(addressHorizontalPadding, dividerHeight))
            }
        }
    }

    private fun createDivider(marginStart: Int, height: Int): View {
        // The divider fills the row width minus the start margin, so it lines up with the padded
        // address text.
        return View(activity).apply {
            val dividerColor = ContextCompat.getColor(requireContext(), com.my.mail.R.color.divider_grey)
            setBackgroundColor(dividerColor)
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height
            ).apply {
                setMargins(marginStart, 0, 0, 0)
            }
        }
    }

    private fun fillTermsOfAction() {
        // The date pattern uses the device locale, so the month abbreviation follows the user's
        // language.
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        requireView().textViewActionPeriodValue.text =
                getString(com.my.mail.R.string.bonus_offline_action_period_template,
                        dateFormat.format(bonus.dateFrom), dateFormat.format(bonus.dateTo))
        requireView().textViewDiscountTitle.text =
                getString(com.my.mail.R.string.bonus_offline_discount_label_text, bonus.discount)
        val spanText = getString(com.my.mail.R.string.bonus_offline_read_more)
        requireView().textViewActionTerms.run {
            text = this@BonusScreenFragment.bonus.longDescription
            // The line count is known only after layout, so truncation waits for the first global
            // layout pass.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view?.textViewActionTerms?.also { textView ->
                        if (textView.layout.lineCount > 3) {
                            val link = spanText.asLinkSpan {
                                expandTerms()
                                MailAppDependencies.analytics(this@BonusScreenFragment.context)
                                        .bonusOfflineCardDetailsClicked(
                                                bonus.partner.title, getAccount()
                                        )
                            }
                            // The string template uses the link's plain text, so this is the width
                            // needed on the third line (index 2) for the ellipsis and the link.
                            val width = textView.paint.measureText("… $link")
                            val lineStart = textView.layout.getLineStart(2)
                            var lineEnd = textView.layout.getLineEnd(2)
                            // shorten the third line until the ellipsis and the link fit next to it
                            while (textView.width - textView.paint.measureText(textView.text, lineStart, lineEnd) < width) {
                                lineEnd--
                            }
                            textView.apply {
                                // The text is cut right after the trimmed third line and the rest
                                // is dropped. expandTerms puts the full description back.
                                text = text.subSequence(0, lineEnd).toString()
                                append("… ")
                                append(link)
                                // LinkMovementMethod is what passes taps on the span to its
                                // ClickableSpan.
                                movementMethod = LinkMovementMethod.getInstance()
                            }
                        }
                        // The listener removes itself after its first run. Without this, setting
                        // the shortened text would trigger layout again and append the link once
                        // more.
                        textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    private fun expandTerms() {
        withView(requireView()) {
            // The current height of the truncated text is the start value of the animation.
            val heightFrom = textViewActionTerms.height
            textViewActionTerms.text = with(bonus) {
                longDescription
            }
            textViewActionTerms.apply {
                // Measuring at the current exact width with unspecified height gives the height
                // the full text needs, which is the animation's end value.
                measure(
                        View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            }
            val valueAnimator = ValueAnimator.ofInt(heightFrom, textViewActionTerms.measuredHeight)
            // Each frame goes through onTermsHeightAnimationUpdate, which sets the text view's
            // height to the animated value.
            valueAnimator.addUpdateListener(BonusScreenAnimatorUpdateListener(this@BonusScreenFragment))
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    withView(requireView()) {
                        textViewActionTerms.apply {
                            // Setting a TextView's height pins both its minimum and maximum
                            // height. Clearing them and going back to WRAP_CONTENT lets the text
                            // size itself again after the animation.
                            maxHeight = Integer.MAX_VALUE
                            minHeight = 0
                            layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                        }
                    }
                }
            })
            valueAnimator.interpolator = FastOutSlowInInterpolator()
            // The expansion takes 200 ms with a fast-out, slow-in curve.
            valueAnimator.setDuration(200).start()
        }
    }

    private fun openFeedback(partner: String) {
        with(LOG) {
            d("Opening help...")
            activity?.apply {
                // The feedback URL is the configured bonusMessage address, extended with the promo
                // code, the partner title and two fixed flags.
                val settings = ConfigurationRepository.from(this).configuration.bonusOfflineSettings
                val navigator = Locator.from(this).locate(Navigator::class.java)
                val uri = Uri.parse(settings.bonusMessage)
                        .buildUpon()
                        .appendQueryParameter("fb.question.53191", bonus.promoCode.code)
                        .appendQueryParameter("fb.question.53193", bonus.partner.title)
                        .appendQueryParameter("not_submit", "1")
                        .appendQueryParameter("not_validate", "1")
                        .build()
                d("URL for feedback: $uri")
                // The navigator resolves the URL to a pending action. That action is observed on
                // the main thread and run with this activity as its context.
                navigator.resolve(uri.toString())
                        .observe(Schedulers.mainThread(),
                                PendingActionObserver(
                                        ActivityContextExecutor(this)
                                )
                        )
            }
        }
        // This runs outside the activity block, so the help click is reported even when the
        // fragment has no activity.
        MailAppDependencies.analytics(context).bonusOfflineHelpClicked(partner, getAccount())
    }

    private fun trackAddressSwipe() {
        with(requireView().containerNested) {
            // The list is captured once, when the listener is set up. It holds every child of the
            // address container, dividers included.
            val addressViews = getAddressViews()
            viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
                private var lastTopAddressIndex = -1
                // The listener is stored so that onDestroyView can remove it.
                init { addressScrollListener = this }
                override fun onScrollChanged() {
                    view?.containerNested?.let { scrollView ->
                        if (lastTopAddressIndex == -1) {
                            lastTopAddressIndex = addressViews.indexOfFirst {
                                !isVisibleOnScreen(it)
                            }
                            if (lastTopAddressIndex == -1) {
                                scrollView.viewTreeObserver.removeOnScrollChangedListener(this)
                            }
                        } else {
                            val topIndex = addressViews.indexOfFirst {
                                !isVisibleOnScreen(it)
                            }
                            // A higher first-hidden index, or none hidden, means scrolling
                            // revealed more addresses. For example, going from 2 to 3 sends the
                            // swipe event once and then removes the listener.
                            if (topIndex > lastTopAddressIndex || topIndex == -1) {
                                MailAppDependencies.analytics(this@BonusScreenFragment.context)
                                        .bonusOfflineSwipeAddress(bonus.partner.title, getAccount())
                                scrollView.viewTreeObserver.removeOnScrollChangedListener(this)
                            } else {
                                return
                            }
                        }
                    }
                }

                // A view that is not shown counts as hidden. Otherwise getGlobalVisibleRect
                // reports whether any part of the view is on screen, so a partly visible row
                // counts as visible.
                private fun isVisibleOnScreen(view: View) = if (!view.isShown) {
                    false
                } else with(Rect()) {
                    view.getGlobalVisibleRect(this)
                }
            })
        }
    }

    /**
     * A fresh list is built on every call, so it reflects the container's children at the moment
     * of the call.
     */
    private fun getAddressViews(): List<View> = mutableListOf<View>().apply {
        repeat(requireView().containerAddreses.childCount) {
            add(requireView().containerAddreses.getChildAt(it))
        }
    }

    fun String.asLinkSpan(onClick: () -> Unit): SpannableString {
        return SpannableString(this).apply {
            // The span covers the whole string. Its underline is turned off, and a tap calls
            // onClick.
            setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    onClick.invoke()
                }

            }, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * This login is both the account name for token lookup in loadBarcode and the account value
     * sent with every analytics event.
     */
    private fun getAccount(): String =
            CommonDataManager.getInstance(context).currentContext.profile.login

    // Runs the work with the given view as receiver, if the view is present
    private inline fun withView(view: View?, work: View.() -> Unit) {
        view?.work()
    }

    private fun onTermsHeightAnimationUpdate(animation: ValueAnimator) {
        // The view is null once destroyed, so a frame that arrives after onDestroyView changes
        // nothing.
        view?.textViewActionTerms?.height = animation.animatedValue as Int
    }

    companion object {
        /**
         * These static entry points take the fragment as an argument and forward to private
         * members, so helpers defined outside the class can call them.
         */
        @JvmStatic fun onBarcodeClickStatic(f: BonusScreenFragment, v: View) = f.onBarcodeClick()
        @JvmStatic fun onRetryClickStatic(f: BonusScreenFragment, v: View) = f.onRetryClick()
        @JvmStatic fun onTermsHeightAnimationUpdate(f: BonusScreenFragment, animation: ValueAnimator) =
                f.onTermsHeightAnimationUpdate(animation)
        private val LOG = Log.getLog(BonusScreenFragment::class.java)
        private const val BONUS_EXTRA = "bonus_extra"
        /**
         * The bonus is put into the arguments here, and onCreate reads it back under the same key.
         */
        fun newInstance(bonus: Bonus) = BonusScreenFragment().apply {
            arguments = Bundle().apply {
                putParcelable(BONUS_EXTRA, bonus)
            }
        }
    }
}
