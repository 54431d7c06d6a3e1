package ru.pelraro.ui.auth.qr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R

/**
 * A popup of the sign-in screens: image, title, description and up to two buttons. The primary
 * button closes the popup unless a subclass gives it other work; the secondary one stays hidden
 * unless a subclass binds it.
 */
abstract class LeelooPopupDialog : AppCompatDialogFragment() {

    open val layoutId: Int = R.layout.leeloo_popup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutId, container, false)
        view.findViewById<ImageView>(R.id.popup_image)?.let { bindImage(it) }
        view.findViewById<TextView>(R.id.popup_title)?.let { bindTitle(it) }
        view.findViewById<TextView>(R.id.popup_description)?.let { bindDescription(it) }
        view.findViewById<Button>(R.id.popup_primary_button)?.let {
            // Set first, so a subclass that binds its own listener replaces it.
            it.setOnClickListener(QrLeelooPopupFirstClickListener(this))
            bindButton(it)
        }
        view.findViewById<Button>(R.id.popup_secondary_button)?.let {
            it.setOnClickListener(QrLeelooPopupSecondClickListener(this))
            bindCloseButton(it)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            onPopupShown()
        }
    }

    abstract fun bindImage(imageView: ImageView)

    abstract fun bindTitle(title: TextView)

    abstract fun bindDescription(description: TextView)

    open fun bindButton(button: Button) = setupYesButton(button)

    open fun bindCloseButton(button: Button) = setupNoButton(button)

    open fun setupYesButton(button: Button) {
        button.text = getString(R.string.ok)
    }

    open fun setupNoButton(button: Button) {
        button.visibility = View.GONE
    }

    open fun onPopupShown() = Unit

    protected open fun onPrimaryClick(view: View) = dismissAllowingStateLoss()

    protected open fun onSecondaryClick(view: View) = dismissAllowingStateLoss()

    companion object {
        private const val TAG = "leeloo_popup"

        @JvmStatic
        fun onPrimaryButtonClick(dialog: LeelooPopupDialog, view: View) = dialog.onPrimaryClick(view)

        @JvmStatic
        fun onSecondaryButtonClick(dialog: LeelooPopupDialog, view: View) = dialog.onSecondaryClick(view)

        /**
         * Shows the popup over the activity; state loss is allowed, as the popup answers results
         * that can come in after the state was saved.
         */
        @JvmStatic
        fun show(activity: FragmentActivity, dialog: LeelooPopupDialog) {
            activity.supportFragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss()
        }
    }
}
