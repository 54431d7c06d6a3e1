/*
 * Builds its layout in code: a single-line query field over a list that takes the remaining
 * height. The first display and every later edit each start a city request for the country in the
 * arguments. Each new request disposes the one before, so only the latest answer fills the
 * adapter. Tapping a row hands its city, or null for the none row, to finishWith, which sets the
 * activity result and finishes the activity. Builder writes the argument bundle that the fragment
 * reads back through its keys.
 */
package com.vk.search.cities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen
import com.vk.search.R
import com.vk.superapp.api.dto.identity.WebCity
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Picks a city of one country: a search field and the matching cities (the country's main ones
 * while the field is empty). The pick ends the activity with RESULT_OK and the city in the "city"
 * extra; the "none" row (when offered) ends it with no city, which clears the choice.
 */
class VkCitySelectFragment : Fragment() {

    /**
     * Made with the fragment rather than with its view, so it outlives onDestroyView; a recreated
     * view reloads it with the empty query.
     */
    private val adapter = CitiesAdapter { city -> finishWith(city) }
    private var request: Disposable? = null

    /**
     * 0 when there are no arguments or no such key, since Bundle.getInt gives 0 for a missing key.
     */
    private val countryId: Int get() = arguments?.getInt(KEY_COUNTRY_ID) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val queryView = EditText(context).apply {
            setSingleLine()
            hint = arguments?.getString(KEY_HINT)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // Runs after every edit, so each typed character starts a new request; a null
                    // Editable becomes the empty query.
                    loadCities(s?.toString().orEmpty())
                }
            })
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // Qualified with the fragment because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@VkCitySelectFragment.adapter
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = Screen.dp(16)
            setPadding(padding, padding, padding, 0)
            addView(queryView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Height 0 with weight 1: the list fills whatever height the query field leaves.
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCities("")
    }

    override fun onDestroyView() {
        // Drops a pending request so its answer cannot reach the adapter once the view is gone.
        request?.dispose()
        request = null
        super.onDestroyView()
    }

    /** Only the answer to the latest query is shown: the previous request is dropped. */
    private fun loadCities(query: String) {
        request?.dispose()
        // A blank query such as spaces is sent as null. On an error the list keeps its previous
        // rows and the error only goes to the log.
        request = superappApi.database.getCities(countryId, query.ifBlank { null })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cities ->
                adapter.setItems(cities, showNone = arguments?.getBoolean(KEY_SHOW_NONE) == true, noneTitle = getString(R.string.vk_not_specified))
            }, { WebLogger.e(it) })
    }

    private fun finishWith(city: WebCity?) {
        val activity = activity ?: return
        val data = Intent()
        city?.let { data.putExtra(KEY_CITY, it) }
        // RESULT_OK even with no city, so a cleared choice differs from leaving the screen, which
        // keeps the default RESULT_CANCELED.
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }

    /** The rows: "none" first when offered (a null city), then the cities by name. */
    private class CitiesAdapter(private val onPick: (WebCity?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = ArrayList<WebCity?>()
        private var noneTitle = ""

        fun setItems(cities: List<WebCity>, showNone: Boolean, noneTitle: String) {
            this.noneTitle = noneTitle
            items.clear()
            // Example: showNone with 3 cities gives 4 rows, with the null at position 0; clear()
            // keeps the null row to at most one.
            if (showNone) items.add(null)
            items.addAll(cities)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(parent.context).apply {
                val padding = Screen.dp(12)
                setPadding(0, padding, 0, padding)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val city = items[position]
            (holder.itemView as TextView).text = city?.title ?: noneTitle
            // Set on each bind so a recycled row picks the city now at its position.
            holder.itemView.setOnClickListener { onPick(city) }
        }
    }

    /** The arguments of the picker: the country, the search field's hint, and whether "none" is offered. */
    class Builder(private val countryId: Int) {
        private var hint: String? = null
        private var showNone = false

        fun setHint(hint: String): Builder = apply { this.hint = hint }

        fun setShowNone(showNone: Boolean): Builder = apply { this.showNone = showNone }

        /**
         * A null hint is stored as it is, and getString then gives null, leaving the field without
         * a hint.
         */
        fun buildArgs(): Bundle = Bundle().apply {
            putInt(KEY_COUNTRY_ID, countryId)
            putString(KEY_HINT, hint)
            putBoolean(KEY_SHOW_NONE, showNone)
        }
    }

    private companion object {
        const val KEY_COUNTRY_ID = "country_id"
        const val KEY_HINT = "hint"
        const val KEY_SHOW_NONE = "show_none"
        const val KEY_CITY = "city"
    }
}
