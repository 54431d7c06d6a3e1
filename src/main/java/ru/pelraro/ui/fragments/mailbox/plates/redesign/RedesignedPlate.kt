/*
 * A payment plate view that inflates its layout lazily and redraws itself from a RedesignViewModel
 * each time bind is called. bind sets the background, map, logo, amounts, chips, photos, the
 * action button for the current payment status, and a generated key/value grid, in that order. It
 * then re-attaches click listeners and rounded outlines. The payment status stored by bind is read
 * again when the payment action is tapped, so what a tap does depends on the most recent bind.
 * User actions and the static map URL go through the optional presenter, and a null presenter
 * makes those calls do nothing.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.DistanceItemDecoration
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus.ActionView
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.redesign.PhotosAdapter.OnPhotoClickListener
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel.Background
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel.Photos.Disabled
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel.Photos.NoAuth
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel.Photos.WithAuth
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.ChipAdapter
import ru.pelraro.uikit.utils.RoundCornersOutlineProvider
import ru.pelraro.utils.Locator

/**
 * Also serves as the photo click listener handed to each PhotosAdapter, so photo taps come back
 * through onItemClick.
 */
class RedesignedPlate @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OnPhotoClickListener {

    /**
     * Every call through it is null-safe, so a plate without a presenter still binds but ignores
     * taps and shows no map or photos.
     */
    var presenter: PlatePresenter? = null

    /**
     * The first access inflates redesign_payment_plate into this plate and attaches it. Every
     * other view field below looks itself up through this one, so touching any of them triggers
     * inflation.
     */
    private val constraintLayout: ConstraintLayout by lazy {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.redesign_payment_plate, this, true)
        findViewById<ConstraintLayout>(R.id.redesigned_plate_root)
    }
    private val map: ImageView by lazy { constraintLayout.findViewById<ImageView>(R.id.map) }
    private val amount by lazy { constraintLayout.findViewById<TextView>(R.id.amount) }
    /**
     * The strike-through paint flag is OR-ed in once, on first access, and kept for the life of
     * the view.
     */
    private val strikethroughAmount by lazy {
            val view = constraintLayout.findViewById<TextView>(R.id.strikethrough_amount)
            view.paintFlags = (view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            view
    }
    private val logo by lazy { constraintLayout.findViewById<ImageView>(R.id.logo) }
    private val description by lazy { constraintLayout.findViewById<TextView>(R.id.description) }
    private val chipsRecyclerView by lazy { constraintLayout.findViewById<RecyclerView>(R.id.chips_recycler_view) }
    private val payButtonContainer by lazy { constraintLayout.findViewById<ViewGroup>(R.id.pay_button_container) }
    private val primaryButton by lazy { constraintLayout.findViewById<Button>(R.id.primary_button) }
    private val googlePayButton by lazy { constraintLayout.findViewById<View>(R.id.google_pay_button) }
    private val progressBar by lazy { constraintLayout.findViewById<View>(R.id.progress_bar) }
    private val changePaymentMethod by lazy { constraintLayout.findViewById<View>(R.id.change_payment_method) }
    private val photosRecyclerView by lazy { constraintLayout.findViewById<RecyclerView>(R.id.photos_recycler_view) }
    /**
     * Set from the model on each bind and read by handlePaymentAction. Until the first bind it is
     * a Default instance.
     */
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()
    /**
     * Holds every view that updateKeyValues adds at runtime, including the barrier, so the next
     * call can remove exactly those views.
     */
    private val keyValueViews = mutableListOf<View>()

    /**
     * A new lookup runs on every read. It returns null when there is no presenter or its account
     * is null or blank; otherwise it returns the loader that ImageLoaderRepository gives for that
     * account.
     */
    private val imageLoader: ImageLoader?
        get() {
            val account = presenter?.account
            return if (account.isNullOrBlank()) {
                null
            } else {
                return Locator.from(context)
                        .locate(ImageLoaderRepository::class.java)
                        .getImageLoader(account)
            }
        }

    /**
     * Picks the presenter call from the status stored at the last bind. Default calls onPause,
     * Awaiting calls onStop and swaps the buttons for the progress bar, and Success calls
     * onCreate. Any other status does nothing.
     */
    private fun handlePaymentAction() {
        when {
            paymentStatus is PlatePaymentStatus.Default -> {
                presenter?.onPause()
            }
            paymentStatus == PlatePaymentStatus.Awaiting -> {
                presenter?.onStop()
                showProgress()
            }
            paymentStatus == PlatePaymentStatus.Success -> {
                presenter?.onCreate()
            }
        }
    }

    private fun clearItemDecorations(view: RecyclerView) {
        (0 until view.itemDecorationCount).forEach {
            view.removeItemDecorationAt(it)
        }
    }

    private fun updateBackground(vm: RedesignViewModel) {
        val background = when (vm.background) {
            Background.ORDINARY -> R.drawable.payment_plate_ordinary_bg
            Background.ALERT -> R.drawable.payment_plate_alert_bg
        }
        constraintLayout.setBackgroundResource(background)
    }

    /**
     * An empty chip list hides the row and returns early, so the old adapter and decorations stay
     * attached but out of sight.
     */
    private fun updateChips(vm: RedesignViewModel) {
        with(chipsRecyclerView) {
            if (vm.chips.isNotEmpty()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
                return
            }

            clearItemDecorations(this) // to avoid item decorations accumulation
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val separationWidth = context.resources.getDimensionPixelSize(R.dimen.payment_plate_space_between_chips)
            addItemDecoration(DistanceItemDecoration(separationWidth, 0))
            adapter = ChipAdapter(vm.chips)
        }
    }

    /**
     * Runs on every bind and replaces any earlier listeners. Each listener gets this plate, and
     * the map, primary button, pay button and change-payment view each get a different listener
     * class.
     */
    private fun setupClickListeners() {
        map.setOnClickListener(RedesignedPlateFirstClickListener(this))

        primaryButton.setOnClickListener(RedesignedPlateSecondClickListener(this))

        googlePayButton.setOnClickListener(RedesignedPlateFourthClickListener(this))

        changePaymentMethod.setOnClickListener(RedesignedPlateThirdClickListener(this))
    }

    private fun onPayTapped(view: View) {
        presenter?.onDetach()
    }

    // switches each of the two pay buttons between shown and hidden
    private fun onPrimaryButtonTapped(view: View) {
        primaryButton.visibility = if (primaryButton.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        googlePayButton.visibility = if (googlePayButton.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    private fun onDetailsTapped(view: View) {
        presenter?.onStart()
    }

    private fun onPaymentActionTapped(view: View) {
        handlePaymentAction()
    }

    private fun updateDescription(vm: RedesignViewModel) {
        val text = vm.description
        if (text.isNullOrBlank()) {
            description.visibility = View.GONE
        } else {
            description.visibility = View.VISIBLE
            description.text = text
        }
    }

    /**
     * A null logoRes hides the logo and leaves the previous image in the view.
     */
    private fun updateLogo(vm: RedesignViewModel) {
        val logoRes = vm.logoRes
        if (logoRes != null) {
            logo.visibility = View.VISIBLE
            logo.setImageResource(logoRes)
        } else {
            logo.visibility = View.GONE
        }
    }

    @SuppressLint("CheckResult")
    private fun updateMap(vm: RedesignViewModel) {
        // The map is hidden and nothing is loaded when mapVisible is false.
        map.visibility = if (vm.mapVisible) View.VISIBLE else View.GONE
        if (!vm.mapVisible) return
        // The listener waits for the next layout pass so the width and height passed to the
        // presenter are the measured pixel size, not zero before layout.
        map.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
                    oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removing itself first makes the listener run once. Each bind with a visible map
                // adds a fresh one.
                view.removeOnLayoutChangeListener(this)
                val width = view.width
                val height = view.height
                val mapUrl = presenter?.getStaticMapUrl(width, height)
                val imageLoader = imageLoader
                // A missing URL or a missing loader (no presenter or blank account) hides the map
                // instead of leaving an empty frame.
                if (mapUrl.isNullOrBlank() || imageLoader == null) {
                    map.visibility = View.GONE
                } else {
                    imageLoader.loadImage(
                            mapUrl,
                            BaseBitmapDownloadedCallback(map),
                            width,
                            height,
                            context,
                            null
                    )
                }
            }
        })
    }

    private fun updatePhotos(vm: RedesignViewModel) {
        val photos = vm.photos
        when {
            // Disabled is matched by equality and the other two by type. A value matching none of
            // them leaves the photo row as it was.
            photos == Disabled -> {
                photosRecyclerView.visibility = View.GONE
            }
            photos is NoAuth -> {
                showPhotos(photos.urls, withAuth = false)
            }
            photos is WithAuth -> {
                showPhotos(photos.urls, withAuth = true)
            }
        }
    }

    private fun updateStrikethrough(vm: RedesignViewModel) {
        val text = vm.strikethroughAmount
        if (text.isNullOrBlank()) {
            strikethroughAmount.visibility = View.GONE
        } else {
            strikethroughAmount.visibility = View.VISIBLE
            strikethroughAmount.text = text
        }
    }

    /**
     * A null loader hides the row even when there are URLs. Otherwise a new adapter is built on
     * every call, with this plate as the click target.
     */
    private fun showPhotos(urls: List<String>, withAuth: Boolean) {
        val imageLoader = imageLoader
        if (imageLoader == null) {
            photosRecyclerView.visibility = View.GONE
            return
        }
        val adapter = PhotosAdapter(imageLoader, this, urls, withAuth)
        with(photosRecyclerView) {
            visibility = View.VISIBLE
            clearItemDecorations(this)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val separationWidth = context.resources.getDimensionPixelSize(R.dimen.payment_plate_space_between_photos)
            addItemDecoration(DistanceItemDecoration(separationWidth, 0))
            this.adapter = adapter
        }
    }

    /**
     * Only bind hides the progress bar again, so it stays up until the next bind after an Awaiting
     * tap.
     */
    private fun showProgress() {
        progressBar.visibility = View.VISIBLE
        primaryButton.visibility = View.GONE
        googlePayButton.visibility = View.GONE
    }

    /**
     * Shows the primary button with inverted colors (white background, contrast text) and the
     * update-payment-status label.
     */
    private fun showAwaitingState() {
        primaryButton.visibility = View.VISIBLE
        googlePayButton.visibility = View.GONE
        primaryButton.text = context.getString(R.string.mailview_plate_update_payment_status)
        primaryButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        primaryButton.setTextColor(ContextCompat.getColor(context, R.color.contrast_primary))
    }

    /**
     * TraditionalPayButton takes its label from the action view's string resource. UnknownYet
     * hides both buttons, so the plate has no pay action until a later bind.
     */
    private fun updateActionView(actionView: ActionView) {
        when (actionView) {
            is ActionView.TraditionalPayButton -> {
                primaryButton.visibility = View.VISIBLE
                googlePayButton.visibility = View.GONE
                primaryButton.text = context.getString(actionView.textInButton)
                primaryButton.setBackgroundColor(ContextCompat.getColor(context, R.color.contrast_primary))
                primaryButton.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            is ActionView.GooglePayButton -> {
                primaryButton.visibility = View.GONE
                googlePayButton.visibility = View.VISIBLE
            }
            is ActionView.UnknownYet -> {
                primaryButton.visibility = View.GONE
                googlePayButton.visibility = View.GONE
            }
        }
    }

    /**
     * Clips the whole plate and the primary button to rounded outlines. The radii come from
     * dimension resources read on each bind.
     */
    private fun applyOutlines() {
        val radius = context.resources.getDimension(R.dimen.payment_plate_radius)
        constraintLayout.clipToOutline = true
        constraintLayout.outlineProvider = RoundCornersOutlineProvider(radius)

        val buttonRadius = context.resources.getDimension(R.dimen.payment_plate_pay_button_radius)
        primaryButton.clipToOutline = true
        primaryButton.outlineProvider = RoundCornersOutlineProvider(buttonRadius)
    }

    /**
     * The receipt label is always set, but the button is shown only when receiptPaid is true.
     */
    private fun showReceiptState(receiptPaid: Boolean) {
        primaryButton.visibility = if (receiptPaid) {
            View.VISIBLE
        } else {
            View.GONE
        }
        googlePayButton.visibility = View.GONE
        primaryButton.text = context.getString(R.string.mailview_plate_view_receipt)
        primaryButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        primaryButton.setTextColor(ContextCompat.getColor(context, R.color.contrast_primary))
    }

    @SuppressLint("ResourceType")
    private fun updateKeyValues(vm: RedesignViewModel) {
        // Removing the previous run's views first keeps rows from piling up across binds.
        keyValueViews.forEach { constraintLayout.removeView(it) }
        keyValueViews.clear()
        var lastView: View = changePaymentMethod
        val keyValues = vm.keyValues
        if (!keyValues.isNullOrEmpty()) {
            // Collects the ids of all key views so the barrier can track the widest key.
            val rowsBarrierRef = LinkedHashSet<Int>()
            // barrier after the key column; values start behind it
            val rowsBarrierId = View.generateViewId()
            val textSize = resources.getDimension(R.dimen.payment_plate_key_value_text_size)
            val textColor = ContextCompat.getColor(context, R.color.text)
            val secondaryTextColor = ContextCompat.getColor(context, R.color.text_secondary)
            keyValues.forEach { (key, value) ->
                val keyTv = TextView(context).also { tv ->
                    tv.id = View.generateViewId()
                    tv.text = key
                    tv.setTextColor(secondaryTextColor)
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    constraintLayout.addView(tv)
                    keyValueViews.add(tv)
                    rowsBarrierRef.add(tv.id)
                }
                val valueTv = TextView(context).also { tv ->
                    tv.id = View.generateViewId()
                    tv.text = value
                    tv.setTextColor(textColor)
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    // A zero width lets the constraints size the value to the space between the
                    // barrier and the container's end.
                    tv.layoutParams = ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                    constraintLayout.addView(tv)
                    keyValueViews.add(tv)
                }
                // Each row clones the current constraints, including rows already placed, and
                // applies them back, so earlier rows keep their links.
                ConstraintSet().also { s ->
                    s.clone(constraintLayout)
                    s.connect(keyTv.id, START, payButtonContainer.id, START)
                    s.connect(keyTv.id, TOP, lastView.id, BOTTOM, 40)
                    s.setHorizontalBias(keyTv.id, 0f)
                    s.connect(valueTv.id, START, rowsBarrierId, END, 40)
                    s.connect(valueTv.id, TOP, keyTv.id, TOP)
                    s.connect(valueTv.id, END, payButtonContainer.id, END)
                    s.setHorizontalBias(valueTv.id, 0f)
                    s.applyTo(constraintLayout)
                }
                // The next key, or the photo list if this is the last row, is anchored under this
                // value.
                lastView = valueTv
            }
            // An END barrier over all key ids sits at the right edge of the widest key, so every
            // value column starts 40 px after it.
            Barrier(context).also { barrier ->
                barrier.id = rowsBarrierId
                barrier.setReferencedIds(rowsBarrierRef.toIntArray())
                barrier.type = Barrier.END
                constraintLayout.addView(barrier)
                keyValueViews.add(barrier)
            }
        }
        // Runs even with no key values. Then lastView is still changePaymentMethod and the photo
        // list sits directly under it.
        ConstraintSet().also { set ->
            set.clone(constraintLayout)
            set.connect(photosRecyclerView.id, TOP, lastView.id, BOTTOM)
            set.applyTo(constraintLayout)
        }
    }

    /**
     * Passes the tapped photo's adapter index to the presenter unchanged.
     */
    override fun onItemClick(index: Int) {
        presenter?.selectIndex(index)
    }

    /**
     * The status branch runs before updateKeyValues, and listeners and outlines are reapplied
     * last.
     */
    fun bind(model: RedesignViewModel) {
        updateBackground(model)
        updateMap(model)
        updateLogo(model)
        updateStrikethrough(model)
        updateDescription(model)
        updateChips(model)
        updatePhotos(model)
        amount.text = model.amount
        changePaymentMethod.visibility =
                if (model.changePaymentMethodVisible) View.VISIBLE else View.GONE
        // Clears any progress shown by an earlier Awaiting tap before the new status decides which
        // button to show.
        progressBar.visibility = View.GONE
        paymentStatus = model.paymentStatus
        when {
            paymentStatus is PlatePaymentStatus.Default -> {
                // A cast is needed because paymentStatus is a mutable property, so the smart cast
                // from the is check does not carry over.
                updateActionView((paymentStatus as PlatePaymentStatus.Default).actionView)
            }
            paymentStatus == PlatePaymentStatus.Awaiting -> {
                showAwaitingState()
            }
            paymentStatus == PlatePaymentStatus.Success -> {
                showReceiptState(model.receiptPaid)
            }
        }
        updateKeyValues(model)
        setupClickListeners()
        applyOutlines()
    }

    /**
     * Static entry points that take a plate and route to its private handlers. onPrimaryClick runs
     * the status-based payment action, onPaymentClick toggles the two pay buttons, onDetailsClick
     * calls the presenter's onStart, and onPayClick calls its onDetach.
     */
    companion object {
        @JvmStatic
        fun onDetailsClick(plate: RedesignedPlate, view: View) = plate.onDetailsTapped(view)

        @JvmStatic
        fun onPrimaryClick(plate: RedesignedPlate, view: View) = plate.onPaymentActionTapped(view)

        @JvmStatic
        fun onPaymentClick(plate: RedesignedPlate, view: View) = plate.onPrimaryButtonTapped(view)

        @JvmStatic
        fun onPayClick(plate: RedesignedPlate, view: View) = plate.onPayTapped(view)
    }
}
