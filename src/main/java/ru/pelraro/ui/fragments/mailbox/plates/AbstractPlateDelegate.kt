/*
 * Connects a plate presenter to the screen that shows a letter. Letter data comes from the
 * PlateOwner, plate views are added and removed through the PlateViewOwner, and presenter requests
 * become activity actions such as opening URLs, geo links, photos and messages. Subclasses supply
 * the classic AbstractPlate and the presenter. Lifecycle calls such as saving and restoring state
 * and destroying the view are forwarded to that presenter. The redesigned plate is built on demand
 * and rebound in place while it is shown.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignedPlate
import ru.pelraro.ui.photos.ImageViewerActivity
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.Locator

abstract class AbstractPlateDelegate(private val host: PlateOwner, private val viewOwner: PlateViewOwner, private val activity: FragmentActivity, private val placeOfShowing: PlaceOfShowing) : Plate, PlatePresenter.View, PlatePresenter.InfoProvider {
    private var redesignedPlate: RedesignedPlate? = null

    /**
     * Read once at construction, so shouldShowPlate checks against this snapshot of the plate
     * lists.
     */
    protected val configuration: Configuration = ConfigurationRepository.from(activity).getConfiguration()

    protected abstract val plate: AbstractPlate?

    protected abstract val presenter: PlatePresenter

    override fun showMessage(@StringRes msg: Int) {
        AbstractErrorReporter.from(activity).createBuilder()
                .withMessageRes(msg)
                .withLongPeriod()
                .show()
    }

    /**
     * These properties read the host on every access, so they always reflect the letter the host
     * currently holds.
     */
    override val threadId: String? get() = host.getThreadId()

    override val messageId: String get() = host.getMessageId()

    /**
     * Asks the presenter to load the plate again for the host's current message, folder and
     * sender.
     */
    override fun onInfoChanged() {
        presenter.openMessage(messageId, host.getFolderId(), host.getSender())
    }

    override fun openPhotos(photos: List<String>, index: Int) {
        val intent = ImageViewerActivity.createIntent(activity, photos, index)
        activity.startActivity(intent)
    }

    override fun showProgress() {
        plate?.collapse()
    }

    override fun hideProgress() {
        plate?.expand()
    }

    /**
     * With no classic plate this returns false rather than failing.
     */
    override fun isVisible() = plate?.isExpanded() ?: false

    /**
     * isActive follows the redesigned plate's visibility and isEnabled follows the classic
     * plate's. Each is false while its view is null.
     */
    override val isActive: Boolean get() = redesignedPlate?.let {
        it.visibility == View.VISIBLE
    } ?: false

    override val isEnabled: Boolean get() = plate?.let {
        it.visibility == View.VISIBLE
    } ?: false

    open fun updateShowing(isActualShowing: Boolean) {
        presenter.setActualShowing(isActualShowing)
    }

    override val folderId: Long get() = host.getFolderId()

    override val sender: String? get() = host.getSender()

    override val subject: String? get() = host.getSubject()

    /**
     * Navigation resolves asynchronously. The resulting pending action runs on the main thread
     * with this activity as context, and a null result does nothing.
     */
    override fun openUrl(url: String) {
        Locator.from(activity)
                .locate(Navigator::class.java)
                .navigate(url)
                .observe(Schedulers.mainThread(), object : SuccessObserver<NavigatorPendingAction?>() {
                    override fun onDone(result: NavigatorPendingAction?) {
                        result?.execute(ActivityContextExecutor(activity))
                    }
                })
    }

    /**
     * If no installed app handles the URI, the exception is caught and a message naming the URI's
     * scheme is shown instead.
     */
    override fun openGeoUrl(geoUrl: String) {
        val uri = Uri.parse(geoUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val format = activity.getString(R.string.no_app_to_open_link, uri.scheme)
            AppReporter.from(activity).createBuilder().withMessage(format).show()
        }
    }

    override val mailPaymentsMeta: MailPaymentsMeta? get() = host.getMailPaymentsMeta()

    // Checks whether the letter's plate type is enabled for the current place of showing.
    protected fun shouldShowPlate(meta: MailPaymentsMeta): Boolean {
        // A skin that PayFromLetterPlate cannot map returns null, so the plate is not shown.
        val plate = PayFromLetterPlate.from(meta.skin)
                ?: return false

        // For example, reading a single letter checks payPlates, while inside a thread the check
        // uses payFromLetterPlates. Any other location hides the plate.
        return when (placeOfShowing.toPlateLocation()) {
            Configuration.PlateLocation.MAIL_READ -> configuration.payPlates.contains(plate)
            Configuration.PlateLocation.INSIDE_THREAD -> configuration.payFromLetterPlates.contains(plate)
            else -> false
        }
    }

    override fun showRedesign(model: RedesignViewModel) {
        // While the redesigned plate is on screen, only its data is rebound, which avoids creating
        // a new view.
        if (redesignedPlate?.isShown == true) {
            redesignedPlate?.bind(model)
            return
        }
        // Any earlier redesigned plate is hidden first so that the owner does not show two at
        // once.
        removeRedesignedPlate()
        val plate = RedesignedPlate(activity)
        // The new plate gets this delegate's presenter before binding, so it works with the same
        // presenter.
        plate.presenter = presenter
        plate.bind(model)
        viewOwner.showPlate(plate)
        redesignedPlate = plate
    }

    open fun removeRedesignedPlate() {
        // Only hides the view through the owner; the reference stays in redesignedPlate.
        redesignedPlate?.let(viewOwner::hidePlate)
    }

    open fun detachPlate() {
        // Hides only the classic plate; the redesigned one is removed separately.
        plate?.run(viewOwner::hidePlate)
    }

    fun destroyView() {
        presenter.onDestroyView()
    }

    open fun saveDelegateState(outState: Bundle) {
        presenter.saveState(outState)
    }

    open fun restoreDelegateState(savedInstanceState: Bundle) {
        presenter.restoreState(savedInstanceState)
    }

    open fun pause() {
        presenter.onAttach()
    }

    protected fun getOwner() = host

    protected fun getViewOwner() = viewOwner

    protected fun getActivity() = activity

    protected fun getPlaceOfShowing() = placeOfShowing


    /**
     * Source of the letter's identifiers, folder, sender, subject and payment meta that the
     * delegate and presenter read.
     */
    interface PlateOwner {
        fun getThreadId(): String?
        fun getOwnerName(): String?
        fun getMessageId(): String
        fun getOwnerId(): String
        fun getFolderId(): Long
        fun getMailPaymentsMeta(): MailPaymentsMeta?
        fun getSubject(): String?
        fun getSender(): String?
        /** The letter's calendar invitation meta (a JSON array), null when it has none. */
        fun getEventIcsMeta(): String?
    }

    /**
     * The container that actually inserts and removes plate views; both plate kinds go through
     * showPlate and hidePlate.
     */
    interface PlateViewOwner {
        fun showPlate(plate: View)
        fun hidePlate(plate: View)
        fun addPlateView(view: View)
        fun removePlateView(view: View)
    }
}
