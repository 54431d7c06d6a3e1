package ru.pelraro.ui.fragments.adapter.order

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.data.entities.ThreadModel

/**
 * The order plate of a thread header: the names of the ordered items; a tap opens the order's
 * page (or the shop's when the order has none). Shown only for threads that carry order items.
 */
class OrderBinder(private val container: ViewGroup, private val threadModel: ThreadModel) {

    private var plate: View? = null

    fun shouldShowOrder(): Boolean = threadModel.orderItems.isNotEmpty()

    /**
     * Returns true when the plate was added now, false when it is already shown or there is no
     * order.
     */
    fun showOrderPlate(): Boolean {
        if (plate != null || !shouldShowOrder()) {
            return false
        }
        val view = LayoutInflater.from(container.context).inflate(R.layout.thread_order_plate, container, false)
        view.findViewById<TextView>(R.id.order_plate_items).text = threadModel.orderItems.joinToString("\n") { it.name }
        val url = threadModel.orderUrl ?: threadModel.orderShopUrl
        if (url != null) {
            view.setOnClickListener { openPage(it, url) }
        }
        container.addView(view)
        plate = view
        return true
    }

    fun hideOrderPlate() {
        plate?.let { container.removeView(it) }
        plate = null
    }

    private fun openPage(view: View, url: String) {
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No browser: the tap does nothing.
        }
    }
}
