package ru.pelraro.permissions

import androidx.annotation.StringRes

interface PermissionContract {

    /**
     * The screen that asks the system for permissions (PermissionViewObtainers).
     */
    interface View {

        fun requestPermissions(permission: List<String>, requestCode: Int)

        /**
         * Tells the user why the settings screen opens, then opens it.
         */
        fun showMessage(@StringRes message: Int)

        fun shouldShowRationale(permission: String): Boolean
    }

    interface Presenter {

        fun handlePermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    }
}
