package ru.pelraro.ui.addressbook

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

/**
 * Sets the calls promo plate, the list's first row when it is shown, apart from the rows below it.
 */
class ContactsCallsPromoDecoration(
    private val contactsListAdapter: PermissionedAddressBookAdapter,
    context: Context
) : RecyclerView.ItemDecoration() {

    private val spacing = context.resources.getDimensionPixelSize(R.dimen.list_boundary_padding)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (contactsListAdapter.hasMoreTab() && parent.getChildAdapterPosition(view) == 0) {
            outRect.bottom = spacing
        }
    }
}
