/*
 * Adapts a fragment or an activity to the presenter's view contract. Through it the presenter can
 * request permissions, ask whether to show a rationale and show a message without knowing which
 * kind of host it runs in. Each adapter keeps a reference to its host and calls the matching
 * fragment or ActivityCompat API. The request result therefore arrives in that host's own
 * onRequestPermissionsResult.
 */
package ru.pelraro.permissions

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.JvmStatic

class PermissionViewObtainers {

    companion object {

        @JvmStatic
        fun fromFragment(fragment: Fragment): PermissionContract.View {
            return object : PermissionContract.View {

                override fun requestPermissions(permission: List<String>, requestCode: Int) {
                    // Fragment.requestPermissions sends the result to this fragment's
                    // onRequestPermissionsResult, which has to forward it to PermissionHost.
                    fragment.requestPermissions(permission.toTypedArray(), requestCode)
                }

                override fun showMessage(@StringRes message: Int) {
                    // requireContext throws if the fragment is detached when the message is shown.
                    fragment.requireContext().showToastAndOpenSettings(message)
                }

                override fun shouldShowRationale(permission: String): Boolean {
                    // Asks through the fragment, which answers for its hosting activity.
                    return fragment.shouldShowRequestPermissionRationale(permission)
                }
            }
        }

        @JvmStatic
        fun fromActivity(activity: FragmentActivity): PermissionContract.View {
            return object : PermissionContract.View {

                override fun requestPermissions(permission: List<String>, requestCode: Int) {
                    // The result comes back to the activity's onRequestPermissionsResult, not to
                    // any fragment.
                    ActivityCompat.requestPermissions(activity, permission.toTypedArray(), requestCode)
                }

                override fun showMessage(@StringRes message: Int) {
                    activity.showToastAndOpenSettings(message)
                }

                override fun shouldShowRationale(permission: String): Boolean {
                    return ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permission
                    )
                }
            }
        }

        /**
         * Shows the message as a long toast, then calls navigateToSettingsScreen on the same
         * context. Both adapters share this path.
         */
        private fun Context.showToastAndOpenSettings(message: Int) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            navigateToSettingsScreen()
        }
    }
}
