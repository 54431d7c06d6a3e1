/*
 * Dialog that shows a sequence of permission step fragments in fragment_container, driven by a
 * TutorialConfigurator that subclasses supply. Each grant or denial reported by a child moves to
 * the next step, and the dialog dismisses itself when no step or fragment remains.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.ui.welcome.TutorialConfigurator

open class PermissionDialogFragment : AppCompatDialogFragment(), PermissionsFragment.PermissionGrantListener {
    private lateinit var config: TutorialConfigurator

    protected open fun createConfigurator(): TutorialConfigurator {
        return TutorialStepsHolder().emptyConfigurator()
    }

    private fun showFragment(fragment: Fragment?) {
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap run even after state has been saved.
            childFragmentManager.beginTransaction().replace(R.id.fragment_container,
                    fragment, "ordered_fragment_tag").commitAllowingStateLoss()
        } else {
            dismiss()
        }
    }

    private fun updateContent() {
        // A non-null next step leads to a fragment for the current step. A null step or a null
        // fragment both end in dismiss.
        config.getNextStep(config.getCurrentStep(childFragmentManager))?.let {
            showFragment(config.createCurrentFragment())
        } ?: dismiss()
    }

    override fun onPermissionDenied() {
        updateContent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        config = createConfigurator()
        // On restore, the child fragment manager brings back the shown step itself, so a step is
        // chosen only on a fresh start.
        if (savedInstanceState == null) {
            updateContent()
        }
        return inflater.inflate(R.layout.permissions_dialog, container, false)
    }

    override fun onPermissionGranted() {
        updateContent()
    }

    override fun onResume() {
        // Widens the window to full width with wrapped height before super.onResume. The dialog's
        // window must exist here, or the non-null assertion throws.
        val params = dialog?.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window!!.attributes = params
        super.onResume()
    }

}
