package ru.pelraro.ads.ui.folder

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoader

/**
 * The "read more" dialog of a folder banner: the banner's whole text, its picture and its call to
 * action. The host binds the model right after show(); a dialog that the system brings back after
 * a restart holds no model and closes itself.
 */
class AdInfoDialog : DialogFragment() {

    private var model: BannersAdapter.FolderBannerModel? = null
    private var imageLoader: ImageLoader? = null
    private var callToActionListener: CallToActionListener? = null

    fun bind(model: BannersAdapter.FolderBannerModel, imageLoader: ImageLoader, listener: CallToActionListener) {
        this.model = model
        this.imageLoader = imageLoader
        this.callToActionListener = listener
        (view as? LinearLayout)?.let { showModel(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = dpToPx(16f)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (model == null) {
            dismissAllowingStateLoss()
            return
        }
        showModel(view as LinearLayout)
    }

    /**
     * The multiformat banners carry their picture's address as the sponsor; the age mark and the
     * disclaimer show only when the banner has them.
     */
    private fun showModel(content: LinearLayout) {
        val model = model ?: return
        val context = content.context
        content.removeAllViews()
        val pictureUrl = model.sponsor
        val loader = imageLoader
        if (!pictureUrl.isNullOrBlank() && loader != null) {
            val picture = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            val pictureHeight = dpToPx(160f)
            content.addView(picture, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pictureHeight))
            loader.loadImage(pictureUrl, BaseBitmapDownloadedCallback(picture),
                resources.displayMetrics.widthPixels, pictureHeight, context, null)
        }
        content.addView(TextView(context).apply {
            text = model.title
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        })
        content.addView(TextView(context).apply { text = model.description })
        model.ageRestrictions?.takeIf { it.isNotBlank() }?.let { age ->
            content.addView(TextView(context).apply { text = age })
        }
        model.disclaimer?.takeIf { it.isNotBlank() }?.let { disclaimer ->
            content.addView(TextView(context).apply { text = disclaimer })
        }
        content.addView(Button(context).apply {
            text = model.callToAction
            setOnClickListener {
                callToActionListener?.onCallToActionClick()
                dismissAllowingStateLoss()
            }
        })
    }

    private fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

    /**
     * The call to action was tapped: the banner's click is reported and handled as on the list.
     */
    fun interface CallToActionListener {
        fun onCallToActionClick()
    }
}
