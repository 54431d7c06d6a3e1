package ru.pelraro.portal.kit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A page of the portal kit for trying it out with scrolling content: a long list of numbered rows.
 * A tap on a row shows its number; a long tap shows it as well and counts as consumed.
 */
class TestRecyclerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = TestAdapter(this@TestRecyclerFragment)
        }
    }

    private fun showItem(view: View) {
        val text = (view as? TextView)?.text ?: return
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    class TestAdapter(private val fragment: TestRecyclerFragment) : RecyclerView.Adapter<TestAdapter.ItemHolder>() {

        override fun getItemCount(): Int = ITEM_COUNT

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val padding = (ITEM_PADDING_DP * parent.resources.displayMetrics.density).toInt()
            val view = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setPadding(padding, padding, padding, padding)
                setOnClickListener(TestRecyclerFragmentClickListener(fragment))
                setOnLongClickListener(TestRecyclerFragmentLongClickListener(fragment))
            }
            return ItemHolder(view)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.textView.text = (position + 1).toString()
        }

        class ItemHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        companion object {
            private const val ITEM_COUNT = 100
            private const val ITEM_PADDING_DP = 16

            /** A long tap on a row (TestRecyclerFragmentLongClickListener): shows it, consumed. */
            @JvmStatic
            fun onItemLongClick(fragment: TestRecyclerFragment, view: View): Boolean {
                fragment.showItem(view)
                return true
            }
        }
    }

    companion object {
        /** A tap on a row (TestRecyclerFragmentClickListener): shows it. */
        @JvmStatic
        fun onItemClick(fragment: TestRecyclerFragment, view: View) {
            fragment.showItem(view)
        }
    }
}
