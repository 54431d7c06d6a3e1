/*
 * Binds a fines plate whose preview is a map image rather than an icon. bindPlateViews first shows
 * a placeholder and then measures the view, so the presenter can build a map URL sized to the
 * preview. The bitmap replaces the placeholder only once it loads. A tap passes the presenter's
 * geo URL to onMapClick, and launchGeoIntent is the View callback that opens a geo URL in another
 * app.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.transition.Transition
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.Locator

class FinesWithMapMailsListPlate(context: Context, presenterFactory: PaymentPlatesPresenterFactory) :
        AbstractFinesMailsListPlate(context), FinesPlateWithMapPresenter.View {

    override val presenter: FinesPlateWithMapPresenter = presenterFactory.createFinesWithMapPresenter(this)

    /**
     * The key ignores meta: every plate of this class gets the fines skin with a "_with_map"
     * suffix.
     */
    override fun getTagKey(meta: MailPaymentsMeta): String = PayFromLetterPlate.FINES_VIEW.skin + "_with_map"

    override fun bindPlateViews(root: View, delegate: MailsListPlatesDelegate.TransactionIconDelegate) {
        showPlaceholder(root)
        setPlaceholderIcon(root, presenter.getTransactionInfo())
        roundPreviewImage(root)
        // Measure before building the map URL so the preview size is known
        root.measure(0, 0)
        loadMap(root, buildMapUrl(root))
    }

    private fun buildMapUrl(root: View): String {
        val previewView = root.findViewById<ImageView>(R.id.preview_image)
        // After measure(0, 0) these are the view's wanted size, not its laid-out size, so the URL
        // is sized before layout has run.
        return presenter.getMapUrl(previewView.measuredWidth, previewView.measuredHeight)
    }

    private fun loadMap(root: View, url: String) {
        val token = CommonDataManager.getInstance(context).currentToken
        // With no current token nothing is loaded and no click listener is set, so the placeholder
        // stays and the preview cannot be tapped.
        if (token != null) {
            val previewView = root.findViewById<ImageView>(R.id.preview_image)
            Locator.locate(context, ImageLoaderRepository::class.java)
                    .getImageLoader(token)
                    .loadImage(url, object : BaseBitmapDownloadedCallback(previewView) {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            super.onResourceReady(resource, transition)
                            // The switch from placeholder to preview happens only in the success
                            // callback; a failed load leaves the placeholder showing.
                            showPreviewImage(root)
                        }
                    }, previewView.width, previewView.height, context, null)
            // The geo URL is read once at bind time, and every later tap passes that same value to
            // the presenter.
            val fullSizeMapUrl = presenter.getGeoUrl()
            previewView.setOnClickListener {
                presenter.onMapClick(fullSizeMapUrl)
            }
        }
    }

    override fun launchGeoIntent(geoUrl: String) {
        val geoUri = Uri.parse(geoUrl)
        val intent = Intent(Intent.ACTION_VIEW, geoUri)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppReporter.from(context).createBuilder().withMessage(context.getString(R.string.no_app_to_open_link, geoUri.scheme)).show()
            presenter.onGeoAppNotFound()
        }
    }
}
