/*
 * A horizontally scrolling strip of mail filter chips. The init block inflates the chip layout
 * into this view. It then hands each chip, its filter type and this view to a
 * MailFiltersClickListener. The companion onFilterClick reports a chip's type to the listener set
 * through setOnFilterClickListener and the chip's view id to the StickyFiltersHelper. That helper
 * also receives each horizontal scroll offset.
 */
package ru.pelraro.search.metasearch.ui.mailfilters

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.extension.dip
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchViewMailFiltersBinding
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

public class MailFiltersView @JvmOverloads public constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : HorizontalScrollView(
	context,
	attrs,
	defStyle
) {
	public val filtersContainer: ChipGroup
	public val moreChip: Chip

	/**
	 * Nulled when the view leaves the window, so every use goes through a safe call.
	 */
	private var filtersBinding: SuperappsearchViewMailFiltersBinding?

	private var stickyFiltersHelper: StickyFiltersHelper? = null
	/**
	 * Stays null until set; clicks then reach only the sticky helper.
	 */
	private var filterListener: OnFilterClickListener? = null

	init {
		val params = ViewGroup.MarginLayoutParams(context, attrs)
		// The params start from the XML attributes, but setMargins overwrites all four margins:
		// only the 8dp bottom margin remains.
		params.setMargins(0, 0, 0, dip(8))

		setPaddingRelative(
			dip(14),
			0,
			dip(14),
			0
		)

		layoutParams = params
		// With clipping off, the chips scroll through the 14dp side padding instead of being cut
		// at its edge.
		clipToPadding = false
		isHorizontalScrollBarEnabled = false

		setBackgroundColor(context.getColorCompat(R.color.mail_filters_background))

		// Inflating with this as root attaches the layout as the single child a
		// HorizontalScrollView allows.
		// inflate returns the root, so the layout is its child.
		inflate(context, R.layout.superappsearch_view_mail_filters, this)
		filtersBinding = SuperappsearchViewMailFiltersBinding.bind(getChildAt(0))

		filtersBinding?.run {
			// Each chip gets its own listener carrying a fixed type, and MORE is bound the same
			// way as the plain filters.
			bindFilter(this@MailFiltersView, filtersAll, SearchResultUi.MailFilters.Type.ALL)
			bindFilter(this@MailFiltersView, filtersTo, SearchResultUi.MailFilters.Type.TO)
			bindFilter(this@MailFiltersView, filtersFrom, SearchResultUi.MailFilters.Type.FROM)
			bindFilter(this@MailFiltersView, filtersSubject, SearchResultUi.MailFilters.Type.SUBJECT)

			bindFilter(this@MailFiltersView, filtersMore, SearchResultUi.MailFilters.Type.MORE)
		}

		// Both lookups by id must run after inflation, and the vals can only be assigned here in
		// init.
		filtersContainer = findViewById(R.id.filters_container)
		moreChip = findViewById(R.id.filters_more)
	}

	public fun interface OnFilterClickListener {
		public fun onFilterClick(filterType: SearchResultUi.MailFilters.Type)
	}

	private fun bindFilter(
		filtersView: MailFiltersView,
		filterView: View,
		filterType: SearchResultUi.MailFilters.Type
	) {
		filterView.setOnClickListener(MailFiltersClickListener(filtersView, filterType, filterView))
	}

	public fun setOnFilterClickListener(listener: OnFilterClickListener) {
		filterListener = listener
	}

	public fun setStickyFiltersHelper(stickyFiltersHelper: StickyFiltersHelper) {
		this.stickyFiltersHelper = stickyFiltersHelper
	}

	public fun setMoreSelected(isSelected: Boolean) {
		moreChip.isSelected = isSelected
		if (isSelected) {
			moreChip.setChipBackgroundColorResource(R.color.mail_filters_more_selected)
		} else {
			moreChip.setChipBackgroundColorResource(R.color.mail_filters_more_default)
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Only the binding is dropped; filtersContainer and moreChip keep their views.
		filtersBinding = null
	}

	override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
		super.onScrollChanged(x, y, oldX, oldY)
		// Only the horizontal offset is passed on.
		stickyFiltersHelper?.onScrolled(x)
	}

	public companion object {

		@JvmStatic
		public fun onFilterClick(
			filtersView: MailFiltersView,
			filterType: SearchResultUi.MailFilters.Type,
			filterView: View,
			clickedView: View
		) {
			// Calls the listener first, then the sticky helper; either one is skipped while it is
			// null.
			filtersView.filterListener?.onFilterClick(filterType)
			filtersView.stickyFiltersHelper?.onFilterSelected(filterView.id)
		}
	}
}
