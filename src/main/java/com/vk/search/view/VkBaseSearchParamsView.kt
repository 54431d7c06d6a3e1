/*
 * Provides an abstract search-filter panel with a country spinner, a city picker and an apply
 * button, which publishes its changes over RxBus. Construction inflates the subclass layout and
 * fills the spinner with blockChanges set, then clears it and loads the values from searchParams.
 * A country change always runs onCitySelected with pendingCitySelection and then clears that
 * field. So the city from initWithSearchParams is kept, but a later country change clears the
 * city. City picking goes out through a started activity and comes back through onActivityResult.
 */
package com.vk.search.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.vk.auth.countries.CountriesHelper
import com.vk.core.extensions.colorLayer
import com.vk.core.extensions.resolveColor
import com.vk.core.util.VkUiDrawableHelper
import com.vk.extensions.view
import com.vk.rx.RxBus
import com.vk.search.R
import com.vk.search.VkEventHideParamsView
import com.vk.search.VkEventParamsUpdated
import com.vk.search.cities.VkCitySelectFragment
import com.vk.search.restore.VkRestoreSearchActivity
import com.vk.superapp.api.dto.common.SearchParams
import com.vk.superapp.api.dto.identity.WebCity
import com.vk.superapp.api.dto.identity.WebCountry
import com.vk.superapp.core.ui.VkDelegatingActivity

@Suppress("UNCHECKED_CAST")
abstract class VkBaseSearchParamsView<T: SearchParams>(val searchParams: T, val fragment: Fragment) : FrameLayout(fragment.requireActivity()) {

    private var countryAdapter: CountrySpinnerAdapter? = null
    private var countrySpinner: Spinner? = null

    /**
     * While true, setSelectedCountry and onCitySelected return at once without touching
     * searchParams or the views.
     */
    var blockChanges = true

    val activity: FragmentActivity = fragment.requireActivity()

    protected var selectCityButton: TextView? = null
    /**
     * Holds the city from searchParams until the next country selection applies it.
     */
    var pendingCitySelection: WebCity? = null

    abstract fun onCreateView(view: View)

    abstract fun layoutResourceId(): Int

    /**
     * layoutResourceId and onCreateView run here inside the superclass init, before any subclass
     * property initializers.
     */
    init {
        blockChanges = true
        setBackgroundColor(Color.WHITE)
        setOnClickListener(::onContentClick)
        // Because attachToRoot is true, inflate returns this FrameLayout, so the lookups below
        // search the inflated children.
        val view = LayoutInflater.from(context).inflate(layoutResourceId(), this, true)
        onCreateView(view)

        countrySpinner = view.view<Spinner>(R.id.spinner_country)
        // The lambda passed here calls selectCity.
        selectCityButton = view.view<TextView>(R.id.tv_cities) { selectCity() }
        countrySpinner?.isSelected = false

        selectCityButton?.background = VkUiDrawableHelper.getEditTextBackgroundDrawable(context)

        initCountriesSpinner()

        // Applying publishes the subclass event first and then the hide event.
        val btnSearch: TextView? = view.view<TextView>(R.id.tv_apply_params) {
            RxBus.instance.publishEvent(createSearchParamsChangedEvent())
            RxBus.instance.publishEvent(VkEventHideParamsView())
        }
        // Changes are unblocked before loading searchParams, so the country and city selections
        // made next reach searchParams. onParamsUpdated then publishes the starting state.
        blockChanges = false
        updateWithNewSearchParams()
        onParamsUpdated()

        applyPlaceholderColor()
    }

    private fun applyPlaceholderColor() {
        val placeholderColor = context.resolveColor(R.attr.vk_content_placeholder_icon)
        countrySpinner?.background?.colorLayer(R.id.layer_icon, placeholderColor)
    }

    /**
     * With a click listener set, the panel takes the taps that land on its empty areas.
     */
    private fun onContentClick(v: View) {
        // Suppress click for content
    }

    private fun onCitySelected(city: WebCity?) {
        if (blockChanges) return
        // A null city or an id of zero or below counts as "no city": the parameter is cleared and
        // the button gets its placeholder text back.
        if (city == null || city.id <= 0) {
            searchParams.city(null)
            selectCityButton?.setText(R.string.vk_discover_search_city)
            selectCityButton?.isSelected = false
        } else {
            searchParams.city(city)
            selectCityButton?.text = city.title
            selectCityButton?.isSelected = true
        }
        onParamsUpdated()
    }

    private fun selectCity() {
        // The picker is limited to the current country, and it offers a "none" choice only when a
        // city is already set.
        val bundle = VkCitySelectFragment.Builder(searchParams.countryId)
                .setHint(context.getString(R.string.vk_discover_search_choose_a_city))
                .setShowNone(searchParams.cityId > 0)
                .buildArgs()
        VkDelegatingActivity.startForResult(fragment, VkRestoreSearchActivity::class.java, VkCitySelectFragment::class.java, bundle, VK_SEARCH_CITY_SELECT_REQUEST_CODE)
    }

    protected open fun getCountries(): List<WebCountry> {
        return getCountries(context, context.getString(R.string.vk_discover_search_country))
    }

    protected fun initCountriesSpinner() {
        countryAdapter = CountrySpinnerAdapter(activity)
        val list = getCountries()
        // Index 0 of this list is always the placeholder country with id 0.
        list.forEach { countryAdapter?.add(it) }
        countrySpinner?.adapter = countryAdapter
        countrySpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Choosing the placeholder row passes the id-0 country, which setSelectedCountry
                // handles as no country.
                setSelectedCountry(countryAdapter?.getItem(position))
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                setSelectedCountry(null)
            }
        }
    }

    protected open fun initWithSearchParams(searchParams: T) {
        pendingCitySelection = searchParams.city
        // Only the spinner is moved here; the city is applied later, when setSelectedCountry runs.
        countrySpinner?.setSelectedItem(searchParams.country)
    }

    open fun onParamsUpdated() {
        RxBus.instance.publishEvent(VkEventParamsUpdated(searchParams))
    }

    protected open fun setSelectedCountry(country: WebCountry?) {
        if (blockChanges) return
        // Without a real country, the city button is disabled and the country is cleared.
        if (country == null || country.id <= 0) {
            selectCityButton?.isEnabled = false
            countrySpinner?.isSelected = false
            searchParams.country(null)
        } else {
            countrySpinner?.isSelected = true
            selectCityButton?.isEnabled = true
            searchParams.country(country)
        }
        // If nothing is pending, this clears the city. For example, a user switching countries
        // gets onCitySelected(null), which resets the city.
        onCitySelected(pendingCitySelection)
        pendingCitySelection = null
    }

    /**
     * The item is found by equality in a linear scan. A null item or no match selects index 0, the
     * placeholder entry.
     */
    protected fun <T> Spinner.setSelectedItem(item: T) {
        if (item == null) {
            setSelection(0)
        } else {
            val adapter = this.adapter
            val count = adapter.count
            for (i in 0 until count) {
                if (item == adapter.getItem(i)) {
                    setSelection(i)
                    return
                }
            }
            setSelection(0)
        }
    }

    abstract fun createSearchParamsChangedEvent(): Any

    /**
     * The chosen item is shown with the selected layout, and open list rows use the dropdown
     * layout.
     */
    open class SearchSpinnerAdapter<T>(activity: Activity) : ArrayAdapter<T>(activity, R.layout.vk_discover_search_spinner_selected) {

        init {
            setDropDownViewResource(R.layout.vk_discover_search_spinner_dropdown)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result or any other request code leaves the city as it is.
        if (requestCode == VK_SEARCH_CITY_SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val city = data?.getParcelableExtra<WebCity>("city")
            onCitySelected(city)
        }
    }

    fun updateWithNewSearchParams() {
        initWithSearchParams(searchParams)
    }

    companion object {
        private const val VK_SEARCH_CITY_SELECT_REQUEST_CODE = 747

        /**
         * Countries are de-duplicated by isoCode, and the first one seen is kept. The country
         * predicted from the SIM is moved to the front, and the placeholder is then put before it.
         * Example: loaded [A(ru), B(kz), C(ru)] with SIM B gives [placeholder, B, A].
         */
        fun getCountries(context: Context, noneTitle: String?): ArrayList<WebCountry> {
            val countries = ArrayList<WebCountry>()
            val list = CountriesHelper.loadCountries(context)
            val simCountry = CountriesHelper.predictCountryBySimOrNull(context, list)
            val isoCodes = HashSet<String?>()
            list.forEach {
                if (isoCodes.add(it.isoCode)) {
                    val use = simCountry != null && (it.id == simCountry.id || it.isoCode == simCountry.isoCode)
                    val webCountry = WebCountry(it.id, it.name, it.isoCode, it.phoneCode, use)
                    if (use) {
                        countries.add(0, webCountry)
                    } else {
                        countries.add(webCountry)
                    }
                }
            }
            // Id 0 makes the setSelectedCountry check treat this entry as no country. Its title
            // falls back to vk_not_specified when noneTitle is null.
            val noneCountry = WebCountry()
            noneCountry.id = 0
            noneCountry.name = noneTitle ?: context.resources.getString(R.string.vk_not_specified)
            countries.add(0, noneCountry)
            return countries
        }
    }
}
