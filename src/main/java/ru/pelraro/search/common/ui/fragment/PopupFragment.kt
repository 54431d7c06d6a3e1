/*
 * Makes the dialog's bottom sheet container transparent once the view is created, so only the
 * fragment's own layout draws a background. It also sets the sheet's collapsed peek height to its
 * full measured height, so the collapsed state shows the whole sheet.
 */
package ru.pelraro.search.common.ui.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class PopupFragment : BottomSheetDialogFragment() {
    private lateinit var bottomSheetLayout: FrameLayout
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    private fun setBottomSheetBackground() {
       // Looks up the Material library's sheet container by its id; requireDialog throws if the
       // fragment has no dialog.
       val bottomSheet =
            requireDialog().findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        bottomSheet.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        // Posted because the sheet's height is zero until it has been laid out, and the measured
        // value then becomes the peek height.
        bottomSheet.post {
            bottomSheetBehavior.peekHeight = bottomSheet.height
        }
        bottomSheetLayout = bottomSheet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBottomSheetBackground()
    }

}
