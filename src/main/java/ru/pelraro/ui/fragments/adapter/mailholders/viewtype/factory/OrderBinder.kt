/*
 * Shows or hides an order's status line on a mail item, behind a feature switch. bind prefers a
 * non-empty extended status text. Otherwise it looks up a localized string for the status code in
 * a fixed table. shouldShow reports, without touching views, whether the feature is on and the
 * order has any status.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import android.content.Context
import android.view.View
import android.widget.TextView

import com.my.mail.R

class OrderBinder(
  private val context: Context,
  private val featureEnabled: Boolean
) {

  private fun TextView.hide() {
    visibility = View.GONE
  }

  private fun OrderStatus.hasStatus(): Boolean =
    orderExtendStatus != null || orderStatus?.let { statusTexts.containsKey(it) } == true

  private fun OrderStatus.getStatusText(): String? = statusTexts[orderStatus]?.let { context.getString(it) }

  private fun OrderStatus.resolveDisplayText(): String? {
    val extended = orderExtendStatus
    // Example: with no extended text and code "sent", this returns the order_status_sent string;
    // an unknown code gives null, and bind then hides the view.
    return if (!extended.isNullOrEmpty()) extended else getStatusText()
  }

  fun bind(textView: TextView, orderStatus: OrderStatus) {
    if (!featureEnabled) {
      textView.visibility = View.GONE
      return
    }
    val text = orderStatus.resolveDisplayText()
    if (text != null) {
      textView.visibility = View.VISIBLE
      textView.text = text
    } else {
      textView.hide()
    }
  }

  fun shouldShow(orderStatus: OrderStatus): Boolean {
    return featureEnabled && orderStatus.hasStatus()
  }

  companion object {
    /**
     * Two code vocabularies share this table, snake_case codes and Order-prefixed codes, and some
     * codes share one string, as both cancelled codes do.
     */
    private val statusTexts: Map<String, Int> = mapOf(
      "awaiting_payment" to R.string.order_status_payment,
      "waiting_to_be_sent" to R.string.order_status_dispatch,
      "sent" to R.string.order_status_sent,
      "arrived_in_country" to R.string.order_status_arrived_country,
      "arrived_in_post" to R.string.order_status_arrived_post_office,
      "confirm_delivery" to R.string.order_status_сonfirmation,
      "on_dispute" to R.string.order_status_on_dispute,
      "closed" to R.string.order_status_closed,
      "cancelled" to R.string.order_status_cancelled,
      "frozen" to R.string.order_status_paused,
      "OrderCancelled" to R.string.order_status_cancelled,
      "OrderDelivered" to R.string.order_status_delivered,
      "OrderInTransit" to R.string.order_status_transit,
      "OrderPaymentDue" to R.string.order_status_payment,
      "OrderPickupAvailable" to R.string.order_status_pick_up,
      "OrderProblem" to R.string.order_status_problem,
      "OrderProcessing" to R.string.order_status_pending,
      "OrderReturned" to R.string.order_status_returned
    )
  }
}
