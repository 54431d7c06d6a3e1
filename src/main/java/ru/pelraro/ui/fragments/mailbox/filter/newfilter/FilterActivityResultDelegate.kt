/*
 * Passes the results of screens this one launched on to the presenter. These are a confirmed
 * filter save, a picked folder's id and name, or a chosen contact email. A result whose code is
 * not RESULT_OK is dropped before the request code is checked.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.app.Activity
import android.content.Intent
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.ActivityResultListener

class FilterActivityResultDelegate(private val presenter: NewFilterPresenter) : ActivityResultListener {
    override fun onActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK != resultCode) return
        when (requestCode) {
            RequestCode.FILTER_ADDED_SUCCESS -> presenter.onFilterAdded()
            RequestCode.MOVE_TO_FOLDER -> {
                if (data == null) return
                // A missing id becomes -1, which the interactor treats as "no folder chosen", so
                // saving stays refused.
                val folderId = data.getLongExtra("folder_id", -1L)
                val folderName = data.getStringExtra("folder_name").orEmpty()
                presenter.onFolderSelected(folderId, folderName)
            }

            RequestCode.ADD_ADDRESS -> {
                if (data == null) return
                val contactEmail: String? = data.getStringExtra("contact_email")
                // A null, empty or whitespace-only email is skipped, but the untrimmed string is
                // what gets passed on.
                if (!contactEmail?.trim().isNullOrEmpty()) {
                    presenter.onContactEmailSelected(contactEmail!!)
                }
            }

            else -> Unit
        }
    }
}
