package ru.pelraro.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.my.mail.R
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.utils.CastUtils

/**
 * Asks whether to sign out; agreeing signs the current account out, and the activity hears about
 * it through its logout listeners when it has them.
 */
class ExitDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.sign_out)
            .setPositiveButton(R.string.sign_out) { _, _ -> signOut() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    private fun signOut() {
        val activity = requireActivity()
        CommonDataManager.getInstance(activity).logoutLastAccount(
            CastUtils.safeCast(activity, DataManager.LogoutLastAccountListener::class.java),
            CastUtils.safeCast(activity, DataManager.LogoutAccountAsyncListener::class.java)
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): ExitDialog = ExitDialog()
    }
}
