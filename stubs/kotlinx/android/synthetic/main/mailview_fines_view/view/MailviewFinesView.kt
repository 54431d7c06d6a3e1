// Stand-in for the Kotlin Android Extensions synthetic properties of the layout
// mailview_fines_view (not the compiler plugin's output): one property per view id that the fines
// plate reads, each looking its view up by id under the view it is read on.
package kotlinx.android.synthetic.main.mailview_fines_view.view

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

/** The view with the given id name under this view; the layout must hold it. */
private fun <T : View> View.viewNamed(name: String): T {
    val id = resources.getIdentifier(name, "id", context.packageName)
    @Suppress("UNCHECKED_CAST")
    return checkNotNull(findViewById<View>(id)) { "No view with id $name" } as T
}

val View.address_text: TextView
    get() = viewNamed("address_text")

val View.amount_text: TextView
    get() = viewNamed("amount_text")

val View.arrow_expand_content: View
    get() = viewNamed("arrow_expand_content")

val View.car_number_text: TextView
    get() = viewNamed("car_number_text")

val View.discount_deadline_compact_text: TextView
    get() = viewNamed("discount_deadline_compact_text")

val View.discount_deadline_text: TextView
    get() = viewNamed("discount_deadline_text")

val View.document_number_text: TextView
    get() = viewNamed("document_number_text")

val View.document_number_title: TextView
    get() = viewNamed("document_number_title")

val View.google_pay_button: View
    get() = viewNamed("google_pay_button")

val View.hidden_content_divider: View
    get() = viewNamed("hidden_content_divider")

val View.pay_button: View
    get() = viewNamed("pay_button")

val View.payment_awaiting_text: TextView
    get() = viewNamed("payment_awaiting_text")

val View.payment_info_area: View
    get() = viewNamed("payment_info_area")

val View.payment_info_divider: View
    get() = viewNamed("payment_info_divider")

val View.payment_info_text: TextView
    get() = viewNamed("payment_info_text")

val View.payment_progress: ProgressBar
    get() = viewNamed("payment_progress")

val View.payment_success_text: TextView
    get() = viewNamed("payment_success_text")

val View.plate_content: ViewGroup
    get() = viewNamed("plate_content")

val View.secondary_action: View
    get() = viewNamed("secondary_action")

val View.status_action_text: TextView
    get() = viewNamed("status_action_text")
