package ru.pelraro.ui.addressbook.model

import androidx.annotation.StringRes
import com.my.mail.R
import java.io.Serializable

/**
 * What can be done with a person from the contact card: the card's buttons and the options of its
 * "more" list. Each carries its title and the name it is reported under in the analytics.
 * Serializable, since the options list keeps its actions in its arguments.
 */
sealed class Action(@StringRes val titleRes: Int, val analyiticEvent: String) : Serializable {

    object CopyEmail : Action(R.string.action_email_copy, "copy_email")

    object ExtraWriteEmail : Action(R.string.new_action_write_email, "write_email")

    class CopyPhone(val phone: String) : Action(R.string.contact_card_copy_phone, "copy_phone")

    class PhoneCall(val phone: String) : Action(R.string.call_phone, "phone_call")
}
