/*
 * Shows, for each type a mini app requests, the card's items of that type as radio buttons, and
 * hands the context back to the calling activity. onCreate reads the required WebIdentityContext
 * from the arguments, onCreateView builds an empty scrolling column, and onResume fills it through
 * showItems. The chosen item of each type is written to private SharedPreferences through
 * WebIdentityHelper and read back through the context, so each click rebuilds the whole list. An
 * add button opens the edit screen in this fragment's place on the back stack; the send button
 * sets RESULT_OK with the context and finishes the activity.
 */
package com.vk.superapp.browser.internal.ui.identity.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vk.core.util.Screen
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.ui.identity.WebIdentityContext
import com.vk.superapp.browser.internal.ui.identity.WebIdentityHelper

/**
 * The items of the user's identity card that a mini app asks for, by type: the user picks one
 * item of each type (or adds one) and sends them; the opener gets the context back as the result.
 */
class VkIdentityListFragment : Fragment() {

    /** The arguments of the screen: [ref] tells where it was opened from. */
    class Builder(private val ref: String) {
        /**
         * Stays null unless set; onCreate's requireNotNull then throws, so callers must always set
         * it.
         */
        private var identityContext: WebIdentityContext? = null

        fun setIdentityContext(identityContext: WebIdentityContext) = apply { this.identityContext = identityContext }

        fun buildArgs(): Bundle = Bundle().apply {
            putString(KEY_REF, ref)
            putParcelable(KEY_IDENTITY_CONTEXT, identityContext)
        }
    }

    private lateinit var identityContext: WebIdentityContext
    private lateinit var content: LinearLayout

    /**
     * Fetched on each access, so it may only be read while the fragment is attached to a context.
     */
    private val preferences: SharedPreferences
        get() = requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here, before onCreateView and onResume use it; a missing context throws.
        identityContext = requireNotNull(requireArguments().getParcelable(KEY_IDENTITY_CONTEXT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = Screen.dp(16)
        content = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        return ScrollView(inflater.context).apply { addView(content) }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on each return, so an item added on the edit screen shows up.
        showItems()
    }

    private fun showItems() {
        val context = requireContext()
        // Cleared first, so each rebuild after a click or a return does not duplicate the rows.
        content.removeAllViews()
        identityContext.requestTypes.forEach { type ->
            content.addView(TextView(context).apply { text = type })
            val selectedId = identityContext.getSelectedIdByType(preferences, type)
            identityContext.getItemsByType(type).forEach { card ->
                content.addView(RadioButton(context).apply {
                    // The subtitle goes on a second line only when it is not empty, e.g. "Home"
                    // and "Main st" become "Home\nMain st", while "Home" with no subtitle stays
                    // "Home".
                    text = if (card.subTitle.isEmpty()) card.title else "${card.title}\n${card.subTitle}"
                    isChecked = card.cardId == selectedId
                    setOnClickListener {
                        // The buttons are not in a RadioGroup, so saving the choice and rebuilding
                        // everything is what unchecks the other items of the type.
                        WebIdentityHelper.setSelectedIdentityId(preferences, type, card.cardId)
                        showItems()
                    }
                })
            }
            // The add button appears only for types the context does not limit.
            if (!identityContext.isLimitedByType(type)) {
                content.addView(Button(context).apply {
                    setText(R.string.vk_identity_add)
                    setOnClickListener { openEdit(type) }
                })
            }
        }
        content.addView(Button(context).apply {
            setText(R.string.vk_identity_send)
            setOnClickListener { sendResult() }
        })
    }

    private fun openEdit(type: String) {
        val fragment = VkIdentityEditFragment().apply {
            arguments = VkIdentityEditFragment.Builder(type, identityContext.cardData)
                .setIdentityContext(identityContext)
                .buildArgs()
        }
        // Replaces this fragment in its own container; with the back stack entry, going back
        // brings it back and onResume shows the new state.
        parentFragmentManager.beginTransaction()
            .replace(id, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun sendResult() {
        // A detached fragment sends nothing.
        val activity = activity ?: return
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(KEY_IDENTITY_CONTEXT, identityContext))
        activity.finish()
    }

    companion object {
        /**
         * Shared by both Builders' arguments and the result intent.
         */
        const val KEY_IDENTITY_CONTEXT = "identity_context"
        private const val KEY_REF = "ref"

        /** The preferences the chosen item of each type is kept in. */
        const val PREFS = "vk_identity_card"
    }
}
