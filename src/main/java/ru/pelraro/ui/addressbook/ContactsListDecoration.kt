/*
 * Draws a vertically centred placeholder over the contact list when the adapter holds only its
 * service rows. It records on the RecyclerView, under a tag key, whether that placeholder is
 * showing. The placeholder view is inflated once, then measured and laid out again on every draw,
 * so it follows the list's current size.
 */
package ru.pelraro.ui.addressbook

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

class ContactsListDecoration(private val contactsListAdapter: PermissionedAddressBookAdapter) : RecyclerView.ItemDecoration() {

    private var emptyView: View? = null

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        if (isOnlyServiceItems()) {
            val notPermissionView = obtainEmptyView(parent)
            // Top offset that centres the placeholder: a 1000 px list and a 400 px view give 300
            // px. The offset is negative if the view is taller than the list.
            val diff = (parent.height - notPermissionView.height) / 2
            drawWithOffset(canvas, notPermissionView, diff)
            setEmptyTag(parent, true)
        } else {
            setEmptyTag(parent, false)
        }
    }

    private fun drawWithOffset(canvas: Canvas, view: View, offset: Int) {
        canvas.save()
        canvas.translate(0f, offset.toFloat())
        view.draw(canvas)
        canvas.restore()
    }

    private fun obtainEmptyView(parent: RecyclerView): View {
        if (emptyView == null) {
            // Passing the list as parent with attach false only supplies layout params. The view
            // is never added to the hierarchy, so it is drawn by hand.
            emptyView = LayoutInflater.from(parent.context).inflate(R.layout.empty_contacts_view, parent, false)
        }
        emptyView?.measure(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED))
        emptyView?.layout(0, 0, emptyView?.measuredWidth ?: 0, emptyView?.measuredHeight ?: 0)
        return emptyView!!
    }

    // The list counts as empty when it holds nothing but the service rows
    private fun isOnlyServiceItems(): Boolean {
        // Each service row that is present adds one to the expected count. For example, with
        // permission granted and mail-to-myself shown, an itemCount of 2 counts as empty.
        var rightPermissionItemCount = if (contactsListAdapter.hasContactPermission()) 1 else 0
        if (contactsListAdapter.hasEmailToMyself()) {
            rightPermissionItemCount++
        }
        if (contactsListAdapter.hasMoreTab()) {
            rightPermissionItemCount++
        }
        return contactsListAdapter.itemCount == rightPermissionItemCount
    }

    private fun setEmptyTag(recyclerView: RecyclerView, isEmpty: Boolean) {
        recyclerView.setTag(R.id.address_book_recycler_tag_key, isEmpty)
    }
}
