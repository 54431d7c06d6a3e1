/*
 * Shows the country dropdown rows in bold for countries whose important flag is set and in regular
 * weight otherwise. The base spinner adapter builds each row first. Rows that are not a TextView
 * are returned unchanged.
 */
package com.vk.search.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.vk.superapp.api.dto.identity.WebCountry
import com.vk.superapp.bridges.superappInternalUi

internal class CountrySpinnerAdapter(activity: FragmentActivity) : VkBaseSearchParamsView.SearchSpinnerAdapter<WebCountry>(activity) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // getItem can give null here, and a null country gets the regular typeface.
        val country: WebCountry? = getItem(position)
        (view as? TextView)?.let { textView ->
            val typeface = if (country != null && country.important) {
                superappInternalUi.robotoBoldFont()
            } else {
                superappInternalUi.robotoRegularFont()
            }
            textView.typeface = typeface
        }
        return view
    }
}
