/*
 * Exposes the views of one card-style list item (its root, layout container, card, images, texts
 * and a pair of buttons) so callers can fill and wire them without knowing the layout.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView

interface PlateHolder {
    val rootView: View
    val container: LinearLayout
    val cardView: CardView
    val previewImage: ImageView
    val iconImage: ImageView
    val titleText: TextView
    val subtitleText: TextView
    val hintText: TextView
    val primaryButton: Button
    val secondaryButton: Button
}
