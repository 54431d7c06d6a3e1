/*
 * Lists the accounts' personal data and newsletter consents as check box rows. submitProfiles
 * replaces the whole list and rebinds every row. bind fills a row from its
 * PersonalDataProcessingInfo and wires its listeners. The companion functions either toggle a
 * check box when its row is tapped or report a check change to the adapter's OnItemToggleListener
 * with the row's profile. Toggles do not change the stored list; only submitProfiles does.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile

/**
 * One row per account with two toggles: the processing of its personal data and, for the app's own
 * mail accounts, the newsletters. Toggles by the user go to the OnItemToggleListener.
 */
class PersonalDataProcessingSettingsAdapter : RecyclerView.Adapter<PersonalDataProcessingSettingsAdapter.SettingsViewHolder>() {

    /**
     * submitProfiles copies into this list, so later changes to the caller's list do not reach the
     * adapter.
     */
    private val profiles = mutableListOf<PersonalDataProcessingInfo>()
    /**
     * While null, toggles are dropped.
     */
    private var onItemToggleListener: OnItemToggleListener? = null

    fun setOnItemToggleListener(listener: OnItemToggleListener?) {
        onItemToggleListener = listener
    }

    fun submitProfiles(newProfiles: List<PersonalDataProcessingInfo>) {
        profiles.clear()
        profiles.addAll(newProfiles)
        // Every row rebinds, with no per-item diff.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = profiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder =
        SettingsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.personal_data_processing_item, parent, false)
        )

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        // The adapter is passed so that a toggle reaches whatever OnItemToggleListener is set at
        // toggle time, not one captured at bind.
        holder.bind(this, profiles[position])
    }

    /**
     * onAgreementToggled comes from onProcessingCheckedChanged and onProcessingToggled from
     * onProcessingSwitchChanged, each with the row's profile.
     */
    interface OnItemToggleListener {
        fun onAgreementToggled(isChecked: Boolean, profile: MailboxProfile)

        fun onProcessingToggled(isChecked: Boolean, profile: MailboxProfile)
    }

    class SettingsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds the account login.
         */
        private val title: TextView = view.findViewById(R.id.receive_newsletters_title)
        private val personalDataContainer: View = view.findViewById(R.id.personal_data_checkbox_container)
        private val personalDataCheckBox: CheckBox = view.findViewById(R.id.personal_data_checkbox)
        private val newslettersContainer: View = view.findViewById(R.id.receive_newsletters_container)
        private val newslettersCheckBox: CheckBox = view.findViewById(R.id.receive_newsletters_checkbox)

        /**
         * The listeners are set after the states, so binding a row reports no toggle.
         */
        fun bind(adapter: PersonalDataProcessingSettingsAdapter, info: PersonalDataProcessingInfo) {
            title.text = info.profile.login
            // A recycled holder still carries the listeners of the row it showed before; clearing
            // them keeps the state writes below from reporting a toggle for that earlier profile.
            personalDataCheckBox.setOnCheckedChangeListener(null)
            newslettersCheckBox.setOnCheckedChangeListener(null)
            personalDataCheckBox.isChecked = info.canSendPersonalData
            newslettersCheckBox.isChecked = info.canReceiveNewsLetters
            // A hidden newsletters box still gets its checked state; only its visibility depends
            // on the account kind.
            newslettersContainer.visibility = if (info.isRegisteredMailAccount) View.VISIBLE else View.GONE
            personalDataCheckBox.setOnCheckedChangeListener(ProcessingCheckChangeListener(adapter, info))
            newslettersCheckBox.setOnCheckedChangeListener(ProcessingSwitchChangeListener(adapter, info))
            personalDataContainer.setOnClickListener(CheckBoxClickListener(personalDataCheckBox))
            newslettersContainer.setOnClickListener(CheckBoxSecondaryClickListener(newslettersCheckBox))
        }

        companion object {
            /**
             * A tap anywhere on the row toggles its check box.
             */
            @JvmStatic
            fun onCheckBoxClick(checkBox: CheckBox, view: View) {
                // toggle fires the check box's change listener, so a tap on the row reports the
                // same as a tap on the box.
                checkBox.toggle()
            }

            @JvmStatic
            fun onCheckBoxSecondaryClick(checkBox: CheckBox, view: View) {
                checkBox.toggle()
            }

            @JvmStatic
            fun onProcessingCheckedChanged(adapter: PersonalDataProcessingSettingsAdapter, info: PersonalDataProcessingInfo,
                                           button: CompoundButton, isChecked: Boolean) {
                // The listener is read at the moment of the change; if none is set, the change
                // goes nowhere.
                adapter.onItemToggleListener?.onAgreementToggled(isChecked, info.profile)
            }

            @JvmStatic
            fun onProcessingSwitchChanged(adapter: PersonalDataProcessingSettingsAdapter, info: PersonalDataProcessingInfo,
                                          button: CompoundButton, isChecked: Boolean) {
                adapter.onItemToggleListener?.onProcessingToggled(isChecked, info.profile)
            }
        }
    }
}
